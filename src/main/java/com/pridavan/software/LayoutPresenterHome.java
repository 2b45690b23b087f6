/*
 * Switches the home screen among its progress, no-bridge and has-bridge layers and fills the
 * bridge and channel combo boxes. Layer numbers are child positions in the view's stack pane, and
 * `initView` shows and lays out only the matching child. Both `present` methods rebuild the view's
 * bridge name list and device list side by side from the map values, so entry i of one matches
 * entry i of the other.
 */
package com.pridavan.software;

import java.util.ArrayList;
import java.util.TreeMap;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;

public class LayoutPresenterHome {

    protected Context mContext;

    // layers
    public static final int PREFERENCES_LAYER_PROGRESS_BAR = 0;
    public static final int PREFERENCES_LAYER_NO_BRIDGE = 1;
    public static final int PREFERENCES_LAYER_HAS_BRIDGE = 2;

    // initializer
    public LayoutPresenterHome(Context context) {
        mContext = context;
    }

    // progress bar
    public void initProgressView( LayoutViewHome preferencesView, ProgressKit progressKit) {
        initView(preferencesView, PREFERENCES_LAYER_PROGRESS_BAR);
        // The progress layer is shown before the kit starts on the detect bar.
        progressKit.start(preferencesView.fx_detect_progress_bar);
    }

    // no bridges (plug me in!)
    public void initNoBridgeView( LayoutViewHome preferencesView )
    {
        initView(preferencesView, PREFERENCES_LAYER_NO_BRIDGE);
    }

    // bridges (select + start btn)
    public void initHasBridgeView(LayoutViewHome preferencesView )
    {
        initView(preferencesView, PREFERENCES_LAYER_HAS_BRIDGE);
    }

    // utility
    protected void initView( LayoutViewHome preferencesView, int layer ) {

        int idx = 0;
        for (Node node : preferencesView.fx_scan_stackpane.getChildren() ) {
            // `setManaged(false)` also drops hidden layers from layout. Removing "invisible" from
            // every child leaves visibility to `setVisible` alone.
            node.setVisible( idx == layer );
            node.setManaged( idx == layer );
            node.getStyleClass().remove("invisible");
            idx ++;
        }
    }

    // populate combos with bridges
    public void present(LayoutViewHome preferencesView, TreeMap<Long, BridgeDevice> bridgeMap, int currentBridgeIndex ) {

        // Fresh lists replace the view's references on each call. TreeMap values come in ascending
        // key order, matching the index lookups in the manager.
        preferencesView.mBridgeTitleList=FXCollections.observableArrayList();
        preferencesView.mBridgeDeviceList=new ArrayList<BridgeDevice>();
        for(BridgeDevice deivce: bridgeMap.values() ){
            preferencesView.mBridgeTitleList.add(deivce.getName());
            preferencesView.mBridgeDeviceList.add(deivce);
        }
        preferencesView.fx_bridge_combobox.setItems(preferencesView.mBridgeTitleList);
        // `Math.max` only lifts a negative index to 0; an index at or beyond the list size is
        // passed on unchanged.
        preferencesView.fx_bridge_combobox.getSelectionModel().select( Math.max(0, currentBridgeIndex ));
    }


    // populate combos with channels & bridges
    public void present(LayoutViewHome preferencesView,
                        ObservableList<String> comboBoxChannels,
                        TreeMap<Long, BridgeDevice> bridgeMap,
                        int currentChannelIndex,
                        int currentBridgeIndex ) {
        preferencesView.mBridgeTitleList=FXCollections.observableArrayList();
        preferencesView.mBridgeDeviceList=new ArrayList<BridgeDevice>();
        for(BridgeDevice deivce: bridgeMap.values() ){
            preferencesView.mBridgeTitleList.add(deivce.getName());
            preferencesView.mBridgeDeviceList.add(deivce);
        }

        preferencesView.fx_chan_combobox.setItems(comboBoxChannels);
        preferencesView.fx_chan_combobox.getSelectionModel().select( Math.max(0, currentChannelIndex ));

        preferencesView.fx_bridge_combobox.setItems(preferencesView.mBridgeTitleList);
        preferencesView.fx_bridge_combobox.getSelectionModel().select( Math.max(0, currentBridgeIndex ));

        // The start button is enabled only once both combo boxes are filled.
        preferencesView.fx_start_scan_btn.setDisable( false );
    }

}
