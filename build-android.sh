#!/usr/bin/env bash
# Prepares what Android's own build would: the AARs' classes on the class path, R made by Debian's
# aapt from src/main/res and the AARs' res, the resources file that Robolectric reads, and the
# stand-in servers' key and trust stores.  Usage: build-android.sh BUILD_DIR STORE_PASSWORD
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
out=$1
pass=$2
app=com.search.aroundme.placefinder
mkdir -p "$out/aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

runtime=$(tr ':' '\n' < "$out/aars-runtime.txt")
res_dirs=()
for aar in $(tr ':' '\n' < "$out/aars-test.txt"); do
    name=$(basename "$aar" .aar)
    dir="$out/aars/$name"
    dest="$out/test-classes"
    grep -qxF "$aar" <<< "$runtime" && dest="$out/classes"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 does not take three forms that newer AARs use.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
    fi
    if [ "$dest" = "$out/classes" ] && [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
    fi
done

rm -rf "$out/generated-sources/r" "$out/rtxt" && mkdir -p "$out/generated-sources/r" "$out/rtxt"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    --output-text-symbols "$out/rtxt" -F "$out/resources.ap_"

# Each library's R, with the ids that the app's R.txt gives its symbols.
for dir in "$out"/aars/*/; do
    [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$app" ] || continue
    java_dir="$out/generated-sources/r/${pkg//.//}"
    mkdir -p "$java_dir"
    awk -v pkg="$pkg" '
        NR == FNR { key = $2 " " $3; line[key] = $0; next }
        { key = $2 " " $3; if (key in line) { split(line[key], f, " "); types[$2] = types[$2] "\n" gen(line[key]) } }
        function gen(l,   f, n, v) {
            n = split(l, f, " ")
            v = l; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
            return "        public static final " f[1] " " f[3] " = " v ";"
        }
        END {
            print "package " pkg ";\npublic final class R {"
            for (t in types) print "    public static final class " t " {" types[t] "\n    }"
            print "}"
        }' "$out/rtxt/R.txt" "$dir/R.txt" > "$java_dir/R.java"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS

bash "$top/stubs/make-keys.sh" "$out/standin-keys.p12" "$out/standin-trust.p12" "$pass"
