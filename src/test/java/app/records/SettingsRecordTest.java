/*
 * Checks that two SettingsRecords built from the same arguments, nulls included, are found equal
 * through a HashSet, so hashCode agrees with equals.
 */
package app.records;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class SettingsRecordTest {
    @Test
    public void recordsWithEmptyFieldsHashAsTheyCompare() {
        SettingsRecord record = new SettingsRecord(true, false, null, 1, null, null, null, null, 2, null);
        assertTrue(new HashSet<>(Arrays.asList(record)).contains(new SettingsRecord(true, false, null, 1, null, null, null, null, 2, null)));
    }
}
