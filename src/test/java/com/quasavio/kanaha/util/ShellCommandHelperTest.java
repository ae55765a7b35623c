package com.quasavio.kanaha.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.quasavio.kanaha.util.exception.TimeOutException;

public class ShellCommandHelperTest {

    @Test
    public void theTimeLimitFailsTheCommandUnlessItIsIgnored() throws Exception {
        try {
            new ShellCommandHelper("sleep 5", 200).execute();
            fail();
        } catch (TimeOutException e) {
            // expected
        }
        ShellCommandHelper ignored = new ShellCommandHelper("echo started; sleep 5", 500);
        ignored.setTreatTimeoutAs("ignore");
        assertEquals("started", ignored.execute().trim());
    }

    @Test
    public void theInputIsTheCommandsStandardInput() throws Exception {
        ShellCommandHelper helper = new ShellCommandHelper("tr a-z A-Z", 5000);
        helper.setInput("abc");
        assertEquals("ABC", helper.execute());
    }
}
