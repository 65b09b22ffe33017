#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every .aar dependency to target/aars:
# unpacks each .aar, puts its classes.jar (and libs/*.jar) into target/classes, then runs Debian's aapt
# over the app's and all libraries' res/ to write R.java (app package + each library's package) and
# target/resources.ap_ (the binary resource apk that Robolectric loads, see test_config.properties).
# com.renbetix.popup gets its own R too: the popup library's classes import it.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
res=() pkgs=()
mkdir -p "$T/classes" "$T/generated-sources/r"
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
rm -rf "$T/classes/META-INF"
extra=$(printf '%s\n' com.renbetix.popup "${pkgs[@]}" | sort -u | paste -sd: -)
set -x
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
