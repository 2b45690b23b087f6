/*
 * Supplies the base entries the resource tests read: numbers as strings, one with a hex prefix,
 * and a save element with text, key names, a colour and a style.
 */
package ch.infoteam.resource;

import java.util.ListResourceBundle;

/** The test bundle "ch.infoteam.resource.Sample". */
public class Sample extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][] {
            {"size", "42"}, {"mask", "0x1F"},
            {"save.text", "Save"}, {"save.mnemonic", "VK_S"},
            {"save.key", "vk_f5"}, {"save.color", "0xFF8000"}, {"save.style", "HEAVY"},
        };
    }
}
