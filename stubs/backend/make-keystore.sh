#!/bin/bash
# Stand-in for the app's backend servers, which can't be had: makes the key and self-signed
# certificate the stand-in serves HTTPS with, valid for every host name in the hosts file beside
# this script. The same file is the test JVM's trust store. Usage: make-keystore.sh OUT.jks
set -e
out="$1"
[ -n "$out" ] || { echo "usage: $0 OUT.jks" >&2; exit 1; }
[ -e "$out" ] && exit 0
dir="$(cd "$(dirname "$0")" && pwd)"
san=$(awk '!/^#/ && NF >= 2 { printf "dns:%s,", $2 }' "$dir/hosts")ip:127.0.0.1
mkdir -p "$(dirname "$out")"
keytool -genkeypair -keystore "$out" -storetype PKCS12 -storepass changeit -keypass changeit \
  -alias backend -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=backend.example" \
  -ext "SAN=$san" >/dev/null 2>&1
# also as a trusted entry, so the default trust manager accepts it whatever it makes of key entries
keytool -exportcert -keystore "$out" -storepass changeit -alias backend -rfc -file "$out.crt" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$out" -storepass changeit -alias backend-trust -file "$out.crt" >/dev/null 2>&1
rm -f "$out.crt"
