/*
 * Builds and shows a popup from a PopUpData record, styling it by the record's popupType. onCreate
 * sizes the window from the screen size held by BmpResourceManager, then chooses an icon, a named
 * background and a button image pair in one switch. It then fills the title, subtitle, icon,
 * message and up to two buttons, hiding any part whose data is null. Each button click marks the
 * data dismissed, runs its action, closes the dialog and can log a statistics event; onStop
 * recycles the scaled bitmaps.
 */
package com.telletia.holdem.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.infra.R;
import com.telletia.infra.ui.components.PopUpData;
import com.telletia.infra.ui.manager.BmpResourceManager;

public class HoldemDialog extends Dialog {

	/**
	 * Background names handed to BmpResourceManager.getResBitmapDrawable; onCreate's switch picks
	 * one per popup type.
	 */
	public static final String shootout_ends_bg = "shootout_ends_bg";
	public static final String sitngo_ends_bg = "sitngo_ends_bg";
	public static final String bonus_bg = "bonus_bg";
	public static final String system_bg = "system_bg";
	public static final String mobile_bg = "mobile_bg";
	/**
	 * Set by the switch in onCreate, so renderBg must run after it.
	 */
	private String bgString;
	private Context mContext;
	@SuppressWarnings("unused")
	private int screenHeight, screenWidth, dialogWidth, dialogHeight, padding;
	private int widthPadding;
	/**
	 * Index 0 is the normal button image and index 1 the pressed one.
	 */
	private int[] resIdBtn = new int[2];;
	private int resIdIcon;
	private PopUpData popData;
	private StateListDrawable btn1Sd = new StateListDrawable();
	private StateListDrawable btn2Sd = new StateListDrawable();
	private RelativeLayout bg;
	private ImageView icon;

	/**
	 * Scaled bitmaps kept so freeDrawables can recycle them in onStop.
	 */
	private BitmapDrawable scaledBg;
	private Drawable scaledBtn[];
	private Drawable scaledIcon;

