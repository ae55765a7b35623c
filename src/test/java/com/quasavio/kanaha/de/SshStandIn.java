package com.quasavio.kanaha.de;

import java.io.File;

import hosts.SshHost;

import com.quasavio.kanaha.util.XmlSetting;

/**
 * The SSH stand-in (stubs/hosts/SshHost) for the tests: started once per
 * test run on a free port of 127.0.0.1, in the directory whose bin/ the
 * deployment engine's ssh settings (config/deployment-engine.xml) name, so
 * the SSH plug-ins' ssh and scp reach it at any host name; its user is the
 * one of those settings.
 */
public final class SshStandIn {

    /** the user of the deployment engine's ssh settings, also its password */
    public static final String USER = "thinkcontrol";

    private static SshHost host;

    private SshStandIn() {
    }

    /**
     * @return the running stand-in
     */
    public static synchronized SshHost start() throws Exception {
        if (host == null) {
            String bin = XmlSetting.getDeploymentEngineConfig().getChild("ssh").getChildTextTrim("utilities-path");
            host = new SshHost(new File(bin).getParentFile(), new String[] {USER + ":" + USER});
            host.start(0);
        }
        return host;
    }
}
