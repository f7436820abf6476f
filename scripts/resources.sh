#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies on the
# class path and makes R and the binary resource apk with aapt.
# Usage: resources.sh <target dir>
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
res_args=() packages=()

# Unpacks each AAR of $1 and its jars into class folder $2; AARs with resources feed aapt.
unpack() {
  local dir=$1 classes=$2 aar name
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$dir" != "$target/aars/main" ] && [ -e "$target/aars/main/$name.aar" ] && continue
    rm -rf "$dir/$name" && mkdir -p "$dir/$name" && unzip -qo "$aar" -d "$dir/$name"
    for jar in "$dir/$name"/classes.jar "$dir/$name"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ "$dir" = "$target/aars/main" ] && [ -n "$(ls -A "$dir/$name/res" 2>/dev/null)" ]; then
      res_args+=(-S "$dir/$name/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/$name/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$target/aars/main" "$target/classes"
# Test-only AAR classes (androidx.test) go beside test-classes, where surefire does not scan for tests.
unpack "$target/aars/test" "$target/aar-test-classes"

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=,; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${res_args[@]}" -A "$root/src/main/assets" \
  -J "$gen" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.quanenia.thiefcompanionfree
PROPS

# The servers' certificate (stubs/), made once per build folder, and a trust store for the app.
stubs=$target/stubs
if [ ! -e "$stubs/truststore.p12" ]; then
  mkdir -p "$stubs"
  hosts=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }' "$root/stubs/hosts")
  keytool -genkeypair -keystore "$stubs/server.p12" -storetype PKCS12 -storepass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "san=dns:localhost${hosts}" >/dev/null 2>&1
  keytool -exportcert -keystore "$stubs/server.p12" -storepass changeit -alias server -file "$stubs/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$stubs/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias server -file "$stubs/server.cer" >/dev/null 2>&1
fi
