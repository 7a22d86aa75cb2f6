#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after the AARs are copied to target/aar/<scope>/.
# 1. Unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (test scope: target/test-classes).
# 2. One aapt run makes R for the app and for every AAR's package, and the resources apk
#    target/app.ap_ that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"

T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-x"

res_args=()
packages=()
for scope_dir in "$T"/aar/*/; do
    [ -d "$scope_dir" ] || continue
    scope=$(basename "$scope_dir")
    out="$T/classes"
    [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$scope_dir"*.aar; do
        [ -e "$aar" ] || continue
        x="$T/aar-x/$(basename "$aar" .aar)"
        if [ ! -d "$x" ]; then
            mkdir -p "$x"
            unzip -qo "$aar" -d "$x"
            # Debian's aapt is older than aapt2 and rejects the <id name=...> shorthand
            if [ -d "$x/res" ]; then
                find "$x/res" -path '*/values*' -name '*.xml' -exec \
                    sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
            fi
        fi
        [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
        for jar in "$x"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        [ "$scope" = test ] && continue
        if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
            res_args+=(-S "$x/res")
        fi
        pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$pkg" ] && packages+=("$pkg")
    done
done

# the Tuya SDK's default panel code in the tree (com.tuya.smart.androiddefaultpanel) reads its resources through
# an R of its own package; they are in src/main/res
packages+=(com.tuya.smart.androiddefaultpanel)
extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${extra[@]}" -I "$FRAMEWORK" "${assets[@]}" \
    -J "$T/generated-sources/r" -F "$T/app.ap_"

# the next build copies the AARs afresh, so that an AAR that Maven no longer picks is not used
rm -rf "$T/aar"
