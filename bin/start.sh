#!/usr/bin/env bash
# Starts the program against the local MariaDB with the schema and the stand-ins of stubs/.
set -e
cd "$(dirname "$0")/.."
bin/db.sh
bin/stubs.sh
cd run
exec java -cp "../target/classes:$(cat ../target/classpath.txt)" -Duser.timezone=America/Sao_Paulo -Djdk.net.hosts.file=../stubs/hosts \
	-Djavax.net.ssl.trustStore=../stubs/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit windowApp.Main
