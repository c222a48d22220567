#!/usr/bin/env bash
# Maven runs this in generate-sources: it puts the androidx AARs' classes on the class paths,
# links the app's resources with theirs through Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $framework ]; then
    echo "aapt or $framework is missing: apt-get install aapt android-framework-res" >&2
    exit 1
fi
res=() packages=()
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
    name=$(basename "$aar" .aar) scope=$(basename "$(dirname "$aar")")
    [ $scope = test ] && [ -f target/aar/main/$name.aar ] && continue
    dir=target/aar/unpacked/$name classes=target/classes
    [ $scope = test ] && classes=target/test-classes
    rm -rf $dir && mkdir -p $dir $classes && unzip -qo "$aar" -d $dir
    [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d $classes
    [ $scope = main ] || continue
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
    if [ -n "$(ls -A $dir/res 2>/dev/null)" ]; then
        # aapt v1 knows no AAPT2 shorthand <id name="x"/>.
        find $dir/res -path '*values*' -name '*.xml' -exec sed -i 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' {} +
        res+=(-S $dir/res)
    fi
done
mkdir -p target/generated-sources/r target/assets target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $framework -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/target/assets
android_custom_package=com.zenmebex.android
PROPERTIES
