#!/usr/bin/env bash
# Compiles src/main/res and the manifest with Debian's aapt2 into <build dir>/resources.apk, keeping
# R.java's ids, and writes the test_config.properties through which Robolectric finds that apk.
set -eu
cd "$(dirname "$0")/.."
build=${1:-target}
out=$build/res
mkdir -p "$out" "$build/test-classes/com/android/tools"
awk '/public static final class/ { type = $5 }
     type != "styleable" && /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
       sub(";", "", $7); printf "com.telnorix.market:%s/%s = 0x%08x\n", type, $5, $7 }' \
  src/main/java/com/telnorix/market/R.java > "$out/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$out/compiled.flata"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --stable-ids "$out/stable-ids.txt" --auto-add-overlay -o "$build/resources.apk" "$out/compiled.flata"
printf 'android_resource_apk=%s\nandroid_custom_package=com.telnorix.market\n' "$(cd "$build" && pwd)/resources.apk" \
  > "$build/test-classes/com/android/tools/test_config.properties"
# robolectric brings androidx.test:monitor as an AAR; its classes go on the test class path.
if [ -f "$build/monitor/monitor.aar" ]; then (cd "$build/monitor" && jar xf monitor.aar classes.jar); fi
