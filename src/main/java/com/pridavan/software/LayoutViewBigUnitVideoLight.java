/*
 * Adapts the big unit panel to a video light. Standby, sound and free-modlamp calls do nothing,
 * and a flash press toggles the light instead. Every lamp or power step, from this panel or from
 * the all-units controls, first switches the lamp on if it is off and then moves the single power
 * slider by one through updateVideoLamp. The on/off toggle button shows unit.isLampOn() as both
 * its selection and its ON or OFF text.
 */
package com.pridavan.software;

import javafx.event.Event;

public class LayoutViewBigUnitVideoLight extends LayoutViewBigUnit {

    @Override
    public void updateLampMode() {
        if (unit.isLampOn()) {
            fx_videolight_onoff_btn.setSelected(true);
            fx_videolight_onoff_btn.setText("ON");
        } else {
            fx_videolight_onoff_btn.setSelected(false);
            fx_videolight_onoff_btn.setText("OFF");
        }
    }

    @Override
    public void setStandbyOn(boolean isOn) {
        return;
    }

    @Override
    public void setSoundOn(boolean isOn) {
        return;
    }

    @Override
    public void enableModLampFree() {
        return;
    }

    /**
     * Triggering a flash is replaced by pressing the on/off button, with null passed as the event.
     */
    @Override
    public void flash_single_unit(Event event) {
        videolight_onoff_btn_pressed(null);
    }

    @Override
    public void lamp_minus_pressed(Event actionEvent) {
        // Switching on first means one step on a dark light both lights it and changes its level.
        setVideoLightOnIfNeeded();
        updateVideoLamp(fx_modlamp_power_slider.getValue() - 1);
    }

    @Override
    public void lamp_plus_pressed(Event actionEvent) {
        setVideoLightOnIfNeeded();
        updateVideoLamp(fx_modlamp_power_slider.getValue() + 1);
    }

    @Override
    public void lampMinusAll() {
        setVideoLightOnIfNeeded();
        updateVideoLamp(fx_modlamp_power_slider.getValue() - 1);
    }

    @Override
    public void lampPlusAll() {
        setVideoLightOnIfNeeded();
        updateVideoLamp(fx_modlamp_power_slider.getValue() + 1);
    }

    @Override
    public void powerMinusAll() {
        setVideoLightOnIfNeeded();
        updateVideoLamp(fx_modlamp_power_slider.getValue() - 1);
    }

    @Override
    public void powerPlusAll() {
        setVideoLightOnIfNeeded();
        updateVideoLamp(fx_modlamp_power_slider.getValue() + 1);
    }

    /**
     * Sets the mode only when the lamp is off, so a lamp that is already lit gets no extra mode
     * change.
     */
    public void setVideoLightOnIfNeeded() {
        if (!unit.isLampOn()) {
            unit.setLamp_mode_mode(Constants.IOT_LAMP_ON);
        }
    }

    @Override
    public void modlamp_slider_mouse_dragged(Event event) {
        // Updates the labels live while dragging. The first argument is the slider value scaled by
        // the device's maximum lamp power, and the second is the raw slider value.
        update_unit_videoLight_label(fx_modlamp_power_slider.getValue() * mDevice.getMax_lamp_power(), fx_modlamp_power_slider.getValue(),
                fx_modlamp_power_label, fx_modlamp_percentage_label);
    }
}
