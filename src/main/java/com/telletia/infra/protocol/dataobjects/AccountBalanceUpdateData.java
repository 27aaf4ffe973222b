/*
 * Reads both balances from keys named by the prefix plus the field name; with prefix "Acc." the
 * balance key is "Acc.Balance". Both keys are read with the required flag, so a missing one fails
 * the constructor.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The account's new balances.
 */
public class AccountBalanceUpdateData extends DataObject
{
	public long balance;
	public int diamondsBalance;

	public AccountBalanceUpdateData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		balance = st.getKeyLong(pref + "Balance", true);
		diamondsBalance = st.getKeyInt(pref + "DiamondsBalance", true);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("balance = " + balance);
		sb.append("\n");
		sb.append("diamondsBalance = " + diamondsBalance);
		sb.append("\n");
	}
}
