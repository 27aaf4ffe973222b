/*
 * Read-only payment method built from server data and identified solely by methodId.
 */
package alnovio;

import com.telletia.infra.protocol.dataobjects.PaymentMethodGraphicProperties;

public class PaymentMethod
{
	private int methodId;
	private int category;
	private String name;
	private String description;
	private PaymentMethodGraphicProperties graphics;
	private String tag;
	
	public PaymentMethod(String name, int methodType, int methodCategory,String desc, PaymentMethodGraphicProperties graphics, String tag )
	{
		this.methodId = methodType;
		this.category  = methodCategory;
		this.name      = name;
		this.description  = desc;
		this.graphics = graphics;
		this.tag = tag;
	}
	
	public int getMethodId()
	{
		return methodId; 
	}
	
    public String getDescription() 
    {
        return description;
    }
        
	public String getName()
	{
	    return name;
	}
	
	public PaymentMethodGraphicProperties getGraphics()
	{
	    return graphics;
	}
	
	public String getTag()
	{
		return tag;
	}
	
	/**
	 * Two methods are equal when their methodIds match, whatever their name, description or tag.
	 */
	@Override
	public boolean equals(Object o) 
	{	
		if (o == null) return false; 
		
		PaymentMethod other = (PaymentMethod) o;
				
		return other.methodId == methodId;
	}
	
	/**
	 * Every instance returns the same hash, so as HashMap keys all methods share one bucket and
	 * each lookup is decided by equals on methodId.
	 */
	@Override
	public int hashCode() 
	{
		return 42;
	}

	
}
