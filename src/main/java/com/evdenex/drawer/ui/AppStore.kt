/*
 * Keeps the drawer layout, the user's custom colors and the selected material id as Compose state,
 * reading each from SharedPreferences when the store is built. Every mutator builds a new list,
 * assigns it to a state property so readers recompose, and then rewrites that whole list as a JSON
 * array under its key. The material id is stored as a plain string and resolved through specById,
 * which checks built-ins, then customs, then defaults. The only link between the parts is
 * removeCustom, which resets the material to the default when the removed color was the one
 * selected.
 */
package com.evdenex.drawer.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the user's drawer arrangement (which apps live in which drawer, and the
 * order) and the chosen furniture material. Persisted to SharedPreferences so
 * the setup survives app restarts.
 */
class AppStore(ctx: Context) {

    /**
     * Declared before the state properties because their initializers call loadDrawers,
     * loadCustoms and sp.getString; moving it below them would leave sp null during construction.
     */
    private val sp = ctx.getSharedPreferences("drawer_cfg", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_DRAWERS = "drawers_v1"
        private const val KEY_MATERIAL = "material_v3"
        private const val KEY_CUSTOMS = "customs_v1"
    }

    var drawers by mutableStateOf(loadDrawers())
        private set

    /**
     * The stored id is not checked against known materials here; specById falls back to the
     * default for ids that no longer exist.
     */
    var materialId by mutableStateOf(sp.getString(KEY_MATERIAL, DEFAULT_MATERIAL_ID) ?: DEFAULT_MATERIAL_ID)
        private set

    /** All user-defined custom colors. */
    var customs by mutableStateOf(loadCustoms())
        private set

    /** Material specs derived from the custom colors (for resolving by id). */
    val customSpecs: List<MaterialSpec>
        get() = customs.map { buildCustom(it) }

    /**
     * Built-in materials are searched first, so a custom id equal to a built-in one never resolves
     * to the custom. Unknown ids fall back to DEFAULT_MATERIAL_ID, then to the first material.
     */
    fun specById(id: String): MaterialSpec =
        Materials.firstOrNull { it.id == id }
            ?: customSpecs.firstOrNull { it.id == id }
            ?: Materials.firstOrNull { it.id == DEFAULT_MATERIAL_ID } ?: Materials[0]

    // ---------- persistence ----------

