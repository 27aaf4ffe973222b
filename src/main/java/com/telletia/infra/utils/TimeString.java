/*
 * Formats a count of seconds as hours:minutes:seconds and pads each part to at least two digits.
 * For example, 3725 gives 01:02:05, and hours above 99 keep all their digits.
 */
package com.telletia.infra.utils;

public class TimeString
{

	public static String parse(long time)
	{
		String outPut = null;
		long hours = time / 60 / 60;
		long minuts = (time - hours * 60 * 60) / 60;
		String hoursString = hours + "";
		hoursString = add0(hoursString);
		String minutsString = minuts + "";
		minutsString = add0(minutsString);
		String secoundsString = (time - hours * 60 * 60 - minuts * 60) + "";
		secoundsString = add0(secoundsString);

		outPut = hoursString + ":" + minutsString + ":"	+ secoundsString;

		return outPut;
	}

	/**
	 * Pads only one-digit strings. The empty case never arises from parse, because a number's
	 * string form is never empty.
	 */
	private static String add0(String message)
	{
		String s;
		switch (message.length())
		{
		case 0:
			s ="00";
			break;
		case 1:
			s = "0" + message;
			break;
		default:
			s = message;
			break;
		}
		return s;
	}
}
