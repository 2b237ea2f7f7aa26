#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AARs that copy-dependencies put
# under target/aar, their classes into target/classes (test AARs into target/test-classes), and
# runs Debian's aapt over the app's resources and theirs: R.java and the resource apk.
set -euo pipefail
framework=$1
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/butterknife"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  [ -d "$t/aar/$scope" ] || continue
  for aar in $(find "$t/aar/$scope" -name '*.aar' | sort); do
    dir=$t/aar-x/$scope/$(basename "$(dirname "$(dirname "$aar")")")-$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF)
    done
    [ $scope = main ] && [ -d "$dir/res" ] && res+=(-S "$dir/res")
  done
done
aapt package -f -m --auto-add-overlay \
  --custom-package com.example.huangx.publicsentimentapp \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
