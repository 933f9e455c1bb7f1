package com.melvodor.libnakamap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Broadcasts within the app only. Each intent reaches, on the main thread, the receivers whose
 * filter holds its action when it is delivered.
 */
public final class NakamapBroadcastManager {

    private static NakamapBroadcastManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, IntentFilter> mReceivers = new LinkedHashMap<BroadcastReceiver, IntentFilter>();

    private NakamapBroadcastManager(Context context) {
        mContext = context;
    }

    public static synchronized NakamapBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NakamapBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        mReceivers.remove(receiver);
    }

    public void sendBroadcast(final Intent intent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : receiversFor(intent.getAction())) {
                    receiver.onReceive(mContext, intent);
                }
            }
        });
    }

    private synchronized List<BroadcastReceiver> receiversFor(String action) {
        List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : mReceivers.entrySet()) {
            if (entry.getValue().hasAction(action)) {
                receivers.add(entry.getKey());
            }
        }
        return receivers;
    }
}
