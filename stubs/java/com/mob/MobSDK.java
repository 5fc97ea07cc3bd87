/* Stand-in for MobSDK (com.mob), a sign-in/share service no registry here serves: only init, which does nothing here. */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
