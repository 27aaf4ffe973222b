package alnovio;

import java.util.ArrayList;

/**
 * Downloads the goods' big images into the database in the background, skipping those that are
 * cached already.
 */
public class ResourceCacher extends Thread {
	private final BaseDataStore store;
	private final GoodsItem[] goods;

	public ResourceCacher(BaseDataStore store, GoodsItem[] goods) {
		this.store = store;
		this.goods = goods;
	}

	@Override
	public void run() {
		ArrayList<ImageRequest> requests = new ArrayList<ImageRequest>();
		for (GoodsItem item : goods) {
			if (item.bigImageUrl != null) {
				ImageRequest request = new ImageRequest(item.bigImageUrl, store, SaveMode.SAVE_TO_DB, TextLoader.class);
				request.notifyListener = false;
				request.cacheable = false;
				requests.add(request);
			}
		}
		new ImageQueue().execute(null, -1, requests.toArray(new ImageRequest[requests.size()]));
	}
}
