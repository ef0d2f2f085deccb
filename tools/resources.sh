#!/bin/sh
# Unpacks the AARs listed in target/aars.txt (classes into target/classes, res for aapt),
# then compiles src/main/res with them into R classes and target/resources.ap_.
set -e
T=target
mkdir -p $T/aars $T/classes $T/generated-sources/r
RES="-S src/main/res"
PKGS="cn.brimetec.chat.kit"
for aar in $(tr ':' ' ' < $T/aars.txt); do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
      rm -rf "$dir"/res/*-v3[0-9]*
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
        -e 's|<dimen name="([^"]*)">([0-9.]+)%</dimen>|<item name="\1" type="dimen" format="fraction">\2%</item>|g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -f "$dir/R.txt" ] && [ -n "$(ls "$dir/res")" ]; then
    RES="$RES -S $dir/res"
  fi
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk $ASSETS --extra-packages "$PKGS" \
  -J $T/generated-sources/r -F $T/resources.ap_
# ButterKnife's R2: the chat kit's R ids as constants under another name
kit=$T/generated-sources/r/cn/brimetec/chat/kit
sed 's/public final class R {/public final class R2 {/' $kit/R.java > $kit/R2.java
