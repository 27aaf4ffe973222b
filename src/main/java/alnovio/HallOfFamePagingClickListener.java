package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

/**
 * click listener requesting another page of a hall of fame list
 */
class HallOfFamePagingClickListener implements View.OnClickListener {

	final HallOfFameRowAdapter owner;
	private int offset;
	private int count;
	private int hallId;

	public HallOfFamePagingClickListener(HallOfFameRowAdapter owner, int offset, int count, int hallId) {
		this.owner = owner;
		this.offset = offset;
		this.count = count;
		this.hallId = hallId;
	}

	/**
	 * Setting keepPagingState makes onHallsReceived merge the next response into existing pages
	 * instead of clearing them.
	 */
	@Override
	public void onClick(View v) {
		//request a list load:
		BaseApplication.getInstance().getDataStore().sendGrid(offset, count, hallId, 3, true);
		//don't erase existing pages unless a successfull response is received:  
		owner.fragment.keepPagingState  = true;
	}
}
