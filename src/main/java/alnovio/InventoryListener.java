package alnovio;

/**
 * Hears the outcome of an owned-items query: in-app items and subscriptions.
 */
interface InventoryListener {
    void onInventoryQueryFinished(BillingResult result, Inventory items, Inventory subscriptions);

    void onInventoryQueryFailed(BillingException2 exception);
}
