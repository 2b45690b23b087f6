/*
 * Saves the unit configuration to a file, then changes a unit and loads the file back. It checks
 * that power, group and friendly name return on both the unit and its panel. It then loads a file
 * that is no configuration and checks that nothing changes. File dialogs are native windows, so
 * clickAndChoose uses xdotool to find the new window and type the path into it.
 */
package com.pridavan.software.it;

import com.pridavan.software.*;

import static com.pridavan.software.it.RunningProgram.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;

class ConfigurationIT {

    /** Clicks the root layout's button of that text, then answers its file dialog with the path, as a user types it. */
    static void clickAndChoose(Context context, String buttonText, Path file, String locationKey) throws Exception {
        Node button = onFx(() -> context.mLayoutViewRoot.fx_main_splitpane.lookupAll(".button").stream()
                .filter(node -> buttonText.equals(((Button) node).getText())).findFirst().get());
        // Windows visible before the click, so that the dialog can be found as the one new window.
        java.util.List<String> before = java.util.List.of(xdotool("search", "--onlyvisible", "--name", ".*").split("\n"));
        AtomicBoolean done = new AtomicBoolean();
        // The click runs on the FX thread without waiting, because showing the file dialog blocks
        // that task; done turns true only after the dialog has returned.
        Platform.runLater(() -> {
            RunningProgram.mouse(button, MouseEvent.MOUSE_CLICKED);
            done.set(true);
        });
        String window = null;
        // Polls up to a hundred times at 100 ms, about ten seconds in all, and ignores new windows
        // whose geometry reads 1x1.
        for (int i = 0; i < 100 && window == null; i++) {
            Thread.sleep(100);
            for (String w : xdotool("search", "--onlyvisible", "--name", ".*").split("\n"))
                if (!before.contains(w) && !xdotool("getwindowgeometry", w).contains("1x1")) window = w;
        }
        xdotool("windowfocus", "--sync", window);
        // Prepares the dialog's name field for the typed path; the test passes ctrl+a when saving
        // and ctrl+l when loading.
        xdotool("key", "--window", window, locationKey);
        xdotool("type", "--window", window, "--delay", "20", file.toString());
        // Return is sent again every 300 ms, up to fifty times, until the click task has finished.
        for (int i = 0; i < 50 && !done.get(); i++) {
            xdotool("key", "--window", window, "Return");
            Thread.sleep(300);
        }
        assertTrue(done.get());
    }

    static String xdotool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        // Errors are merged into the output, and the output is read to the end before waitFor, so
        // a full pipe cannot block the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return out;
    }

    @Test
    void savedConfigurationBringsTheUnitsBackAndAnotherFileChangesNothing(@TempDir Path dir) throws Exception {
        Context context = RunningProgram.scanned();
        FlashDevice unit = onFx(() -> context.mOpThreadUi.mFlashDeviceMap.values().stream()
                .filter(u -> u.getUnit_category() == 1).findFirst().get());
        byte[] power = onFx(unit::getFlash_power_values);
        byte group = onFx(unit::getGroup);
        String name = onFx(unit::getFormatedFriendlyName);
        Path saved = dir.resolve("studio.elconf");
        clickAndChoose(context, "Save configuration", saved, "ctrl+a");
        // The saved file is JSON holding the unit's id under mSkyportIdString.
        assertTrue(Files.readString(saved).contains("\"mSkyportIdString\":\"" + onFx(unit::getSkyport_id) + "\""));

        onFx(() -> {
            unit.setFlash_power((byte) (power[0] + 5), power[1], power[2]);
            // group % 4 + 1 always differs from a group of 1 to 4: 2 becomes 3, and 4 becomes 1.
            unit.setGroup((byte) (group % 4 + 1));
            unit.setFriendly_name("Changed".getBytes());
            return null;
        });
        clickAndChoose(context, "Load configuration", saved, "ctrl+l");
        assertArrayEquals(power, onFx(unit::getFlash_power_values));
        assertEquals(group, (byte) onFx(unit::getGroup));
        assertEquals(name, onFx(unit::getFormatedFriendlyName));
        // The panel's name field must show the restored name too.
        assertEquals(name, onFx(() -> context.mLayoutViewRoot.layout_controllers.get(unit.getSkyport_id()).getFx_unit_friendly_name().getText()));

        // A file that is no configuration must leave the changed power as it is.
        Path other = Files.writeString(dir.resolve("notes.elconf"), "not a configuration");
        onFx(() -> { unit.setFlash_power((byte) (power[0] + 5), power[1], power[2]); return null; });
        clickAndChoose(context, "Load configuration", other, "ctrl+l");
        assertEquals(power[0] + 5, (int) onFx(() -> unit.getFlash_power_values()[0]));
        assertEquals(0, (int) onFx(() -> context.mPridavanSdk.get(context.mELIotDesktopApi, 47L)));
        // The wait cursor must be gone after the failed load.
        assertNotEquals(javafx.scene.Cursor.WAIT, onFx(() -> context.mPrimaryStage.getScene().getCursor()));
    }
}
