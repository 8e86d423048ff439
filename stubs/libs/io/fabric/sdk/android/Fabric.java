// Stand-in for the unserved Fabric SDK: keeps the kits it is given and logs them.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric() {
    }

    /**
     * The first call creates the instance; kits given again later are added to it.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            singleton.kits.put(kit.getClass(), kit);
            Log.i(TAG, "Initialized kit " + kit.getClass().getName() + " for " + context.getPackageName());
        }
        return singleton;
    }

    /**
     * The kit of that class given to with(), or null when Fabric has none.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return singleton == null ? null : (T) singleton.kits.get(type);
    }
}
