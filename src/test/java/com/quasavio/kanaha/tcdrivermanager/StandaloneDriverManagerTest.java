/*
 * Drives the driver manager's command line end to end, checking what it prints and what it leaves
 * in the repository and on disk. Before each test the sample folder is zipped into the drivers
 * directory, tc.drivers is pointed there, and a sample left installed by an earlier run is
 * uninstalled, so each test starts from not-installed. Every command goes through driverManager
 * and run, which swap System.out and System.err for buffers, return stdout and overwrite the
 * shared err field with stderr. A check of err therefore concerns only the latest call. Dependent
 * and cyclic packages are zips holding just an assembly file that names one dependency.
 */
package com.quasavio.kanaha.tcdrivermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.tcdrivermanager.util.InspectDeviceModel;
import com.quasavio.kanaha.tcdrivermanager.util.TraverseWorkflow;

/**
 * The driver manager's command line as a user runs it, on a drivers directory
 * under target/ holding the sample package test-sample, zipped from
 * src/test/resources/tcdriver/test-sample.
 */
public class StandaloneDriverManagerTest {

    /**
     * Relative path, resolved against the working directory the tests run in.
     */
    private static final File DRIVERS = new File("target/tcdriver-test/drivers");

    private static final String SAMPLE_WORKFLOW_ID = "700001";

    /**
     * Selects the executions triggered by the sample workflow; awaitSampleRun polls with it, and
     * the last check uses it to prove uninstall removed them.
     */
    private static final String WHERE_SAMPLE_RUNS = "TRIGGERED_BY_WORKFLOW_ID = '" + SAMPLE_WORKFLOW_ID + "'";

    /** The file the package copies: ${tc.home}/target/repository/test-sample/, tc.home being above the config. */
    private static final File COPIED = new File(System.getProperty("kanaha.config"),
        "../target/repository/test-sample/sample-setup.sh");

    /**
     * Stderr of the most recent run; it is not updated when the program throws, as the assignment
     * comes after the finally block.
     */
    private String err;

    @Before
    public void buildSamplePackage() throws Exception {
        DRIVERS.mkdirs();
        // Rebuilt on every test, so edits to the resource folder always reach the package.
        zip(new File("src/test/resources/tcdriver/test-sample"), new File(DRIVERS, "test-sample.tcdriver"));
        // Also resets the directory after aCircularDependencyIsReported switched it to the cycle
        // folder.
        System.setProperty("tc.drivers", DRIVERS.getPath());
        // Trimmed because the status is printed with a line end.
        if (driverManager(new String[] {"getDriverStatus", "test-sample"}).trim().equals("installed")) {
            driverManager(new String[] {"uninstallDriver", "test-sample"});
        }
    }

    /**
     * The sample package installs its items, device model and software, runs
     * its post-install workflow, is listed as installed with its device
     * model, is refused a second install, its workflow and device model are
     * traversed, and its uninstall removes it all again.
     */
    @Test(timeout = 60000)
    public void theSamplePackageIsInstalledListedTraversedAndUninstalled() throws Exception {
        // (?s) lets . match newlines, so the row can sit anywhere; the leading \n forces the name
        // to start a line and " +" absorbs column padding, e.g. "\ntest-sample   1.0
        // not-installed".
        assertTrue(driverManager(new String[] {"listAllStr"}).matches("(?s).*\ntest-sample +1\\.0 +not-installed.*"));

        assertTrue(driverManager(new String[] {"installDriver", "test-sample"})
            .indexOf("Installation successful. (Driver name:test-sample)") != -1);
        String drivers = driverManager(new String[] {"listAllStr"});
        // "not-installed" cannot match here, since the pattern needs spaces directly before
        // "installed".
        assertTrue(drivers.matches("(?s).*\ntest-sample +1\\.0 +installed .*"));
        assertEquals("a device model is no driver", -1, drivers.indexOf("Sample Switch"));
        assertEquals("installed", driverManager(new String[] {"getDriverStatus", "test-sample"}).trim());
        assertTrue(driverManager(new String[] {"listInstalledDeviceModels"}).matches("(?s).*\nSample Switch +test-sample.*"));
        assertTrue(COPIED.isFile());
        // The post-install workflow finishes after installDriver returns, so its request is read
        // only once awaitSampleRun sees it done.
        Request postInstall = Request.retrieve(awaitSampleRun().getTriggeredByRequestId());
        assertTrue(postInstall.getErrorMessage(), postInstall.isSuccessful());
        assertEquals("Hello installer", postInstall.getStringRequestOutputVariableValue("Message"));

        // The refusal is printed on stderr, so stdout is ignored and err is checked.
        driverManager(new String[] {"installDriver", "test-sample"});
        assertTrue(err, err.indexOf("Driver status must be 'not-installed'") != -1);

        String tree = run(new Runnable() {
            public void run() {
                TraverseWorkflow.main(new String[] {SAMPLE_WORKFLOW_ID});
            }
        });
        // Each nesting level of the traversal adds two spaces of indent.
        assertTrue(tree, tree.indexOf("<workflow id=700001 name=\"Sample Greeting\">\n"
            + "  <uses-script name=sample-setup.sh (from workflow)>\n"
            + "  <simple-command id=700011 name=\"Sample Concatenate\">\n"
            + "    <driver id=sample.Concatenate name=\"sample.Concatenate\">") != -1);
        String summary = run(new Runnable() {
            public void run() {
                InspectDeviceModel.main(new String[] {"Sample Switch"});
            }
        });
        // Name and id are separated by a tab.
        assertTrue(summary, summary.indexOf("1 Workflows used:\n  \"Sample Greeting\"\t700001") != -1);
        assertTrue(summary, summary.indexOf("1 DriverTypes used:\n  \"sample.Concatenate\"") != -1);

        assertTrue(driverManager(new String[] {"uninstallDriver", "test-sample"})
            .indexOf("Un-installation successful. (Driver name:test-sample)") != -1);
        assertTrue(driverManager(new String[] {"listAllStr"}).matches("(?s).*\ntest-sample +1\\.0 +not-installed.*"));
        assertEquals(-1, driverManager(new String[] {"listInstalledDeviceModels"}).indexOf("Sample Switch"));
        // Uninstall must undo every effect of the install: the copied file, the workflow and its
        // executions.
        assertFalse(COPIED.exists());
        assertNull(Workflow.retrieve(SAMPLE_WORKFLOW_ID));
        assertTrue(WorkflowExecution.retrieveAll(WHERE_SAMPLE_RUNS).isEmpty());
    }

