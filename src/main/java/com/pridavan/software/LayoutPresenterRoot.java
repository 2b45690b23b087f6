/*
 * Resets the active item to "All", updates the view's active units for the all group, and rebuilds
 * its unit list.
 */
package com.pridavan.software;

public class LayoutPresenterRoot {

    protected Context mContext;

    public LayoutPresenterRoot( Context context ) {
        mContext = context;
    }

    public void showAllUnits(LayoutViewRoot view) {

        // discard previous active unit
        mContext.mActiveItemId = "All";
        view.update_active_units(LayoutViewRoot.ACTIVE_GROUP_ALL, null);

        // rebuild unit list
        view.show_all_units();
    }
}
