// Stand-in for the Zong mobile payment library: reads the phone's state.
package com.zong.android.engine.provider;

import android.content.Context;

public class ZongPhoneManager {
    private static final ZongPhoneManager INSTANCE = new ZongPhoneManager();

    public static class PhoneState extends com.zong.android.engine.provider.PhoneState {
        PhoneState(Context context) {
            super(context);
        }
    }

    public static ZongPhoneManager getInstance() {
        return INSTANCE;
    }

    public PhoneState getPhoneState(Context context) {
        return new PhoneState(context);
    }
}
