package alnovio;

public class AutoBuyInParam extends Param {
    /**
     * Stored as a boxed Boolean under the name AutoBuyIn.
     */
    public AutoBuyInParam(boolean paramBoolean) {
        this.value = Boolean.valueOf(paramBoolean);
    }

    @Override
    public String getParamName() {
        return "AutoBuyIn";
    }
}
