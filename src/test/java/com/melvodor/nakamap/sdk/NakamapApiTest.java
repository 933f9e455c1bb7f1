/*
 * Tests the Nakamap API client against two local HTTP servers. The stub server echoes each
 * request's method, path and parameters back as JSON, so tests can read what was sent from the
 * parsed response. The local server returns a status and body that each test sets, so tests can
 * check how errors are reported. Each test points the client at one server through a replaced
 * requester and restores the default requester afterwards. Recorder captures whichever callback
 * fires, and await blocks until it has and the main looper has run.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.calvotor.qi360.kingdomconquestii.R;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.nakamap.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Idle;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NakamapApiTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer stub;
    private LocalServer local;

    /**
     * Records which callback fired and its arguments, then still calls the superclass handler so
     * the toasts, broadcasts and progress dismissal under test happen.
     */
    static class Recorder<T> extends NakamapApi.ApiCallback<T> {
        volatile boolean done;
        volatile T response;
        volatile int status;
        volatile String error;
        volatile Throwable failure;

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            super.onResponse(response);
            // done is set only after the superclass handler returns, so a test that has waited on
            // done also sees whatever that handler did.
            done = true;
        }

        @Override
        public void onError(int statusCode, String responseStr) {
            status = statusCode;
            error = responseStr;
            super.onError(statusCode, responseStr);
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            failure = e;
            super.onError(e);
            done = true;
        }

        /**
         * Polls until a callback has fired. It then idles the main looper so that work the handler
         * posted, such as toasts, has run before the test asserts.
         */
        Recorder<T> await() throws InterruptedException {
            Idle.until(() -> done);
            ShadowLooper.idleMainLooper();
            return this;
        }
    }

    private static void useServer(String base) {
        // Only the base URL is overridden, so requests still go through the default request logic.
        NakamapApi.setRequester(new ApiHttp.DefaultRequester() {
            @Override
            public String getBaseUrl() {
                return base;
            }
        });
    }

    /**
     * Builds a map from alternating key and value arguments. For example, params("uid", "g1",
     * "message", "hi") gives {uid=g1, message=hi}. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Before
    public void start() throws Exception {
        stub = new StubServer(0);
        local = new LocalServer();
        // The stub is created with port 0 and its actual port is read back, so the URL is built
        // from the port it reports.
        useServer("http://127.0.0.1:" + stub.getPort());
    }

    @After
    public void stop() {
        stub.stop();
        local.stop();
        // Restores the default requester so later tests are not left pointing at the servers this
        // test stopped.
        NakamapApi.setRequester(new ApiHttp.DefaultRequester());
    }

    @Test
    public void progressIsDismissedOnceWhenTwoResponsesArrive() {
        // A one-element array, because the anonymous DialogInterface cannot reassign a captured
        // local variable.
        int[] dismissed = {0};
        Recorder<Object> callback = new Recorder<>(app);
        callback.setProgress(new DialogInterface() {
            @Override
            public void cancel() {
            }

            @Override
            public void dismiss() {
                dismissed[0]++;
            }
        });
        callback.onResponse("first");
        callback.onResponse("second");
        // The second response must not dismiss the progress dialog again, so the count stays at 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void getSendsQuery() throws Exception {
        Recorder<ApiResponses.GetMe> callback = new Recorder<>(app);
        NakamapApi.getMe(params("fields", "name"), callback);
        // The stub's echo arrives as the json field of the typed response.
        JSONObject echo = callback.await().response.json;
        assertEquals("GET", echo.getString("method"));
        assertEquals("/1/me", echo.getString("path"));
        assertEquals("name", echo.getJSONObject("params").getString("fields"));
    }

    @Test
    public void formPostMovesUidIntoPath() throws Exception {
        Recorder<ApiResponses.PostGroupJoinV2> callback = new Recorder<>(app);
        NakamapApi.postGroupJoinV2(params("uid", "g1", "message", "hi"), callback);
        JSONObject echo = callback.await().response.json;
        assertEquals("POST", echo.getString("method"));
        assertEquals("/2/group/g1/join", echo.getString("path"));
        // uid is taken out of the body and placed in the path, so only message is left in the
        // echoed parameters.
        assertEquals("{\"message\":\"hi\"}", echo.getJSONObject("params").toString());
    }

    @Test
    public void postGroupChatsSendsImageFileOrStampForm() throws Exception {
        File image = File.createTempFile("chat", ".png");
        Files.write(image.toPath(), new byte[] {1, 2, 3, 4, 5});
        Recorder<ApiResponses.PostGroupChats> file = new Recorder<>(app);
        NakamapApi.postGroupChats(params("uid", "g1", "message", "look", "image", image.getPath()), file);
        // The image parameter holds a file path. The stub echoes 5 for it, matching the five bytes
        // written above rather than the path text.
        JSONObject sent = file.await().response.json.getJSONObject("params");
        assertEquals("/1/group/g1/chats", file.response.json.getString("path"));
        assertEquals(5, sent.getInt("image"));
        assertEquals("look", sent.getString("message"));
        // Two parameters remain because uid went into the path.
        assertEquals(2, sent.length());

        Recorder<ApiResponses.PostGroupChats> stamp = new Recorder<>(app);
        // With image_type "stamp", image is a stamp name sent as plain text, not a file.
        NakamapApi.postGroupChats(params("uid", "g1", "image", "stamp7", "image_type", "stamp"), stamp);
        sent = stamp.await().response.json.getJSONObject("params");
        assertEquals("stamp7", sent.getString("image"));
        assertEquals("stamp", sent.getString("image_type"));
    }

    @Test
    public void clientErrorShowsServerMessages() throws Exception {
        useServer(local.url());
        local.status = 400;
        // The empty entry is left out of the toast, so "a", "" and "b" are shown as "a\nb".
        local.body = "{\"error\":[\"a\",\"\",\"b\"]}";
        Recorder<ApiResponses.GetMe> callback = new Recorder<>(app);
        NakamapApi.getMe(params(), callback);
        callback.await();
        assertEquals(400, callback.status);
        assertEquals(local.body, callback.error);
        assertEquals("a\nb", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unauthorizedBroadcasts() throws Exception {
        useServer(local.url());
        local.status = 401;
        local.body = "{\"error\":[\"token expired\"]}";
        Intent[] received = {null};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        };
        // The receiver listens for the action string that the client broadcasts on a 401.
        NakamapBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("Unauthorized, Token Invalid"));
        Recorder<ApiResponses.GetMe> callback = new Recorder<>(app);
        NakamapApi.getMe(params(), callback);
        assertEquals(401, callback.await().status);
        // The broadcast can arrive after the callback has finished, so the test waits for it on
        // its own.
        Idle.until(() -> received[0] != null);
        NakamapBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        assertEquals("token expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorAndRefusedConnectionShowGenericMessage() throws Exception {
        // Any 500 status, or a request that never reaches a server, shows this one resource string
        // instead of the server's messages.
        String generic = app.getString(R.string.lobi_something_wrong);
        useServer(local.url());
        local.status = 500;
        local.body = "{\"error\":[\"internal\"]}";
        Recorder<ApiResponses.GetMe> callback = new Recorder<>(app);
        NakamapApi.getMe(params(), callback);
        assertEquals(500, callback.await().status);
        assertEquals(generic, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Once the local server is stopped the connection fails, so onError(Throwable) fires
        // instead of the status-code variant.
        local.stop();
        callback = new Recorder<>(app);
        NakamapApi.getMe(params(), callback);
        assertNotNull(callback.await().failure);
        assertEquals(generic, ShadowToast.getTextOfLatestToast());
    }
}
