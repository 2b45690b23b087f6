/*
 * Drives each job of the main tool bar on the FX thread and checks it unit by unit. Most tests
 * snapshot one value per unit from the device map, press a bar button and compare against a map
 * built from that snapshot, so units that should not change must keep their value. Toggles and
 * steps are pressed in pairs that return every unit to its starting value, so later tests see the
 * same state. Panel labels are polled with await rather than read once.
 */
package com.pridavan.software.it;

import com.pridavan.software.*;

import static com.pridavan.software.UtilFunctions.convertPowerToDottedValue;
import static com.pridavan.software.it.Panels.*;
import static com.pridavan.software.it.RunningProgram.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;

/** The jobs of the main tool bar (LayoutViewRoot), each acting on the active units and read back from the stand-in. */
class ToolBarIT {

    /**
     * Calls Panels.program before every test method, so each test starts from that setup and not
     * from whatever an earlier test left.
     */
    @BeforeEach
    void allUnitsActive() throws Exception {
        Panels.program();
    }

    /**
     * Keys the map by the FlashDevice object itself and reads the values inside onFx, so the
     * snapshot is taken on the FX thread; Collectors.toMap throws if a value is null or a device
     * appears twice.
     */
    private static <T> Map<FlashDevice, T> units(Function<FlashDevice, T> value) throws Exception {
        return onFx(() -> c.mOpThreadUi.mFlashDeviceMap.values().stream().collect(Collectors.toMap(u -> u, value)));
    }

