// Stand-in for Google Play services' Plus: the person and account are the connected stand-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? new Person(client.getAccount()) : null;
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			return client.getAccount();
		}
	}
}
