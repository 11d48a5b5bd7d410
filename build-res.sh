#!/bin/bash
# AAR classes into target/classes; R and the resource apk by aapt; the stand-in libtk.
set -e
T=target; res=; pkgs=
for d in $T/aar/*/; do
  n=$(basename $d); x=$T/x/$n; mkdir -p $x; unzip -qo $d*.aar -d $x
  for j in $x/classes.jar $x/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes -x 'META-INF/*'; done
  if [ -d $x/res ]; then
    find $x/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/"@id\//"@+id\//g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' {} +
    res="$res -S $x/res"
  fi
  [ -s $x/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)"
done
mkdir -p $T/gen $T/lib
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res -J $T/gen --custom-package brarovel.ai.aiart.aiartgenratos --extra-packages ${pkgs#:} -F $T/resources.ap_
gcc -shared -fPIC -I$1/include -I$1/include/linux stubs/tk.c -o $T/lib/libtk.so
