/*
 * Sends one HTTP GET off the UI thread and delivers the response body to a callback on the UI
 * thread. execute stores the callback, takes the first parameter as the URL and creates an
 * HttpManage before starting the task. doInBackground sends the request and stores the body under
 * the key "data", and onPostExecute hands the map to TaskTermination.callBack. Network and
 * encoding exceptions are only printed, so the callback then gets an empty map.
 */
package com.calvotor.qi360.kingdomconquestii.qi360task;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

public class GetUserInfoTask extends AsyncTask<String, Void, Map<String, String>> {

    final String TAG = "GetUserInfoTask";

    private TaskTermination taskTermination;

    private String mUri;

    private HttpManage http;

    @Override
    protected Map<String, String> doInBackground(String... params) {

        // Created up front so that a failed request returns an empty map rather than null.
        Map<String, String> result = new HashMap<String, String>();

        String strRespons = null;

        try {

            // GET送信
            HttpResponse response = http.createGetHttpClientConnection(mUri);

            // A reply with no body, such as 204, also leaves the map empty.
            if (response != null && response.getEntity() != null) {

                // 通信結果コード
                int statusCode = response.getStatusLine().getStatusCode();

                // 200・・・成功
                if (statusCode == HttpStatus.SC_OK) {

                    InputStream inputStream = response.getEntity().getContent();
                    strRespons = HttpManage.convertStreamToString(inputStream);

                } else {

                    InputStream inputStream = response.getEntity().getContent();
                    strRespons = HttpManage.convertStreamToString(inputStream);
                }

                // Stored whatever the status code is, so a caller cannot tell an error reply from
                // a 200 by this map alone.
                result.put("data", strRespons);
            }

        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {

        super.onPostExecute(result);

        if (taskTermination != null) {
            taskTermination.callBack(result);
        }

    }

    public void execute(TaskTermination callback, String... params) {

        // A null callback leaves any earlier one in place; if there is none, onPostExecute
        // delivers nothing.
        if (callback != null) {
            taskTermination = callback;
        }

        // params must hold at least one element, or this throws before the task starts.
        mUri = params[0];

        http = new HttpManage();

        super.execute(params);
    }

}
