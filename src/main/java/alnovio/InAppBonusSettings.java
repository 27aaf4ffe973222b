/*
 * Timed bonus settings with extra in-app fields, read under sectionKey + "InAppBonusSettting.",
 * e.g. "Shop.InAppBonusSettting.BonusTypeName" for sectionKey "Shop.".
 */
package alnovio;

public class InAppBonusSettings extends TimedBonusSettings
{
	public String bonusTypeIconUrl;
	public String nextBonusTypeIconUrl;
	public int nextAmount;
	public String bonusTypeName;
	public String nextBonusTypeName;

	public InAppBonusSettings(ProtocolMessage st, String sectionKey) throws ProtocolParseException
	{
		super(st, sectionKey);

		final String postSectionKey = sectionKey + getConfigPrefix() + ".";
		bonusTypeIconUrl = st.getString(postSectionKey + "BonusTypeIconUrl", false);
		nextBonusTypeIconUrl = st.getString(postSectionKey	+ "NextBonusTypeIconUrl", false);
		// nextAmount falls back to -1 when absent; the other four fields take no fallback.
		this.nextAmount = st.getInt(postSectionKey + "NextAmount", false, -1);
		bonusTypeName = st.getString(postSectionKey + "BonusTypeName", false);
		nextBonusTypeName = st.getString(postSectionKey	+ "NextBonusTypeName", false);
	}

	@Override
	public String getConfigPrefix()
	{
		// The TimedBonusSettings constructor calls this before this class's fields are set, so it
		// must stay a constant.
		return "InAppBonusSettting";
	}
}
