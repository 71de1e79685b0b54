#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: their classes go into target/classes, their
# res/ is compiled with the app's by aapt, which writes every R class and the resource package
# that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -e
cd target
S=""
P=""
for a in $(find aar -name '*.aar'); do
    d=${a%.aar}
    mkdir -p "$d" classes
    unzip -qo "$a" -d "$d"
    unzip -qo "$d/classes.jar" -d classes
    if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
    P="$P $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(echo $P | tr ' ' '\n' | sort -u | paste -sd: -)"
