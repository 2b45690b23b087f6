/*
 * Checks the layered preference store against the Sample test bundle. It covers typed reads with
 * defaults, writes to the user layer and the file they land in, and bundle names with a locale
 * suffix. The third test loads a second copy of the class in its own class loader. That way a
 * propref.properties placed first on its path configures only that copy and leaves alone the one
 * the other tests share.
 */
package ch.infoteam.resource;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProPrefTest {

    /**
     * Base name of the ListResourceBundle class Sample, shared by the other resource tests.
     */
    static final String BUNDLE = "ch.infoteam.resource.Sample";

    @Test
    void getReadsTheBundleLayerAndFallsBackToTheDefault() {
        assertEquals("Save", ProPref.get(BUNDLE, "save.text", "none"));
        assertEquals("none", ProPref.get(BUNDLE, "missing", "none"));
        assertEquals(42, ProPref.get(BUNDLE, "size", 0));
        // The bundle stores "0x1F", so an int read must accept the hexadecimal prefix and give 31.
        assertEquals(0x1F, ProPref.get(BUNDLE, "mask", 0));
        // A default comes back only when the key is absent, here 5 for "missing".
        assertEquals(5, ProPref.get(BUNDLE, "missing", 5));
    }

    @Test
    void setWritesTheUserLayerUnderUserHome() throws Exception {
        ProPref.set(ProPref.USER, "lastUnit", "Duo 600");
        assertEquals("Duo 600", ProPref.get("lastUnit", null));

        Path home = Path.of(System.getProperty("user.home"));
        // The build must point user.home at target/home, or this assertion stops the test before
        // it reads a real home folder.
        assertTrue(home.endsWith(Path.of("target", "home")), home.toString());
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(home.resolve(".propref.properties").toFile())) {
            stored.load(in);
        }
        assertEquals("Duo 600", stored.getProperty("lastUnit"));
    }

    @Test
    void aPriorityThatIsNoNumberLeavesTheOtherLayers(@TempDir Path dir) throws Exception {
        // The priority "first" is not a number, yet the user layer must still work, writing here
        // to a file inside the temporary folder.
        Files.writeString(dir.resolve("propref.properties"), "properties.module.priority=first\n"
                + "preferences.user.priority=1\npreferences.user.file=" + dir.resolve("user.properties") + "\n");
        URL classes = ProPref.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, the test's own copy of ProPref stays out, so the
        // fresh copy reads its settings from the temporary folder listed first.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL(), classes}, ClassLoader.getPlatformClassLoader())) {
            Class<?> proPref = loader.loadClass(ProPref.class.getName());
            Object user = proPref.getField("USER").get(null);
            // Reflection is needed because the freshly loaded class is not the type the test was
            // compiled against.
            proPref.getMethod("set", user.getClass(), String.class, String.class).invoke(null, user, "lastUnit", "Duo 600");
            assertEquals("Duo 600", proPref.getMethod("get", String.class, String.class).invoke(null, "lastUnit", null));
        }
        assertTrue(Files.readString(dir.resolve("user.properties")).contains("lastUnit=Duo 600"));
    }

    @Test
    void localizedBundleAppendsLanguageAndCountry() {
        assertEquals("msg_de", ProPref.localizedBundle("msg", "de"));
        assertEquals("msg_de", ProPref.localizedBundle("msg", "_de"));
        assertEquals("msg_de_CH", ProPref.localizedBundle("msg", "de_CH"));
    }
}
