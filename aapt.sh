#!/bin/sh
# Unpacks each AAR into target/aar, puts its classes beside the app's, and links the app's and the
# libraries' resources once with Debian's aapt (R for the app and for every library package).
set -e
cd "$(dirname "$0")"
T=${1:-target}; mkdir -p $T/aar $T/classes $T/generated-sources/r
S=""; P=""
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  if [ ! -d $T/aar/$n ]; then
    unzip -q -o "$f" -d $T/aar/$n
    [ -f $T/aar/$n/classes.jar ] && unzip -q -o $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*' || [ $? = 11 ]
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml)
  case $pkg in android.support.*|android.arch.*) continue;; esac
  [ -d $T/aar/$n/res ] && S="$S -S $T/aar/$n/res"
  P="$P:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "${P#:}" -F $T/resources.ap_
