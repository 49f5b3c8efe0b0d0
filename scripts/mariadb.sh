#!/usr/bin/env bash
# Installs Debian's MariaDB when it is missing, starts it and creates the database and user that
# the tests and the README's example use.
set -euo pipefail
export PATH="$PATH:/usr/sbin:/sbin"
if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start >/dev/null
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS uuiddatabase;
CREATE USER IF NOT EXISTS 'uuiddatabase'@'localhost' IDENTIFIED BY 'uuiddatabase';
GRANT ALL ON uuiddatabase.* TO 'uuiddatabase'@'localhost';
SQL
