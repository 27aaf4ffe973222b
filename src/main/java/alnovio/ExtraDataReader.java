/*
 * Reads values stored under the prefix plus "ExtraData." plus an identifier. A value is either a
 * plain string, boolean, int or long, or a typed object whose class is named by a "~Type" key.
 * Typed objects are built by the result factory that ClientHub holds for that type name. For
 * example, prefix "Popup0." and identifier "Style" give the key "Popup0.ExtraData.Style", with the
 * type at "Popup0.ExtraData.Style.~Type".
 */
package alnovio;

import java.util.ArrayList;

public class ExtraDataReader
{
  /**
   * Returns the first parsed object, or null when the list is null or empty as judged by
   * ViewUtils.isCollectionEmpty.
   */
  public static GameMessage getExtraData(ProtocolMessage inContent, String inPrefix, String inIdentifier) throws ProtocolParseException
  {
    ArrayList<TransporterItem> results = readExtraDataList(inContent, inPrefix, inIdentifier);

    if(ViewUtils.isCollectionEmpty(results))
    {
      return null;
    }

    return (GameMessage) results.get(0);
  }

  public static ArrayList<TransporterItem> readExtraDataList(ProtocolMessage inContent, String inPrefix, String inIdentifier) throws ProtocolParseException
  {
    ArrayList<TransporterItem> results = new ArrayList<TransporterItem>();

    String key = (inPrefix +"ExtraData."+ inIdentifier);
    String datatype = inContent.getString((key +".~Type"), false);

    // There are three outcomes: null when no type key exists, an empty list when no handler is
    // registered for the type, and otherwise the list that handler fills.
    if(datatype == null)
    {
      results = null;
    }
    else
    {
      // The handler is cast to AbstractResultFactory, so a handler of any other class throws
      // ClassCastException here.
      AbstractResultFactory factory = (AbstractResultFactory) ClientHub.getInstance().getHandler(datatype);

      if(factory != null)
      {
        factory.addResult(results, inContent, key);
      }
    }

    return results;
  }

  public static String getExtraDataString(ProtocolMessage inContent, String inPrefix, String inIdentifier, boolean inIsRequired, String inDefault) throws ProtocolParseException
  {
    String key = (inPrefix +"ExtraData."+ inIdentifier);

    return inContent.getStringOrDefault(key, inIsRequired, inDefault);
  }

  public static boolean getExtraDataBoolean(ProtocolMessage inContent, String inPrefix, String inIdentifier, boolean inIsRequired, boolean inDefault) throws ProtocolParseException
  {
    String key = (inPrefix +"ExtraData."+ inIdentifier);

    return inContent.getBoolean(key, inIsRequired, inDefault);
  }

  public static int getExtraDataInt(ProtocolMessage inContent, String inPrefix, String inIdentifier, boolean inIsRequired, int inDefault) throws ProtocolParseException
  {
    String key = (inPrefix +"ExtraData."+ inIdentifier);

    return inContent.getInt(key, inIsRequired, inDefault);
  }

  public static long getExtraDataLong(ProtocolMessage inContent, String inPrefix, String inIdentifier, boolean inIsRequired, long inDefault) throws ProtocolParseException
  {
    String key = (inPrefix +"ExtraData."+ inIdentifier);

    return inContent.getLong(key, inIsRequired, inDefault);
  }
}
