#!/usr/bin/env bash
# Builds and runs the tests: a fresh database with the schema, the stand-ins of stubs/, a virtual display for
# Swing, then Maven.
set -e
cd "$(dirname "$0")/.."
bin/db.sh --fresh
bin/stubs.sh
if [ -z "$DISPLAY" ]; then
	Xvfb :99 -screen 0 1366x768x24 >/dev/null 2>&1 &
	export DISPLAY=:99
	sleep 1
fi
mvn -B test "$@"
