#!/usr/bin/env bash
# Compiles src/main/res and the manifest with Debian's aapt2 into target/resources.apk, keeping R.java's ids,
# and writes the test_config.properties through which Robolectric finds that apk.
set -eu
cd "$(dirname "$0")/.."
out=target/res
mkdir -p "$out" target/test-classes/com/android/tools
awk '/public static final class/ { type = $5 }
     type != "styleable" && /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
       sub(";", "", $7); printf "com.telnorix.market:%s/%s = 0x%08x\n", type, $5, $7 }' \
  src/main/java/com/telnorix/market/R.java > "$out/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$out/compiled.flata"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --stable-ids "$out/stable-ids.txt" --auto-add-overlay -o target/resources.apk "$out/compiled.flata"
printf 'android_resource_apk=%s\nandroid_custom_package=com.telnorix.market\n' "$PWD/target/resources.apk" \
  > target/test-classes/com/android/tools/test_config.properties
# robolectric brings androidx.test:monitor as an AAR; its classes go on the test class path.
(cd target/monitor && jar xf monitor.aar classes.jar)