    private fun loadDrawers(): List<DrawerDef> {
        // A missing key yields DefaultDrawers; a stored empty array also ends at the defaults
        // through ifEmpty, so the layout is never empty after loading.
        val raw = sp.getString(KEY_DRAWERS, null) ?: return DefaultDrawers
        return try {
            val arr = JSONArray(raw)
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                // A missing "apps" array is tolerated as an empty drawer, but a missing "id" or
                // "name" throws, and any throw discards the whole stored list in favour of the
                // defaults.
                val apps = o.optJSONArray("apps") ?: JSONArray()
                DrawerDef(
                    id = o.getString("id"),
                    name = o.getString("name"),
                    appIds = (0 until apps.length()).map { apps.getString(it) },
                )
            }.ifEmpty { DefaultDrawers }
        } catch (e: Exception) {
            DefaultDrawers
        }
    }

    private fun persist() {
        val arr = JSONArray()
        drawers.forEach { d ->
            arr.put(
                JSONObject().apply {
                    put("id", d.id)
                    put("name", d.name)
                    put("apps", JSONArray().apply { d.appIds.forEach { put(it) } })
                },
            )
        }
        // Rewrites the full array on every change; apply() commits to memory at once and writes to
        // disk asynchronously.
        sp.edit().putString(KEY_DRAWERS, arr.toString()).apply()
    }

    /**
     * Builds an id from "d", the current millis in base 36 and a random 0–999 suffix.
     */
    private fun newId() = "d" + System.currentTimeMillis().toString(36) + (0..999).random()

    // ---------- drawer operations ----------

    fun addDrawer(name: String, appIds: List<String> = emptyList()) {
        // A blank or whitespace-only name is replaced by a default label; renameDrawer below does
        // no such trimming.
        val n = name.trim().ifEmpty { "新抽屉" }
        drawers = drawers + DrawerDef(newId(), n, appIds)
        persist()
    }

    fun renameDrawer(id: String, name: String) {
        // An unknown id leaves the list unchanged, but it is still persisted.
        drawers = drawers.map { if (it.id == id) it.copy(name = name) else it }
        persist()
    }

    fun deleteDrawer(id: String) {
        drawers = drawers.filterNot { it.id == id }
        persist()
    }

    fun moveDrawer(from: Int, to: Int) {
        // Out-of-range or equal indices are ignored. For [A,B,C], moveDrawer(0,2) removes A to
        // leave [B,C], then inserts it at index 2, giving [B,C,A].
        if (from !in drawers.indices || to !in drawers.indices || from == to) return
        val list = drawers.toMutableList()
        val moved = list.removeAt(from)
        list.add(to, moved)
        drawers = list
        persist()
    }

    // ---------- app <-> drawer operations ----------

    fun addApp(drawerId: String, appId: String) {
        drawers = drawers.map {
            // An app already in the drawer is skipped, so appIds holds no duplicates.
            if (it.id == drawerId && appId !in it.appIds) it.copy(appIds = it.appIds + appId) else it
        }
        persist()
    }

    fun removeApp(drawerId: String, appId: String) {
        drawers = drawers.map {
            if (it.id == drawerId) it.copy(appIds = it.appIds - appId) else it
        }
        persist()
    }

    fun toggleApp(drawerId: String, appId: String) {
        // An unknown drawer id returns without touching state or preferences.
        val d = drawers.firstOrNull { it.id == drawerId } ?: return
        if (appId in d.appIds) removeApp(drawerId, appId) else addApp(drawerId, appId)
    }

    fun moveApp(drawerId: String, appId: String, delta: Int) {
        drawers = drawers.map { d ->
            if (d.id != drawerId) return@map d
            val list = d.appIds.toMutableList()
            // indexOf gives -1 for an absent app, which then fails the range check below.
            val i = list.indexOf(appId)
            val j = i + delta
            if (i !in list.indices || j !in list.indices) return@map d
            // Swaps with the neighbour at j: also stores list[i] into list[j] and returns the old
            // list[j] for list[i]. For [a,b,c], moveApp(b,-1) gives i=1, j=0 and [b,a,c].
            list[i] = list[j].also { list[j] = list[i] }
            d.copy(appIds = list)
        }
        persist()
    }

    // ---------- custom colors ----------

    private fun loadCustoms(): List<CustomColor> {
        // The same fallback rules as loadDrawers apply, except that a missing key or bad data
        // yields an empty list.
        val raw = sp.getString(KEY_CUSTOMS, null) ?: return emptyList()
        return try {
            val arr = JSONArray(raw)
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                // HSL values use the short keys h, s and l; "dark" and "handle" are optional, with
                // defaults of false and "brass".
                CustomColor(
                    id = o.getString("id"),
                    name = o.getString("name"),
                    hue = o.getDouble("h").toFloat(),
                    sat = o.getDouble("s").toFloat(),
                    light = o.getDouble("l").toFloat(),
                    dark = o.optBoolean("dark", false),
                    handle = o.optString("handle", "brass"),
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun persistCustoms() {
        val arr = JSONArray()
        customs.forEach { c ->
            arr.put(
                JSONObject().apply {
                    put("id", c.id); put("name", c.name)
                    put("h", c.hue.toDouble()); put("s", c.sat.toDouble())
                    put("l", c.light.toDouble()); put("dark", c.dark)
                    put("handle", c.handle)
                },
            )
        }
        sp.edit().putString(KEY_CUSTOMS, arr.toString()).apply()
    }

    /** Adds a custom color and returns its new id. */
    fun addCustom(name: String, hue: Float, sat: Float, light: Float, dark: Boolean, handle: String): String {
        // Same scheme as newId but with a "c" prefix.
        val id = "c" + System.currentTimeMillis().toString(36) + (0..999).random()
        val c = CustomColor(id, name.trim().ifEmpty { "我的颜色" }, hue, sat, light, dark, handle)
        customs = customs + c
        persistCustoms()
        return id
    }

    fun updateCustom(c: CustomColor) {
        // Replaces by id; an id not present changes nothing.
        customs = customs.map { if (it.id == c.id) c else it }
        persistCustoms()
    }

    fun removeCustom(id: String) {
        customs = customs.filterNot { it.id == id }
        persistCustoms()
        // Runs after the removal so the selected material never names a deleted color.
        if (materialId == id) setMaterial(DEFAULT_MATERIAL_ID)
    }

    // ---------- material ----------

    fun setMaterial(id: String) {
        // Updates the observable state first, then persists the id without validating it.
        materialId = id
        sp.edit().putString(KEY_MATERIAL, id).apply()
    }
}
