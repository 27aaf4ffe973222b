/*
 * Wraps a long amount, boxed as a Long, under the parameter name "Amount".
 */
package alnovio;

public class AmountParam extends Param {
    public AmountParam(long amount) {
        this.value = Long.valueOf(amount);
    }

    @Override
    public String getParamName() {
        return "Amount";
    }
}
