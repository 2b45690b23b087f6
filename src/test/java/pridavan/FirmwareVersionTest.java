/*
 * Checks that firmware versions built from dotted text, from one packed byte or from two bytes
 * report their parts, print back, and compare in order.
 */
package pridavan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FirmwareVersionTest {

    @Test
    void parsesComparesAndFormats() {
        FirmwareVersion parsed = new FirmwareVersion("2.13");
        assertEquals(2, parsed.getMaster());
        assertEquals(13, parsed.getSlave());
        assertEquals("2.13", parsed.toString());
        assertEquals("0.0", new FirmwareVersion("v2").toString());
        assertEquals("2.0", new FirmwareVersion("2.0").toString());

        // Byte 23 splits into decimal digits as 2.3, which comes before 2.13 because the minor
        // parts compare as numbers, 3 against 13.
        FirmwareVersion fromMaster = new FirmwareVersion((byte) 23);
        assertEquals("2.3", fromMaster.toString());
        assertTrue(fromMaster.isBefore(parsed));
        assertTrue(parsed.isAfter(fromMaster));
        assertFalse(fromMaster.isAfter(new FirmwareVersion("2.3")));

        assertEquals("NA", new FirmwareVersion((byte) 0xFF).toString());
        assertEquals("NA.4", new FirmwareVersion((byte) 0xFF, (byte) 4).toString());
    }
}
