#!/bin/bash
# Unpacks the AARs into target/classes, then compiles and links the app's and the AARs'
# resources with Debian's aapt2 into R.java and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/flat && mkdir -p $T/aar $T/flat $T/classes $T/test-classes $T/android $T/generated-sources/r
links=(); pkgs=(); assets=()
for f in $T/aars/*.aar $T/test-aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n; unzip -qo "$f" -d "$d"
  case "$f" in $T/test-aars/*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.kotlin_module'; done
  [ "$out" = $T/test-classes ] && continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/flat/$n.zip; links+=(-R $T/flat/$n.zip)
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
[ -d src/main/assets ] && assets=(-A src/main/assets "${assets[@]}")
aapt2 link -o $T/android/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${links[@]}" -R $T/flat/app.zip "${assets[@]}" --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=tai.compress.videopicture
P
