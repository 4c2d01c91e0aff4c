#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path, builds the database asset from its SQL
# file and runs aapt, which makes R and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
exploded=$target/exploded-aars
assets=$target/assets
mkdir -p "$exploded" "$assets" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
for aar in "$aars"/compile/*.aar "$aars"/test/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$exploded/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        case "$aar" in
            */test/*) out=$target/test-classes ;;
            *) out=$target/classes ;;
        esac
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    fi
    case "$aar" in
        */compile/*) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;;
    esac
done

rm -f "$assets/mhw.db"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$assets/"; fi
sqlite3 -bail "$assets/mhw.db" < src/main/sql/mhw.sql > /dev/null

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A "$assets" \
    -J "$target/generated-sources/r" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.preference:android.support.v7.recyclerview \
    -F "$target/resources.ap_"
