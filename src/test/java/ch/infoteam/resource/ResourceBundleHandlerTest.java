/*
 * Checks the bundle handler's failure values, and the key-code and colour parsing of its list
 * variant, against the Sample bundle.
 */
package ch.infoteam.resource;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class ResourceBundleHandlerTest {

    @Test
    void aFontStyleNotPlainBoldOrItalicReadsAsMinusOne() {
        // Sample maps save.style to "HEAVY", which is none of plain, bold or italic, so the result
        // is -1.
        assertEquals(-1, new ResourceBundleHandler(ProPrefTest.BUNDLE).getFontStyleProperty("save.style"));
    }

    @Test
    void theIndexOfANameInAKeyNotInTheBundleIsMinusOne() {
        assertEquals(-1, new ResourceBundleHandler(ProPrefTest.BUNDLE).getStringPropertyIndex("missing", "Save", ","));
    }

    @Test
    void theListReadsKeyCodesAndColours() {
        ResourceBundleHandlerList list = new ResourceBundleHandlerList(ProPrefTest.BUNDLE);
        assertEquals(KeyEvent.VK_F5, list.getKeyCodeProperty("save.key"));
        // "0xFF8000" splits into red 255, green 128 and blue 0.
        assertEquals(new Color(0xFF, 0x80, 0x00), list.getColorProperty("save.color"));
    }
}
