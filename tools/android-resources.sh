#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
#
# Input  (made by maven-dependency-plugin:copy-dependencies in initialize):
#   target/aar/main/*.aar   every compile-scope AAR (direct + transitive)
#   target/aar/test/*.aar   test-only AARs (androidx.test:monitor, espresso-idling-resource)
# Output:
#   target/classes/...                  classes.jar (+ libs/*.jar) of every main AAR, so javac and
#                                       surefire see them (target/classes is always on both class paths)
#   target/aar-test-classes/...         classes of the test-only AARs (surefire additionalClasspathElement)
#   target/generated-sources/aapt/...   R.java for the app package and every AAR package (final ids)
#   target/resources.ap_                binary resources + manifest, loaded by Robolectric
set -euo pipefail
shopt -s inherit_errexit

BASEDIR=${1:?basedir}
BUILD=${2:?build directory}
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
EXPLODED=$BUILD/aar/exploded
CLASSES=$BUILD/classes
TEST_CLASSES=$BUILD/aar-test-classes
GEN=$BUILD/generated-sources/aapt
APK=$BUILD/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

manifest_package() {
  # package="..." of an AndroidManifest.xml (text form, as stored in AARs)
  local xml
  xml=$(tr '\n' ' ' < "$1")
  if [[ $xml =~ package=\"([^\"]*)\" ]]; then echo "${BASH_REMATCH[1]}"; fi
}

explode() { # $1 = aar file, $2 = class output dir; prints the exploded dir
  local aar=$1 out=$2 name dir jar
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  rm -rf "$dir"
  mkdir -p "$dir" "$out"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  echo "$dir"
}

rm -rf "$GEN" "$TEST_CLASSES"
mkdir -p "$GEN" "$EXPLODED" "$CLASSES" "$TEST_CLASSES"

res_args=()
packages=()
shopt -s nullglob
for aar in "$BUILD"/aar/main/*.aar; do
  dir=$(explode "$aar" "$CLASSES")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
    echo "WARNING: assets of $(basename "$aar") are not packaged" >&2
  fi
done
for aar in "$BUILD"/aar/test/*.aar; do
  explode "$aar" "$TEST_CLASSES" >/dev/null
done

extra=$(printf '%s\n' "${packages[@]}" com.briveno | sort -u | paste -sd: -)

asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi

# -S order = priority: app res first, then the libraries. One aapt run makes both R.java and the
# .ap_, so the ids in the compiled R classes are the ids in the resource table Robolectric loads.
# No --non-constant-id: ids are 'public static final int', usable as switch case labels.
aapt package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  --extra-packages "$extra" \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$APK"

echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $(du -h "$APK" | cut -f1) $APK"
