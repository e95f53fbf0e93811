#!/bin/bash
# Runs a command with the content server up: PostgreSQL 15 (pgdata/, 127.0.0.1:5433) and parse-server (localhost:1337), seeded; stops both after.
# Usage: bash stubs/content-server/run.sh <command...>   (the command runs in the caller's directory; its exit code is returned)
set -u
dir=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
pgbin=/usr/lib/postgresql/15/bin
pgport=5433
pgdata=$dir/pgdata
# As root, postgres runs as the postgres user, which may not be able to enter a clone under e.g. /root.
if [ "$(id -u)" = 0 ] && ! runuser -u postgres -- test -x "$dir"; then pgdata=/tmp/selfiecamera-pgdata; fi
pglog=$pgdata.log
server_pid=
pg_started=

as_pg() {
  if [ "$(id -u)" = 0 ]; then (cd / && runuser -u postgres -- "$@"); else "$@"; fi
}

stop_all() {
  if [ -n "$server_pid" ]; then kill "$server_pid" 2>/dev/null; wait "$server_pid" 2>/dev/null; fi
  if [ -n "$pg_started" ]; then as_pg "$pgbin/pg_ctl" -D "$pgdata" -m fast -w stop > /dev/null; fi
}
trap stop_all EXIT
trap 'exit 130' INT TERM

fail() { echo "content-server: $1 (see $2)" >&2; exit 1; }

if [ ! -d "$dir/node_modules" ]; then
  (cd "$dir" && npm ci --no-audit --no-fund > "$dir/npm.log" 2>&1) || fail "npm ci failed" "$dir/npm.log"
fi

touch "$pglog"
if [ "$(id -u)" = 0 ]; then chown postgres "$pglog"; fi
if [ ! -f "$pgdata/PG_VERSION" ]; then
  mkdir -p "$pgdata"
  if [ "$(id -u)" = 0 ]; then chown postgres:postgres "$pgdata"; fi
  chmod 700 "$pgdata"
  as_pg "$pgbin/initdb" -D "$pgdata" -U postgres --auth=trust -E UTF8 > "$pglog" 2>&1 \
    || fail "initdb failed" "$pglog"
fi
as_pg "$pgbin/pg_ctl" -D "$pgdata" -l "$pglog" -w -t 60 \
  -o "-c listen_addresses=127.0.0.1 -p $pgport -c unix_socket_directories=''" start > /dev/null \
  || fail "postgres did not start" "$pglog"
pg_started=1
if [ -z "$("$pgbin/psql" -h 127.0.0.1 -p $pgport -U postgres -Atc "select 1 from pg_database where datname = 'selfiecamera'")" ]; then
  "$pgbin/createdb" -h 127.0.0.1 -p $pgport -U postgres selfiecamera || fail "createdb failed" "$pglog"
fi

(cd "$dir" && exec node server.js) > "$dir/server.log" 2>&1 &
server_pid=$!
for _ in $(seq 1 120); do
  curl -sf http://localhost:1337/parse/health > /dev/null && break
  kill -0 "$server_pid" 2>/dev/null || fail "parse-server exited" "$dir/server.log"
  sleep 0.5
done
curl -sf http://localhost:1337/parse/health > /dev/null || fail "parse-server not healthy after 60 s" "$dir/server.log"

node "$dir/seed.js" > "$dir/seed.log" 2>&1 || fail "seed failed" "$dir/seed.log"

"$@"
rc=$?
exit $rc
