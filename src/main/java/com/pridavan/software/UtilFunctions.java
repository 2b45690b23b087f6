/*
 * Static helpers shared across the app: converting device flash power values into display text and
 * energy figures, packing and masking bytes, refreshing a LayoutViewBigUnit's JavaFX controls from
 * its FlashDevice, and building and showing modal alerts. Each panel-update method reads the unit
 * from layout.getUnit(). It then switches on byte codes from that unit (the head-plugged and
 * head-on bitmasks, the group number, the heads ratio) to set visibility, enablement, slider
 * ranges and label text. Because these methods change JavaFX nodes, they are meant to run on the
 * FX application thread. The dialog path is factoryAlert, which builds the Alert, and isOk, which
 * shows it modally and reports whether the OK button was chosen. Shared state is limited to the
 * constants, one DecimalFormat and a static Hashtable of group bytes keyed by string.
 */
package com.pridavan.software;

import ch.pridavan.skyport_sdk.Ratio;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Optional;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Companion class containing some various Util functions being used anywhere in
 * the app
 */

public class UtilFunctions {
    // è la costante di conversione usata all'interno della funzione.
    private final static double ENERGY_CONVERSION_CONSTANT = 2.7288187;

    /**
     * Background colors for groups 1 to 4. The videolight group switch below writes these same hex
     * values as literal strings, so changing a color here also requires changing the matching
     * literal there to keep them equal.
     */
    public final static String group_1_color = "#50C4C3";
    public final static String group_2_color = "#fbb04b";
    public final static String group_3_color = "#f05654";
    public final static String group_4_color = "#21b894";
    /**
     * Darker tones paired with the four group colors above, one per group number.
     */
    public final static String group_1_color_shadow = "#01B0B4";
    public final static String group_2_color_shadow = "#F49C3F";
    public final static String group_3_color_shadow = "#EE4D4D";
    public final static String group_4_color_shadow = "#01A888";
    /**
     * Neutral background color. The videolight update writes this same value into the dashboard
     * and statistics tabs before it applies a group color.
     */
    public final static String all_color = "#33363b";
    /**
     * The pattern "#.0" always prints exactly one decimal and drops a leading zero, so 212.0
     * prints as "212.0" and 0.5 prints as ".5". DecimalFormat is not synchronized, so this shared
     * instance should only be used from one thread at a time.
     */
    private final static DecimalFormat DF = new DecimalFormat("#.0");
    /**
     * Mutable map shared by the whole app. Hashtable synchronizes each call, and it rejects null
     * keys and null values with a NullPointerException.
     */
    public static Dictionary<String, Byte> groupOfUnitsInTree = new Hashtable<String, Byte>();

    /**
     * Function to create a float number with one decimal number.Example: 11
     * becomes 1.1
     */
    public static String convertPowerToDottedValue(int value) {
        // The decimal digits of the value, with position 0 holding the most significant digit.
        char flash_power[] = Integer.toString(value).toCharArray();
        // A single digit is below one unit, so it gets a leading "0.": 5 becomes "0.5".
        if (flash_power.length == 1) {
            return "0." + flash_power[0];
        }
        // Only the first two characters are read, with a dot placed between them: 11 becomes "1.1"
        // and 74 becomes "7.4".
        return flash_power[0] + "." + flash_power[1];
    }

    /**
     * Splits x into little-endian order, lowest byte first: 0x01020304 gives {4,3,2,1} and 258
     * (0x0102) gives {2,1,0,0}. For 0 the loop never runs, so the result is four zero bytes.
     */
    public static byte[] intToBytes(int x) {
        byte[] bytes = new byte[4];
        int i = 0;
        while (x != 0) {
            bytes[i] = (byte) (x & 0xFF);
            // The unsigned shift fills with zeros, so a negative x reaches zero after four shifts.
            // With a signed >> a negative x would stay nonzero, and i would run past index 3.
            x >>>= 8;
            i++;
        }
        return bytes;
    }

    /**
     * Removes a unit from the layout
     *
     * @param unit_to_remove    unit
     */

