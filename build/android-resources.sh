#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes where kotlinc, javac and the tests see them, links every resource with
# Debian's aapt2 (the committed R classes keep their ids through --stable-ids), compiles the
# generated R classes and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
work=$t/android
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work"
mkdir -p "$work/aar" "$work/res" "$work/r" "$t/classes" "$t/test-classes"

# Classes of each AAR (classes.jar and libs/*.jar) into the given class folder.
unpack() {
  local aar=$1 classes=$2 dir
  dir=$work/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  # overscroll-decor's helper gives way to the stand-in in stubs/ that takes its name.
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' \
      'me/everything/android/ui/overscroll/OverScrollDecoratorHelper*'
  done
  return 0
}

for aar in "$t"/aar/main/*.aar; do
  unpack "$aar" "$t/classes"
done
python3 build/support_mends.py unpacked "$work/aar"

overlays=()
packages=()
for aar in "$t"/aar/main/*.aar; do
  dir=$work/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$work/res/$(basename "$aar" .aar).zip"
    overlays+=(-R "$work/res/$(basename "$aar" .aar).zip")
  fi
  # Code in an AAR reads the R class of its own package, also when the resources are its
  # dependencies'.
  if [ -s "$dir/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is committed under src/main/java.
    if [ "$package" != androidx.cardview ]; then packages+=("$package"); fi
  fi
done
if [ -d "$t/aar/test" ]; then
  for aar in "$t"/aar/test/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$t/test-classes"
  done
fi
aapt2 compile --dir src/main/res -o "$work/res/app.zip"

assets=$base/src/main/assets
link() {
  aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${overlays[@]}" "$work/res/app.zip" -A "$assets" -o "$t/resources.ap_" "$@"
}

# A first link gives the real resource names ("style/Theme.Bravo" for the field Theme_Bravo);
# the committed R classes then pin their ids, and the final link must honour every one of them.
link --emit-ids "$work/first-ids.txt"
python3 build/stable_ids.py pin "$work/first-ids.txt" "$work/stable-ids.txt" \
  src/main/java/com/evrelor/bravo/R.java src/main/java/androidx/cardview/R.java
link --stable-ids "$work/stable-ids.txt" --emit-ids "$work/ids.txt" --java "$work/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
python3 build/stable_ids.py check "$work/ids.txt" "$work/stable-ids.txt"
python3 build/support_mends.py linked "$work/aar" "$work/r"
javac -nowarn -d "$t/classes" $(find "$work/r" -name R.java)

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$assets
android_custom_package=co.taltevio.narodni
EOF
