#!/bin/bash
# Unpacks each AAR's classes into target/classes and links the app's, the stand-ins' and the AARs' resources with aapt.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r
args=(); pk=(com.xuexiang.xui com.donkingliang.labels)
for a in $T/aar/*.aar; do rm -rf "${a%.aar}"; mkdir -p "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
for d in $T/aar/*/; do
  out=classes; case "$d" in *monitor*|*espresso*) out=test-classes;; esac; mkdir -p $T/$out
  [ -f "$d/classes.jar" ] && (cd $T/$out && unzip -qo "../../$d/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$extra"
# The project keeps its own Manifest.java for its custom permission.
rm -f $T/generated-sources/r/com/jaltavex/zhong/Manifest.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jaltavex.zhong
P
