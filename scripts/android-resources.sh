#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class paths, runs
# Debian's aapt over the app's res/ and theirs (R for every package, the resource apk that
# Robolectric loads) and writes Robolectric's test_config.properties. Run from the project root.
set -euo pipefail
root=$(pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

# unpack <aar> <classes dir>: the AAR into target/aar/<name>, its jars into the classes dir.
unpack() {
    local dir=$t/aar/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$1")
    fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
    rm -rf "$2/META-INF"
}

res=() packages=()
for aar in "$t"/aars/main/*.aar; do
    unpack "$aar" "$t/classes"
    dir=$t/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$t"/aars/test/*.aar; do
    [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
# aapt writes a Manifest.java beside each R; the project's own Manifest.java is the one compiled.
find "$t/generated-sources/r" -name Manifest.java -delete

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.zalteno.cafe.ba
EOF
