#!/bin/sh
# Stand-in for remove_pwd_cred.sh of a managed system of the SSH stand-in (stubs/hosts/SshHost puts this folder on its
# commands' PATH), which sap.PasswordCredentialsRemove runs through Device.ExecuteCommand: "remove_pwd_cred.sh -U
# <user>" locks the password of the user's account of /etc/passwd, on the stand-in its etc/passwd (the password field
# becomes "!"); it fails when there is no such account.
. "$(dirname "$0")/credentials"
[ -n "$user" ] || fail "usage: remove_pwd_cred.sh -U <user>"
account "$user" "$user" "!"
