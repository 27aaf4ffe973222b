/*
 * A parameter named ReBuy whose value is the boxed flag given.
 */
package alnovio;

public class ReBuyParam extends Param {

    public ReBuyParam(boolean reBuy) {
        this.value = Boolean.valueOf(reBuy);
    }

    @Override
    public String getParamName() {
        return "ReBuy";
    }
}
