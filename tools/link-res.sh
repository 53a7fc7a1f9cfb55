#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the AARs' classes on the class paths and links the app's
# and the AARs' resources in one aapt run into the resource apk that Robolectric loads.
set -euo pipefail
t=target
rm -rf "$t/aar/x" "$t/aar/res" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes/com/android/tools" "$t/aar/res" "$t/generated-sources/r"
jars() { # unzip an AAR's classes.jar and libs/*.jar into $2, META-INF kept; an empty jar is fine
  for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -e "$j" ] && { unzip -qo "$j" -d "$2" || [ $? -le 1 ]; }; done; true
}
pkgs=()
for a in "$t"/aar/main/*.aar; do
  n=$(basename "$a" .aar); d="$t/aar/x/$n"
  unzip -qo "$a" -d "$d"
  jars "$d" "$t/classes"
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$t/aar/res/$n"
    # aapt v1 reads neither <id name=.../> nor the API 31 attribute android:lStar
    find "$t/aar/res/$n" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e '/<attr name="android:lStar"\/>/d' {} +
  fi
done
for a in "$t"/aar/test/*.aar; do
  n=$(basename "$a"); [ -e "$t/aar/main/$n" ] && continue
  unzip -qo "$a" -d "$t/aar/x/$n" && jars "$t/aar/x/$n" "$t/test-classes"
done
res=(); for r in "$t"/aar/res/*; do res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.apk"
rm "$t/generated-sources/r/com/daldaza/sscsaathi/R.java"   # the hand-written R.java stays
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.daldaza.sscsaathi
P
