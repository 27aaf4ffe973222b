package alnovio;

public class AmountParam extends Param {
    /**
     * Stored as a boxed Long under the name Amount.
     */
    public AmountParam(long paramLong) {
        this.value = Long.valueOf(paramLong);
    }

    @Override
    public String getParamName() {
        return "Amount";
    }
}
