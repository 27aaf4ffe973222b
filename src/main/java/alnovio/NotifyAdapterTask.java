/*
 * Runnable that calls notifyDataSetChanged on a MenuAdapter once that adapter posts it.
 */
package alnovio;

class NotifyAdapterTask implements Runnable {
	final MenuAdapter adapter;
	
	NotifyAdapterTask(MenuAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		this.adapter.notifyDataSetChanged();
	}
}
