/*
 * Click handler for a gift row's send-back button: it marks the item claimed so the row shows its
 * progress bar, redraws, then calls sendKeyNumberText with the sender id, type and code.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class SendBackClickListener implements android.view.View.OnClickListener {
	final PromotionItemData item;
	final GiftRowAdapter adapter;
	SendBackClickListener(GiftRowAdapter giftRowAdapter,
			PromotionItemData item) {
		this.adapter = giftRowAdapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		item.claimed = true;
		adapter.notifyDataSetChanged();
		BaseApplication.getInstance().getDataStore().sendKeyNumberText(item.senderId, item.type, item.code);
	}
	
}
