/*
 * Feeds raw JSON strings to the renew-reminder parser and checks the response info it builds. A
 * success answer carries its message inside a data object, while a failure answer carries
 * error_message at the top level. Input that is not JSON, or a success answer that lacks its data
 * object, gives a null result rather than an exception.
 */
package com.lanneno.agency.best.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The renew-reminder answer: the server's message on success, its error otherwise, nothing for a broken answer. */
@RunWith(RobolectricTestRunner.class)
public class BestAddRenewReminderParserTest {

    @Test
    public void successAndErrorAnswers() {
        // The parser takes the whole body in its constructor, and getParsedData returns the built
        // info.
        BestAddRenewReminderResponseInfo ok = new BestAddRenewReminderParser(
                "{\"status\":\"success\",\"data\":{\"message\":\"Reminder set\"}}").getParsedData();
        assertEquals("Reminder set", ok.getSuccessMessage());
        // Only one of the two messages is filled for any answer, so the other stays null.
        assertNull(ok.getErrorMessage());

        BestAddRenewReminderResponseInfo failed = new BestAddRenewReminderParser(
                "{\"status\":\"failure\",\"error_message\":\"Invalid pass\"}").getParsedData();
        // The error text is read from the top-level error_message, not from a data object.
        assertEquals("Invalid pass", failed.getErrorMessage());
        assertNull(failed.getSuccessMessage());
    }

    @Test
    public void brokenAnswersGiveNothing() {
        // Text that is not JSON gives a null result instead of throwing.
        assertNull(new BestAddRenewReminderParser("not json").getParsedData());
        // success without its data block
        assertNull(new BestAddRenewReminderParser("{\"status\":\"success\"}").getParsedData());
    }
}
