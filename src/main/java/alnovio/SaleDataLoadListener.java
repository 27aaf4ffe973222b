/*
 * Callback for the sale's store-product query: on success it localizes the sale data with the
 * returned products and rebinds the dialog's price texts, and on error it does nothing.
 */
package alnovio;

import java.util.Map;

class SaleDataLoadListener implements PurchaseQueryCallback {

    final SpecialSaleDialog dialog;

    SaleDataLoadListener(SpecialSaleDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void onSuccess(Map<String, StoreProduct> data) {
        dialog.saleData.localize(data);
        dialog.bindSaleTexts();
    }

    @Override
    public void onError(String error) {

    }
}
