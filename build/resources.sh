#!/usr/bin/env bash
# Unpacks the support library's AARs onto the class path and makes R and the resource table with aapt;
# makes the server stand-in's certificate.
set -eu
T=target
rm -rf $T/gen && mkdir -p $T/gen $T/classes $T/test-classes/com/android/tools $T/aar-x
res=() pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  case "$name" in androidx.test*) out=$T/test-classes;; *) out=$T/classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/resources.ap_ --extra-packages "$extra"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
# The server stand-in's certificate for both server names; surefire's JVM trusts it (pom.xml).
[ -f $T/golfapi.p12 ] || keytool -genkeypair -alias golfapi -keyalg RSA -keysize 2048 -validity 3650 -dname CN=golfapi.example \
  -ext SAN=dns:www.golfapi.example,dns:api.golfcourses.example -storetype PKCS12 -keystore $T/golfapi.p12 -storepass golfapi
