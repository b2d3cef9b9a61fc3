#!/bin/bash
# Builds the MIDlet, serves the feeds from a folder (default stubs/feeds) on port 8099
# and opens the MicroEmulator window; the feed server stops when the window closes.
set -euo pipefail
cd "$(dirname "$0")"
FEEDS="${1:-stubs/feeds}"
PORT=8099
mvn -q compile
java -cp target/classes FeedServer "$PORT" "$FEEDS" &
FEED_PID=$!
trap 'kill "$FEED_PID" 2>/dev/null || true' EXIT
mvn -q exec:exec@run -Dfeed.port="$PORT"
