#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars onto the class path
# (classes.jar and libs/*.jar), then runs Debian's aapt over the app's and the libraries'
# resources: R classes go to <target>/generated-sources/aapt, the resource apk to
# <target>/resources.ap_ (Robolectric reads the manifest, theme and resources from it).
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unpacked=$target/aars-unpacked
res_args=()
packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
    scope=$(basename "$(dirname "$aar")")
    dest=$target/classes
    [ "$scope" = test ] && dest=$target/test-classes
    dir=$unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$dest"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

gen=$target/generated-sources/aapt
mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"
