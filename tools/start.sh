#!/usr/bin/env bash
# The start command: builds if needed, then runs the app under Robolectric against the back-end stand-in
# (src/test/java/com/bralenia/adda/StartApp.java), printing each screen's text and saving target/screens/*.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q -B exec:exec -Dexec.executable=java -Dexec.classpathScope=test \
  "-Dexec.args=-XX:TieredStopAtLevel=1 -Drobolectric.usePreinstrumentedJars=false -Drobolectric.useRealSpinnerSelection=true -cp %classpath org.junit.runner.JUnitCore com.bralenia.adda.StartApp"
