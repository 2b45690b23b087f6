/*
 * Checks that an element's text and mnemonic come from its .text and .mnemonic keys, with the
 * German bundle overriding only the text.
 */
package ch.infoteam.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class PropI18NTest {

    static final String BUNDLE = "ch.infoteam.resource.Sample";

    @Test
    void readsTextAndMnemonicOfAnElement() {
        assertEquals("Save", new PropI18N(BUNDLE).getText("save"));
        assertEquals("Speichern", new PropI18N(BUNDLE, "de").getText("save"));
        assertEquals(KeyEvent.VK_S, new PropI18N(BUNDLE, "de").getMnemonic("save"));
    }
}
