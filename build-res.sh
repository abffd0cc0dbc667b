#!/bin/sh
# Unpacks the AAR libraries onto the class path and runs Debian's aapt to make R and pack the resources.
set -e
T="$1"; FW="$2"; B="$3"; U="$T/aar"; GEN="$T/generated-sources/r"
mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
RES=""; PKGS="app.doodle"
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  d="$U/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  fi
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  if [ -s "$d/R.txt" ]; then PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" $RES -A "$B/src/main/assets" --extra-packages "$PKGS" -J "$GEN" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(cd "$T" && pwd)/app.ap_
android_merged_manifest=$(cd "$B" && pwd)/src/main/AndroidManifest.xml
android_custom_package=com.rentanix.slideshowmaker.phototovideomaker.videoeditor
P
