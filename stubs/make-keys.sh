#!/bin/sh
# Stand-in certificate for Google Places web service / OpenWeatherMap host names: makes the
# stand-in server's PKCS12 key store and a PKCS12 trust store holding its certificate.
# Usage: make-keys.sh KEYSTORE TRUSTSTORE PASSWORD (does nothing when both files exist).
set -e
keys=$1 trust=$2 pass=$3
[ -f "$keys" ] && [ -f "$trust" ] && exit 0
keytool=keytool
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ] && keytool=$JAVA_HOME/bin/keytool
rm -f "$keys" "$trust"
mkdir -p "$(dirname "$keys")" "$(dirname "$trust")"
cert=$(mktemp)
"$keytool" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=maps.googleapis.com, O=Stand-in" \
    -ext "SAN=dns:maps.googleapis.com,dns:api.openweathermap.org,dns:openweathermap.org" \
    -storetype PKCS12 -keystore "$keys" -storepass "$pass" -keypass "$pass"
"$keytool" -exportcert -alias standin -keystore "$keys" -storepass "$pass" -file "$cert"
"$keytool" -importcert -noprompt -alias standin -file "$cert" \
    -storetype PKCS12 -keystore "$trust" -storepass "$pass"
rm -f "$cert"
