/*
 * Read-only payment option offered under a payment method, compared by optionId.
 */
package alnovio;

import com.telletia.infra.protocol.dataobjects.BundleAssetData;

public class PaymentOption 
{
	private int optionId;
	private String title;
	private String subtitle;
	private float price;
	private String description;
	private boolean enabled;
	private String legacyDescription;
	private String extraText;
	private String iconUrl;
	private BundleAssetData[] bundleAssets;
	private String displayText;

	/**
	 * Arguments are stored in the order given. PaymentMethodsStore passes the option's productId
	 * as iconUrl and its description as subtitle.
	 */
	public PaymentOption( int optionId, String title, float price, String description, String displayText, boolean active, String legacyDescription, String extraText, String subtitle, String iconUrl, BundleAssetData[] assetData)
	{
		this.optionId = optionId;
		this.title = title;
		this.price = price;
		this.description = description;
		this.enabled = active;
		this.legacyDescription = legacyDescription;
		this.extraText = extraText;
		this.subtitle = subtitle;
		this.iconUrl = iconUrl;
		this.bundleAssets = assetData;
		this.displayText = displayText;
	}
	
	public int getOptionId()
	{
	    return optionId;
	}

	public float getPrice()
	{
		return price;
	}
	
	public String getIconUrl()
	{
		return iconUrl;
	}
	
	public String getSubtitle()
	{
		return subtitle;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	@Deprecated
	public String getLegacyDescription()
	{
		return legacyDescription;
	}
	
	public String getDisplayText()
	{
		// Without an explicit displayText, the legacy description and the price are joined:
		// legacyDescription "$" with price 4.99 gives "$4.99", and a null legacyDescription gives
		// "null4.99".
		return displayText == null ? getLegacyDescription() + getPrice() : displayText;
	}
	
	public boolean isEnabled() 
	{
		return enabled;
	}
	
	@Override
	public boolean equals(Object o) 
	{
		boolean isEquals = false;
		
		if (o != null)
		{
			PaymentOption other = (PaymentOption )o;
			
			// Only optionId decides equality, and a null argument is never equal.
			isEquals = other.optionId == optionId;
		}
		
		return isEquals;
	}
}
