/*
 * Parses a sale offer from a protocol message. The base payment option fields are read first, then
 * the extra fields under keys built from a shared prefix. fromButton finds the sale attached to a
 * popup's first button.
 */
package com.telletia.holdem.protocol.dataobjects;

import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

import alnovio.PopupData;
import alnovio.ProtocolParseException;
import alnovio.ProtocolMessage;
import alnovio.PurchaseOffer;

public class SaleData extends PaymentOptionData {
	public String			previousAmount;
	public String			saveAmount;
	public String			saveAmountPercentage;
	public String			text2;
	public boolean			formatAmount;

	public SaleData(ProtocolMessage msg, String varPrefix) throws ProtocolParseException {
		super(msg, varPrefix, null);
		
		// Each key is the prefix plus a fixed suffix, so a prefix of "Sale" gives
		// "SalePreviousAmount".
		previousAmount = msg.getString(varPrefix + "PreviousAmount", false);
		saveAmount = msg.getString(varPrefix + "SaveAmount", false);
		saveAmountPercentage = msg.getString(varPrefix + "SaveAmountPercentage", false);
		text2 = msg.getString(varPrefix + "Text", false);
		formatAmount = msg.getBoolean(varPrefix + "FormatAmount", false, true);
	}

	@Override
	public void appendTo(StringBuffer b) {
		super.appendTo(b);
		b.append("previousAmount = " + previousAmount).append("\n");
		b.append("SaveAmount = " + saveAmount).append("\n");
		b.append("saveAmountPercentage = " + saveAmountPercentage).append("\n");
		b.append("formatAmount = " + formatAmount).append("\n");
		b.append("----\n");
	}
	
	public static SaleData fromButton(PopupData popup, boolean mustExist) throws ProtocolParseException {
		SaleData sale = null;
		// The first button is cast to PurchaseOffer, so a first button of another type throws
		// ClassCastException. With mustExist false, a null popup or null first button returns null
		// instead of throwing.
		if ((popup != null) && (popup.getFirstButton() != null)) {
			sale = ((PurchaseOffer)popup.getFirstButton()).sale;
		}
		if (mustExist && (sale == null)) {
			throw new ProtocolParseException("Sale Data was NOT parsed - Missing in the Positive button (Button[0])");
		}
		return sale;
	}
}
