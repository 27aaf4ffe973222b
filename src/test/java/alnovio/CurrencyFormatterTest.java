package alnovio;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** Job 41: a sale offer shows its old price and saving in the store's own currency format. */
public class CurrencyFormatterTest {

	@Test
	public void salePriceKeepsTheStoreFormat() {
		Locale.setDefault(Locale.US);
		ParsedCurrency euro = CurrencyFormatter.parseCurrency("\u20ac1.234,56");
		assertEquals(1234.56, euro.getValue(), 1e-9);
		assertEquals("\u20ac2.469,12", CurrencyFormatter.formatCurrency(euro, 2469.12, -1));
		assertEquals("\u20ac2.469,1", CurrencyFormatter.formatCurrency(euro, 2469.12, 1));

		ParsedCurrency suffix = CurrencyFormatter.parseCurrency("4,99 kr");
		assertEquals(4.99, suffix.getValue(), 1e-9);
		assertEquals("9,98 kr", CurrencyFormatter.formatCurrency(suffix, 9.98, -1));
	}
}
