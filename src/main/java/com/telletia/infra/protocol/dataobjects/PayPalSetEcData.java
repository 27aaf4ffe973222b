/*
 * Parses a PayPal setup reply whose token, uri, success URL and cancel URL are each read from the
 * prefix plus a fixed key name. Each construction also copies the token into a static slot, which
 * getSavedToken hands out once and then clears.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

public class PayPalSetEcData extends DataObject
{
	public static final String KEY_METHOD_CODE = "MethodCode";
	public static final String KEY_TOKEN = "Token";
	public static final String KEY_AMOUNT = "Amount";
	public static final String KEY_CUSTOM = "Custom";
	public static final String KEY_DESCRIPTION = "Description";
	
	/**
	 * Shared by all instances: each newly constructed object overwrites it, and getSavedToken
	 * resets it to null.
	 */
	private static String savedToken;
	
	public String token;
	public String uri;
	public String successUrl;
	public String cancelUrl;
	
	public PayPalSetEcData(StringProtocol protocol, String prefix, EnumWrapperGen enumWrapper) throws Exception
	{
		super(protocol, prefix, enumWrapper);
		
		String key = null;
		
		key = prefix + KEY_TOKEN;
		token = protocol.getKeyString(key, true);
		
		key = prefix + "Uri";
		uri = protocol.getKeyString(key, true);
		
		key = prefix + "SuccessUrl";
		successUrl = protocol.getKeyString(key, true);
		
		key = prefix + "CancelUrl";
		cancelUrl = protocol.getKeyString(key, true);
		
		savedToken = token;
	}
	
	@Override
	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		
		sb.append("token = " + token);
		sb.append("\n");
		sb.append("uri = " + uri);
		sb.append("\n");
		sb.append("successUrl = " + successUrl);
		sb.append("\n");
		sb.append("cancelUrl = " + cancelUrl);
		sb.append("\n");
		sb.append("----\n");
	}

	/**
	 * Hands the token out once: after one construction, the first call returns the token and a
	 * second call returns null until another object is built.
	 */
	public static String getSavedToken()
	{
		String retVal = null;
		
		if (savedToken != null)
		{
			retVal = savedToken;
			savedToken = null;
		}
		
		return retVal;
	}
}
