/*
 * Controller for one unit's detailed panel. It copies a FlashDevice's state into the dashboard,
 * settings and statistics tabs, and turns user input back into device commands. initialize binds
 * the device and hides regions that do not apply to the product; initLayoutForUnit then sets
 * ranges, fills the combo lists and attaches listeners. Both steps read @FXML fields, so those
 * must already be injected. Power, lamp and flash-mode edits follow the same path: clamp the
 * requested value through the device's bound checks, redraw the labels and sliders, then write the
 * result to the device. Several refresh methods detach the listeners held in fields before
 * changing a selection in code and reattach them afterwards, so redrawing from device state does
 * not send commands back.
 */
package com.pridavan.software;

import static com.pridavan.software.UtilFunctions.convertPowerToDottedValue;
import static com.pridavan.software.UtilFunctions.convert_in_fstop;
import static com.pridavan.software.UtilFunctions.convert_in_joule;

import ch.pridavan.skyport_sdk.Ratio;

import pridavan.Functions;
import pridavan.Identifiers;
import pridavan.Skyport_Module;
import pridavan.Unit_Prototype_Json;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Dictionary;
import java.util.Hashtable;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.effect.Blend;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.ColorInput;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class LayoutViewBigUnit {

    /**
     * initialize collapses rows 4 to 6 of this grid to zero height for the four product ids that
     * get the tinted lamp button.
     */
    @FXML
    protected GridPane fx_dashboard_panel;
    @FXML
    protected Label fx_unit_power_label_fstop;
    @FXML
    protected Slider fx_unit_power_slider;
    @FXML
    protected Label fx_unit_power_label_wattsec;
    @FXML
    protected Button fx_head_b_power_btn_minus;
    @FXML
    protected Label fx_power_slider_min_label;
    @FXML
    protected Label fx_power_slider_max_label;
    @FXML
    protected TextField fx_unit_friendly_name;
    @FXML
    protected ImageView fx_unit_img;
    @FXML
    protected RadioButton fx_head_a_onoff_btn;
    @FXML
    protected RadioButton fx_head_b_onoff_btn;
    @FXML
    protected RadioButton fx_videolight_onoff_btn;
    @FXML
    protected Label fx_head_b_power_fstop_label;
    @FXML
    protected Label fx_head_a_power_fstop_label;
    @FXML
    protected Label fx_head_a_power_wattsec;
    @FXML
    protected Label fx_head_b_power_wattsec;
    @FXML
    protected Label fx_head_a_type_label;
    @FXML
    protected Label fx_head_b_type_label;
    @FXML
    protected Button fx_unit_power_btn_minus;
    @FXML
    protected Button fx_unit_power_btn_plus;
    @FXML
    protected Label fx_modlamp_slider_minus_label;
    @FXML
    protected Label fx_modlamp_slider_plus_label;
    @FXML
    protected Label fx_modlamp_power_label;
    @FXML
    protected Label fx_modlamp_percentage_label;
    @FXML
    protected Slider fx_headA_power_slider;
    @FXML
    protected Slider fx_headB_power_slider;
    /**
     * Holds the off/prop/free lamp radios. ModLampStatusListener picks the lamp mode by searching
     * the selected radio's fx:id for "off", "prop" or "free", so those ids must keep those
     * substrings.
     */
    @FXML
    public ToggleGroup modlampToggleGroup;
    /**
     * HeadsRatioListener decides the ratio from the selected radio's fx:id. An id containing "66"
     * sends one ratio and one containing "50" sends the other.
     */
    @FXML
    protected ToggleGroup headRatioToggleGroup;
    @FXML
    protected RadioButton fx_ratio_6633_radiobtn;
    @FXML
    protected RadioButton fx_ratio_5050_radiobtn;
    @FXML
    public Button fx_headA_power_btn_minus;
    @FXML
    public Button fx_headA_power_btn_plus;
    @FXML
    public Button fx_headB_power_btn_minus;
    @FXML
    public Button fx_headB_power_btn_plus;
    @FXML
    public Separator fx_flash_power_separator;
    @FXML
    public Label fx_head_a_panel;
    @FXML
    public Label fx_head_b_panel;
    @FXML
    public HBox fx_heads_values_panel;
    /**
     * Rows of this grid are collapsed by index. Row 4 goes for the tinted-lamp products, and rows
     * 5 and 6 go for products whose eye-cell row is hidden.
     */
    @FXML
    public GridPane fx_settings_grid;
    @FXML
    protected Label fx_standby_label;
    @FXML
    protected RadioButton fx_standby_radiobutton;
    @FXML
    protected Label fx_modlamp_label;
    @FXML
    public RadioButton fx_modlamp_off_radiobutton;
    @FXML
    public RadioButton fx_modlamp_prop_radiobutton;
    @FXML
    public RadioButton fx_modlamp_free_radiobutton;
    @FXML
    protected Button fx_modlamp_plus_button;
    @FXML
    protected Button fx_modlamp_minus_button;
    @FXML
    protected Slider fx_modlamp_power_slider;
    @FXML
    protected Label fx_modlamp_off_label;
    @FXML
    protected Label fx_modlamp_prop_label;
    @FXML
    protected Label fx_modlamp_free_label;
    @FXML
    protected Label fx_photocell_label;
    @FXML
    protected RadioButton fx_photocell_radiobutton;
    @FXML
    protected Separator fx_photocell_separator;
    @FXML
    protected Label fx_eyecell_label;
    @FXML
    protected RadioButton fx_eyecell_radiobutton;
    @FXML
    protected Separator fx_eyecell_separator;
    @FXML
    protected Label fx_slowcharge_label;
    /**
     * Holds two or three entries depending on the category. chargemode_changed turns the selected
     * index into a device value.
     */
    @FXML
    protected ComboBox<String> fx_chargemode_combobox;
    @FXML
    protected Label fx_sound_label;
    @FXML
    protected RadioButton fx_sound_radiobutton;
    @FXML
    protected Label fx_flashmode_label;
    @FXML
    protected ComboBox<String> fx_flashmode_combobox;
    @FXML
    protected TabPane fx_tabbed_pane;
    @FXML
    protected Tab fx_dashboard_tab;
    @FXML
    protected Tab fx_settings_tab;
    @FXML
    protected Tab fx_statistics_tab;
    @FXML
    protected Label fx_group_label_dashboard;
    @FXML
    protected Label fx_group_label_settings;
    @FXML
    protected Label fx_group_label_statistics;
    @FXML
    protected RadioButton fx_modlamp_on_off_radiobutton;
    @FXML
    protected Button fx_modlamp_a_minus_power_button;
    @FXML
    protected Button fx_modlamp_a_plus_power_button;
    @FXML
    protected Button fx_modlamp_b_minus_power_button;
    @FXML
    protected Button fx_modlamp_b_plus_power_button;
    @FXML
    protected Slider fx_modlamp_a_power_slider;
    @FXML
    protected Slider fx_modlamp_b_power_slider;
    @FXML
    protected Label fx_modlamp_a_power_label;
    @FXML
    protected Label fx_modlamp_b_power_label;
    @FXML
    protected Label fx_modlamp_a_slider_minus_label;
    @FXML
    protected Label fx_modlamp_a_slider_plus_label;
    @FXML
    protected Label fx_modlamp_b_slider_minus_label;
    @FXML
    protected Label fx_modlamp_b_slider_plus_label;
    @FXML
    public ImageView fx_lamp_button;
    @FXML
    public GridPane fx_lamp_control_panel;
    @FXML
    public HBox fx_lamp_slider_panel;
    @FXML
    protected Label fx_time_interval_label;
    @FXML
    protected Label fx_seq_units_label;
    @FXML
    protected Label fx_label_1_20;
    @FXML
    protected Label fx_milliseconds_label;
    /**
     * Shares its item list with the sequence-units combo. updateFlashModeGui relabels it as the
     * unit address in Sequence mode and as flashes per second in Strobo mode.
     */
    @FXML
    protected ComboBox<String> fx_combobox_1_20;
    @FXML
    protected ComboBox<String> fx_seq_units_combobox;
    @FXML
    protected TextField fx_time_interval_textfield;
    /**
     * For generation 2 units, rows 3, 4, 10 and 11 are capped at zero height. The layout therefore
     * needs at least twelve row constraints.
     */
    @FXML
    public GridPane fx_statistics_grid;
    @FXML
    protected ImageView fx_stats_unit_img;
    @FXML
    public GridPane fx_fw_rev_panel;
    @FXML
    protected Label fx_fv_rev_label;
    @FXML
    protected Separator fx_fw_rev_separator;
    @FXML
    protected Label fx_unit_id_label;
    @FXML       
    protected Label fx_flash_counter_label;
    @FXML
    protected Separator fx_flash_session_separator;
    @FXML
    protected Label fx_fw_update_msg_label;
    @FXML
    protected Hyperlink fx_fw_update_hyperlink;
    @FXML
    protected Label fx_session_flash_counter_label;
    @FXML
    protected Separator fx_last_separator;
    /**
     * Hidden as soon as initialize runs.
     */
    @FXML
    public ImageView fx_battery_indicator;
    @FXML
    public ImageView fx_signal_strength;

    protected boolean flashmode_mouse_clicked = false;
    /**
     * The device shown by this panel. initialize stores the same object here and in mDevice, so
     * the methods below use the two names interchangeably.
     */
    protected FlashDevice unit;
    /**
     * Mode names whose positions 0 to 3 match the mode numbers handled by updateFlashModeGui.
     */
    protected ObservableList<String> comboBox_flashModes = FXCollections.observableArrayList();
    /**
     * Entry i holds the text of i+1. Both number combos use this one list, so index n-1 always
     * shows n.
     */
    protected ObservableList<String> comboBox_1_20 = FXCollections.observableArrayList();
    /**
     * Final and filled only once by initLayoutForUnit. Which entries it contains decides what each
     * combo index means.
     */
    protected final ObservableList<String> comboBox_chargeModes = FXCollections.observableArrayList();
    /**
     * Formats watt-second values with at most one decimal and no grouping. For example, 12.34
     * gives "12.3" and 5.0 gives "5".
     */
    protected final static DecimalFormat DF = new DecimalFormat("####.#");
    protected int initial_unit_flash_counter = 0;
    protected int no_answer_times = 0;
    protected byte[][] mFlashModeMask = {{-1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {-1, -1, -1, -1, -1, 0, 0, 0, 0, 0},
            {-1, 0, 0, 0, 0, -1, -1, 0, 0, 0}, {-1, 0, 0, 0, 0, 0, 0, -1, -1, -1}};
    protected byte[] mFlashModeRatio = {0, 8, 16};
    /**
     * Listener instances are kept in fields so that the same object can be removed and added again
     * around updates made in code. removeListener only matches the instance that was registered.
     */
    public ChargeModeListener mChargeModeListener;
    public ModLampStatusListener mModLampStatusListener;
    public HeadsRatioListener mHeadsRatioListener;
    public FriendlyNameListener mFriendlyNameListener;
    public FlashModeModeListener mFlashModeModeListener;
    public FlashModeSequenceListener mFlashModeSequenceListener;
    public FlashModeAddressListener mFlashModeAddressListener;
    public FlashModeTextFieldListener mFlashModeTextFieldListener;
    
    public Hyperlink getFx_fw_update_hyperlink() {
        return fx_fw_update_hyperlink;
    }

    
    /**
     * Steps the main power down one slider unit. updatePowerMain clamps the value, so pressing at
     * the minimum sends the clamped value again.
     */
    public void power_minus_btn_pressed(Event actionEvent) {
    	updatePowerMain(fx_unit_power_slider.getValue() - 1);
    }
    
    public void power_plus_btn_pressed(Event actionEvent) {
    	updatePowerMain(fx_unit_power_slider.getValue() + 1);
    }
    
    /**
     * Does the same one-step change as the button handler but needs no event argument.
     */
    public void powerMinusAll()
    {
    	updatePowerMain(fx_unit_power_slider.getValue() - 1);
    }
    
    public void powerPlusAll()
    {
    	updatePowerMain(fx_unit_power_slider.getValue() + 1);
    }
    
    public int getNo_answer_times() {
		return no_answer_times;
	}

	public void setNo_answer_times(int no_answer_times) {
		this.no_answer_times = no_answer_times;
	}

	/**
	 * Steps the lamp by one unit through updateModLamp. That path also switches the lamp to free
	 * mode through the label refresh.
	 */
	public void lampMinusAll()
    {
    	updateModLamp(fx_modlamp_power_slider.getValue() - 1);
    }
    
    public void lampPlusAll()
    {
    	updateModLamp(fx_modlamp_power_slider.getValue() + 1);
    }

    /**
     * Writes the lamp on/off state first, then reselects the lamp radio from the device's mode.
     * The radio listener is detached during that selection, so it sends nothing further.
     */
    public void lampToggleAll(boolean isAllOn)
    {
    	unit.setLampOn(isAllOn);
    	updateLampMode();
    }
    
    public Label getFx_session_flash_counter_label() {
		return fx_session_flash_counter_label;
	}

	public int getInitial_unit_flash_counter() {
		return initial_unit_flash_counter;
	}

	public void setInitial_unit_flash_counter(int initial_unit_flash_counter) {
		this.initial_unit_flash_counter = initial_unit_flash_counter;
	}

	/**
	 * The head buttons step only that head's own slider. When both heads are in use,
	 * updatePowerHeadB rebalances the other head and the main value.
	 */
	public void head_b_power_minus_btn_pressed(Event actionEvent) {
    	updatePowerHeadB(fx_headB_power_slider.getValue() - 1);
    }
    
    public void head_b_power_plus_btn_pressed(Event actionEvent) {
    	updatePowerHeadB(fx_headB_power_slider.getValue() + 1);
    }
    
    public void head_a_power_minus_btn_pressed(Event actionEvent) {
    	updatePowerHeadA(fx_headA_power_slider.getValue() - 1);
    }
    
    public void head_a_power_plus_btn_pressed(Event actionEvent) {
    	updatePowerHeadA(fx_headA_power_slider.getValue() + 1);
    }

    protected void plusMinusButtonPressed(boolean plus, boolean headA) {
    }
   

    /**
     * Shows one power value three ways: dotted f-stop text, watt-seconds formatted by DF with a
     * "W/s" suffix, and the slider position. The int cast drops the fraction for the f-stop text,
     * so 15.7 shows the dotted form of 15.
     */
    protected void update_unit_power_gui(double new_power, Label f_stop, Label watt_sec, Slider slider) {
        if (slider != null) {
            f_stop.setText(convertPowerToDottedValue((int) new_power));
        }
        if (slider != null) {
            watt_sec.setText(DF.format(convert_in_joule(new_power)) + "W/s");
        }
        if (slider != null) slider.setValue(new_power);
    }
    
    public RadioButton getFx_ratio_6633_radiobtn() {
		return fx_ratio_6633_radiobtn;
	}

	public RadioButton getFx_ratio_5050_radiobtn() {
		return fx_ratio_5050_radiobtn;
	}
	
    /**
     * Moves the slider first, then relabels. The relabel step also runs enableModLampFree, which
     * can switch the device lamp to free mode.
     */
    protected void update_unit_modlamp_gui(double new_power, Label label, Slider slider) {
    	slider.setValue(new_power);
    	update_unit_modlamp_label(new_power,label);
    }
    
    protected void update_unit_modlamp_label(double new_power, Label label) {
        label.setText(convertPowerToDottedValue((int) new_power));
        enableModLampFree();
    }
    
    /**
     * Sets the percent slider and both labels. It then always marks the video-light switch as
     * selected and labelled ON.
     */
    protected void update_unit_videoLight_gui(double newPower,double newPercent,  Label powerLabel, Label percentLabel,  Slider percentSlider) {
    	percentSlider.setValue(newPercent);
        update_unit_videoLight_label(newPower,newPercent,  powerLabel,percentLabel);
        
        fx_videolight_onoff_btn.setSelected(true);
		fx_videolight_onoff_btn.setText("ON");
    }
    
    /**
     * Both values are truncated to whole numbers and the percent gets a "%" suffix. For example,
     * 42.9 percent shows "42%".
     */
    protected void update_unit_videoLight_label(double newPower,double newPercent,  Label powerLabel, Label percentLabel) {

        powerLabel.setText(Integer.toString((int) newPower));
        percentLabel.setText(Integer.toString((int) newPercent) + "%");
    }


    public Label getFx_head_a_type_label() {
        return fx_head_a_type_label;
    }

    public Label getFx_head_b_type_label() {
        return fx_head_b_type_label;
    }

    public Label getFx_flash_counter_label() {
        return fx_flash_counter_label;
    }

    public Label getFx_fw_update_msg_label() {
        return fx_fw_update_msg_label;
    }

    /**
     * While dragging, only the head-B labels follow the slider. Nothing reaches the device until
     * the mouse is released.
     */
    public void power_slider_headB_mouse_dragged(Event event) {
        fx_head_b_power_fstop_label.setText(convertPowerToDottedValue((int) fx_headB_power_slider.getValue()));
        fx_head_b_power_wattsec.setText(DF.format(convert_in_joule(fx_headB_power_slider.getValue())) + "W/s");
    }

    /**
     * Raises the shared device's sliding flag; the matching release handler clears it.
     */
    public void power_slider_headB_mouse_pressed(Event event) {
        mDevice.mIsSlidding = true;
    }

    /**
     * Sends the value only once the slider reports it has stopped changing. The sliding flag is
     * cleared after the send.
     */
    public void power_slider_headB_mouse_released(Event event) {
		if (!fx_headB_power_slider.valueChangingProperty().getValue() ) {
			updatePowerHeadB(fx_headB_power_slider.getValue());
		}
        mDevice.mIsSlidding = false;
    }

    public void power_slider_headA_mouse_dragged(Event event) {
        fx_head_a_power_fstop_label.setText(convertPowerToDottedValue((int) fx_headA_power_slider.getValue()));
        fx_head_a_power_wattsec.setText(DF.format(convert_in_joule(fx_headA_power_slider.getValue())) + "W/s");
    }

    public void power_slider_headA_mouse_pressed(Event event) {
        mDevice.mIsSlidding = true;
    }

    public void power_slider_headA_mouse_released(Event event) {
		if (!fx_headA_power_slider.valueChangingProperty().getValue() ) {
			updatePowerHeadA(fx_headA_power_slider.getValue());
		}
        mDevice.mIsSlidding = false;
    }
    
    /**
     * Clamps the lamp value against a second value of 0, shows entry 0 of the result and stores it
     * on the device. The double is truncated to int and then narrowed to byte, so 12.8 becomes 12
     * and the value must fit in a byte.
     */
    public void updateModLamp(double value) {
        byte[] checkedValues = mDevice.checkPowerBoundsModLamp((byte) (int) value, (byte) 0);
        update_unit_modlamp_gui(checkedValues[0], fx_modlamp_power_label,fx_modlamp_power_slider);
        mDevice.setLamp_power_fstop(checkedValues[0]);
    }
    
    /**
     * Clamps a percentage, then displays power as the percentage times the device's maximum lamp
     * power before storing the percentage. For example, 40 percent with a maximum of 5 shows 200.
     */
    public void updateVideoLamp(double value) {
        byte checkedValue = mDevice.checkPowerBoundsVideoLightPercent((byte) (int) value);
        update_unit_videoLight_gui(checkedValue * mDevice.getMax_lamp_power(),checkedValue,  fx_modlamp_power_label,fx_modlamp_percentage_label,fx_modlamp_power_slider);
        mDevice.setLamp_power_percentage(checkedValue);
    }
    
    
    
    
    /**
     * Checks lamp A against the current lamp B value and reads the result as [A, B]. Both sliders
     * are redrawn in case B was adjusted, but only A is written to the device.
     */
    public void updateModLampA(double value) {
        byte[] checkedValues = mDevice.checkPowerBoundsModLamp((byte) (int) value, mDevice.getModlamp_b_power());
        update_unit_modlamp_gui(checkedValues[0], fx_modlamp_a_power_label,fx_modlamp_a_power_slider);
        update_unit_modlamp_gui(checkedValues[1], fx_modlamp_b_power_label,fx_modlamp_b_power_slider);
        mDevice.setModlamp_a_power(checkedValues[0]);
    }
    
    /**
     * Mirror of updateModLampA. Here the check receives B first, so entry 0 is B and entry 1 is A,
     * and the label/slider pairs are swapped to match.
     */
    public void updateModLampB(double value) {
        byte[] checkedValues = mDevice.checkPowerBoundsModLamp((byte) (int) value, unit.getModlamp_a_power());
        update_unit_modlamp_gui(checkedValues[1], fx_modlamp_a_power_label,fx_modlamp_a_power_slider);
        update_unit_modlamp_gui(checkedValues[0], fx_modlamp_b_power_label,fx_modlamp_b_power_slider);
        mDevice.setModlamp_b_power(checkedValues[0]);
    }
    
   
    /**
     * With both heads in use, the check takes head A's new value and head B's slider value and is
     * read as [edited head, other head, main]. All three values are redrawn and sent in the order
     * main, A, B. With one head, the value is clamped to the main range, shown on main and A, and
     * sent with head B as 0.
     */
    public void updatePowerHeadA(double value) {
    	if (bothHeadsUsed()) {
	        byte[] checkedValues = mDevice.checkPowerBoundsHead((byte) (int) value,
	                (byte) (int) (fx_headB_power_slider.getValue()));
	        update_unit_power_gui(checkedValues[2], fx_unit_power_label_fstop, fx_unit_power_label_wattsec, fx_unit_power_slider);
	        update_unit_power_gui(checkedValues[0], fx_head_a_power_fstop_label, fx_head_a_power_wattsec, fx_headA_power_slider);
	        update_unit_power_gui(checkedValues[1], fx_head_b_power_fstop_label, fx_head_b_power_wattsec, fx_headB_power_slider);
	        unit.setFlash_power(checkedValues[2], checkedValues[0], checkedValues[1]);
	    }else {
	        byte checkedValue = mDevice.clipPowerSingleMainFStop((byte) (int) value);
	        update_unit_power_gui(checkedValue, fx_unit_power_label_fstop, fx_unit_power_label_wattsec, fx_unit_power_slider);
	        update_unit_power_gui(checkedValue, fx_head_a_power_fstop_label, fx_head_a_power_wattsec, fx_headA_power_slider);
	        unit.setFlash_power(checkedValue, checkedValue, (byte)0);
	    }
    }
    
    /**
     * Same as updatePowerHeadA with the roles swapped: entry 0 is head B and entry 1 is head A.
     * The single-head path sends head A as 0.
     */
    public void updatePowerHeadB(double value) {
    	if (bothHeadsUsed()) {
	        byte[] checkedValues = mDevice.checkPowerBoundsHead((byte) (int) value,
	                (byte) (int) (fx_headA_power_slider.getValue()));
	        update_unit_power_gui(checkedValues[2], fx_unit_power_label_fstop, fx_unit_power_label_wattsec, fx_unit_power_slider);
	        update_unit_power_gui(checkedValues[1], fx_head_a_power_fstop_label, fx_head_a_power_wattsec, fx_headA_power_slider);
	        update_unit_power_gui(checkedValues[0], fx_head_b_power_fstop_label, fx_head_b_power_wattsec, fx_headB_power_slider);
	        unit.setFlash_power(checkedValues[2], checkedValues[1], checkedValues[0]);
    	}else {
    		byte checkedValue = mDevice.clipPowerSingleMainFStop((byte) (int) value);
            update_unit_power_gui(checkedValue, fx_unit_power_label_fstop, fx_unit_power_label_wattsec, fx_unit_power_slider);
            update_unit_power_gui(checkedValue, fx_head_b_power_fstop_label, fx_head_b_power_wattsec, fx_headB_power_slider);
            unit.setFlash_power(checkedValue, (byte)0, checkedValue);
    	}
    }


    protected void updateOneHeadPowerValue(byte value, boolean headA) {
    }
    
    protected void updatePowerValue(byte value, boolean mainPowerModified) {
    }

    /**
     * Redraws the main power from the device value, then lets setHeadsValues derive the per-head
     * labels from it.
     */
    public void setMainPower() {
        fx_unit_power_label_fstop.setText(convertPowerToDottedValue(unit.getFlash_power()));
        fx_unit_power_label_wattsec.setText((DF.format(convert_in_joule(unit.getFlash_power())) + "W/s"));
        fx_unit_power_slider.setValue(unit.getFlash_power());
        setHeadsValues();
    }

    /**
     * The null check skips layouts without head labels. Any exception leaves the labels as they
     * were.
     */
    protected void setHeadsValues() {
        try {
            if (fx_head_a_power_fstop_label != null && fx_head_b_power_fstop_label != null) {
                // The result is read as [main, A, B]. The main slider still takes the raw device
                // value, while the main labels take entry 0.
                byte[] flashPowerValues = unit.computeHeadsValues(unit.getFlash_power());

                fx_head_a_power_fstop_label.setText(convertPowerToDottedValue(flashPowerValues[1]));
                fx_head_a_power_wattsec.setText((DF.format(convert_in_joule(flashPowerValues[1])) + "W/s"));
                fx_head_b_power_fstop_label.setText(convertPowerToDottedValue(flashPowerValues[2]));
                fx_head_b_power_wattsec.setText((DF.format(convert_in_joule(flashPowerValues[2])) + "W/s"));

                fx_unit_power_slider.setValue(unit.getFlash_power());
                fx_unit_power_label_fstop.setText(convertPowerToDottedValue(flashPowerValues[0]));
                fx_unit_power_label_wattsec.setText((DF.format(convert_in_joule(flashPowerValues[0])) + "W/s"));
            }

        } catch (Exception n) {
        }
    }

    protected void updatePowerValues(byte mainPower, byte headAPower, byte headBPower) {
    }

    /**
     * Dragging updates the main labels only; the device is written on release.
     */
    public void power_slider_mouse_dragged(Event event) {
        fx_unit_power_label_fstop.setText(convertPowerToDottedValue((int) fx_unit_power_slider.getValue()));
        fx_unit_power_label_wattsec.setText(DF.format(convert_in_joule(fx_unit_power_slider.getValue())) + "W/s");
    }

    public void power_slider_mouse_pressed(Event event) {
        mDevice.mIsSlidding = true;
    }

    /**
     * Sends only after the slider stops changing, then clears the shared sliding flag.
     */
    public void power_slider_mouse_released(Event event) {
		if (!fx_unit_power_slider.valueChangingProperty().getValue() ) {
			updatePowerMain(fx_unit_power_slider.getValue());
		}
        mDevice.mIsSlidding = false;
    }

    /**
     * Chooses a bound check by head usage and category. With both heads in use, main is checked
     * against both head sliders and read as [main, A, B]. The two fixed-ratio categories pass the
     * heads and the stored ratio. Every other case clamps main alone and derives the head values
     * below.
     */
    public void updatePowerMain(double value) {
    	if (bothHeadsUsed()) {
    		byte[] checkedValues = mDevice.checkPowerBoundsMain((byte) (int) value,
	                (byte) (int) (fx_headA_power_slider.getValue()), (byte) (int) (fx_headB_power_slider.getValue()));
	        update_unit_power_gui(checkedValues[0], fx_unit_power_label_fstop, fx_unit_power_label_wattsec, fx_unit_power_slider);
	        update_unit_power_gui(checkedValues[1], fx_head_a_power_fstop_label, fx_head_a_power_wattsec, fx_headA_power_slider);
	        update_unit_power_gui(checkedValues[2], fx_head_b_power_fstop_label, fx_head_b_power_wattsec, fx_headB_power_slider);
	        mDevice.setFlash_power(checkedValues[0], checkedValues[1], checkedValues[2]);
    	}else {
    		// The two fixed-ratio categories differ only in the head argument: heads plugged here,
    		// and heads switched on in the next branch.
    		if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO) {
	    		byte[] checkedValues = mDevice.checkPowerBoundsMultipleFixedRatio((byte) (int) value,
		                unit.getHead_plugged(), unit.getHeads_ratio());
		        update_unit_power_gui(checkedValues[0], fx_unit_power_label_fstop, fx_unit_power_label_wattsec, fx_unit_power_slider);
		        update_unit_power_gui(checkedValues[1], fx_head_a_power_fstop_label, fx_head_a_power_wattsec, fx_headA_power_slider);
		        update_unit_power_gui(checkedValues[2], fx_head_b_power_fstop_label, fx_head_b_power_wattsec, fx_headB_power_slider);
		        mDevice.setFlash_power(checkedValues[0], checkedValues[1], checkedValues[2]);
			}else if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {

	    		byte[] checkedValues = mDevice.checkPowerBoundsMultipleFixedRatio((byte) (int) value,
		                unit.getHead_on(), unit.getHeads_ratio() );
		        update_unit_power_gui(checkedValues[0], fx_unit_power_label_fstop, fx_unit_power_label_wattsec, fx_unit_power_slider);
		        update_unit_power_gui(checkedValues[1], fx_head_a_power_fstop_label, fx_head_a_power_wattsec, fx_headA_power_slider);
		        update_unit_power_gui(checkedValues[2], fx_head_b_power_fstop_label, fx_head_b_power_wattsec, fx_headB_power_slider);
		        mDevice.setFlash_power(checkedValues[0], checkedValues[1], checkedValues[2]);
			}
			else {
		        // Only the head that is on (1 = A, 2 = B) gets its slider redrawn. With head_on 0
		        // or 3, only the main slider moves.
		        byte checkedValue = mDevice.clipPowerSingleMainFStop((byte) (int) value);
		        update_unit_power_gui(checkedValue, fx_unit_power_label_fstop, fx_unit_power_label_wattsec, fx_unit_power_slider);

		        if (mDevice.getHead_on() == 1) {
		            update_unit_power_gui(checkedValue, fx_head_a_power_fstop_label, fx_head_a_power_wattsec, fx_headA_power_slider);
		        } else if (mDevice.getHead_on() == 2) {
		            update_unit_power_gui(checkedValue, fx_head_b_power_fstop_label, fx_head_b_power_wattsec, fx_headB_power_slider);
		        }
		        // Per-head values to send; a head that is off stays 0. For the two product ids
		        // tested first, the active head receives the main value unchanged.
		        byte headAFStop = 0, headBFStop = 0;
	
		        if (mDevice.getHead_on() == 1) {
		            if (mDevice.getProduct_id() == Constants.SDK_PRODUCT_ELB_1200 || mDevice.getProduct_id() == Constants.SDK_PRODUCT_ELB_500_TTL) {
		                headAFStop = checkedValue;
		            } else if (checkedValue == 0) {
		                headAFStop = checkedValue;
		            } else if (mDevice.getHead_b_power() != 0) {
		                headAFStop = (byte) (checkedValue - 6);
		            } else {
		                headAFStop = checkedValue;
		            }
		        } else if (mDevice.getHead_on() == 2) {
		            if (mDevice.getProduct_id() == Constants.SDK_PRODUCT_ELB_1200 || mDevice.getProduct_id() == Constants.SDK_PRODUCT_ELB_500_TTL) {
		                headBFStop = checkedValue;
		            } else if (checkedValue == 0) {
		                headBFStop = checkedValue;
		            } else if (mDevice.getHead_a_power() != 0) {
		                headBFStop = (byte) (checkedValue - 16);
		            } else if (checkedValue > 16) {
		                headBFStop = (byte) (checkedValue - 16);
		            } else {
		                headBFStop = checkedValue;
		            }
		        }
		        mDevice.setFlash_power(checkedValue, headAFStop, headBFStop);
			}
    	}


    }
   
      
    /**
     * Relabels only, but the label helper can already switch the device lamp to free mode.
     */
    public void modlamp_slider_mouse_dragged(Event event) {    	 
        update_unit_modlamp_label(fx_modlamp_power_slider.getValue(), fx_modlamp_power_label);
    }
    
    protected void update_videolight_lamp_label()
    {
    	
    }
    
    public void modlamp_slider_mouse_pressed(Event event) {
        mDevice.mIsSlidding = true;
    }

    /**
     * Video-light units treat the slider as a percentage; all other units treat it as a lamp
     * f-stop value.
     */
    public void modlamp_slider_mouse_released(Event event) {
        mDevice.mIsSlidding = false;
		if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_VIDEO_LIGHT) {
    		updateVideoLamp(fx_modlamp_power_slider.getValue());
		}else {
			updateModLamp(fx_modlamp_power_slider.getValue());
		}
    }

    /**
     * The button's selection is inverted before use, so a button that reads unselected turns sound
     * on.
     */
    public void sound_button_pressed(Event actionEvent) {
        RadioButton source = (RadioButton) actionEvent.getSource();

        setSoundOn(!source.isSelected());
    }

	/**
	 * Writes audio mode 1 for on and 0 for off. Only the button text is updated; its selection is
	 * left as it is.
	 */
	public void setSoundOn(boolean isOn) {
		if (isOn) {
            unit.setAudio_mode((byte) 1);
            fx_sound_radiobutton.setText("ON");
        } else {
            unit.setAudio_mode((byte) 0);
            fx_sound_radiobutton.setText("OFF");
        }
	}

    /**
     * Turning the photocell on enables the eye-cell controls and sends (true, false). Turning it
     * off disables them and sends (false, false), so the eye-cell is cleared as well. Fully
     * asymmetric and power-pack units keep their eye-cell controls unchanged.
     */
    public void photocell_button_pressed(Event actionEvent) {
        RadioButton source = (RadioButton) actionEvent.getSource();
        if (!source.isSelected()) {
            source.setText("ON");
            if (unit.getUnit_category()!= FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC && unit.getUnit_category()!= FlashDevice.UNIT_CLASS_POWER_PACK) {
                fx_eyecell_radiobutton.setDisable(false);
                fx_eyecell_label.setDisable(false);
            }
            unit.setPhotocell_mode(true, false);
        } else {
            source.setText("OFF");
            if ((unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC && unit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK)) {
                fx_eyecell_radiobutton.setDisable(true);
                fx_eyecell_label.setDisable(true);
            }
            unit.setPhotocell_mode(false, false);
        }
    }

    /**
     * The first argument is always sent as true; only the second argument follows this button.
     */
    public void eyecell_button_pressed(Event actionEvent) {
        RadioButton source = (RadioButton) actionEvent.getSource();
        if (!source.isSelected()) {
            source.setText("ON");
            unit.setPhotocell_mode(true, true);
        } else {
            source.setText("OFF");
            unit.setPhotocell_mode(true, false);
        }
    }

    /**
     * Inverts the button state, as the other switches do, before applying it.
     */
    public void standby_button_pressed(Event actionEvent) {
        RadioButton source = (RadioButton) actionEvent.getSource();
        setStandbyOn(!source.isSelected());
    }

	

	/**
	 * Sets the selection, the text and the device standby flag together. Greying out the tabs is
	 * done separately by updateStandbyState.
	 */
	public void setStandbyOn(boolean isOn) {
		if (isOn) {

            fx_standby_radiobutton.setSelected(true);
            fx_standby_radiobutton.setText("ON");
            mDevice.setUnit_standby(true);
        } else {
            fx_standby_radiobutton.setSelected(false);
            fx_standby_radiobutton.setText("OFF");
            mDevice.setUnit_standby(false);
        }
	}

    /**
     * Binds the device and hides the regions that do not apply. It must run before
     * initLayoutForUnit and before any handler, because all of them dereference unit or mDevice.
     * Hidden nodes are also made unmanaged so they take no layout space, and grid rows are capped
     * at height 0 so the empty rows collapse.
     */
    public void initialize(FlashDevice flashDevice) {
        unit = flashDevice;
        mDevice = flashDevice;
        fx_battery_indicator.setVisible(false);
        
        // Generation 2 units lose the firmware-revision panel, its separators and the update
        // message.
        if (mDevice.getGeneration() == 2) {
            fx_fw_rev_panel.setVisible(false);
            fx_fw_rev_panel.setManaged(false);
            
            fx_fw_rev_separator.setVisible(false);
            fx_fw_rev_separator.setManaged(false);
            fx_flash_session_separator.setVisible(false);
            fx_flash_session_separator.setManaged(false);
            fx_fw_update_msg_label.setVisible(false);
            fx_fw_update_msg_label.setManaged(false);
            
            
            fx_statistics_grid.getRowConstraints().get(3).setMaxHeight(0);
            fx_statistics_grid.getRowConstraints().get(4).setMaxHeight(0);
            fx_statistics_grid.getRowConstraints().get(10).setMaxHeight(0);
            fx_statistics_grid.getRowConstraints().get(11).setMaxHeight(0);
        }

        // only these products use the tinted lamp button; the head and lamp panels are hidden for them
        if (mDevice.getProduct_id() == Constants.SDK_PRODUCT_RANGER_RX  ||  mDevice.getProduct_id() == Constants.SDK_PRODUCT_RANGER_RX_AS  ||  mDevice.getProduct_id() == Constants.SDK_PRODUCT_RANGER_RX_SPEED  ||  mDevice.getProduct_id() == Constants.SDK_PRODUCT_RANGER_RX_SPEED_AS) {
    		// The tint rectangles use the same 32×32 size as the clip below. The four blends fill
    		// indices 0 to 3 of mBlend, which tintLampButton selects from.
    		int width=32;
    		int height=32;
    		mBlend =new Blend[4];
    		mBlend[0]=factoryEffectBlend("#50C4C3" ,width,height );
    		mBlend[1]=factoryEffectBlend("#fbb04b",width,height);
    		mBlend[2]=factoryEffectBlend("#f05654",width,height);
    		mBlend[3]=factoryEffectBlend("#21b894",width,height);
    		
        	// The button is clipped by a copy of its own image sized 32×32, which limits the
        	// tinted area to that clip.
        	ImageView clippingView = new ImageView( fx_lamp_button.getImage());
        	clippingView.setFitWidth(width);
		    clippingView.setFitHeight(height);
        	fx_lamp_button.setClip(clippingView);
        	
        	// For these products, the head labels, the head value panel, the lamp controls and
        	// their rows on the dashboard (4 to 6) and settings grid (4) are all hidden and
        	// collapsed.
        	fx_flash_power_separator.setVisible(false);
        	fx_flash_power_separator.setManaged(false);
        	fx_head_a_panel.setVisible(false);
        	fx_head_a_panel.setManaged(false);
        	fx_head_b_panel.setVisible(false);
        	fx_head_b_panel.setManaged(false);
        	fx_heads_values_panel.setVisible(false);
        	fx_heads_values_panel.setManaged(false);
        	
        	fx_dashboard_panel.getRowConstraints().get(4).setMaxHeight(0);
        	fx_dashboard_panel.getRowConstraints().get(5).setMaxHeight(0);
        	fx_dashboard_panel.getRowConstraints().get(6).setMaxHeight(0);
        	
        	fx_lamp_control_panel.setVisible(false);
        	fx_lamp_control_panel.setManaged(false);
        	fx_lamp_slider_panel.setVisible(false);
        	fx_lamp_slider_panel.setManaged(false);
        	
        	fx_settings_grid.getRowConstraints().get(4).setMaxHeight(0);

        	

        }else {
        	// Other products never show the lamp button; the null check covers layouts that do not
        	// have it.
        	if(fx_lamp_button!= null) {

            	fx_lamp_button.setVisible(false);
            	fx_lamp_button.setManaged(false);
        	
        	}

        }
    }

    
    /**
     * Builds a MULTIPLY blend. The bottom input is a fully desaturated copy of the node and the
     * top input is a solid colour rectangle at the origin, which tints the greyscale image. If
     * Color.valueOf cannot parse the colour, the exception is swallowed and null is returned;
     * setEffect(null) then leaves the button with no effect.
     */
    public Blend factoryEffectBlend(String color, int width, int height) {
		Blend blend = null;
		try {
			ColorAdjust monochrome = new ColorAdjust();
			monochrome.setSaturation(-1);
			Color colorInstance = Color.valueOf(color);
			ColorInput colorInput = new ColorInput(0, 0, width, height, colorInstance);
			blend = new Blend(BlendMode.MULTIPLY, monochrome, colorInput);

		} catch (Exception e) {
		
		}
		return blend;
	}
    /**
     * Stays null unless initialize built the four tints.
     */
    public Blend[]	mBlend=null;
    /**
     * When the tints exist, index must be 0 to 3. With no tints or no button, the call does
     * nothing.
     */
    public void tintLampButton(int index) {
    	if(fx_lamp_button!= null && mBlend!= null)
    	{
    		fx_lamp_button.setEffect(mBlend[index]);
    	}
	}

    /**
     * Removes the last character until the UTF-8 encoding fits within maxNameLength bytes. With a
     * limit of 16, a 16-character name containing one two-byte character encodes to 17 bytes, so
     * it loses one character and 15 characters are returned. An empty string is returned at once.
     */
    public String checkFriendlyName(String friendlyNameString, int maxNameLength) {
        byte[] friendlyNameBytes;
        while ((friendlyNameBytes = friendlyNameString.getBytes(Charset.forName("UTF-8"))) != null && friendlyNameBytes.length > maxNameLength) {
            friendlyNameString  = friendlyNameString.substring(0, friendlyNameString.length() - 1); // chop-off the end and try again
        }
        return friendlyNameString;
    }

    /**
     * Second setup step after initialize: fills images, identity labels, slider ranges and combo
     * lists, and attaches listeners. Each call appends the combo entries and registers the
     * listeners again, so it runs once per panel.
     */
    public void initLayoutForUnit(FlashDevice device) {
        // Every tab switch repaints the panel colours. Video lights use the video-light panel
        // helper; other units use the group-colour helper. Both receive this layout.
        fx_tabbed_pane.getSelectionModel().selectedItemProperty().addListener( //is invoked when a new tab is selected
                new ChangeListener<Tab>() {
                    @Override
                    public void changed(ObservableValue<? extends Tab> ov, Tab t, Tab t1) {
                      	LayoutViewBigUnit layout = LayoutViewBigUnit.this;
						if (LayoutViewBigUnit.this.unit.getUnit_category() == FlashDevice.UNIT_CLASS_VIDEO_LIGHT) {
        					UtilFunctions.update_panel_gui_for_videolight_units(mContext, device, layout);
        				}else {
                        	mContext.mUtil.update_group_colors_gui(layout);
	                   
        				}

                    }
                });
        
       

        // The image path is the local folder plus the prototype's image URL with "%20" turned back
        // into spaces; for example, "big%20unit.png" becomes "big unit.png". It is loaded as a
        // file: URL and shared by the dashboard and statistics images.
        Unit_Prototype_Json unit_proto = Skyport_Module.pridavan_units_prototypes.get(unit.getProduct_id());
        String url =Identifiers.PRIDAVAN_LOCAL_FOLDER + unit_proto.getImage_URL().replace("%20", " ");
        Image img = new Image( "file:" + url );
        fx_unit_img.setImage(img);
        fx_stats_unit_img.setImage(img);
        fx_fv_rev_label.setText(unit.getVersion().toString());
        fx_unit_id_label.setText(formatSkyportId(unit.getSkyport_id()));
        fx_unit_friendly_name.setText(unit.getFormatedFriendlyName());
        mFriendlyNameListener = new FriendlyNameListener();
        // The name is editable only on units that are not generation 2 and that support the
        // friendly-name or EEPROM-write command. Otherwise the field is read-only and shows the
        // full model name.
        if(unit.getGeneration() != 2 && (unit.isCommandSupported(Constants.IOT_INDEX_FRIENDLY_NAME) || unit.isCommandSupported(Constants.IOT_INDEX_WRITE_EEPROM))){
            // Trims the text to 16 UTF-8 bytes on every change. setText inside the listener fires
            // it once more, and that second pass finds the name already short enough.
            fx_unit_friendly_name.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    String name = fx_unit_friendly_name.getText();
                    String checkedName = checkFriendlyName(name, 16);
                    if(!name.equals(checkedName)) {
                        fx_unit_friendly_name.setText(checkedName);
                    } 
                }
            });
            // The name is committed either on focus loss, through FriendlyNameListener, or on
            // Enter. Both paths trim the text before sending it.
            fx_unit_friendly_name.focusedProperty().addListener(mFriendlyNameListener);
            fx_unit_friendly_name.setOnKeyReleased(event -> {
                if(event.getCode().equals(KeyCode.ENTER)) {
                    String name = fx_unit_friendly_name.getText();
                    String checkedName = checkFriendlyName(name, 16);
                    if(!name.equals(checkedName)) {
                        fx_unit_friendly_name.setText(checkedName);
                    } 
                    friendly_name_changed();
                }
            });
        } else {
            fx_unit_friendly_name.setEditable(false);
            fx_unit_friendly_name.setText(unit.getModel_full_name());
        }
        
        
        if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_VIDEO_LIGHT) {
        	// Video lights use the lamp slider as a percentage from a device-given minimum up to
        	// 100. The end labels show the lamp power limits times 100.
        	fx_modlamp_power_slider.setMax(100);
            fx_modlamp_power_slider.setMin(mDevice.getMinVideoLightPercent());
            fx_modlamp_slider_minus_label.setText(Integer.toString(unit.getMin_lamp_power() * 100) );
            fx_modlamp_slider_plus_label.setText(Integer.toString(unit.getMax_lamp_power() * 100) );  
            fx_modlamp_percentage_label.setText(Integer.toString(unit.getLamp_power_percentage()) + "%");
        }else {
        	
        	// "Normal" is left out for the listed categories and the two product ids, so for those
        	// units index 1 means "Fast".
        	comboBox_chargeModes.add("Eco");
        	if(unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC && unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO && unit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK  && unit.getProduct_id() != Constants.SDK_PRODUCT_ELC_125  && unit.getProduct_id() != Constants.SDK_PRODUCT_ELC_500)
        	comboBox_chargeModes.add("Normal");
        	
        	comboBox_chargeModes.add("Fast");
    
            // disable the combo if not supported
            if( (unit.getGeneration() == 0 || unit.getProduct_id() == Constants.SDK_PRODUCT_ONE || !unit.isCommandSupported(Constants.IOT_INDEX_CHARGE_MODE)) && unit.getProduct_id() != 21 && unit.getProduct_id() != 22)
            {
                // Reached for generation 0, for the product id tested, or when the charge-mode
                // command is unsupported, except for product ids 21 and 22. Making the combo
                // unmanaged as well as invisible frees its layout space.
                fx_chargemode_combobox.setManaged(false);
                fx_chargemode_combobox.setVisible(false);
                fx_slowcharge_label.setVisible(false);
                if (fx_last_separator != null) {
                    fx_last_separator.setVisible(false);
                }
            }
            // The first entry is selected before the listener is attached, so filling the combo
            // sends no charge mode.
            fx_chargemode_combobox.setItems(comboBox_chargeModes);
            fx_chargemode_combobox.getSelectionModel().select(0);
            
            mChargeModeListener=new ChargeModeListener();
            fx_chargemode_combobox.getSelectionModel().selectedIndexProperty().addListener(mChargeModeListener);

            // The toggle-group listeners are attached only when the layout defines those groups.
            if (modlampToggleGroup != null) {    
            	mModLampStatusListener=new ModLampStatusListener();
                modlampToggleGroup.selectedToggleProperty().addListener(mModLampStatusListener);
            }
            
            if (headRatioToggleGroup != null) {            	
            	mHeadsRatioListener=new HeadsRatioListener();
                headRatioToggleGroup.selectedToggleProperty().addListener(mHeadsRatioListener);
            }
            // The main slider takes the device's flash power limits.
            // setHeadsPowersForFullyAsymmetricUnits later changes the main minimum depending on
            // which heads are on.
            fx_unit_power_slider.setMax(unit.getMax_flash_power());
            fx_unit_power_slider.setMin(unit.getMin_flash_power());

            // Fully asymmetric units give each head slider the full flash range and each head lamp
            // slider the lamp range, with dotted labels for the ends and current values.
            if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {
                fx_headB_power_slider.setMax(unit.getMax_flash_power());
                fx_headA_power_slider.setMax(unit.getMax_flash_power());

                fx_headB_power_slider.setMin(unit.getMin_flash_power());
                fx_headA_power_slider.setMin(unit.getMin_flash_power());
                fx_modlamp_a_power_slider.setMax(unit.getMax_lamp_power());
                fx_modlamp_b_power_slider.setMax(unit.getMax_lamp_power());
                fx_modlamp_a_power_slider.setMin(unit.getMin_lamp_power());
                fx_modlamp_b_power_slider.setMin(unit.getMin_lamp_power());

                fx_modlamp_a_slider_minus_label.setText(convertPowerToDottedValue(unit.getMin_lamp_power()));
                fx_modlamp_b_slider_minus_label.setText(convertPowerToDottedValue(unit.getMin_lamp_power()));
                fx_modlamp_a_slider_plus_label.setText(convertPowerToDottedValue(unit.getMax_lamp_power()));
                fx_modlamp_b_slider_plus_label.setText(convertPowerToDottedValue(unit.getMax_lamp_power()));


                //model lamp power labels

                fx_modlamp_a_power_label.setText(convertPowerToDottedValue(unit.getModlamp_a_power()));
                fx_modlamp_b_power_label.setText(convertPowerToDottedValue(unit.getModlamp_b_power()));
            }

            fx_power_slider_min_label.setText(convertPowerToDottedValue(unit.getMin_flash_power()));
            fx_power_slider_max_label.setText(convertPowerToDottedValue(unit.getMax_flash_power()));

            // Compact and power-pack units have a single lamp slider that uses the device's lamp
            // limits.
            if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_COMPACT || unit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK) {
                fx_modlamp_power_slider.setMax(unit.getMax_lamp_power());
                fx_modlamp_power_slider.setMin(unit.getMin_lamp_power());

                fx_modlamp_slider_minus_label.setText(convertPowerToDottedValue(unit.getMin_lamp_power()));
                fx_modlamp_slider_plus_label.setText(convertPowerToDottedValue(unit.getMax_lamp_power()));
            }
            
            // hide the eyecell row for these products
            if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_COMPACT && ( unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_300_RX  ||  unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_600_RX  ||  unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_1200_RX  ||  unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_125	 ||  unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_500  ||  unit.getProduct_id() == Constants.SDK_PRODUCT_ONE)) {

                // Settings rows 5 and 6 are collapsed together with the eye-cell label, button and
                // separator.
                fx_settings_grid.getRowConstraints().get(5).setMaxHeight(0);
                fx_settings_grid.getRowConstraints().get(6).setMaxHeight(0);

                fx_eyecell_label.setManaged(false);
                fx_eyecell_label.setVisible(false);
                fx_eyecell_radiobutton.setManaged(false);
                fx_eyecell_radiobutton.setVisible(false);
                fx_eyecell_separator.setManaged(false);
                fx_eyecell_separator.setVisible(false);
            }

            // head_on works as a bit mask: 1 enables the head-A lamp controls, 2 head B, and 3
            // both. A value of 0 locks every lamp control and the mode radios. Any other value
            // leaves the controls as they are.
            if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {

                fx_modlamp_a_power_slider.setMax(unit.getMax_lamp_power());
                fx_modlamp_b_power_slider.setMax(unit.getMax_lamp_power());
                fx_modlamp_a_power_slider.setMin(unit.getMin_lamp_power());
                fx_modlamp_b_power_slider.setMin(unit.getMin_lamp_power());

                fx_modlamp_a_slider_minus_label.setText(convertPowerToDottedValue(unit.getMin_lamp_power()));
                fx_modlamp_b_slider_minus_label.setText(convertPowerToDottedValue(unit.getMin_lamp_power()));
                fx_modlamp_a_slider_plus_label.setText(convertPowerToDottedValue(unit.getMax_lamp_power()));
                fx_modlamp_b_slider_plus_label.setText(convertPowerToDottedValue(unit.getMax_lamp_power()));

                fx_modlamp_a_power_label.setText(convertPowerToDottedValue(unit.getModlamp_a_power()));
                fx_modlamp_b_power_label.setText(convertPowerToDottedValue(unit.getModlamp_b_power()));

                switch (unit.getHead_on()) {
                    case 0:
                        fx_modlamp_a_plus_power_button.setDisable(true);
                        fx_modlamp_a_minus_power_button.setDisable(true);
                        fx_modlamp_b_plus_power_button.setDisable(true);
                        fx_modlamp_b_minus_power_button.setDisable(true);
                        fx_modlamp_a_power_slider.setDisable(true);
                        fx_modlamp_b_power_slider.setDisable(true);
                        fx_modlamp_free_radiobutton.setDisable(true);
                        fx_modlamp_prop_radiobutton.setDisable(true);
                        fx_modlamp_off_radiobutton.setDisable(true);
                        break;
                    case 1:
                        fx_modlamp_a_plus_power_button.setDisable(false);
                        fx_modlamp_a_minus_power_button.setDisable(false);
                        fx_modlamp_b_plus_power_button.setDisable(true);
                        fx_modlamp_b_minus_power_button.setDisable(true);
                        fx_modlamp_a_power_slider.setDisable(false);
                        fx_modlamp_b_power_slider.setDisable(true);
                        fx_modlamp_free_radiobutton.setDisable(false);
                        fx_modlamp_prop_radiobutton.setDisable(false);
                        fx_modlamp_off_radiobutton.setDisable(false);
                        break;

                    case 2:
                        fx_modlamp_a_plus_power_button.setDisable(true);
                        fx_modlamp_a_minus_power_button.setDisable(true);
                        fx_modlamp_b_plus_power_button.setDisable(false);
                        fx_modlamp_b_minus_power_button.setDisable(false);
                        fx_modlamp_a_power_slider.setDisable(true);
                        fx_modlamp_b_power_slider.setDisable(false);

                        fx_modlamp_free_radiobutton.setDisable(false);
                        fx_modlamp_prop_radiobutton.setDisable(false);
                        fx_modlamp_off_radiobutton.setDisable(false);
                        break;
                    case 3:
                        fx_modlamp_a_plus_power_button.setDisable(false);
                        fx_modlamp_a_minus_power_button.setDisable(false);
                        fx_modlamp_b_plus_power_button.setDisable(false);
                        fx_modlamp_b_minus_power_button.setDisable(false);
                        fx_modlamp_a_power_slider.setDisable(false);
                        fx_modlamp_b_power_slider.setDisable(false);

                        fx_modlamp_free_radiobutton.setDisable(false);
                        fx_modlamp_prop_radiobutton.setDisable(false);
                        fx_modlamp_off_radiobutton.setDisable(false);
                        break;
                    default:
                        break;
                }
            }

            // This check ignores the product-id exception above. Only visibility changes here, so
            // in this path the combo keeps its layout space.
            if (!unit.isCommandSupported(Constants.IOT_INDEX_CHARGE_MODE)) {
                fx_chargemode_combobox.setVisible(false);
                fx_slowcharge_label.setVisible(false);
            }
            
            // The four flash-mode listeners are created for every unit that is not a video light,
            // before the support check.
            mFlashModeModeListener=new FlashModeModeListener();
            mFlashModeSequenceListener=new FlashModeSequenceListener();
            mFlashModeAddressListener= new FlashModeAddressListener();
            mFlashModeTextFieldListener= new FlashModeTextFieldListener();
        
            // Without flash-mode support, all flash-mode controls are hidden, provided the layout
            // has the mode combo.
            if (!unit.isCommandSupported(Constants.IOT_INDEX_FLASH_MODE)) {
                if (fx_flashmode_combobox != null) {

                fx_combobox_1_20.setVisible(false);
                fx_flashmode_combobox.setVisible(false);
                fx_flashmode_label.setVisible(false);

                fx_time_interval_label.setVisible(false);
                fx_time_interval_textfield.setVisible(false);

                
                fx_label_1_20.setVisible(false);
                fx_milliseconds_label.setVisible(false);

                fx_seq_units_label.setVisible(false);
                fx_seq_units_combobox.setVisible(false);
               }
            } else {
                //initialize the flash mode combo box
                comboBox_flashModes.add("Default");
                comboBox_flashModes.add("Sequence");
                comboBox_flashModes.add("Delay");
                comboBox_flashModes.add("Strobo");

                // Twenty entries, so every number combo index from 0 to 19 has a matching item.
                comboBox_1_20.add("1");
                comboBox_1_20.add("2");
                comboBox_1_20.add("3");
                comboBox_1_20.add("4");
                comboBox_1_20.add("5");
                comboBox_1_20.add("6");
                comboBox_1_20.add("7");
                comboBox_1_20.add("8");
                comboBox_1_20.add("9");
                comboBox_1_20.add("10");
                comboBox_1_20.add("11");
                comboBox_1_20.add("12");
                comboBox_1_20.add("13");
                comboBox_1_20.add("14");
                comboBox_1_20.add("15");
                comboBox_1_20.add("16");
                comboBox_1_20.add("17");
                comboBox_1_20.add("18");
                comboBox_1_20.add("19");
                comboBox_1_20.add("20");

               
                
                // The mode names are matched as strings by update_flash_mode and
                // flashmode_textfield_changed. Their positions (Default 0, Sequence 1, Delay 2,
                // Strobo 3) must match the cases in updateFlashModeGui.
                fx_flashmode_combobox.setItems(comboBox_flashModes);
                fx_flashmode_combobox.getSelectionModel().select(0);

                fx_combobox_1_20.setItems(comboBox_1_20);
                // Index 1 shows "2" in both number combos. These selections are made before the
                // listeners are attached, so they send nothing.
                fx_combobox_1_20.getSelectionModel().select(1);

                fx_seq_units_combobox.setItems(comboBox_1_20);
                fx_seq_units_combobox.getSelectionModel().select(1);

                // The text field listener reacts to focus, so typed digits are sent only when the
                // field loses focus.
                fx_flashmode_combobox.getSelectionModel().selectedIndexProperty().addListener(mFlashModeModeListener);
                fx_seq_units_combobox.getSelectionModel().selectedIndexProperty().addListener(mFlashModeSequenceListener);
                fx_combobox_1_20.getSelectionModel().selectedIndexProperty().addListener(mFlashModeAddressListener);
                fx_time_interval_textfield.focusedProperty().addListener(mFlashModeTextFieldListener);
            }
        }
    }

    /**
     * Reads the last two bytes of the hex id as a big-endian unsigned number and pads it to five
     * digits. For example, "0A1B2C" ends in 0x1B and 0x2C, giving 6956 and "06956". Ids shorter
     * than two bytes, or any conversion failure, return the input unchanged.
     */
    protected String formatSkyportId(String skyport_id) {
        try {
            byte[] hex = Functions.hexStringToByteArray(skyport_id);
            if (hex.length < 2) {
                throw new IllegalArgumentException("skyport id is not long enough: " + skyport_id);
            }
            // Masking with 0xFF keeps bytes above 0x7F positive, so "FFFF" gives 65535 rather than
            // a negative number.
            int decimal = ((hex[hex.length - 2] & 0xFF) << 8) | (hex[hex.length - 1] & 0xFF);
            return String.format("%05d", decimal);
        } catch (Exception ex) {
            return skyport_id;
        }
    }

    /**
     * Sends the mode named by the combo's current text; an unknown name sends nothing.
     */
    protected void update_flash_mode() {
        String selectedMode = fx_flashmode_combobox.getValue();

        if (selectedMode.equals("Default")) {
            send_flash_mode_default();
        } else if (selectedMode.equals("Sequence")) {
            send_flash_mode_sequence();
        } else if (selectedMode.equals("Strobo")) {
            send_flash_mode_strobo();
        } else if (selectedMode.equals("Delay")) {
            send_flash_mode_delay();
        }
    }

    /**
     * Keeps only digits, cuts the text to five characters, parses it and clamps it to the mode's
     * range. It then writes the clamped text back, sends the mode and redraws. For example, in
     * Sequence mode "12a345678" becomes "12345678", then "12345", then 5000. Empty text fails to
     * parse and becomes the minimum.
     */
    public void flashmode_textfield_changed() {
        String text = fx_time_interval_textfield.getText().replaceAll("[^\\d]", "");
        String selectedMode = fx_flashmode_combobox.getValue();

        if (text.length() > 5) {
            text = text.substring(0, 5);
        }

        int minValue = 1;
        int maxValue = 10000;

        if (selectedMode.equals("Default")) {
            minValue = 1;
            maxValue = 10000;
        } else if (selectedMode.equals("Sequence")) {
            minValue = 100;
            maxValue = 5000;
        } else if (selectedMode.equals("Strobo")) {
            minValue = 500;
            maxValue = 5000;
        } else if (selectedMode.equals("Delay")) {
            minValue = 1;
            maxValue = 10000;
        }

        int newValue = minValue;
        try {
            newValue = Integer.parseInt(text);
        } catch (NumberFormatException numberFormatException) {
            newValue = minValue;
        }

        // For example, 50 in Strobo rises to 500, and 20000 in Default falls to 10000.
        newValue = Math.max(minValue, Math.min(newValue, maxValue));

        fx_time_interval_textfield.setText(Integer.toString(newValue));

        update_flash_mode();
        // Redraws from the device's flash mode with no source combo, so every combo selection is
        // refreshed.
        updateFlashModeGui(unit.getFlash_mode(), null);
    }

    /**
     * Shows the controls for modes 0 to 3 and syncs the combos to the device values. The three
     * combo listeners are detached during the update so these selections do not resend the mode.
     * The combo that triggered the call is not reselected, and the time field is overwritten only
     * while it has no focus.
     */
    public void updateFlashModeGui(int selectedMode, ComboBox sourceComboBox) {
        fx_flashmode_combobox.getSelectionModel().selectedIndexProperty().removeListener(mFlashModeModeListener);
        fx_seq_units_combobox.getSelectionModel().selectedIndexProperty().removeListener(mFlashModeSequenceListener);
        fx_combobox_1_20.getSelectionModel().selectedIndexProperty().removeListener(mFlashModeAddressListener);

        switch (selectedMode) {
            case 0: //default
                if (sourceComboBox != fx_flashmode_combobox) {
                    fx_flashmode_combobox.getSelectionModel().select(0);
                }
                fx_time_interval_label.setVisible(false);
                fx_time_interval_textfield.setVisible(false);
                fx_seq_units_label.setVisible(false);
                fx_seq_units_combobox.setVisible(false);
                fx_label_1_20.setVisible(false);
                fx_milliseconds_label.setVisible(false);
                fx_combobox_1_20.setVisible(false);
                break;
            case 1: //sequence
                //updating the sequence combo box
                if (sourceComboBox != fx_flashmode_combobox) {
                    fx_flashmode_combobox.getSelectionModel().select(1);
                }
                if (sourceComboBox != fx_seq_units_combobox) {
                    // Device counts and addresses start at 1 and combo indices at 0, so 4 units
                    // selects index 3.
                    fx_seq_units_combobox.getSelectionModel().select(unit.getNum_sequence_units() - 1);
                }
                if (sourceComboBox != fx_combobox_1_20) {
                    fx_combobox_1_20.getSelectionModel().select(unit.getSequence_address() - 1);
                }

                fx_time_interval_label.setVisible(true);
                fx_time_interval_label.setText("Seq.Timeout");

                fx_time_interval_textfield.setVisible(true);
                if(!fx_time_interval_textfield.focusedProperty().getValue()){
                    fx_time_interval_textfield.setText(Short.toString(unit.getSequence_timeout()));
                }

                fx_seq_units_label.setVisible(true);
                fx_seq_units_combobox.setVisible(true);
                fx_label_1_20.setVisible(true);
                fx_label_1_20.setText("Unit Address");
                fx_milliseconds_label.setVisible(true);
                fx_combobox_1_20.setVisible(true);

                break;
            case 2: //delay
                if (sourceComboBox != fx_flashmode_combobox) {
                    fx_flashmode_combobox.getSelectionModel().select(2);
                }

                fx_time_interval_label.setVisible(true);
                fx_time_interval_label.setText("Delay");
                fx_time_interval_textfield.setVisible(true);
                if(!fx_time_interval_textfield.focusedProperty().getValue()){
                    fx_time_interval_textfield.setText(Short.toString(unit.getDelay_time()));
                }
                fx_seq_units_label.setVisible(false);
                fx_seq_units_combobox.setVisible(false);

                fx_label_1_20.setVisible(false);
                fx_milliseconds_label.setVisible(true);
                fx_combobox_1_20.setVisible(false);
                break;
            case 3: //strobo
                if (sourceComboBox != fx_flashmode_combobox) {
                    fx_flashmode_combobox.getSelectionModel().select(3);
                }
                if (sourceComboBox != fx_combobox_1_20) {

                    fx_combobox_1_20.getSelectionModel().select(unit.getStrobo_frequency() - 1);
                }

                fx_time_interval_label.setVisible(true);
                fx_time_interval_label.setText("Duration");
                fx_time_interval_textfield.setVisible(true);
                if(!fx_time_interval_textfield.focusedProperty().getValue()){
                    fx_time_interval_textfield.setText(Short.toString(unit.getStrobo_duration()));
                }
                fx_seq_units_label.setVisible(false);
                fx_seq_units_combobox.setVisible(false);

                fx_label_1_20.setVisible(true);
                fx_milliseconds_label.setVisible(true);
                fx_label_1_20.setText("Flashes/sec");
                fx_combobox_1_20.setVisible(true);
                break;
            default:
                break;
        }

        fx_flashmode_combobox.getSelectionModel().selectedIndexProperty().addListener(mFlashModeModeListener);
        fx_seq_units_combobox.getSelectionModel().selectedIndexProperty().addListener(mFlashModeSequenceListener);
        fx_combobox_1_20.getSelectionModel().selectedIndexProperty().addListener(mFlashModeAddressListener);
    }

    
    /**
     * Only acts for the fixed-ratio asymmetric-lamp category. It selects the radio that matches
     * the stored ratio while the ratio listener is detached, so nothing is sent back. A ratio
     * matching neither constant leaves the selection unchanged.
     */
    public void updateRatios() {
   	 if ( unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP)
		{
		byte head_ratio=unit.getHeads_ratio();
		
		 headRatioToggleGroup.selectedToggleProperty().removeListener(mHeadsRatioListener);
		if (head_ratio == Ratio.RATIO_50_50.getValue()) {
		    //50-50 ratio
		    fx_ratio_5050_radiobtn.setSelected(true);
		    fx_ratio_6633_radiobtn.setSelected(false);
		}
		else if (head_ratio == Ratio.RATIO_66_33.getValue()) 
		    {
		    	
		    //66-33 ratio
		    fx_ratio_6633_radiobtn.setSelected(true);
		    fx_ratio_5050_radiobtn.setSelected(false);
		} else {
		    String zeroPadded = String.format("%8s", Integer.toBinaryString(head_ratio & 255)).replace(' ', '0');
		}
		 headRatioToggleGroup.selectedToggleProperty().addListener(mHeadsRatioListener);
		
		
		}
    }

    
    /**
     * Sends the device's current flash-mode values again with mode 2 and the delay in slot 5; the
     * other slots are unchanged. Empty text sends 1. Text that does not parse as a short, such as
     * "40000", is dropped and nothing is sent.
     */
    protected void send_flash_mode_delay() {
        try {
            short delay_interval = 1;
            short[] flashMode = unit.getFlash_mode_values();

            if (!fx_time_interval_textfield.getText().equals("")) // if the text field is empty, we send 1 instead
            {
                delay_interval = Short.parseShort( fx_time_interval_textfield.getText() );
            }

            unit.sendFlashMode((byte) 2, (byte) flashMode[1], (byte) flashMode[2], (byte) flashMode[3], flashMode[4], delay_interval, (byte) flashMode[6], flashMode[7]);
        } catch (NumberFormatException n) {
        }

    }

    /**
     * Returns the stored head ratio for the fixed-ratio asymmetric-lamp category and 0 for every
     * other category.
     */
    public byte getFlashModeRatio() {
    	byte ratio=0;

    	if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP) {
    		ratio=unit.getHeads_ratio();
		}
    	return ratio;
    }
    
    /**
     * Sends mode 3 with the frequency in slot 6 and the duration in slot 7. The duration defaults
     * to 500 when the field is empty.
     */
    protected void send_flash_mode_strobo() {
        try {
            if (fx_combobox_1_20.getSelectionModel().getSelectedItem() == null) {
                return; // we need the second combo to be valid
            }
            
            short strobo_duration = 500;

            short[] flashMode = unit.getFlash_mode_values();
            if (!fx_time_interval_textfield.getText().equals(""))
            {
                strobo_duration = Short.parseShort(fx_time_interval_textfield.getText() );
            }

            // The combo items are "1" to "20", so parseByte always succeeds here.
            byte strobo_freq = Byte.parseByte( fx_combobox_1_20.getSelectionModel().getSelectedItem() );

            unit.sendFlashMode( (byte) 3, (byte) flashMode[1], (byte) flashMode[2], (byte) flashMode[3], flashMode[4], flashMode[5], strobo_freq, strobo_duration);
        } catch (NumberFormatException n) {
        }
    }

    public ComboBox getFx_chargemode_combobox() {
		return fx_chargemode_combobox;
	}

	/**
	 * Sends mode 0 with slots 1 to 7 exactly as the device holds them.
	 */
	protected void send_flash_mode_default() {
        short[] flashMode = unit.getFlash_mode_values();
        unit.sendFlashMode((byte) 0, (byte) flashMode[1], (byte) flashMode[2], (byte) flashMode[3], flashMode[4], flashMode[5], (byte) flashMode[6], flashMode[7]);
    }

    public Slider getFx_headA_power_slider() {
		return fx_headA_power_slider;
	}

	public Slider getFx_headB_power_slider() {
		return fx_headB_power_slider;
	}

	/**
	 * Sends mode 1 with address, unit count and timeout in slots 2, 3 and 4. It returns early
	 * until both number combos have a selection.
	 */
	protected void send_flash_mode_sequence() {
        try {
            if (fx_combobox_1_20.getSelectionModel().getSelectedItem() == null) {
                return;    // we need the second combo to be valid
            }

            if (fx_seq_units_combobox.getSelectionModel().getSelectedItem() == null) {
                return;    // we need the third combo to be valid
            }

            short seq_timeout = 100; // default

            short[] flashMode = unit.getFlash_mode_values();

            if (!fx_time_interval_textfield.getText().equals("")) // if the text field is empty, we send 100 instead
            {
                seq_timeout = Short.parseShort( fx_time_interval_textfield.getText()  );
            }

            byte seq_address = Byte.parseByte( fx_combobox_1_20.getSelectionModel().getSelectedItem() );        //! 1 base
            byte seq_units = Byte.parseByte( fx_seq_units_combobox.getSelectionModel().getSelectedItem() );    //! 1 base

            // the address cannot be higher than the number of units
            if (seq_address > seq_units) {
                // For example, address 7 with 4 units is sent as address 4.
                seq_address = seq_units;
            }

            unit.sendFlashMode((byte) 1, (byte) flashMode[1], seq_address, seq_units, seq_timeout, flashMode[5], (byte) flashMode[6], flashMode[7]);
        } catch (NumberFormatException n) {
        }
    }


    public  Label getFx_unit_power_label_fstop() {
		return fx_unit_power_label_fstop;
	}
    
    public Slider getFx_unit_power_slider() {
		return fx_unit_power_slider;
	}

	public  Label getFx_unit_power_label_wattsec() {
		return fx_unit_power_label_wattsec;
	}

	public  Label getFx_power_slider_min_label() {
		return fx_power_slider_min_label;
	}

	public  Label getFx_power_slider_max_label() {
		return fx_power_slider_max_label;
	}

	public  TextField getFx_unit_friendly_name() {
		return fx_unit_friendly_name;
	}

	public   RadioButton getFx_head_a_onofff_btn() {
		return fx_head_a_onoff_btn;
	}

	public  RadioButton getFx_head_b_onofff_btn() {
		return fx_head_b_onoff_btn;
	}

	public  Label getFx_head_b_power_fstop_label() {
		return fx_head_b_power_fstop_label;
	}

	
    public RadioButton getFx_modlamp_on_off_radiobutton() {
		return fx_modlamp_on_off_radiobutton;
	}
	
	public  Label getFx_head_a_power_fstop_label() {
		return fx_head_a_power_fstop_label;
	}

	public  Label getFx_head_a_power_wattsec() {
		return fx_head_a_power_wattsec;
	}

	public  Label getFx_head_b_power_wattsec() {
		return fx_head_b_power_wattsec;
	}

	public   RadioButton getFx_videolight_onoff_btn() {
		return fx_videolight_onoff_btn;
	}

	public  Label getFx_modlamp_power_label() {
		return fx_modlamp_power_label;
	}

	public  Label getFx_modlamp_percentage_label() {
		return fx_modlamp_percentage_label;
	}

	public  RadioButton getFx_standby_radiobutton() {
		return fx_standby_radiobutton;
	}

	public   RadioButton getFx_modlamp_off_radiobutton() {
		return fx_modlamp_off_radiobutton;
	}

	public  RadioButton getFx_modlamp_prop_radiobutton() {
		return fx_modlamp_prop_radiobutton;
	}

	public  RadioButton getFx_modlamp_free_radiobutton() {
		return fx_modlamp_free_radiobutton;
	}

	public  Slider getFx_modlamp_power_slider() {
		return fx_modlamp_power_slider;
	}

	public  RadioButton getFx_photocell_radiobutton() {
		return fx_photocell_radiobutton;
	}

	public   ToggleGroup getModLamp_toggleGroup() {
		return modlampToggleGroup;
	}

	public   Label getFx_eyecell_label() {
		return fx_eyecell_label;
	}

	public  RadioButton getFx_eyecell_radiobutton() {
		return fx_eyecell_radiobutton;
	}

	public   RadioButton getFx_sound_radiobutton() {
		return fx_sound_radiobutton;
	}
	
	

	public  ComboBox getFx_flashmode_combobox() {
		return fx_flashmode_combobox;
	}

	public  Slider getFx_modlamp_a_power_slider() {
		return fx_modlamp_a_power_slider;
	}

	public   Slider getFx_modlamp_b_power_slider() {
		return fx_modlamp_b_power_slider;
	}

	public   Button getFx_modlamp_a_plus_power_button() {
		return fx_modlamp_a_plus_power_button;
	}

	public  Button getFx_modlamp_a_minus_power_button() {
		return fx_modlamp_a_minus_power_button;
	}

	public   Button getFx_modlamp_b_plus_power_button() {
		return fx_modlamp_b_plus_power_button;
	}

	public   Button getFx_modlamp_b_minus_power_button() {
		return fx_modlamp_b_minus_power_button;
	}

	public   Label getFx_modlamp_a_power_label() {
		return fx_modlamp_a_power_label;
	}

	public   Label getFx_modlamp_b_power_label() {
		return fx_modlamp_b_power_label;
	}
	
	

	public   TabPane getFx_tabbed_pane() {
		return fx_tabbed_pane;
	}

	public   Label getFx_group_label_dashboard() {
		return fx_group_label_dashboard;
	}

	public  Label getFx_group_label_settings() {
		return fx_group_label_settings;
	}

	public  Label getFx_group_label_statistics() {
		return fx_group_label_statistics;
	}

	public  Tab getFx_current_tab() {
		return fx_tabbed_pane.getSelectionModel().getSelectedItem();
	}
	
	/**
	 * Taken by position as the first tab, not by title.
	 */
	public  Tab getFx_dashboard_tab() {
		return fx_tabbed_pane.getTabs().get(0);
	}

	/**
	 * Returns the second tab only when its title is exactly "Settings"; otherwise it returns null.
	 */
	public  Tab getFx_settings_tab() {
		if(fx_tabbed_pane.getTabs().get(1).getText()	.equals("Settings"))
		{
	
			return fx_tabbed_pane.getTabs().get(1);
		}
		else
		{
			return null;
		}
	}

	/**
	 * The statistics tab is the second tab when titled "Statistics", otherwise the third. A layout
	 * with only two tabs makes get(2) throw.
	 */
	public  Tab getFx_statistics_tab() {
		if(fx_tabbed_pane.getTabs().get(1).getText()	.equals("Statistics"))
		{
	
			return fx_tabbed_pane.getTabs().get(1);
		}
		else
		{
			return fx_tabbed_pane.getTabs().get(2);
		}
		
	}

	

	public Label getFx_time_interval_label() {
		return fx_time_interval_label;
	}

	public Label getFx_seq_units_label() {
		return fx_seq_units_label;
	}

	public Label getFx_label_1_20() {
		return fx_label_1_20;
	}

	public ComboBox getFx_combobox_1_20() {
		return fx_combobox_1_20;
	}

	public ComboBox getFx_seq_units_combobox() {
		return fx_seq_units_combobox;
	}

	public TextField getFx_time_interval_textfield() {
		return fx_time_interval_textfield;
	}

	public FlashDevice getUnit() {
		return unit;
	}

	public void set_friendly_name_gui(byte[] friendly_name) {
    }
	
    
    /**
     * Sends the field text as UTF-8 bytes, then asks the root layout to reorder its units.
     */
    public void friendly_name_changed() {
        mDevice.setFriendly_name(fx_unit_friendly_name.getText().getBytes(Charset.forName("UTF-8")));
        mContext.mLayoutViewRoot.orderUnits();
    }
    
     /**
      * Fires this unit alone through the SDK handle in the context, with the two further arguments
      * set to 0.
      */
     public void flash_single_unit(Event event) {

        mContext.mPridavanSdk.trigger(unit.mApiUnit, 0, 0);
    }


    public void image_mouse_exited(Event event) {
    }

    public void image_mouse_entered(Event event) {
    }

    public void setRatioGroup_Listener() {
    }
    

    
    public void setModLampGroup_Listener() {
    }
    

    public void modlamp_off_mouse_entered(Event event) {
    }

     public void modlamp_off_mouse_exited(Event event) {
    }

    public void modlamp_prop_mouse_entered(Event event) {
    }

     public void modlamp_prop_mouse_exited(Event event) {
    }

    public void modlamp_free_mouse_entered(Event event) {
    }

    public void modlamp_free_mouse_exited(Event event) {
    }

    public void radiobutton_mouse_entered(Event event) {
    }

     public void radiobutton_mouse_exited(Event event) {
    }

    public void combobox_1_20_mouse_pressed(Event event) {
        flashmode_mouse_clicked = true;
    }

    public void combobox_seq_units_mouse_pressed(Event event) {
        flashmode_mouse_clicked = true;
    }

    public void flashmode_mouse_pressed(Event event) {
        flashmode_mouse_clicked = true;
    }

    public void friendly_name_mouse_pressed(Event event) {

    }
    
    /**
     * Sets the device lamp to free mode; the radio selection is not changed here.
     */
    public void lampButtonPressed(Event event) {
    	  unit.setLamp_mode_mode(Constants.IOT_LAMP_FREE);
          
    }

    /**
     * Inverts the button state: a button that reads unselected turns the lamp on.
     */
    public void modlamp_on_off_button_pressed(Event actionEvent) {
        RadioButton source = (RadioButton) actionEvent.getSource();
        
       modlamp_on_off(!source.isSelected());
    }
    
   public void lamp_minus_pressed(Event actionEvent) {
	   updateModLamp(fx_modlamp_power_slider.getValue() - 1);
  
   }
   
   public void lamp_plus_pressed(Event actionEvent) {
	   updateModLamp(fx_modlamp_power_slider.getValue() + 1);
   
   }

	/**
	 * On selects free mode and off selects off mode. Prop mode is never chosen from this switch.
	 */
	public void modlamp_on_off(boolean isOn) {

       if (isOn) {
           //ON
           fx_modlamp_on_off_radiobutton.setSelected(true);
           fx_modlamp_on_off_radiobutton.setText("ON");
           unit.setLamp_mode_mode(Constants.IOT_LAMP_FREE);
       } else {
           //OFF
           fx_modlamp_on_off_radiobutton.setSelected(false);
           fx_modlamp_on_off_radiobutton.setText("OFF");
           unit.setLamp_mode_mode(Constants.IOT_LAMP_OFF);

       }
	}

	/**
	 * Reselects the lamp radio from the device mode with the radio listener detached, so the
	 * selection does not send the mode back. An unknown mode keeps the current selection.
	 */
	public void updateLampMode() {
        modlampToggleGroup.selectedToggleProperty().removeListener(mModLampStatusListener);
    	switch (unit.getLamp_mode_mode()) {
    	
        case Constants.IOT_LAMP_OFF:
        	modlampToggleGroup.selectToggle(fx_modlamp_off_radiobutton);
            break;            
        case Constants.IOT_LAMP_PROP:
        	modlampToggleGroup.selectToggle(fx_modlamp_prop_radiobutton);
            break;
            
        case Constants.IOT_LAMP_FREE:
        	modlampToggleGroup.selectToggle(fx_modlamp_free_radiobutton);
            break;
        default:
            break;
		}
    	 modlampToggleGroup.selectedToggleProperty().addListener(mModLampStatusListener);
	}
   

    /**
     * Toggles from the device's lamp mode rather than from the button state. If the mode is off,
     * it sends lamp mode 1 and marks the switch ON; any other mode sends 0 and marks it OFF.
     */
    public void videolight_onoff_btn_pressed(Event actionEvent) {
        if (unit.getLamp_mode_mode() == Constants.IOT_LAMP_OFF) {
            unit.setLamp_mode((byte) 1);
            fx_videolight_onoff_btn.setSelected(true);
            fx_videolight_onoff_btn.setText("ON");
        } else {
            unit.setLamp_mode((byte) 0);
            fx_videolight_onoff_btn.setSelected(false);
            fx_videolight_onoff_btn.setText("OFF");
        }
    }
    /**
     * Maps a combo index to a device charge value. Index 0 sends 1 for the listed categories and
     * product ids and 0 otherwise. Index 1 sends 2 for the two ids whose list lacks "Normal", 0
     * for the fixed-ratio categories, power pack and listed products, 3 for fully asymmetric, and
     * 1 otherwise. Index 2 sends 2, and any other index, including -1, sends 0.
     */
    public void chargemode_changed(int index) {
        byte newValue=0;
        switch ((byte) index) {
            case 0:
                if (unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO && unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP && unit.getUnit_category() != FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC
                        && unit.getUnit_category() != FlashDevice.UNIT_CLASS_POWER_PACK && unit.getProduct_id() != Constants.SDK_PRODUCT_STYLE_300_RX && unit.getProduct_id() != Constants.SDK_PRODUCT_STYLE_600_RX
                        && unit.getProduct_id() != Constants.SDK_PRODUCT_STYLE_1200_RX && unit.getProduct_id() != Constants.SDK_PRODUCT_ELC_PRO_HD_500 && unit.getProduct_id() != Constants.SDK_PRODUCT_ELC_PRO_HD_1000
                        && unit.getProduct_id() != Constants.SDK_PRODUCT_ELC_125 && unit.getProduct_id() != Constants.SDK_PRODUCT_ELC_500) {
                    newValue=0;
                } else {
                    newValue=1;
                }
                break;
            case 1:
                if (unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_125  ||  unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_500) {
                    newValue=2;
                } else if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_SINGLE_FIXED_RATIO || unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_MULTIPLE_FIXED_RATIO_ASYMM_LAMP || unit.getUnit_category() == FlashDevice.UNIT_CLASS_POWER_PACK
                        || unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_300_RX || unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_600_RX || unit.getProduct_id() == Constants.SDK_PRODUCT_STYLE_1200_RX
                        || unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_PRO_HD_500 || unit.getProduct_id() == Constants.SDK_PRODUCT_ELC_PRO_HD_1000) {
                    newValue=0;
                } else if (unit.getUnit_category() == FlashDevice.UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC) {
                    newValue=3;
                } else {
                	newValue=1;
                }
                break;
            case 2:
                //fast mode
                newValue=2;
                break;
            default:
                break;
        }
      
        unit.setCharge_mode(newValue);
    }
    /**
     * Flips bit 0 of the head-on mask: 0 and 1 swap, as do 2 and 3. An unknown value sends 0.
     */
    public void head_a_onoff_btn_pressed(Event actionEvent) {

        byte newValue = 0;

        switch (unit.getHead_on()) {
            case 0:
                newValue = 1;
                break;
            case 1:
                newValue = 0;
                break;
            case 2:
                newValue = 3;
                break;
            case 3:
                newValue = 2;
                break;
            default:
                break;
        }

        unit.setHead_on(newValue);
    }

    /**
     * Flips bit 1 of the head-on mask: 0 and 2 swap, as do 1 and 3. An unknown value sends 0.
     */
    public void head_b_onoff_btn_pressed(Event actionEvent) {
        byte newValue = 0;

        switch (unit.getHead_on()) {
            case 0:
                newValue = 2;
                break;
            case 1:
                newValue = 3;
                break;
            case 2:
                newValue = 0;
                break;
            case 3:
                newValue = 1;
                break;
            default:
                break;
        }
        unit.setHead_on(newValue);
    }
    

    public void modlamp_b_slider_mouse_dragged(MouseEvent mouseEvent) {
		update_unit_modlamp_label(fx_modlamp_b_power_slider.getValue(), fx_modlamp_b_power_label);
	}

	public void modlamp_b_slider_mouse_pressed(MouseEvent mouseEvent) {
		mDevice.mIsSlidding = true;
	}

	/**
	 * The release sends through updateModLampB, then clears the shared sliding flag.
	 */
	public void modlamp_b_slider_mouse_released(MouseEvent mouseEvent) {
		updateModLampB(fx_modlamp_b_power_slider.getValue());
		mDevice.mIsSlidding = false;
	}
	
	/**
	 * Acts unless the low four bits of the device's lamp mode equal 3. It then selects the free
	 * radio with the listener detached and calls the device's setLampFreeIfNeeded. Every lamp
	 * label refresh calls this, so dragging or stepping a lamp slider moves the lamp to free mode.
	 */
	public void enableModLampFree()
	{
		if((unit.getLamp_mode() & 0x0F) != 3)
		{
			
			getModLamp_toggleGroup().selectedToggleProperty().removeListener(mModLampStatusListener);
			
			fx_modlamp_free_radiobutton.setSelected(true);
			
	        modlampToggleGroup.selectedToggleProperty().addListener(mModLampStatusListener);
			unit.setLampFreeIfNeeded();
		}
	}

	public void modlamp_a_slider_mouse_dragged(MouseEvent mouseEvent) {
		update_unit_modlamp_label(fx_modlamp_a_power_slider.getValue(), fx_modlamp_a_power_label);
	}

	public void modlamp_a_slider_mouse_pressed(MouseEvent mouseEvent) {
		mDevice.mIsSlidding = true;
	}

	public void modlamp_a_slider_mouse_released(MouseEvent mouseEvent) {
		updateModLampA(fx_modlamp_a_power_slider.getValue());
		mDevice.mIsSlidding = false;
	}

	public void modlamp_a_minus_btn_pressed(Event actionEvent) {
		updateModLampA(fx_modlamp_a_power_slider.getValue() - 1);
	}

	public void modlamp_a_plus_btn_pressed(Event actionEvent) {
		updateModLampA(fx_modlamp_a_power_slider.getValue() + 1);
	}

	public void modlamp_b_minus_btn_pressed(Event actionEvent) {
		updateModLampB(fx_modlamp_b_power_slider.getValue() - 1);
	}

	public void modlamp_b_plus_btn_pressed(Event actionEvent) {
		updateModLampB(fx_modlamp_b_power_slider.getValue() + 1);
	}
	/**
	 * Set only by setHeadsOnForFullyAsymmetricUnits. Both default to false, so until that call
	 * every power update takes the single-head path.
	 */
	protected boolean headAUsed;
	protected boolean headBUsed;

	protected boolean bothHeadsUsed() {
		return headAUsed && headBUsed;
	}

	/**
	 * Shows and enables both head switches and reflects their state. The lamp mode radios lock
	 * only when both heads are off, while the single lamp slider and the head-A lamp buttons
	 * follow head A. headAUsed and headBUsed are not changed here.
	 */
	public void setHeadsForBatteryPack(boolean headAOn, boolean headBOn) {
		fx_head_a_onoff_btn.setVisible(true);
		fx_head_b_onoff_btn.setVisible(true);
		fx_head_a_onoff_btn.setDisable(false);
		fx_head_b_onoff_btn.setDisable(false);
		fx_modlamp_free_radiobutton.setDisable(!headAOn && !headBOn);
		fx_modlamp_prop_radiobutton.setDisable(!headAOn && !headBOn);
		fx_modlamp_off_radiobutton.setDisable(!headAOn && !headBOn);
		fx_modlamp_power_slider.setDisable(!headAOn);
		fx_modlamp_a_plus_power_button.setDisable(!headAOn);
		fx_modlamp_a_minus_power_button.setDisable(!headAOn);
		fx_head_a_onoff_btn.setSelected(headAOn);
		fx_head_b_onoff_btn.setSelected(headBOn);
	}

	/**
	 * Records which heads are on; when both are on, the power updates switch to the two-head bound
	 * checks. It then enables each head's lamp and power controls from its own flag and redraws
	 * the head powers.
	 */
	public void setHeadsOnForFullyAsymmetricUnits(boolean headAOn, boolean headBOn) {
		headAUsed = headAOn;
		headBUsed = headBOn;
		fx_modlamp_free_radiobutton.setDisable(!headAOn && !headBOn);
		fx_modlamp_prop_radiobutton.setDisable(!headAOn && !headBOn);
		fx_modlamp_off_radiobutton.setDisable(!headAOn && !headBOn);
		fx_modlamp_a_power_slider.setDisable(!headAOn);
		fx_modlamp_a_plus_power_button.setDisable(!headAOn);
		fx_modlamp_a_minus_power_button.setDisable(!headAOn);
		fx_modlamp_b_power_slider.setDisable(!headBOn);
		fx_modlamp_b_plus_power_button.setDisable(!headBOn);
		fx_modlamp_b_minus_power_button.setDisable(!headBOn);

		fx_head_a_onoff_btn.setSelected(headAOn);
		fx_head_b_onoff_btn.setSelected(headBOn);

		fx_head_a_power_fstop_label.setDisable(!headAOn);
		fx_head_b_power_fstop_label.setDisable(!headBOn);

		fx_head_a_power_wattsec.setDisable(!headAOn);
		fx_head_b_power_wattsec.setDisable(!headBOn);

		fx_headA_power_btn_minus.setDisable(!headAOn);
		fx_headB_power_btn_minus.setDisable(!headBOn);


		fx_headA_power_btn_plus.setDisable(!headAOn);
		fx_headB_power_btn_plus.setDisable(!headBOn);

		fx_headA_power_slider.setDisable(!headAOn);
		fx_headB_power_slider.setDisable(!headBOn);
		setHeadsPowersForFullyAsymmetricUnits(headAOn, headBOn);
	}

	/**
	 * Visibility follows whether each head is plugged in, and an unplugged head's on/off switch is
	 * also disabled. Whether a head is on is handled separately.
	 */
	public void setHeadsPluggedForFullyAsymmetricUnits(boolean headAPlugged, boolean headBPlugged) {
		fx_head_a_power_fstop_label.setVisible(headAPlugged);
		fx_head_b_power_fstop_label.setVisible(headBPlugged);

		fx_head_a_power_wattsec.setVisible(headAPlugged);
		fx_head_b_power_wattsec.setVisible(headBPlugged);

		fx_head_a_onoff_btn.setVisible(headAPlugged);
		fx_head_b_onoff_btn.setVisible(headBPlugged);
		fx_head_a_onoff_btn.setDisable(!headAPlugged);
		fx_head_b_onoff_btn.setDisable(!headBPlugged);

		fx_headA_power_slider.setVisible(headAPlugged);
		fx_headB_power_slider.setVisible(headBPlugged);

		fx_headA_power_btn_minus.setVisible(headAPlugged);
		fx_headB_power_btn_minus.setVisible(headBPlugged);

		fx_headA_power_btn_plus.setVisible(headAPlugged);
		fx_headB_power_btn_plus.setVisible(headBPlugged);
	}

	/**
	 * A head that is off shows "-" in both of its labels.
	 */
	protected void setHeadsPowersForFullyAsymmetricUnits(boolean setPowerA, boolean setPowerB) {
		fx_head_a_power_fstop_label.setText((setPowerA) ? convertPowerToDottedValue(unit.getHead_a_power()) : "-");
		fx_head_a_power_wattsec.setText(((setPowerA) ? DF.format(convert_in_joule(unit.getHead_a_power())) : "-") + "W/s");
		fx_head_b_power_fstop_label.setText((setPowerB) ? convertPowerToDottedValue(unit.getHead_b_power()) : "-");
		fx_head_b_power_wattsec.setText(((setPowerB) ? DF.format(convert_in_joule(unit.getHead_b_power())) : "-") + "W/s");

		if (setPowerA) {
			fx_headA_power_slider.setValue(unit.getHead_a_power());
		}
		if (setPowerB) {
			fx_headB_power_slider.setValue(unit.getHead_b_power());
		}

		// With both heads on, the main minimum rises by 10 and each head slider's maximum becomes
		// max minus min. For example, limits of 20 and 100 give a main minimum of 30 and head
		// maxima of 80.
		if (setPowerA && setPowerB) {
			fx_power_slider_min_label.setText(convertPowerToDottedValue(unit.getMin_flash_power() + 10));
			fx_unit_power_slider.setMin(unit.getMin_flash_power() + 10);

			fx_headA_power_slider.setMax(unit.getMax_flash_power() - unit.getMin_flash_power());
			fx_headB_power_slider.setMax(unit.getMax_flash_power() - unit.getMin_flash_power());
		} else {
			fx_power_slider_min_label.setText(convertPowerToDottedValue(unit.getMin_flash_power()));
			fx_unit_power_slider.setMin(unit.getMin_flash_power());
		}
	}

	/**
	 * Uses the current head slider values and the device's flash limits.
	 */
	protected Pair<Byte, Byte> boundHeadValues(boolean headA) {
		return boundHeadValues(headA, fx_headA_power_slider.getValue(), fx_headB_power_slider.getValue(),
				unit.getMin_flash_power(), unit.getMax_flash_power());
	}

	/**
	 * Keeps the two heads' combined energy between the energies of minFstop and maxFStop by
	 * changing the head that was not edited; headA true means head A was edited. Returns null when
	 * the total already fits. Otherwise each head is clamped to the single-head range, both are
	 * scaled down keeping A's share if the sum still exceeds the maximum, and the results are
	 * converted back to f-stops.
	 */
	public static Pair<Byte, Byte> boundHeadValues(boolean headA, double fStopHeadA, double fStopHeadB, byte minFstop,
			byte maxFStop) {
		double jouleHeadA = convert_in_joule(fStopHeadA);
		double jouleHeadB = convert_in_joule(fStopHeadB);
		double totalJoule = jouleHeadA + jouleHeadB;
		double minJoule = convert_in_joule(minFstop);
		double maxJoule = convert_in_joule(maxFStop);
		boolean recomputed = false;
		// Example in joules with min 10, max 100 and head A edited: A 80 plus B 40 totals 120,
		// which is over the maximum, so B becomes 100 − 80 = 20.
		if (totalJoule < minJoule) {
			if (headA) {
				jouleHeadB = minJoule - jouleHeadA;
			} else {
				jouleHeadA = minJoule - jouleHeadB;
			}
			recomputed = true;
		}
		if (totalJoule > maxJoule) {
			if (headA) {
				jouleHeadB = maxJoule - jouleHeadA;
			} else {
				jouleHeadA = maxJoule - jouleHeadB;
			}
			recomputed = true;
		}
		if (!recomputed) {
			return null;
		}

		// Example: head A edited to 120 with B at 30 makes B 100 − 120 = −20. These clamps then
		// set A to 100 and B to 10.
		if(jouleHeadA < minJoule) jouleHeadA = minJoule;
		if(jouleHeadB < minJoule) jouleHeadB = minJoule;
		if(jouleHeadA > maxJoule) jouleHeadA = maxJoule;
		if(jouleHeadB > maxJoule) jouleHeadB = maxJoule;

		// The guard avoids dividing by zero when both heads are 0. B at 0 with A non-zero gives A
		// the whole share.
		double ratio;
		if (jouleHeadB == 0) {
			if (jouleHeadA != 0) {
				ratio = 1;
			} else {
				ratio = 0;
			}
		} else {
			ratio = jouleHeadA / (jouleHeadA + jouleHeadB);
		}
		totalJoule = jouleHeadA + jouleHeadB;
		// Continuing the example: the total of 110 exceeds 100, so with share 100/110, A becomes
		// about 90.9 and B about 9.1. B is below 10, so it is set to 10 and A loses the 0.9
		// difference, ending at 90 and 10.
		if (totalJoule > maxJoule) {
			jouleHeadA = ratio * maxJoule;
			jouleHeadB = (1 - ratio) * maxJoule;
			if (jouleHeadA < minJoule) {
				double diff = Math.abs(jouleHeadA - minJoule);
				jouleHeadA = minJoule;
				jouleHeadB -= diff;
			}
			if (jouleHeadB < minJoule) {
				double diff = Math.abs(jouleHeadB - minJoule);
				jouleHeadB = minJoule;
				jouleHeadA -= diff;
			}
			recomputed = true;
		}
		if (recomputed) {
			// The converted f-stops are narrowed to byte, so they must fit in a byte.
			byte headAValue = (byte) convert_in_fstop(jouleHeadA);
			byte headBValue = (byte) convert_in_fstop(jouleHeadB);
			return new ImmutablePair<>(headAValue, headBValue);
		}
		return null;
	}
	
	
	

	
	/**
	 * Redraws the lamp radios from the device with the listener detached. An even lamp mode
	 * selects off. An odd one selects by lamp mode and refreshes both head lamp labels and
	 * sliders. The head lamp controls get full opacity only in free mode and half opacity in every
	 * other case, including the even one.
	 */
	public void updateModLamp() {
		boolean isFree=false;
		getModLamp_toggleGroup().selectedToggleProperty().removeListener(mModLampStatusListener);
		
		
	       // % 2 on a negative odd byte gives −1, so such values also take the odd branch.
	       if (unit.getLamp_mode() % 2 == 0) {
	    	   fx_modlamp_off_radiobutton.setSelected(true);
	       } else {
	    	   
	    	   switch (unit.getLamp_mode_mode()) {
	            case Constants.IOT_LAMP_OFF:
		    	   fx_modlamp_off_radiobutton.setSelected(true);
	                break;
	            case Constants.IOT_LAMP_PROP:
		    	   fx_modlamp_prop_radiobutton.setSelected(true);
	                break;
	            case Constants.IOT_LAMP_FREE:
		    	   fx_modlamp_free_radiobutton.setSelected(true);
		    	   isFree=true;
	            	break;
	            default:
	                break;
	    	   }
	    	   
	    	   fx_modlamp_a_power_label.setText(UtilFunctions.convertPowerToDottedValue(unit.getModlamp_a_power()));
	    	   fx_modlamp_b_power_label.setText(UtilFunctions.convertPowerToDottedValue(unit.getModlamp_b_power()));
	    	   
	    	   fx_modlamp_a_power_slider.setValue(unit.getModlamp_a_power());
	    	   fx_modlamp_b_power_slider.setValue(unit.getModlamp_b_power());
	    	   
	       }
	       getModLamp_toggleGroup().selectedToggleProperty().addListener(mModLampStatusListener);
	       Control[] toSet = { fx_modlamp_a_power_slider, fx_modlamp_b_power_slider, fx_modlamp_a_minus_power_button,
					fx_modlamp_b_minus_power_button, fx_modlamp_a_plus_power_button, fx_modlamp_b_plus_power_button };
	       for (Control control : toSet) {
				if (isFree) {
					control.setOpacity(1);
				} else {
					control.setOpacity(0.5);
				}
	       }
	}

    /**
     * In standby, the dashboard and statistics tabs are disabled and the settings content is
     * disabled node by node. The standby switch stays usable, the pane gets the grey background
     * colour, and the settings tab is selected.
     */
    public void updateStandbyState() {
        if(!unit.isUnit_standby()) {
            fx_standby_radiobutton.setSelected(false);
            fx_standby_radiobutton.setText("OFF");
            fx_tabbed_pane.setStyle("-fx-background-color:#ffffff");
        } else {
            fx_standby_radiobutton.setSelected(true);
            fx_standby_radiobutton.setText("ON");
            fx_tabbed_pane.setStyle("-fx-background-color:#d6dadc");
        }
        
        fx_dashboard_tab.setDisable(unit.isUnit_standby());
        // Must run before the table reset below, because restoring reads the states saved when
        // standby began.
        disableChildren(fx_settings_tab.getContent(), unit.isUnit_standby());
        if(!unit.isUnit_standby()){
            // A fresh table after leaving standby means the next standby records the nodes' states
            // as they are then.
            nodesDisabled = new Hashtable<>();
        }
        fx_statistics_tab.setDisable(unit.isUnit_standby());
        // Re-enabled after the walk so the standby switch stays usable even if the walk disabled
        // it.
        fx_standby_label.setDisable(false);
        fx_standby_radiobutton.setDisable(false);
        if(unit.isUnit_standby()) {
            // The other two tabs are disabled in standby, so the settings tab is selected.
            fx_tabbed_pane.getSelectionModel().select(fx_settings_tab);
        }
    }

    /**
     * Holds each leaf node's disable state from before standby, recorded once per standby.
     */
    protected Dictionary<Node, Boolean> nodesDisabled = new Hashtable<>();
    /**
     * Walks Pane children recursively; anything that is not a Pane is treated as a leaf. On
     * disable, a leaf's earlier state is saved only if none is recorded yet, so disabling twice
     * keeps the original. On enable, only leaves with a recorded state are restored. For example,
     * a button already disabled before standby stays disabled afterwards.
     */
    protected void disableChildren(Node node, boolean disabled) {
        if(node instanceof Pane) {
            for(Node child: ((Pane) node).getChildren()) {
                disableChildren(child, disabled);
            }
        } else {
            if(disabled) {
                // remember the state the node had before it was disabled
                if(nodesDisabled.get(node) == null) {
                    nodesDisabled.put(node, node.isDisable());
                }
                node.setDisable(disabled);
            } else {
                Boolean nodeDisabled = nodesDisabled.get(node);
                if(nodeDisabled != null) {
                    node.setDisable(nodeDisabled);
                }
            }
        }
    }


   
    /**
     * The same object as unit after initialize; the handlers use both names.
     */
    public 	FlashDevice				mDevice				= null;
    /**
     * Read from the main screen controller in the constructor, so that controller must exist
     * before this panel is built.
     */
    public Context					mContext			= null;
    /**
     * Five battery images, indices 0 to 4, loaded from the classpath.
     */
    protected Image				 mBatteryIcons[];
    public LayoutViewBigUnit() {
        mContext = ApplicationMain.getMain_screen_controller().mContext;
        mBatteryIcons=new Image[5];
        mBatteryIcons[0]=new Image(Thread.currentThread().getContextClassLoader().getResource("resources/battery_4_0.png").toExternalForm());
        mBatteryIcons[1]=new Image(Thread.currentThread().getContextClassLoader().getResource("resources/battery_4_1.png").toExternalForm());
        mBatteryIcons[2]=new Image(Thread.currentThread().getContextClassLoader().getResource("resources/battery_4_2.png").toExternalForm());
        mBatteryIcons[3]=new Image(Thread.currentThread().getContextClassLoader().getResource("resources/battery_4_3.png").toExternalForm());
        mBatteryIcons[4]=new Image(Thread.currentThread().getContextClassLoader().getResource("resources/battery_4_4.png").toExternalForm());
    }
    
    
   /**
    * Reads the group's selected radio and sends off, prop or free by substring of its fx:id,
    * tested in that order. An id matching none of them sends nothing.
    */
   class ModLampStatusListener implements ChangeListener<Toggle> {

	        @Override
	        public void changed(ObservableValue<? extends Toggle> observable, Toggle oldValue, Toggle newValue) {
	            RadioButton chk = (RadioButton) newValue.getToggleGroup().getSelectedToggle();
	            if (chk.getId().contains("off")) {
	                //off
	                unit.updateLampMode(Constants.IOT_LAMP_OFF);
	            } else if (chk.getId().contains("prop")) {
	                //prop
	                unit.updateLampMode(Constants.IOT_LAMP_PROP);
	            } else if (chk.getId().contains("free")) {
	                // free
	                unit.updateLampMode(Constants.IOT_LAMP_FREE);
	            }
	        }
	    }
   
   /**
    * Commits only on the change from focused to unfocused, trimming to 16 UTF-8 bytes before
    * sending.
    */
   class FriendlyNameListener implements ChangeListener<Boolean> {

       @Override
       public void changed(ObservableValue<? extends Boolean> observable, Boolean hadFocus, Boolean hasFocus) {
           if (hadFocus && !hasFocus) {
               String name = fx_unit_friendly_name.getText();
               String checkedName = checkFriendlyName(name, 16);
               if(!name.equals(checkedName)) {
                   fx_unit_friendly_name.setText(checkedName);
               } 
               friendly_name_changed();
           }
       }
   }
   /**
    * Sends the ratio named by the selected radio's id, testing "66" before "50".
    */
   class HeadsRatioListener  implements ChangeListener<Toggle>{


		@Override
		public void changed(ObservableValue<? extends Toggle> observable, Toggle oldValue, Toggle newValue) {
            RadioButton chk = (RadioButton) newValue.getToggleGroup().getSelectedToggle();

            if (chk.getId().contains("66")) {
                //66-33 ratio
                unit.sendHeads_ratio(Ratio.RATIO_66_33.getValue());
            } else if (chk.getId().contains("50")) {
                //50-50 ratio
                unit.sendHeads_ratio(Ratio.RATIO_50_50.getValue());
            }

            // Refreshes the panel from the device, then applies the current main power again so
            // the head values are recomputed under the new ratio.
            mContext.mOpThreadUi.update_unit_panel(mDevice, LayoutViewBigUnit.this); //refresh the updated fields
            updatePowerMain(unit.getFlash_power());
		}

  }
   
  /**
   * Passes the new selected index on. A cleared selection (−1) reaches the default case in
   * chargemode_changed and sends 0.
   */
  class ChargeModeListener  implements ChangeListener<Number> {

	
		@Override
		public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
			chargemode_changed((int )newValue);
			
		}

  }
   /**
    * Sends the mode with the new unit count first, then redraws from the device without
    * reselecting the units combo.
    */
   class FlashModeSequenceListener implements ChangeListener<Number> {

	        @Override
	        public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
	            update_flash_mode();
	            updateFlashModeGui(unit.getFlash_mode(), fx_seq_units_combobox);
	        }
	 }
   
   /**
    * Redraws for the new index before sending. That way the number combos and the time field hold
    * the device's values for the new mode when update_flash_mode reads them.
    */
   class FlashModeModeListener implements ChangeListener<Number> {

       @Override
       public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
           updateFlashModeGui(fx_flashmode_combobox.getSelectionModel().selectedIndexProperty().getValue(), fx_flashmode_combobox);
           update_flash_mode();
       }
   }

   /**
    * Sends with the new address or frequency, then redraws from the device without reselecting
    * that combo.
    */
   class FlashModeAddressListener implements ChangeListener<Number> {

       @Override
       public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
           update_flash_mode();
           updateFlashModeGui(unit.getFlash_mode(), fx_combobox_1_20);
       }
   }
    
  /**
   * Validates and sends only on the change from focused to unfocused.
   */
  class FlashModeTextFieldListener implements ChangeListener<Boolean>{

		@Override
		public void changed(ObservableValue<? extends Boolean> observable, Boolean hadFocus, Boolean hasFocus) {
	           if (hadFocus && !hasFocus) {
	        	   flashmode_textfield_changed();
	           }
			
		}
	   
   }

	
    
}
