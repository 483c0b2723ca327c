#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes) and has Debian's aapt make R for the app,
# the live UI library, Capacitor ($1 is its res folder) and every AAR with resources, plus
# target/resources.ap_, the resource APK that Robolectric loads.
set -euo pipefail
capacitor_res=$1
out=target/aar
mkdir -p target/classes target/generated-sources/r
res_dirs=(-S src/main/res -S "$capacitor_res")
packages=com.getcapacitor.android:com.baijiayun.liveuibase
for aar in "$out"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    # Two forms that aapt v1 rejects: a format on an android: attr inside a styleable, and <id> in values.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_dirs+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -A src/main/assets "${res_dirs[@]}" \
  --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
