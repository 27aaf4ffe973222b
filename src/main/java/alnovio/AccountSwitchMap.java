/*
 * Maps SM_USER_ACCOUNT_SWITCHED to case 1 and SM_STARTED_SWITCH_ACCOUNT to case 2. Every other
 * ordinal reads 0, as does a constant whose lookup throws NoSuchFieldError.
 */
package alnovio;

// Switch case numbers by SystemMessageType ordinal
public class AccountSwitchMap {
    public static final int[] $SwitchMap$alnovio$SystemMessageType = new int[SystemMessageType.values().length];

    static {
        try {
            $SwitchMap$alnovio$SystemMessageType[SystemMessageType.SM_USER_ACCOUNT_SWITCHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$alnovio$SystemMessageType[SystemMessageType.SM_STARTED_SWITCH_ACCOUNT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
