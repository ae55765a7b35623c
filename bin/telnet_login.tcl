# The telnet log-in that telnet_execute.exp and the telnet RSA credential scripts (rsa_cred.tcl) share.
# telnet_login spawns telnet (from the PATH) to the host's port, without echo, output and time limit, answers the
# prompts for the user name and the password and returns at the first prompt after them (a line ending in #, > or $,
# the pattern of $prompt), its session the current one. When the log-in is refused (the user name is asked again) or
# the connection ends before, it writes a line on the standard error and exits 1.

proc telnet_login {host port user password} {
    global prompt timeout stty_init spawn_id argv0
    set prompt {[#>$] ?$}
    set timeout -1
    set stty_init "-echo -onlcr"
    log_user 0
    spawn -noecho telnet $host $port
    set tries 0
    expect {
        -re "(sername|ogin): ?$" {
            if {[incr tries] > 1} {
                puts stderr "[file tail $argv0]: $user@$host:$port refused the log-in"
                exit 1
            }
            send -- "$user\r"
            exp_continue
        }
        -re "assword: ?$" { send -- "$password\r"; exp_continue }
        -re $prompt {}
        eof { puts stderr [string trim $expect_out(buffer)]; exit 1 }
    }
}
