/*
 * Tests ExecuteLocalCommand by putting its input variables into a ParameterStack, calling doIt or
 * undoIt directly, and reading its output variables back from the same stack. The cases cover the
 * start directory with separate standard and error output, the undo command, a nonzero exit code,
 * and a time limit whose time-out is ignored.
 */
package com.quasavio.kanaha.de.javaplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class ExecuteLocalCommandTest {

    @Test
    public void aLocalCommandRunsInItsStartDirectoryAndKeepsItsOutputs() throws Exception {
        // The path is made canonical because pwd may print the directory without the links or
        // redundant parts that java.io.tmpdir can hold.
        String directory = new File(System.getProperty("java.io.tmpdir")).getCanonicalPath();
        ParameterStack parameters = new ParameterStack();
        parameters.setVariableNewValue(ExecuteLocalCommand.START_DIRECTORY, directory);
        parameters.setVariableNewValue(ExecuteLocalCommand.COMMAND_STRING, "pwd; echo warning 1>&2");
        new ExecuteLocalCommand().doIt(parameters);
        assertEquals(directory, parameters.getVariableNewValue(ExecuteLocalCommand.RETURN_RESULT).trim());
        // Not trimmed by the test, so the error string must come back without echo's trailing
        // newline, unlike the result above.
        assertEquals("warning", parameters.getVariableNewValue(ExecuteLocalCommand.RETURN_ERROR_STRING));
        assertEquals("0", parameters.getVariableNewValue(ExecuteLocalCommand.RETURN_CODE));
    }

    @Test
    public void theUndoRunsTheUndoCommand() throws Exception {
        File file = File.createTempFile("undo", ".txt");
        // The file is created only to get a unique path, then deleted so that its existence
        // afterwards proves doIt ran the command.
        file.delete();
        ParameterStack parameters = new ParameterStack();
        parameters.setVariableNewValue(ExecuteLocalCommand.COMMAND_STRING, "echo done > " + file.getPath());
        parameters.setVariableNewValue(ExecuteLocalCommand.UNDO_COMMAND_STRING, "rm " + file.getPath());
        ExecuteLocalCommand command = new ExecuteLocalCommand();
        command.doIt(parameters);
        assertTrue(file.exists());
        // Runs on the same instance and stack as doIt, and the return code checked next is the one
        // from the undo's rm.
        command.undoIt(parameters);
        assertFalse(file.exists());
        assertEquals("0", parameters.getVariableNewValue(ExecuteLocalCommand.RETURN_CODE));
    }

    @Test
    public void anExitCodeOtherThanZeroFailsTheCommand() throws Exception {
        ParameterStack parameters = new ParameterStack();
        parameters.setVariableNewValue(ExecuteLocalCommand.COMMAND_STRING, "echo failing 1>&2; exit 3");
        try {
            new ExecuteLocalCommand().doIt(parameters);
            fail();
        } catch (DeploymentException e) {
            assertEquals(ErrorCode.deUnexpectedShellError, e.getErrorCode());
        }
        // The outputs are stored even though doIt threw.
        assertEquals("3", parameters.getVariableNewValue(ExecuteLocalCommand.RETURN_CODE));
        assertEquals("failing", parameters.getVariableNewValue(ExecuteLocalCommand.RETURN_ERROR_STRING));
    }

    @Test
    public void aCommandPastItsTimeLimitIsStoppedAndItsTimeOutIgnoredWhenAsked() throws Exception {
        ParameterStack parameters = new ParameterStack();
        parameters.setVariableNewValue(ExecuteLocalCommand.COMMAND_STRING, "echo started; sleep 5; echo late");
        // The command is stopped before "echo late", so this limit of 500 must be below the
        // 5-second sleep.
        parameters.setVariableNewValue(ExecuteLocalCommand.TIME_OUT, "500");
        // With "ignore", doIt returns normally, and the output written before the stop is kept.
        parameters.setVariableNewValue(ExecuteLocalCommand.TREAT_TIMEOUT_AS, "ignore");
        new ExecuteLocalCommand().doIt(parameters);
        assertEquals("started", parameters.getVariableNewValue(ExecuteLocalCommand.RETURN_RESULT).trim());
    }
}
