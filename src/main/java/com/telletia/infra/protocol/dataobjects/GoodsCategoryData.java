/*
 * Reads a category title and its goods. The array length comes from the required Goods.~Count key,
 * and then GoodsData reads each item under an indexed prefix.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * A titled category of virtual goods, its goods under "Goods0.", "Goods1." and so on.
 */
public class GoodsCategoryData extends DataObject
{
	public String title;
	public GoodsData[] goods;

	public GoodsCategoryData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		title = st.getKeyString(pref + "Title", true);
		goods = new GoodsData[st.getKeyInt(pref + "Goods.~Count", true)];
		for (int i = 0; i < goods.length; i++)
		{
			// With prefix "Cat0." and a count of 2, the items are read from "Cat0.Goods0." and
			// "Cat0.Goods1.". The items get no wrapper, so their dumps show no enum.
			goods[i] = new GoodsData(st, pref + "Goods" + i + ".", null);
		}
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("title = " + title);
		sb.append("\n");
		printObjectArray(sb, "goods", goods);
	}
}
