/*
 * Drives a compact row for one unit. Its buttons and sliders forward to the big panel controller
 * for the same skyport id, and then update redraws the row from the FlashDevice. setContext stores
 * the context and the unit and draws the row, so it must run before any handler. When the lamp
 * slider is released, the value is routed by unit category to the head-A update, the video lamp
 * update or the shared modlamp update.
 */
package com.pridavan.software;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class LayoutViewSlimUnit {

    protected Context mContext;
    protected FlashDevice mUnit;

    @FXML
    public GridPane fx_alt_unit_grid_pane;

    @FXML
    private Label fx_alt_unit_name_label;

    @FXML
    private Button fx_toggle_head_button;

    @FXML
    private Button fx_toggle_mode_button;

    @FXML
    private Label fx_alt_lamp_power_label;

    @FXML
    private Label fx_alt_flash_power_label;

    @FXML
    private Slider fx_alt_lamp_power_slider;

    @FXML
    private Slider fx_alt_flash_power_slider;

    public void flash_head_pressed(MouseEvent mouseEvent) {
        // Going through the big panel means its subclass overrides, such as the video light's
        // toggle, apply here too.
        getBigUnit().flash_single_unit(mouseEvent);
    }

    public void flash_power_minus_pressed(MouseEvent mouseEvent) {
        // The big panel performs the step, and then update redraws this row from mUnit.
        getBigUnit().powerMinusAll();
        update();
    }

    public void flash_power_plus_pressed(MouseEvent mouseEvent) {
        getBigUnit().powerPlusAll();
        update();
    }

    public void flash_power_slider_released(MouseEvent mouseEvent) {
        getBigUnit().updatePowerMain(fx_alt_flash_power_slider.getValue());
        update();
    }

    /**
     * The table is indexed by the current mode: 0 becomes 2, 1 becomes 2, 2 becomes 3 and 3
     * becomes 0. A mode outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public void lamp_mode_pressed(MouseEvent mouseEvent) {
        // off -> proportional -> free -> off
        mUnit.updateLampMode(new int[] {2, 2, 3, 0}[mUnit.getLamp_mode_mode()]);
        update();
    }

    public void lamp_power_minus_pressed(MouseEvent mouseEvent) {
        getBigUnit().lampMinusAll();
        update();
    }

    public void lamp_power_plus_pressed(MouseEvent mouseEvent) {
        getBigUnit().lampPlusAll();
        update();
    }

    public void lamp_power_slider_released(MouseEvent mouseEvent) {
        double value = fx_alt_lamp_power_slider.getValue();
        // UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP and
        // UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC units set only head A from this slider. Video lights
        // take the 0..100 value, and every other category uses the shared modlamp.
        switch (mUnit.getUnit_category()) {
            case FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP:
            case FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC:
                getBigUnit().updateModLampA(value);
                break;
            case FlashDevice.UNIT_CLASS_VIDEO_LIGHT:
                getBigUnit().updateVideoLamp(value);
                break;
            default:
                getBigUnit().updateModLamp(value);
                break;
        }
        update();
    }

    public void setContext(Context context, FlashDevice unit) {
        mContext = context;
        mUnit = unit;
        update();
    }

    // the big panel of the same unit
    protected LayoutViewBigUnit getBigUnit() {
        // Looked up by skyport id on each call rather than cached.
        return mContext.mLayoutViewRoot.layout_controllers.get(mUnit.getSkyport_id());
    }

    // shows the unit's name and values
    public void update() {
        // Video lights show the lamp as a percentage on a fixed 0..100 slider, with the flash
        // slider disabled. Other units show the lamp and flash levels within the unit's own
        // minimum and maximum, with labels built by convertPowerToDottedValue.
        boolean isVideoLight = mUnit.getUnit_category() == FlashDevice.UNIT_CLASS_VIDEO_LIGHT;
        byte flashPower = mUnit.getFlash_power();
        byte lampPower = isVideoLight ? mUnit.getLamp_power_percentage() : mUnit.getLamp_power_fstop();
        fx_alt_unit_name_label.setText(mUnit.getFormatedFriendlyName());
        // Mode 1 gets an empty label, which matches the cycle in lamp_mode_pressed that never
        // moves to it.
        fx_toggle_mode_button.setText(new String[] {"Off", "", "Prop", "Free"}[mUnit.getLamp_mode_mode()]);
        fx_alt_flash_power_slider.setDisable(isVideoLight);
        // Min and max are set before the value, so setValue is not clamped to the slider's
        // previous range.
        fx_alt_flash_power_slider.setMin(mUnit.getMin_flash_power());
        fx_alt_flash_power_slider.setMax(mUnit.getMax_flash_power());
        fx_alt_flash_power_slider.setValue(flashPower);
        fx_alt_flash_power_label.setText(UtilFunctions.convertPowerToDottedValue(flashPower));
        // Only UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO units get a disabled lamp slider.
        fx_alt_lamp_power_slider.setDisable(mUnit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO);
        fx_alt_lamp_power_slider.setMin(isVideoLight ? 0 : mUnit.getMin_lamp_power());
        fx_alt_lamp_power_slider.setMax(isVideoLight ? 100 : mUnit.getMax_lamp_power());
        fx_alt_lamp_power_slider.setValue(lampPower);
        fx_alt_lamp_power_label.setText(isVideoLight ? lampPower + "%" : UtilFunctions.convertPowerToDottedValue(lampPower));
    }
}
