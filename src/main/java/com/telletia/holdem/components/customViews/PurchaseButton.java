/*
 * FrameLayout purchase tile that inflates purchase_qube and sizes it from dimension resources
 * scaled by screen width over 1280. An amount of exactly 1 selects the big layout, which changes
 * the tile size, text sizes and label positions. initViews runs a fixed sequence: compute state
 * and sizes, size the parent and image, find the labels, fill them from SaleData, apply fonts,
 * then post PurchaseButtonLayoutTask to place labels once real sizes exist. Static accessors take
 * the instance explicitly and expose private fields and layoutMainAmount. Clicks are forwarded to
 * the inner ImageButton, whose drawable switches between pressed and normal images.
 */
package com.telletia.holdem.components.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.protocol.dataobjects.SaleData;
import com.telletia.liveholdempro.R;

import alnovio.NumberUtils;
import alnovio.PurchaseButtonLayoutTask;
import alnovio.OldAmountLayoutTask;
import alnovio.PurchaseButtonBuilder;

public class PurchaseButton extends FrameLayout
{
	/**
	 * Tile size in pixels: a dimension resource multiplied by scale and truncated.
	 */
	private int qubeWidth;
	private int qubeHeight;
	
	private TextView mainAmountView;
	private TextView oldAmountView;
	private TextView buyAmountView;
	
	/**
	 * Screen width divided by 1280; a 1920 px wide screen gives 1.5.
	 */
	private float scale;
	
	/**
	 * Set only by the builder constructor; the XML constructors leave both null when
	 * buildStateDrawable runs.
	 */
	private Drawable normalDrawable;
	private Drawable pressedDrawable;
	
	private ImageButton qubeButton;
	
	private SaleData saleData;

	private boolean isBig = false;
	
	/**
	 * Only the builder constructor sets this; XML inflation leaves 0, so isBig is false.
	 */
	private int amount;
	
	private Typeface amountTypeface;
	private Typeface priceTypeface;
	
	public static void relayoutAmounts(PurchaseButton purchaseButtonView)
	{
		purchaseButtonView.layoutMainAmount();
	}
	

	public static int getQubeWidth(PurchaseButton purchaseButtonView)
	{
		
		return purchaseButtonView.qubeWidth;
	}

	public static TextView getMainAmountView(PurchaseButton purchaseButtonView)
	{
		
		return purchaseButtonView.mainAmountView;
	}

	public static TextView getOldAmountView(PurchaseButton purchaseButtonView)
	{
		
		return purchaseButtonView.oldAmountView;
	}

	public static int getQubeHeight(PurchaseButton purchaseButtonView)
	{
		return purchaseButtonView.qubeHeight;
	}

