#!/bin/bash
# Android resource step, run by exec-maven-plugin in generate-sources:
#   bash android-res.sh BASEDIR BUILDDIR APP_PACKAGE
# In : BUILDDIR/aars/*.aar, BUILDDIR/test-aars/*.aar  (copied there by maven-dependency-plugin)
#      BASEDIR/src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Out: BUILDDIR/classes/**               classes.jar (+ libs/*.jar) of every AAR, unpacked (javac + surefire classpath)
#      BUILDDIR/test-classes/**          classes.jar of the test AARs
#      BUILDDIR/generated-sources/aapt/  R.java for the app (aapt) and one small R.java per library package
#      BUILDDIR/aapt/resources.ap_       compiled resources + assets (what Robolectric loads)
#      BUILDDIR/test-classes/com/android/tools/test_config.properties   (tells Robolectric where they are)
# Needs: Debian packages aapt android-framework-res unzip; bash, perl, awk, GNU find.
set -euo pipefail
base=$1 out=$2 pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk        # Android 10 = API 29 framework resources
aar=$out/aar gen=$out/generated-sources/aapt work=$out/aapt
rm -rf "$aar" "$gen" "$work"
mkdir -p "$aar" "$gen" "$work/compat/res/values" "$out/classes" "$out/test-classes/com/android/tools"

for f in "$out"/test-aars/*.aar; do                           # test-only AARs (androidx.test monitor ...): classes only
  [ -f "$f" ] || continue
  unzip -q -o -p "$f" classes.jar > "$aar/t.jar" && unzip -q -o "$aar/t.jar" -d "$out/test-classes"
done

S=()
for f in "$out"/aars/*.aar; do
  d=$aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out/classes"; done
  r=$d/res
  [ -d "$r" ] || continue
  # ---- make AAR res (written for aapt2 and compileSdk 35+) acceptable to aapt 1 + API 29 framework ----
  # a) drop folders for API 30+ (values-v31, color-v31, values-v35 ...): they use framework symbols API 29 lacks
  find "$r" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  # b) aapt2 spellings that aapt 1 rejects, rewritten to the aapt 1 form of the same resource:
  #    <id name=x/> -> <item type="id" name=x/>;  styleable re-declaring format= of an android: attr;  "30%" <dimen>
  find "$r" -path '*/values*/*.xml' -exec perl -pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
      s/<dimen name="([^"]+)">([-0-9.]+%p?)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g' {} +
  #    a layout may use @id/x before the @+id/x that declares it
  find "$r" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  #    <macro> (aapt2 only; material >= 1.9): inline every @macro/name reference, drop the definitions
  if grep -qs '<macro ' "$r/values/values.xml"; then
    perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' "$r/values/values.xml" > "$d/macros.tsv"
    perl -pi -e 's/\s*<macro name="[^"]+">[^<]*<\/macro>//g' "$r/values/values.xml"
    grep -rlZ '@macro/' "$r" | xargs -0 -r perl -pi -e 'BEGIN { open M, "<", shift @ARGV; while (<M>) { chomp; ($k, $v) = split /\t/; $m{$k} = $v } }
      s{\@macro/([\w.]+)}{$m{$1} // die "undefined macro $1"}ge' "$d/macros.tsv"
  fi
  S+=(-S "$r")
done

# c) framework attributes newer than API 29 that AAR res/values (not just -v31 folders) use, e.g. core's
#    <declare-styleable name="ColorStateListItem"><attr name="android:lStar"/>.  Declared with their real public
#    ids (android.R.attr in SDK 35) in a tiny extra "android" package that aapt gets as a second -I.
cat > "$work/compat/res/values/public.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float" />
    <public type="attr" name="lStar" id="0x01010647" />
</resources>
EOF
echo '<manifest package="android"/>' > "$work/compat/AndroidManifest.xml"
aapt package -f -x -M "$work/compat/AndroidManifest.xml" -S "$work/compat/res" -F "$work/compat.apk"

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${S[@]}" "${assets[@]}" \
  -I "$fw" -I "$work/compat.apk" \
  -J "$gen" --output-text-symbols "$work" -F "$work/resources.ap_" > "$work/aapt.log" 2>&1 \
  || { grep -v 'ResourceType W' "$work/aapt.log" >&2; exit 1; }

# R for each library package: the names the AAR's R.txt lists, with the final ids from the app's R.txt
# (what AGP does; far smaller and faster to compile than aapt --extra-packages, which writes the full R per package)
n=0
for d in "$aar"/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$gen/${p//.//}"; n=$((n + 1))
  awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3; $1 = $2 = $3 = ""; v[k] = substr($0, 4); next }
    (($2 " " $3) in v) && !seen[$2 " " $3]++ { body[$2] = body[$2] "    public static final " $1 " " $3 " = " v[$2 " " $3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (t in body) print "  public static final class " t " {\n" body[t] "  }"; print "}" }
  ' "$work/R.txt" "$d/R.txt" > "$gen/${p//.//}/R.java"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=$pkg
EOF
echo "android-res: $((${#S[@]} / 2)) AAR res dirs compiled; R for $pkg + $n library packages"
