#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar, links their resources and the app's with Debian's
# aapt2 into target/resources.ap_ (which Robolectric loads), and writes R for the app and each library.
# Usage: build/resources.sh <app package>   (run from the project's root by the pom)
set -euo pipefail
pkg=$1
T=target
FW=/usr/share/android-framework-res/framework-res.apk
for tool in aapt2 unzip; do command -v $tool >/dev/null || { echo "missing $tool: apt-get install aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f $FW ] || { echo "missing $FW: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes $T/flat $T/generated-sources/r $T/aarx

# Unpack each AAR once: classes into the class path, res compiled to a flat zip.
libs=()
for scope in main test; do
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); x=$T/aarx/$name
    if [ ! -f $x/.done ] || [ "$aar" -nt $x/.done ]; then
      rm -rf $x; mkdir -p $x; unzip -qo "$aar" -d $x
      out=$T/classes; [ $scope = test ] && out=$T/test-classes
      # Kotlin finds a library's top-level functions (e.g. viewModels) through its META-INF/*.kotlin_module.
      for jar in $x/classes.jar $x/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*' && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d $out 2>/dev/null || true; }; done
      if [ -d $x/res ] && [ -n "$(ls -A $x/res)" ]; then aapt2 compile --no-crunch --dir $x/res -o $T/flat/$name.zip; fi
      touch $x/.done
    fi
    [ -f $T/flat/$name.zip ] && libs+=(-R $T/flat/$name.zip)
  done
done

# The app's resources come last, so they win.
rm -f $T/flat/app.zip
app=()
if [ -d src/main/res ]; then aapt2 compile --no-crunch --dir src/main/res -o $T/flat/app.zip; app=(-R $T/flat/app.zip); fi
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay --no-version-vectors \
  "${libs[@]}" "${app[@]}" "${assets[@]}" --java $T/generated-sources/r --output-text-symbols $T/R.txt \
  -o $T/resources.ap_

# Each library's R holds the names of its own R.txt with the app's values.
for x in $T/aarx/*/; do
  [ -f $x/R.txt ] && [ -s $x/R.txt ] || continue
  lp=$(grep -o 'package="[^"]*"' $x/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$lp" ] && [ "$lp" != "$pkg" ] || continue
  echo "$lp $x/R.txt"
done | sort | awk -v gen=$T/generated-sources/r -v appR=$T/R.txt '
  BEGIN { while ((getline l < appR) > 0) { split(l, f, " "); key = f[2] " " f[3]; val[key] = l } }
  { files[$1] = files[$1] " " $2 }
  END {
    for (p in files) {
      dir = gen "/" p; gsub(/\./, "/", dir); system("mkdir -p " dir); out = dir "/R.java"
      n = split(files[p], fl, " "); delete seen; delete byType
      for (i = 1; i <= n; i++) while ((getline l < fl[i]) > 0) {
        split(l, f, " "); key = f[2] " " f[3]
        if ((key in val) && !(key in seen)) { seen[key] = 1; byType[f[2]] = byType[f[2]] "\n" val[key] }
      }
      for (i = 1; i <= n; i++) close(fl[i])
      printf "package %s;\n\npublic final class R {\n", p > out
      for (t in byType) {
        printf "  public static final class %s {\n", t > out
        m = split(byType[t], ls, "\n")
        for (j = 1; j <= m; j++) {
          if (ls[j] == "") continue
          if (ls[j] ~ /^int\[\]/) { v = ls[j]; sub(/^[^{]*/, "", v); split(ls[j], g, " ")
            printf "    public static final int[] %s = %s;\n", g[3], v > out }
          else { split(ls[j], g, " "); printf "    public static final int %s = %s;\n", g[3], g[4] > out }
        }
        printf "  }\n" > out
      }
      printf "}\n" > out; close(out)
    }
  }'

# Robolectric (binary resources mode) reads this from the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$pkg
EOF
