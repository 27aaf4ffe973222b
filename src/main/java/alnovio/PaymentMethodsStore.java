/*
 * Holds the payment methods received from the server, each mapped to its list of payment options.
 * setData3 replaces the whole map from a ListData of PaymentMethodData, building one PaymentMethod
 * and its PaymentOptions per entry. The getters read that map until release sets it to null; after
 * that, every method except release throws.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentMethodsStore implements Releasable
{
	private static final String logTag = "BILLING_" + PaymentMethodsStore.class.getSimpleName();
	
	private HashMap<PaymentMethod, ArrayList<PaymentOption>> optionsByMethod;
	
	public PaymentMethodsStore()
	{
		Logger.debug(logTag,"PaymentsData created.");
		optionsByMethod = new HashMap<PaymentMethod, ArrayList<PaymentOption>>();
	}
	
	public void setData3(ListData methodOptions)
	{
		Logger.debug(logTag, "setData()");
		
		// The list's elements must be a PaymentMethodData array, or the cast throws.
		PaymentMethodData datas[] = (PaymentMethodData[]) methodOptions.getElements();
		
		optionsByMethod.clear();
		
		for (PaymentMethodData data : datas)
		{
			switch(data.code)
			{
			// these in-app payment types are only listed while the billing provider supports them
			case 4:
			case 10:
			case 13:
			case 15:
				// If the popup state is missing or unsupported, continue skips the method.
				// Otherwise control leaves the switch and the method is added like any other code.
				if (BaseApplication.getInstance().getPopupState() == null || !BaseApplication.getInstance().getPopupState().isSupported())
					continue;
					
			}
			addPaymentMethod(data);
		}
	}

	public int getMethodCount() 
	{
		return optionsByMethod.size();
	}
	
	public int getOptionsCount2(PaymentMethod method)
	{
		Logger.debug(logTag, "getOptionsCount()");
		// The method must already be in the map; for an unknown method get returns null and the
		// size call throws.
		return optionsByMethod.get(method).size();
	}

	public List<PaymentOption> getOptions(PaymentMethod method) 
	{
		// Returns the stored list itself, or null if the method was never added.
		return optionsByMethod.get(method);
	}
	
	public List<PaymentMethod> getMethods()
	{
		// A copy of the keys in HashMap iteration order, not in the order the server sent them.
		return new ArrayList<PaymentMethod>(optionsByMethod.keySet());
	}
	
	private void addPaymentMethod(PaymentMethodData data)
	{
		Logger.debug(logTag, "addPaymentData()");
		
		// The constructor's category receives data.currency, its description receives data.custom,
		// and its tag receives data.buttonText.
		PaymentMethod method = new PaymentMethod(data.methodTitle, data.code, data.currency, data.custom, data.graphicProperties, data.buttonText);
		
		ArrayList<PaymentOption> paymentOptionsByMethodCode = new ArrayList<PaymentOption>();
		for (PaymentOptionData opt : data.paymentOptions)
		{
			paymentOptionsByMethodCode.add(new PaymentOption(opt.code, opt.text, opt.amount, opt.bonus, opt.extraText, opt.bestValue, opt.currencySymbol, opt.valueForPriceUnit, opt.description, opt.productId, opt.bundleItems));
		}
		
		// Methods compare by methodId, so a later entry with the same code replaces the options
		// list while the first PaymentMethod object stays as the key.
		optionsByMethod.put(method, paymentOptionsByMethodCode);
	}

	@Override
	public void release()
	{
		Logger.debug(logTag, "addPaymentData()");
		if (optionsByMethod != null)
		{
			optionsByMethod.clear();
			optionsByMethod = null;
		}
	}
}
