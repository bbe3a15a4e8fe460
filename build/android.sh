#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path, jetifies the two support-library AARs, and has aapt make R for the app and each library.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

jetifier_cp=$(ls "$T"/jetifier/*.jar | tr '\n' ':')
res_args=(); packages=()
while IFS= read -r aar; do
  name=$(basename "$aar" .aar)
  case "$aar" in
    */com/afollestad/*|*/me/zhanghai/*)
      java -cp "$jetifier_cp" build/Jetify.java "$aar" "$T/aar/$name-jetified.aar"
      aar="$T/aar/$name-jetified.aar";;
  esac
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  # test-only AARs (androidx.test) go to the test classes
  dest="$T/classes"; case "$aar" in */androidx/test/*) dest="$T/test-classes";; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest" -x "META-INF/*" 2> >(grep -v caution >&2) || true; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 knows ids only as <item type="id">
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(find "$T/aars" -name '*.aar' | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"

# Robolectric finds the app's manifest and resources through this file.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.jalvalin.activity.zfss
PROPS
