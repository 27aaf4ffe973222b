/*
 * Carries a boolean auto-buy-in flag, boxed as a Boolean, under the parameter name "AutoBuyIn".
 */
package alnovio;

public class AutoBuyInParam extends Param {
    public AutoBuyInParam(boolean autoBuyIn) {
        this.value = Boolean.valueOf(autoBuyIn);
    }

    @Override
    public String getParamName() {
        return "AutoBuyIn";
    }
}
