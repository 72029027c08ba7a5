#!/usr/bin/env bash
# Stand-in for the app's servers, which cannot be had: starts the backend stand-in (stubs/backend,
# an HTTP proxy target on 127.0.0.1:$BACKEND_PORT, default 18080) and the chat server (Debian's
# prosody configured from stubs/prosody, on 127.0.0.1:5222), runs the given command, stops both and
# exits with the command's status. Data and logs go to stubs/backend/target/run (fresh each run).
#
# Usage: stubs/with-stubs.sh <command...>   (BACKEND_PORT=<port> for another port; NO_CHAT=1 leaves prosody out)
set -u
STUBS="$(cd "$(dirname "$0")" && pwd)"
PORT="${BACKEND_PORT:-18080}"
RUN="$STUBS/backend/target/run"
if [ $# -eq 0 ]; then
    echo "usage: $0 <command...>" >&2
    exit 2
fi

jar="$STUBS/backend/target/backend-1.jar"
if [ ! -f "$jar" ] || [ -n "$(find "$STUBS/backend/src" "$STUBS/backend/pom.xml" -newer "$jar" 2>/dev/null)" ]; then
    mvn -q -B -Dstyle.color=never -f "$STUBS/backend/pom.xml" package || { echo "with-stubs: building the backend stand-in failed" >&2; exit 1; }
fi

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
# wait_port PORT PID LOG: until PORT accepts connections, while PID lives (about 20 s at most).
wait_port() {
    for _ in $(seq 1 200); do
        listening "$1" && return 0
        kill -0 "$2" 2>/dev/null || break
        sleep 0.1
    done
    echo "with-stubs: nothing listens on 127.0.0.1:$1; log $3:" >&2
    cat "$3" >&2
    return 1
}

ports="$PORT"; [ -n "${NO_CHAT:-}" ] || ports="$ports 5222"
for p in $ports; do
    if listening "$p"; then
        echo "with-stubs: port $p is already in use (for 5222 maybe the system prosody: stop it first)" >&2
        exit 1
    fi
done

rm -rf "$RUN"
mkdir -p "$RUN/prosody" "$RUN/uploads"
pids=()
stop() {
    for p in "${pids[@]}"; do
        kill "$p" 2>/dev/null
        wait "$p" 2>/dev/null
    done
}
trap stop EXIT
trap 'exit 130' INT TERM

export PROSODY_DIR="$RUN/prosody"
cfg="$STUBS/prosody/prosody.cfg.lua"
if [ -z "${NO_CHAT:-}" ] && command -v prosody >/dev/null 2>&1; then
    prosody --config "$cfg" -F > "$RUN/prosody.out" 2>&1 &
    pids+=($!)
    wait_port 5222 $! "$RUN/prosody.out" || exit 1
else
    echo "with-stubs: running without the chat server (NO_CHAT set or prosody not installed)" >&2
    cfg=""
fi

java -cp "$STUBS/backend/target/classes:$STUBS/backend/target/lib/*" backend.Backend \
    "$PORT" "$STUBS/backend/seed.json" "$RUN/uploads" $cfg > "$RUN/backend.log" 2>&1 &
pids+=($!)
wait_port "$PORT" $! "$RUN/backend.log" || exit 1

echo "with-stubs: backend on 127.0.0.1:$PORT, chat on 127.0.0.1:5222, logs in $RUN" >&2
"$@"
status=$?
exit $status
