#!/bin/bash
# Unpacks each AAR's classes and resources, then links the app's resources with theirs and makes R
# for the manifest's package, the packages the code imports R from, and each AAR's package.
set -e
target=$1; framework=$2
cd "$target/aar"
res=""; pkgs="com.pritero.showvideo:tv.danmaku.ijk.media.example"
for a in *.aar; do
  mkdir -p "../aarx/$a" && unzip -o -q "$a" classes.jar 'res/*' AndroidManifest.xml -d "../aarx/$a" 2>/dev/null || true
  if [ -d "../aarx/$a/res" ] && [ -n "$(ls "../aarx/$a/res")" ]; then
    res="$res -S $target/aarx/$a/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "../aarx/$a/AndroidManifest.xml" | head -1)"
  fi
done
cd "$target/.."
mkdir -p "$target/generated-sources/r"
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I "$framework" -F "$target/resources.ap_" --extra-packages "$pkgs" --auto-add-overlay
