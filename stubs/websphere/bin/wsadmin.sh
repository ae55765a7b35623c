#!/bin/sh
# Stand-in of WebSphere's wsadmin (${was.home}/bin/wsadmin.sh), which runs a Jacl script against the application
# server: it runs nothing and reports what it was asked, the script and its arguments (the password it is given
# is not shown). Usage as PasswordChanger calls it: wsadmin.sh -user <user> -password <password> -f <script> <args>
user=; script=
while [ $# -gt 0 ]; do
  case "$1" in
    -user) user=$2; shift 2 ;;
    -password) shift 2 ;;
    -f) script=$2; shift 2 ;;
    *) break ;;
  esac
done
if [ ! -f "$script" ]; then
  echo "wsadmin (stand-in): script $script not found"
  exit 1
fi
echo "wsadmin (stand-in): as $user, would run $script with $# argument(s)"
