#!/usr/bin/env bash
# Starts the local MariaDB (Debian's mariadb-server) and creates the database with the schema when it is missing.
# --fresh drops the database first (the tests use it).
# Settings (same names the program reads): DB_NAME, DB_USER, DB_PASSWORD.
set -e
cd "$(dirname "$0")/.."
DB_NAME=${DB_NAME:-easy_oficina} DB_USER=${DB_USER:-easy} DB_PASSWORD=${DB_PASSWORD:-easy}
mysqladmin -uroot status >/dev/null 2>&1 || service mariadb start >/dev/null
# The server's dates (CURDATE() in the tests) follow the program's zone, America/Sao_Paulo (UTC-3).
mysql -uroot -e "SET GLOBAL time_zone = '-03:00'"
[ "$1" = --fresh ] && mysql -uroot -e "DROP DATABASE IF EXISTS $DB_NAME"
mysql -uroot -e "USE $DB_NAME" 2>/dev/null && { echo "database $DB_NAME ready"; exit 0; }
mysql -uroot <<SQL
CREATE DATABASE $DB_NAME CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON $DB_NAME.* TO '$DB_USER'@'localhost';
GRANT ALL ON $DB_NAME.* TO '$DB_USER'@'127.0.0.1';
SQL
mysql -uroot "$DB_NAME" < src/main/resources/schema.sql
echo "database $DB_NAME ready"
