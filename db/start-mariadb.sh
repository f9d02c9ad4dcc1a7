#!/bin/bash
# Starts a MariaDB server for the suite on localhost:3306 with the options its SQL needs,
# creates the login temcon/temcon and the databases temcon (workstation) and temconserver (server),
# and loads src/main/resources/schema.sql into both. Usage: db/start-mariadb.sh [datadir]
set -e
dir=${1:-/tmp/temcon-mariadb}
here=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$dir" /run/mysqld
chown -R mysql:mysql "$dir" /run/mysqld 2>/dev/null || true
if [ ! -d "$dir/mysql" ]; then
	mariadb-install-db --no-defaults --datadir="$dir" --user=mysql --lower-case-table-names=1 > "$dir.install.log" 2>&1
fi
mariadbd --no-defaults --datadir="$dir" --user=mysql --port=3306 --bind-address=127.0.0.1 \
	--socket=/run/mysqld/mysqld.sock --lower-case-table-names=1 --default-storage-engine=MyISAM \
	--character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci > "$dir.log" 2>&1 &
for i in $(seq 1 60); do
	mariadb -uroot --socket=/run/mysqld/mysqld.sock -e 'select 1' > /dev/null 2>&1 && break
	sleep 1
done
mariadb -uroot --socket=/run/mysqld/mysqld.sock -e "create database if not exists temcon;
	create database if not exists temconserver;
	create user if not exists 'temcon'@'localhost' identified by 'temcon';
	create user if not exists 'temcon'@'127.0.0.1' identified by 'temcon';
	grant all on *.* to 'temcon'@'localhost'; grant all on *.* to 'temcon'@'127.0.0.1';"
for db in temcon temconserver; do
	mariadb -uroot --socket=/run/mysqld/mysqld.sock $db < "$here/src/main/resources/schema.sql"
done
echo "MariaDB ready on localhost:3306 (data in $dir)"
