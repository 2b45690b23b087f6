/*
 * Works each unit panel control the way a user reaches it: firing buttons, clicking radios,
 * dragging sliders with mouse events, typing with Enter or focus loss, picking combo items and
 * dropping tree items. Each test then checks both the FlashDevice field that changed and the
 * label, slider or radio that should follow it. Tests mostly take one unit per category through
 * unit(category), read device state inside onFx so it is read on the FX thread, and poll panel
 * text with await. Many tests put values back at the end so later tests find units as before. Two
 * tests call declared methods by reflection to reach edge cases directly.
 */
package com.pridavan.software.it;

import com.pridavan.software.*;

import static com.pridavan.software.UtilFunctions.convertPowerToDottedValue;
import static com.pridavan.software.it.Panels.*;
import static com.pridavan.software.it.RunningProgram.mouse;
import static com.pridavan.software.it.RunningProgram.onFx;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import pridavan.Skyport_Module;

/** The jobs of the unit panels, each run from its control as the layouts wire it, read back from the stand-in. */
class UnitPanelsIT {

    /**
     * Calls Panels.program before every test method, so each test begins from that setup.
     */
    @BeforeEach
    void allUnitsActive() throws Exception {
        Panels.program();
    }

    @Test
    void selectingAUnitInTheTreeActivatesItAndItsPanelShowsItsData() throws Exception {
        // For each category, selecting the unit's Skyport id in the tree must leave that unit as
        // the only active one, and its panel must show its data.
        for (int category : CATEGORIES) {
            FlashDevice u = unit(category);
            select(u.getSkyport_id());
            assertEquals(List.of(u), onFx(() -> List.copyOf(LayoutViewRoot.active_units)));
            assertEquals(onFx(u::getFormatedFriendlyName), text(category, "fx_unit_friendly_name"));
            // The label shows the id after its first two characters, read as hexadecimal and
            // padded to five decimal digits: "5E0102" becomes 258 and then "00258".
            assertEquals(String.format("%05d", Integer.parseInt(u.getSkyport_id().substring(2), 16)), text(category, "fx_unit_id_label"));
            assertEquals(u.getVersion().toString(), text(category, "fx_fv_rev_label"));
            // Category 4 has no flash counter, so its panel shows N/A.
            assertEquals(category == 4 ? "N/A" : String.valueOf(onFx(u::getFlash_counter)), text(category, "fx_flash_counter_label"));
            // The expected URL has %20 turned into spaces before the endsWith comparison against
            // the loaded image's URL.
            assertTrue(onFx(() -> ((ImageView) node(category, "fx_unit_img")).getImage().getUrl()).endsWith(u.getImage_URL().replace("%20", " ")));
            assertNotNull(onFx(() -> ((ImageView) node(category, "fx_signal_strength")).getImage()));
            // The battery icon must be visible with an image exactly when the prototype for this
            // product id has a maximum battery level above 0.
            boolean battery = Skyport_Module.pridavan_units_prototypes.get(u.getProduct_id()).getMax_battery_level() > 0;
            assertEquals(battery, onFx(() -> node(category, "fx_battery_indicator").isVisible()
                    && ((ImageView) node(category, "fx_battery_indicator")).getImage() != null));
        }
        select("All");
        // an id whose high byte is 0x80 or more
        Method formatSkyportId = LayoutViewBigUnit.class.getDeclaredMethod("formatSkyportId", String.class);
        formatSkyportId.setAccessible(true);
        // The part after "5E" is 0x8100, which must come out as 33024, its unsigned value, and not
        // as a negative number.
        assertEquals("33024", formatSkyportId.invoke(panel(1), "5E8100"));
    }

    /**
     * Sets the value between the press, drag and release mouse events within a single onFx call,
     * so handlers bound to those events see one complete drag.
     */
    private static void slide(Slider slider, double value) throws Exception {
        onFx(() -> {
            mouse(slider, MouseEvent.MOUSE_PRESSED);
            slider.setValue(value);
            mouse(slider, MouseEvent.MOUSE_DRAGGED);
            mouse(slider, MouseEvent.MOUSE_RELEASED);
            return null;
        });
    }

