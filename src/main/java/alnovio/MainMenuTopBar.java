/*
 * Builds the main menu's top bar. onBind caches one bitmap and looks up the player info, currency,
 * special sale and button views into a TopBarViewHolder. onSetup then fills the player image,
 * limits the name to one line and prepares the sale timer, and release recycles the cached
 * bitmaps. getData and loadScreenSize both return the base class's data cast to TopBarViewHolder,
 * so onBind must run before onSetup or the holder's views are still null.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.components.customViews.GradientTextView;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;

public class MainMenuTopBar extends BaseSkin {
    
    /** Bitmaps loaded by this skin, recycled on release. */
    private ArrayList<Bitmap> cachedBitmaps;
    
    @Override
    public Object getData() {
        return loadScreenSize();
    }
    
    public MainMenuTopBar(BaseFragment fragment) {
        super(fragment);
        // The list must exist before onBind, which adds to it, and before release, which walks it.
        cachedBitmaps = new ArrayList<Bitmap>();
    }
    
    @Override
    protected void onInit() {
        super.onInit();
             
    }

    /**
     * @param inflate
     */
    @Override
    protected void onBind(View inflate) {
        // Each onBind adds one more bitmap to the list, and it stays there until release recycles
        // it.
        cacheTopBarBitmap();
        TopBarViewHolder holder = loadScreenSize();
        
        holder.playerInfoLayout = (RelativeLayout) inflate.findViewById(R.id.topBarPlayerInfoLayout);
        holder.playerInfoImageComponent = (FrameLayout) inflate.findViewById(R.id.topBarPlayerInfoPlayerImageComponent);
        // These lookups search inside playerInfoLayout, so that layout must be in the inflated
        // view or the first call on it throws a NullPointerException; the currency, sale and
        // button groups below follow the same rule with their own parent layouts.
        holder.playerImage = (ImageView) holder.playerInfoLayout.findViewById(R.id.topBarPlayerInfoPlayerImage);
        holder.playerImage = (ImageView) holder.playerInfoLayout.findViewById(R.id.topBarPlayerInfoPlayerImage);
        holder.playerName = (GradientTextView) holder.playerInfoLayout.findViewById(R.id.topBarPlayerInfoPlayerName);
        holder.playerRankBar = (RatingBar) holder.playerInfoLayout.findViewById(R.id.topBarPlayerRankBar);
        holder.playerProgressBar = (ProgressBar) holder.playerInfoLayout.findViewById(R.id.topBarPlayerProgressBar);
        holder.playerProgressBarText = (TextView) holder.playerInfoLayout.findViewById(R.id.topBarPlayerProgressBarText);
        holder.playerStatusImage = (ImageView) holder.playerInfoLayout.findViewById(R.id.topBarPlayerInfoStatusImage);
        holder.playerStatusText = (TextView) holder.playerInfoLayout.findViewById(R.id.topBarPlayerInfoStatusIndicatorText);
        
        holder.currencyLayout = (LinearLayout) inflate.findViewById(R.id.topBarCurrencyLayout);
        holder.goldIcon = (ImageView) holder.currencyLayout.findViewById(R.id.topBarGoldIcon);
        holder.goldText = (TextView) holder.currencyLayout.findViewById(R.id.topBarGoldText);
        holder.goldButton = (Button) holder.currencyLayout.findViewById(R.id.topBarGoldBtn);
        holder.diamondIcon = (ImageView) holder.currencyLayout.findViewById(R.id.topBarDiamondIcon);
        holder.diamondText = (TextView) holder.currencyLayout.findViewById(R.id.topBarDiamondText);
        holder.diamondButton = (Button) holder.currencyLayout.findViewById(R.id.topBarDiamondBtn);
        
        holder.specialSaleLayout = (RelativeLayout) inflate.findViewById(R.id.topBarSpecialSaleLayout);
        holder.specialSaleTitle = (GradientTextView) holder.specialSaleLayout.findViewById(R.id.topBarSpecialSaleTitle);
        holder.saleTickerTimer = (TextView) holder.specialSaleLayout.findViewById(R.id.topBarSaleTickerTimer);
        
        holder.buttonsLayout = (LinearLayout) inflate.findViewById(R.id.topBarBtnsLayout);
        holder.friendButtonLayout = (FrameLayout) holder.buttonsLayout.findViewById(R.id.topBarFriendButtonLayout);
        holder.friendButtonText = (TextView) holder.buttonsLayout.findViewById(R.id.topBarFriendButtonText);
        holder.mailButtonLayout = (FrameLayout) holder.buttonsLayout.findViewById(R.id.topBarMailButtonLayout);
        holder.mailButtonText = (TextView) holder.buttonsLayout.findViewById(R.id.topBarMailButtonText);
        holder.giftButtonLayout = (FrameLayout) holder.buttonsLayout.findViewById(R.id.topBarGiftButtonLayout);
        holder.giftButtonText = (TextView) holder.buttonsLayout.findViewById(R.id.topBarGiftButtonText);
        
    }
    
    private void cacheTopBarBitmap() {
        int topBarHeight = 104;
        // The bitmap is loaded through the application's screen object with the height above; the
        // list keeps a reference so release can recycle it.
        Bitmap bmp = TelletiaPokerApplication.applyScreenSize().getScreen().loadBitmap(topBarHeight, false);
        cachedBitmaps.add(bmp);
    }

    @Override
    protected void onSetup() {
        // All three steps read views that onBind stored in the holder, so they need the bind to
        // have run first.
        initPlayerImage();
        limitPlayerNameLines();
        initSpecialSale();
    }
    
    private void initSpecialSale() {
        TopBarViewHolder holder = loadScreenSize();
        // By default, we hide special sale layout
        holder.specialSaleLayout.setVisibility(View.INVISIBLE);
        // Make sure that the sale timer text view sets the correct font style
        String fontName = getFragment().getResources().getString(R.string.fonts_impact);
        // The font name comes from a string resource, and the typeface is loaded from the assets
        // through TypefaceCache, using the fragment's activity.
        Typeface timerFont = TypefaceCache.loadTypeface(fontName, getFragment().getActivity(), TypefaceSource.ASSETS);
        holder.saleTickerTimer.setTypeface(timerFont, Typeface.NORMAL);
    }

    private void initPlayerImage() {
        TopBarViewHolder holder = loadScreenSize();
        holder.playerImage.setImageBitmap(TelletiaPokerApplication.applyScreenSize().getScreenshot());
    }

    private void limitPlayerNameLines() {
        TopBarViewHolder holder = loadScreenSize();
        holder.playerName.setMaxLines(1);
    }

    public TopBarViewHolder loadScreenSize() {
        // The cast only succeeds while the base data is a TopBarViewHolder, such as the one
        // createData returns; no view is touched here.
        TopBarViewHolder holder = (TopBarViewHolder) super.getData();
        return holder;
    }

    @Override
    public void release() {
        // Recycles every cached bitmap in insertion order, then empties the list so a second
        // release finds nothing to recycle again.
        for (int i = 0; i < cachedBitmaps.size(); i++) {
            BitmapUtils.recycleBitmap(cachedBitmaps.get(i));
        }
        cachedBitmaps.clear();
    }

    @Override
    public int getInflateId() {
        return R.layout.main_menu_top_bar_layout;
    }

    @Override
    protected Object createData() {
        return new TopBarViewHolder();
    }
    
}
