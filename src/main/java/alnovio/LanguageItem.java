/*
 * Describes one selectable language: its locale name and id, the text and graphics versions and
 * URLs, and the strings shown while loading or on error. The constructor reads every field as
 * optional with a fallback, so an entry with few keys still builds. Two of those fallbacks come
 * from the current user session's translate call. toMap writes the fields back out under the same
 * key names the constructor reads, without any prefix.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class LanguageItem extends GameMessage
{
	public String localeName;	
	public int textVersion;
	public int graphicsVersion;
	public String graphicsUrl;
	public String textFileUrl;
	public String loadingMessage;
	public String displayName;
	public int localeId;
	public String changeLanguageMessage;
	public String errorMessage;
	public String retryButtonText;
	public String exitButtonText;

	/**
	 * Ints are stored as decimal text, so textVersion 3 becomes "3". Strings are put as they are,
	 * including any empty fallbacks.
	 */
	public ProtocolMessage toMap(){
		ProtocolMessage map = new ProtocolMessage();
		map.put("LocaleName", this.localeName);
		map.put("TextVersion", Integer.toString(this.textVersion));
		map.put("GraphicsVersion", Integer.toString(this.graphicsVersion));
		map.put("GraphicsUrl", this.graphicsUrl);
		map.put("TextFileUrl", this.textFileUrl);
		map.put("LoadingMessage", this.loadingMessage);
		map.put("DisplayName", this.displayName);
		map.put("LocaleId", Integer.toString(this.localeId));
		map.put("ChangeLanguageMessage", this.changeLanguageMessage);
		map.put("ErrorMessage", this.errorMessage);
		map.put("RetryButtonText", this.retryButtonText);
		map.put("ExitButtonText", this.exitButtonText);
		return map;
	}

	public LanguageItem(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		// The session is fetched before any field is read, because the loading message and exit
		// button text fall back to translations of "LOADING_DIALOG_TEXT" and "BUTTON_EXIT".
		BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
		this.localeName = msg.getStringOrDefault(prefix+"LocaleName", false,"");
		// A missing text or graphics version becomes -1.
		this.textVersion =  msg.getInt(prefix+"TextVersion", false ,-1);
		this.graphicsVersion =  msg.getInt(prefix+"GraphicsVersion", false ,-1);
		this.graphicsUrl = msg.getStringOrDefault(prefix+"GraphicsUrl", false,"");
		this.textFileUrl = msg.getStringOrDefault(prefix+"TextFileUrl", false,"");
		// The translated fallback is computed even when the key is present, since Java evaluates
		// the argument before the call.
		this.loadingMessage = msg.getStringOrDefault(prefix+"LoadingMessage", false, dataStore.translate("LOADING_DIALOG_TEXT"));	
		this.displayName = msg.getStringOrDefault(prefix+"DisplayName", false,"");
		// A missing locale id becomes 999, not the -1 used for the versions.
		this.localeId = msg.getInt(prefix+"LocaleId", false , 999);
		this.changeLanguageMessage = msg.getStringOrDefault(prefix+"ChangeLanguageMessage", false,"");		
		this.errorMessage = msg.getStringOrDefault(prefix+"ErrorMessage", false,"");	
		this.retryButtonText = msg.getStringOrDefault(prefix+"RetryButtonText", false,"");
		this.exitButtonText = msg.getStringOrDefault(prefix+"ExitButtonText",false,  dataStore.translate("BUTTON_EXIT"));	
	}
		
	@Override
	public void appendTo(StringBuffer buf)
	{  
		// Unlike most messages here, this does not call super.appendTo first.
		buf.append("language display name = " + this.displayName);
		buf.append("\n");
		buf.append("language IDO name = " + this.localeName);
		buf.append("\n");
		buf.append("language id = " + this.localeId);
		buf.append("\n");
		buf.append("language display name = " + this.displayName);
		buf.append("\n");
		buf.append("language id = " + this.localeId);
		buf.append("\n");
		buf.append("language flag URL = " + this.graphicsUrl);
		buf.append("\n");
		buf.append("language change message = " + this.changeLanguageMessage);
		buf.append("\n");
		buf.append("language text version = " + this.textVersion);
		buf.append("\n");
		buf.append("language graphics version = " + this.graphicsVersion);
		buf.append("\n");
		buf.append("language flag URL = " + this.graphicsUrl);
		buf.append("\n");
		buf.append("language text file URL = " + this.textFileUrl);
		buf.append("\n");
		buf.append("language loading message = " + this.loadingMessage);
		buf.append("\n");
		buf.append("Retry button text = " + this.retryButtonText);
		buf.append("\n");
		buf.append("Exit button text = " + this.exitButtonText);
		buf.append("\n");
		buf.append("----\n");

	}
	@Override
	public MessageType createDatatype() {
		return InfraEventType.LANGUAGE;
	}
}
