/*
 * Builds and serves the "earn coins" action list on the first rewards tab. buildMenuItems checks
 * game settings, marketing offer-wall flags, login and link state, email verification and rate-us
 * state, then adds one MenuItem per action that applies now. A click on a row calls performAction
 * with that row's action number, and performAction opens a popup, an offer wall, an intent or an
 * avatar upload. The fragment's accountListener, installed here, and VerifyEmailDialogAction both
 * cause the list to be rebuilt, so an action that has finished drops out of it.
 */
package alnovio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;

public class ActionListAdapter extends ItemListAdapter {

	/**
	 * Owning fragment; it supplies the view holder, the activity, popups and the account listener
	 * used by the upload actions.
	 */
	protected RewardsFragment fragment;
	
	public ActionListAdapter(RewardsFragment menuActivity) {
		super(menuActivity);
		
		this.fragment = menuActivity;
		// Avatar uploads in performAction pass this listener, so a successful upload makes
		// MenuDataCallback rebuild the actions page and remove the upload item.
		this.fragment.accountListener = new MenuDataCallback(this);
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Clearing first means every refresh checks each condition again instead of adding items
		// on top of the old list.
		entries.clear();
		buildMenuItems();
		super.notifyDataSetChanged();
	}

	View.OnClickListener itemClickListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = super.getView(position, convertView, parent);
		// A fresh listener is bound to this row's position on every call, so recycled views always
		// act for the row they now show.
		itemClickListener = new RewardsActionClickListener(this, position, this);
		ret.setOnClickListener(itemClickListener);
		ret.setBackgroundResource(R.drawable.selector_gen);
		// Label padding is 4% of the tab padding, truncated; a tabPadding of 100 gives 4 pixels on
		// each side.
		int intPadding = (int) (fragment.getViewHolder().tabPadding*0.04);
		holder.label.setPadding(intPadding, intPadding, intPadding, intPadding);
		return ret;
	}

	/**
	 * Builds the menu items and adds them to the list
	 */
	public void buildMenuItems() {
		// Items are added in a fixed order, which is the order the rows appear in; each condition
		// below decides whether its action is shown right now.
		ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();

		GameAssetLoader assets = TelletiaPokerApplication.applyScreenSize().initPopups();

        //get settings
        GameSettings settings = assets.gameSettings();
        //get market information
        MarketingAccountInfo marketingInfo = assets.getMarketing();

        //if registration can be completed
        if (settings != null && settings.facebookActive && settings.completeRegistrationActive) {
            // The third argument matches the case numbers in performAction; 1 here leads to the
            // complete-registration popup.
            menuItems.add(new MenuItem(32, assets.translate("COMPLETE_REGISTRATION"), 1));
        }

        //if market information exists
        if(marketingInfo != null){
            //if in offer wall flags, nativeX is present
            if(marketingInfo.hasOfferWallFlag(4)){
                //if nativeX supported
                if(NativeXManager.INSTANCE.isAvailable()){
                    menuItems.add(new MenuItem(32, assets.translate("NATIVE_X_FREE_GOLD_TITLE"), 8));
                }
            }
            //if in offer wall flags, sponsorpay is present
            if (marketingInfo.hasOfferWallFlag(2)) {
                //if sponsorpay supported
                if(SponsorPayManager.INSTANCE.isAvailable()){
                    menuItems.add(new MenuItem(32, assets.translate("SPONSOR_PAY_FREE_GOLD_TITLE"), 9));
                }
            }
        }

		if (canUploadGoogleImage())
			menuItems.add(new MenuItem(242, assets.translate("UPLOAD_GOOGLE_IMAGE"), 101));
		if (canUploadFacebookImage()) 
			menuItems.add(new MenuItem(26, assets.translate("UPLOAD_FACEBOOK_IMAGE"), 0));
		if (settings != null) {
			String widgetUrl = settings.widgetDownloadLink;
			// The widget is looked for by the part of the download link from its last "com"
			// onward, and the item is shown only while that widget is absent.
			if (widgetUrl != null && !PackageUtils.hasWidgetFromPackage(widgetUrl.substring(widgetUrl.lastIndexOf("com")))) {
				menuItems.add(new MenuItem(25, assets.translate("DOWNLOAD_WIDGET"), 3));
			}
		}
		
		if(settings != null 
				&& settings.miniGameActive)
			menuItems.add(new MenuItem(146, assets.translate("LOTTERY"), 4));

		// The shortcut item is offered only on SDK levels below Ice Cream Sandwich and only until
		// the session records a created shortcut.
		if (DeviceUtils.getSdkVersion()<Build.VERSION_CODES.ICE_CREAM_SANDWICH && !BaseApplication.getInstance().getUserSession().isShortcutCreated())
			menuItems.add(new MenuItem(27, assets.translate("BUTTON_HOME_SHORTCUT"), 2));
		
		if(settings != null 
				&& settings.inviteFriendsActive)
			menuItems.add(new MenuItem(135, assets.translate("INVITE_FRIENDS"), 5));

		if (isVerifyEmailPending()) 
			menuItems.add(new MenuItem(22, assets.translate("VERIFY_EMAIL_HEADER"), 6));
		
		// Hidden once the user has rated the current version.
		if(RateUsManager.INSTANCE.isRateUsEnabled() && RateUsManager.INSTANCE.getRatedState() != RateUsState.RATED_CURRENT_VERSION)
			menuItems.add(new MenuItem(169, assets.translate("RATE_DAILY_DRAW"), 7));
		
		
		// New items fill the free slots of entries, which notifyDataSetChanged and
		// rebuildActionsPage clear beforehand.
		appendItems(menuItems);
	}

	private boolean canUploadGoogleImage() {
		// Offered only when Google login is enabled, Google Plus is supported and the current user
		// is not yet linked.
		return LoginManager.isMethodEnabled(3)
			&& !GooglePlusSupport.isUnsupported(null, false)
			&& !GooglePlusManager.isCurrentUserLinked();
	}

	private boolean canUploadFacebookImage() {
        // Settings are fetched again here; a null settings object hides the Facebook item.
        GameSettings settings = TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings();
		return LoginManager.isMethodEnabled(1)
			&& (settings != null && settings.facebookActive)
			&& !FacebookHelper.isProfileLinked();
	}
	
	public void appendItems(ArrayList<MenuItem> toPut) {
		int curSize = entries.size();
		int newSize = toPut.size();
		int totalSize = curSize + newSize;
		
		// i walks every slot up to the combined size and j counts the empty slots found, where
		// entries.get returns null. With entries holding keys 0 and 2 and two new items, the total
		// is 4: slot 1 gets item 0 and slot 3 gets item 1.
		for(int i=0,j=-1;i<totalSize;i++){
			if(entries.get(i) == null){
				j++;
				if(j<newSize){
					entries.append(i, toPut.get(j));
				}
			}
		}
	}
	
	
	protected void performAction(int position,int index){
		BaseActivity baseActivity = fragment.getBaseActivity();
		BaseApplication app = BaseApplication.getInstance();
		BaseDataStore data = app.getUserSession();
		// index is the action number given as the third MenuItem argument in buildMenuItems, not
		// the row position.
		switch(index){
			case 4: // lottery
				fragment.showPopup(MenuScreenNavigator.create(fragment, 26).build());
				break;
			case 2: // home screen shortcut
	        	AppHelper.createShortcut(app.getLaunchLayout(), app.getLauncherIcon(), true);
				// Rebuilds so the shortcut condition is checked again.
				fragment.rebuildActionsPage();
				break;
			case 3: // download widget
                String widgetUrl = data.getGameSettings().widgetDownloadLink;
				Intent vI = new Intent(Intent.ACTION_VIEW, Uri.parse(widgetUrl)); 
				try{
					baseActivity.startActivity(vI);
				}
				catch(ActivityNotFoundException e){
					Logger.log(this,e);
				}
				break;
			case 6: // verify email
				final ServerPopupInfo verifyEmailPopup = GameModuleRegistry.getInstance().getMessages().createServerPopupInfo();
				verifyEmailPopup.setTexts(data.translate("VERIFY_EMAIL_HEADER"), null, data.translate("VERIFY_EMAIL_POPUP"));
				// Only the verify button has an action; cancel passes a null task.
				verifyEmailPopup.setButtons(
						new ButtonInfo(new VerifyEmailDialogAction(this), data.translate("BUTTON_VERIFY")),
						new ButtonInfo((ChainedTask)null, data.translate("BUTTON_CANCEL")));
				fragment.getBaseActivity().showPopupDialog(verifyEmailPopup);
				break;
			case 7: // rate the app
				RateUsManager.INSTANCE.showRateUsPopup(baseActivity, RateUsTrigger.EARN_GOLD);
				break;
			case 0: // upload Facebook image
				LoginManager.getInstance().handleThirdPartyAvatar(1, fragment.accountListener);
				break;
			case 101: // upload Google image
				LoginManager.getInstance().handleThirdPartyAvatar(3, fragment.accountListener);
				break;
			case 8: // NativeX offer wall
				NativeXManager.INSTANCE.showOfferWall();
				break;
			case 9: // SponsorPay offer wall
				SponsorPayManager.INSTANCE.showOfferWall(baseActivity, true);
				break;
			case 5: // invite friends
				// Only the invite count is set here; no screen is opened.
				BaseApplication.getInstance().getDataStore().setInviteCount(1);
				break;
		case 1: // complete registration
			fragment.showPopup(MenuScreenNavigator.create(fragment, 22).build());
			break;
		default:
			break;
		}
	}

	private boolean isVerifyEmailPending()
	{
		// A missing cache entry means the email is still unverified; VerifyEmailDialogAction
		// stores the entry, and then this returns false.
		boolean chipsReceived = CacheManager.INSTANCE.getBytes("verify email") == null;
		BaseGameSettings settings = BaseApplication.getInstance().getUserSession().getGameSettings();
		return chipsReceived && settings.verifyEmailActive;
	}

}
