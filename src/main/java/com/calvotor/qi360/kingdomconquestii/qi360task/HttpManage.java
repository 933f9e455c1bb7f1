/*
 * Builds and sends HTTP requests with Apache HttpClient and reads replies back as text. Each
 * request method creates a new DefaultHttpClient, sets 30-second connect and read timeouts and
 * turns redirects off. It then percent-encodes the URL with urlEncode, executes a POST or GET and
 * returns the raw response. convertStreamToString then turns a response body into one string. No
 * state is kept between calls.
 */
package com.calvotor.qi360.kingdomconquestii.qi360task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import jp.co.calvotor.cs1.tigre.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpManage {

	final static String TAG = "HttpManage";

	/**
	 * Turns spaces into %20, then keeps each character whose default-charset encoding is one byte
	 * and URL-encodes the rest as UTF-8. With a UTF-8 default, "a b?é" becomes "a%20b?%C3%A9".
	 * Reserved ASCII such as ? and & stays literal, so the query structure survives.
	 */
	public static String urlEncode(String orgStr)
			throws UnsupportedEncodingException {

		String skipStr = orgStr.replaceAll(" ", "%20");

		StringBuffer stringBuffer = new StringBuffer();

		for (int i = 0; i < skipStr.length(); i++) {

			char ch = skipStr.charAt(i);
			byte[] bArr = String.valueOf(ch).getBytes();

			if (bArr != null && bArr.length > 0) {

				if (bArr.length == 1) {

					stringBuffer.append(ch);

				} else {

					String one = new String(bArr);

					stringBuffer.append(URLEncoder.encode(one, "UTF-8"));

				}

			} else {

				throw new UnsupportedEncodingException();
			}
		}

		return stringBuffer.toString();
	}

	/**
	 * url is used only for the log line, and the client gets no settings here.
	 */
	private HttpClient initHttpClient(String url) {

		HttpClient client = null;
		try {

			Log.i(TAG, "url:" + url);
			client = new DefaultHttpClient();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return client;
	}

	public HttpResponse createPostHttpClientConnection(
			ArrayList<NameValuePair> param, String url)
			throws SSLHandshakeException, UnsupportedEncodingException,
			ClientProtocolException, IOException {

		boolean isParamExists = false;

		// A null list sends the POST with no body.
		if (param != null) {

			isParamExists = true;

		}

		HttpClient client = initHttpClient(url);

		// 各種設定
		HttpParams httpParams = client.getParams();

		// タイムアウトの設定
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);

		// リダイレクトを行わない
		HttpClientParams.setRedirecting(httpParams, false);

		HttpPost httpPost = new HttpPost(urlEncode(url));

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Charset", "UTF-8");

		if (isParamExists) {

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param,
					"utf-8");

			httpPost.setEntity(entity);

		}

		// クライアントで通信実行
		return client.execute(httpPost);
	}

	public HttpResponse createGetHttpClientConnection(String url)
			throws SSLHandshakeException, UnsupportedEncodingException,
			ClientProtocolException, IOException {

		HttpClient client = initHttpClient(url);

		// 各種設定
		HttpParams httpParams = client.getParams();

		// タイムアウトの設定
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);

		// リダイレクトを行わない
		HttpClientParams.setRedirecting(httpParams, false);

		HttpGet get = new HttpGet(urlEncode(url));

		get.setHeader("Charset", "UTF-8");

		// クライアントで通信実行
		return client.execute(get);
	}

	/**
	 * readLine drops line terminators and the lines are joined with nothing between them, so
	 * "a\nb" comes back as "ab". A read error is printed and the text read so far is returned, and
	 * the stream is closed in either case.
	 */
	public static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();

		String line = null;

		try {

			while ((line = reader.readLine()) != null) {

				sb.append(line);

			}

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			try {

				is.close();

			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		return sb.toString();
	}

}
