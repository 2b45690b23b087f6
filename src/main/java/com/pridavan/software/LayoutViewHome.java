/*
 * Backs the home screen. Its buttons open the detect flow, a feedback mail link or the firmware
 * support page, and the scan button passes the chosen bridge and channel to
 * mLayoutManagerHome.startScan. While a scan runs, the bridge and channel choosers are disabled
 * and the start button is replaced by a progress bar. A background Task fills that bar over a
 * fixed time and then restores the controls. setContext must be called before any handler, since
 * every handler reaches through mContext.
 */
package com.pridavan.software;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class LayoutViewHome {
    protected Context mContext;

    public ObservableList<String> mBridgeTitleList = FXCollections.observableArrayList();
    /**
     * start_scan_btn_pressed indexes this list with the bridge combobox's selected index, so the
     * list's order must match the combobox items.
     */
    public ArrayList<BridgeDevice> mBridgeDeviceList = new ArrayList<BridgeDevice>();
    private final ObservableList<String> comboBoxChannels = FXCollections.observableArrayList();
    private static final byte[] skyport_channels = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };

    private List<FlashDevice> pridavan_units = FXCollections.observableArrayList();

    // FXML

    @FXML
    public StackPane fx_scan_stackpane;

    @FXML
    public VBox fx_detect_progress_panel;

    @FXML
    public ProgressBar fx_detect_progress_bar;

    @FXML
    private VBox fx_no_module_box;

    @FXML
    private Button fx_detect_module_button;

    @FXML
    public VBox fx_module_and_frequency_panel;

    @FXML
    public ComboBox<String> fx_bridge_combobox;

    @FXML
    public ImageView fx_module_battery_level;

    @FXML
    private Label fx_channel_label;

    @FXML
    public ComboBox<String> fx_chan_combobox;

    @FXML
    public Button fx_start_scan_btn;

    @FXML
    public ProgressBar fx_scan_progressbar;

    @FXML
    public Label fx_text_status_firmware;

    @FXML
    public Button fx_update_btn;

    @FXML
    private Button fx_feedback_btn;

    public void detectModuleButtonPressed(ActionEvent actionEvent) {
        mContext.mLayoutManagerHome.launchDetect();
    }

    public void feedback_btn_btn_pressed(ActionEvent event) {
        try {
            URL url = new URL("mailto:feedback@vendor.example?subject=Feedback%20on%20Pridavan%20Studio%201.1");
            // A MalformedURLException is caught and ignored, so a bad link makes the button do
            // nothing visible.
            mContext.mUtil.openWebpage(url);
        } catch (MalformedURLException ex) {
        }
    }

    public void update_btn_pressed(ActionEvent event) {
        try {
            URL url = new URL("https://www.vendor.example/support/firmware.html");
            mContext.mUtil.openWebpage(url);
        } catch (MalformedURLException ex) {
        }
    }

    @FXML
    private void initialize() {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void start_scan_btn_pressed(ActionEvent event) {
        // Locks the choosers and hides the start button, so no second scan can start until the
        // progress task restores them.
        fx_bridge_combobox.setDisable(true);
        fx_chan_combobox.setDisable(true);
        fx_start_scan_btn.setVisible(false);
        fx_scan_progressbar.setVisible(true);

        int bridgeIndex = fx_bridge_combobox.getSelectionModel().getSelectedIndex();
        // Needs a selected bridge: a selected index of -1 makes get throw
        // IndexOutOfBoundsException, and the controls above are already disabled by then.
        BridgeDevice bridgeDevice = mBridgeDeviceList.get(bridgeIndex);

        int channelIndex = fx_chan_combobox.getSelectionModel().getSelectedIndex();
        // Both values come from the channel combobox. With nothing selected they are -1 and null.
        String channelName = fx_chan_combobox.getSelectionModel().getSelectedItem();

        mContext.mLayoutManagerHome.startScan(bridgeIndex, bridgeDevice, channelIndex, channelName);

        // START THE PROGRESSBAR
        Task progress_task = new Task() {
            @Override
            protected Object call() throws Exception {
                // Runs 140 steps of 50 ms each, so the bar fills in about 7 seconds. The progress
                // goes from 1/140 up to 140/140.
                for (int iteration = 0; iteration < 140; iteration++) {
                    // The lambda needs an effectively final copy of the loop counter.
                    final int iterationCopy = iteration;
                    Platform.runLater(() -> {
                        updateProgress(iterationCopy + 1, 140);
                    });
                    Thread.sleep(50);
                }
                // Runs after the last step. The controls come back on this timer, not on any scan
                // result, and progress is reset to 0 so the bound bar starts empty on the next
                // scan.
                Platform.runLater(() -> {
                    fx_bridge_combobox.setDisable(false);
                    fx_chan_combobox.setDisable(false);
                    fx_start_scan_btn.setVisible(true);
                    fx_scan_progressbar.setVisible(false);
                    updateProgress(0, 140);
                });
                return true;
            }
        };

        // Drops any binding to an earlier task's progress before binding to this one.
        fx_scan_progressbar.progressProperty().unbind();
        fx_scan_progressbar.progressProperty().bind(progress_task.progressProperty());

        Thread iteration = new Thread(progress_task);
        // A non-daemon thread keeps the JVM running until the 7-second loop ends, even if the
        // window closes first.
        iteration.setDaemon(false);
        iteration.start();
    }
}
