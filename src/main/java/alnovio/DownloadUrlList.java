/*
 * Builds a list of strings that AbstractStringList reads from keys under "MustDownloadUrls.", then
 * logs how many were found.
 */
package alnovio;

/**
 * List of must-download urls
 */
public class DownloadUrlList extends AbstractStringList
{ 
	public DownloadUrlList(final ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		super(msg, prefix + "MustDownloadUrls.");
		Logger.log("DownloadManager", new Object[]{"must download has:" + values.size()});
	}

	@Override
	protected MessageType createDatatype() {
		return InfraEventType.LIST_MUST_DOWNLOAD;
	}
}
