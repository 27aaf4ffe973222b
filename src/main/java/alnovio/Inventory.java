package alnovio;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases that Google Play reports as owned.
 */
public class Inventory {
    private final List<Purchase> purchases = new ArrayList<Purchase>();

    void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }
}
