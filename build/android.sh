#!/usr/bin/env bash
# Build helper, run by Maven (pom.xml) after it copies the AARs into target/aars: puts each AAR's
# classes on the class path (androidx.test's on the tests' only) and links the app's res/ with the
# libraries' res/ by Debian's aapt into R classes and the resource package Robolectric loads.
set -euo pipefail
t=target
lib_packages=android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:androidx.coordinatorlayout:androidx.core:com.google.android.gms.base:com.google.android.gms.common
res=(-S src/main/res)
seen=""
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    out=$t/classes
    case $aar in */androidx.test.*) out=$t/test-classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    # androidx.core and androidx.coordinatorlayout carry the same res/ as their support twins: give it once.
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        sum=$(cd "$d/res" && find . -type f | sort | xargs md5sum | md5sum)
        case $seen in *"$sum"*) ;; *) seen="$seen $sum"; res+=(-S "$d/res") ;; esac
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages $lib_packages -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.quatalia
EOF
