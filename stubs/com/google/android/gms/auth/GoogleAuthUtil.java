// Stand-in for Google Play services' GoogleAuthUtil: the token for an account is the account name.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;
import java.io.IOException;

public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope, Bundle extras)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		if (accountName == null)
			throw new GoogleAuthException("BadUsername");
		return accountName;
	}

	public static void clearToken(Context context, String token) {
	}
}
