/*
 * Overrides only save.text; other lookups in German fall back to the base Sample bundle as its
 * parent.
 */
package ch.infoteam.resource;

import java.util.ListResourceBundle;

/** The German test bundle "ch.infoteam.resource.Sample_de". */
public class Sample_de extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][] {{"save.text", "Speichern"}};
    }
}
