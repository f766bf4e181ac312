#!/usr/bin/env bash
# Build step run by Maven (antrun): unzips each AAR's classes into the class folders, then has
# aapt make R (for this app and each AAR's package) and the resource apk that Robolectric reads.
set -e
framework_res=${1:-/usr/share/android-framework-res/framework-res.apk}
aar=target/aar
res=() packages=()
for kind in main test; do
  dest=target/classes; [ "$kind" = test ] && dest=target/test-classes
  for file in "$aar/$kind"/*.aar; do
    [ "$kind" = test ] && [ -f "$aar/main/$(basename "$file")" ] && continue
    dir=$aar/x/$(basename "$file" .aar)
    mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ "$kind" = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework_res" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
