#!/usr/bin/env bash
# Unpacks the AARs that Maven copied and runs Debian's aapt over the app's res/ and theirs:
# R classes for the app and every library package, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
for kind in main test; do
  mkdir -p "$T/aars/$kind/unpacked"
  for aar in "$T/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aars/$kind/unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../../$(basename "$aar")"); touch "$d"
    fi
  done
done
stamp="$T/aapt.stamp"
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets pom.xml build/aapt.sh -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
args=(); pkgs=()
for d in "$T"/aars/main/unpacked/*/; do
  # androidx.core repeats support-compat's resources in other formats: its R comes from theirs
  case "$d" in */androidx.*) ;; *) [ -d "$d/res" ] && args+=(-S "$d/res") ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
gen="$T/aapt-r"; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$T/boxing.ap_"
out="$T/generated-sources/r"
(cd "$gen" && find . -name '*.java') | while read -r f; do
  mkdir -p "$out/$(dirname "$f")"
  cmp -s "$gen/$f" "$out/$f" || cp "$gen/$f" "$out/$f"
done
touch "$stamp"
