/*
 * Stateless function object that returns the Int it receives, unchanged.
 */
package com.evdenex.drawer.ui

object IntIdentity11 : Function1<Int, Int> {
    override fun invoke(old: Int): Int = old
}
