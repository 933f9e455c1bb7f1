package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and runs the SDK's requests against the server its Requester names.
 */
public final class ApiHttp {

    /**
     * The manifest meta-data entry that holds the server's base address.
     */
    static final String API_URL_KEY = "nakamap_api_url";

    public interface Requester {
        String getBaseUrl();

        HttpResponse execute(HttpUriRequest request) throws IOException;
    }

    /**
     * Reads the base address from the manifest of the app that Nakamap.setup was given.
     */
    public static class DefaultRequester implements Requester {
        @Override
        public String getBaseUrl() {
            Context context = Nakamap.getContext();
            try {
                return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString(API_URL_KEY);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public HttpResponse execute(HttpUriRequest request) throws IOException {
            return new DefaultHttpClient().execute(request);
        }
    }

    /**
     * What went wrong when execute returns null: a transport failure, or the status and body of a
     * reply that was not 2xx.
     */
    public static class ErrorResponse {
        Exception exception;
        int statusCode;
        String responseStr;

        public Exception getException() {
            return exception;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getResponseStr() {
            return responseStr;
        }
    }

    public static class ListErrorResponse extends ErrorResponse {
    }

    public static Uri.Builder buildUri(Requester requester, String path) {
        return Uri.parse(requester.getBaseUrl() + path).buildUpon();
    }

    public static Uri.Builder buildUriWithQuery(Requester requester, String path, Map<String, String> params) {
        Uri.Builder b = buildUri(requester, path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            b.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return b;
    }

    public static HttpUriRequest createRequest(Requester requester, String method, String uri) {
        return new HttpGet(uri);
    }

    public static HttpUriRequest createRequestWithParams(Requester requester, String method, String uri,
            Map<String, String> params) throws UnsupportedEncodingException {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        HttpPost post = new HttpPost(uri);
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        return post;
    }

    public static HttpUriRequest createMultipartRequest(Requester requester, String method, String uri,
            Map<String, String> params, String fileField, File file) throws UnsupportedEncodingException {
        MultipartEntity entity = new MultipartEntity();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
        }
        entity.addPart(fileField, new FileBody(file));
        HttpPost post = new HttpPost(uri);
        post.setEntity(entity);
        return post;
    }

    /**
     * Returns the parsed 2xx reply. Otherwise returns null with the failure recorded in err; an
     * error while reading a reply's body is thrown.
     */
    public static <T extends ApiResponses.Response> T execute(Requester requester, HttpUriRequest request,
            ErrorResponse err, ApiResponses.Parser<T> parser) throws IOException {
        HttpResponse response;
        try {
            response = requester.execute(request);
        } catch (IOException e) {
            err.exception = e;
            return null;
        }
        int status = response.getStatusLine().getStatusCode();
        String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        if (status / 100 != 2) {
            err.statusCode = status;
            err.responseStr = body;
            return null;
        }
        try {
            return parser.parse(new JSONObject(body));
        } catch (JSONException e) {
            err.exception = e;
            return null;
        }
    }
}
