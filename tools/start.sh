#!/usr/bin/env bash
# The app's start command: builds, then runs LaunchMain (the backend replacement, then the launcher activity under
# Robolectric) with this terminal's standard input, so a person can drive it (README "Start the app").
# Without input (or with -q as first argument: no commands) it prints the first screens and stops.
set -euo pipefail
cd "$(dirname "$0")/.."
# Maven would swallow standard input: it gets none
mvn -B -ntp -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test -Dmdep.excludeTypes=aar < /dev/null
interactive=true
[ "${1:-}" = "-q" ] && { interactive=false; shift; }
# further arguments (-Dname=value) go to the JVM, e.g. -Dbackend.release=1.6.0
exec java -Dlaunch.interactive=$interactive -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED "$@" \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" cn.lanvelio.minddoctor.LaunchMain
