/*
 * Each constant aliases one generated R.id value, so the bonus screen's code can refer to four
 * bonus fields, the total, the background and the action button.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** View ids of the session bonuses screen. */
public final class ViewIds
{
	public static final int bonusBackground = R.id.BonusBg;
	public static final int firstBonusValue = R.id.Bonus1;
	public static final int secondBonusValue = R.id.Bonus2;
	public static final int thirdBonusValue = R.id.Bonus3;
	public static final int fourthBonusValue = R.id.Bonus4;
	public static final int totalBonusValue = R.id.TotalBonuses;
	public static final int okButton = R.id.ActionBtn;
}
