/*
 * Table action with the DisableAutoBuyIn type; subclasses supply the flag, which becomes an
 * AutoBuyInParam entry each time the action is localized.
 */
package alnovio;

public abstract class FlagParam extends PokerAction {

    public abstract boolean isEnabled();

    @Override
    public String getType() {
        return TableActionType.DisableAutoBuyIn.toString();
    }

    @Override
    public String getLocalized(String message) {
        addEntry(new AutoBuyInParam(isEnabled()));
        return super.getLocalized(message);
    }
}
