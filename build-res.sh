#!/bin/sh
# Run by Maven at generate-sources, once every AAR is in target/aar/<scope>/: unpacks their classes, makes R
# for the app and each AAR with aapt (Debian's aapt, android-framework-res, unzip), and points Robolectric at it.
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk; APP=com.letithappen.abbeauty
mkdir -p $T/r $T/classes $T/test-classes/com/android/tools $T/lstar/res/values
RES=""; PKGS=$APP.GBCommerceModule
for f in $T/aar/*/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  case $f in $T/aar/test/*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $out; fi; done
  case $f in $T/aar/test/*) continue;; esac
  if [ -d $d/res ]; then RES="$RES -S $d/res"  # aapt v1 lacks the AAPT2 shorthand <id name=".."/>
    find $d/res -name '*.xml' -path '*/values*' -exec sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' {} +; fi
  if [ -s $d/R.txt ]; then PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
# Debian's framework-res.apk is API 29; androidx.core >= 1.7 declares android:lStar (API 31).
# A stub "android" package defining just that attr at its real ID (0x01010647) lets aapt resolve it.
echo '<manifest package="android"/>' > $T/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/lstar/res/values/attrs.xml
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES \
  -I $FW -I $T/lstar.apk --extra-packages $PKGS -J $T/r -F $T/resources.ap_ 2>$T/aapt.log \
  || { cat $T/aapt.log; exit 1; }
javac -nowarn -d $T/classes $(find $T/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<X
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
X