    /**
     * Checks the device power, then polls the f-stop label and the slider position until they
     * match it.
     */
    private static void assertPower(int category, int power) throws Exception {
        FlashDevice u = unit(category);
        assertEquals(power, (int) onFx(u::getFlash_power));
        await(convertPowerToDottedValue(power), () -> text(category, "fx_unit_power_label_fstop"));
        await((double) power, () -> ((Slider) node(category, "fx_unit_power_slider")).getValue());
    }

    @Test
    void powerSliderAndButtonsSetTheMainPower() throws Exception {
        for (int category : FLASH_CATEGORIES) {
            Slider slider = onFx(() -> node(category, "fx_unit_power_slider"));
            // The cast applies to the sum and the division is then integer division: min 9 and max
            // 100 give 109 / 2 = 54.
            int mid = onFx(() -> (int) (slider.getMin() + slider.getMax()) / 2);
            slide(slider, mid);
            assertPower(category, mid);
            // Plus and then minus must move the power by exactly one each way, which ends back at
            // the midpoint.
            fire(category, "fx_unit_power_btn_plus");
            assertPower(category, mid + 1);
            fire(category, "fx_unit_power_btn_minus");
            assertPower(category, mid);
        }
    }

    @Test
    void powerClampsAtTheUnitsMinimumAndMaximum() throws Exception {
        // Categories 1 and 7 are pushed past their limits: a plus press at the maximum and a minus
        // press at the minimum must leave the power at that limit. The final slide restores the
        // midpoint.
        for (int category : new int[] {1, 7}) {
            FlashDevice u = unit(category);
            Slider slider = onFx(() -> node(category, "fx_unit_power_slider"));
            slide(slider, u.getMax_flash_power());
            fire(category, "fx_unit_power_btn_plus");
            assertPower(category, u.getMax_flash_power());
            slide(slider, u.getMin_flash_power());
            fire(category, "fx_unit_power_btn_minus");
            assertPower(category, u.getMin_flash_power());
            slide(slider, (u.getMin_flash_power() + u.getMax_flash_power()) / 2);
        }
    }

    @Test
    void headButtonsOfTheFullyAsymmetricUnitSetEachHeadsPower() throws Exception {
        // Indices 1 and 2 of the flash power values hold heads A and B. A goes up by one and B
        // down by one, and the last two fires undo both changes.
        FlashDevice u = unit(5);
        byte[] before = onFx(u::getFlash_power_values);
        fire(5, "fx_headA_power_btn_plus");
        assertEquals(before[1] + 1, (int) onFx(u::getHead_a_power));
        await(convertPowerToDottedValue(before[1] + 1), () -> text(5, "fx_head_a_power_fstop_label"));
        fire(5, "fx_headB_power_btn_minus");
        assertEquals(List.of(before[1] + 1, before[2] - 1), onFx(() -> List.of((int) u.getHead_a_power(), (int) u.getHead_b_power())));
        await(convertPowerToDottedValue(before[2] - 1), () -> text(5, "fx_head_b_power_fstop_label"));
        fire(5, "fx_headA_power_btn_minus");
        fire(5, "fx_headB_power_btn_plus");
    }

    @Test
    void ratioRadiosOfTheMultipleRatioUnitSplitThePowerBetweenTheHeads() throws Exception {
        FlashDevice u = unit(3);
        // Each row holds a radio id, the expected heads ratio, and how far heads A and B sit below
        // the main power at index 0. With a main power of 60, 66/33 gives heads of 54 and 44, and
        // 50/50 gives 50 and 50.
        for (Object[] ratio : new Object[][] {{"fx_ratio_6633_radiobtn", 2, 6, 16}, {"fx_ratio_5050_radiobtn", 1, 10, 10}}) {
            fire(3, (String) ratio[0]);
            assertEquals(ratio[1], (int) onFx(u::getHeads_ratio));
            byte[] power = onFx(u::getFlash_power_values);
            assertEquals(List.of(power[0] - (int) ratio[2], power[0] - (int) ratio[3]), List.of((int) power[1], (int) power[2]));
            await(convertPowerToDottedValue(power[1]), () -> text(3, "fx_head_a_power_fstop_label"));
            await(convertPowerToDottedValue(power[2]), () -> text(3, "fx_head_b_power_fstop_label"));
            await(true, () -> ((RadioButton) node(3, (String) ratio[0])).isSelected());
        }
    }

