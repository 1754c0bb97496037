#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar (classes into target/classes, androidx.test:monitor
# into target/test-classes) and has aapt make R for the app and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
framework_res=$1
work=target/aar-unpacked
rm -rf "$work" && mkdir -p "$work" target/classes target/test-classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aar/*.aar; do
    dir="$work/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in target/test-aar/*.aar; do
    [ -f "$aar" ] || continue
    unzip -q -o "$aar" classes.jar -d "$work/test" && unzip -q -o "$work/test/classes.jar" -d target/test-classes -x 'META-INF/*'
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd ':')
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework_res" -J target/generated-sources/r \
    --extra-packages "$extra" -F target/resources.ap_
