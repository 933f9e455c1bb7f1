package com.melvodor.nakamap.sdk.unity;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the SDK's events to the Unity game object GAME_OBJECT.
 */
public final class NakamapBridge {

    public static final String GAME_OBJECT = "NakamapBridge";

    /**
     * Implemented by the application; Unity calls these to start and stop the observers.
     */
    public interface Application {
        void registerUnreadObserver(boolean ignoreOfficialGroups);

        void unregisterUnreadObserver();

        void registerJumpObserver();

        void unregisterJumpObserver();
    }

    public static void updateUnreadCount(String count) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "updateUnreadCount", count);
    }

    public static void onAppLinkData(String data) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onAppLinkData", data);
    }
}
