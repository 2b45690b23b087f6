/*
 * Steps the modlamp of each lit head one unit down or up from that head's own slider value, so A
 * and B keep separate levels. A head that is off is skipped.
 */
package com.pridavan.software;

public class LayoutViewBigUnitMultipleRatio extends LayoutViewBigUnit {

    @Override
    public void lampMinusAll() {
        if (unit.isHeadAOn()) {
            updateModLampA(fx_modlamp_a_power_slider.getValue() - 1);
        }
        if (unit.isHeadBOn()) {
            updateModLampB(fx_modlamp_b_power_slider.getValue() - 1);
        }
    }

    @Override
    public void lampPlusAll() {
        if (unit.isHeadAOn()) {
            updateModLampA(fx_modlamp_a_power_slider.getValue() + 1);
        }
        if (unit.isHeadBOn()) {
            updateModLampB(fx_modlamp_b_power_slider.getValue() + 1);
        }
    }

}
