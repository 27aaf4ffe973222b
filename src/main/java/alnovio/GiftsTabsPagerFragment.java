/*
 * Skin for a three-tab pager screen that sizes its tab strip from the screen resolution.
 * createData supplies a new RewardsViewHolder, and getGiftsModel casts the base getData back to
 * that type. onInit picks a tab-width fraction and a text scale for the resolution, then converts
 * the fraction to pixels. onBind stores the pager, tab container, three tab buttons and a root
 * view in the holder. onSetup lays out the container and styles each button. layoutTabs reads
 * rootView, tabContainer and tabButtons, so it needs onBind to have run first.
 */
package alnovio;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class GiftsTabsPagerFragment extends BaseSkin {

	public GiftsTabsPagerFragment(BaseFragment r){
		super(r);
	}

	@Override
	protected Object createData() {
		return loadScreenSize();
	}

	@Override
	public Object getData() {
		return getGiftsModel();
	}
	
	protected RewardsViewHolder loadScreenSize() {
		return new RewardsViewHolder();
	}
	
	public RewardsViewHolder getGiftsModel(){
		return (RewardsViewHolder)super.getData();
	}

	
	/**
	 * Fraction of the button height used as tab text size; set in onInit and read in layoutTabs.
	 */
	private float textScale;
	@Override
	protected void onInit() {
		
		ScaledBitmapLoader screen = BaseApplication.getInstance().getScreen();
		ScreenResolution res = screen.getScreenRes();
		RewardsViewHolder model = getGiftsModel();
		switch(res){
			case SMALL:{
				model.tabWidth = 0.062f;
				textScale = 0.3f;
				break;
				
			}
			case MEDIUM:{
				model.tabWidth = 0.053f;
				textScale = 0.54f;
				break;
			}
			case LARGE:{
				model.tabWidth = 0.055f;
				textScale = 0.58f;
				break;
			}
			case X_LARGE:{
				model.tabWidth = 0.05f;
				textScale = 0.53f;
				break;
			}
			case XX_LARGE:{
				model.tabWidth = 0.05f;
				textScale = 0.53f;
				break;
			}
			default:{
				model.tabWidth = 0.035f;
				textScale = 0.4f;
				break;
			}
		}
		// Turns the per-resolution fraction into pixels, e.g. MEDIUM on a 1280 px wide screen
		// gives 1280 * 0.053 = 67.84.
		model.tabWidth = getScreenWidth() * model.tabWidth;
		// tabPadding is 70% of the screen width, e.g. 896 for 1280.
		model.tabPadding = (int)((double)getScreenWidth() * 0.7d);
		super.onInit();
	}
	
	@Override
	protected void onSetup() {
		layoutTabs();
	}
	
	private void layoutTabs(){
		int header = (int)((double)getScreenHeight() * 0.82d);
		int buttonHeight = (int)((double)getScreenWidth() * 0.09d);
		// Clamps the height to at least 30 px, e.g. a 300 px wide screen gives 27, which is raised
		// to 30.
		buttonHeight = (buttonHeight < 30) ? 30 : buttonHeight ;
		// e.g. buttonHeight 115 with the MEDIUM scale 0.54 gives 62 px text.
		int textSize = (int)(buttonHeight * textScale);
		
		RewardsViewHolder model =  getGiftsModel();
		

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(header , buttonHeight);
        containerParams.addRule(RelativeLayout.BELOW,R.id.BackBtnTop);
        containerParams.leftMargin = (int)((double)model.rootView.getLayoutParams().width * 0.2d);
        model.tabContainer.setLayoutParams(containerParams);

        // Built once outside the loop; every tab button takes its background from this one object.
        final ButtonDrawable bd = new ButtonDrawable(ButtonState.SELECTED,89,132,false);
      
        for(Button btn : model.tabButtons){
        		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        		btn.setBackgroundDrawable(bd.getDrawable());
        }
	}

	@Override
	protected void onBind(View skin) {
		RewardsViewHolder model = getGiftsModel();
		model.pager = (ViewPager)skin.findViewById(R.id.TabsPager);
		model.tabContainer = (LinearLayout)skin.findViewById(R.id.TabsLayout);
		// The array holds exactly three buttons, and layoutTabs loops over it, so a new tab also
		// needs a slot here.
		model.tabButtons = new Button[3];
		model.tabButtons[0] =  (Button)skin.findViewById(R.id.Tab1Btn);
		model.tabButtons[1] =  (Button)skin.findViewById(R.id.Tab2Btn);
		model.tabButtons[2] =  (Button)skin.findViewById(R.id.Tab3Btn);
		model.rootView =  skin.findViewById(R.id.BackBtnTop);
	}
	@Override
	public int getInflateId() {
		return R.layout.gifts_tabs_pager_layout;
	}



}
