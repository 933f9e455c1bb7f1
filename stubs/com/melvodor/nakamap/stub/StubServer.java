// Stand-in for the chat service's server, which can't be had here and is not rebuilt. It answers
// every request with 200 and a JSON echo of what it received: {"method", "path", "params"}, where
// params holds the query and form fields, and each multipart file's field name with its size.
// It counts the chats posted to /1/group/:uid/chats and answers GET /2/groups with
// {"groups":[{"uid":..., "unread":N}]}, N being the number of chats posted to that group.
package com.melvodor.nakamap.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final Pattern CHATS = Pattern.compile("/1/group/([^/]+)/chats");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, Integer> chats = new LinkedHashMap<>();

    /** Starts on 127.0.0.1 at port (0 picks a free one). */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            JSONObject params = new JSONObject();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            }
            JSONObject reply;
            synchronized (chats) {
                Matcher chat = CHATS.matcher(path);
                if ("POST".equals(method) && chat.matches()) {
                    chats.merge(chat.group(1), 1, Integer::sum);
                }
                if ("GET".equals(method) && "/2/groups".equals(path)) {
                    JSONArray groups = new JSONArray();
                    for (Map.Entry<String, Integer> entry : chats.entrySet()) {
                        groups.put(new JSONObject().put("uid", entry.getKey()).put("unread", entry.getValue()));
                    }
                    reply = new JSONObject().put("groups", groups);
                } else {
                    reply = new JSONObject().put("method", method).put("path", path).put("params", params);
                }
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void parseForm(String form, JSONObject params) throws JSONException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Text parts become params; a file part gives its field name and its size in bytes. */
    private static void parseMultipart(String body, String type, JSONObject params) throws JSONException {
        Matcher boundary = BOUNDARY.matcher(type);
        if (!boundary.find()) {
            return;
        }
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                params.put(name.group(1), content.length());
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
