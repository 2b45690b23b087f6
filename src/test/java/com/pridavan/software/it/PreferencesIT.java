/*
 * Writes a preferences file before the program starts and checks that it is applied at start. It
 * then checks that a change of the refresh mode is written back. It also checks that a scan
 * records the bridge name and every found unit in the local folder. The file is deleted
 * afterwards.
 */
package com.pridavan.software.it;

import com.pridavan.software.*;

import static com.pridavan.software.it.RunningProgram.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import pridavan.Identifiers;

class PreferencesIT {

    @Test
    void preferencesAreAppliedAtStartAndKeptWhenTheyChange() throws Exception {
        Path folder = Files.createDirectories(Path.of(Identifiers.PRIDAVAN_LOCAL_FOLDER));
        Path preferences = folder.resolve("local_preferences.json");
        Files.writeString(preferences, "{\"lastUsedAutoRefreshMode\":0,\"lastUsedBridgeName\":\"\",\"lastUsedSkyportChannel\":\"5\"}");
        try {
            // The program is started once per JVM, so this file takes effect only if no earlier
            // test has started it.
            Context context = RunningProgram.started();
            assertEquals(0, (int) onFx(() -> context.mPridavanSdk.get(context.mELIotDesktopApi, 45L)));
            assertEquals("5", onFx(() -> context.mLayoutViewHome.fx_chan_combobox.getSelectionModel().getSelectedItem()));

            // Toggling from 0 must give 1, and the new value must already be saved in the file.
            onFx(() -> { context.mLayoutViewRoot.toggle_refresh_mode(null); return null; });
            assertEquals(1, (int) onFx(() -> context.mPridavanSdk.get(context.mELIotDesktopApi, 45L)));
            assertTrue(Files.readString(preferences).contains("\"lastUsedAutoRefreshMode\":1"));

            RunningProgram.scanned();
            assertTrue(Files.readString(preferences).contains("\"lastUsedBridgeName\":\"Skyport Transmitter (USB)\""));
            String seen = Files.readString(folder.resolve("local_units.txt"));
            for (String id : onFx(() -> context.mOpThreadUi.mFlashDeviceMap.keySet().toArray(new String[0])))
                assertTrue(seen.contains(id + ";"), id);
        } finally {
            // Deleted in finally, so that a failed assertion does not leave these preferences
            // behind for later runs.
            Files.delete(preferences);
        }
    }
}
