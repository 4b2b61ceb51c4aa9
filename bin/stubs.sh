#!/usr/bin/env bash
# Builds the program and starts, in the background, the stand-ins of stubs/ for the outside servers:
# the CEP page (port 80), the NF-e API (443), the mail server (465, mail kept in run/mail) and the update
# server (127.0.0.2:443, files from run/updates). A stand-in whose port is taken (already running) just ends. The program and the tests reach them through
# -Djdk.net.hosts.file=stubs/hosts and the trust store stubs/truststore.p12 (password changeit).
# NF_TOKEN_PRODUCAO / NF_TOKEN_HOMOLOGACAO: the emitter tokens the NF-e API accepts (as in EMITENTES).
set -e
cd "$(dirname "$0")/.."
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
mkdir -p run/mail run/updates
java -cp "$CP" cep.CepServer stubs/cep/ceps.tsv 80 > run/cep.log 2>&1 &
java -cp "$CP" -Dnfapi.tokens.producao=${NF_TOKEN_PRODUCAO:-token-producao} \
	-Dnfapi.tokens.homologacao=${NF_TOKEN_HOMOLOGACAO:-token-homologacao} -Dnfapi.dados=run/nfapi nfapi.NFeApiServer > run/nfapi.log 2>&1 &
java -cp "$CP" -Dmail.dir="$PWD/run/mail" mail.MailServer > run/mail.log 2>&1 &
java -cp "$CP" update.UpdateServer run/updates 127.0.0.2 443 stubs/update/keystore.p12 changeit > run/update.log 2>&1 &
for port in 80 443 465; do
	for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.2; done
done
