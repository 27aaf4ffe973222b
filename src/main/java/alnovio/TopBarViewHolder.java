/*
 * Plain holder for the top bar's views, filled by MainMenuTopBar.onBind and read by its setup
 * steps; every field stays null until that bind runs.
 */
package alnovio;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.components.customViews.GradientTextView;

public class TopBarViewHolder {
    /* Components */
    public RelativeLayout playerInfoLayout;
    /**
     * Looked up from the inflated root, unlike the other player fields, which are found inside
     * playerInfoLayout.
     */
    public FrameLayout playerInfoImageComponent;
    public ImageView playerImage;
    public GradientTextView playerName;
    public RatingBar playerRankBar;
    public ProgressBar playerProgressBar;
    public TextView playerProgressBarText;
    public ImageView playerStatusImage;
    public TextView playerStatusText;
    /**
     * The currency fields below are looked up inside currencyLayout.
     */
    public LinearLayout currencyLayout;
    public TextView goldText;
    public ImageView goldIcon;
    public Button goldButton;
    public TextView diamondText;
    public ImageView diamondIcon;
    public Button diamondButton;
    /**
     * The sale fields are found inside specialSaleLayout, which onSetup makes invisible.
     */
    public RelativeLayout specialSaleLayout;
    public GradientTextView specialSaleTitle;
    public TextView saleTickerTimer;
    /**
     * The button fields are found inside buttonsLayout.
     */
    public LinearLayout buttonsLayout;
    public FrameLayout friendButtonLayout;
    public TextView friendButtonText;
    public FrameLayout giftButtonLayout;
    public TextView giftButtonText;
    public FrameLayout mailButtonLayout;
    public TextView mailButtonText;

}
