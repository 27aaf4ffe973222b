/*
 * Builds the Intent that opens SelectAddressActivity, using the application instance returned by
 * TelletiaPokerApplication.applyScreenSize() as the context.
 */
package alnovio;

import android.content.Intent;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.screens.SelectAddressActivity;

public class AddressNavigationFactory extends FileCache {
	@Override
	public Intent createIntent() {
		return new Intent(TelletiaPokerApplication.applyScreenSize(), SelectAddressActivity.class);
	}
}
