#!/usr/bin/env bash
# Stand-in for the app's backend (test support, not a product file): makes the stand-in's TLS
# certificate (one dns: SAN per host, plus localhost and 127.0.0.1) and the client trust store.
# Usage: gen-certs.sh <hosts.list> <out dir> [keytool]
# Writes <out>/server.p12 (key + cert), <out>/standin.crt (PEM), <out>/truststore.p12; password changeit.
set -euo pipefail
list=$1; out=$2; keytool=${3:-keytool}
hosts=$(grep -v '^\s*#' "$list" | awk 'NF{print $1}')
[ -n "$hosts" ] || { echo "no hosts in $list" >&2; exit 1; }
rm -rf "$out"; mkdir -p "$out"          # keytool refuses to overwrite an alias
san=$(printf 'dns:%s,' $hosts localhost); san=${san%,},ip:127.0.0.1
"$keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" \
  -ext "SAN=$san" -ext "BC=ca:false" -storetype PKCS12 -keystore "$out/server.p12" \
  -storepass changeit -keypass changeit
"$keytool" -exportcert -rfc -alias standin -keystore "$out/server.p12" -storepass changeit \
  -file "$out/standin.crt"
"$keytool" -importcert -noprompt -alias standin -file "$out/standin.crt" -storetype PKCS12 \
  -keystore "$out/truststore.p12" -storepass changeit
