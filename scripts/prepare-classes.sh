#!/usr/bin/env bash
# Run by Maven in `initialize`: unpacks the androidx libraries that pom.xml copied into
# target/libs (classes.jar and libs/*.jar of each AAR, or the plain jar) into target/classes
# and target/test-classes, gives each AAR an R class made from its R.txt, and packages the
# app's resources with Debian's aapt into target/drawer.apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
next=$((0x7e000000))   # library ids: unique, and outside the app's own 0x7f range

# R.txt → R.java: every id new, styleable indices kept, styleable arrays renumbered alike.
gen_r() {
  awk -v pkg="$2" -v n="$next" -v state="$t/.r-next" '
    $1 == "int" && $2 != "styleable" { id = sprintf("0x%08x", n++); map[$4] = id; body[$2] = body[$2] "    public static int " $3 " = " id ";\n"; next }
    $1 == "int" { body[$2] = body[$2] "    public static int " $3 " = " $4 ";\n"; next }
    $1 == "int[]" {
      s = ""
      for (i = 4; i <= NF; i++) { v = $i; gsub(/[{},]/, "", v); if (v == "") continue; s = s (s == "" ? "" : ", ") (v in map ? map[v] : v) }
      body[$2] = body[$2] "    public static int[] " $3 " = { " s " };\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (c in body) print "  public static final class " c " {\n" body[c] "  }"
      print "}"
      print n > state
    }' "$1" > "$3"
  next=$(cat "$t/.r-next")
}

unpack() { # $1 libs folder, $2 classes folder, $3 R sources folder
  mkdir -p "$2" "$3"
  local tmp; tmp=$(mktemp -d)
  for f in "$1"/*; do
    case "$f" in
      *.jar) unzip -qo "$f" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF' 'module-info.class' -d "$2" ;;
      *.aar)
        rm -rf "$tmp"/*; unzip -qo "$f" classes.jar 'libs/*' R.txt AndroidManifest.xml -d "$tmp" 2>/dev/null || true
        for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
          [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*.SF' 'META-INF/MANIFEST.MF' 'module-info.class' -d "$2"
        done
        if [ -s "$tmp/R.txt" ]; then
          pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
          mkdir -p "$3/${pkg//.//}"; gen_r "$tmp/R.txt" "$pkg" "$3/${pkg//.//}/R.java"
        fi ;;
    esac
  done
  rm -rf "$tmp"
  find "$3" -name R.java > "$tmp.list"
  if [ -s "$tmp.list" ]; then javac -nowarn -d "$2" "@$tmp.list"; fi
  rm -f "$tmp.list"
}

if [ ! -f "$t/.libs-unpacked" ]; then
  # Test libraries already among the main ones are left out of test-classes.
  for f in "$t"/libs/main/*; do rm -f "$t/libs/test/$(basename "$f")"; done
  unpack "$t/libs/main" "$t/classes" "$t/r-main"
  unpack "$t/libs/test" "$t/test-classes" "$t/r-test"
  touch "$t/.libs-unpacked"
fi

aapt package -f -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/drawer.apk"
