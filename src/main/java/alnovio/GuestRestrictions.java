/*
 * Holds a guest-restriction bit set and tests single flags against it.
 */
package alnovio;

public class GuestRestrictions extends GameMessage
{
  private int guestRestrictions;

  public GuestRestrictions(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    // A missing value falls back to GuestRestrictionsManager.guestRestrictedActionMask. Every
    // instance built from a message registers itself with the manager; the int constructor does
    // not.
    this.guestRestrictions = inContent.getInt((inPrefix +"GuestRestrictions"), false, GuestRestrictionsManager.guestRestrictedActionMask);

    GuestRestrictionsManager.INSTANCE.setRestrictions(this);
  }

  public GuestRestrictions(int inGuestRestrictions)
  {
    this.guestRestrictions = inGuestRestrictions;
  }

  public boolean hasRestriction(GuestRestriction inRestriction)
  {
    // With restrictions 6 (bits 2 and 4), MENU_BUDDIES_SCREEN and GAME_ADD_BUDDY_ACTION report
    // true and MENU_PLAYER_PROFILE reports false.
    int flag = inRestriction.getFlag();

    return ((flag & this.guestRestrictions) != 0);
  }

  @Override
  protected MessageType createDatatype()
  {
    return null;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    inTarget.append("guestRestrictionsBitWise = " + this.guestRestrictions);
    inTarget.append("\n");

    inTarget.append("----\n");
  }
}
