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
    }

    public void flash_power_minus_pressed(MouseEvent mouseEvent) {
    }

    public void flash_power_plus_pressed(MouseEvent mouseEvent) {
    }

    public void flash_power_slider_released(MouseEvent mouseEvent) {
    }

    public void lamp_mode_pressed(MouseEvent mouseEvent) {
    }

    public void lamp_power_minus_pressed(MouseEvent mouseEvent) {
    }

    public void lamp_power_plus_pressed(MouseEvent mouseEvent) {
    }

    public void lamp_power_slider_released(MouseEvent mouseEvent) {
    }

    public void setContext(Context context, FlashDevice unit) {
        mContext = context;
        mUnit = unit;
    }
}
