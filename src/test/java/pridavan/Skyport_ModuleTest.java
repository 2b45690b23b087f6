/*
 * Checks that importing a JSON unit catalogue from a local file fills the static product and
 * command maps of Skyport_Module, which the assertions then read directly. The catalogue text is
 * first written to a temporary file, so the import reads a real path on disk.
 */
package pridavan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Skyport_ModuleTest {

    static final String CATALOGUE = "{\"Units\":["
            + "{\"Product_id\":8,\"Model_full_name\":\"Compact 400\",\"Unit_category\":1,"
            + "\"Versioned_skyport_commands\":[{\"From_version\":\"0.0\",\"Commands\":[\"00\",\"03\"]},"
            + "{\"From_version\":\"2.1\",\"Commands\":[\"00\",\"03\",\"2A\"]}]},"
            + "{\"Product_id\":40,\"Model_full_name\":\"Video Light\",\"Unit_category\":4,"
            + "\"Versioned_skyport_commands\":[{\"From_version\":\"1.0\",\"Commands\":[\"08\"]}]}],"
            + "\"Skyport_commands\":{\"ELSP_CMD_AUDIO\":\"00\",\"ELSP_CMD_MOD_PERCENTAGE\":\"08\",\"ELSP_CMD_SCAN_UNIT\":\"2A\"}}";

    @Test
    void importsCatalogueFromLocalFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("units_features.json");
        Files.write(file, CATALOGUE.getBytes(StandardCharsets.UTF_8));

        // A nonzero return marks a successful import, and every lookup below depends on this call
        // having filled the shared static maps.
        assertNotEquals(0, Skyport_Module.import_config_files(file.toString()));

        assertEquals("Compact 400", Skyport_Module.pridavan_units_prototypes.get(8).getModel_full_name());
        assertEquals(4, Skyport_Module.pridavan_units_prototypes.get(40).getUnit_category());
        assertEquals("2.1", Skyport_Module.pridavan_units_prototypes.get(8).Versioned_skyport_commands[1].From_version);
        Skyport_Command scan = Skyport_Module.skyport_commands.get("ELSP_CMD_SCAN_UNIT");
        assertEquals(0x2A, scan.getCmd_id_byte());
        // Command 2A appears only in product 8's list from version 2.1 onward, so only unit 8 is
        // expected to support it; likewise 08 appears only under product 40.
        assertEquals(java.util.List.of(8), scan.getUnits_supporting());
        assertEquals(java.util.List.of(40), Skyport_Module.skyport_commands.get("ELSP_CMD_MOD_PERCENTAGE").getUnits_supporting());
    }

    @Test
    void unreadableCatalogueWithoutNetworkOrCopyGivesZero(@TempDir Path dir) {
        assertEquals(0, Skyport_Module.import_config_files(dir.resolve("missing.json").toString()));
    }
}
