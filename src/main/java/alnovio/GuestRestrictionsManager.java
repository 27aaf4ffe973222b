package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * To be used as singleton manager for guest restrictions during the game
 */
public enum GuestRestrictionsManager 
{
	INSTANCE;
	
    private static final String logTag = GuestRestrictionsManager.class.getSimpleName();

	private GuestRestrictions restrictions;
	
	/**
	 * Summing equals OR-ing only while each flag is a distinct bit. A flag sharing a bit would
	 * carry into another bit.
	 */
	public final static int guestRestrictedActionMask = GuestRestriction.MENU_BUDDIES_SCREEN.getFlag() 
													+ GuestRestriction.GAME_ADD_BUDDY_ACTION.getFlag()
													+ GuestRestriction.GAME_ADD_BUDDY_APPROVE.getFlag();

	public void setRestrictions(GuestRestrictions r)
	{
		Logger.log(logTag, "GuestRestrictionsManager is created & initialized");
		restrictions = r;
	}
	
	/**
	 * Return true if account is connectd
	 * as GUEST (aka Anonymous) && the restriction
	 * is asked for an ACTIVE flag on the list 
	 * 
	 * @param restriction restriction to check on
	 * @return true if behavior is restricted for this kind of user.
	 */
	public boolean isActionRestricted(GuestRestriction restriction)
	{
		// If setRestrictions was never called, the default mask is installed on first use. A later
		// setRestrictions replaces it.
		if (restrictions == null)
		{
			setRestrictions(new GuestRestrictions(guestRestrictedActionMask));
		}
		
		// Only login type 2 counts as guest. Every other login type is never restricted, whatever
		// the mask holds.
		boolean isGuest = BaseApplication.getInstance().getUserSession().getLoginDetails().getLoginMethod() 
				== 2;
		boolean actionIsLocked = isGuest && restrictions.hasRestriction(restriction);
		
		return actionIsLocked;
	}
}
