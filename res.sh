#!/bin/bash
# Unpacks the AAR dependencies and runs aapt: R classes, R2 copies and the resource APK for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-res $T/generated-sources/r && mkdir -p $T/aar-res $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
pkgs=com.belrebex.base:com.belrebex.mail:com.belrebex.pedometer:com.belrebex.businesscall
args=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -q -o "$aar" classes.jar -d $T/aar-res/$n 2>/dev/null && unzip -q -o $T/aar-res/$n/classes.jar -d $T/classes -x 'META-INF/*' && rm $T/aar-res/$n/classes.jar
  if unzip -l "$aar" 'res/*' >/dev/null 2>&1; then
    unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d $T/aar-res/$n
    args+=(-S $T/aar-res/$n/res)
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' $T/aar-res/$n/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J $T/generated-sources/r -F $T/resources.ap_
for p in mail businesscall; do sed 's/public final class R /public final class R2 /' $T/generated-sources/r/com/belrebex/$p/R.java > $T/generated-sources/r/com/belrebex/$p/R2.java; done
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belrebex.bgcy
EOT