    @Test
    void headOnOffButtonsSwitchEachHeadWhereTheUnitCanAndShowThePluggedHeadsElsewhere() throws Exception {
        for (int category : new int[] {3, 5}) {
            FlashDevice u = unit(category);
            for (int head : new int[] {1, 2}) {
                String button = head == 1 ? "fx_head_a_onoff_btn" : "fx_head_b_onoff_btn";
                for (int i = 0; i < 2; i++) {
                    // head_on is a bit mask with head A as 1 and head B as 2, so each fire must
                    // flip only its own bit: 3 ^ 2 = 1 turns B off and leaves A on. Two fires per
                    // head restore the mask.
                    int on = onFx(u::getHead_on) ^ head;
                    fire(category, button);
                    assertEquals(on, (int) onFx(u::getHead_on));
                    await((on & head) != 0, () -> ((RadioButton) node(category, button)).isSelected());
                }
            }
        }
        // On the category 2 unit the head A button is disabled, and its selection mirrors bit 1 of
        // head_plugged.
        assertEquals(List.of(true, true), onFx(() -> List.of(node(2, "fx_head_a_onoff_btn").isDisabled(),
                ((RadioButton) node(2, "fx_head_a_onoff_btn")).isSelected() == ((unit(2).getHead_plugged() & 1) != 0))));
    }

    @Test
    void lampModeRadiosSetOffProportionalOrFree() throws Exception {
        for (int category : new int[] {1, 3, 5}) {
            FlashDevice u = unit(category);
            // prop must set lamp mode 2, off must set 0 and free must set 3. Each radio must end
            // up selected.
            for (Object[] mode : new Object[][] {{"prop", 2}, {"off", 0}, {"free", 3}}) {
                String radio = "fx_modlamp_" + mode[0] + "_radiobutton";
                fire(category, radio);
                assertEquals(mode[1], (int) onFx(u::getLamp_mode_mode));
                await(true, () -> ((RadioButton) node(category, radio)).isSelected());
            }
        }
    }

    @Test
    void lampSlidersAndButtonsSetTheLampPowerOfEachHead() throws Exception {
        // Each row holds the category, the slider, the plus button, the label and the index into
        // the lamp f-stop values for that head.
        for (Object[] lamp : new Object[][] {{1, "fx_modlamp_power_slider", "fx_modlamp_plus_button", "fx_modlamp_power_label", 0},
                {3, "fx_modlamp_a_power_slider", "fx_modlamp_a_plus_power_button", "fx_modlamp_a_power_label", 0},
                {3, "fx_modlamp_b_power_slider", "fx_modlamp_b_plus_power_button", "fx_modlamp_b_power_label", 1},
                {5, "fx_modlamp_a_power_slider", "fx_modlamp_a_plus_power_button", "fx_modlamp_a_power_label", 0},
                {5, "fx_modlamp_b_power_slider", "fx_modlamp_b_plus_power_button", "fx_modlamp_b_power_label", 1}}) {
            int category = (int) lamp[0], index = (int) lamp[4];
            FlashDevice u = unit(category);
            // Starting ten above the minimum, the slide sets the value and the plus press adds
            // exactly one: a minimum of 20 becomes 30 and then 31.
            int power = u.getMin_lamp_power() + 10;
            slide(onFx(() -> node(category, (String) lamp[1])), power);
            assertEquals(power, onFx(u::getLamp_power_fstop_values)[index]);
            fire(category, (String) lamp[2]);
            assertEquals(power + 1, onFx(u::getLamp_power_fstop_values)[index]);
            await(convertPowerToDottedValue(power + 1), () -> text(category, (String) lamp[3]));
            await((double) power + 1, () -> ((Slider) node(category, (String) lamp[1])).getValue());
        }
    }

    @Test
    void lampOnOffButtonOfTheSingleRatioUnitAndLampButtonOfThePowerPack() throws Exception {
        FlashDevice u = unit(2);
        // Two clicks flip the category 2 lamp and then flip it back. The radio selection and its
        // ON/OFF text follow each click.
        for (int i = 0; i < 2; i++) {
            boolean on = !onFx(u::isLampOn);
            click(onFx(() -> node(2, "fx_modlamp_on_off_radiobutton")));
            assertEquals(on, onFx(u::isLampOn));
            await(on, () -> ((RadioButton) node(2, "fx_modlamp_on_off_radiobutton")).isSelected());
            assertEquals(on ? "ON" : "OFF", text(2, "fx_modlamp_on_off_radiobutton"));
        }
        FlashDevice pack = unit(7);
        // The power pack's lamp is forced off first, so the lamp button press must then set lamp
        // mode 3.
        onFx(() -> { pack.setLampOn(false); return null; });
        press(onFx(() -> node(7, "fx_lamp_button")));
        assertEquals(3, (int) onFx(pack::getLamp_mode_mode));
    }

