package com.telletia.infra.protocol.dataobjects;

import alnovio.ProtocolMessage;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

import java.util.Vector;

/**
 * A payment method of the old stack's PaymentMethods list: its title, the base url of its payment
 * page and its options (the current version's store keeps its methods in PaymentMethodData).
 */
public class PaymentMethodGenData extends DataObject
{
	public int code;
	public String title;
	public String baseUrl;
	public String recipient;
	public String custom;
	public PaymentOptionData[] options;
	/** Filled by the payment screens from options. */
	public Vector<PaymentOptionData> optionsVec;

	public PaymentMethodGenData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		code = st.getKeyInt(pref + "Code", true);
		title = st.getKeyString(pref + "Title", false);
		baseUrl = st.getKeyString(pref + "BaseUrl", false);
		recipient = st.getKeyString(pref + "Recipient", false);
		custom = st.getKeyString(pref + "Custom", false);
		// Each option is read as the current version reads a payment option.
		ProtocolMessage msg = new ProtocolMessage();
		msg.putAll(st);
		options = new PaymentOptionData[st.getKeyInt(pref + "Options.~Count", true)];
		for (int i = 0; i < options.length; i++)
			options[i] = new PaymentOptionData(msg, pref + "Options" + i + ".", null);
	}
}
