/*
 * Sends a TurnDuration's integer code under the parameter name "ListCode", and supplies the
 * fallback that TurnDuration.fromValue uses for unknown codes.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class ListCodeParam extends Param
{
  @Override
  public String getParamName()
  {
    return "ListCode";
  }

  /**
   * Logs the code and returns DEFAULT (-1). For example, TurnDuration.fromValue(2) lands here.
   */
  static <T> TurnDuration parseTurnDuration(int code)
  {
    TurnDuration turnDuration = TurnDuration.DEFAULT;

    TelletiaPokerApplication.applyScreenSize().logError("Invalid parameter: TurnDuration=" + code + "  Can not parse this value returning DEFAULT value.");

    return turnDuration;
  }

  public ListCodeParam(TurnDuration turnDuration)
  {
	  this.value= Integer.valueOf(turnDuration.getValue());
  }
}
