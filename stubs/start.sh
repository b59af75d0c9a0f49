#!/usr/bin/env bash
# Starts the servers the app talks to on this machine: Debian's ejabberd (XMPP, localhost:5222,
# multi-user chat at conference.localhost, site-wide broadcasts through mod_all_broadcast.erl) and
# the backend replacement (server/BackendServer.java, http://localhost:8088/). Logs and state in
# $SHOWVIDEO_RUN (default /tmp/showvideo-stubs).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run=${SHOWVIDEO_RUN:-/tmp/showvideo-stubs}
# the XMPP accounts and rooms start afresh, as the backend's state does
rm -rf "$run/spool"
mkdir -p "$run/logs" "$run/spool" "$run/ebin"
cp "$here/ejabberd.yml" "$run/ejabberd.yml"
erlc -o "$run/ebin" "$here/mod_all_broadcast.erl" > /dev/null 2>&1
printf 'EJABBERD_CONFIG_PATH=%s\nEJABBERD_PID_PATH=%s\nERL_OPTIONS="-pa %s"\n' "$run/ejabberd.yml" "$run/ejabberd.pid" "$run/ebin" > "$run/ejabberdctl.cfg"
chown -R ejabberd "$run"
ctl="ejabberdctl --ctl-config $run/ejabberdctl.cfg --logs $run/logs --spool $run/spool"
$ctl start
for i in $(seq 1 60); do $ctl status > /dev/null 2>&1 && break; sleep 1; done
for i in $(seq 1 30); do (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && break; sleep 1; done
echo "$ctl" > "$run/ctl"
rm -rf "$run/classes"
javac -encoding UTF-8 -nowarn -d "$run/classes" "$here"/server/*.java
areas=$(cd "$here/server" && ls *Actions.java 2>/dev/null | sed 's/\.java$//' || true)
nohup java -cp "$run/classes" -Dshowvideo.ctl="$ctl" -Dshowvideo.seed="$here/server/seed.json" BackendServer $areas \
  > "$run/backend.log" 2>&1 &
echo $! > "$run/backend.pid"
for i in $(seq 1 60); do (exec 3<>/dev/tcp/127.0.0.1/8088) 2>/dev/null && break; sleep 1; done
echo "servers up: XMPP localhost:5222, backend http://localhost:8088/ (logs in $run)"
