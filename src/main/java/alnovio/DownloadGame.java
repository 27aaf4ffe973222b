/*
 * Parses one downloadable game entry (ids, notify flag, name, link, description and icon) from
 * keys under a prefix and renders it for logging. DownloadGameList builds these through the
 * message factory, one per index.
 */
package alnovio;

public class DownloadGame extends GameMessage {
    public String applicationId;
    public String gameId;
    public boolean notifyAnyway;
    public String gameName;
    public String downloadLink;
    public String description;
    public String iconUrl;
    /**
     * The constructor does not read this, so it starts false.
     */
    public boolean pendingFlag;
    public DownloadGame(ProtocolMessage data, String prefix)
        throws ProtocolParseException {
        // With prefix "G0." the keys read are "G0.ApplicationId", "G0.GameId" and so on.
        applicationId = data.getString(prefix + "ApplicationId", true);
        gameId = data.getString(prefix + "GameId", true);
        notifyAnyway = data.getBoolean(prefix + "NotifyAnyway", true);
        gameName = data.getString(prefix + "GameName", true);
        downloadLink = data.getString(prefix + "DownloadLink", true);
        description = data.getString(prefix + "Description", true);
        iconUrl = data.getString(prefix + "IconUrl", true);
    }

    @Override
    public void appendTo(StringBuffer result) {
        super.appendTo(result);
        result.append("applicationId = " + applicationId);
        result.append("\n");
        result.append("gameId = " + gameId);
        result.append("\n");
        result.append("notifyAnyway = " + notifyAnyway);
        result.append("\n");
        result.append("gameName = " + gameName);
        result.append("\n");
        result.append("downloadLink = " + downloadLink);
        result.append("\n");
        result.append("description = " + description);
        result.append("\n");
        result.append("iconUrl = " + iconUrl);
        result.append("\n");
        result.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        // Returns no type; the enclosing DownloadGameList reports LIST_DOWNLOAD_GAMES instead.
        return null;
    }
}
