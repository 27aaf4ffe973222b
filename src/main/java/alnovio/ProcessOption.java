/*
 * Describes one process option parsed from prefixed keys: a process code, text and status, all
 * mandatory, plus an optional bonus, like URL and a comma-separated permission list. The
 * constructor leaves icon, clickListener and buttonLabel null.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class ProcessOption extends GameMessage
{
	public int process;
	public String bonus;
	public String text;
    public int status; 
	public String likeUrl;
	public List<String> facebookPermissions;
	public BitmapDrawable icon;
	public View.OnClickListener clickListener;
	public String buttonLabel;

	public ProcessOption(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		this.process = msg.getInt(prefix+"Process", true);
		this.text = msg.getString(prefix+"Text", true);
		this.status = msg.getInt(prefix+"Status", true);
		this.bonus = msg.getString(prefix + "Bonus", false);
		this.likeUrl = msg.getString(prefix + "LikeUrl", false);

		final String permissions;
		// Without the key, the fallback "publish_actions" gives a one-element list. A value of
		// "a,b" gives ["a", "b"].
		permissions = msg.getStringOrDefault(prefix + "FacebookPermission", false, "publish_actions");
		// An explicitly empty value leaves facebookPermissions null, rather than a list holding
		// one empty string.
		if(!TextUtils.isEmpty(permissions))
		{
			// Arrays.asList returns a fixed-size list backed by the split array, so add or remove
			// throws UnsupportedOperationException.
			facebookPermissions = (Arrays.asList(permissions.split(",")));
		}
	}

	@Override
	public void appendTo(StringBuffer buf)
	{
		super.appendTo(buf);
		buf.append("text = " + this.text);
		buf.append("\n");
		buf.append("process = " + this.process);
		buf.append("\n");
		buf.append("bonus = " + this.bonus);
		buf.append("\n");
		buf.append("status = " + this.status);
		buf.append("\n");
		buf.append("likeUrl = " + this.likeUrl);
		buf.append("\n");
		buf.append("FacebookPermission = " + this.facebookPermissions);
		buf.append("\n");
		buf.append("----\n");
	}

	@Override
	public MessageType createDatatype() {
		return null;
	}
}
