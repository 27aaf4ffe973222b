/*
 * Sets the strip's width and height ratios to 0.23 and 0.1 on WQXGA screens. Other resolutions use
 * the inherited onInit.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class WqxgaHeaderController extends ResponsiveStrip {

	public WqxgaHeaderController(BaseFragment screen) {
		super(screen);
	}
	
	@Override
	protected void onInit() {
		ScreenResolution layout = BaseApplication.getInstance().getScreen()
			.getScreenRes();
		
		switch (layout) {

		case WQXGA:

				widthRatio = 0.23f;
				heightRatio = 0.1f;

			break;
		default:
			super.onInit();
			break;
		}
		
	}
	

}
