/*
 * Drives the running program on the JavaFX thread. It switches to the alternate view and finds the
 * tile of the first category-1 unit. It then presses that tile's controls and checks that the unit
 * and its main panel follow. Finally it returns to the main view.
 */
package com.pridavan.software.it;

import com.pridavan.software.*;

import static com.pridavan.software.it.RunningProgram.mouse;
import static com.pridavan.software.it.RunningProgram.onFx;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.TilePane;

class AltViewIT {

    @Test
    void altViewShowsATileForEachUnitWhoseControlsChangeTheUnit() throws Exception {
        Context context = RunningProgram.scanned();
        FlashDevice unit = onFx(() -> context.mOpThreadUi.mFlashDeviceMap.values().stream()
                .filter(u -> u.getUnit_category() == 1).findFirst().get());
        LayoutViewBigUnit panel = onFx(() -> context.mLayoutViewRoot.layout_controllers.get(unit.getSkyport_id()));
        // Read before any press, so that the changes can be compared with these values.
        byte power = onFx(unit::getFlash_power);
        int flashes = onFx(unit::getFlash_counter);
        byte lampMode = onFx(unit::getLamp_mode_mode);

        Node altView = onFx(() -> {
            context.mLayoutViewRoot.altViewPressed(null);
            // After the switch, the split pane holds only the alternate view, so item 0 is that
            // view.
            return context.mLayoutViewRoot.fx_main_splitpane.getItems().get(0);
        });
        TilePane tiles = onFx(() -> {
            // applyCss creates the control skins, so that their inner nodes exist when lookup
            // searches for them.
            altView.applyCss();
            return (TilePane) altView.lookup("#fx_alt_view_tile_pane");
        });
        assertEquals(1, (int) onFx(() -> context.mLayoutViewRoot.fx_main_splitpane.getItems().size()));
        assertEquals(RunningProgram.UNITS, (int) onFx(() -> tiles.getChildren().size()));

        Node tile = onFx(() -> tiles.getChildren().stream()
                .filter(t -> ((Label) t.lookup("#fx_alt_unit_name_label")).getText().equals(unit.getFormatedFriendlyName())).findFirst().get());
        onFx(() -> {
            // The + button is searched for among the tile's buttons and pressed if found; the mode
            // and head toggles are looked up by id.
            tile.lookupAll(".button").stream().filter(b -> "+".equals(((Button) b).getText())).findFirst().ifPresent(b -> mouse(b, MouseEvent.MOUSE_PRESSED));
            mouse(tile.lookup("#fx_toggle_mode_button"), MouseEvent.MOUSE_PRESSED);
            mouse(tile.lookup("#fx_toggle_head_button"), MouseEvent.MOUSE_PRESSED);
            return null;
        });
        // Power and lamp mode change at once, while the flash counter and the main panel's slider
        // update later, hence the wait.
        assertEquals(power + 1, (int) onFx(unit::getFlash_power));
        assertNotEquals(lampMode, (byte) onFx(unit::getLamp_mode_mode));
        RunningProgram.waitFor(() -> unit.getFlash_counter() == flashes + 1
                && panel.getFx_unit_power_slider().getValue() == power + 1);

        onFx(() -> { mouse(altView.lookup("#fx_main_view_button"), MouseEvent.MOUSE_PRESSED); return null; });
        // Back in the main view, the split pane again holds two items.
        assertEquals(2, (int) onFx(() -> context.mLayoutViewRoot.fx_main_splitpane.getItems().size()));
    }
}
