#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in
# generate-sources, from the project's base directory).
#
#  1. Unpacks every AAR that maven-dependency-plugin:build-classpath listed in
#     target/aar-main.txt (compile/runtime scope) and target/aar-all.txt (all
#     scopes), in Maven's dependency order, under target/aar/.
#  2. Puts each AAR's classes.jar (and libs/*.jar) on the class path by
#     unzipping it into target/classes (main AARs) or target/test-classes
#     (AARs only needed by tests, e.g. androidx.test:monitor).
#  3. Merges the AARs' manifest components into target/AndroidManifest.xml
#     (ManifestMerge.java, run as a single-file Java program).
#  4. Compiles src/main/res plus every AAR's res/ with aapt (v1, Debian) into
#     target/resources.ap_ and writes R.java for the app package and every
#     AAR package (--extra-packages) into target/generated-sources/r.
#
# Usage: bash aapt-build.sh BUILD_DIR [EXTRA_R_PACKAGES]   (colon-separated packages that also get an R
#        class, e.g. app code importing com.other.module.R; may be empty)
# Needs: aapt and android-framework-res (apt-get install -y aapt android-framework-res), unzip, java.
set -euo pipefail
T=${1:-target}
APP_EXTRA_R=${2:-}

APP_MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
APP_ASSETS=src/main/assets
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null 2>&1 || { echo "aapt-build.sh: '$AAPT' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt-build.sh: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

# ':'-separated list file -> one path per line (missing file = empty list)
list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

[ -f "$APP_MANIFEST" ] || { echo "aapt-build.sh: $APP_MANIFEST missing" >&2; exit 1; }
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$APP_MANIFEST" | head -n1)
res_args=()
asset_args=()
extra_pkgs=()
if [ -n "$APP_EXTRA_R" ]; then IFS=: read -r -a extra_pkgs <<< "$APP_EXTRA_R"; fi
rtxt_files=()
lib_manifests=()
main_aars=$(list "$T/aar-main.txt")

i=0
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  i=$((i + 1))
  dir="$T/aar/$(printf '%03d' "$i")-$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if grep -qxF "$aar" <<< "$main_aars"; then dest="$T/classes"; main=1; else dest="$T/test-classes"; main=0; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ "$main" = 1 ] || continue
  [ -f "$dir/AndroidManifest.xml" ] && lib_manifests+=("$dir/AndroidManifest.xml")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # AGP-built AARs use two forms that aapt v1 rejects:
    #   <id name="x"/>                            -> <item type="id" name="x"/>
    #   <attr format="float" name="android:alpha"/> (redefines a framework attr) -> <attr name="android:alpha"/>
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$dir/res")
    rtxt_files+=("$dir/R.txt")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && ! grep -qxF "$pkg" <<< "$(printf '%s\n' "${extra_pkgs[@]:-}")"; then
      extra_pkgs+=("$pkg")
    fi
  fi
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
done < <(list "$T/aar-all.txt")

# aapt v1 resolves @id/x only if x is declared before use; AAR layouts refer to ids
# declared further down the same file. Declare every id of every AAR's R.txt up front.
ids_res="$T/aar/ids/res"
mkdir -p "$ids_res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for rtxt in "${rtxt_files[@]:-}"; do [ -f "$rtxt" ] && awk '$1 == "int" && $2 == "id" { print $3 }' "$rtxt"; done \
    | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids_res/values/ids.xml"
res_args+=(-S "$ids_res")

[ -d "$APP_RES" ] && res_args=(-S "$APP_RES" "${res_args[@]}")   # the app's res/ first: it wins over the AARs'
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS" "${asset_args[@]}")
extra=()
[ "${#extra_pkgs[@]}" -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${extra_pkgs[*]}")")

# No Gradle manifest merger: copy the AARs' providers, services, receivers and meta-data
# (ProcessLifecycleOwner's initializer, Firebase's component registrars, ...) into the app's.
JAVA=java
[ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/java" ] && JAVA="$JAVA_HOME/bin/java"
"$JAVA" "$(dirname "$0")/ManifestMerge.java" "$T/AndroidManifest.xml" "$APP_MANIFEST" "${lib_manifests[@]}"

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$T/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  "${extra[@]}" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
