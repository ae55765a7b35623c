#!/bin/sh
# Stand-in for create_pwd_cred.sh of a managed system of the SSH stand-in (stubs/hosts/SshHost puts this folder on its
# commands' PATH), which sap.PasswordCredentialsCreate runs through Device.ExecuteCommand:
# "create_pwd_cred.sh -U <user> -P <password> -EP <crypt(3) of the password> [-E <enable password>] [-F <key
# fingerprint>]" sets the password (the crypt) of the user's account of /etc/passwd, on the stand-in its etc/passwd,
# and makes the account (home <homes>/<user>, shell /bin/sh) when there is none.
. "$(dirname "$0")/credentials"
[ -n "$user" ] && [ -n "$password" ] && [ -n "$crypt" ] || fail "usage: create_pwd_cred.sh -U <user> -P <password> -EP <crypt> [-E <enable password>] [-F <key fingerprint>]"
if grep -q "^$user:" /etc/passwd; then
  account "$user" "$user" "$crypt"
else
  awk -F: -v entry="$user:$crypt" -v home="$(dirname "$HOME")/$user" '$3 < 65534 && $3 >= id { id = $3 + 1 }
    END { print entry ":" id ":" id "::" home ":/bin/sh" }' /etc/passwd >> /etc/passwd
fi
