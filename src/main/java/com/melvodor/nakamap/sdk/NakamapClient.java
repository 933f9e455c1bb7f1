package com.melvodor.nakamap.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shared client. Its unread observer polls /2/groups and, when the summed unread count
 * changes, keeps it as the badge value and broadcasts "received_new_message".
 */
public final class NakamapClient {

    static final long POLL_INTERVAL_MS = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean observing;
    private volatile String badgeValue;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            NakamapApi.getGroups(new HashMap<String, String>(), new NakamapApi.ApiCallback<ApiResponses.GetGroups>(null) {
                @Override
                public void onResponse(ApiResponses.GetGroups response) {
                    updateUnread(response.json.optJSONArray("groups"));
                }
            });
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    public void startUnreadObserver() {
        handler.removeCallbacks(poll);
        observing = true;
        handler.post(poll);
    }

    public void stopUnreadObserver() {
        observing = false;
        handler.removeCallbacks(poll);
    }

    public String badgeValue() {
        return badgeValue;
    }

    private void updateUnread(JSONArray groups) {
        int unread = 0;
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group != null && !(Nakamap.isIgnoreOfficialGroups() && group.optBoolean("official"))) {
                unread += group.optInt("unread");
            }
        }
        String value = String.valueOf(unread);
        if (observing && !value.equals(badgeValue)) {
            badgeValue = value;
            NakamapBroadcastManager.getInstance(Nakamap.getContext()).sendBroadcast(new Intent("received_new_message"));
        }
    }
}
