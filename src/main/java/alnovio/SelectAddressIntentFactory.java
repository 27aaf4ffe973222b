/*
 * Declares no members, so createIntent still opens SelectAddressActivity as in
 * AddressNavigationFactory.
 */
package alnovio;

public class SelectAddressIntentFactory extends AddressNavigationFactory {}
