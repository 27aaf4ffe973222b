/*
 * Reads the account from keys named by the prefix plus the field name. Most keys are required. The
 * registration step defaults to an empty string, the position defaults to -1, and the last
 * achievement is read only when present.
 */
package com.telletia.infra.protocol.dataobjects;

import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * The player's account: name, picture, balances, rank and experience.
 */
public class AccountInfoData extends DataObject
{
	public String accountId;
	public String name;
	public String imageUrl;
	public long balance;
	public int diamondsBalance;
	public int rank;
	public String registrationProccess;
	public AchievementData lastAchievement;
	public int experience;
	public long minimumRankLevel;
	public long maximumRankLevel;
	public int position;

	public AccountInfoData(StringProtocol st, String pref, EnumWrapperGen ew) throws Exception
	{
		super(st, pref, ew);

		accountId = st.getKeyString(pref + "AccountId", true);
		name = st.getKeyString(pref + "Name", true);
		imageUrl = st.getKeyString(pref + "ImageUrl", true);
		balance = st.getKeyLong(pref + "Balance", true);
		diamondsBalance = st.getKeyInt(pref + "DiamondsBalance", true);
		rank = st.getKeyInt(pref + "Rank", true);
		registrationProccess = st.getKeyString(pref + "RegistrationProccess", false, "");
		// The achievement is parsed only when its Url key exists, from the nested prefix; with
		// prefix "Acc." that is "Acc.LastAchievement.Url". Otherwise the field stays null.
		if (st.getKeyString(pref + "LastAchievement.Url", false) != null)
		{
			lastAchievement = new AchievementData(st, pref + "LastAchievement.", null);
		}
		experience = st.getKeyInt(pref + "Experience", true);
		// The lower and upper experience bounds of the current rank are stored as the minimum and
		// maximum rank levels.
		minimumRankLevel = st.getKeyLong(pref + "LowerExperienceLevel", true);
		maximumRankLevel = st.getKeyLong(pref + "UpperExperienceLevel", true);
		position = st.getKeyInt(pref + "Position", false, -1);
	}

	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("accountId = " + accountId + "\nname = " + name + "\nimageUrl = " + imageUrl + "\nbalance = " + balance
				+ "\ndiamondsBalance = " + diamondsBalance + "\nrank = " + rank + "\nexperience = " + experience + "\n");
	}
}
