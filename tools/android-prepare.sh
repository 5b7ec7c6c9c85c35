#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources). Needs bash, unzip, perl, javac and the Debian
# packages aapt + android-framework-res.
#  1. unpack every .aar listed by dependency:build-classpath (target/aars-{main,test}.txt);
#     classes.jar + libs/*.jar -> target/classes (main) or target/test-classes (test)
#  2. rewrite app + library res/ (copies) so aapt v1 + the API 29 framework-res.apk accept them
#  3. aapt: all res -> target/resources.ap_ (Robolectric binary resources) + the app's R.java
#  4. every library package gets an R class whose nested classes extend the app's R classes
#     (same ids, inherited static fields); all R classes are javac'd into target/classes
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
W=$TARGET/android
APK=$TARGET/resources.ap_

# ---- 0. sources: src/main/java less the pom's build.excludes -> target/main-java (always fresh) ----
SRC_OUT=$TARGET/main-java
rm -rf "$SRC_OUT" && mkdir -p "$SRC_OUT" && cp -rp "$BASEDIR/src/main/java/." "$SRC_OUT/"
set -f; for pat in ${BUILD_EXCLUDES:-}; do
  find "$SRC_OUT" -path "$SRC_OUT/$pat" -type f -delete
done; set +f

# up to date? (pom = dependency list, app res, manifest, this script, aar lists)
if [ -f "$APK" ] && [ -f "$TARGET/classes/.android-prepared" ] && \
   [ -z "$(find "$BASEDIR/pom.xml" "$MANIFEST" "$APP_RES" "$0" "$TARGET"/aars-*.txt -newer "$APK" -print -quit)" ]; then
  echo "android-prepare: up to date"; exit 0
fi
t0=$(date +%s)
# R ids may change: make maven-compiler-plugin recompile all Java (javac inlines R constants;
# kotlinc is non-incremental here and always recompiles)
rm -rf "$TARGET/maven-status"
rm -rf "$W" && mkdir -p "$W/aar" "$W/r-src" "$W/compat-res/values" "$TARGET/classes" "$TARGET/test-classes"
touch "$W/new-attrs.txt" "$W/res-fixes.log"

# ---- 1. unpack ---------------------------------------------------------------------------------
n=0; resdirs=("$W/app-res"); pkgs=()
cp -r "$APP_RES" "$W/app-res"
unpack() { # $1 = list file (':'-separated aar paths), $2 = classes output dir
  local aar d p j
  [ -s "$1" ] || return 0
  for aar in $(tr ':' ' ' < "$1"); do
    n=$((n+1)); d=$W/aar/$(printf '%03d' $n)-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ -s "$d/R.txt" ]; then pkgs+=("$p"); fi
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then resdirs+=("$d/res"); fi
  done
}
unpack "$TARGET/aars-main.txt" "$TARGET/classes"
unpack "$TARGET/aars-test.txt" "$TARGET/test-classes"
rm -f "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"

# ---- 2. res fixes (aapt2-only syntax, API > 29 framework references) --------------------------------
# aapt2 <macro name="x">value</macro> (material 1.14.0 has 581): collected here, inlined + removed below
find "${resdirs[@]}" -path '*/values*' -name '*.xml' -exec \
     perl -ne 'print "$1\t$2\n" if /<macro name="([^"]+)">([^<]*)<\/macro>/' {} + > "$W/macros.tsv"
# everything framework-res.apk (API 29) defines, as type/name
"$AAPT" dump resources "$FRAMEWORK_RES" \
  | sed -n 's/.* spec resource 0x[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_]*\):.*/\1/p' > "$W/android-res.txt"
