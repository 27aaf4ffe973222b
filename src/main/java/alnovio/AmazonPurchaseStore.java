/*
 * Wraps the Amazon in-app purchasing SDK and keeps a local table of receipts that await server
 * approval. initialize registers an observer built with this store as its listener and creates the
 * table. onSdkAvailable then asks for the user id, and that result sets the availability flag and
 * fires the one-shot AmazonUserIdListener. purchaseItem and requestItemData each start an SDK
 * request and keep one callback, which the matching BillingListener method calls once and then
 * clears. saveReceiptAndSendToServer writes a row for the current profile and sends it to the
 * server; markPurchaseAsApproved deletes that row, and getPendingPurchases reads back the rows
 * still left.
 */
package alnovio;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AmazonPurchaseStore extends CacheConsumer implements Releasable, BillingListener
{
	private static final String TAG = AmazonPurchaseStore.class.getSimpleName();

	/**
	 * Each purchaseItem call replaces it, and the first success or failure result clears it; a
	 * second call made before a result arrives sends that result to the newer listener.
	 */
	private PurchaseListener2 purchaseCallback;

	private ItemDataListener itemDataCallback;

	private AmazonBillingObserver observer;

	/**
	 * Set by initialize and nulled after the first user-id result. Both user-id callbacks
	 * dereference it, so initialize must have passed a non-null listener before that result
	 * arrives.
	 */
	private AmazonUserIdListener userIdListener;

	/**
	 * Set to true only in onUserIdReceived; a failed user-id request leaves it as it was.
	 */
	private boolean registered;

	private String amazonUserId;

	/**
	 * True while an item-data request is in flight. Each of the three item-data callbacks resets
	 * it, and until then requestItemData refuses a second request.
	 */
	private AtomicBoolean itemQueryRunning = new AtomicBoolean(false);

	@Override
	protected String getKey()
	{
		// Used both as the table name for createTable and as the key for every insert, query and
		// delete on the receipts table.
		return "amazon_purchases";
	}

	/**
	 * Initializes and registers the observer class for the current context.
	 */
	public void initialize(Activity context, AmazonUserIdListener listener)
	{

		if (context == null)
		{
			throw new IllegalArgumentException("AmazonBilling:registerObserver() -> Cannot init with a NULL context.");
		}

		DebugLog.debug(TAG, "init()", "context=", context, "listener=", listener);

		userIdListener = listener;
		observer = new AmazonBillingObserver(context, this);

		PurchasingManager.registerObserver(observer);

		// requestId is the primary key and ServerPayload is the only nullable column; IF NOT
		// EXISTS keeps rows saved earlier when initialize runs again.
		String createPurchaseTableQuery = "create table IF NOT EXISTS #TABLENAME# (" + "token TEXT not null, amazonUserId TEXT not null, " + "serverUserId TEXT not null, "
				+ "requestId TEXT primary key not null, " + "ServerPayload TEXT);";

		CacheManager.INSTANCE.createTable(createPurchaseTableQuery, getKey());
	}

	/**
	 * Call this method when a user wishes to purchase an item by the specified sku
	 */
	public void purchaseItem(String sku, PurchaseListener2 purchaseListener)
	{

		if (TextUtils.isEmpty(sku))
		{
			throw new IllegalArgumentException(
					"AmazonBilling:purchaseItem() -> Item SKU cannot be null or empty. Check the input parameter before requesting to purchase.");
		}

		DebugLog.debug(TAG, "purchaseItem()", "sku=", sku, "purchaseListener=", purchaseListener);

		this.purchaseCallback = purchaseListener;
		PurchasingManager.initiatePurchaseRequest(sku);
	}

	/**
	 * Requests the item data for the set of skus passed.
	 */
	public boolean requestItemData(Set<String> skus, ItemDataListener listener)
	{

		if (skus == null || skus.size() == 0)
		{
			throw new IllegalArgumentException("AmazonBilling:getItemData() -> SKU's list cannot be null or empty. Check the input parameter before requesting item data.");
		}

		// The size checks run before the listener is stored, so an empty set or, for example, 101
		// SKUs throws and leaves the current callback untouched.
		int initialSize = skus.size();
		if (initialSize > 100)
		{
			throw new IllegalArgumentException("The request for item data SKU's (" + initialSize + ") exceeds the maximum allowed amount of 100");
		}

		// Stored even when the request is refused below, so a refused call replaces the listener
		// that will receive the running query's result.
		itemDataCallback = listener;

		DebugLog.debug(TAG, "getItemData()");

		boolean result = true;
		// getAndSet claims the flag atomically; if it was already true, the request is logged and
		// refused with false instead of starting a second SDK request.
		if (itemQueryRunning.getAndSet(true))
		{
			DebugLog.error(TAG, "getItemData was request while the query is still working. Ignoring request.");
			result = false;
		}
		else
		{
			PurchasingManager.initiateItemDataRequest(skus);
		}

		return result;
	}

	/**
	 * Response for onSdkAvailable callback.
	 */
	@Override
	public void onSdkAvailable(boolean isSandboxMode)
	{

		DebugLog.debug(TAG, "onObserverRegistered()", "isSandbox=", isSandboxMode);

		// The user-id request is chained here so it starts only once the SDK reports availability;
		// the sandbox flag is only logged.
		PurchasingManager.initiateGetUserIdRequest();
	}

	/**
	 * Response for the initiateGetUserIdRequest.
	 */
	@Override
	public void onUserIdReceived(String requestId, String userId)
	{
		DebugLog.debug(TAG, "onGetUserIdSucceeded()", "requestId=", requestId, "userId=", userId, "Setting the following parameters", "mAmazonUserId=", userId,
				"mIsAmazonInAppAvailable=", true);

		amazonUserId = userId;

		registered = true;
		userIdListener.onUserIdSucceeded();
		userIdListener = null;
	}

	@Override
	public void onUserIdFailed(String requestId)
	{
		DebugLog.debug(TAG, "onGetUserIdFailed()", "requestId=", requestId, "Setting the following parameters", "mAmazonUserId=", null, "mIsAmazonInAppAvailable=", false);

		amazonUserId = null;

		userIdListener.onUserIdFailed();
		userIdListener = null;

		BaseApplication.reportError(new Throwable(), "Amazon InApp Billing: Failed getting user id.");
	}

	/**
	 * The item data request was successful, returns
	 * the SKU information for the SKU's that were passed in the initiateGetItemDataRequest.
	 * @see onItemDataPartiallyReceived, onItemDataFailed
	 */
	@Override
	public void onItemDataReceived(String requestId, Map<String, Item> items)
	{
		DebugLog.debug(TAG, "onGetItemDataSucceeded()", "requestId=", requestId, "successItems=", BillingLogFormatter.formatItems(items));

		// The flag is cleared before the listener runs, so the listener can start a new item-data
		// request.
		itemQueryRunning.set(false);

		if (itemDataCallback != null)
		{
			itemDataCallback.onItemDataSuccess(items);
			itemDataCallback = null;
		}
	}

	/**
	 * Called when one or more of the SKU items could not be fetched.
	 */
	@Override
	public void onItemDataPartiallyReceived(String requestId, Map<String, Item> items, Set<String> skus)
	{
		String successItems = BillingLogFormatter.formatItems(items);
		String failedItems = BillingLogFormatter.formatFailedSkus(skus);

		DebugLog.debug(TAG, "onGetItemDataPartiallySucceeded()", "requestId=", requestId, "successItems=", successItems, "unavailableItems", failedItems);

		itemQueryRunning.set(false);

		// A partial result is reported as an error before the listener receives both the fetched
		// items and the unavailable SKUs.
		BaseApplication.reportError(new Throwable(), "Amazon InApp Billing: Get items data partially succeeded. " + "[Success Items]=" + successItems + "[Failed Items]=" + failedItems);
		if (itemDataCallback != null)
		{
			itemDataCallback.onItemDataPartiallySucceeded(items, skus);
			itemDataCallback = null;
		}
	}

	@Override
	public void onItemDataFailed(String requestId)
	{
		DebugLog.debug(TAG, "onGetItemDataFailed()", "requestId=", requestId);

		BaseApplication.reportError(new Throwable(), "Amazon InApp Billing: Failed getting item data.");

		itemQueryRunning.set(false);

		if (itemDataCallback != null)
		{
			itemDataCallback.onItemDataFailed();
			itemDataCallback = null;
		}
	}

	@Override
	public void onPurchaseFailed(String requestId, String userId)
	{
		DebugLog.debug(TAG, "onPurchaseItemFailed()", "requestId=", requestId, "userId=", userId);
		DebugLog.error(this, "Amazon InApp Billing: Item purchase has FAILED/CANCELED for userId " + userId + ".");

		// A result that arrives with no stored callback is only logged; the callback is cleared so
		// it is notified once.
		if (purchaseCallback != null)
		{
			purchaseCallback.onFailure(requestId, userId);
			purchaseCallback = null;
		}
	}

	@Override
	public void onPurchaseInvalidSku(String requestId, String userId)
	{
		DebugLog.debug(TAG, "onPurchaseItemInvalidSKU()", "requestId=", requestId, "userId=", userId);

		// An invalid SKU is reported as an error and reaches the listener through the same
		// onFailure used for a failed or cancelled purchase.
		String msg = "Amazon InApp Billing: Item purchase has failed with (INVALID SKU) for userId " + userId + ".";
		BaseApplication.reportError(new Throwable(), msg);

		if (purchaseCallback != null)
		{
			purchaseCallback.onFailure(requestId, userId);
			purchaseCallback = null;
		}
	}

	@Override
	public void onPurchaseSucceeded(String requestId, String userId, Receipt receipt)
	{
		DebugLog.debug(TAG, "onPurchaseItemSucceeded()", "requestId=", requestId, "userId=", userId, "receipt=", BillingLogFormatter.formatReceipt(receipt));

		if (purchaseCallback != null)
		{
			purchaseCallback.onSuccess(requestId, userId, receipt);
			purchaseCallback = null;
		}
	}

	/**
	 * Marks the purchase as completed by deleting the local record
	 */
	public boolean markPurchaseAsApproved(String purchaseToken)
	{
		// Deletes only the row whose requestId column equals the argument and whose serverUserId
		// matches the current profile name; the return value is CacheManager's success flag.
		boolean result = CacheManager.INSTANCE.deleteRow(getKey(), getCache(), new String[] { "requestId", "serverUserId" },
				new String[] { purchaseToken, BaseApplication.getInstance().getUserSession().getProfileName() });

		DebugLog.debug(TAG, "markPurchaseAsApproved()", "token=", purchaseToken, "success=", result);

		return result;
	}

	/**
	 * Fetch any pending purchases from the database for the current user
	 */
	List<PurchaseRecord> getPendingPurchases()
	{
		DebugLog.debug(TAG, "getPendingPurchases()");
		List<PurchaseRecord> result = null;
		String serverUserId = BaseApplication.getInstance().getUserSession().getProfileName();
		String columns[] = { "token", "amazonUserId", "serverUserId", "requestId", "ServerPayload" };

		Cursor cursor = CacheManager.INSTANCE.query(getKey(), getCache(), columns, "serverUserId", serverUserId);
		if (cursor != null)
		{
			result = new ArrayList<PurchaseRecord>();

			while (cursor.moveToNext())
			{
				PurchaseRecord record = new PurchaseRecord();
				// Columns map to PurchaseRecord fields the same way createPurchase fills them:
				// token to requestId, serverUserId to sku, requestId to transactionId, so a saved
				// record reads back with the same field values.
				record.requestId = cursor.getString(cursor.getColumnIndex("token"));
				record.userId = cursor.getString(cursor.getColumnIndex("amazonUserId"));
				record.sku = cursor.getString(cursor.getColumnIndex("serverUserId"));
				record.transactionId = cursor.getString(cursor.getColumnIndex("requestId"));
				int payloadIndex = cursor.getColumnIndex("ServerPayload");
				// payload stays null when the column is NULL, which is how
				// saveReceiptAndSendToServer stores a missing payload.
				if (!cursor.isNull(payloadIndex))
					record.payload = cursor.getString(payloadIndex);

				result.add(record);
			}

			cursor.close();
			getCache().close();
		}

		// An empty result becomes null, so callers get null both when there are no rows and when
		// the query failed.
		return result != null && result.size() > 0 ? result : null;
	}

	/**
	 * Returns a value indicating whether the user is registered with a valid amazon account or not.
	 */
	public boolean isAmazonInAppAvailable()
	{
		return registered;
	}

	/**
	 * Enriches a purchase for database
	 */
	private static PurchaseRecord createPurchase(String purchaseToken, String userId, String serverUserId, String requestId, String serverPayload)
	{
		DebugLog.debug(TAG, "createPurchase()", "purchaseToken=", purchaseToken, "amazonUserId=", userId, "serverUserId=", serverUserId, "requestId=", requestId, "serverPayload=",
				serverPayload);

		// Trims the purchase token and stores it in requestId, the server user id in sku and the
		// SDK request id in transactionId; the insert below and getPendingPurchases rely on this
		// mapping.
		PurchaseRecord purchase = new PurchaseRecord();
		purchase.userId = userId;
		purchase.sku = serverUserId;
		purchase.requestId = purchaseToken.trim();
		purchase.transactionId = requestId;
		purchase.payload = serverPayload;

		return purchase;
	}

	/**
	 * Request to save the receipt for pending to approve purchase and send it to the server
	 */
	public void saveReceiptAndSendToServer(Receipt receipt, String userId, String requestId, String serverPayload, boolean confirmationWithLoader)
	{
		DebugLog.debug(TAG, "saveReceiptAndSendToServer=()", "receipt=", receipt, "userId=", userId, "requestId=", requestId, "serverPayload=", serverPayload);

		BaseApplication instance = BaseApplication.getInstance();
		String serverUserId = instance.getUserSession().getProfileName();

		PurchaseRecord purchase = createPurchase(receipt.getPurchaseToken(), userId, serverUserId, requestId, serverPayload);
		ContentValues values = new ContentValues();
		values.put("token", purchase.requestId);
		values.put("amazonUserId", userId);
		values.put("serverUserId", purchase.sku);
		values.put("requestId", purchase.transactionId);

		if (serverPayload != null)
			values.put("ServerPayload", serverPayload);

		// Preform to save in the database
		if (!CacheManager.INSTANCE.insertRow(getKey(), getCache(), values))
		{

			// A failed insert is reported and the request is still sent, so the server can verify
			// the purchase but getPendingPurchases will not return it later.
			DebugLog.debug(TAG, ">>> Failed inserting receipt into database! sending to server anyway!");
			BaseApplication
					.reportError(
							new Throwable(),
							">>> Failed saving receipt to database, but sent for verification anyway. [RequestId="
									+ purchase.transactionId
									+ "] [PurchaseToken="
									+ purchase.requestId
									+ "] [UserId="
									+ userId
									+ "] [ServerUserId="
									+ purchase.sku
									+ "] [ServerPayload="
									+ serverPayload + "]");
		}

		instance.getDataStore().send(new AmazonPurchaseRequest(purchase, confirmationWithLoader));
	}

	@Override
	public void release()
	{
		DebugLog.debug(TAG, "dispose()");

		// Only the observer is released; stored callbacks, the user id and the receipts table are
		// kept.
		if (observer != null)
		{
			observer.release();
			observer = null;
		}
	}

}
