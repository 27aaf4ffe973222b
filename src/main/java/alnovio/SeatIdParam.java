/*
 * Carries an integer seat id, boxed as an Integer, under the parameter name "SeatId".
 */
package alnovio;

public class SeatIdParam extends Param
{
  @Override
  public String getParamName()
  {
    return "SeatId";
  }

  public SeatIdParam(int seatId)
  {
    this.value = Integer.valueOf(seatId);
  }
}