    /**
     * A package that depends on the sample package installs it and runs its
     * post-install workflow.
     */
    @Test(timeout = 60000)
    public void aDependencyIsInstalledAndPostInstalled() throws Exception {
        // Written into DRIVERS so the manager finds test-sample beside it as the dependency.
        dependingPackage(DRIVERS, "test-dependent", "test-sample");
        try {
            assertTrue(err, driverManager(new String[] {"installDriver", "test-dependent"})
                .indexOf("Installation successful. (Driver name:test-dependent)") != -1);
            assertEquals("installed", driverManager(new String[] {"getDriverStatus", "test-sample"}).trim());
            Request postInstall = Request.retrieve(awaitSampleRun().getTriggeredByRequestId());
            assertEquals("Hello installer", postInstall.getStringRequestOutputVariableValue("Message"));
        } finally {
            // Removed so later listings do not include it; the sample it pulled in is uninstalled
            // by the next @Before.
            driverManager(new String[] {"uninstallDriver", "test-dependent"});
            new File(DRIVERS, "test-dependent.tcdriver").delete();
        }
    }

    /**
     * Two packages that depend on each other are refused, the cycle named.
     */
    @Test
    public void aCircularDependencyIsReported() throws Exception {
        // A separate folder keeps the cyclic packages out of DRIVERS.
        File cycle = new File("target/tcdriver-test/cycle");
        cycle.mkdirs();
        dependingPackage(cycle, "test-cycle-a", "test-cycle-b");
        dependingPackage(cycle, "test-cycle-b", "test-cycle-a");
        System.setProperty("tc.drivers", cycle.getPath());

        driverManager(new String[] {"installDriver", "test-cycle-a"});
        // The cycle is named from the requested package back to itself, e.g. a->b->a.
        assertTrue(err, err.indexOf("test-cycle-a->test-cycle-b->test-cycle-a") != -1);
        assertEquals("not-installed", driverManager(new String[] {"getDriverStatus", "test-cycle-a"}).trim());
    }

    /**
     * Waits for the sample workflow's run and for the end of its request
     * (the post-install request), which records its output after the run.
     */
    private static WorkflowExecution awaitSampleRun() throws Exception {
        // Unbounded; only the callers' test timeouts stop it.
        while (true) {
            Vector runs = WorkflowExecution.retrieveAll(WHERE_SAMPLE_RUNS);
            // Needs exactly one run, that run finished and its request finished, because the
            // request's output is recorded after the run ends and checking the run alone could
            // read it too early.
            if (runs.size() == 1 && !((WorkflowExecution) runs.get(0)).getInProgressB()
                && !Request.retrieve(((WorkflowExecution) runs.get(0)).getTriggeredByRequestId()).isInProgress()) {
                return (WorkflowExecution) runs.get(0);
            }
            Thread.sleep(100);
        }
    }

    /**
     * Runs the command line, keeping what it prints on stderr in err.
     *
     * @return what it prints on stdout
     */
    private String driverManager(final String[] args) {
        return run(new Runnable() {
            public void run() {
                try {
                    StandaloneDriverManager.main(args);
                } catch (Exception e) {
                    // Runnable.run cannot throw checked exceptions, so main's are wrapped.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private String run(Runnable program) {
        // Saved so the finally block restores them even if the program throws.
        PrintStream out = System.out;
        PrintStream errStream = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read.
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            program.run();
        } finally {
            System.setOut(out);
            System.setErr(errStream);
        }
        err = errBytes.toString();
        // Windows line ends become \n so the callers' patterns match on any platform.
        return outBytes.toString().replaceAll("\r\n", "\n");
    }

    private static void dependingPackage(File dir, String name, String dependency) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name + ".tcdriver")));
        try {
            // The package's only entry, declaring name, version 1.0 and one dependency.
            zip.putNextEntry(new ZipEntry(DriverAssembly.ASSEMBLY_FILE_NAME));
            zip.write(("<tc-driver><driver-name>" + name + "</driver-name><version>1.0</version><dependencies>"
                + "<dependency name=\"" + dependency + "\"/></dependencies></tc-driver>").getBytes("UTF-8"));
        } finally {
            zip.close();
        }
    }

    /**
     * Zips the files under the folder, by their paths relative to it.
     */
    private static void zip(File folder, File zipFile) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            addEntries(zip, folder, "");
        } finally {
            zip.close();
        }
    }

    private static void addEntries(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // The prefix grows by one folder per level, so a file b.xml in subfolder x becomes
                // entry "x/b.xml".
                addEntries(zip, files[i], prefix + files[i].getName() + "/");
                continue;
            }
            zip.putNextEntry(new ZipEntry(prefix + files[i].getName()));
            InputStream in = new FileInputStream(files[i]);
            try {
                byte[] buffer = new byte[4096];
                // Writes only the bytes actually read, stopping at -1 at end of file.
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    zip.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }
    }
}
