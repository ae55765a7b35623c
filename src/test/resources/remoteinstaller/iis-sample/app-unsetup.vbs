' IIS unconfiguration script of the sample IIS application (sample-remote-server.sql)
WScript.Echo "Sample application removed"
