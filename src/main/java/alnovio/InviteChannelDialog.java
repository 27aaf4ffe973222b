/*
 * Shows a popup offering Facebook, mail and SMS invites, hiding each button when its settings flag
 * is off or, for mail and SMS, when the device cannot send email or lacks telephony. loadData
 * binds the views first, then sets the texts and click handlers. Each channel method logs an
 * analytics event and dismisses the dialog. Mail and SMS also store the chosen channel on the host
 * activity and set the invite count to 1, while Facebook opens a menu screen.
 */
package alnovio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class InviteChannelDialog extends BaseImmersiveDialog {
	GameSettings config;
	BaseActivity activity;
	private Button closeButton;
	private TextView titleText;
	private TextView subtitleText;
	private Button smsButton;
	private Button mailButton;
	private Button facebookButton;

	public InviteChannelDialog(BaseActivity myActivity) {
		super(myActivity, R.style.CustomDialog);
		activity = myActivity;
		// Settings are read once here, and setupViews later checks their invite flags.
		config = TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsReporter.reportScreen("Invite Friends");
	}

	@Override
	public GameMessage createContentView() {
		return null;
	}

	@Override
	protected void loadData() {
		// findViews must run first, because setupViews dereferences every button and text field it
		// fills.
		findViews();
		setupViews();
	}

	private void setupViews() {
		final BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
		closeButton.setOnClickListener(new DismissClickListener(this));
		titleText.setText(dataStore.translate("INVITE_FRIENDS_POPUP_TITLE"));
		subtitleText.setText(dataStore.translate("INVITE_FRIENDS_POPUP_SUBTITLE"));

		if(!config.inviteFriendsFacebookActive){facebookButton.setVisibility(View.GONE);}
		facebookButton.setOnClickListener(new FacebookClickListener(this));
		// Mail needs both its settings flag and an email-capable device.
		if(!config.inviteFriendsEmailActive||!ViewUtils.canSendEmail((Context) activity)){mailButton.setVisibility(View.GONE);}
		mailButton.setOnClickListener(new MailClickListener(this));
		if(!DeviceUtils.hasTelephonyFeature()||!config.inviteFriendsSmsActive){smsButton.setVisibility(View.GONE);
		}else{
			// SMS is the only channel left, so it is opened right away
			if(!config.inviteFriendsEmailActive&&!config.inviteFriendsFacebookActive){
				// The auto-open checks only the two settings flags, so a mail button hidden for
				// lack of an email client still blocks it; the dialog is dismissed before the SMS
				// listener below is attached.
				inviteViaSms();
			}
		}
		smsButton.setOnClickListener(new SmsClickListener(this));
	}

	final void inviteViaFacebook() {
		AnalyticsTracker.trackInviteFacebook();
		activity.showScreen(MenuScreenNavigator.create(activity, 120).build());
		dismiss();
	}

	/**
	 * The mail and SMS paths cast activity to DPBaseMenuActivity, so another host type throws
	 * ClassCastException.
	 */
	final void inviteViaMail() {
		AnalyticsTracker.trackInviteEmail();
		((DPBaseMenuActivity) activity).setInviteChannel(InviteChannel.MAIL);
		BaseApplication.getInstance().getDataStore().setInviteCount(1);
		dismiss();
	}

	final void inviteViaSms() {
		AnalyticsTracker.trackInviteSms();
		((DPBaseMenuActivity) activity).setInviteChannel(InviteChannel.SMS);
		BaseApplication.getInstance().getDataStore().setInviteCount(1);
		dismiss();
	}

	private void findViews() {
		closeButton = (Button) findViewById(R.id.invitePopupCloseBtn);
		titleText = (TextView) findViewById(R.id.invitePopupTitle);
		subtitleText = (TextView) findViewById(R.id.invitePopupSubTitle);
		smsButton = (Button) findViewById(R.id.invitePopupSmsBtn);
		mailButton = (Button) findViewById(R.id.invitePopupMailBtn);
		facebookButton = (Button) findViewById(R.id.invitePopupFbBtn);		
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.invite_friends_popup);

	}

}
