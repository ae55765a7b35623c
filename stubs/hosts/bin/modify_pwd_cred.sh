#!/bin/sh
# Stand-in for modify_pwd_cred.sh of a managed system of the SSH stand-in (stubs/hosts/SshHost puts this folder on its
# commands' PATH), which sap.PasswordCredentialsReplace runs through Device.ExecuteCommand:
# "modify_pwd_cred.sh [-O <old user>] -U <user> -P <password> -EP <crypt(3) of the password> [-E <enable password>]
# [-F <key fingerprint>]" renames the account of the old user (or the user's) of /etc/passwd, on the stand-in its
# etc/passwd, to the user and sets its password (the crypt); it fails when there is no such account.
. "$(dirname "$0")/credentials"
[ -n "$user" ] && [ -n "$password" ] && [ -n "$crypt" ] || fail "usage: modify_pwd_cred.sh [-O <old user>] -U <user> -P <password> -EP <crypt> [-E <enable password>] [-F <key fingerprint>]"
account "${old:-$user}" "$user" "$crypt"
