/*
 * Holder for the floating bar and sale ticker views, the FloatingBarSettings they show and the
 * bar's open and close animations. FloatingBarTickerLogic creates one as its skin data and fills
 * it while binding.
 */
package alnovio;

import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.components.customViews.GradientTextView;

public class FloatingBarViews {

	public RelativeLayout saleTickerLayout;
	public TextView saleTickerTimer;
	public TextView saleTickerHeader;
	public ImageView saleTickerImage;
	public FloatingBarSettings loginData;
	public Button floatingBarGoogleBtn;
	public Button floatingBarFbBtn;
	public RelativeLayout floatingBarLayout;
	public GradientTextView floatingBarTitle;
	public StyledText saleCountdown;
	public ImageView floatingBarIcon;
	public Animation closeAnimation;
	public Animation openAnimation;
	
}
