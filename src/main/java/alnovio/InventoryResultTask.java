/*
 * Hands the inventory result to the listener held by the creating InventoryQueryTask, on the
 * handler's thread; if that listener is null the result is dropped.
 */
package alnovio;

class InventoryResultTask implements Runnable {
	final InventoryQueryTask parent;
	final BillingResult result;
	final Inventory ownedItems;
	final Inventory subscriptionItems;

	InventoryResultTask(InventoryQueryTask parent, BillingResult result,
			Inventory ownedItems, Inventory subscriptionItems) {
		this.parent = parent;
		this.result = result;
		this.ownedItems = ownedItems;
		this.subscriptionItems = subscriptionItems;
	}

	@Override
	public void run() {
		if (parent.listener != null) {
			parent.listener.onInventoryQueryFinished(result, ownedItems, subscriptionItems);
		}
	}
}
