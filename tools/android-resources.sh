#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. Needs: aapt + android-framework-res (Debian), jar (JDK).
# 1. unpacks every AAR listed (in Maven classpath order) in target/aar-main.txt / target/aar-test.txt
# 2. main AARs: classes.jar (+ libs/*.jar) -> target/classes ; res/ -> aapt -S (consumer before dependency)
#    test-only AARs (e.g. androidx.test:monitor from Robolectric): classes -> target/test-classes
# 3. aapt -> R.java for app + library packages (target/generated-sources/r) and target/android/resources.ap_
# 4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T=${1:?target dir}; APP_PKG=${2:?app package}; SRC=${3:?src/main dir}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
U=$T/aar; GEN=$T/generated-sources/r; OUT=$T/android
rm -rf "$U" "$GEN" "$OUT"; mkdir -p "$U" "$GEN" "$OUT" "$T/classes" "$T/test-classes/com/android/tools"
split() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t MAIN < <(split "$T/aar-main.txt")
mapfile -t ALL < <(split "$T/aar-test.txt")
unpack() { # $1 aar, $2 classes dest
  local d="$U/$(basename "$1" .aar)"; mkdir -p "$d"; (cd "$d" && jar xf "$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
  rm -f "$2/META-INF/MANIFEST.MF"; echo "$d"
}
S=(); P=()
for a in "${MAIN[@]}"; do
  d=$(unpack "$a" "$T/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the aapt2-only <id name="x"/> tag (lifecycle 2.3, savedstate 1.1): same meaning as <item type="id">
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "${ALL[@]}"; do
  printf '%s\n' "${MAIN[@]}" | grep -qxF "$a" || unpack "$a" "$T/test-classes" >/dev/null
done
APP_RES=(); [ -d "$SRC/res" ] && APP_RES=(-S "$SRC/res")
ASSETS=(); [ -d "$SRC/assets" ] && ASSETS=(-A "$SRC/assets")
EXTRA=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$SRC/AndroidManifest.xml" "${APP_RES[@]}" "${S[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$OUT/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$SRC/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
