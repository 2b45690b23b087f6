/*
 * Checks that the command-line parser splits named options from positional arguments, keeps a
 * quoted value containing a space as one value, and reads a number as an int.
 */
package ch.infoteam.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OptionParserTest {

    @Test
    void parsesOptionsAQuotedValueAndAPositionalArgument() {
        OptionParser op = new OptionParser("-title \"Pridavan Studio\" -count 42 photo.jpg", '-');
        assertEquals("Pridavan Studio", op.getOption("title", null));
        assertEquals(42, op.getOption("count", 0));
        assertEquals(1, op.getArgumentNumber());
        assertEquals("photo.jpg", op.getArgument(0));
    }
}
