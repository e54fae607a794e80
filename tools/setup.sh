#!/bin/sh
# One-time machine setup (CI runs it too): Debian's aapt 1 and Android 10's framework-res.apk.
set -e
if [ ! -x /usr/bin/aapt ] || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res
fi
