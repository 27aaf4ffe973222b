/*
 * Plain holder of the four constructor arguments for DpImageButton.
 */
package alnovio;

public class DpImageButtonConfig
{
  public DpSkin skin;
  public String upName;
  public String downName;
  public String checkedName;
}
