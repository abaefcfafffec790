#!/usr/bin/env bash
# Run by Maven before compiling (pom.xml, exec-maven-plugin). Maven puts no aar on a classpath,
# so each aar that it copied is unpacked here: its classes into target/classes (the test aars
# into target/test-classes), its res into aapt's run, which makes R for the app and for each
# library package, and the resource apk that Robolectric loads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=()
packages=""
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case $aar in
    "$t"/test-aars/*) unzip -qo "$dir/classes.jar" -d "$t/test-classes"; continue ;;
  esac
  unzip -qo "$dir/classes.jar" -d "$t/classes"
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"):
done
mkdir -p "$t/generated-sources/r" "$t/assets" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "${packages%:}"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=cp.phone.cooler
PROPS
