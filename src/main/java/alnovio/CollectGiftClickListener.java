/*
 * Click handler for a gift row's collect button that claims the promotion through the data store.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class CollectGiftClickListener implements android.view.View.OnClickListener {
	final PromotionItemData item;
	final GiftRowAdapter adapter;

	CollectGiftClickListener(GiftRowAdapter giftRowAdapter,
			PromotionItemData item) {
		this.adapter = giftRowAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Setting claimed before the redraw makes bindItem swap the button for the loading bar.
		item.claimed = true;
		adapter.notifyDataSetChanged();
		BaseApplication.getInstance().getDataStore().send(new ClaimPromotionRequest(item.code, item.type));
	}
}
