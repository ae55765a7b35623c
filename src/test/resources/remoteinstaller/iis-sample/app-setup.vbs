' IIS configuration script of the sample IIS application (sample-remote-server.sql)
WScript.Echo "Sample application set up"
