/*
 * Click listener that asks the data store for one page of gift rows, starting at start and
 * covering count rows.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class GiftPagingClickListener implements View.OnClickListener {
	final GiftRowAdapter adapter;
	private int start;
	private int count;
	
	public GiftPagingClickListener(GiftRowAdapter giftRowAdapter, int i,
			int rowsInPage) {
		this.adapter = giftRowAdapter;
		start = i;
		count = rowsInPage;
	}

	@Override
	public void onClick(View v) {
		// While the fragment's loading flag is set, further clicks send nothing, so a double tap
		// sends only one request.
		if (!adapter.fragment.loading) {
			BaseApplication.getInstance().getDataStore().sendRange(start, count);
			adapter.fragment.loading = true;
		}
	}

}
