/*
 * Checks that hex text decodes and re-encodes in a round trip, reading mixed case and writing
 * upper case.
 */
package pridavan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FunctionsTest {

    @Test
    void hexConvertsBothWaysAndRefusesBadInput() {
        byte[] bytes = Functions.hexStringToByteArray("0aFf7F");
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF, 0x7F}, bytes);
        assertEquals("0AFF7F", Functions.bytesToHex(bytes));

        for (String bad : new String[] {"0G", "ABC", null}) {
            byte[] result = Functions.hexStringToByteArray(bad);
            // A null result and an empty array both count as a refusal, and the message names the
            // failing input.
            assertTrue(result == null || result.length == 0, bad);
        }
    }
}
