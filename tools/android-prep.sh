#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): what the Android Gradle plugin would do for this app.
#  1. unzips the AAR libraries and puts their classes on the class path (target/classes);
#  2. copies the sources that are in the build into target/src-build (src/main/java and stubs/java, less the
#     older files named in tools/excluded-sources.txt);
#  3. links the resources with Debian's aapt2 against the API-29 framework-res.apk: target/resources.ap_,
#     R for the app and one R per library package;
#  4. unshades the kotlin-android-extensions compiler plugin.
set -euo pipefail
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars; mkdir -p "$aars" "$target/classes"

# 1. AARs
list=$(cd "$target/aar-files" && ls *.aar | sort)
if [ "$list" != "$(cat "$aars/.list" 2>/dev/null)" ] || [ "$list" != "$(cat "$target/classes/.aar-list" 2>/dev/null)" ]; then
  rm -rf "$aars"; mkdir -p "$aars"
  for f in $list; do
    d=$aars/${f%.aar}; mkdir -p "$d"
    (cd "$d" && unzip -qo "$target/aar-files/$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$target/classes" && unzip -qo "$j")
    done
  done
  echo "$list" > "$aars/.list"; echo "$list" > "$target/classes/.aar-list"
fi

# 2. sources in the build
src=$target/src-build
rm -rf "$src"; mkdir -p "$src"
cp -a "$base/src/main/java/." "$src/"
[ -d "$base/stubs/java" ] && cp -a "$base/stubs/java/." "$src/"
if [ -f "$base/tools/excluded-sources.txt" ]; then
  { grep -v '^\s*#' "$base/tools/excluded-sources.txt" || true; } | sed -n 's|^src/main/java/||p' | (cd "$src" && xargs -r rm -f)
fi

# 3. resources
gen=$target/generated-sources/aapt; flat=$target/aapt2
rm -rf "$gen"; mkdir -p "$gen" "$flat/libs"
libzips=(); libr=()
for d in "$aars"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$flat/libs/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$flat/libs/$n.zip"
    libzips+=(-R "$flat/libs/$n.zip")
  fi
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    libr+=("$pkg=$d/R.txt")
  fi
done
# assets: the libraries' (e.g. threetenabp's time-zone data) and the app's, merged as the Gradle plugin does
assets=$target/merged-assets; rm -rf "$assets"; mkdir -p "$assets"
for d in "$aars"/*/assets; do [ -d "$d" ] && cp -a "$d/." "$assets/"; done
[ -d "$base/src/main/assets" ] && cp -a "$base/src/main/assets/." "$assets/"
appzips=()
if [ -d "$base/stubs/res" ]; then
  aapt2 compile --dir "$base/stubs/res" -o "$flat/stubs.zip"; appzips+=(-R "$flat/stubs.zip")
fi
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"; appzips+=(-R "$flat/app.zip")
aapt2 link -o "$target/resources.ap_" -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${libzips[@]}" "${appzips[@]}" -A "$assets" \
  --java "$gen" --output-text-symbols "$target/R.txt"
extra=()
[ -f "$base/stubs/r-packages.txt" ] && for p in $(grep -v '^#' "$base/stubs/r-packages.txt" || true); do extra+=("$p=$target/R.txt"); done
java "$base/tools/GenLibR.java" "$target/R.txt" "$gen" "${libr[@]}" "${extra[@]}"

# BuildConfig, as the Gradle plugin writes it (this build is the "adda" flavour's release)
vcode=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
vname=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$gen/com/bralenia/adda/BuildConfig.java" <<JAVA
package com.bralenia.adda;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralenia.adda";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "adda";
  public static final int VERSION_CODE = $vcode;
  public static final String VERSION_NAME = "$vname";
}
JAVA

# 4. kotlin-android-extensions, unshaded
t=$target/tools
if [ ! -f "$t/kotlin-android-extensions-unshaded.jar" ]; then
  java -cp "$t/asm.jar:$t/asm-commons.jar:$t/asm-tree.jar" "$base/tools/Unshade.java" \
    "$t/kotlin-android-extensions.jar" "$t/kotlin-android-extensions-unshaded.jar"
fi
