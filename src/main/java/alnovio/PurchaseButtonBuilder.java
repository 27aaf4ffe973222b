/*
 * Fluent builder that collects a context, two drawables, sale data and an amount for a
 * PurchaseButton. build passes the builder itself to the PurchaseButton constructor, which reads
 * the values back through the static getters. Setters may be called in any order before build; any
 * field left unset stays null, or 0 for the amount.
 */
package alnovio;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.telletia.holdem.components.customViews.PurchaseButton;
import com.telletia.holdem.protocol.dataobjects.SaleData;

public class PurchaseButtonBuilder
{

	private Context		context;
	private Drawable	primaryDrawable;
	private Drawable	secondaryDrawable;
	private SaleData	sale;
	private int			amount;

	public PurchaseButtonBuilder()
	{
	}

	public PurchaseButtonBuilder setContext(Context context)
	{
		this.context = context;
		return this;
	}

	public PurchaseButtonBuilder setPrimaryDrawable(Drawable primaryColor)
	{
		this.primaryDrawable = primaryColor;
		return this;
	}

	public PurchaseButtonBuilder setSecondaryDrawable(Drawable secondaryColor)
	{
		this.secondaryDrawable = secondaryColor;
		return this;
	}

	public PurchaseButtonBuilder setSale(SaleData sale)
	{
		this.sale = sale;
		return this;
	}

	public PurchaseButtonBuilder setAmount(int amount)
	{
		this.amount = amount;
		return this;
	}

	/**
	 * Each call creates a new button from the builder's current state, so the same builder can be
	 * reused.
	 */
	public PurchaseButton build()
	{
		return new PurchaseButton(this);
	}

	/**
	 * The static accessors take the builder as an argument and return the stored field exactly as
	 * it was set, including null when it was never set.
	 */
	public static Context getContext(PurchaseButtonBuilder builder)
	{
		return builder.context;
	}

	public static Drawable getPrimaryDrawable(PurchaseButtonBuilder builder)
	{
		return builder.primaryDrawable;
	}

	public static Drawable getSecondaryDrawable(PurchaseButtonBuilder builder)
	{
		return builder.secondaryDrawable;
	}

	public static int getAmount(PurchaseButtonBuilder builder)
	{
		return builder.amount;
	}

	public static SaleData getSale(PurchaseButtonBuilder builder)
	{
		return builder.sale;
	}

}
