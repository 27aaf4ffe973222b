/*
 * Feeds a ListView of ProcessOption rows for ProcessListScreen. The screen fills the items through
 * addItems, which also counts the entries that are already done. getView reuses row views through
 * a holder kept in the view tag, then picks an icon by process code and shows either an action
 * button (status 0) or a check mark (status 1). isEnabled and areAllItemsEnabled keep rows that
 * are not pending from being selected. checkFbConnected shows a yes/no popup when the login method
 * is not 1.
 */
package alnovio;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.Iterator;
import java.util.Vector;

/**
 * List adapter for process options. Each row shows an icon, the option's text
 * and either an action button (pending) or a check mark (done).
 */
public class ProcessListAdapter extends BaseAdapter {

	/**
	 * The items are public: ProcessListScreen clears this vector directly before each new list.
	 */
	public Vector<ProcessOption> items;
	/**
	 * Cleared when a done option with process 1 is added.
	 */
	protected boolean fbPending = false;

	private RegistrationOptionRow cellFactory;
	/**
	 * ProcessListScreen reads this to choose between append mode and animated progress, and resets
	 * it to false after each list arrives.
	 */
	protected boolean needsReload = false;
	ProcessListScreen screen;
	private LayoutInflater inflater;

	public ProcessListAdapter(BaseFragment activity) {
		// The BaseFragment passed in must be a ProcessListScreen, or this cast throws.
		screen = (ProcessListScreen) activity;
		needsReload = false;
		items = new Vector<ProcessOption>();
		cellFactory = new RegistrationOptionRow(activity.getActivity());
		inflater = LayoutInflater.from(screen.getBaseActivity());
	}

