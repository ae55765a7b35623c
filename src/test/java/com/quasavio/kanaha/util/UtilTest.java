package com.quasavio.kanaha.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

public class UtilTest {

    @Test
    public void encryptedValueDecryptsClearValuePassesThroughAndDamagedCipherTextFails() throws Exception {
        String encrypted = CryptoUtils.encrypt("s3cret");
        assertFalse(encrypted.indexOf("s3cret") >= 0);
        assertEquals("s3cret", CryptoUtils.optionalDecrypt(encrypted));
        assertEquals("plain", CryptoUtils.optionalDecrypt("plain"));
        try {
            CryptoUtils.optionalDecrypt(encrypted.substring(0, encrypted.length() - 4));
            fail();
        } catch (CryptoException e) {
            assertEquals(ErrorCode.secCryptoException, e.getErrorCode());
        }
    }

    @Test
    public void readsTheConfigurationDirectory() {
        assertEquals(DatabaseType.DB2Database, GenericConfig.getDCMDatabaseType());
        assertTrue(XmlSetting.getConfigPrefix().startsWith("file:"));
        assertTrue(XmlSetting.getConfigPrefix().endsWith("/"));
    }

    @Test
    public void logStringsCarryCodeMessageAndCause() {
        KanahaApplicationException application = new KanahaApplicationException(ErrorCode.deCannotFindServer,
            new String[] {"web01", "no such name"});
        assertEquals("De cannot find server: web01, no such name", application.getMessage());
        assertEquals("COPKNH" + ErrorCode.deCannotFindServer.getCode() + "E De cannot find server: web01, no such name",
            application.getLogString());

        KanahaSystemException system = new KanahaSystemException(ErrorCode.dcmSqlException, "insert",
            new IllegalStateException("locked"));
        assertTrue(system.getLogString().endsWith("Dcm sql exception: insert (caused by java.lang.IllegalStateException: locked)"));
    }

    @Test
    public void pathsAreSplitAndJoined() throws Exception {
        assertEquals("/cygdrive/c/Program Files/x", PathHelper.convertToCygwinPath("C:\\Program Files\\x"));
        assertEquals("/opt/tc/run.sh", PathHelper.normalizeUnixFileName("/opt/tc", "run.sh"));
        assertEquals("/abs.sh", PathHelper.normalizeUnixFileName("/opt/tc", "/abs.sh"));
        assertEquals(null, PathHelper.getExtensionFromPath("dir.d/file"));
        assertEquals("/opt", PathHelper.getDirectoryNameFromPath("/opt/file"));
        try {
            PathHelper.normalizeUnixFileName("/opt", "dir/");
            fail();
        } catch (FileNameException e) {
            assertEquals(ErrorCode.invalidFileName, e.getErrorCode());
        }
        assertEquals("10.1.3.255", IPAddressHelper.getBroadcastIP("10.1.2.7", "255.255.254.0"));
    }
}
