# The part of ssh_add_rsa_cred.exp, ssh_replace_rsa_cred.exp and ssh_del_rsa_cred.exp that they share, as
# sap.ChangeRSACredentialsBase runs them on the deployment engine's server:
#     <script> -H <host> -D <port> -U <user> -P [<password>] -RU <user> [-ROU <old user>]
# with the public keys, one a line, on the standard input. -P is empty for RSA credentials: the word after an
# option is its value unless it is an option itself.
# rsa_cred_run logs in to the host's port as -U by ssh (from the PATH): with -P's password if there is one, else
# with this user's key; it runs the command there and exits with the command's exit code (255 when ssh fails).

array set option {-H "" -D 22 -U "" -P "" -RU "" -ROU ""}
for {set i 0} {$i < [llength $argv]} {incr i} {
    set name [lindex $argv $i]
    set value [lindex $argv [expr {$i + 1}]]
    if {[info exists option($name)] && ![info exists option($value)]} {
        set option($name) $value
        incr i
    }
}

# the public keys of the standard input, each quoted for the remote shell
set keys ""
foreach line [split [read stdin] "\n"] {
    if {[string trim $line] ne ""} {
        append keys " '[string trim $line]'"
    }
}

proc rsa_cred_run {command} {
    global option argv0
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
    set status [lindex [wait] 3]
    if {$status != 0} {
        puts stderr "[file tail $argv0]: ssh to $option(-U)@$option(-H):$option(-D) ended with exit code $status"
    }
    exit $status
}