	/**
	 * Adds the items to the list.
	 * 
	 * @return the number of added items that are already done
	 */
	protected int addItems(ProcessOption items[]) {
		// Appends without clearing, so callers clear first; statuses {1, 0, 1} give a return value
		// of 2.
		int retVal = 0;

		for (int i = 0; i < items.length; i++) {
			this.items.add(items[i]);
			if (items[i].status == 1) {
				BaseApplication.getInstance().getUserSession();
				if (items[i].process == 1 && fbPending) {
					fbPending = false;
				}
				retVal++;
			}
		}

		return retVal;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// true only when no item is done
		boolean retVal = true;

		// A null list counts as all enabled; any status other than 0, not only 1, makes the result
		// false.
		if (items != null) {
			retVal = true;

			Iterator<ProcessOption> i = items.iterator();
			while (i.hasNext()) {
				if (i.next().status != 0) {
					retVal = false;
					break;
				}
			}

		}

		return retVal;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ProcessOption.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position outside the list gets a blank View instead of a row.
		if (items != null && position < items.size()) {

			final ProcessOption option = items.get(position);

			final ScaledBitmapLoader screen = BaseApplication.getInstance().getScreen();

			final OptionViewHolder holder;

			// A recycled view without a holder tag is treated as if no view had been passed.
			if (convertView == null || convertView.getTag() == null) {

				// Inflate a new view and setup the view holder for future use
				convertView = cellFactory.createView(inflater);

				holder = (OptionViewHolder) cellFactory
						.bind(convertView);

				convertView.setTag(holder);
			} else {

				// View is being recycled, retrieve the viewHolder object from
				// tag
				holder = (OptionViewHolder) convertView.getTag();
			}

			// The bonus is appended after a space only when it is present: text "A" with bonus "B"
			// shows "A B".
			holder.nameView.setText(option.text
					+ (option.bonus != null ? " " + option.bonus : ""));

			final BaseDataStore session = BaseApplication.getInstance()
					.getUserSession();

			// Process codes 1 to 5 load fixed drawables and code 100 uses the option's own icon;
			// any other code leaves whatever icon the recycled row already had.
			switch (option.process) {
			case 1:
				holder.iconView.setImageDrawable(screen
						.loadDrawable(12, true));
				break;

			case 2:
				holder.iconView.setImageDrawable(screen
						.loadDrawable(22, true));

				break;

			case 3:
				holder.iconView.setImageDrawable(screen
						.loadDrawable(14, true));
				break;

			case 4:
			case 5:
				holder.iconView.setImageDrawable(screen
						.loadDrawable(13, true));
				break;

			case 100: // custom process
				if (option.icon != null)
					holder.iconView.setImageDrawable(option.icon);
				else
					holder.iconView.setImageDrawable(null);
				break;
			}

			// A status other than 0 or 1 leaves the button and check visibility as the recycled
			// row had them.
			switch (option.status) {
			case 0: // pending
				// For a process code not listed below the listener stays null, and clearing it
				// removes a listener left over from a recycled row.
				View.OnClickListener onClickListener = null;
				switch (option.process) {

				case 1:
					holder.button.label.setText("");
					holder.button.setIcon(null, -1);
					holder.button
							.setBackgroundResource(R.drawable.f_connect_button_draw);
					onClickListener = new ItemClickListener(this,
							option.process);
					break;

				case 2:
					holder.button.label.setText(session
							.translate("BUTTON_VERIFY"));
					holder.button.label.setTextColor(Color.WHITE);
					holder.button.setBackgroundDrawable(new ButtonDrawable(
							ButtonState.PRESSED,
							3,
							2, true));
					onClickListener = new VerifyEmailClickListener(this);
					break;

				case 3:

					holder.button.label.setText(session.translate("BUTTON_LIKE"));
					holder.button.label.setTextColor(Color.WHITE);
					holder.button.setBackgroundDrawable(new ButtonDrawable(
							ButtonState.PRESSED,
							59,
							60, true));
					onClickListener = new ProcessOptionClickListener(this, option);
					break;
				case 4:
				case 5:

					holder.button
							.label
							.setText(session.translate("BUTTON_ALLOW"));
					holder.button.label.setTextColor(Color.WHITE);
					holder.button.setBackgroundDrawable(new ButtonDrawable(
							ButtonState.PRESSED,
							59,
							60, true));
					onClickListener = new ItemClickListener(this,
							option.process);
					break;

				case 100:
					// A custom option without a button label throws from getView, so the error
					// surfaces while the list is being drawn.
					if (option.buttonLabel == null
							|| option.buttonLabel.length() <= 0) {
						throw new RuntimeException(
								"You MUST define a specific text for the action-button when using PROCESS_TYPE_CUSTOM");
					} else {
						holder.button.label.setText(option.buttonLabel);
						holder.button.label.setTextColor(Color.WHITE);
						holder.button
								.setBackgroundDrawable(new ButtonDrawable(
										ButtonState.PRESSED,
										59,
										60,
										true));
						onClickListener = option.clickListener;
					}
				}

				if (onClickListener != null)
					holder.button.setOnClickListener(onClickListener);
				else
					holder.button.setOnClickListener(null);

				holder.button.setVisibility(View.VISIBLE);
				holder.checkView.setVisibility(View.GONE);
				break;

			case 1: // done
				// INVISIBLE keeps the button's space, so done rows keep the same layout as pending
				// ones.
				holder.button.setVisibility(View.INVISIBLE);
				holder.checkView.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			convertView = new View(screen.getBaseActivity());
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// do not allow selection of completed items
		if (items != null && position < items.size()) {
			// Only pending rows can be selected; positions past the end report enabled.
			return (items.get(position).status == 0);
		} else
			return true;
	}

	/**
	 * Returns true for login method 1. Otherwise it shows a popup and returns false; "yes" runs
	 * SetLoadingAction with this adapter, and "no" has no task.
	 */
	final boolean checkFbConnected() {
		boolean retVal = true;
		final BaseDataStore session = BaseApplication.getInstance()
				.getUserSession();

		if (session.getLoginDetails().getLoginMethod() != 1) {
			retVal = false;

			ServerPopupInfo popupCm = GameModuleRegistry.getInstance()
					.getMessages().createServerPopupInfo();

			popupCm.setTexts(session.translate("FB_REGISTER"), null,
					session.translate("MUST_CONNECT_FB_MESSAGE"));

			popupCm.setButtons(new ButtonInfo(new SetLoadingAction(this),
					session.translate("BUTTON_YES")), new ButtonInfo(
					(ChainedTask) null, session.translate("BUTTON_NO")));
			screen.getBaseActivity().showPopup(popupCm);

		}
		return retVal;
	}
}
