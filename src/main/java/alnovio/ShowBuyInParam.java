/*
 * Carries a boolean show-buy-in flag, boxed as a Boolean, under the parameter name "ShowBuyIn".
 */
package alnovio;

public class ShowBuyInParam extends Param
{
  @Override
  public String getParamName()
  {
    return "ShowBuyIn";
  }

  public ShowBuyInParam(boolean showBuyIn)
  {
    this.value = Boolean.valueOf(showBuyIn);
  }
}