    @Test
    void videoLightOnOffAndPercentage() throws Exception {
        FlashDevice u = unit(4);
        boolean on = onFx(u::isLampOn);
        fire(4, "fx_videolight_onoff_btn");
        assertEquals(!on, onFx(u::isLampOn));
        await(!on ? "ON" : "OFF", () -> text(4, "fx_videolight_onoff_btn"));
        // The asserts require the panel's flash action on the video light to flip the lamp back
        // after the on/off button flipped it.
        onFx(() -> { panel(4).flash_single_unit(new ActionEvent()); return null; });
        assertEquals(on, onFx(u::isLampOn));
        await(on ? "ON" : "OFF", () -> text(4, "fx_videolight_onoff_btn"));
        byte percent = onFx(u::getLamp_power_percentage);
        // A slide to 60 followed by plus must give 61%, and the power label must show 61 times the
        // maximum lamp power. The original percentage is slid back at the end.
        slide(onFx(() -> node(4, "fx_modlamp_power_slider")), 60);
        fire(4, "fx_modlamp_plus_button");
        assertEquals(61, (int) onFx(u::getLamp_power_percentage));
        await("61%", () -> text(4, "fx_modlamp_percentage_label"));
        await(String.valueOf(61 * u.getMax_lamp_power()), () -> text(4, "fx_modlamp_power_label"));
        slide(onFx(() -> node(4, "fx_modlamp_power_slider")), percent);
    }

    /**
     * Groups are numbered from 1, so group g sits at child index g - 1. Ids come back in tree
     * order.
     */
    private static List<String> group(FlashDevice u) throws Exception {
        return onFx(() -> c.mLayoutViewRoot.getFx_group_treeview().getRoot().getChildren().get(u.getGroup() - 1).getChildren()
                .stream().map(item -> item.getValue().getSkyport_id()).collect(Collectors.toList()));
    }

