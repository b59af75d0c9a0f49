#!/usr/bin/env bash
# Stops what start.sh started.
run=${SHOWVIDEO_RUN:-/tmp/showvideo-stubs}
[ -f "$run/backend.pid" ] && kill "$(cat "$run/backend.pid")" 2>/dev/null
[ -f "$run/ctl" ] && $(cat "$run/ctl") stop > /dev/null 2>&1
rm -f "$run/backend.pid"
exit 0
