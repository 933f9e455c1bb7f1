package com.calvotor.qi360.kingdomconquestii.qi360task;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Idle;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private final LocalServer server = newServer();

    private static LocalServer newServer() {
        try {
            return new LocalServer();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Map<String, String> fetch(String uri) throws InterruptedException {
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        new GetUserInfoTask().execute(result::set, uri);
        Idle.until(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void userInfoTaskHandsBodyOrEmptyMapToCallback() throws Exception {
        server.body = "{\"name\":\n\"kc\"}";
        assertEquals("{\"name\":\"kc\"}", fetch(server.url() + "/user?id=1").get("data"));
        assertEquals("GET", server.method);
        assertEquals("id=1", server.query);

        server.status = 404;
        server.body = "missing";
        assertEquals("missing", fetch(server.url() + "/user").get("data"));

        server.status = 204;
        server.body = "";
        assertTrue(fetch(server.url() + "/user").isEmpty());

        String url = server.url();
        server.stop();
        assertTrue(fetch(url + "/user").isEmpty());
    }

    @Test
    public void postAndGetConnections() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("name", "王 様"));
        HttpResponse post = new HttpManage().createPostHttpClientConnection(params, server.url() + "/login");
        assertEquals(200, post.getStatusLine().getStatusCode());
        assertEquals("POST", server.method);
        assertEquals("/login", server.path);
        assertEquals("name=%E7%8E%8B+%E6%A7%98", server.requestBody);

        server.status = 302;
        HttpResponse get = new HttpManage().createGetHttpClientConnection(server.url() + "/王 国?q=1");
        assertEquals(302, get.getStatusLine().getStatusCode());
        assertEquals("/王 国", server.path);
        assertEquals("q=1", server.query);
    }

    @Test
    public void urlEncodeKeepsSingleByteCharacters() throws Exception {
        assertEquals("a%20b/%C3%A9?x=1&y=%E7%8E%8B", HttpManage.urlEncode("a b/é?x=1&y=王"));
    }

    @Test
    public void convertStreamToStringJoinsLinesAndClosesStream() {
        assertEquals("abc", HttpManage.convertStreamToString(new ByteArrayInputStream("a\nb\r\nc\n".getBytes())));

        boolean[] closed = {false};
        InputStream failing = new InputStream() {
            private int n;

            @Override
            public int read() throws IOException {
                if (n++ < 3) {
                    return "ab\n".charAt(n - 1);
                }
                throw new IOException("broken");
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        };
        assertEquals("ab", HttpManage.convertStreamToString(failing));
        assertTrue(closed[0]);
    }
}
