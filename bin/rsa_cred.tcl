# The part of the RSA credential scripts that they share, ssh_add_rsa_cred.exp, ssh_replace_rsa_cred.exp,
# ssh_del_rsa_cred.exp and their telnet_ twins, as sap.ChangeRSACredentialsBase runs them on the deployment engine's
# server:
#     <script> -H <host> -D <port> -U <user> -RU <user> [-ROU <old user>]
# with the password of -U on the first line of the standard input (empty for RSA credentials; there, and not on the
# command line, so that no other user sees it) and the public keys, one a line, after it. The word after an option
# is its value unless it is an option itself.
# rsa_cred_run logs in to the host's port as -U by ssh or telnet (from the PATH), runs the remote command of the
# change there (add, replace or del) and exits with the command's exit code. By ssh it logs in with the password if
# there is one, else with this user's key (255 when ssh fails); by telnet with the password (telnet_login.tcl: 1
# when the log-in is refused).

source [file join [file dirname [info script]] telnet_login.tcl]

array set option {-H "" -D 22 -U "" -RU "" -ROU ""}
for {set i 0} {$i < [llength $argv]} {incr i} {
    set name [lindex $argv $i]
    set value [lindex $argv [expr {$i + 1}]]
    if {[info exists option($name)] && ![info exists option($value)]} {
        set option($name) $value
        incr i
    }
}

# the password of the first line, then the public keys of the standard input, each quoted for the remote shell (a '
# of a key as '\'')
gets stdin option(-P)
set keys ""
foreach line [split [read stdin] "\n"] {
    if {[string trim $line] ne ""} {
        append keys " '[string map {' '\\''} [string trim $line]]'"
    }
}

# the remote command: add the keys to the authorized keys of -RU, make them its only ones after removing those of
# -ROU, or remove those of -RU
proc rsa_cred_command {change} {
    global option keys
    set write "mkdir -p .ssh && chmod 700 .ssh && printf '%s\\n'$keys"
    switch $change {
        add { return "cd ~$option(-RU) && $write >> .ssh/authorized_keys" }
        del { return "cd ~$option(-RU) && rm -f .ssh/authorized_keys" }
    }
    set remove ""
    if {$option(-ROU) ne ""} {
        set remove "(cd ~$option(-ROU) && rm -f .ssh/authorized_keys) && "
    }
    return "${remove}cd ~$option(-RU) && $write > .ssh/authorized_keys"
}

proc rsa_cred_run {protocol change} {
    global option argv0
    set status [rsa_cred_$protocol [rsa_cred_command $change]]
    if {$status != 0} {
        puts stderr "[file tail $argv0]: $protocol to $option(-U)@$option(-H):$option(-D) ended with exit code $status"
    }
    exit $status
}

proc rsa_cred_ssh {command} {
    global option
    set ssh [list ssh -p $option(-D) -l $option(-U) -o NumberOfPasswordPrompts=1]
    if {$option(-P) ne ""} {
        lappend ssh -o BatchMode=no -o PubkeyAuthentication=no
    }
    set timeout -1
    spawn -noecho {*}$ssh $option(-H) $command
    expect {
        -re "yes/no" { send "yes\r"; exp_continue }
        -re "assword: *$" { send -- "$option(-P)\r"; exp_continue }
        eof
    }
    return [lindex [wait] 3]
}

# the command's exit code comes after its output, as the shell's echo writes it; when the prompt comes back without
# it (the shell refused the command line), the shell's answer goes to the standard error and the exit code is 1
proc rsa_cred_telnet {command} {
    global option spawn_id prompt
    telnet_login $option(-H) $option(-D) $option(-U) $option(-P)
    send -- "$command; echo rsa_cred.tcl: exit code \$?\r"
    expect {
        -re "rsa_cred.tcl: exit code (\[0-9]+)" { set status $expect_out(1,string) }
        -re $prompt { puts stderr [string trim [regsub $prompt $expect_out(buffer) ""]]; set status 1 }
    }
    send "exit\r"
    expect eof
    return $status
}
