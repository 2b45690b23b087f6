/*
 * Controls the toolbar of the alternate slim view. It returns to the main view through mOpThreadUi
 * and forwards manual refreshes and refresh-mode toggles to mLayoutViewRoot. It also shows the
 * SDK's current refresh mode as ON or OFF. The deselected style class on the main view button
 * marks which view is active.
 */
package com.pridavan.software;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.TilePane;

public class LayoutViewSlimWrapper {

    protected Context mContext;

    @FXML
    public GridPane fx_alt_view_grid_pane;

    @FXML
    public TilePane fx_alt_view_tile_pane;

    @FXML
    private ImageView fx_main_view_button;

    @FXML
    private ImageView fx_alt_view_button;

    @FXML
    protected GridPane fx_alt_view_tool_bar;

    @FXML
    protected ImageView fx_refresh_mode_button;

    @FXML
    protected ImageView fx_manual_refresh_button;

    @FXML
    protected Label fx_refresh_mode_label;

    public void altViewPressed(MouseEvent mouseEvent) {
        // Removing before adding leaves exactly one deselected entry, since a style class list
        // allows duplicates.
        fx_main_view_button.getStyleClass().remove("deselected");
        fx_main_view_button.getStyleClass().add("deselected");
    }

    public void mainViewPressed(MouseEvent mouseEvent) {
        mContext.mOpThreadUi.showMainView();
    }

    public void manualRefreshPressed(MouseEvent mouseEvent) {
        mContext.mLayoutViewRoot.refresh_all_units(mouseEvent);
    }

    public void refreshModePressed(MouseEvent mouseEvent) {
        fx_refresh_mode_button.getStyleClass().remove("deselected");
        // The label is read back from the SDK after the toggle, so it shows whatever mode the
        // toggle actually set.
        mContext.mLayoutViewRoot.toggle_refresh_mode(mouseEvent);
        showRefreshMode();
    }

    public void selectAltView() {
        fx_main_view_button.getStyleClass().remove("deselected");
        fx_main_view_button.getStyleClass().add("deselected");
        showRefreshMode();
    }

    protected void showRefreshMode() {
        // Shows ON only when the SDK returns Constants.REFRESH_MODE_AUTO; any other value shows
        // OFF.
        fx_refresh_mode_label.setText(mContext.mPridavanSdk.get(mContext.mELIotDesktopApi, Constants.IOT_SKYPORT_MODULE_REFRESH_MODE) == Constants.REFRESH_MODE_AUTO ? "ON" : "OFF");
    }

    public void setContext(Context context) {
        mContext = context;
    }

}
