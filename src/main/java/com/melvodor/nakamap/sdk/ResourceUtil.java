package com.melvodor.nakamap.sdk;

import android.content.Context;

public final class ResourceUtil {

    /**
     * The id of the app's resource of that type and name, or 0 when there is none.
     */
    public static int getId(String type, String name) {
        Context context = Nakamap.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
