/*
 * Store query callback: on success it localizes the banner's popup data with the product map and
 * refreshes its texts; onError does nothing.
 */
package alnovio;

import java.util.Map;

class PopupDataListener implements PurchaseQueryCallback {

    final PromoBannerDialog popup;

    PopupDataListener(PromoBannerDialog popup) {
	this.popup = popup;
    }

    @Override
    public void onSuccess(Map<String, StoreProduct> map) {
	popup.popupData.localize(map);
	popup.flushPendingRequests();
    }

    @Override
    public void onError(String errorMessage) {
    }

}
