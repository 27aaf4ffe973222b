/*
 * Builds and draws the dynamic link buttons for the activity's current menu. refreshMenuButtons is
 * synchronized and runs buildButtons and then drawButtons. buildButtons turns each visible link
 * that has an icon bitmap into a DynamicLinkButtonItem in buttons. drawButtons empties the
 * fragment's layout, adds one button view per valid item through the button factory, starts a link
 * timer when a countdown view comes back, and keeps the views in activeViews for release. Icon
 * bitmaps are shared through the fragment's bitmapCache, and a "DynamicProgress" progress
 * indicator is replaced while building and stopped after drawing.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.View;

import com.telletia.infra.activities.MainMenuGenActivity;
import com.telletia.infra.ui.components.CountDownTimerText;

import java.util.ArrayList;

public class DynamicLinksButtonsManager implements Releasable {
	
	final BitmapCacheFragment fragment;

	/**
	 * Items from the last build, read by drawButtons; rebuilt from scratch each time.
	 */
	private ArrayList<DynamicLinkButtonItem> buttons;
	/**
	 * Button views from the last draw, disposed by release.
	 */
	private ArrayList<DynamicLinkButton> activeViews;
	
	public DynamicLinksButtonsManager(BitmapCacheFragment fragment) {
		this.fragment = fragment;
		buttons = new ArrayList<DynamicLinkButtonItem>();
		activeViews = new ArrayList<DynamicLinkButton>();
	}
	
	public synchronized void refreshMenuButtons() {
		Logger.log(this, "setMenuButtons()");
		
		ScrollLayoutHolder content = fragment.getLabel();

		// With no links, the item list is emptied but views already in the layout stay as they
		// are.
		if (!DynamicLinksManager.INSTANCE.hasLinks()) {
			buttons.clear();
			return;
		}
		
		buildButtons(content.itemWidth, content.itemHeight);
		
		drawButtons();
	}
	
	private void buildButtons(int dimensionsWidth, int dimensionsHeight) {
		
		Logger.log(this, "refreshDynamicButtonsArray()", 
					"width=", dimensionsWidth,
					"margin=", dimensionsHeight
			);
		
		buttons.clear();
		Logger.log(this, "()() dynamicLinksButtons cleared", "size=", buttons.size());
		
		// The activity must be a MainMenuGenActivity, or this cast throws.
		MainMenuGenActivity activity = (MainMenuGenActivity) fragment.getBaseActivity();
		ProgressManager.replaceProgress("DynamicProgress", null);
		
		int menuId = activity.getMenuId();
		
		ArrayList<DynamicLink> filteredArray = DynamicLinksManager.INSTANCE.getVisibleLinksForMenu(
				activity,
				menuId
			);
		// The item list is already empty, so refreshMenuButtons still calls drawButtons, which
		// clears the layout and stops the progress.
		if (filteredArray == null) {
			Logger.log(this, "~~~~~~~~> no buttons for this menu (wait for the event...)", "menuId=", menuId);
			return;
		}
		
		Logger.log(this, "()() buttons for current menu", "size=", filteredArray.size());
		
		Bitmap bmp = null;
		ThumbnailHolder dialog = null;
		// Icon lookup order: the fragment's cache by URL, then the manager's takeIconBitmap
		// (stored into the fragment's cache), then the fragment's default button.
		for (DynamicLink linkData : filteredArray) {
			bmp = null;
			dialog = null;
			if(fragment.bitmapCache != null) {
				bmp = fragment.bitmapCache.get(linkData.iconUrl); // check if exists in local cache
			}
			if (bmp == null) {
				bmp = DynamicLinksManager.INSTANCE.takeIconBitmap(linkData.iconUrl); // try get from manager cache
				if(bmp != null && fragment.bitmapCache != null) {
					fragment.bitmapCache.put(linkData.iconUrl, bmp);
				}
			}
			if (bmp == null) {
				Logger.log(this, "*** failed download bitmap... trying get default!", "url=", linkData.iconUrl);
				dialog = fragment.createDefaultButton(linkData.action, null);
				if (dialog != null) {
					// The default button gives the thumbnail, and its entries become the item's
					// sub-items.
					bmp = dialog.thumbnail;
					Logger.log(this, "\t\t*** SUCCESSFULLY found a default bitmap!");
				}
			}
			
			if (bmp != null) {
				ButtonDrawable buttonDrawable = new ButtonDrawable(ButtonState.PRESSED, bmp, null);
				DynamicLinkButtonItem dbi = new DynamicLinkButtonItem(linkData, buttonDrawable, dimensionsWidth, dimensionsHeight);
				
				if(dialog != null) {
					dbi.subItems = dialog.entries;
					dialog = null;
				}
				buttons.add(dbi);

				Logger.log(this, "dynamic button " + dbi + " added.");
			
			} else {
				// A link with no bitmap from any source gets no item and so no button.
				Logger.log(this, null, "THIS BUTTON WILL NOT BE SHOWN!!!! URL=" + linkData.iconUrl); 
			}
		}
	}
	
	private void drawButtons() {
		Logger.log(this, "drawDynamicLinksButtons()");
		
		ScrollLayoutHolder content = fragment.getLabel();
		
		// Every draw starts from an empty layout and rebuilds all views from buttons.
		content.layout.removeAllViews();
		activeViews.clear();
		content.layout.postInvalidate();
		
		Logger.log(this, "@@@@@@ all buttons removed, going to draw " + buttons.size() + " new buttons..."); 

		for (DynamicLinkButtonItem dbi : buttons) {
			
			// Items reporting invalid are skipped without a view.
			if (!dbi.isValid()) {
				continue;
			}

			if (dbi.icon != null) {
				
				ArrayList<DynamicLinkSubButton> subItems = null;

				if(dbi.subItems != null) {
					
					subItems = new ArrayList<DynamicLinkSubButton>();
					
					for(DynamicLinkChild dlc : dbi.subItems) {
						DynamicLinkSubButton site = new DynamicLinkSubButton(dlc.text, dlc.id, dlc.type);
						subItems.add(site);
					}			
				}
				DynamicLinkButton ms = new DynamicLinkButton(
						(ButtonDrawable) dbi.icon, 
						dbi.linkData.action == null ? null : fragment.createButtonView(dbi.linkData),
						dbi.linkData,
						subItems == null ? null :
							subItems.toArray(new DynamicLinkSubButton[subItems.size()])
					);

				CountDownTimerText timerText = AppContext.instance.
						getButtonFactory().createCountDownTimer(
								content.layout, 
								ms,
								dbi.index, 
								dbi.priority, 
								true, 
								Integer.valueOf(content.layout.getChildCount()) 
							);
				
				if (timerText != null) {
					// A link timer starts only when the factory returned a countdown view.
					DynamicLinksManager.INSTANCE.startLinkTimer(dbi.linkData.id, timerText);
				}
				
				activeViews.add(ms);
			}
		}
		
		ProgressManager.stopProgressByKey("DynamicProgress");
	}
	
	public ThumbnailHolder createButtonData(String msg, Bitmap bitmap, String[] opt) {
		ThumbnailHolder dlg = new ThumbnailHolder(fragment);
		dlg.thumbnail = bitmap;
		
		// Entries are built only when msg is null; with a message the holder has no entries.
		if(msg == null) {
			dlg.entries = toSubButtons(opt);
		}
		
		return dlg;
	}

	private ArrayList<DynamicLinkChild> toSubButtons(String... texts) {
		
		ArrayList<DynamicLinkChild> result = null;
		
		if(texts != null) {
			
			result = new ArrayList<DynamicLinkChild>();
			
			for (int i=0 ; i<texts.length; ++i) {
				// Each text becomes a child with id -1 and type 1.
				result.add(new DynamicLinkChild(texts[i], -1, 1));
			}
		}
		
		return result;
	}
	
	// Removes the first button view whose link has the given id
	void removeButtonsById(String id) {
		
		Logger.log(this, "removeDynamicLinksFromView()", "id=", id);
		
		int deleted = 0;
		ScrollLayoutHolder label = fragment.getLabel();
		
		// A null id removes nothing and skips the invalidate.
		if (id != null) {
		
			ArrayList<Integer> indices = new ArrayList<Integer>();
			for (int i = 0; i < label.layout.getChildCount(); ++i) {			
				View v = label.layout.getChildAt(i);
				if (v.getTag() != null
						&& v.getTag() instanceof DynamicLink
						&& ((DynamicLink) v.getTag()).id.equals(id)
					) {
					indices.add(Integer.valueOf(i));
					// The break stops at the first match, so indices holds at most one entry;
					// deleted shifts each later index down by one per earlier removal.
					break;
				}
			}
	
			for (Integer index : indices) {
				label.layout.removeViewAt(index.intValue() - deleted);
				deleted++;
			}
	
			label.layout.postInvalidate();
		}
	}

	@Override
	public void release() {
		
		// Disposes and forgets the drawn views; the buttons item list is kept.
		for (DynamicLinkButton item : activeViews) {
			item.dispose();
		}
		
		activeViews.clear();
	}
}
