#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs that target/aars.txt lists (classes into
# target/classes, res and assets beside them), links every res folder with Debian's aapt into
# target/resources.ap_, writes both app R classes and one R per library package, and points
# Robolectric at the linked resources.
set -euo pipefail
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/assets" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi

res=() libs=() i=0
IFS=: read -r -a aars < "$T/aars.txt" || true
for aar in "${aars[@]}"; do
  d=$T/aar/$((i++))
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # What aapt v1 refuses in newer library res: <id/> tags, formats on android: attrs, forward @id refs.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && libs+=("$d")
done

aapt package -f -m --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" -A "$T/assets" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages tai.mengzhu.circle --output-text-symbols "$T"

# A library's R holds the names of its own R.txt with the values the app was linked with.
done_pkgs=" com.qonpoaa.ziaahln.glii tai.mengzhu.circle "
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case "$done_pkgs" in *" $pkg "*) continue ;; esac
  done_pkgs+="$pkg "
  out=$T/generated-sources/r/${pkg//.//}
  mkdir -p "$out"
  sort -s -k2,2 "$d/R.txt" | awk -v pkg="$pkg" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    FNR == 1 { print "package " pkg ";\npublic final class R {" }
    ($2 " " $3) in val {
      if ($2 != cur) { if (cur != "") print "}"; print "public static final class " $2 " {"; cur = $2 }
      print "public static final " $1 " " $3 " = " val[$2 " " $3] ";"
    }
    END { if (cur != "") print "}"; print "}" }' "$T/R.txt" - > "$out/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.qonpoaa.ziaahln.glii
EOF