find "${resdirs[@]}" -name '*.xml' -print0 | xargs -0 perl -i -pe '
  BEGIN { open(M, "<", "'"$W"'/macros.tsv");      while (<M>) { chomp; my ($k,$v) = split /\t/; $m{$k} = $v }
          open(A, "<", "'"$W"'/android-res.txt"); while (<A>) { chomp; $r{$_} = 1; $a{$1} = 1 if m{^attr/(.*)} } }
  s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;      # aapt1: no format= on android: attrs
  s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
  # android attr unknown to API 29 (android:lStar, ...): a styleable entry becomes local attr android_X, so the
  # R.styleable.*_android_X field that library code reads still exists; style items / xml attributes are dropped
  s{<attr name="android:(\w+)"\s*/>}{ $a{$1} ? $& : do { $new{$1} = 1; "<attr name=\"android_$1\"/>" } }ge;
  s{^\s*<item name="android:(\w+)">.*</item>\s*$}{ $a{$1} ? $& : do { $drop{"style item android:$1"}++; "" } }e;
  s{\sandroid:(\w+)="[^"]*"}{ $a{$1} ? $& : do { $drop{"xml attribute android:$1"}++; "" } }ge;
  # API 31+ framework colors (@android:color/system_*, dynamic color) -> grey
  s{\@android:color/(\w+)}{ $r{"color/$1"} ? $& : do { $drop{"\@android:color/<API 30+ color> -> #ff808080"}++; "#ff808080" } }ge;
  1 while s{\@macro/(\w+)}{ exists $m{$1} ? $m{$1} : "\@macro/$1" }e;    # inline macros
  s{^\s*<macro name=.*?</macro>\s*$}{};
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;            # aapt2-only <id name=""/>
  s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;   # fraction dimens
  s{="\@id/}{="\@+id/}g unless $ARGV =~ m{/values[^/]*/};            # forward @id references
  END { open(N, ">>", "'"$W"'/new-attrs.txt"); print N "$_\n" for keys %new;
        open(D, ">>", "'"$W"'/res-fixes.log"); print D "$drop{$_}\t$_\n" for sort keys %drop }
'
{ echo '<resources>'
  sort -u "$W/new-attrs.txt" | sed 's/.*/  <attr name="android_&" format="reference|string|integer|float|boolean|color|dimension|fraction"\/>/'
  echo '</resources>'; } > "$W/compat-res/values/attrs.xml"
resdirs+=("$W/compat-res")
t1=$(date +%s)

# ---- 3. aapt (first -S wins: app, then libraries consumers-before-dependencies) -------------------
args=(); for r in "${resdirs[@]}"; do args+=(-S "$r"); done
if [ -d "$BASEDIR/src/main/assets" ]; then args+=(-A "$BASEDIR/src/main/assets"); fi
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${args[@]}" -J "$W/r-src" -F "$APK.tmp"
t2=$(date +%s)

# ---- 4. R classes --------------------------------------------------------------------------------
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_R=$W/r-src/${APP_PKG//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$APP_R"   # extendable
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
pkgs+=(${EXTRA_R_PACKAGES:-})   # the app's own extra R packages (us.zoom.prism)
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  f=$W/r-src/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R { private R() {}"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t { private $t() {} }"; done
    echo "}"; } > "$f"
done
find "$W/r-src" -name '*.java' > "$W/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$TARGET/classes" @"$W/r-sources.txt"

# library R symbols (from each aar's R.txt) missing in the merged table => NoSuchFieldError risk
grep -oE 'public static (final )?int(\[\])? \w+' "$APP_R" | awk '{print $NF}' | sort -u > "$W/r-have.txt"
for d in "$W"/aar/*/; do
  if [ -s "$d/R.txt" ]; then awk '{print $3}' "$d/R.txt" | sort -u | comm -23 - "$W/r-have.txt" | sed "s#^#$(basename "$d"): #"; fi
done > "$W/r-missing.txt"
if [ -s "$W/r-missing.txt" ]; then
  echo "android-prepare: WARNING $(wc -l < "$W/r-missing.txt") library R symbols missing, see $W/r-missing.txt"
fi
mv "$APK.tmp" "$APK"; touch "$TARGET/classes/.android-prepared"
echo "android-prepare: $n aars, ${#resdirs[@]} res dirs, $(wc -l < "$W/r-sources.txt") R classes;" \
     "unpack+fix $((t1-t0))s, aapt $((t2-t1))s, R $(( $(date +%s)-t2 ))s; res fixes: $W/res-fixes.log"
