/*
 * Runs a two-stage purchase screen: a grid of payment methods, then a page of purchasable options
 * for the chosen method, styled from that method's graphics and reported to analytics. The base
 * activity drives it through two callbacks: onSetPaymentMethodsLayout2 fills offers and shows the
 * grid, and onSetPaymentOptionsLayout2 builds a gold page (type 5) or diamonds page (type 6), adds
 * one row per option and then hides the grid. purchaseType, set at the start of the options
 * callback, is the shared switch that picks gold or diamonds layouts in the row builders and the
 * analytics calls. The page view fields are reassigned on every page inflation and read afterwards
 * by the row-building and image methods. Static bridge methods let listener classes reach the
 * selected row and the private selection and analytics methods.
 */
package com.telletia.holdem.activities.payments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;
import com.telletia.liveholdempro.R;

import alnovio.AnalyticsReporter;
import alnovio.AnalyticsTracker;
import alnovio.PaymentBackClickListener;
import alnovio.BackPressHandler;
import alnovio.BaseDataStore;
import alnovio.BitmapLoader;
import alnovio.BitmapResourceLoader;
import alnovio.ButtonInfo;
import alnovio.ClientHub;
import alnovio.DispatchEvent;
import alnovio.ImageQueue;
import alnovio.FontStyle;
import alnovio.GameAssetLoader;
import alnovio.GamePopupController;
import alnovio.ImageRequest;
import alnovio.PaymentConfirmClickListener;
import alnovio.PaymentMethod;
import alnovio.PaymentMethodSelectListener;
import alnovio.PaymentOption;
import alnovio.PaymentViews;
import alnovio.SaveMode;
import alnovio.ScreenResolution;
import alnovio.ScreenTiming;
import alnovio.ServerPopupInfo;
import alnovio.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BasePaymentsActivity 
{
    /**
     * Root layout found in startScreen; turned black whenever the method grid is shown.
     */
    private View mainLayout;
    /**
     * Populated after offers is refilled; its adapter is notified when onPurchaseDismissed empties
     * offers.
     */
    private MyPaymentMethodGridView methodsGrid;
    private LinearLayout optionsLayout;
    /**
     * Recomputed from a dimension in every addOfferRow call and used for both the row offset and
     * the best-value badge centering.
     */
    int rowBgHeight;
    /**
     * Method type from onSetPaymentOptionsLayout2; 5 selects the gold builders and analytics, 6
     * the diamonds ones.
     */
    int purchaseType;
    /**
     * Replaced wholesale by onSetPaymentMethodsLayout2 just before methodsGrid.populate(), and
     * emptied by onPurchaseDismissed.
     */
    public ArrayList<PaymentMethod> offers = new ArrayList<PaymentMethod>();
    /**
     * Assigned in startScreen; the page inflaters use it for translated titles and default
     * buy-button labels.
     */
    GameAssetLoader strings;
    
    // views taken from layout ////
    private ImageView headerImage;
    /**
     * These page views are reassigned by inflateGoldPage or inflateDiamondsPage, so they refer to
     * the most recently inflated page.
     */
    private Button backButton;
    private ImageView freeImage;
    /**
     * Assigned only when an enabled option gets a best-value badge, so it can be null when
     * applyPackageImages runs, which checks for that.
     */
    private ImageView bestValueImage;
    private TextView titleText;

    private TextView creditsText;
    private TextView totalText;
    private TextView priceText;
    
    /**
     * Method subtitle; when non-empty it replaces the fee text on every row bound afterwards.
     */
    private String subtitle;
    /**
     * Method tag; when non-null it labels the buy button instead of the translated default.
     */
    private String buyButtonText;
    
    /**
     * Rows are placed here by top margin alone, so each row's position depends on the margin
     * computed in addOfferRow.
     */
    private RelativeLayout rowsLayout;
    private RelativeLayout bestValueLayout;
    private Button buyButton;
    private ImageView secureImage;
    
    /**
     * Read and written through the static accessors; switchToMethodsLayout2 dereferences it, so a
     * row must be selected before launchSelectedPurchase is called.
     */
    private PaymentViews selectedRow;
    /**
     * Obtained in onSetContentView2; every inflate method depends on it.
     */
    private LayoutInflater inflater;
    
    /**
     * Shows the content view again before the base resume runs, undoing the hide done in onStop.
     */
    @Override
	public void onResume()
	{
	     getWindow().getDecorView().findViewById(android.R.id.content).setVisibility(View.VISIBLE);
		super.onResume();
	}


    
    /**
     * Hides the content view after the base stop, so it stays hidden until onResume.
     */
    @Override
	protected void onStop()
	{
		super.onStop();
		getWindow().getDecorView().findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Empties the method list and refreshes the grid's adapter so it shows no methods; methodsGrid
	 * is null until startScreen runs.
	 */
	public void onPurchaseDismissed()
    {
    	if (offers != null)
    	{
    		offers.clear();
    		
    		if (methodsGrid != null)
    		{
    			methodsGrid.adapter.notifyDataSetChanged();
    		}
    	}
    }
	/**
	 * Static bridges give other classes access to private state and methods of a given activity
	 * instance.
	 */
	public static PaymentViews getSelectedRow(PaymentActivity pa) { return pa.selectedRow; }
	public static PaymentViews setSelectedRow(PaymentActivity pa, PaymentViews row) { pa.selectedRow = row; return row; }
	public static void applyOffer(PaymentActivity pa, PaymentOption model) { pa.selectPaymentOption(model); }
	/**
	 * Only forwards to switchToMethodsLayout2, which reports the selected row's title to
	 * analytics.
	 */
	public static void launchSelectedPurchase(PaymentActivity pa) { pa.switchToMethodsLayout2(); }
	public static void launchRowPurchase(PaymentActivity pa, PaymentViews row) { pa.sendRowPurchase(row); }
	/**
	 * Forwards to the base selectPaymentMethod and returns nothing.
	 */
	public void getOptionCount(PaymentMethod model) { selectPaymentMethod(model); }
	
	
	//////// INFLATE /////////////////////
	/***************************
	 * GOLD
	 ***************************/
	private void inflateGoldPage(PaymentMethod model)
	{
		// Picks the regular or wqxga layout id by screen size; the same pattern is used for every
		// page, badge and row.
		int ret = ViewUtils.pickForScreenSize(R.layout.get_gold, R.layout.get_gold_wqxga);
		
		// Inflated without attaching so all page views can be wired first; the page is added to
		// optionsLayout as the last step.
		View page = inflater.inflate(ret, optionsLayout, false);
		
		headerImage = (ImageView)page.findViewById(R.id.getGoldHeader);
		freeImage = (ImageView)page.findViewById(R.id.getGoldFreeImage);
		backButton = (Button)page.findViewById(R.id.getGoldBackButton);
		titleText = (TextView)page.findViewById(R.id.getGoldTitle);
		creditsText = (TextView)page.findViewById(R.id.getGoldCreditsText);
		totalText = (TextView)page.findViewById(R.id.getGoldTotalText);
		priceText = (TextView)page.findViewById(R.id.getGoldPriceText);
		buyButton  = (Button)page.findViewById(R.id.getGoldBuyBtn);
		rowsLayout = (RelativeLayout)page.findViewById(R.id.getGoldRowsLayout);
		bestValueLayout = (RelativeLayout)page.findViewById(R.id.getGoldRowsBestValueLayout);
		creditsText.setText(strings.translate("PAYMENTS_GOLD_CREDITS_TITLE"));
				
		secureImage = (ImageView)page.findViewById(R.id.getGoldSecureImage);
		
		// These calls use secureImage, backButton and buyButton, so they must follow the lookups
		// above.
		showAlternativePaymentsPopup2(model.getMethodId());
		handleBackNavigation2();
		handleAmazonProblem(buyButtonText != null ? buyButtonText : strings.translate("PAYMENTS_BUY_GOLD_BUTTON"));
		optionsLayout.addView(page);
	}

	/**
	 * Inflates a badge into the row's cards view and points bestValueImage at it, overwriting the
	 * one from any earlier enabled row.
	 */
	private void initGoldBestValue(PaymentViews row, int position)
	{
		int ret = ViewUtils.pickForScreenSize(R.layout.get_gold_best_value, R.layout.get_gold_best_value_wqxga);
    	
    	PaymentViews.setCardsView(row, inflater.inflate(ret, bestValueLayout, false));
    	bestValueImage = (ImageView)PaymentViews.getCardsView(row).findViewById(R.id.getGoldRowBestValueImage);
    	PaymentViews.setLogoImage(row, (ImageView)PaymentViews.getCardsView(row).findViewById(R.id.getGoldRowStarImage));
	}
	
	private void initGoldRow(PaymentViews row)
	{
		int ret = ViewUtils.pickForScreenSize(R.layout.get_gold_row, R.layout.get_gold_row_wqxga);
    	// The row's chips view is the inner main layout of the inflated row, and every other row
    	// view is looked up inside it.
    	PaymentViews.setChipsView(row, inflater.inflate(ret, rowsLayout, false).findViewById(R.id.getGoldRowMainLayout));
		
    	PaymentViews.setBalanceView(row, PaymentViews.getChipsView(row).findViewById(R.id.getGoldRowBlackStrip));
    	PaymentViews.setInfoView(row, PaymentViews.getChipsView(row).findViewById(R.id.getGoldRowGreenStrip));
    	PaymentViews.setCashRadio(row, (RadioButton)PaymentViews.getChipsView(row).findViewById(R.id.getGoldRowRadioBtn));
		PaymentViews.setPriceText(row, (TextView)PaymentViews.getChipsView(row).findViewById(R.id.getGoldRowCreditsText));
    	PaymentViews.setBonusText(row, (TextView)PaymentViews.getChipsView(row).findViewById(R.id.getGoldRowTotalText));
    	PaymentViews.setTotalText(row, (TextView)PaymentViews.getChipsView(row).findViewById(R.id.getGoldRowPriceValue));
    	PaymentViews.setSubmitButton(row, (Button)PaymentViews.getChipsView(row).findViewById(R.id.getGoldRowFreeBtn));
		PaymentViews.setFeeText(row, (TextView)PaymentViews.getChipsView(row).findViewById(R.id.getGoldOperator));
		
		// Only gold rows get a theme-specific chip icon; when the theme has none, the icon from
		// the layout is kept.
		row.iconImage = (ImageView)PaymentViews.getChipsView(row).findViewById(R.id.getGoldRowCoinIcon);
		Drawable d = BitmapResourceLoader.getDrawableForCurrentTheme(this, R.drawable.get_gold_chip);
		if (d != null)
		{
			row.iconImage.setImageDrawable(d);
		}
	}
	
	
	/***************************
	 * DIAMONDS
	 ***************************/
	private void inflateDiamondsPage(PaymentMethod model)
	{
		int ret = ViewUtils.pickForScreenSize(R.layout.get_diamonds, R.layout.get_diamonds_wqxga);

		View page = inflater.inflate(ret, optionsLayout, false);
		
		headerImage = (ImageView)page.findViewById(R.id.getDiamondsHeader);
		freeImage = (ImageView)page.findViewById(R.id.getDiamondsFreeImage);
		backButton = (Button)page.findViewById(R.id.getDiamondsBackButton);
		titleText = (TextView)page.findViewById(R.id.getDiamondsTitle);
		creditsText = (TextView)page.findViewById(R.id.getDiamondsCreditsText);
		totalText = (TextView)page.findViewById(R.id.getDiamondsTotalText);
		priceText = (TextView)page.findViewById(R.id.getDiamondsPriceText);
		buyButton  = (Button)page.findViewById(R.id.getDiamondsBuyBtn);
		rowsLayout = (RelativeLayout)page.findViewById(R.id.getDiamondsRowsLayout);
		bestValueLayout = (RelativeLayout)page.findViewById(R.id.getDiamondsRowsBestValueLayout);
		creditsText.setText(strings.translate("PAYMENTS_DIAMONDS_CREDITS_TITLE"));
				
		secureImage = (ImageView)page.findViewById(R.id.getDiamondsSecureImage);

		showAlternativePaymentsPopup2(model.getMethodId());
		handleBackNavigation2();
		handleAmazonProblem(buyButtonText != null ? buyButtonText : strings.translate("PAYMENTS_BUY_DIAMONDS_BUTTON"));
        optionsLayout.addView(page);
	}

	private void initDiamondsBestValue(PaymentViews row, int position)
	{
		int ret = ViewUtils.pickForScreenSize(R.layout.get_diamonds_best_value, R.layout.get_diamonds_best_value_wqxga);
    	
    	PaymentViews.setCardsView(row, inflater.inflate(ret, bestValueLayout, false));
    	bestValueImage = (ImageView)PaymentViews.getCardsView(row).findViewById(R.id.getDiamondsRowBestValueImage);
    	PaymentViews.setLogoImage(row, (ImageView)PaymentViews.getCardsView(row).findViewById(R.id.getDiamondsRowStarImage));
	}
	
	private void initDiamondsRow(PaymentViews row)
	{
		int ret = ViewUtils.pickForScreenSize(R.layout.get_diamonds_row, R.layout.get_diamonds_row_wqxga);
    	PaymentViews.setChipsView(row, inflater.inflate(ret, rowsLayout, false).findViewById(R.id.getDiamondsRowMainLayout));
		
    	PaymentViews.setBalanceView(row, PaymentViews.getChipsView(row).findViewById(R.id.getDiamondsRowBlackStrip));
    	PaymentViews.setInfoView(row, PaymentViews.getChipsView(row).findViewById(R.id.getDiamondsRowGreenStrip));
    	PaymentViews.setCashRadio(row, (RadioButton)PaymentViews.getChipsView(row).findViewById(R.id.getDiamondsRowRadioBtn));
        PaymentViews.setPriceText(row, (TextView)PaymentViews.getChipsView(row).findViewById(R.id.getDiamondsRowCreditsText));
        PaymentViews.setBonusText(row, (TextView)PaymentViews.getChipsView(row).findViewById(R.id.getDiamondsRowTotalText));
        PaymentViews.setTotalText(row, (TextView)PaymentViews.getChipsView(row).findViewById(R.id.getDiamondsRowPriceValue));
        PaymentViews.setSubmitButton(row, (Button)PaymentViews.getChipsView(row).findViewById(R.id.getDiamondsRowFreeBtn));
        PaymentViews.setFeeText(row, (TextView)PaymentViews.getChipsView(row).findViewById(R.id.getDiamondsOperator));
	}
	
	/**
	 * Reports a screen view for gold or diamonds; other types report nothing.
	 */
	private void handleAlternativePaymentMethod2(int type)
	{
		switch (type)
		{
		case 5:
		    AnalyticsReporter.reportScreen("Purchase Gold");
		    
			break;
		case 6:
            AnalyticsReporter.reportScreen("Purchase Diamonds");
			break;
		}
	}
	
	/********************
	 * FRAMEWORK OVERRIDES 
	 ********************/
	@Override
    protected void onSetContentView2()
    {
    	// The inflater is fetched here, so this must run before any page or row is inflated.
    	setContentView(R.layout.payments_main_layout);
    	inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void startScreen()
    {
    	// The base screen starts first, then the views are looked up; the grid computes its sizes
    	// before it is ever populated.
    	super.startScreen();
    	strings = TelletiaPokerApplication.applyScreenSize().initPopups();
        mainLayout = findViewById(R.id.paymentsMainLayout);
        methodsGrid = (MyPaymentMethodGridView)mainLayout.findViewById(R.id.paymentsMethodsGridView);
        methodsGrid.computeSizes();
        optionsLayout = (LinearLayout)mainLayout.findViewById(R.id.paymentsOptionsLayout);
    }
    
    
    @Override
    public void closeActivity()
    {
    	// Closes only when the controller shows no popup for the exit event; if a popup appears,
    	// closing is left to it.
    	if (!((GamePopupController)screenController).showPopupForEvent(ScreenTiming.EXIT))
    	{
            super.closeActivity();
    	}
    }
    
    @Override
	public void release()
	{
		// Hides the activity unless already disposed, recycles the grid's bitmaps, then lets the
		// base release run last.
		if (!disposed)
		{
			setVisible(false);
		}
		
		if (methodsGrid != null)
		{
			methodsGrid.recycleBitmaps();
		}
		
		super.release();
	}
	

	@Override
	public void onSetPaymentMethodsLayout2(List<PaymentMethod> methods) 
	{
		// offers is refilled before populate so the grid is built from the new list.
		offers.clear();
		offers.addAll(methods);
		methodsGrid.populate();

		mainLayout.setBackgroundColor(Color.BLACK);
		methodsGrid.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the hidden layout's space.
		optionsLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSetPaymentOptionsLayout2(int method, PaymentMethod selectedModel, List<PaymentOption> options) 
	{
		// purchaseType is set first because initRow, initBestValueRow and the analytics methods
		// all read it.
		this.purchaseType = method;
		handleAlternativePaymentMethod2(method);
        // Clears the previous page so pages do not stack when a method is chosen again.
        optionsLayout.removeAllViews();

        // Both values must be set before the page is inflated: the inflater reads buyButtonText
        // and bindOfferRow reads subtitle.
        subtitle = selectedModel.getGraphics().getSubtitle();
        buyButtonText = selectedModel.getTag();
        
        switch (method)
        {
        case 5:
        	inflateGoldPage(selectedModel);
        	break;
        case 6:
        	inflateDiamondsPage(selectedModel);
        	break;
        }
        
        // The loop index becomes the row position, which sets its vertical offset.
        for (int i = 0; i < options.size(); i++)
        {
    		addOfferRow(new PaymentViews(this, null), options.get(i), i);
        }

		// Set after inflation because titleText now points at the new page's title.
		titleText.setText(selectedModel.getName());
		
		// Runs after the rows so that bestValueImage from any enabled row is already assigned.
		applyPackageImages(method, selectedModel);
		
		optionsLayout.setVisibility(View.VISIBLE);
		methodsGrid.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Labels the buy button and attaches the confirm listener; called once per page inflation.
	 */
	private void handleAmazonProblem(String buyButtonText)
	{
		buyButton.setText(buyButtonText); 
		PaymentConfirmClickListener listener = new PaymentConfirmClickListener(this, null);
		
        buyButton.setOnClickListener(listener);
	}
    
    private void handleBackNavigation2() 
    {
    	backButton.setOnClickListener(new PaymentBackClickListener(this));
	}

	/**
	 * Order matters: initRow creates the row views that initBilling's neighbours and bindOfferRow
	 * fill, and bindOfferRow installs the click listener used below.
	 */
	private void addOfferRow(PaymentViews row, PaymentOption paymentModel, int position)
    {
        initRow(row);
        initBilling();
        bindOfferRow(row, paymentModel, position);
        
        // Dimensions from the gold resources are used for both purchase types.
        rowBgHeight = (int)getResources().getDimension(R.dimen.get_gold_row_layout_bg_height);
        int headerHeight = (int)getResources().getDimension(R.dimen.get_gold_box_header_height);
        int rowSpace = (int)getResources().getDimension(R.dimen.get_gold_row_space);
        ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams)PaymentViews.getChipsView(row).getLayoutParams();
        // Rows stack below the header: with header 100, row 80 and space 10, position 2 gets 100 +
        // 160 + 20 = 280.
        params3.topMargin = headerHeight + rowBgHeight*position + rowSpace*position;
        
        if (paymentModel.isEnabled())
        {
        	initBestValueRow(row, position);
        	// center the taller best-value badge on the row
        	int diff = (PaymentViews.getLogoImage(row).getDrawable().getIntrinsicHeight() - rowBgHeight) / 2;
        	ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams)PaymentViews.getCardsView(row).getLayoutParams();
            // With a 120-high badge on an 80-high row, diff is 20, so the badge at position 2
            // starts at 260 and overhangs the row by 20 above and below.
            params2.topMargin = headerHeight + rowBgHeight*position + rowSpace*position - diff;
             
            {
            	// Fires the row's select listener as if tapped; with several enabled options, the
            	// last one's click runs last.
            	PaymentViews.getChipsView(row).performClick();
            } 
            
            PaymentViews.getCardsView(row).setVisibility(View.VISIBLE);
            // Badges go in the separate overlay layout, while every row, enabled or not, goes in
            // rowsLayout.
            bestValueLayout.addView(PaymentViews.getCardsView(row));
        }
        
        rowsLayout.addView(PaymentViews.getChipsView(row));
    }

    /**
     * Fetches the strings again and sets the page's total and price titles; it runs once per row
     * with the same text.
     */
    private void initBilling() 
    {
    	GameAssetLoader strings = TelletiaPokerApplication.applyScreenSize().initPopups();
    	totalText.setText(strings.translate("PAYMENTS_TOTAL_TITLE"));
        priceText.setText(strings.translate("PAYMENTS_PRICE_TITLE"));
    	
    }

    
    private void showAlternativePaymentsPopup2(int methodId)
    {
    	// Method id 4 gets its own secure-payments image and every other id the general one.
    	switch (methodId)
		{
		case 4:
			secureImage.setImageResource(R.drawable.get_gold_secure_payments);
			break;
		default:
			secureImage.setImageResource(R.drawable.get_gold_secure_payments_all);
			break;
		}
    }
	
	/********************
	 * LAYOUT MANIPULATION
	 ********************/
	private void initBestValueRow(PaymentViews row, int position) 
	{
		switch (purchaseType)
		{
		case 5:
			initGoldBestValue(row, position);
			break;
		case 6:
			initDiamondsBestValue(row, position);
			break;
		}
	}
	
	private void initRow(PaymentViews row) 
	{
		switch (purchaseType)
		{
		case 5:
			initGoldRow(row);
			break;
		case 6:
			initDiamondsRow(row);
			break;
		}
	}
	
	/**
	 * Stores the option on the row so the analytics methods can read its title later.
	 */
	private void bindOfferRow(PaymentViews row, PaymentOption model, int position) 
	{
		row.paymentModel = model;
		
		PaymentViews.getPriceText(row).setText(model.getTitle());
        PaymentViews.getSubmitButton(row).setText(model.getDescription());
        // With an empty description the submit button and fee text are hidden but keep their
        // space.
        if (TextUtils.isEmpty(model.getDescription()))
        {
        	PaymentViews.getSubmitButton(row).setVisibility(View.INVISIBLE);
         	PaymentViews.getFeeText(row).setVisibility(View.INVISIBLE);
        }
        else
        {
        	PaymentViews.getSubmitButton(row).setVisibility(View.VISIBLE);
         	PaymentViews.getFeeText(row).setVisibility(View.VISIBLE);
        }
        PaymentViews.getBonusText(row).setText(model.getSubtitle());
        PaymentViews.getTotalText(row).setText(model.getDisplayText());
        // Without a method subtitle the fee text keeps its layout text.
        if (subtitle != null && subtitle.length() > 0)
        {
        	PaymentViews.getFeeText(row).setText(subtitle);
        }
        
        PaymentViews.getChipsView(row).setOnClickListener(new PaymentMethodSelectListener(this, row));
        // Every row's info strip is hidden.
        PaymentViews.getInfoView(row).setVisibility(View.INVISIBLE);
	}

	/**
	 * Applies background, header, free and best-value images, then the title style.
	 */
	private void applyPackageImages(int methodId, PaymentMethod model)
	{
		applyBackground(methodId, model);
		loadPackageImage(headerImage, model.getGraphics().getHeaderUrl(), methodId, 
				R.drawable.get_gold_header, R.drawable.get_diamonds_header);
		
		loadPackageImage(freeImage, model.getGraphics().getFreeImageUrl(), methodId, 
				R.drawable.get_gold_free, R.drawable.get_diamonds_free);
		
		if (bestValueImage != null)
		{
			loadPackageImage(bestValueImage, model.getGraphics().getBestValueUrl(), methodId, 
					R.drawable.get_gold_best_value, R.drawable.get_diamonds_best_value);
		}
		
		applyPrice(methodId, model);
	}
	
	/**
	 * Uses the remote image when it loads, sized to its pixels; otherwise a bundled default picked
	 * by method type.
	 */
	private void loadPackageImage(
		ImageView image, 
		String url, 
		int methodId, 
		int goldId, 
		int diamondsId)
	{
		Bitmap bmp = storeStampText(url);
		if (bmp != null)
		{
			screenController.getCachedBitmap(bmp.toString(), bmp);
			image.setImageBitmap(bmp);
			
			ScreenResolution res = BaseApplication.getInstance().getScreen().getScreenRes();
			switch (res)
			{
			case WQXGA:
				// On WQXGA the size is scaled by 4/3, so a 300×90 image is laid out at 400×120.
				image.getLayoutParams().width = (int)(bmp.getWidth() * 1.3333334f);
				image.getLayoutParams().height = (int)(bmp.getHeight() * 1.3333334f);
				break;
			default:
				image.getLayoutParams().width = bmp.getWidth();
				image.getLayoutParams().height = bmp.getHeight();
				break;
			}
		}
		else // load default
		{
			Drawable img = null;
			switch (methodId)
			{
			case 5:
				// Only the gold header tries a theme-specific drawable; other gold images and all
				// diamonds images come straight from resources.
				if (goldId == R.drawable.get_gold_header)
				{
					img = BitmapResourceLoader.getDrawableForCurrentTheme(this, goldId);
				}
				if (img == null)
				{
				    img = getResources().getDrawable(goldId);
				}
				break;
			case 6:
				img = getResources().getDrawable(diamondsId);
				break;
			}
			
			// For a method type other than 5 or 6, img stays null and the image is cleared.
			image.setImageDrawable(img);
		}
	}
	
	/**
	 * Background order: remote image, then the method's color string, then dark gray when no color
	 * is given.
	 */
	private void applyBackground(int methodId, PaymentMethod model)
	{
		Bitmap bmp = storeStampText(model.getGraphics().getBackgroundUrl());
		if (bmp != null)
		{
			screenController.getCachedBitmap(bmp.toString(), bmp);
			optionsLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
		}
		else // load default
		{
			String colorString = model.getGraphics().getBackgroundColor();
			if (colorString != null && colorString.length() > 0)
			{
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
				optionsLayout.setBackgroundColor(Color.parseColor(colorString));
			}
			else
			{
				optionsLayout.setBackgroundColor(Color.DKGRAY);
			}
			
		}
	}
	
	/**
	 * Styles the title with the color and size from the method's graphics.
	 */
	private void applyPrice(int methodId, PaymentMethod model)
	{
		String color = model.getGraphics().getTitleColor(); 
    	String size = model.getGraphics().getTitleSize();
    	FontStyle style = new FontStyle(color, size, false, false);
    	ViewUtils.applyTextStyle(titleText, style);
	}

	/**
	 * Fetches the image synchronously through ImageQueue without saving it. RGB_565 is set
	 * as the preferred config only around reading the result, then reset. A null url returns null,
	 * and the callers then fall back to default art.
	 */
	private Bitmap storeStampText(String url)
	{
		Bitmap bmp = null;
		
		if (url != null)
		{
			ImageRequest req = new ImageRequest(url, null, SaveMode.DONT_SAVE, BitmapLoader.class);
			ImageQueue command = new ImageQueue();
			command.execute(null, -1, req);
			BaseApplication.getInstance().getScreen().setPreferredConfig(Bitmap.Config.RGB_565);
			// The result is looked up by the same url the request was built with.
			bmp = (Bitmap)command.getResult(url).result.data;
			BaseApplication.getInstance().getScreen().resetPreferredConfig();
		}
		
		return bmp;
	}
	
	
	/**
	 * Dispatch events are ignored.
	 */
	@Override
	public void onDispatchEvent(DispatchEvent event) 
	{
	}

	
    
    @Override
    public void onNoMethodsAvailable()
    {
    	// Shows a translated no-payments popup whose single OK button runs a BackPressHandler for
    	// this activity.
    	BaseDataStore ds = BaseApplication.getInstance().getUserSession();
    	
    	ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();
    	popup.setTexts(
    		null, 
    		ds.translate("NO_PAYMENTS_TITLE"),
    		ds.translate("NO_PAYMENTS_TEXT"));
    	popup.setButtonArray(new ButtonInfo[]{
    		new ButtonInfo(new BackPressHandler(this), ds.translate("BUTTON_OK"))   
        });
        
    	popup.setVisibleAndCloseable(false);
    	showPopupDialog(popup);
    }
    
    /**
     * Reports the selected row's title as a gold or diamonds purchase depending on purchaseType.
     */
    private void switchToMethodsLayout2()
    {
    	String pmName = selectedRow.paymentModel.getTitle();
    	
    	switch (purchaseType)
    	{
    	case 5:
            AnalyticsTracker.trackGoldPurchase(pmName);
    		break;
    	case 6:
            AnalyticsTracker.trackDiamondPurchase(pmName);
    		break;
    	}
    }
    
    /**
     * Reports the given row's title as a gold or diamonds price choice.
     */
    private void sendRowPurchase(PaymentViews row)
    {
    	String pmName = row.paymentModel.getTitle();

    	switch (purchaseType)
    	{
    	case 5:
            AnalyticsTracker.trackGoldPriceChoice(pmName);
    		break;
    	case 6:
            AnalyticsTracker.trackDiamondPriceChoice(pmName);
    		break;
    	}
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
    	// Hands the key code to ViewUtils.ignoreActivity, then returns the base result.
    	ViewUtils.ignoreActivity(keyCode, this);
        return super.onKeyLongPress(keyCode, event);
    }
    
    
    

}
