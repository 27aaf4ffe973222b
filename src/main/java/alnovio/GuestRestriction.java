/*
 * Lists guest restrictions as distinct single-bit flags that can be OR-ed into one int.
 */
package alnovio;

public enum GuestRestriction
{
  MENU_PLAYER_PROFILE(1),
  MENU_BUDDIES_SCREEN(2),
  GAME_ADD_BUDDY_ACTION(4),
  GAME_ADD_BUDDY_APPROVE(8);

  private final int flagValue;

  GuestRestriction(int inFlagValue)
  {
    this.flagValue = inFlagValue;
  }

  public int getFlag()
  {
    return this.flagValue;
  }
}
