/*
 * Fills lookup tables from enum ordinals to switch case numbers: SM_USER_ACCOUNT_SWITCHED to 1 and
 * SM_STARTED_SWITCH_ACCOUNT to 2, plus TIMED_BONUS to 1 in a table indexed by GameTypeId ordinals.
 * Unlisted ordinals stay 0, and so does any constant whose lookup throws NoSuchFieldError.
 */
package alnovio;

// Switch case numbers by SystemMessageType and BonusType ordinal
public class BonusAccountSwitchMap {
    public static final int[] $SwitchMap$alnovio$SystemMessageType = new int[SystemMessageType.values().length];
    public static final int[] $SwitchMap$alnovio$BonusType;

    static {
        try {
            $SwitchMap$alnovio$SystemMessageType[SystemMessageType.SM_USER_ACCOUNT_SWITCHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$alnovio$SystemMessageType[SystemMessageType.SM_STARTED_SWITCH_ACCOUNT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$alnovio$BonusType = new int[GameTypeId.values().length];
        try {
            $SwitchMap$alnovio$BonusType[GameTypeId.TIMED_BONUS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