    /**
     * Expects each counter to rise by exactly one where the predicate holds and to stay put
     * elsewhere; for example, counters {A:5, B:2} with only A matching must become {A:6, B:2}.
     */
    private static void flashRaises(Predicate<FlashDevice> flashed) throws Exception {
        Map<FlashDevice, Integer> before = units(FlashDevice::getFlash_counter);
        press(onFx(() -> bar("fx_trigger_all_flashes_button")));
        assertEquals(before.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue() + (flashed.test(e.getKey()) ? 1 : 0))),
                units(FlashDevice::getFlash_counter));
    }

    @Test
    void flashTriggersTheActiveGroupOnlyThenASingleUnitThenAllUnits() throws Exception {
        // The group is read from unit 1, so the selected group is known to hold at least one unit.
        int group = onFx(unit(1)::getGroup);
        select("Group " + group);
        flashRaises(u -> u.getGroup() == group);
        FlashDevice three = unit(3);
        // Selecting one Skyport id limits the flash to that device, which the predicate matches by
        // identity.
        select(three.getSkyport_id());
        flashRaises(u -> u == three);
        select("All");
        flashRaises(u -> true);
        // By now unit 3 has flashed in the single and all rounds, so its panel counter must catch
        // up with the device value.
        await(String.valueOf(onFx(three::getFlash_counter)), () -> ((Label) node(3, "fx_flash_counter_label")).getText());
    }

    /**
     * Category 4 reports a percentage rather than a flash power, so this reads whichever field the
     * power buttons move for that category.
     */
    private static int power(FlashDevice u) {
        return u.getUnit_category() == 4 ? u.getLamp_power_percentage() : u.getFlash_power();
    }

    @Test
    void powerButtonsStepEveryActiveUnit() throws Exception {
        Map<FlashDevice, Integer> before = units(ToolBarIT::power);
        // Minus uses step -1 and then plus uses step 0, which is measured against the original
        // snapshot: a power of 50 goes to 49 and then back to 50.
        for (int step : new int[] {-1, 0}) {
            press(onFx(() -> bar(step < 0 ? "fx_all_power_minus_button" : "fx_all_power_plus_button")));
            assertEquals(before.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue() + step)), units(ToolBarIT::power));
        }
        // Both presses have run, so the label should show unit 1's original power.
        await(convertPowerToDottedValue(before.get(unit(1))), () -> ((Label) node(1, "fx_unit_power_label_fstop")).getText());
    }

    /**
     * Category 2 is reduced to an on/off flag, category 4 to its percentage, categories 3 and 5 to
     * both head f-stops, and any other category to the first f-stop only.
     */
    private static List<Integer> lamp(FlashDevice u) {
        byte[] fstop = u.getLamp_power_fstop_values();
        switch (u.getUnit_category()) {
            case 2: return List.of(u.isLampOn() ? 1 : 0);
            case 4: return List.of((int) u.getLamp_power_percentage());
            case 3: case 5: return List.of((int) fstop[0], (int) fstop[1]);
            default: return List.of((int) fstop[0]);
        }
    }

    @Test
    void lampButtonsStepTheLampsOfEveryActiveUnitAndSwitchOnTheSingleRatioLamp() throws Exception {
        // Clicking once more if the lamp ended up on guarantees that it starts off, so the plus
        // press can be seen switching it on.
        click(onFx(() -> node(2, "fx_modlamp_on_off_radiobutton")));
        if (onFx(unit(2)::isLampOn)) click(onFx(() -> node(2, "fx_modlamp_on_off_radiobutton")));
        Map<FlashDevice, List<Integer>> before = units(ToolBarIT::lamp);
        // Category 2 expects [1] after both presses. Every other unit rises by one and then
        // returns, for example [40, 38] to [41, 39] to [40, 38].
        for (int step : new int[] {1, 0}) {
            press(onFx(() -> bar(step > 0 ? "fx_all_lamp_plus_button" : "fx_all_lamp_minus_button")));
            assertEquals(before.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getKey().getUnit_category() == 2
                    ? List.of(1) : e.getValue().stream().map(v -> v + step).collect(Collectors.toList()))), units(ToolBarIT::lamp));
        }
        await(convertPowerToDottedValue(before.get(unit(1)).get(0)), () -> ((Label) node(1, "fx_modlamp_power_label")).getText());
    }

    @Test
    void toggleButtonsSwitchStandbyLampAndSoundOfEveryActiveUnit() throws Exception {
        // Each toggle is pressed twice, so units end where they began. On the first standby press
        // every unit except those in category 4 enters standby, and the radio text then reads ON.
        for (boolean off : new boolean[] {true, false}) {
            press(onFx(() -> bar("fx_toggle_standby_all_units_button")));
            assertEquals(units(u -> off && u.getUnit_category() != 4), units(FlashDevice::isUnit_standby));
            await(off ? "ON" : "OFF", () -> ((RadioButton) node(1, "fx_standby_radiobutton")).getText());
        }
        for (boolean off : new boolean[] {true, false}) {
            // The first lamp press turns every lamp off and the second turns them all back on.
            press(onFx(() -> bar("fx_toggle_lamp_all_units_button")));
            assertEquals(units(u -> !off), units(FlashDevice::isLampOn));
            await(!off, () -> ((RadioButton) node(2, "fx_modlamp_on_off_radiobutton")).isSelected());
        }
        for (boolean off : new boolean[] {true, false}) {
            // The first sound press sets audio mode 0 on every unit except those in category 4,
            // which keep mode 1.
            press(onFx(() -> bar("fx_toggle_sound_all_units_button")));
            assertEquals(units(u -> off && u.getUnit_category() != 4 ? 0 : 1), units(u -> (int) u.getAudio_mode()));
            await(!off, () -> ((RadioButton) node(1, "fx_sound_radiobutton")).isSelected());
        }
    }

    @Test
    void refreshModeSwitchesToManualWhereTheRefreshButtonRefreshesThePanels() throws Exception {
        // After this press the value read under 45 must be 0 and the button text must be OFF.
        press(onFx(() -> bar("fx_toggle_refresh_mode_button")));
        assertEquals(0, (int) onFx(() -> c.mPridavanSdk.get(c.mELIotDesktopApi, 45L)));
        assertEquals("OFF", onFx(() -> ((Button) bar("fx_toggle_refresh_mode_button")).getText()));
        int target = onFx(() -> (int) c.mPridavanSdk.get(c.mELIotDesktopApi, 43L));
        // Blanking the label means the await below can only pass once the refresh has rewritten
        // it.
        onFx(() -> { ((Label) node(1, "fx_unit_power_label_fstop")).setText("?"); return null; });
        press(onFx(() -> bar("fx_refresh_all_units_button")));
        // The refresh press advances the value under 43 by one, wrapping at 127: 126 becomes 0.
        assertEquals((target + 1) % 127, (int) onFx(() -> c.mPridavanSdk.get(c.mELIotDesktopApi, 43L)));
        await(convertPowerToDottedValue(onFx(unit(1)::getFlash_power)), () -> ((Label) node(1, "fx_unit_power_label_fstop")).getText());
        // The second toggle restores mode 1 and the text ON.
        press(onFx(() -> bar("fx_toggle_refresh_mode_button")));
        assertEquals(1, (int) onFx(() -> c.mPridavanSdk.get(c.mELIotDesktopApi, 45L)));
        assertEquals("ON", onFx(() -> ((Button) bar("fx_toggle_refresh_mode_button")).getText()));
    }

    /**
     * lookup returns null when no node has that id, so this is true only when units are hidden and
     * the second split pane item holds the scan button.
     */
    private static boolean showsPreferences() throws Exception {
        return onFx(() -> !c.mLayoutViewRoot.mIsShowingUnits && c.mLayoutViewRoot.fx_main_splitpane.getItems().get(1).lookup("#fx_start_scan_btn") != null);
    }

    @Test
    void preferencesButtonAndTheIItemShowThePreferencesAndAllShowsTheUnitsAgain() throws Exception {
        // The preferences button and the "i" tree item both open preferences, and selecting "All"
        // each time brings the unit tiles back.
        press(onFx(() -> bar("fx_preferences_button")));
        assertTrue(showsPreferences());
        select("All");
        assertFalse(showsPreferences());
        assertTrue(onFx(() -> c.mLayoutViewRoot.fx_main_splitpane.getItems().get(1).lookup(".unit_layouts_tilepane") != null));
        select("i");
        assertTrue(showsPreferences());
        select("All");
        // The main view button must also leave the units showing and lose the deselected style
        // class.
        press(onFx(() -> bar("fx_main_view_button")));
        assertFalse(showsPreferences());
        assertFalse(onFx(() -> bar("fx_main_view_button").getStyleClass().contains("deselected")));
    }
}
