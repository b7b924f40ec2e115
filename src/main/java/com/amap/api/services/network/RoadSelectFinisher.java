/*
 * Closes the road-selection page owned by a presenter when run: only if the presenter still has a
 * view and its page reports alive does it finish the active page, otherwise it does nothing, so a
 * run after the page is gone is harmless.
 */
package com.amap.api.services.network;

import com.autonavi.minimap.bundle.locationselect.page.SelectRoadFromMapPage;
import com.autonavi.minimap.bundle.locationselect.presenter.SelectRoadFromMapPresenter;

public final class RoadSelectFinisher implements Runnable {
    public final SelectRoadFromMapPresenter presenter;

    public RoadSelectFinisher(SelectRoadFromMapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (SelectRoadFromMapPresenter.getView(this.presenter) != null &&
                ((SelectRoadFromMapPage) SelectRoadFromMapPresenter.getPage(this.presenter)).isAlive()) {
            ((SelectRoadFromMapPage) SelectRoadFromMapPresenter.getActivePage(this.presenter)).finish();
        }
    }
}
