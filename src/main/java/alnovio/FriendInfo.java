/*
 * Immutable record of an invitable friend: id, name, picture address and the isSilhouette flag.
 */
package alnovio;

/**
 * A friend who can be invited.
 */
public class FriendInfo
{
    public final String id;
    public final String name;
    public final String pictureUrl;
    public final boolean isSilhouette;

    public FriendInfo(String id, String name, String pictureUrl, boolean isSilhouette)
    {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.isSilhouette = isSilhouette;
    }
}
