package alnovio;

public class LoggingHelper {

	/**
	 * These three do nothing, so a call costs only the evaluation of its argument.
	 */
	public static void logDebug(String level) {
	}

	public static void logError(String level) {
	}

	public static void logClear() {
	}

	/**
	 * Depth 5 skips the stack-walk frames and these helpers. Adding a call layer shifts which
	 * frame is reported.
	 */
	public static String getCallerTrace() {
		return ">>> From " + getStackLocation(5);
	}

	/**
	 * Builds "LoggingHelper -> Foo\Bar.run(42)" from com.x.Foo$Bar, with "Constructor" in place of
	 * <init>. A depth past the stack's end gives "error".
	 */
	public static String getStackLocation(int depth) {
		String callLocation;
		try {
			// GET CLASS NAME AND LINE OF CALLING FUNCTION
			StringBuffer sb = new StringBuffer();

			sb.append("LoggingHelper -> ");
			StackTraceElement stackTraceElement = Thread.currentThread()
					.getStackTrace()[depth];
			// GET NAME OF METHOD CALLING US
			String methodName = stackTraceElement.getMethodName();
			// GET FULL NAME OF CLASS CALLING US
			String className = stackTraceElement.getClassName();
			// CHOP OFF PACKAGE TO JUST GET THE CLASS NAME...
			String[] classNameParts = className.split("\\.");
			// GET LINE NUMBER OF THE CALL...
			int lineNumber = stackTraceElement.getLineNumber();
			// BUILD RESULT...
			boolean constructor = methodName.trim().equals("<init>".trim());
			methodName = constructor ? "Constructor" : methodName;
			sb.append(classNameParts[classNameParts.length - 1].replaceAll("\\$", "\\\\")).append(".")
					.append(methodName).append("(").append(String.valueOf(lineNumber)).append(")");
			callLocation = sb.toString();
		} catch (Exception exc) {
			exc.printStackTrace();
			callLocation = "error";
		}
		return callLocation;
	}
}
