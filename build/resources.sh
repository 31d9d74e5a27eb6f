#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin
# copied into target/aars, compiles the app's and the libraries' resources with Debian's aapt,
# tells Robolectric where they are, and makes the stub feed server's HTTPS key and hosts file.
# Usage: build/resources.sh STOREPASS   (run from the project's root)
set -euo pipefail
root=$(pwd)
t=$root/target
storepass=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools"
rm -rf "$t/aar"

resdirs=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$t/classes"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] || continue
  # aapt 1 reads resources of API 29 at most.
  find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v([3-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/(<attr\s+)format="[^"]*"\s+(name="android:[^"]*")/$1$2/g;
    s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g;
    s/<attr name="android:lStar"\s*\/>/<attr format="float" name="android_lStar"\/>/g;
    s/"\@id\//"\@+id\//g;
    s/<dimen name="([^"]*)">(-?[0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
    s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{
      my ($open, $body, $close) = ($1, $2, $3); my %seen;
      $body =~ s/(\s*<attr name="([^"]+)"\s*\/>)/$seen{$2}++ ? "" : $1/ge;
      "$open$body$close"
    }gse;'
  resdirs+=(-S "$dir/res")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com\.dorlalin\.livetvapps$' | paste -sd: -)
rm -rf "$t/generated-sources/aapt"
mkdir -p "$t/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${resdirs[@]}" -I "$framework" --extra-packages "$extra" \
  -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
# The app's own R.java is the one in src/main/java.
rm -f "$t/generated-sources/aapt/com/dorlalin/livetvapps/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.dorlalin.livetvapps
EOF

# The sports feed's fixed host name resolves to this machine, where the stub server answers.
printf '127.0.0.1 localhost sports-feed.example\n::1 localhost\n' > "$t/hosts"
if [ ! -f "$t/feed.p12" ]; then
  keytool -genkeypair -keystore "$t/feed.p12" -storetype PKCS12 -storepass "$storepass" \
    -alias feed -keyalg RSA -keysize 2048 -validity 30 \
    -dname CN=sports-feed.example -ext SAN=dns:sports-feed.example >/dev/null 2>&1
fi
