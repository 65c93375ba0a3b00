#!/bin/bash
# Run by pom.xml in generate-sources: puts the AARs' classes on the classpath, makes R and the
# resources apk with Debian's aapt, writes Robolectric's test_config.properties and the stand-in servers' certificate.
set -e
t=$PWD/target
mkdir -p $t/aar $t/gen $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aars/*.aar; do
	d=$t/aar/$(basename $a .aar)
	unzip -qo $a -d $d
	[ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
	[ ! -d $d/res ] || res+=(-S $d/res)
	pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/res.apk --extra-packages $(IFS=:; echo "${pkgs[*]}")
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zenmedor\n' \
	$t/res.apk $PWD/src/main/AndroidManifest.xml > $t/test-classes/com/android/tools/test_config.properties
rm -f $t/stub.p12
keytool -genkeypair -alias stub -keyalg RSA -dname CN=keys.example -ext SAN=dns:keys.example,dns:images.example \
	-validity 2 -keystore $t/stub.p12 -storetype PKCS12 -storepass stubpass -keypass stubpass
