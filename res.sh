#!/bin/bash
# Unpacks the library AARs, compiles their resources and the app's with aapt2, and links them
# into R.java and the resource APK that Robolectric reads.
set -e
T=$(realpath -m ${1:-target}); mkdir -p $T/classes $T/aar $T/flat $T/generated-sources/r $T/test-classes/com/android/tools
pk=""
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); rm -rf $T/aar/$n; mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -qo $f classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
  [ -f $T/aar/$n/classes.jar ] && (cd $T/classes && unzip -qo ../aar/$n/classes.jar -x 'META-INF/*')
  if [ -d $T/aar/$n/res ]; then aapt2 compile --dir $T/aar/$n/res -o $T/flat/$n.zip; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1); case $p in androidx.cardview|androidx.recyclerview) ;; *) pk="$pk:$p";; esac; fi
done
# The project's own R of androidx.cardview and androidx.recyclerview keep their ids.
for r in src/main/java/androidx/cardview/R.java src/main/java/androidx/recyclerview/R.java; do
  awk '/static final class/ {t=$5} /static final int [A-Za-z_0-9]+ = 0x/ {n=$5; if (t=="style") gsub("_",".",n); v=$7; sub(";","",v); print "com.talvono.neobotschool:" t "/" n " = " v}' $r
done | sort -u > $T/stable-ids.txt
aapt2 compile --dir src/main/res -o $T/flat/app.zip
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt2 link -I $T/android-14.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay $(for z in $T/flat/*.zip; do [ $z = $T/flat/app.zip ] || echo -R $z; done) $T/flat/app.zip $assets --stable-ids $T/stable-ids.txt --java $T/generated-sources/r --extra-packages ${pk#:} -o $T/resources.ap_ 2>$T/aapt2.log || { grep -v "Unknown chunk type" $T/aapt2.log; exit 1; }
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.talvono.neobotschool
P
