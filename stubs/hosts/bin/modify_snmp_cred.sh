#!/bin/sh
# Stand-in for modify_snmp_cred.sh of a managed system of the SSH stand-in (stubs/hosts/SshHost puts this folder on
# its commands' PATH), which sap.SNMPCredentialsReplace runs through Device.ExecuteCommand: "modify_snmp_cred.sh
# [-A RO|RW] -C <community>" makes the community the one of read-only access (RO, the default) or read-write access
# (RW) in the SNMP agent's configuration /etc/snmp/snmpd.conf (net-snmp's; on the stand-in its etc/snmp/snmpd.conf):
# its line "rocommunity <community>" or "rwcommunity <community>", in place of the one it had.
. "$(dirname "$0")/credentials"
case "${access:-RO}" in
  RO) keyword=rocommunity ;;
  RW) keyword=rwcommunity ;;
  *) fail "unknown access $access" ;;
esac
[ -n "$community" ] || fail "usage: modify_snmp_cred.sh [-A RO|RW] -C <community>"
mkdir -p /etc/snmp && touch /etc/snmp/snmpd.conf
lines=$(awk -v keyword=$keyword -v community="$community" '$1 == keyword { if (!done) print keyword, community; done = 1; next }
  { print } END { if (!done) print keyword, community }' /etc/snmp/snmpd.conf)
printf '%s\n' "$lines" > /etc/snmp/snmpd.conf
