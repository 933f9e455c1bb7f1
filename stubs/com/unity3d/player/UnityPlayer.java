// Stand-in for the Unity player (the host program), which is not rebuilt here: only the members
// this plug-in calls. UnitySendMessage writes what Unity would receive to Android's log.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "\t" + method + "\t" + message);
    }
}
