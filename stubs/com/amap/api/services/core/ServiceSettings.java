// Stand-in for Amap's search SDK (com.amap.api:search, a client of Amap's web service): the privacy
// consent the app gives; the stand-in searches reach no server and need none.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {

    public static synchronized void updatePrivacyShow(Context context, boolean contains, boolean shown) {
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean agreed) {
    }
}
