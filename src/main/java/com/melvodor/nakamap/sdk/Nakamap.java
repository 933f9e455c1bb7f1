package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the SDK. setup keeps the application context, which the SDK's server setting
 * and resources are read through.
 */
public final class Nakamap {

    private static Context sContext;
    private static String sClientId;
    private static String sAccountBaseName;
    private static boolean sIgnoreOfficialGroups;
    private static final NakamapClient sClient = new NakamapClient();

    public static void setup(Context context, String clientId, String accountBaseName) {
        sContext = context.getApplicationContext();
        sClientId = clientId;
        sAccountBaseName = accountBaseName;
    }

    static Context getContext() {
        return sContext;
    }

    public static NakamapClient sharedClient() {
        return sClient;
    }

    public static void setIgnoreOfficialGroups(boolean ignoreOfficialGroups) {
        sIgnoreOfficialGroups = ignoreOfficialGroups;
    }

    static boolean isIgnoreOfficialGroups() {
        return sIgnoreOfficialGroups;
    }

    /**
     * Shows the invitation page at url in a browser, started from the kept context.
     */
    public static void showInvitation(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }
}
