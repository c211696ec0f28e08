#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support library's AARs (their classes into
# target/classes, the test AARs' into target/test-classes), compiles the app's res and assets with
# theirs through Debian's aapt into R sources and target/app.ap_, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    dir=$t/aar/unpacked/$(basename "$aar" .aar)
    classes=$t/classes
    case $aar in "$t"/aar/test/*) classes=$t/test-classes ;; esac
    mkdir -p "$dir" "$classes"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
    case $aar in "$t"/aar/test/*) continue ;; esac
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/app.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/app.ap_" \
    > "$t/test-classes/com/android/tools/test_config.properties"
