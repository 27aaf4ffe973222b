/*
 * Reads a styled panel, typed as ExtraDataType.STYLE. It holds three FontStyle records for title,
 * subtitle and body under nested prefixes, plus an optional background URL and color.
 */
package alnovio;

public class TableStyle extends GameMessage
{
  public FontStyle titleFontStyle;
  public FontStyle subTitleFontStyle;
  public FontStyle bodyFontStyle;
  public String backgroundUrl;
  public String backgroundColor;

  public TableStyle(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    // Each FontStyle is always created, even when none of its keys are present, because FontStyle
    // reads only optional fields.
    this.titleFontStyle = new FontStyle(inContent, (inPrefix +"TitleFontStyle."));
    this.subTitleFontStyle = new FontStyle(inContent, (inPrefix +"SubTitleFontStyle."));
    this.bodyFontStyle = new FontStyle(inContent, (inPrefix +"BodyFontStyle."));
    this.backgroundUrl = inContent.getString((inPrefix +"BackgroundURL"), false);
    this.backgroundColor = inContent.getString((inPrefix +"BackgroundColor"), false);
  }

  @Override
  protected MessageType createDatatype()
  {
    return ExtraDataType.STYLE;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    // Font styles are printed through string concatenation, so the output is whatever toString
    // gives rather than the field dump from their appendTo.
    inTarget.append("titleFontStyle = "+ this.titleFontStyle);
    inTarget.append("\n");

    inTarget.append("subTitleFontStyle = "+ this.subTitleFontStyle);
    inTarget.append("\n");

    inTarget.append("bodyFontStyle = "+ this.bodyFontStyle);
    inTarget.append("\n");

    inTarget.append("backgroundURL = "+ this.backgroundUrl);
    inTarget.append("\n");

    inTarget.append("backgroundColor = "+ this.backgroundColor);
    inTarget.append("\n");

    inTarget.append("----\n");
  }
}
