#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the Android libraries (AARs, fetched without their Gradle
# metadata) on the class path in target/classes, and builds the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target/android
mkdir -p $T target/classes
if [ ! -f $T/cp.txt ]; then
  deps=""
  while read -r g as v type; do
    for a in ${as//,/ }; do
      deps+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${type:-aar}</type>"
      deps+="<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
  done <<'LIBS'
androidx.activity activity,activity-compose 1.9.3
androidx.annotation annotation-experimental 1.4.1
androidx.annotation annotation-jvm 1.8.1 jar
androidx.appcompat appcompat-resources 1.6.1
androidx.arch.core core-common 2.2.0 jar
androidx.arch.core core-runtime 2.2.0
androidx.collection collection-jvm 1.4.4 jar
androidx.compose.animation animation-android,animation-core-android 1.7.6
androidx.compose.foundation foundation-android,foundation-layout-android 1.7.6
androidx.compose.material material-icons-core-android,material-icons-extended-android,material-ripple-android 1.7.6
androidx.compose.material3 material3-android 1.3.1
androidx.compose.runtime runtime-android,runtime-saveable-android 1.7.6
androidx.compose.ui ui-android,ui-geometry-android,ui-graphics-android,ui-text-android,ui-unit-android,ui-util-android,ui-test-android,ui-test-junit4-android 1.7.6
androidx.concurrent concurrent-futures 1.1.0 jar
androidx.core core 1.13.1
androidx.core core-ktx 1.13.0
androidx.customview customview-poolingcontainer 1.0.0
androidx.emoji2 emoji2 1.3.0
androidx.exifinterface exifinterface 1.3.7
androidx.graphics graphics-path 1.0.1
androidx.interpolator interpolator 1.0.0
androidx.lifecycle lifecycle-common-jvm 2.8.7 jar
androidx.lifecycle lifecycle-livedata-core,lifecycle-process,lifecycle-runtime-android,lifecycle-runtime-compose-android,lifecycle-viewmodel-android,lifecycle-viewmodel-compose-android,lifecycle-viewmodel-savedstate 2.8.7
androidx.savedstate savedstate 1.2.1
androidx.startup startup-runtime 1.1.1
androidx.test annotation 1.0.1
androidx.test core 1.5.0
androidx.test monitor 1.8.0
androidx.test.espresso espresso-core,espresso-idling-resource 3.5.0
androidx.test.ext junit 1.1.5
androidx.test.services storage 1.4.2
androidx.tracing tracing 1.1.0
androidx.vectordrawable vectordrawable,vectordrawable-animated 1.1.0
androidx.versionedparcelable versionedparcelable 1.1.1
com.android.volley volley 1.2.1
com.google.accompanist accompanist-drawablepainter 0.32.0
com.google.code.findbugs jsr305 2.0.2 jar
com.google.guava listenablefuture 1.0 jar
com.squareup.okhttp3 okhttp 4.12.0 jar
com.squareup.okio okio-jvm 3.9.0 jar
io.coil-kt coil,coil-base,coil-compose,coil-compose-base 2.7.0
javax.inject javax.inject 1 jar
org.hamcrest hamcrest-library 1.3 jar
org.jetbrains.kotlinx kotlinx-coroutines-test-jvm 1.9.0 jar
LIBS
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>$deps</dependencies></project>" > $T/pom.xml
  mvn -B -q -f $T/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:build-classpath -Dmdep.outputFile=$PWD/$T/cp.new
  rm -rf $T/aar
  for f in $(tr : ' ' < $T/cp.new); do
    if [[ $f == *.aar ]]; then
      d=$T/aar/$(basename $f .aar)
      mkdir -p $d && unzip -qo $f -d $d
      set -- $d/classes.jar $d/libs/*.jar
    else
      set -- $f
    fi
    for j; do [ -f $j ] && unzip -qo $j -d target/classes -x module-info.class 'META-INF/versions/*'; done
  done
  mv $T/cp.new $T/cp.txt
fi
if [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer $T/resources.apk 2>/dev/null)" ] || [ ! -f $T/resources.apk ]; then
  rm -rf $T/res $T/gen
  mkdir -p $T/res $T/gen
  pkgs="" dirs=""
  for d in $T/aar/*/; do
    [ -d $d/res ] || continue
    r=$T/res/$(basename $d)
    cp -r $d/res $r
    find $r -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    pkgs+=:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
    dirs+=" -S $r"
  done
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res $dirs -J $T/gen -F $T/resources.apk --extra-packages ${pkgs#:}
  rm $T/gen/com/android/garmincourses/R.java
  javac -nowarn -d target/classes $(find $T/gen -name R.java)
fi
