package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

/**
 * Class that represents a virtual currency
 *
 */
public class VirtualCurrency {

	@SerializedName("Id")
	private String id;
	@SerializedName("ExternalCurrencyId")
	private String currencyId;
	@SerializedName("DisplayName")
	private String displayName;
	@SerializedName("DevicePayoutAmount")
	private String amount; // Field amount represents the point payout.
	@SerializedName("IsDefault")
	private Boolean isDefault;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the currencyId
	 */
	public String getCurrencyId() {
		return currencyId;
	}

	/**
	 * @param currencyId the currencyId to set
	 */
	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the isDefault
	 */
	public boolean getIsDefault() {
		return Boolean.TRUE.equals(this.isDefault);
	}

	/**
	 * @param isDefault the isDefault to set
	 */
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Equal only when all five fields match through the null-safe compare. Two instances with
	 * every field null are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean retVal = false;
		
		if (obj != null && obj instanceof VirtualCurrency) {
			VirtualCurrency data = (VirtualCurrency) obj;
			
			if (compare(this.id, data.id) &&
				compare(this.currencyId, data.currencyId) &&
				compare(this.displayName, data.displayName) &&
				compare(this.amount, data.amount) &&
				compare(this.isDefault, data.isDefault)) {
				
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	@Override
	public int hashCode() {
		int result = 17;
		for (Object field : new Object[] { id, currencyId, displayName, amount, isDefault }) {
			result = 31 * result + (field == null ? 0 : field.hashCode());
		}
		return result;
	}
	
	/**
	 * perform correct null checking and compare two objects
	 * @param obj1 - first object to be compared
	 * @param obj2 - second object to be compared
	 * @return true if the two objects are equal or are both null
	 */
	private boolean compare(Object obj1, Object obj2) {
		boolean retVal;
		
		if (obj1 == null) {
			retVal = obj2 == null;
		} else {
			retVal = obj1.equals(obj2);
		}
		
		return retVal;
	}
}
