/*
 * Uses one shared modlamp slider. When either head A or head B is on, an all-units lamp step moves
 * it by one unit; with both heads off, nothing changes.
 */
package com.pridavan.software;

public class LayoutViewBigUnitPowerPack extends LayoutViewBigUnit {

    @Override
    public void lampMinusAll() {
        if (unit.isHeadAOn() || unit.isHeadBOn()) {
            updateModLamp(fx_modlamp_power_slider.getValue() - 1);
        }
    }

    @Override
    public void lampPlusAll() {
        if (unit.isHeadAOn() || unit.isHeadBOn()) {
            updateModLamp(fx_modlamp_power_slider.getValue() + 1);
        }
    }
}
