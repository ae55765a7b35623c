/*
 * Changes one service account's password in the places where that account is used: the LDAP
 * directory, the XML config files under tc.home, and server settings changed by running an admin
 * script under was.home. main needs exactly three arguments. It looks up the user ID in pwdNames
 * without regard to case and checks the current wasadmin password against the directory. It then
 * switches on the position it found to run a fixed sequence of helper calls. The helpers report
 * failures as KanahaSystemException. Each case catches these, prints the trace and clears success,
 * and a step that fails skips the rest of its case.
 */
package com.quasavio.tools;

import com.quasavio.kanaha.util.CryptoUtils;
import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.users.IbmDSLdapUserFactory;
import com.quasavio.users.User;
import com.quasavio.users.UserFactoryException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class PasswordChanger {

    /**
     * The position of each name matters: main's switch cases 0 to 5 use these indices, so
     * reordering or inserting names changes which update sequence an account gets.
     */
    private static final String[] pwdNames = {"root", "tioldap", "wasadmin", "tioappadmin", "tiointernal", "tiodb"};
    /**
     * Both homes are read once, at class load. Every script and config path in main is built by
     * appending to them.
     */
    private static String wasHome = System.getProperty("was.home") ;
    private static String tcHome = System.getProperty("tc.home") ;


    /**
     * Replaces the text inside the first bare <targetTag> element with newValue. It moves the
     * original file to a backup first and then writes the edited text back to the original path.
     * Read and write failures are mapped to cltFailedToLoadXML and cannotCreateFile.
     */
    private static void xmlFileUpdate( File xmlFile, String targetTag, String newValue) throws KanahaSystemException {
        String xmlString=null;

        try {
            FileInputStream fin = new FileInputStream( xmlFile ) ;
            // The buffer is sized from the file length cast to int, so the whole file is expected
            // to fit in one array.
            byte[] bt = new byte[(int)xmlFile.length()];
            fin.read( bt ) ;
            fin.read( bt ) ;
            // The bytes are decoded with the platform default charset. The rewrite encodes with
            // that same default.
            xmlString = new String( bt );
            fin.close();
        }
        catch (FileNotFoundException ex) {
            throw new KanahaSystemException( ErrorCode.cltFailedToLoadXML, "Can not find file " + xmlFile.getName(), ex ) ;
        }
        catch (IOException ex) {
            throw new KanahaSystemException( ErrorCode.cltFailedToLoadXML, "Can not read file " + xmlFile.getName(), ex ) ;
        }

        // The +2 skips the '<' and '>' of the opening tag. For "password", "<password>" is 10
        // characters, which is 8 + 2, so startIndex lands just after '>'. Only an opening tag with
        // no attributes matches.
        int startIndex = xmlString.indexOf("<" + targetTag + ">") + targetTag.length() + 2; 
        // Searching from startIndex makes the closing tag the one that follows the matched opening
        // tag.
        int endIndex = xmlString.indexOf("</" + targetTag + ">", startIndex);
        StringBuffer xmlSB = new StringBuffer(xmlString);
        xmlSB.replace(startIndex, endIndex, newValue);

        // keep the original file as a timestamped backup
        Date date = new Date();
        // The backup keeps the old content under the absolute path plus "." plus the current time
        // in milliseconds.
        File backupFile = new File(xmlFile.getAbsolutePath() + "." + date.getTime());
        xmlFile.renameTo(backupFile);

        try {
            // Opening the output stream creates a new file at the original path, which the rename
            // just freed.
            FileOutputStream fout = new FileOutputStream( xmlFile ) ;
            byte[] b = new String( xmlSB ).getBytes();
            fout.write( b ) ;
            fout.close();
        }
        catch (FileNotFoundException ex) {
            throw new KanahaSystemException( ErrorCode.cannotCreateFile, "Can not find file " + xmlFile.getName(), ex ) ;
        }
        catch (IOException ex) {
            throw new KanahaSystemException( ErrorCode.cannotCreateFile, "Can not write file " + xmlFile.getName(), ex ) ;
        }

        return;
    }

    /**
     * Builds a new directory factory on each call, and initialize must succeed before
     * updatePassword. A CryptoException from initialize becomes secCryptoException. Update
     * failures become cannotConnectToAdminServer.
     */
    private static void ldapUpdate ( String userName, String newPassword) throws KanahaSystemException {
        IbmDSLdapUserFactory userFactory = new IbmDSLdapUserFactory() ;

        try {
            userFactory.initialize() ;
        }
        catch (CryptoException ex) {
            throw new KanahaSystemException( ErrorCode.secCryptoException, "Can not encrypt password", ex ) ;
        }
        catch (KanahaSystemException ex) {
            throw ex ;
        }

        try {
            userFactory.updatePassword(userName, newPassword) ;
        } catch (UserFactoryException ex ) {
            throw new KanahaSystemException(ErrorCode.cannotConnectToAdminServer, "Can not update password in ldap", ex);
        }
    }

    private static void wasUpdate (String jaclFile, String wasPwd, String newPassword) throws KanahaSystemException {
        // The script name depends on whether os.name starts with "Win": the .bat file on Windows,
        // the .sh file otherwise.
        String wsadmin = wasHome + "/bin/wsadmin.sh";
        if (System.getProperty("os.name").startsWith("Win"))
            wsadmin = wasHome + "/bin/wsadmin.bat";

        // The script runs as "wasadmin" with the current password. The new password goes last, as
        // the argument passed to the jacl script.
        String[] cmdLn = { wsadmin, "-user", "wasadmin", "-password", wasPwd, "-f", jaclFile, newPassword };

        try {
            ProcessBuilder pb = new ProcessBuilder( cmdLn );
            // Merging stderr into stdout leaves one stream to drain. Reading it fully before
            // waitFor stops the child from blocking on a full pipe.
            pb.redirectErrorStream( true );
            Process p = pb.start();
            InputStream is = p.getInputStream();
            byte[] b = new byte[1] ;
            StringBuffer sb = new StringBuffer();
            // Reads one byte at a time until read returns -1 at end of stream, decoding each byte
            // by itself.
            while (is.read(b) > 0) {
                sb.append(new String(b));
            }
            System.out.println("output is=" + new String(sb));
            int exitCode = p.waitFor();
            // A non-zero exit code is raised as an IOException, so it ends up in the same
            // CLIServerSetFailure mapping as an I/O error.
            if (exitCode != 0)
                throw new IOException("wsadmin exited with status " + exitCode);
         }
        catch (IOException ex) {
            throw new KanahaSystemException(ErrorCode.CLIServerSetFailure, "Can not update WAS setting ", ex);
        }
        catch (InterruptedException ex) {
            throw new KanahaSystemException(ErrorCode.CLIServerSetFailure, "Can not update WAS setting ", ex);
        }
    }

    /**
     * Returns true only when findUser finds "wasadmin" with the given password. If initialize
     * throws CryptoException, the trace is printed and the method returns false.
     */
    private static boolean validateWASPwd( String wasadminPwd ) {
        boolean result = false;
        IbmDSLdapUserFactory userFactory = new IbmDSLdapUserFactory();
        try {
            userFactory.initialize();
            User wasadmin = userFactory.findUser( "wasadmin", wasadminPwd );
            if (wasadmin != null)
                result = true;
        }
        catch (CryptoException ex) {
            System.out.println("Can not initialize userFactory");
            ex.printStackTrace();
        }
        
        return result;
    }
    
    public static void main (String[] args) {

        // Any count other than three prints the usage and exits before anything is checked or
        // changed.
        if (args.length != 3) {
            System.out.println("The number of input parameter is not correct. ");
            System.out.println("It need 3 parameter: <User ID> <new Password> <Current Password for wasadmin>");
            return;
        }

        // index stays -1 when no name matches, and the switch below sends -1 to its default case.
        int index = -1;
        for (int i=0; i<pwdNames.length; i++) {
            if ( args[0].equalsIgnoreCase(pwdNames[i]) ) {
               index = i;
               break;
            }
        }

        boolean success = true;
        String userName = args[0];
        String newPwd = args[1];
        String wasPwd = args[2];

        // The check runs before any update, so a wrong current password stops the run with nothing
        // modified.
        if (!validateWASPwd(wasPwd)) {
            System.out.println("The input wasadmin password is incorrect");
            System.out.println("Please enter a valid wasadmin password");
            return;
        }

        switch (index) {
            case 0:
                System.out.println("TIO 1.2 do not use root user in LDAP, Password of LDAP root user will not be changed");
                break;

            case 1:
                try {
                    System.out.println("Password of LDAP bind will be changed");
                    // For tioldap the order is: server setting, then directory, then the encrypted
                    // value into the credentials element of user-factory.xml.
                    wasUpdate( tcHome + "/tools/ldapBindPwdUpdate.jacl", wasPwd, newPwd);
                    System.out.println("password successfully reset in was for tioldap");

                    ldapUpdate( "tioldap", newPwd );
                    System.out.println("password successfully reset in ldap for tioldap");

                    // generating crypt->pwd
                    String encryptedPwd = CryptoUtils.encrypt(newPwd); 
                    System.out.println("successfully encrypt key");

                    File userFactory = new File( tcHome + "/config/user-factory.xml" );
                    xmlFileUpdate( userFactory, "credentials", encryptedPwd); 
                    System.out.println("successfully update config file");
                }
                catch (CryptoException ex) {
                    // Only an encryption failure reaches this handler. Script and directory
                    // failures come in as KanahaSystemException below.
                    System.out.println("Can not encryt the key");
                    ex.printStackTrace();
                    success = false;
                }
                catch (KanahaSystemException ex) {
                        System.out.println("failed to update password for tioldap");
                        ex.printStackTrace();
                        success = false;
                }
                break;
                
            case 2:
                try {
                    System.out.println("Password of was admin user will be changed");
                    // For wasadmin the server script runs first, while the old password passed as
                    // wasPwd still authenticates it. The directory entry is changed after that.
                    wasUpdate( tcHome + "/tools/wasadminPwdUpdate.jacl", wasPwd, newPwd);
                    System.out.println("password successfully reset in was for wasadmin");

                    ldapUpdate( "wasadmin", newPwd );
                    System.out.println("password successfully reset in ldap for wasadmin");
                }
                catch (KanahaSystemException ex) {
                        System.out.println("failed to update password for wasadmin");
                        ex.printStackTrace();
                        success = false;
                }
                break;

            case 3:
                try {
                    System.out.println("Password of TIO Web App Admin user will be changed");
                    // tioappadmin exists only in the directory, so that is the only step.
                    ldapUpdate( "tioappadmin", newPwd );
                    System.out.println("password successfully reset in ldap for tioappadmin");
                }
                catch (KanahaSystemException ex) {
                        System.out.println("failed to update password for tioappadmin");
                        ex.printStackTrace();
                        success = false;
                }
                break;

            case 4:
                try {
                    System.out.println("Password of TIO internal user will be changed");
                    // generating crypt->pwd
                    String encryptedPwd = CryptoUtils.encrypt(newPwd); 
                    System.out.println("successfully encrypt key");

                    File userFactory = new File( tcHome + "/config/user-factory.xml" );
                    xmlFileUpdate( userFactory, "internal-password", encryptedPwd); 
                    System.out.println("successfully update config file");

                    ldapUpdate( "tiointernal", newPwd );
                    System.out.println("password successfully reset in ldap for tiointernal");

                    wasUpdate( tcHome + "/tools/jmsPwdUpdate.jacl", wasPwd, newPwd);
                    System.out.println("password successfully reset in was for tiointernal");
                }
                catch (CryptoException ex) {
                    System.out.println("Can not encryt the key");
                    ex.printStackTrace();
                    success = false;
                }
                catch (KanahaSystemException ex) {
                    System.out.println("Can not update configure xml file");
                    ex.printStackTrace();
                    success = false;
                }
                break;

            case 5:
                try {
                    System.out.println("Password of databse user will be changed");
                    // generating crypt->pwd
                    String encryptedPwd = CryptoUtils.encrypt(newPwd); 
                    System.out.println("successfully encrypt key");

                    File dcm = new File( tcHome + "/config/dcm.xml" );
                    xmlFileUpdate( dcm, "password", encryptedPwd);

                    wasUpdate( tcHome + "/tools/kulaDBPwdUpdate.jacl", wasPwd, newPwd);
                    System.out.println("password successfully reset in was for db user");
                }
                catch (CryptoException ex) {
                    System.out.println("Can not encryt the key");
                    ex.printStackTrace();
                    success = false;
                }
                catch (KanahaSystemException ex) {
                    System.out.println("Can not update database password");
                    ex.printStackTrace();
                    success = false;
                }
                break;

            default:
                // An unrecognized name is a failure, which also stops the final message from
                // reading pwdNames at index -1.
                System.out.println("Can not recognize the input user name");
                success = false;
                break;
        }
        
        // Any case that reaches here with success true left index within 0 to 5, so it indexes
        // pwdNames safely.
        if (success)
            System.out.println("Password of " + pwdNames[index] + " is successfully changed." );
    }
}
