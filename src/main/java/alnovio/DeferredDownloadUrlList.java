/*
 * String list of deferred download URLs read under prefix+"DeferredDownloadUrls.", logging how
 * many were found.
 */
package alnovio;

public class DeferredDownloadUrlList extends AbstractStringList
{
    public DeferredDownloadUrlList(ProtocolMessage data, String prefix) throws ProtocolParseException {
        // Items come back as prefix+"DeferredDownloadUrls0" and so on, because the base drops the
        // trailing dot.
        super(data, prefix + "DeferredDownloadUrls.");
        Logger.debug("DownloadManager", new Object[] {
            "deferred download has:" + values.size()
        });
    }

    @Override
    protected MessageType createDatatype() {
        return InfraEventType.LIST_DEFERRED_DOWNLOAD;
    }
}
