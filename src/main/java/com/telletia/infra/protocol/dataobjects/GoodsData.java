/*
 * Reads one good from keys under its prefix. The id, name, price, currency and big image url are
 * read as required, and the small image url with the flag false. All six go to the debug dump
 * after the base header.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * One virtual good of a category: id, name, price in a currency (5 gold, 6 diamonds) and its pictures.
 */
public class GoodsData extends DataObject
{
	public int id;
	public String name;
	public int price;
	public int currency;
	public String smallImageUrl;
	public String bigImageUrl;

	/**
	 * Each key is the prefix plus the field's name, e.g. prefix "Cat0.Goods1." gives
	 * "Cat0.Goods1.Price" and "Cat0.Goods1.Currency".
	 */
	public GoodsData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		id = st.getKeyInt(pref + "Id", true);
		name = st.getKeyString(pref + "Name", true);
		price = st.getKeyInt(pref + "Price", true);
		currency = st.getKeyInt(pref + "Currency", true);
		smallImageUrl = st.getKeyString(pref + "SmallImageUrl", false);
		bigImageUrl = st.getKeyString(pref + "BigImageUrl", true);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("id = " + id);
		sb.append("\n");
		sb.append("name = " + name);
		sb.append("\n");
		sb.append("price = " + price);
		sb.append("\n");
		sb.append("currency = " + currency);
		sb.append("\n");
		sb.append("smallImageUrl = " + smallImageUrl);
		sb.append("\n");
		sb.append("bigImageUrl = " + bigImageUrl);
		sb.append("\n");
	}
}
