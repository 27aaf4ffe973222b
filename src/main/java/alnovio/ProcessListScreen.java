/*
 * Requests the process options from the data store, receives them as a LIST_PROCESS_OPTIONS
 * message, fills the adapter and shows the share of done options in a progress bar. The bar either
 * jumps straight to the new percentage or counts up one step per tick of the timer named
 * "BarTimer". RegisterCompleteScreen is the skin, and its ProcessListViews object supplies the
 * widgets through getLabel. When the game settings hold a promotion URL, the image is loaded and
 * shown. disposeFragment stops the timer and recycles the loaded bitmap.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

/**
 * General implementation for a list of processes. The adapter is populated
 * with the list of options received from the server.
 */
public class ProcessListScreen extends BaseMenuFragment implements EventHandler
{
	protected ProcessListAdapter adapter;
	/**
	 * doneCount and totalCount describe the latest list; percent is the target that shownPercent
	 * climbs toward.
	 */
	protected int doneCount;
	protected int totalCount;
	/**
	 * maxDone is the highest done count seen so far; setupView starts it at -1, so the first list,
	 * even one with zero done items, updates the progress.
	 */
	protected int maxDone;
	protected int shownPercent;

	protected int percent;

	protected StageTimer timer;

	@Override
	public void onSelected(int position, boolean majorNav) {
		super.onSelected(position, majorNav);
		// Every selection sends a new request and empties the list.
		reload();
	}

	@Override
	public void onMessage(GameMessage msg) {
		final MessageType msgType = msg.getDatatype();

		switch (msgType.getGroupId()) {
		case R.id.enum_infra_type:
			switch ((InfraEventType) msgType) {
			case LIST_PROCESS_OPTIONS: // here we receive the list of options
				// from the server
				getLabel().progressBar.setVisibility(View.VISIBLE);
				getLabel().progressBg.setVisibility(View.VISIBLE);
				getLabel().progressText.setVisibility(View.VISIBLE);

				// With no reload pending the percentage is shown at once; otherwise the timer
				// animates it.
				final boolean appendMode = !adapter.needsReload;

				showTitle((ListData) msg, appendMode);

				adapter.needsReload = false;
				BaseApplication.getInstance().getDataStore()
				.requestUpdate();
				break;
			default:
				break;
			}
			break;
		}
	}

	public ProcessListViews getLabel() {
		return (ProcessListViews) getSkin().getData();
	}

	@Override
	protected void setupView(View view, Bundle savedInstanceState) {
		maxDone = -1;

		final ProcessListViews holder = getLabel();

		// now let's prepare the list adapter to receive data
		holder.emptyList.setText(BaseApplication.getInstance()
				.getUserSession().translate("LOADING_LIST"));
		adapter = new ProcessListAdapter(this);

		holder.list.setAdapter(adapter);
		holder.list.setEmptyView(holder.emptyList);
		holder.list.setEnabled(false);

		final String log = BaseApplication.getInstance()
				.getUserSession().getGameSettings().facebookPromotionUrl;
		// The image is requested only when a URL is set; the result comes back as a dispatch event
		// handled by onImageLoaded.
		if (log != null) {
			final ImageRequest req = new ImageRequest(log, this,
					SaveMode.SAVE_TO_DB, BitmapLoader.class);
			BaseApplication.getInstance().getTelemetry()
			.loadImage(req);
		}
		startBarTimer();
	}

	private void startBarTimer() {

		timer = new StageTimer(null);
		timer.setName("BarTimer");
		timer.addListener(UiEventType.SCHEDULE, this);
		// Each tick arrives as a SCHEDULE event and advances the bar by one percent through
		// onTimerEvent.
		timer.schedule(15L, 0);

	}

	private void clearData() {
		Logger.log(this, "clearData");

		// The shared vector is cleared directly, and the notification makes the list show its
		// empty view.
		adapter.items.clear();

		adapter.notifyDataSetChanged();
		getLabel().emptyList.setText(BaseApplication.getInstance()
				.getUserSession().translate("LOADING_LIST"));
	}

	protected void reload() {
		// The request is sent before clearing; the reply arrives later through onMessage.
		BaseApplication.getInstance().getDataStore()
		.requestProcessOptions();

		clearData();
		getLabel().emptyList.setText(BaseApplication.getInstance()
				.getUserSession().translate("LOADING_LIST"));
	}