    /**
     * Inverts the id-to-tile map so tilepane children can be listed as ids in display order; toMap
     * throws if two ids share a tile node.
     */
    private static List<String> tiles() throws Exception {
        Map<Node, String> ids = onFx(() -> c.mOpThreadUi.mNodeMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey)));
        return onFx(() -> c.mLayoutViewRoot.getFx_unit_layouts_tilepane().getChildren().stream().map(ids::get).collect(Collectors.toList()));
    }

    @Test
    void friendlyNameIsSentOnEnterOrFocusLossAndTheTreeAndTilesResort() throws Exception {
        FlashDevice u = unit(1);
        String id = u.getSkyport_id(), original = onFx(u::getFormatedFriendlyName);
        TextField field = onFx(() -> node(1, "fx_unit_friendly_name"));
        tab(1, 0);
        // An Enter key release sends the name. "0 first" must sort first, so the unit heads its
        // group in the tree and the group's tiles in the same order.
        onFx(() -> {
            field.setText("0 first");
            field.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        assertEquals("0 first", onFx(u::getFormatedFriendlyName));
        assertEquals(id, group(u).get(0));
        List<String> group = group(u);
        assertEquals(group, tiles().stream().filter(group::contains).collect(Collectors.toList()));
        assertEquals(id, tiles().stream().filter(group::contains).findFirst().orElseThrow());
        // Focus loss also sends the name, cut to its first 16 characters ("zz, a name over " is 16
        // long). Starting with "zz", it sorts last.
        onFx(() -> {
            field.requestFocus();
            field.setText("zz, a name over sixteen bytes");
            c.mLayoutViewRoot.getFx_group_treeview().requestFocus();
            return null;
        });
        assertEquals("zz, a name over ", onFx(u::getFormatedFriendlyName));
        assertEquals(id, group(u).get(group(u).size() - 1));
        // The id list taken before the rename still serves, since renaming does not change group
        // membership.
        assertEquals(id, tiles().stream().filter(group::contains).reduce((a, b) -> b).orElseThrow());
        // Putting the original name back leaves the unit named as before.
        onFx(() -> {
            field.setText(original);
            field.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        assertEquals(original, onFx(u::getFormatedFriendlyName));
    }

    private static void manualRefresh(boolean manual) throws Exception {
        // A value of 0 under 45 means manual mode, so this presses the toggle only when the
        // current mode differs from the wanted one. Calling it twice with the same argument needs
        // no second press.
        if ((onFx(() -> c.mPridavanSdk.get(c.mELIotDesktopApi, 45L)) == 0) != manual) press(onFx(() -> bar("fx_toggle_refresh_mode_button")));
    }

    @Test
    void settingsSwitchesAndChargeModeChangeTheUnitAlsoInManualRefreshMode() throws Exception {
        manualRefresh(true);
        // The finally block returns to automatic mode even when an assertion fails.
        try {
            switches();
        } finally {
            manualRefresh(false);
        }
    }

    private static void switches() throws Exception {
        for (int category : FLASH_CATEGORIES) {
            FlashDevice u = unit(category);
            // Eye cell steps run only where that radio exists and is visible.
            boolean eyecell = onFx(() -> node(category, "fx_eyecell_radiobutton") != null && node(category, "fx_eyecell_radiobutton").isVisible());
            // Each radio is clicked on and later off, and the photocell goes on before the eye
            // cell and off after it.
            Object[][] steps = {{"fx_standby_radiobutton", true}, {"fx_standby_radiobutton", false}, {"fx_sound_radiobutton", false},
                    {"fx_sound_radiobutton", true}, {"fx_photocell_radiobutton", true}, {"fx_eyecell_radiobutton", true},
                    {"fx_eyecell_radiobutton", false}, {"fx_photocell_radiobutton", false}};
            for (Object[] step : steps) {
                String radio = (String) step[0];
                if (radio.contains("eyecell") && !eyecell) continue;
                click(onFx(() -> node(category, radio)));
                // Standby maps to the standby flag, sound to audio mode 1, photocell to a mode of
                // at least 1, and eye cell to mode 2.
                assertEquals(step[1], onFx(() -> radio.contains("standby") ? u.isUnit_standby() : radio.contains("sound") ? u.getAudio_mode() == 1
                        : radio.contains("photocell") ? u.getPhotocell_mode() >= 1 : u.getPhotocell_mode() == 2));
                await(step[1], () -> ((RadioButton) node(category, radio)).isSelected());
                assertEquals((boolean) step[1] ? "ON" : "OFF", text(category, radio));
            }
        }
        FlashDevice u = unit(1);
        // Fast must give charge mode 2 and Eco must give 1, and the combo must show the chosen
        // text.
        for (Object[] mode : new Object[][] {{"Fast", 2}, {"Eco", 1}}) {
            onFx(() -> { ((ComboBox<String>) node(1, "fx_chargemode_combobox")).getSelectionModel().select((String) mode[0]); return null; });
            assertEquals(mode[1], (int) onFx(u::getCharge_mode));
            await(mode[0], () -> ((ComboBox<?>) node(1, "fx_chargemode_combobox")).getValue());
        }
    }

    /**
     * Focus moves to the tree after the text is set, so the field's focus-loss handling is what
     * sends the value.
     */
    private static void interval(String text) throws Exception {
        onFx(() -> {
            TextField field = node(1, "fx_time_interval_textfield");
            field.requestFocus();
            field.setText(text);
            c.mLayoutViewRoot.getFx_group_treeview().requestFocus();
            return null;
        });
    }

    private static void choose(String combo, int index) throws Exception {
        onFx(() -> { ((ComboBox<?>) node(1, combo)).getSelectionModel().select(index); return null; });
    }

    @Test
    void flashModeWithItsUnitCountValueAndInterval() throws Exception {
        FlashDevice u = unit(1);
        tab(1, 1);
        // Mode 1 with picks at indices 7 and 4 must come back as 8 and 5, each one above its
        // index, along with the typed interval of 1234.
        choose("fx_flashmode_combobox", 1);
        choose("fx_seq_units_combobox", 7);
        choose("fx_combobox_1_20", 4);
        interval("1234");
        assertEquals(List.of(1, 5, 8, 1234), onFx(() -> List.of((int) u.getFlash_mode(), (int) u.getSequence_address(),
                (int) u.getNum_sequence_units(), (int) u.getSequence_timeout())));
        // Text that is not a number falls back to 100, both on the unit and in the field.
        interval("abc");
        assertEquals(100, (int) onFx(u::getSequence_timeout));
        await("100", () -> ((TextField) node(1, "fx_time_interval_textfield")).getText());
        choose("fx_flashmode_combobox", 2);
        // In mode 2 the interval goes to the delay time instead.
        interval("2500");
        assertEquals(List.of(2, 2500), onFx(() -> List.of((int) u.getFlash_mode(), (int) u.getDelay_time())));
        choose("fx_flashmode_combobox", 3);
        // In mode 3, index 6 must give a strobe frequency of 7, and the label must switch to
        // Flashes/sec.
        choose("fx_combobox_1_20", 6);
        assertEquals(List.of(3, 7), onFx(() -> List.of((int) u.getFlash_mode(), (int) u.getStrobo_frequency())));
        await("Flashes/sec", () -> text(1, "fx_label_1_20"));
        choose("fx_flashmode_combobox", 0);
        // Mode 0 must hide the interval field.
        assertEquals(0, (int) onFx(u::getFlash_mode));
        await(false, () -> node(1, "fx_time_interval_textfield").isVisible());
    }

    @Test
    void flashButtonOfAPanelRaisesThatUnitsCounterOnly() throws Exception {
        for (int category : FLASH_CATEGORIES) {
            Map<FlashDevice, Integer> before = onFx(() -> c.mOpThreadUi.mFlashDeviceMap.values().stream()
                    .collect(Collectors.toMap(u -> u, FlashDevice::getFlash_counter)));
            FlashDevice u = unit(category);
            onFx(() -> { panel(category).flash_single_unit(new ActionEvent()); return null; });
            // Only the flashed unit's counter may rise, and by exactly one; every other device
            // must keep its snapshot value.
            assertEquals(before.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue() + (e.getKey() == u ? 1 : 0))),
                    onFx(() -> before.keySet().stream().collect(Collectors.toMap(d -> d, FlashDevice::getFlash_counter))));
            await(String.valueOf(before.get(u) + 1), () -> text(category, "fx_flash_counter_label"));
        }
    }

    @Test
    void droppingAUnitOnAnotherGroupMovesItThereAndSendsItsGroup() throws Exception {
        FlashDevice u = unit(1);
        int from = onFx(u::getGroup);
        // from % 4 + 1 picks the next group and wraps 4 to 1 (2 goes to 3, 4 goes to 1). The
        // second drop returns the unit to where it started.
        for (int group : new int[] {from % 4 + 1, from}) {
            drop(u.getSkyport_id(), "Group " + group);
            assertEquals(group, (int) onFx(u::getGroup));
            List<TreeItem<FlashDevice>> groups = onFx(() -> List.copyOf(c.mLayoutViewRoot.getFx_group_treeview().getRoot().getChildren()));
            for (int g = 0; g < 4; g++) {
                TreeItem<FlashDevice> groupItem = groups.get(g);
                // Exactly one of the four group nodes may hold the unit after each drop.
                assertEquals(g + 1 == group, onFx(() -> groupItem.getChildren().stream().anyMatch(item -> item.getValue() == u)));
            }
            await("Group " + group, () -> text(1, "fx_group_label_dashboard"));
        }
        // a tree cell updated again, or for another item, keeps only the style rules of the item it shows
        Method updateItem = LayoutCellUnit.class.getDeclaredMethod("updateItem", FlashDevice.class, boolean.class);
        updateItem.setAccessible(true);
        LayoutCellUnit[] cell = new LayoutCellUnit[1];
        // The one-element array lets the lambda hand back the cell found for Group 2.
        onCell("Group 2", found -> cell[0] = found);
        FlashDevice group2 = onFx(cell[0]::getItem);
        String style = onFx(cell[0]::getStyle);
        // Updating the cell again with the same item must leave its style unchanged. Showing unit
        // 1 must drop the border width, and the last call restores the group item.
        onFx(() -> updateItem.invoke(cell[0], group2, false));
        assertEquals(style, onFx(cell[0]::getStyle));
        onFx(() -> updateItem.invoke(cell[0], u, false));
        assertFalse(onFx(cell[0]::getStyle).contains("-fx-border-width"));
        onFx(() -> updateItem.invoke(cell[0], group2, false));
    }
}
