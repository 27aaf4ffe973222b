package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * The message sent out whenever an event related to a campaign occurs
 *
 */
public class CampaignEvent extends GameMessage
{
	/**
	 * Set in the field initializer, before the constructor body runs, because resolveString reads
	 * it.
	 */
	private final String storeName = PackageUtils.getClientName(false);
	/** the human readable message */
	private String message;
	
	private String resourceName;
	
	/** whether the message should be displayed to the user */
	private boolean visible;
	
	/**
	 * Create a message that is visible by default
	 * @param resId the string resource id
	 */
	public CampaignEvent(int resId)
	{
		// Visible by default.
		this(resId, true);
	}
	
	/**
	 * 
	 * @param resId the string resource id of the human readable message
	 * @param visible whether the message should be displayed to the user
	 */
	public CampaignEvent(int resId, boolean visible)
	{
		//get the name of the resource 
		resourceName = BaseApplication.getInstance().getResources().getResourceEntryName(resId);
		
		//get the string from the resource
		this.message = resolveString(resId);
		
		//save the visibility info
		this.visible = visible;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Get the resource name of the message
	 * @return
	 */
	public String getResourceName()
	{
		return resourceName;
	}
	
	/**
	 * resloves resource id to text according to platform
	 * resource ids should have key_amazon naming on amazon platform
	 * @param resId the id of the resource to get the text for
	 * @return resource text
	 */
	private String resolveString(int resId) {
		// On the Amazon store the string is looked up under "<name>_amazon", and getResourceName
		// then returns that suffixed name. If no such resource exists, getIdentifier returns 0 and
		// getString throws Resources.NotFoundException.
		int id = resId;
		if(storeName.equals(BaseApplication.getInstance().getString(StringIds.amazon_store_name)))
		{
			//add the amazon suffix to the resource name
			resourceName = resourceName + "_amazon";
			
			//get the plackage name
			String packName = BaseApplication.getInstance().getApplicationInfo().packageName;
			
			//get the resource id from the current package according to the new name
			id = BaseApplication.getInstance().getResources().getIdentifier(resourceName, "string", packName);
		}
		return BaseApplication.getInstance().getString(id);
	}

	@Override
	protected MessageType createDatatype()
	{
		return InfraEventType.CAMPAIGN_EVENT;
	}

}
