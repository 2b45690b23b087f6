/*
 * Feeds a small firmware news file through the application's private import method. It checks how
 * the latest firmware for each unit family is chosen from that file. It also checks which update
 * state is reported, with and without an internet connection.
 */
package com.pridavan.software;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FirmwareNewsTest {

    /**
     * Two entries: one for family 6 at revision 2.1, and one shared by families 16 and 60 at 2.5,
     * whose notes address keeps its own scheme prefix.
     */
    static final String NEWS = "[6]\nRevision:2.1\nBootloader:1.0\nNotes:Fix\nNotes URL:notes/21.html\nFile:fw21.bin\nBoot file:bl.bin\n"
            + "[16,60]\nRevision:2.5\nBootloader:1.0\nNotes:New\nNotes URL:file:notes/25.html\nFile:fw25.bin\nBoot file:bl.bin\n";

    static void staticCall(String name, Class<?> type, Object value) throws Exception {
        // The import method and the connection flag are private statics of ApplicationMain, so
        // they are reached by reflection.
        Method method = ApplicationMain.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        method.invoke(null, value);
    }

    @Test
    void newsFileGivesLatestFirmwareOfEachFamily(@TempDir Path dir) throws Exception {
        Path news = Files.writeString(dir.resolve("firmware_news.txt"), NEWS);
        // Cleared first because the list is static and may still hold entries from an earlier
        // test.
        ApplicationMain.newest_firmwares.clear();
        staticCall("import_units_firmware", String.class, news.toUri().toString());
        staticCall("setInternet_connection", boolean.class, true);
        Context context = new Context();
        context.mUtil = new Util(context);

        assertEquals("2.1", context.mUtil.findLatestFirmware(6, 2, 0).getRevision());
        assertEquals("file:notes/25.html", context.mUtil.findLatestFirmware(60, 2, 0).getNotesURL());
        assertNull(context.mUtil.findLatestFirmware(1, 2, 0));
        // Against revision 2.5 for family 60, a unit at 2.4 gives 1 and one at 2.5 gives 2.
        assertEquals(1, context.mUtil.hasNewFirmware(60, 2, 4));
        assertEquals(2, context.mUtil.hasNewFirmware(60, 2, 5));
        assertEquals(0, context.mUtil.hasNewFirmware(1, 2, 5));

        // a unit of family 6 at 2.2 is up to date: the entry of family 16,60 is not its own
        FlashDevice unit = new FlashDevice("unit", (byte) 6, (byte) 22);
        new LayoutViewRoot().check_firmware_updates(unit);
        assertEquals(2, unit.isNew_firmware_available());

        staticCall("setInternet_connection", boolean.class, false);
        // Without a connection, no update is reported, even for the older 2.4.
        assertEquals(0, context.mUtil.hasNewFirmware(60, 2, 4));
    }
}
