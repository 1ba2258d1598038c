#!/usr/bin/env bash
# Links the app's resources with the resources of every unpacked AAR (Debian's aapt) and writes R.java for the
# app and for each library package.  Usage: aapt.sh <unpacked-aars-dir> <manifest> <res-dir> <gen-dir> <out.ap_>
set -euo pipefail
aars=$1 manifest=$2 res=$3 gen=$4 out=$5
args=() packages=()
for dir in "$aars"/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
done
mkdir -p "$gen" "$(dirname "$out")"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$manifest" -S "$res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$out"
