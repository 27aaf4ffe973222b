package alnovio;

import android.text.TextUtils;

public class CurrencyFormatter {

	public static ParsedCurrency parseCurrency(String strValue) {
		ParsedCurrency currency = new ParsedCurrency();
		String symbol = stripNumbers(strValue);
		String prefix = "" + strValue.charAt(0);
		currency.symbolFirst = !TextUtils.isDigitsOnly(prefix);
		currency.symbol = symbol;
		String numbersValue = strValue.replace(symbol, "");
		parseParts(numbersValue, currency);
		return currency;
	}

	private static String stripNumbers(String strValue) {
		return strValue.replaceAll("[0-9]+.*[0-9]+|[0-9]", "");
	}

	private static void parseParts(String numbersValue, ParsedCurrency currency) {
		detectSymbols(numbersValue, currency);
		if (currency.hasGroupSymbol()) {
			numbersValue = removeGroupSymbol(numbersValue, currency);
		}
		if (currency.hasDecimalSymbol()) {
			computeDecimalPlaces(numbersValue, currency);
			numbersValue = replaceDecimalSymbol(numbersValue, currency);
		}
		currency.value = Double.parseDouble(numbersValue);
	}

	private static String replaceDecimalSymbol(String numbersValue, ParsedCurrency currency) {
		numbersValue = numbersValue.replace(currency.decimalSymbol + "", ".");
		return numbersValue;
	}

	private static void computeDecimalPlaces(String anticipatedValue, ParsedCurrency currency) {
		int decimalPlaces;
		int separatorIndex = anticipatedValue.indexOf(currency.decimalSymbol);
		currency.decimalPlaces = decimalPlaces = anticipatedValue.length() - (separatorIndex + 1);
	}

	private static String removeGroupSymbol(String numbersValue, ParsedCurrency currency) {
		numbersValue = numbersValue.replace(currency.groupSymbol + "", "");
		return numbersValue;
	}

	private static void detectSymbols(String numbersValue, ParsedCurrency currency) {
		String symbols = numbersValue.replaceAll("[0-9]", "");
		if (symbols.length() >= 2) {
			char firstSymbol = symbols.charAt(0);
			char lastSymbol = symbols.charAt(symbols.length() - 1);
			if (firstSymbol != lastSymbol) {
				currency.groupSymbol = firstSymbol;
				currency.decimalSymbol = lastSymbol;
			} else {
				currency.groupSymbol = firstSymbol;
				currency.decimalSymbol = '\u0000';
			}
		} else if (symbols.length() == 1) {
			char unknown = symbols.charAt(0);
			int separatorIndex = numbersValue.indexOf(unknown);
			if (numbersValue.length() - (separatorIndex + 1) == 3) {
				if (currency.decimalPlaces == 3) {
					currency.decimalSymbol = unknown;
				} else {
					currency.groupSymbol = unknown;
				}
			} else {
				currency.decimalSymbol = unknown;
			}
		}
	}

	public static String formatCurrency(ParsedCurrency format, double value, int customDecimalPlaces) {
		int decimalPlaces = customDecimalPlaces == -1 ? format.decimalPlaces : Math.min(format.decimalPlaces, customDecimalPlaces);
		String numbers = formatNumber(decimalPlaces, value);
		ParsedCurrency numbersFormat = new ParsedCurrency();
		numbersFormat.decimalPlaces = decimalPlaces;
		detectSymbols(numbers, numbersFormat);
		numbers = applyCustomSymbols(format, numbers, numbersFormat);
		String formatted = applySymbol(format, numbers);
		return formatted;
	}

	private static String formatNumber(int decimalPlaces, double value) {
		String pattern = "%,." + decimalPlaces + "f";
		return String.format(pattern, value);
	}

	private static String applySymbol(ParsedCurrency format, String numbers) {
		StringBuilder builder = new StringBuilder();
		if (format.symbolFirst) {
			builder.append(format.symbol);
			builder.append(numbers);
		} else {
			builder.append(numbers);
			builder.append(format.symbol);
		}
		return builder.toString();
	}

	private static String applyCustomSymbols(ParsedCurrency format, String numbers, ParsedCurrency numbersFormat) {
		if (format.hasGroupSymbol() && format.hasDecimalSymbol()) {
			numbers = numbers.replace(numbersFormat.groupSymbol, 'G');
			numbers = numbers.replace(numbersFormat.decimalSymbol, 'D');
			numbers = numbers.replace('G', format.groupSymbol);
			numbers = numbers.replace('D', format.decimalSymbol);
		} else if (format.hasDecimalSymbol()) {
			numbers = numbers.replace(numbersFormat.decimalSymbol, format.decimalSymbol);
		} else if (format.hasGroupSymbol()) {
			numbers = numbers.replace(numbersFormat.groupSymbol, format.groupSymbol);
		}
		return numbers;
	}

}
