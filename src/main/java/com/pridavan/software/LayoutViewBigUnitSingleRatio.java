/*
 * Turns both the lamp minus and lamp plus steps into a toggle, since each calls
 * lampToggleAll(true). It also mirrors unit.isLampOn() on the radio button as ON or OFF text and
 * as the button's selection.
 */
package com.pridavan.software;

public class LayoutViewBigUnitSingleRatio extends LayoutViewBigUnit {

    @Override
    public void lampMinusAll() {
        super.lampToggleAll(true);
    }

    @Override
    public void lampPlusAll() {
        super.lampToggleAll(true);
    }

    @Override
    public void updateLampMode() {
        if (unit.isLampOn()) {
            fx_modlamp_on_off_radiobutton.setText("ON");
            fx_modlamp_on_off_radiobutton.setSelected(true);
        } else {
            fx_modlamp_on_off_radiobutton.setText("OFF");
            fx_modlamp_on_off_radiobutton.setSelected(false);
        }
    }
}
