/*
 * Number formatting with thousands separators or a K, M or B suffix, and integer parsing that
 * falls back to a default on null or malformed text.
 */
package alnovio;

public class NumberUtils {

	/**
	 * @param argNumber a number (e.g 1000)
	 * @return a String of the arg with comma's (e.g 1,000)
	 */
	 public static String formatWithCommas(long argNumber) {
		  StringBuffer newTheString = new StringBuffer(Long.toString(argNumber));
		  // Commas are inserted every three digits from the right. For negatives the loop stops
		  // before position 1, so no comma follows the minus sign. Example: 1234567 becomes
		  // 1234,567 at pos 4, then 1,234,567 at pos 1.
		  for (int pos = newTheString.length() - 3; pos > (argNumber < 0 ? 1 : 0); pos -= 3) {
		   newTheString.insert(pos, ',');
		  }
		  return newTheString.toString();
	 }
     
	 /**
	  * Keeps one truncated decimal digit and omits it when the remainder is zero. Example:
	  * 1,234,567 gives 1 with remainder 234,567, whose first digit 2 yields 1.2M. 1050 gives 1.0K,
	  * since its remainder is 50. 999 stays 999.
	  */
	 public static String formatCompactCount(long count) {
		 if (count >= 1000000000) {
			 int integer = (int) (count / 1000000000);
			 int decimal = (int) (count % 1000000000);
			 String countString = Integer.toString(integer);
			 if (decimal > 0) {
				 int decimalInt = decimal / 100000000;
				 countString = countString + "." + decimalInt;
			 }
			 countString = countString + "B";
			 return countString;
		 }
		 if (count >= 1000000) {
			 int integer = (int) (count / 1000000);
			 int decimal = (int) count % 1000000;
			 String countString = Integer.toString(integer);
			 if (decimal > 0) {
				 int decimalInt = decimal / 100000;
				 countString = countString + "." + decimalInt;
			 }
			 countString = countString + "M";
			 return countString;
		 }
		 if (count >= 1000) {
			 int integer = (int) (count / 1000);
			 int decimal = (int) count % 1000;
			 String countString = Integer.toString(integer);
			 if (decimal > 0) {
				 int decimalInt = decimal / 100;
				 countString = countString + "." + decimalInt;
			 }
			 countString = countString + "K";
			 return countString;
		 }
		 return Long.toString(count);
	 }

	/**
	 * Only NumberFormatException is caught, so text such as " 12" or "1.5" yields defVal.
	 */
	public static int parseIntOrDefault(String str, int defVal) {
		int val = defVal;
		if (str != null) {
			try {
				val = Integer.parseInt(str);
			}
			catch (NumberFormatException nfe) {
				// keep the default value
			}
		}
		return val;
	}

	public static long parseLongOrDefault(String str, long defVal) {
		long val = defVal;
		if (str != null) {
			try {
				val = Long.parseLong(str);
			}
			catch (NumberFormatException nfe) {
				// keep the default value
			}
		}
		return val;
	}

}
