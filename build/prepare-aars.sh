#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their resources are
# patched for Debian's aapt (v1) and linked with the app's into target/resources.apk and R (target/generated-sources/r).
set -e
cd "$(dirname "$0")/.."
T=target res=() pkgs=() assets=()
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! "$d" -nt "$aar" ]; then
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes; done
    [ ! -d "$d/res" ] || find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
  fi
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  [ ! -s "$d/R.txt" ] || pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
[ ! -d src/main/assets ] || assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.apk" \
  > $T/test-classes/com/android/tools/test_config.properties
