/*
 * Store product record that keeps the sku, type, price, title, description and the raw data it
 * came from. Only sku and price have getters.
 */
package alnovio;

public class StoreProduct
{
	private ProductType type;
	private String sku;
	private String price;
	private Object rawData;
	private String description;
	private String title;
	
	public StoreProduct(String sku, ProductType type, String price, String title, String description, Object rawData)
	{
		this.type = type;
		this.sku = sku;
		this.price = price;
		this.description = description;
		this.title = title;
		this.rawData = rawData;
	}
	
	public String getSku()
	{
		return sku;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	@Override
	public String toString()
	{
		// rawData must not be null here, because its toString is called directly.
		return "Sku: " + sku + ", Type: " + type + ", Price: " + price + ", Title: " + title + ", Description: " + description +
			", RawData: " + rawData.toString();
	}
}