	public HoldemDialog(Context context,PopUpData popData) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		this.popData = popData;
	}
	
	public HoldemDialog(Context context,int theme,PopUpData popData) {
		super(context, theme);
		this.mContext = context;
		this.popData=popData;
	}
	
	public HoldemDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener,PopUpData popData) {
		super(context, cancelable, cancelListener);
		this.mContext=context;
		this.popData=popData;
	}
	
	/**
	 * Recycles the bitmaps behind the button, background and icon drawables, skipping any that
	 * were never created.
	 */
	private void freeDrawables()
	{
		if(scaledBtn!=null)
		for(Drawable d:scaledBtn)
		{
			if(d!=null)
			((BitmapDrawable)d).getBitmap().recycle();
		}
		if(scaledBg!=null)
		scaledBg.getBitmap().recycle();
		if(scaledIcon!=null)
			((BitmapDrawable)scaledIcon).getBitmap().recycle();
	}
	/**
	 * Hides the layout before its background bitmap is recycled so the recycled bitmap is not
	 * drawn.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		bg.setVisibility(View.INVISIBLE);
		freeDrawables();
	}
	
	/**
	 * The window takes 80% of the screen width and 70% of its height, and padding is 2% of the
	 * screen height; all later sizes derive from dialogWidth and dialogHeight.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);

		BmpResourceManager bmp = BmpResourceManager.getInstance();

		screenHeight = bmp.getScreenHeight();
		screenWidth = bmp.getScreenWidth();
		// For a 1280x720 screen this gives 1024x504, with padding 14 and widthPadding 64.
		dialogWidth = (int) (screenWidth * 0.8);
		dialogHeight = (int) (screenHeight * 0.7);
		
		padding = (int) (screenHeight * 0.02);
		widthPadding = (int) (screenWidth * 0.05);

		getWindow().setLayout(dialogWidth, dialogHeight);

		
		// Types 1, 3 and 102 share the bonus style, 2, 10, 100 and 101 each get their own icon and
		// background, and every other type gets no icon.
		switch(popData.popupType)
		{
			case 1:
			case 3:
			case 102:
				resIdIcon = R.drawable.bonus_popup_icon;
				bgString = bonus_bg;
				resIdBtn[0] = R.drawable.yellow_btn_default;
				resIdBtn[1] = R.drawable.yellow_btn_clicked;
				break;
			case 2:
				resIdIcon = R.drawable.payment_ok_popup_icon;
				bgString = mobile_bg;
				resIdBtn[0] = R.drawable.yellow_btn_default;
				resIdBtn[1] = R.drawable.yellow_btn_clicked;
				break;
			case 10:
				resIdIcon = R.drawable.mobile_payment_popup_icon;
				bgString = system_bg;
				resIdBtn[0] = R.drawable.yellow_btn_default;
				resIdBtn[1] = R.drawable.yellow_btn_clicked;
				break;
				
			// For types 100 and 101, pressed and normal button states both use green_btn_default.
			case 100:
				resIdIcon = R.drawable.sit_go_ends_popup_icon;
				bgString = sitngo_ends_bg;
				resIdBtn[0] = R.drawable.green_btn_default;
				resIdBtn[1] = R.drawable.green_btn_default;
				break;
				
			case 101:
				resIdIcon = R.drawable.shooutout_ends_popup_icon;
				bgString = shootout_ends_bg;
				resIdBtn[0] = R.drawable.green_btn_default;
				resIdBtn[1] = R.drawable.green_btn_default;
				break;
				
			// A zero icon id makes renderIcon hide the icon view.
			default:
				resIdIcon = 0;
				bgString = system_bg;
				resIdBtn[0] = R.drawable.green_btn_default;
				resIdBtn[1] = R.drawable.green_btn_clicked;
				break;
		}

		// These need the switch above to have set bgString, resIdIcon and resIdBtn first.
		renderBg();
		renderTitle();
		renderSubtitle();
		renderIcon();
		renderDesc();
		renderButtons();
	}

	private void renderBg() {
		bg = (RelativeLayout) findViewById(R.id.MainLayout);
		BmpResourceManager bmp = BmpResourceManager.getInstance();

		// Reuses an already loaded background instead of asking the manager again.
		if(scaledBg==null)
		{
			scaledBg = bmp.getResBitmapDrawable(bgString,false);
		}
		bg.setBackgroundDrawable(scaledBg);
	}

	private void renderTitle() {

		TextView title = (TextView) findViewById(R.id.Title);
		title.setPadding(padding, padding, padding, 0);
		if (popData.popUpTitle != null) {
			title.setText(popData.popUpTitle);
			// Text size is 10% of the dialog height, 50 px when dialogHeight is 504.
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (dialogHeight * 0.1));
		} else
			title.setVisibility(View.GONE);

	}

	private void renderSubtitle() {
		TextView subTitle = (TextView) findViewById(R.id.SubTitle);
		subTitle.setPadding(padding, (int) (padding * 0.7), padding, padding);
		if (popData.popUpSubTitle != null) {
			subTitle.setText(popData.popUpSubTitle);
			subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (dialogHeight * 0.07));
		} else
			subTitle.setVisibility(View.GONE);
	}

	/**
	 * Shows the message with web URLs turned into tappable links; it is left-aligned only when a
	 * text URL is also present.
	 */
	private void renderDesc() {
		TextView desc = (TextView) findViewById(R.id.Desc);
		if (popData.popUpMessage != null) {
			
			if(popData.popUpTextUrl!=null)
				desc.setGravity(Gravity.LEFT);
			
			desc.setPadding(widthPadding, padding, widthPadding, padding);
			SpannableString spanText = new SpannableString(popData.popUpMessage);
			Linkify.addLinks(spanText, Linkify.WEB_URLS);
			desc.setText(spanText);
			// LinkMovementMethod makes the links added by Linkify respond to taps.
			desc.setMovementMethod(LinkMovementMethod.getInstance());
			desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (dialogHeight * 0.07));
		} else
			desc.setVisibility(View.GONE);
	}

	/**
	 * The icon height is a quarter of the dialog height (126 px at 504), and
	 * AppUtils.getSizeWithAspectRatio supplies the matching width for that resource.
	 */
	private void renderIcon() {
		icon = (ImageView) findViewById(R.id.Icon);
		if (resIdIcon == 0)
			icon.setVisibility(View.GONE);
		else {
			int iconHeight = (int) (dialogHeight * 0.25);
			int iconWidth = AppUtils.getSizeWithAspectRatio(
					mContext.getResources(), true, resIdIcon, iconHeight);
			
			// Scales only once; later onCreate calls reuse the stored drawable.
			if(scaledIcon==null)
				scaledIcon = AppUtils.scaleImage(
					mContext.getResources(), resIdIcon, iconWidth, iconHeight);
			
			icon.setImageDrawable(scaledIcon);
		}
	}

	/**
	 * Button width is 23% of the dialog width, height 12% and vertical margin 5% of the dialog
	 * height, and text size is half the button height.
	 */
	private void renderButtons() {
		int btnWidth = (int) (dialogWidth * 0.23);
		int btnHeight = (int) (dialogHeight * 0.12);
		int btnMargin = (int) (dialogHeight * 0.05);
		// Keeps buttons at least 25 px tall: a 168 px dialog gives 20, raised to 25, so text size
		// becomes 12.
		if(btnHeight<25)
		{
			btnHeight = 25;
		}
		int textSize = (int)(btnHeight*0.5);
		
		// Sets the top and bottom margin around the button row; 25 px at a 504 px dialog height.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) findViewById(R.id.ButtonsLayout).getLayoutParams();
		p.setMargins(0, btnMargin, 0, btnMargin);

		Paint p1 = new Paint();
		if (scaledBtn == null)
			scaledBtn = new Drawable[2];
		
		// ///Button1
		if (popData.popUpBtnPositive != null) {
			Button b = (Button) findViewById(R.id.button1);
			b.setMinHeight(btnHeight);
			b.setText(popData.popUpBtnPositive);
			// The image width is the larger of the label width measured with a default Paint and
			// btnWidth.
			int width = (int) p1.measureText(popData.popUpBtnPositive);
			if (width < btnWidth)
				width = btnWidth;
			// Both buttons write into the same two scaledBtn slots, and each builds its
			// StateListDrawable from whatever those slots hold at that moment.
			if (resIdBtn[0] != 0) {
				scaledBtn[0] = AppUtils.scaleImage(mContext.getResources(), resIdBtn[0], width, btnHeight);
				scaledBtn[1] = AppUtils.scaleImage(mContext.getResources(), resIdBtn[1], width, btnHeight);
			}
			// The pressed state is added first because a StateListDrawable uses the first entry
			// whose states match, and the empty set matches everything.
			btn1Sd = new StateListDrawable();
			btn1Sd.addState(new int[] { android.R.attr.state_pressed }, scaledBtn[1]);
			btn1Sd.addState(new int[] {}, scaledBtn[0]);
			
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			b.setBackgroundDrawable(btn1Sd);

			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is set before the action runs, so the action can see that the popup
					// was dismissed.
					popData.dismissed = true;
					if (popData.popUpActPositive != null)
						popData.popUpActPositive.activate();
					dismiss();
					if (popData.needStatistics) {
						String type = popData.statisticsEventName;

						// The event name falls back to the title and then to the message when no
						// statisticsEventName is set.
						if (type == null) {
							if (popData.popUpTitle != null)
								type = popData.popUpTitle;
							else 
								type = popData.popUpMessage;
						}

						AppManager.getInstance().statsEvent(mContext, type,
								"Continue=true");
					}
				}
			});
		} else
			findViewById(R.id.button1).setVisibility(View.GONE);

		// ///Button2
		if (popData.popUpBtnNegative != null) {
			Button b = (Button) findViewById(R.id.button2);
			b.setMinHeight(btnHeight);
			b.setText(popData.popUpBtnNegative);
			int width = (int) p1.measureText(popData.popUpBtnNegative);
			if (width < btnWidth)
				width = btnWidth;
			if (resIdBtn[0] != 0) {
				scaledBtn[0] = AppUtils.scaleImage( mContext.getResources(),
						resIdBtn[0], width, btnHeight);
				scaledBtn[1] = AppUtils.scaleImage( mContext.getResources(),
						resIdBtn[1], width, btnHeight);
			}
			btn2Sd = new StateListDrawable();
			btn2Sd.addState(new int[] { android.R.attr.state_pressed },	scaledBtn[1]);
			btn2Sd.addState(new int[] {}, scaledBtn[0]);

			b.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			b.setBackgroundDrawable(btn2Sd);

			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popData.dismissed = true;
					if (popData.popUpActNegative != null)
						popData.popUpActNegative.activate();
					dismiss();
					if (popData.needStatistics) {
						String type = popData.statisticsEventName;

						if (type == null) {
							if (popData.popUpTitle != null)
								type = popData.popUpTitle;
							else
								type = popData.popUpMessage;
						}

						// Logs the same event as the positive button but with Continue=false.
						AppManager.getInstance().statsEvent(mContext, type,	"Continue=false");
					}
				}
			});

		} else
			findViewById(R.id.button2).setVisibility(View.GONE);
		// A third button in the layout is always hidden.
		findViewById(R.id.button3).setVisibility(View.GONE);
	}

}
