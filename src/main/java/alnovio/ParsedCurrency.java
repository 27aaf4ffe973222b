package alnovio;

public class ParsedCurrency {
	ParsedCurrency() {
	}

	final boolean hasDecimalSymbol() {
		return this.decimalSymbol != '\u0000';
	}

	final boolean hasGroupSymbol() {
		return this.groupSymbol != '\u0000';
	}

	public double getValue() {
		return this.value;
	}
	String symbol;
	boolean symbolFirst;
	char groupSymbol = '\u0000';
	char decimalSymbol = '\u0000';
	int decimalPlaces;
	double value;
}
