/*
 * Checks how a product read from JSON picks its command list for a firmware version, turns hex
 * command ids into bytes, and prints itself, and how a named command prints its id and units.
 */
package pridavan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

class Unit_Prototype_JsonTest {

    static final Unit_Prototype_Json PRODUCT = new Gson().fromJson("{\"Product_id\":60,\"Model_full_name\":\"ELB 1200\",\"Generation\":1,"
            + "\"Versioned_skyport_commands\":[{\"From_version\":\"2.0\",\"Commands\":[\"20\",\"2D\"]},"
            + "{\"From_version\":\"0.0\",\"Commands\":[\"20\"]},{\"From_version\":\"2.10\",\"Commands\":[\"20\",\"2D\",\"33\"]}]}",
            Unit_Prototype_Json.class);

    @Test
    void versionedCommandsAreTheNewestListNotAfterTheUnitsVersion() {
        // The lists are stored in the order 2.0, 0.0, 2.10, so the picks show selection by version
        // rather than by position: byte 19 reads as 1.9 and only the 0.0 list fits, while at 2.9
        // the 2.10 list is left out because minor parts compare as numbers, 10 against 9.
        assertArrayEquals(new String[] {"20"}, PRODUCT.getVersionedCommands(new FirmwareVersion((byte) 19)));
        assertArrayEquals(new String[] {"20", "2D"}, PRODUCT.getVersionedCommands(new FirmwareVersion((byte) 2, (byte) 9)));
        assertArrayEquals(new byte[] {0x20, 0x2D, 0x33}, PRODUCT.getSupportedCommands(new FirmwareVersion("2.10")));
    }

    @Test
    void commandIdsFrom80AndUnitsWithoutAListForTheVersion() {
        Unit_Prototype_Json flat = new Gson().fromJson("{\"Supported_skyport_commands\":[\"2D\",\"80\"]}", Unit_Prototype_Json.class);
        // Hex 80 becomes byte 0x80, which is negative when signed. With a null version the flat
        // list is used, while a product holding only versioned lists gives an empty array.
        assertArrayEquals(new byte[] {0x2D, (byte) 0x80}, flat.getSupportedCommands(null));
        assertArrayEquals(new byte[0], PRODUCT.getSupportedCommands(null));
        assertEquals("", new Gson().fromJson("{\"Product_id\":61}", Unit_Prototype_Json.class).toString());
    }

    @Test
    void commandAndProductPrintTheirFields() {
        Skyport_Command command = new Skyport_Command("ELSP_CMD_TRIG", "2F", new ArrayList<>(List.of(60, 75)));
        command.setCmd_id_byte();
        assertEquals("ELSP_CMD_TRIG : 47 : units 60, 75", command.toString());
        assertEquals("Product 60, ELB 1200, generation 1, from version 2.0, commands [20, 2D]\n"
                + "Product 60, ELB 1200, generation 1, from version 0.0, commands [20]\n"
                + "Product 60, ELB 1200, generation 1, from version 2.10, commands [20, 2D, 33]", PRODUCT.toString());
    }
}
