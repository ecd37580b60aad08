#!/usr/bin/env bash
# Unpacks every AAR in $1, puts its classes (classes.jar, libs/*.jar) into $2 and has Debian's aapt
# make R for the app and for each library whose classes read their own R, into $3.
set -euo pipefail
aars=$1 classes=$2 gen=$3
unpacked=$aars/unpacked
mkdir -p "$classes" "$gen" "$unpacked"
res=()
for aar in "$aars"/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
        done
    fi
    # androidx core and coordinatorlayout 1.0.0 hold the same res as their support twins
    case $(basename "$dir") in androidx.core.core-1.0.0|androidx.coordinatorlayout.*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$aars/../resources.ap_" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.cardview:android.support.v7.recyclerview:de.hdodenhof.circleimageview:com.bumptech.glide:com.google.android.gms.base:com.google.android.gms.common:androidx.core:androidx.coordinatorlayout
