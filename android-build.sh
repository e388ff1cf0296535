#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that it copied into target/aar,
# puts their classes on the class paths and builds R.java and the resource package with aapt.
set -e
cd target
rm -rf aar-x generated-sources/r test-aar-classes
mkdir -p aar-x generated-sources/r classes test-aar-classes
res=""
packages=""
for aar in aar/main/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    case "$aar" in */material-*) continue ;; esac
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
for aar in aar/test/*.aar; do
    [ -f "aar/main/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > aar-x/test.jar
    unzip -qo aar-x/test.jar -d test-aar-classes
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "${packages#:}" -F app.ap_
