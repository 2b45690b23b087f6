/*
 * Checks that a key name stored in the bundle turns into its key code, and that an absent key
 * gives 0.
 */
package ch.infoteam.resource;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void loadMnemonicTurnsAKeyNameIntoItsKeyCode() {
        assertEquals(KeyEvent.VK_S, Util.loadMnemonic(ProPrefTest.BUNDLE, "save.mnemonic"));
        assertEquals(0, Util.loadMnemonic(ProPrefTest.BUNDLE, "missing"));
    }
}