    public static void remove_unit_from_layout(FlashDevice unit_to_remove) {
        ApplicationMain.getMain_screen_controller();
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void add_new_unit_thread(FlashDevice current_unit, LayoutViewRoot main_screen) {
    }

    public static void update_unit_panel(Context context, LayoutViewBigUnit layout) {
    }

    /**
     * Refreshes a unit that has two heads sharing one power setting. The lamp toggle, head-plugged
     * code and slider range come from the layout's unit, while the per-head values come from the
     * flashDevice argument.
     */
    public static void update_panel_gui_for_symmetric_multihead_units(Context context, FlashDevice flashDevice, LayoutViewBigUnit layout) {
        FlashDevice unit = layout.getUnit();
        // The mod-lamp toggle mirrors the lamp state, and its caption is set explicitly to "ON" or
        // "OFF" to match.
        if( unit.isLampOn()){
            layout.getFx_modlamp_on_off_radiobutton().setSelected(true);
            layout.getFx_modlamp_on_off_radiobutton().setText("ON");
        }
        else {
            layout.getFx_modlamp_on_off_radiobutton().setSelected(false);
            layout.getFx_modlamp_on_off_radiobutton().setText("OFF");
        }
        // Per-head power values computed by the device from its current flash power. Index 1 feeds
        // head A and index 2 feeds head B.
        byte[] flashPower = flashDevice.computeHeadsValues(flashDevice.getFlash_power());
        // The head-plugged code is a bitmask: 0x01 means head A, 0x02 means head B and 0x03 means
        // both. Any other value leaves every control as it was.
        switch (unit.getHead_plugged()) {

            // With no head plugged, all per-head readouts and toggles are hidden, but the slider
            // range is still set.
            case 0x00:
                layout.getFx_head_a_power_fstop_label().setVisible(false);
                layout.getFx_head_b_power_fstop_label().setVisible(false);
                layout.getFx_head_a_power_wattsec().setVisible(false);
                layout.getFx_head_b_power_wattsec().setVisible(false);
                layout.getFx_head_a_onofff_btn().setVisible(false);
                layout.getFx_head_b_onofff_btn().setVisible(false);
                // Slider range in the same tenths units as convertPowerToDottedValue. The minimum
                // is raised by 16, so with max 90 and min 20 the slider spans 36..90 and the
                // labels read "3.6" and "9.0".
                layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() + 16);
                layout.getFx_power_slider_max_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getMax_flash_power()));
                layout.getFx_power_slider_min_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getMin_flash_power() + 16));

                break;
            case 0x01:
                layout.getFx_head_a_power_fstop_label().setVisible(true);
                layout.getFx_head_b_power_fstop_label().setVisible(false);
                layout.getFx_head_a_power_wattsec().setVisible(true);
                layout.getFx_head_b_power_wattsec().setVisible(false);
                // The byte is widened to int before formatting. A head value of 50 shows "5.0",
                // and convert_in_joule(50) gives 212.0, shown as "212.0W/s".
                layout.getFx_head_a_power_fstop_label().setText(UtilFunctions.convertPowerToDottedValue(flashPower[1]));
                layout.getFx_head_a_power_wattsec().setText(DF.format(UtilFunctions.convert_in_joule(flashPower[1]))+ "W/s");
                layout.getFx_head_a_onofff_btn().setVisible(true);
                layout.getFx_head_b_onofff_btn().setVisible(false);
                // The toggle of a plugged head is shown selected here, whatever its previous state
                // was.
                layout.getFx_head_a_onofff_btn().setSelected(true);
                layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() + 16);
                layout.getFx_power_slider_max_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getMax_flash_power()));
                layout.getFx_power_slider_min_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getMin_flash_power() + 16));
                break;

            // With only head B plugged, the 16 step offset is taken off the maximum instead of
            // added to the minimum. With max 90 and min 20 the slider spans 20..74 and the labels
            // read "2.0" and "7.4".
            case 0x02:
                layout.getFx_head_a_power_fstop_label().setVisible(false);
                layout.getFx_head_b_power_fstop_label().setVisible(true);
                layout.getFx_head_a_power_wattsec().setVisible(false);
                layout.getFx_head_b_power_wattsec().setVisible(true);
                layout.getFx_head_a_onofff_btn().setVisible(false);
                layout.getFx_head_b_onofff_btn().setVisible(true);
                layout.getFx_head_b_power_fstop_label().setText(UtilFunctions.convertPowerToDottedValue(flashPower[2]));
                layout.getFx_head_b_power_wattsec().setText(DF.format(UtilFunctions.convert_in_joule(flashPower[2]))+ "W/s");
                layout.getFx_head_b_onofff_btn().setSelected(true);
                layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power() - 16);
                layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power());
                layout.getFx_power_slider_max_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getMax_flash_power() - 16));
                layout.getFx_power_slider_min_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getMin_flash_power()));
                break;

            // With both heads plugged, both readouts are filled from their own entries of
            // flashPower, and the range is offset the same way as for head A alone.
            case 0x03:
                layout.getFx_head_a_power_fstop_label().setVisible(true);
                layout.getFx_head_b_power_fstop_label().setVisible(true);
                layout.getFx_head_a_power_wattsec().setVisible(true);
                layout.getFx_head_b_power_wattsec().setVisible(true);
                layout.getFx_head_a_onofff_btn().setVisible(true);
                layout.getFx_head_b_onofff_btn().setVisible(true);
                layout.getFx_head_a_onofff_btn().setSelected(true);
                layout.getFx_head_b_onofff_btn().setSelected(true);
                layout.getFx_head_a_power_fstop_label().setText(UtilFunctions.convertPowerToDottedValue(flashPower[1]));
                layout.getFx_head_b_power_fstop_label().setText(UtilFunctions.convertPowerToDottedValue(flashPower[2]));
                layout.getFx_head_a_power_wattsec().setText(DF.format(UtilFunctions.convert_in_joule(flashPower[1]))+ "W/s");
                layout.getFx_head_b_power_wattsec().setText(DF.format(UtilFunctions.convert_in_joule(flashPower[2])) + "W/s");

                layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() + 16);
                layout.getFx_power_slider_max_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getMax_flash_power()));
                layout.getFx_power_slider_min_label().setText(UtilFunctions.convertPowerToDottedValue(unit.getMin_flash_power() + 16));
                break;
        }

    }


    /**
     * Refreshes a continuous-light unit: lamp power as a value and a percentage, dimmed labels
     * when the lamp is off, and group coloring.
     */
    public static void update_panel_gui_for_videolight_units(Context context, FlashDevice flashDevice, LayoutViewBigUnit layout) {
        FlashDevice unit = layout.getUnit();
        // The ".fill" node belongs to the slider's skin, so the lookup returns null until the skin
        // has been created. This is why each group case checks for null before styling it.
        StackPane modlamp_slider_fill = (StackPane) layout.getFx_modlamp_power_slider().lookup(".fill");
        //Check that the power is in right values
        Byte powerPercent = unit.getLamp_power_percentage();
        // The percentage read from the layout's unit is passed through the flashDevice argument's
        // bounds check, and only the checked value is shown and put on the slider.
        Byte checkedPowerPercent =  flashDevice.checkPowerBoundsVideoLightPercent(powerPercent);
        // moltiplica il valore della percentuale con i lumen e lo trasforma ad un integer restituendo un valore in lumen
        Integer lumens = checkedPowerPercent.byteValue() * unit.getMax_lamp_power();
        layout.getFx_modlamp_power_label().setText(lumens.toString());
        layout.getFx_modlamp_percentage_label().setText(checkedPowerPercent .toString() + "%");
        // The slider works in percent, not in lumens.
        layout.getFx_modlamp_power_slider().setValue(checkedPowerPercent.byteValue());
        // Opacity alone signals the lamp state: 1.0 when on, 0.3 when off. The values are shown
        // either way.
        if(unit.isLampOn())
        {
            layout.getFx_modlamp_power_label().setOpacity(1.0);
            layout.getFx_modlamp_percentage_label().setOpacity(1.0);
        }
        else
        {
            layout.getFx_modlamp_power_label().setOpacity(0.3);
            layout.getFx_modlamp_percentage_label().setOpacity(0.3);
        }

        // Both tabs are reset to the neutral color on every call, and only the current tab then
        // takes the group color.
        layout.getFx_dashboard_tab().setStyle("-fx-background-color:#33363b;");
        layout.getFx_statistics_tab().setStyle("-fx-background-color:#33363b;");
        // Groups 1 to 4 color the slider fill, the current tab and both group labels, and set the
        // label text. Any other value leaves these as they were, with only the two reset tabs
        // changed.
        switch (unit.getGroup()) {
            case 0x01:

                if (modlamp_slider_fill != null)
                    modlamp_slider_fill.setStyle("-fx-background-color:#50C4C3;");
                layout.getFx_current_tab().setStyle("-fx-background-color:#50C4C3;");
                layout.getFx_group_label_dashboard().setStyle("-fx-background-color:#50C4C3;");
                layout.getFx_group_label_dashboard().setText("Group 1");
                layout.getFx_group_label_statistics().setStyle("-fx-background-color:#50C4C3;");
                layout.getFx_group_label_statistics().setText("Group 1");
                break;
            case 0x02:
                if (modlamp_slider_fill != null)
                    modlamp_slider_fill.setStyle("-fx-background-color:#fbb04b;");
                layout.getFx_current_tab().setStyle("-fx-background-color:#fbb04b;");
                layout.getFx_group_label_dashboard().setStyle("-fx-background-color:#fbb04b;");
                layout.getFx_group_label_dashboard().setText("Group 2");
                layout.getFx_group_label_statistics().setStyle("-fx-background-color:#fbb04b;");
                layout.getFx_group_label_statistics().setText("Group 2");
                break;
            case 0x03:
                if (modlamp_slider_fill != null)
                    modlamp_slider_fill.setStyle("-fx-background-color:#f05654;");
                layout.getFx_current_tab().setStyle("-fx-background-color:#f05654;");
                layout.getFx_group_label_dashboard().setStyle("-fx-background-color:#f05654;");
                layout.getFx_group_label_dashboard().setText("Group 3");
                layout.getFx_group_label_statistics().setStyle("-fx-background-color:#f05654;");
                layout.getFx_group_label_statistics().setText("Group 3");
                break;
            case 0x04:
                if (modlamp_slider_fill != null)
                    modlamp_slider_fill.setStyle("-fx-background-color:#21b894;");
                layout.getFx_current_tab().setStyle("-fx-background-color:#21b894;");
                layout.getFx_group_label_dashboard().setStyle("-fx-background-color:#21b894;");
                layout.getFx_group_label_dashboard().setText("Group 4");
                layout.getFx_group_label_statistics().setStyle("-fx-background-color:#21b894;");
                layout.getFx_group_label_statistics().setText("Group 4");
                break;
        }
    }

    /**
     * Converts the unit's head bitmasks into the pairs of booleans that the layout expects, with
     * head A first, and then refreshes the mod lamp.
     */
    public static void update_panel_gui_for_fully_asymmetric_units( LayoutViewBigUnit layout) {
        FlashDevice unit = layout.getUnit();
        // Bit 0 is head A and bit 1 is head B. A code outside 0..3 skips the call, so the layout
        // keeps its previous plugged state.
        switch (unit.getHead_plugged()) {
            case 0x00:
                layout.setHeadsPluggedForFullyAsymmetricUnits(false,false);
                break;

            case 0x01:
                layout.setHeadsPluggedForFullyAsymmetricUnits(true,false);
                break;

            case 0x02:

                layout.setHeadsPluggedForFullyAsymmetricUnits(false,true);
                break;

            case 0x03:
                layout.setHeadsPluggedForFullyAsymmetricUnits(true,true);
                break;

        }

        // Same encoding for which heads are switched on.
        switch (unit.getHead_on()) {
            case 0x00:
                layout.setHeadsOnForFullyAsymmetricUnits(false,false);
                break;

            case 0x01:
                layout.setHeadsOnForFullyAsymmetricUnits(true, false);
                break;

            case 0x02:
                layout.setHeadsOnForFullyAsymmetricUnits(false,true);
                break;

            case 0x03:
                layout.setHeadsOnForFullyAsymmetricUnits(true,true);
                break;
        }

        // This runs after both the plugged and on states are in place, so the mod-lamp refresh
        // sees the current combination.
        layout.updateModLamp();

    }

    /**
     * Refreshes a two-head unit whose heads share the power unevenly. It works in four passes:
     * head_on sets enablement and the slider range, the range is copied to the labels,
     * head_plugged sets visibility, and the head type codes set the type captions.
     */
    public static void update_panel_gui_for_asymmetric_units(Context context, FlashDevice flashDevice, LayoutViewBigUnit layout) {
        FlashDevice unit = layout.getUnit();
        //disable or enable the sliders
        switch (unit.getHead_on()) {
            // No head on: every mod-lamp control and per-head readout is disabled and both toggles
            // are cleared. The toggles themselves are not disabled here.
            case 0x00:
                layout.getFx_modlamp_a_power_slider().setDisable(true);
                layout.getFx_modlamp_b_power_slider().setDisable(true);
                layout.getFx_modlamp_a_plus_power_button().setDisable(true);
                layout.getFx_modlamp_a_minus_power_button().setDisable(true);
                layout.getFx_modlamp_b_plus_power_button().setDisable(true);
                layout.getFx_modlamp_b_minus_power_button().setDisable(true);
                layout.getFx_modlamp_free_radiobutton().setDisable(true);
                layout.getFx_modlamp_prop_radiobutton().setDisable(true);
                layout.getFx_modlamp_off_radiobutton().setDisable(true);
                layout.getFx_head_a_onofff_btn().setSelected(false);
                layout.getFx_head_b_onofff_btn().setSelected(false);
                layout.getFx_head_a_power_fstop_label().setDisable(true);
                layout.getFx_head_b_power_fstop_label().setDisable(true);
                layout.getFx_head_a_power_wattsec().setDisable(true);
                layout.getFx_head_b_power_wattsec().setDisable(true);

                // The offset on the slider depends on the split: 10 steps for RATIO_50_50 and 16
                // steps for RATIO_66_33.
                switch (Ratio.fromValue(unit.getHeads_ratio())) {
                    case RATIO_50_50:

                        layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                        layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power()+10);

                        break;
                    case RATIO_66_33:

                        layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                        layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power()+16);

                        break;
                    // Any other ratio leaves the slider range exactly as it was.
                    default:
                        break;
                }
                break;

            // Only head A on: head A's controls are enabled and head B's are disabled. The range
            // is offset at the bottom, as for both heads.
            case 0x01:
                layout.getFx_modlamp_a_power_slider().setDisable(false);
                layout.getFx_modlamp_b_power_slider().setDisable(true);
                layout.getFx_modlamp_a_plus_power_button().setDisable(false);
                layout.getFx_modlamp_a_minus_power_button().setDisable(false);
                layout.getFx_modlamp_b_plus_power_button().setDisable(true);
                layout.getFx_modlamp_b_minus_power_button().setDisable(true);
                layout.getFx_modlamp_free_radiobutton().setDisable(false);
                layout.getFx_modlamp_prop_radiobutton().setDisable(false);
                layout.getFx_modlamp_off_radiobutton().setDisable(false);
                layout.getFx_head_a_onofff_btn().setSelected(true);
                layout.getFx_head_b_onofff_btn().setSelected(false);
                layout.getFx_head_a_power_fstop_label().setDisable(false);
                layout.getFx_head_b_power_fstop_label().setDisable(true);
                layout.getFx_head_a_power_wattsec().setDisable(false);
                layout.getFx_head_b_power_wattsec().setDisable(true);
                switch (Ratio.fromValue(unit.getHeads_ratio())) {
                    case RATIO_50_50:

                        layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                        layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() + 10);

                        break;
                    case RATIO_66_33:

                        layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                        layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() + 16);

                        break;
                    default:
                        break;
                }
                break;
            // Only head B on: the offset comes off the maximum instead. For RATIO_50_50 with max
            // 90 and min 20 the slider spans 20..80, and for RATIO_66_33 it spans 20..74.
            case 0x02:
                layout.getFx_modlamp_a_power_slider().setDisable(true);
                layout.getFx_modlamp_b_power_slider().setDisable(false);
                layout.getFx_modlamp_a_plus_power_button().setDisable(true);
                layout.getFx_modlamp_a_minus_power_button().setDisable(true);
                layout.getFx_modlamp_b_plus_power_button().setDisable(false);
                layout.getFx_modlamp_b_minus_power_button().setDisable(false);
                layout.getFx_modlamp_free_radiobutton().setDisable(false);
                layout.getFx_modlamp_prop_radiobutton().setDisable(false);
                layout.getFx_modlamp_off_radiobutton().setDisable(false);
                layout.getFx_head_a_onofff_btn().setSelected(false);
                layout.getFx_head_b_onofff_btn().setSelected(true);
                layout.getFx_head_a_power_fstop_label().setDisable(true);
                layout.getFx_head_b_power_fstop_label().setDisable(false);
                layout.getFx_head_a_power_wattsec().setDisable(true);
                layout.getFx_head_b_power_wattsec().setDisable(false);
                switch (Ratio.fromValue(unit.getHeads_ratio())) {
                    case RATIO_50_50:

                        layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power() - 10);
                        layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() );

                        break;
                    case RATIO_66_33:

                        layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power() - 16);
                        layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() );

                        break;
                    default:
                        break;
                }
                break;
            // Both heads on: every control is enabled, and the range is raised at the bottom by
            // the ratio's offset.
            case 0x03:
                layout.getFx_modlamp_a_power_slider().setDisable(false);
                layout.getFx_modlamp_b_power_slider().setDisable(false);
                layout.getFx_modlamp_a_plus_power_button().setDisable(false);
                layout.getFx_modlamp_a_minus_power_button().setDisable(false);
                layout.getFx_modlamp_b_plus_power_button().setDisable(false);
                layout.getFx_modlamp_b_minus_power_button().setDisable(false);
                layout.getFx_modlamp_free_radiobutton().setDisable(false);
                layout.getFx_modlamp_prop_radiobutton().setDisable(false);
                layout.getFx_modlamp_off_radiobutton().setDisable(false);
                layout.getFx_head_a_onofff_btn().setSelected(true);
                layout.getFx_head_b_onofff_btn().setSelected(true);
                layout.getFx_head_a_power_fstop_label().setDisable(false);
                layout.getFx_head_b_power_fstop_label().setDisable(false);
                layout.getFx_head_a_power_wattsec().setDisable(false);
                layout.getFx_head_b_power_wattsec().setDisable(false);

                switch (Ratio.fromValue(unit.getHeads_ratio())) {
                    case RATIO_50_50:

                        layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                        layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() + 10);

                        break;
                    case RATIO_66_33:

                        layout.getFx_unit_power_slider().setMax(unit.getMax_flash_power());
                        layout.getFx_unit_power_slider().setMin(unit.getMin_flash_power() + 16);

                        break;
                    default:
                        break;
                }
                break;

        }

        // The labels are read back from the slider, not recomputed, so they match whatever range
        // is in effect. This includes a range left over from an earlier call when the ratio fell
        // to default. For RATIO_50_50 with max 90 and min 20 the labels read "9.0" and "3.0".
        layout.getFx_power_slider_max_label().setText(UtilFunctions.convertPowerToDottedValue((int) layout.getFx_unit_power_slider().getMax()));
        layout.getFx_power_slider_min_label().setText(UtilFunctions.convertPowerToDottedValue((int) layout.getFx_unit_power_slider().getMin()));

        // Visibility follows the plugged mask, not the on mask. It runs after the head_on pass, so
        // the toggle of each plugged head ends up enabled.
        switch (unit.getHead_plugged()) {
            case 0x00:
                layout.getFx_head_a_power_fstop_label().setVisible(false);
                layout.getFx_head_b_power_fstop_label().setVisible(false);
                layout.getFx_head_a_power_wattsec().setVisible(false);
                layout.getFx_head_b_power_wattsec().setVisible(false);
                layout.getFx_head_a_onofff_btn().setVisible(false);
                layout.getFx_head_b_onofff_btn().setVisible(false);
                layout.getFx_head_a_type_label().setVisible(false);
                layout.getFx_head_b_type_label().setVisible(false);
                break;
            case 0x01:
                layout.getFx_head_a_power_fstop_label().setVisible(true);
                layout.getFx_head_b_power_fstop_label().setVisible(false);
                layout.getFx_head_a_power_wattsec().setVisible(true);
                layout.getFx_head_b_power_wattsec().setVisible(false);
                layout.getFx_head_a_onofff_btn().setVisible(true);
                layout.getFx_head_b_onofff_btn().setVisible(false);
                layout.getFx_head_a_onofff_btn().setDisable(false);
                layout.getFx_head_a_type_label().setVisible(true);
                layout.getFx_head_b_type_label().setVisible(false);
                break;
            case 0x02:
                layout.getFx_head_a_power_fstop_label().setVisible(false);
                layout.getFx_head_b_power_fstop_label().setVisible(true);
                layout.getFx_head_a_power_wattsec().setVisible(false);
                layout.getFx_head_b_power_wattsec().setVisible(true);
                layout.getFx_head_a_onofff_btn().setVisible(false);
                layout.getFx_head_b_onofff_btn().setVisible(true);
                layout.getFx_head_b_onofff_btn().setDisable(false);
                layout.getFx_head_a_type_label().setVisible(false);
                layout.getFx_head_b_type_label().setVisible(true);
                break;
            case 0x03:
                layout.getFx_head_a_power_fstop_label().setVisible(true);
                layout.getFx_head_b_power_fstop_label().setVisible(true);
                layout.getFx_head_a_power_wattsec().setVisible(true);
                layout.getFx_head_b_power_wattsec().setVisible(true);
                layout.getFx_head_a_onofff_btn().setVisible(true);
                layout.getFx_head_b_onofff_btn().setVisible(true);
                layout.getFx_head_a_onofff_btn().setDisable(false);
                layout.getFx_head_b_onofff_btn().setDisable(false);
                layout.getFx_head_a_type_label().setVisible(true);
                layout.getFx_head_b_type_label().setVisible(true);
                break;
        }

        // Head type codes: 0x01 is "Pro", 0x02 is "Action" and 0x03 is "HS". Any other code keeps
        // the label's previous text.
        switch (unit.getHead_a_type()) {

            case 0x01:
                layout.getFx_head_a_type_label().setText("Pro");
                break;
            case 0x02:
                layout.getFx_head_a_type_label().setText("Action");
                break;
            case 0x03:
                layout.getFx_head_a_type_label().setText("HS");
                break;
        }

        switch (unit.getHead_b_type()) {

            case 0x01:
                layout.getFx_head_b_type_label().setText("Pro");
                break;
            case 0x02:
                layout.getFx_head_b_type_label().setText("Action");
                break;
            case 0x03:
                layout.getFx_head_b_type_label().setText("HS");
                break;
        }

        // Called last, after all head state has been applied to the layout.
        layout.updateModLamp();
    }

    public static void update_flash_mode(FlashDevice unit) {

    }

    public static void complete_update_unit_info(FlashDevice unit) {

    }

    public static void update_unit_info(LayoutViewBigUnit layout) {
    }

    /**
     * Utility function to convert f/stop value to Joule ws
     *
     * @param fstop the power in fstop points
     * @return the power in Joule
     */

    public static double convert_in_joule(double fstop) {
        // Zero power maps to zero energy. Without this check the formula below would give about
        // 6.6.
        if (fstop == 0)
            return 0;

        // The input is in tenths of a stop, so 50 means 5.0 stops.
        fstop = fstop / 10;

        // Energy doubles with each stop. For an input of 50 this is 2^(5 + 2.7288187), which is
        // about 212.1.
        double energy = Math.pow(2, (fstop + ENERGY_CONVERSION_CONSTANT));

        // Values below 100 are truncated to one decimal (an input of 30 gives 53.03, which becomes
        // 53.0). Larger values are truncated to whole numbers (212.1 becomes 212).
        if (energy < 100) {
            energy = Math.floor(10 * energy) / 10;
        } else {
            energy = Math.floor(energy);
        }

        return energy;
    }


    /**
     * Utility function to convert joule value to F/stops
     *
     * @param joule the power in joule
     * @return the power in F/stops
     */

    public static double convert_in_fstop(double joule) {
        // la formula per convertire i joule in fstop è (log(watts) / log(2)) - 2.729
        double fstop = ((Math.log(joule) / Math.log(2) - ENERGY_CONVERSION_CONSTANT));
        // The result is scaled back to tenths, matching convert_in_joule's input. 212 joules gives
        // about 49.99, not exactly 50, because convert_in_joule truncates. Zero gives negative
        // infinity and a negative input gives NaN, following Math.log.
        fstop *= 10;
        return fstop;
    }

    /**
     * Check for a valid internet connection
     * <p>
     */

    public static boolean check_internet_connection() {
        // Makes a real HTTP request and blocks until it completes or fails. Calling it on the FX
        // application thread freezes the UI for that time.
        try {
            URL url = new URL("http://www.flash-vendor.example");
            HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
            // openConnection does not contact the server by itself. getContent forces the
            // connection, the request and the reading of the response.
            urlConnect.getContent();
            // Reached only when the request succeeded. On failure the connection is left to the
            // catch paths.
            urlConnect.disconnect();
        } catch (UnknownHostException e) {
            // UnknownHostException is an IOException, so name-resolution failures and any other
            // I/O failure both end as false.
            return false;
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Factory for javaFx Alert
     */
    public static Alert factoryAlert(Alert.AlertType type, String title, String header, String content, String buttonOk, String buttonCancel) {
        Alert alert = null;
        // The icon is loaded from the classpath through the thread's context class loader. If the
        // resource is missing, getResource returns null and toExternalForm throws a
        // NullPointerException.
        Image appIcon = new Image(Thread.currentThread().getContextClassLoader().getResource("resources/app_logo.png").toExternalForm());

        // A null label leaves that button out.
        ButtonType buttonTypeOk = (buttonOk == null) ? null : new ButtonType(buttonOk, ButtonBar.ButtonData.OK_DONE);
        ButtonType buttonTypeCancel = (buttonCancel == null) ? null : new ButtonType(buttonCancel, ButtonBar.ButtonData.CANCEL_CLOSE);

        // OK with Cancel, OK alone, or no custom buttons. A Cancel label without an OK label is
        // ignored, and the alert then gets the default buttons JavaFX gives its type.
        if (buttonTypeOk != null && buttonTypeCancel != null)
            alert = new Alert(type, "", buttonTypeOk, buttonTypeCancel);
        else if (buttonTypeOk != null)
            alert = new Alert(type, "", buttonTypeOk);
        else
            alert = new Alert(type, "");
        // The header area is cleared, and the header string is placed inside the content instead.
        alert.setHeaderText(null);
        ((Stage) alert.getDialogPane().getScene().getWindow()).getIcons().add(appIcon);
        // The icon is added to the dialog's own Stage, which the DialogPane's scene already has
        // once the Alert is constructed.
        alert.setTitle(title);
        // Header and content are separated by a blank line, with a trailing blank line after the
        // content.
        alert.setContentText(header + "\n\n" + content + "\n\n");
        return alert;
    }

    /**
     * No custom buttons, so the alert shows the default buttons for its type.
     */
    public static boolean isOk(Alert.AlertType type, String title, String header, String content) {
        return isOk(type, title, header, content, null, null);
    }

    /**
     * OK button only, with no Cancel.
     */
    public static boolean isOk(Alert.AlertType type, String title, String header, String content, String buttonOk) {
        return isOk(type, title, header, content, buttonOk, null);
    }

    /**
     * Method that show a modal confirmation dialog.
     * Return true only if user click on OK button
     */

    static public boolean isOk(Alert.AlertType type, String title, String header, String content, String buttonOk, String buttonCancel) {
        // The alert is built here and shown only on the next line. showAndWait must run on the FX
        // application thread.
        Alert alert = factoryAlert(type, title, header, content, buttonOk, buttonCancel);
        // Blocks until the dialog closes. The Optional can be empty if the dialog is closed
        // without any button result.
        Optional<ButtonType> result = alert.showAndWait();
        // Only a button whose data is OK_DONE counts. This includes the custom OK button and the
        // type's default OK button. Cancel, closing the window and an empty result all give false.
        return result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.OK_DONE;
    }



    /**
     * Method that create a new byte based on mask where to put the fixed bit.
     */

    public static byte flashModeOr(byte newFlashMode, byte currentFlashMode) {
        // The low three bits (binary 111) carry the mode, and the other five bits are preserved.
        byte mask = 7;

        // Keeps only the mode bits of the new value.
        newFlashMode = (byte) (newFlashMode & mask);

        // Clears the mode bits of the current value so the new ones can be merged in.
        currentFlashMode = (byte) (currentFlashMode & ~mask);

        // With new 5 (00000101) and current 0xB2 (10110010) the result is 0xB5 (10110101): the
        // upper five bits come from current and the low three from new.
        return (byte) (newFlashMode | currentFlashMode);
    }

    /**
     * Method to strip data where zeros in case of error return an empty byte array not null
     */

    public static byte[] stripZeros(byte[] string) {
        // The result is always a new array, never the input itself.
        byte[] result;
        int nonZeroLength = 0;
        //Iterating on array and counting number of non null byte
        for (byte b : string) {
            // Counting stops at the first zero byte, so later nonzero bytes are dropped:
            // {65,66,0,67} gives {65,66}. An empty input gives an empty array, and a null input
            // throws a NullPointerException in the loop.
            if (b == 0) break;
            nonZeroLength++;
        }

        //Trying to copy the non zero part
        try {
            // nonZeroLength is between 0 and the input length, so the copy takes exactly the bytes
            // before the first zero.
            result = Arrays.copyOfRange(string, 0, nonZeroLength);

        } catch (IllegalArgumentException e) {
            result = new byte[0];
        }

        return result;
    }

}