	private void showTitle(ListData listCm, boolean appendMode) {
		ProcessOption items[] = null;

		String title = null;
		// A null or empty list leaves both the title and the items null, so the title is cleared
		// and appendItems only empties the list.
		if (listCm != null && listCm.getElements().length > 0) {
			title = listCm.title;
			items = filterItems((ProcessOption[]) listCm.getElements());
		}

		// we need to resize the title according to length:
		while (title != null && getLabel().title.getPaint().measureText(title) > getLabel().title
				.getWidth()) {
			getLabel().title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getLabel().title.getTextSize() * 0.95f);
		}
		getLabel().title.setText(title);

		// show options in list:
		appendItems(items, appendMode);
	}

	protected void appendItems(ProcessOption items[], boolean appendMode) {
		// Each incoming list replaces the current items instead of adding to them.
		clearData();

		if (items != null && items.length > 0) {
			totalCount = items.length;
			doneCount = adapter.addItems(items);
			adapter.notifyDataSetChanged();

			// Progress only moves forward. With 3 done of 8, percent is 300 / 8 = 37 in integer
			// division, and a later list with 3 or fewer done leaves the bar unchanged.
			if (doneCount > maxDone) {
				maxDone = doneCount;
				percent = (doneCount * 100) / (totalCount);

				if (appendMode) {
					updateProgress(percent, true);
				} else {
					// Restarting the timer makes the bar count up from the shown value to the new
					// percent.
					timer.restart();
				}
			}
		}
	}

	@Override
	public void onResume() {
		// The adapter is null until setupView runs, so there is no reload before that.
		if (adapter != null && !adapter.needsReload)
			reload();

		super.onResume();
		AnalyticsReporter.reportScreen("Complete Registration");
	}

	@Override
	public void onUnhandledEvent(DispatchEvent event) {

	}

	@Override
	protected BaseSkin createFragmentSkin() {

		return new RegisterCompleteScreen(this);
	}

	@Override
	public void onDispatchEvent(DispatchEvent event) {

		// Dispatch type 5 is handled as a timer event and type 7 as an image load.
		switch (event.getDispatchMacroType()) {
		case 5:
			onTimerEvent((UiEvent) event);
			break;
		case 7:
			onImageLoaded((ImageLoadEvent) event);
			break;
		}
	}

	private void onTimerEvent(UiEvent event) {
		switch (event.getUiEventType()) {

		case SCHEDULE:

			// Only the timer named "BarTimer" drives the progress.
			if (event.getCurrentTarget().getLabel()
					.equals("BarTimer")) {
				updateProgress(percent, false);
			}
			break;

		}

	}

	Bitmap image;

	protected void onImageLoaded(ImageLoadEvent event) {
		final ImageRequest request = event.request;
		switch (event.getResultCode()) {
		case SUCCEEDED:
			// The bitmap is kept so disposeFragment can recycle it; results other than SUCCEEDED
			// are ignored.
			image = (Bitmap) request.result.data;
			if (image != null) {
				getLabel().promotionBg.setImageBitmap(image);
				getLabel().promotionBg.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	/**
	 * singleEvent jumps straight to percent. Otherwise each call adds one and stops the timer once
	 * the target is reached, capped at the bar maximum: shown 35 with target 37 goes to 36, then
	 * 37, then the next tick stops the timer.
	 */
	private void updateProgress(int percent, boolean singleEvent) {

		final ProgressBar bar = getLabel().progressBar;
		if (bar != null) {
			if (singleEvent) {

				shownPercent = percent;
			} else {
				if ((shownPercent + 1) <= percent) {
					shownPercent++;
				} else {
					timer.stop();
				}

				if (shownPercent >= bar.getMax())
					shownPercent = bar.getMax();
			}
			getLabel().progressText.setText(shownPercent + "%");
			bar.setProgress(shownPercent);
		}

	}

	@Override
	public void disposeFragment() {
		super.disposeFragment();
		// The timer is stopped and dropped so no ticks arrive after disposal.
		if (timer != null) {
			timer.stop();
			timer = null;
		}

		if (image != null) {
			BitmapUtils.recycleBitmap(image);
			image = null;
		}
	}

	/**
	 * A hook for subclasses to filter the options; here they pass through unchanged.
	 */
	protected ProcessOption[] filterItems(ProcessOption items[]) {
		return items;
	}

	@Override
	protected EventsBundle getEventsBundle() {
		// Both event handling and back navigation are enabled for this screen.
		EventsBundle retVal = new EventsBundle();
		retVal.eventsEnabled = true;
		retVal.backEnabled = true;
		return retVal;
	}

}
