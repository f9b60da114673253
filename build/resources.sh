#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars: its classes.jar (and libs/*.jar) into target/classes
# (target/test-classes for the test-only androidx.test:monitor), its res/ and manifest to target/aar/NAME.
# Then packages src/main/res with the res/ of every unpacked AAR into one resources APK through Debian's aapt
# (against Android 10's framework-res), writes R for the app's five packages and for each library package,
# and points Robolectric at the APK, the manifest and the assets (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
out=target
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools" src/main/assets
for a in "$out"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$out/aar/$n"
  [ -f "$d/AndroidManifest.xml" ] && continue
  mkdir -p "$d" && (cd "$d" && jar xf "$root/$a")
  case "$n" in monitor-*) cls="$out/test-classes" ;; *) cls="$out/classes" ;; esac
  mkdir -p "$cls"
  # aapt v1 reads neither <id name=".."/> nor a format on a framework attribute in a styleable, and wants
  # an id that a layout names before declaring it written with @+id.
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$cls" && jar xf "$root/$j"); done
done
rm -rf "$out/classes/META-INF"
res=(-S src/main/res)
pkgs=com.norlavan.common:com.norlavan.im:com.norlavan.makefriends:com.norlavan.vodeoedit
for d in "$out"/aar/*/; do
  case "$d" in */monitor-*) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" -J "$out/generated-sources/r" \
  --extra-packages "$pkgs"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.norlavan.denglin
PROPS
