// Stand-in for the Zong mobile payment library: the SIM's country, operator and number.
package com.zong.android.engine.provider;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneState {
    private final TelephonyManager tm;

    PhoneState(Context context) {
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getSimIsoCountry() {
        return tm.getSimCountryIso();
    }

    public String getSimOp() {
        return tm.getSimOperator();
    }

    public String getMsisdn(String country) {
        return tm.getLine1Number();
    }
}
