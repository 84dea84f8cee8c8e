#!/usr/bin/env bash
# Unpacks the aar dependencies onto the classpath and makes R and the resource apk with Debian's aapt.
set -e
top=$PWD; aar=$top/target/aar; gen=$top/target/generated-sources/r
mkdir -p "$aar/x" "$gen" target/classes target/test-classes/com/android/tools
res=(); pkgs=()
for f in "$aar"/*.aar; do
    d=$aar/x/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd target/classes && jar xf "$j"); done
    if [ -d "$d/res" ]; then
        # aapt v1 knows neither the aapt2 shorthand <id name=.../> nor API 31's android:lStar
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/android:lStar/d' {} +
        res+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
rm -rf target/classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ --extra-packages "$extra"
# give back the android:lStar index that ResourcesCompat reads on SDK 35
find "$gen" -name R.java -exec perl -0pi -e 's/(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)/$1\n        public static final int ColorStateListItem_android_lStar = $2;/' {} +
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=zenrira.soft.vehlocate
PROPS