	public PurchaseButton(
			Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public PurchaseButton(
			Context context,
			AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}
	
	public PurchaseButton(PurchaseButtonBuilder purchaseButtonBuilder)
	{
		// Fields are assigned before initViews because initState reads amount and
		// buildStateDrawable reads the drawables.
		super(PurchaseButtonBuilder.getContext(purchaseButtonBuilder));
		normalDrawable = PurchaseButtonBuilder.getPrimaryDrawable(purchaseButtonBuilder);
		pressedDrawable = PurchaseButtonBuilder.getSecondaryDrawable(purchaseButtonBuilder);
		this.amount = PurchaseButtonBuilder.getAmount(purchaseButtonBuilder);
		this.saleData = PurchaseButtonBuilder.getSale(purchaseButtonBuilder);
		this.initViews();
	}
	
	private void initViews()
	{
		// Inflating with this as root attaches the layout's views directly under this FrameLayout.
		View.inflate(getContext(), R.layout.purchase_qube, this);

		// Order matters: sizes must exist before sizing the parent and image, and findAmountViews
		// must run before binding and styling, which use the label views.
		initState();
		sizeQubeParent();
		initQubeImage();
		findAmountViews();
		bindSaleData();
		applyTypography();
		postLayoutAdjust();
		invalidate();
	}

	private float getScale()
	{
		float scale = getContext().getResources().getDisplayMetrics().widthPixels / 1280.0f;
		return scale;
	}

	private void initState()
	{
		isBig = amount == 1;
		scale = getScale();
		computeQubeSize();
		
		amountTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/impact.ttf");
		priceTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ImperialStd-Bold.ttf");
	}

	private void computeQubeSize()
	{
		int qubeWidthRes = isBig ? R.dimen.bigQubeWidth : R.dimen.smallQubeWidth;
		int qubeHeightRes = isBig ? R.dimen.bigQubeHeight : R.dimen.smallQubeHeight;

		// Example: a 300 px dimension at scale 0.625 gives 187.5, truncated to 187.
		qubeWidth = (int) (getContext().getResources().getDimension(qubeWidthRes) * scale);
		qubeHeight = (int) (getContext().getResources().getDimension(qubeHeightRes) * scale);
	}

	private void sizeQubeParent()
	{
		RelativeLayout thisQube = (RelativeLayout) this.findViewById(R.id.qubeParent);
		// Cast to FrameLayout.LayoutParams because qubeParent sits directly inside this
		// FrameLayout.
		LayoutParams qubeParentParams = (LayoutParams) thisQube.getLayoutParams();
		qubeParentParams.height = qubeHeight;
		qubeParentParams.width = qubeWidth;
		thisQube.setLayoutParams(qubeParentParams);
	}

	private void findAmountViews()
	{
		this.mainAmountView = (TextView) this.findViewById(R.id.mainAMount);
		this.oldAmountView = (TextView) this.findViewById(R.id.oldAmount);
		this.buyAmountView = (TextView) this.findViewById(R.id.buyAmount);
	}

	private void bindSaleData()
	{
		if (saleData == null)
		{
			mainAmountView.setText("");
			oldAmountView.setText("");
			buyAmountView.setText("");
		}
		else
		{
			mainAmountView.setText(NumberUtils.formatWithCommas(saleData.creditsAmount));
			// The old-amount label is filled only when there is a discount and left empty
			// otherwise.
			oldAmountView.setText(hasDiscount() ? saleData.text2 : "");
			// The currency symbol, then the price, e.g. "$4.99".
			buyAmountView.setText(saleData.currencySymbol + saleData.amount);
		}
	}

	private void postLayoutAdjust()
	{
		
		// Posted so the task runs after a layout pass, when label widths and heights are known.
		this.post(new PurchaseButtonLayoutTask(this));
	}

	public void layoutBuyAmount()
	{
		// Label centre as a fraction of the tile; a small 200x100 tile centres at (140, 74.2), so
		// a 40x20 label gets margins 120 and 64.
		float buyAmountCenterX = isBig ? 0.717f : 0.7f;

		float buyAmountCenterY = isBig ? 0.813f : 0.742f;

		float buyAmountX = buyAmountCenterX * qubeWidth;

		float buyAmountY = buyAmountCenterY * qubeHeight;

		RelativeLayout.LayoutParams buyAmountParams = (RelativeLayout.LayoutParams) buyAmountView.getLayoutParams();
		buyAmountParams.leftMargin = (int) (buyAmountX - buyAmountView.getWidth() * 0.5f);
		buyAmountParams.topMargin = (int) (buyAmountY - buyAmountView.getHeight() * 0.5f);
		buyAmountView.setLayoutParams(buyAmountParams);
	}

	private void layoutMainAmount()
	{
		RelativeLayout.LayoutParams mainAmountParams = (RelativeLayout.LayoutParams) mainAmountView.getLayoutParams();
		mainAmountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainAmountParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// End margin is 8% of tile height; bottom margin is 60% with a discount, 50% without; a
		// 100 px tile gives 8 and 60 or 50.
		int endMargin = (int) (0.08f * qubeHeight);
		int bottomMargin = (int) ((hasDiscount() ? 0.6f : 0.5f) * qubeHeight);
		mainAmountParams.setMargins(0, 0, endMargin, bottomMargin);

		mainAmountView.setLayoutParams(mainAmountParams);

		postOldAmountLayout(endMargin, bottomMargin);
	}

	private void postOldAmountLayout(
			int endMargin,
			int bottomMargin)
	{
		// Posted to the main label so it runs after that label is laid out with its new margins.
		mainAmountView.post(new OldAmountLayoutTask(this, endMargin));
	}

	public boolean hasDiscount()
	{
		// A discount exists when the shown credits differ from the base credits; without sale data
		// there is none.
		return (saleData != null && saleData.creditsAmount != saleData.credits);
	}

	private void applyTypography()
	{
		styleMainAmount();
		styleOldAmount();
		styleBuyAmount();
	}

	private void styleBuyAmount()
	{
		buyAmountView.setTypeface(priceTypeface, mainAmountView.getTypeface().getStyle());
		buyAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.PriceAmountTextSize));
	}

	private void styleOldAmount()
	{
		if (hasDiscount())
		{
			oldAmountView.setTypeface(amountTypeface, oldAmountView.getTypeface().getStyle());
			float textSize = getContext().getResources().getDimension(R.dimen.MainAmountSideTextSize);
			if (!isBig)
			{
				// Small tiles draw the old amount at 60% of the side text size.
				textSize *= 0.6f;
			}
			oldAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		}
	}

	private void styleMainAmount()
	{
		mainAmountView.setTypeface(amountTypeface, mainAmountView.getTypeface().getStyle());
		if (isBig)
		{
			mainAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.MainAmountCenterTextSize));
		}
		else
		{
			mainAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.MainAmountSideTextSize));
		}
	}

	private void initQubeImage()
	{
		this.qubeButton = (ImageButton) findViewById(R.id.qubeImage);
		StateListDrawable qubeDrawable = buildStateDrawable();
		qubeButton.setImageDrawable(qubeDrawable);
		ViewGroup.LayoutParams qubeButtonParams = qubeButton.getLayoutParams();
		qubeButtonParams.height = qubeHeight;
		qubeButtonParams.width = qubeWidth;
		qubeButton.setLayoutParams(qubeButtonParams);

	}

	@Override
	public void setOnClickListener(OnClickListener l)
	{
		// Listeners go to the inner image button, so its pressed state drives the drawable; this
		// requires initViews to have set qubeButton.
		qubeButton.setOnClickListener(l);
	}

	private StateListDrawable buildStateDrawable()
	{
		StateListDrawable stateListDrawable = new StateListDrawable();
		// StateListDrawable uses the first matching entry in insertion order, so pressed is
		// checked before selected and enabled.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, this.pressedDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, this.normalDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, this.normalDrawable);
		return stateListDrawable;
	}
}
