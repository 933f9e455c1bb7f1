/*
 * Wraps each server endpoint in a static method that queues a task on a shared cached thread pool
 * and returns at once. The task builds the request URI from the current requester and creates one
 * of three request kinds: a GET whose params travel in the query string, a form POST, or a
 * multipart POST carrying one file. It runs the request through ApiHttp.execute with a parser for
 * that endpoint and reports the outcome to a Callback on the pool thread. ApiCallback is a
 * ready-made callback that turns failures into toasts on the UI thread, dismisses an attached
 * progress dialog and broadcasts a 401 status. Endpoints with an id in the path take that id out
 * of the caller's map before building the request.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here is static and returns void, so callers never get a result back directly;
 * results and failures arrive only through the Callback passed to each endpoint method.
 */
public final class NakamapApi {

    /**
     * A cached pool starts a new thread whenever no idle one is free and reuses idle threads
     * otherwise, so a slow request never holds up the others and the thread count has no upper
     * bound. Every endpoint method submits to this one instance, and getExecutor hands out the
     * same instance.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Built with the no-argument constructor when the class is first loaded, so it posts to the
     * Looper of whichever thread triggers that load. The class must first be touched on the main
     * thread for runOnUiThread to reach the UI. Loading it first on a thread without a Looper
     * makes the Handler constructor throw.
     */
    private static final Handler uiHandler = new Handler();

    /**
     * One requester is shared by all requests. Each task reads it through getRequester separately
     * for building the URI, creating the request and executing it, rather than capturing it once.
     * It is a plain static field with no synchronization, so replace it before requests are
     * queued.
     */
    private static ApiHttp.Requester requester = new ApiHttp.DefaultRequester();

    /**
     * Base callback for screen code. Both error paths post a short toast and a dialog dismissal to
     * the UI handler, while onResponse only dismisses the dialog. Subclasses override onResponse
     * to use the result, and the dismissal still happens only if the override calls super.
     * onResponse is invoked on the pool thread, so view work in an override must go through
     * runOnUiThread.
     */
    public static abstract class ApiCallback<T> implements Callback<T> {

        /**
         * May be null. When it is, no toast is shown and the 401 broadcast is skipped, but the
         * dialog is still dismissed.
         */
        final public Context context;
        /**
         * Set by setProgress and set back to null right after dismiss, so one attached dialog is
         * dismissed at most once. It is written inside runnables on the handler thread and read in
         * onResponse on the pool thread, without synchronization.
         */
        DialogInterface dialog;

        public ApiCallback(Context context) {
            this.context = context;
        }

        /**
         * Builds the toast text from the body before switching threads. If the body is a JSON
         * object whose error value is an array, its non-empty entries are joined with newlines.
         * Example: {"error":["Name taken","","Too long"]} yields "Name taken\nToo long". The
         * status code only chooses between these messages and the generic text.
         */
        @Override
        public void onError(final int statusCode, String responseStr) {
            JSONObject jsonObject;
            // Final so the posted runnable can read it. It is fully built on the calling thread
            // before the post, so the runnable sees the finished text.
            final StringBuilder sb = new StringBuilder();
            try {
                jsonObject = new JSONObject(responseStr);
                JSONArray array = jsonObject.optJSONArray("error");
                // If the error value is missing or is not an array, sb stays empty.
                // handleUnauthorized is reached only inside this branch, so a 401 whose body lacks
                // such an array sends no broadcast.
                if (array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        final String errorStr = array.optString(i);
                        // Blank entries are dropped. A newline is added only before the second and
                        // later kept entries, so the text never starts with a newline or contains
                        // a doubled one.
                        if (!TextUtils.isEmpty(errorStr)) {
                            if (sb.length() > 0) {
                                sb.append('\n');
                            }
                            sb.append(errorStr);
                        }
                    }
                    // Runs on the calling pool thread before the toast is posted. A status of 401
                    // sends the unauthorized broadcast; any other status does nothing here.
                    if (this.context != null) {
                        NakamapApi.handleUnauthorized(this.context, statusCode);
                    }
                }
            } catch (JSONException e) {
                // A body that is not a JSON object only prints a trace. sb then stays empty and
                // the generic string is shown whatever the status.
                e.printStackTrace();
            }
            // The dialog and the toast are handled in a posted runnable because this method is
            // called on a pool thread, as the endpoint tasks show. The runnable runs after
            // anything already queued on the handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (context != null) {
                        // Below 500 the collected server messages are shown, or
                        // lobi_something_wrong if none survived the filtering. From 500 up the
                        // generic string is always shown, even when the body listed messages.
                        // Example: a 400 carrying two messages shows both lines, while a 503 with
                        // the same body shows only the generic text.
                        if (statusCode < 500) {
                            String message = sb.toString();
                            if (TextUtils.isEmpty(sb)) {
                                message = context.getString(ResourceUtil.getId("string", "lobi_something_wrong"));
                            }
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Passes the resource id to the Toast overload that takes a string
                            // resource. The user sees the same text as the fallback in the branch
                            // above.
                            Toast.makeText(context, ResourceUtil.getId("string",
                                    "lobi_something_wrong"), Toast.LENGTH_SHORT)
                                    .show();
                        }  // end if
                    }  // end if
                }
            }); // end runOnUiThread
        }

        /**
         * Handles exceptions from building or running a request. The throwable is neither shown
         * nor logged here, so the user only sees the generic string. There is no status on this
         * path, so no 401 broadcast can happen.
         */
        @Override
        public void onError(Throwable e) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (context != null) {
                        Toast.makeText(
                                context,
                                ResourceUtil.getId("string", "lobi_something_wrong"),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }

        @Override
        public void onResponse(T response) {
            // The dismissal is posted only when a dialog was attached at the moment the response
            // arrived. An earlier posted dismissal may have cleared it by the time this one runs.
            if (dialog != null) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The second null check runs on the handler thread. By then an error
                        // runnable queued earlier may already have cleared the field.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
            }
        }

        /**
         * Handler.post always enqueues, so the runnable runs later on the handler's thread behind
         * any work already queued there, even when called from that same thread.
         */
        public void runOnUiThread(final Runnable runnable) {
            uiHandler.post(runnable);
        }

        /**
         * Attaches the dialog that the next error or response dismisses. Attach it before queueing
         * the request: a result that arrives first finds the field null, and a dialog attached
         * after that stays open.
         */
        public void setProgress(DialogInterface dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Endpoint tasks call at most one of these methods per request, directly on the pool thread
     * that ran the request. onError(int, String) receives the HTTP status and raw body when no
     * result was parsed. onError(Throwable) receives an exception recorded by ApiHttp.execute, or
     * an IOException thrown while building or running the request.
     */
    public interface Callback<T> {
        void onError(int statusCode, String error);

        void onError(Throwable e);

        void onResponse(T response);
    }

    /**
     * Only a status equal to HttpURLConnection.HTTP_UNAUTHORIZED, 401, sends anything. The
     * broadcast goes through the NakamapBroadcastManager instance obtained for the application
     * context. The intent action is the literal text given, so a receiver must filter on exactly
     * that string.
     */
    public static final void handleUnauthorized(Context context, int statusCode) {
        if (HttpURLConnection.HTTP_UNAUTHORIZED == statusCode) {
            NakamapBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("Unauthorized, Token Invalid"));
        }
    }

    /**
     * Returns the pool itself, not a wrapper. Work submitted through it competes with API requests
     * for threads. Shutting it down makes the execute call in every later endpoint method throw
     * RejectedExecutionException.
     */
    public static final ExecutorService getExecutor() {
        return executor;
    }

    public static ApiHttp.Requester getRequester() {
        return requester;
    }

    /**
     * Affects every step that reads the field afterwards, including steps of tasks already
     * running, since each task reads getRequester anew at every step rather than once.
     */
    public static void setRequester(ApiHttp.Requester requester) {
        NakamapApi.requester = requester;
    }

    /////////////////////
    // /2/signup
    //
    public static final void postSignupFree(final Map<String, String> params, final Callback<ApiResponses.PostSignupFree> callback) {
        // Queues the signup and returns at once. The runnable keeps references to params and
        // callback, so the caller must leave the map unchanged until the callback fires.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // buildUri is given the path alone. A POST carries its parameters in the form
                    // body built next, so nothing is appended to the URI.
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/2/signup/free");
                    // The cast depends on createRequestWithParams returning an HttpPost when asked
                    // for "POST". The map entries reach the request only through this call.
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    // A new holder for each request. It is passed to ApiHttp.execute with the
                    // parser, and the checks below read its exception, status code and body
                    // afterwards.
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostSignupFree res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostSignupFreeParser.getInstance());
                    // The exception is checked before the result, so a recorded exception is
                    // reported through onError(Throwable) even if a result object also came back.
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    // No exception and no parsed result is reported as a server-side failure: the
                    // status and raw body go to onError(int, String). ApiCallback turns that into
                    // the server's messages or the generic string.
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /2/signup

    /////////////////////

    /////////////////////
    // /1/accusations
    //
    public static final void postAccusations(final Map<String, String> params, final Callback<ApiResponses.PostAccusations> callback) {
        // Same form-POST flow as the signup task, sent to /1/accusations. The whole map becomes
        // form fields, because nothing is taken out for the path.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/accusations");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    // The result type and parser are specific to this endpoint. The status checks
                    // and their order are the same in every task.
                    ApiResponses.PostAccusations res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostAccusationsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/accusations

    /////////////////////
    // /1/public_groups
    //
    public static final void postPublicGroups(final Map<String, String> params, final Callback<ApiResponses.PostPublicGroups> callback) {
        // Form POST of every entry in params to /1/public_groups. The GET counterparts for this
        // resource are the tree and search tasks below.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/public_groups");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostPublicGroups res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostPublicGroupsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/public_groups

    /////////////////////
    // /1/public_groups/tree
    //
    public static final void getPublicGroupTree(final Map<String, String> params, final Callback<ApiResponses.GetPublicGroupTree> callback) {
        // First GET task: params go nowhere near a request body. They reach the request only
        // through buildUriWithQuery, because createRequest below receives just the finished URL
        // string.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Every map entry is passed to buildUriWithQuery together with the fixed path
                    // /1/public_groups/tree.
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/public_groups/tree", params);
                    // The cast depends on createRequest returning an HttpGet for "GET".
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetPublicGroupTree res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetPublicGroupTreeParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/public_groups/tree

    /////////////////////
    // /1/public_groups/search
    //
    public static final void searchPublicGroups(final Map<String, String> params, final Callback<ApiResponses.SearchPublicGroups> callback) {
        // GET on /1/public_groups/search, with every entry of params handed to buildUriWithQuery
        // and nothing removed from the map.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/public_groups/search", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    // Parsed with the search parser, so the result type differs from the tree
                    // call, though the outcome checks are the same.
                    ApiResponses.SearchPublicGroups res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.SearchPublicGroupsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/public_groups/search

    /////////////////////
    // /1/group/:uid/visibility
    //
    public static final void postGroupVisibility(final Map<String, String> params, final Callback<ApiResponses.PostGroupVisibility> callback) {
        // Form POST with an id in the path. The group id comes out of params, and the remaining
        // entries are posted as fields.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Example: uid "g42" gives /1/group/g42/visibility. If uid is absent,
                    // String.format prints null as the text "null", and the request goes out with
                    // that segment.
                    String apiPath = String.format("/1/group/%s/visibility",
                            params.get("uid"));
                    // Removed after the path is built so the id travels only in the URI and not
                    // also as a form field. This changes the caller's map: it must allow removal,
                    // and it no longer holds uid when the callback fires.
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(), apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupVisibility res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupVisibilityParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/visibility

    /////////////////////
    // /1/user/:uid/visible_groups
    //
    public static final void getUserVisibleGroups(final Map<String, String> params, final Callback<ApiResponses.GetUserVisibleGroups> callback) {
        // GET with an id in the path. After uid is taken out of params, the remaining entries
        // become the query string.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Example: uid "u7" gives /1/user/u7/visible_groups.
                    String apiPath = String.format("/1/user/%s/visible_groups",
                            params.get("uid"));
                    // Must come before buildUriWithQuery, or uid would also be sent as a query
                    // parameter. As in the other uid tasks, the caller's map is altered.
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetUserVisibleGroups res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetUserVisibleGroupsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/user/:uid/visible_groups

    /////////////////////
    // /1/notify_contacts
    //
    public static final void postNotifyContacts(final Map<String, String> params, final Callback<ApiResponses.PostNotifyContacts> callback) {
        // Form POST of params to /1/notify_contacts. No entry is removed, so the caller's map is
        // left unchanged.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/notify_contacts");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostNotifyContacts res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostNotifyContactsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/notify_contacts

    /////////////////////
    // /1/bind
    //
    public static final void postBindStart(final Map<String, String> params, final Callback<ApiResponses.PostBindStart> callback) {
        // Form POST to /1/bind/start with every entry of params as a field. The path is fixed and
        // does not come from the map.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/bind/start");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostBindStart res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostBindStartParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/bind

    /////////////////////
    // /oauth
    //
    public static final void postAccessToken(final Map<String, String> params, final Callback<ApiResponses.PostAccessToken> callback) {
        // Form POST of params to /oauth/access_token. The parsed token arrives only in the
        // callback, and nothing here stores it or installs it in the requester.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/oauth/access_token");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    // A failed exchange is reported through the same two onError forms as any
                    // other endpoint. A 401 here triggers the unauthorized broadcast only if the
                    // callback is an ApiCallback.
                    ApiResponses.PostAccessToken res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostAccessTokenParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /oauth

    /////////////////////
    // /1/sdk
    //
    public static final void getSdkReport(final Map<String, String> params, final Callback<ApiResponses.GetSdkReport> callback) {
        // GET on /1/sdk/report with all params in the query string.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/sdk/report", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetSdkReport res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetSdkReportParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/sdk

    /////////////////////
    // /1/terms
    //
    public static final void getTerms(final Map<String, String> params, final Callback<ApiResponses.GetTerms> callback) {
        // GET on /1/terms. The caller's params become the query string unchanged, and the map
        // itself is not modified.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/terms", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetTerms res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetTermsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/terms

    /////////////////////
    // /1/notifications
    //
    public static final void getNotifications(final Map<String, String> params, final Callback<ApiResponses.GetNotifications> callback) {
        // GET on /1/notifications with all params in the query string.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/notifications", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    // Uses ApiHttp.ListErrorResponse rather than ErrorResponse. The same three
                    // getters are read afterwards, so the branch taken for each outcome matches
                    // the other tasks.
                    ApiHttp.ListErrorResponse err = new ApiHttp.ListErrorResponse();
                    ApiResponses.GetNotifications res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetNotificationsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/notifications

    /////////////////////
    // /1/ranking
    //
    public static final void getRanking(final Map<String, String> params, final Callback<ApiResponses.GetRanking> callback) {
        // GET whose path segment comes from the ranking_id entry instead of uid. The remaining
        // entries form the query.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The path keeps a trailing slash. Example: ranking_id "weekly" gives
                    // /1/ranking/weekly/, and a missing ranking_id gives /1/ranking/null/.
                    String apiPath = String.format("/1/ranking/%s/",
                            params.get("ranking_id"));
                    // Taken out before the query is built so the id appears only in the path. The
                    // caller's map loses this entry.
                    params.remove("ranking_id");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetRanking res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetRankingParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/ranking

    /////////////////////
    // /1/rankings
    //
    public static final void getRankings(final Map<String, String> params, final Callback<ApiResponses.GetRankings> callback) {
        // GET on /1/rankings/ with the trailing slash written into the path, and all params in the
        // query.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/rankings/", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetRankings res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetRankingsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/rankings

    /////////////////////
    // /1/appdata
    //
    public static final void getAppData(final Map<String, String> params, final Callback<ApiResponses.GetAppData> callback) {
        // GET on /1/appdata/, trailing slash included, with params as query parameters. The
        // matching removal goes through the form POST task below.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/appdata/", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetAppData res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetAppDataParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/appdata

    /////////////////////
    // /1/appdata/remove
    //
    public static final void removeAppData(final Map<String, String> params, final Callback<ApiResponses.RemoveAppData> callback) {
        // Form POST of params to /1/appdata/remove. This is the write counterpart of the appdata
        // GET, which uses a different path.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/appdata/remove");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.RemoveAppData res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.RemoveAppDataParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/appdata/remove

    /////////////////////
    // /2/groups, /1/groups
    //
    public static final void getGroups(final Map<String, String> params, final Callback<ApiResponses.GetGroups> callback) {
        // GET on the version 2 path /2/groups with every param in the query. Creation goes through
        // postGroups, which uses a version 1 path.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/2/groups", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    // As in the notifications task, a ListErrorResponse collects the failure, and
                    // the checks that follow read the same getters.
                    ApiHttp.ListErrorResponse err = new ApiHttp.ListErrorResponse();
                    ApiResponses.GetGroups res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetGroupsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Form POST to /1/groups, while the listing task above reads /2/groups. Every entry of params
     * becomes a form field.
     */
    public static final void postGroups(final Map<String, String> params, final Callback<ApiResponses.PostGroups> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/groups");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroups res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Form POST to /1/groups/1on1s. The whole map is sent as fields, since no id is taken out for
     * the path.
     */
    public static final void postOneOnOneGroups(final Map<String, String> params, final Callback<ApiResponses.PostOneOnOneGroups> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/groups/1on1s");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostOneOnOneGroups res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostOneOnOneGroupsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /2/groups, /1/groups

    /////////////////////
    // /1/group
    //
    public static final void postGroupJoin(final Map<String, String> params, final Callback<ApiResponses.PostGroupJoin> callback) {
        // Form POST to the fixed path /1/group/join, with any group identifier sent among the form
        // fields. The V2 task below puts the id in the path instead.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/group/join");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupJoin res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupJoinParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group

    /////////////////////
    // /2/group/:uid/join
    //
    public static final void postGroupJoinV2(final Map<String, String> params, final Callback<ApiResponses.PostGroupJoinV2> callback) {
        // Version 2 join: uid goes into the path /2/group/{uid}/join and is removed from params,
        // and the remaining entries are posted as form fields.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/2/group/%s/join",
                            params.get("uid"));
                    // Removed only after String.format has read it. Swapping these two steps would
                    // format the path with null.
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupJoinV2 res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupJoinV2Parser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /2/group/:uid/join

    /////////////////////
    // /1/group/:uid
    //
    public static final void getGroup(final Map<String, String> params, final Callback<ApiResponses.GetGroup> callback) {
        // GET on /1/group/{uid}. The remaining params become the query string. POST to the same
        // path goes through postGroupByUid.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/group/%s",
                            params.get("uid"));
                    // After this removal the caller's map no longer holds uid, so reusing the same
                    // map for another uid call would format "null" into the path unless uid is put
                    // back.
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetGroup res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetGroupParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid

    /////////////////////
    // /2/group/:uid
    //
    public static final void getGroupV2(final Map<String, String> params, final Callback<ApiResponses.GetGroupV2> callback) {
        // Version 2 of the group GET: same uid handling, but the path is /2/group/{uid} with no
        // trailing slash, and the parser is GetGroupV2.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/2/group/%s",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetGroupV2 res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetGroupV2Parser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /2/group/:uid

    /////////////////////
    // /2/group
    //

    public static final void getGroupList(final Map<String, String> params, final Callback<ApiResponses.GetGroup> callback) {
        // GET on /2/group with no id segment; every entry of params goes to the query string.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/2/group", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    // Parses with the GetGroup parser and returns the GetGroup type, the same as
                    // getGroup, even though the path and version differ.
                    ApiResponses.GetGroup res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetGroupParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /2/group

    /////////////////////
    // /1/group/:uid/chats
    //
    public static final void postGroupChats(final Map<String, String> params, final Callback<ApiResponses.PostGroupChats> callback) {
        // Posts a chat message to /1/group/{uid}/chats. Depending on the image and image_type
        // entries, it sends either a multipart request with a file or a plain form.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/group/%s/chats",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    // Declared without a value because which factory creates it depends on the
                    // branch below. Both branches yield an HttpPost.
                    HttpPost req;
                    String image = params.get("image");
                    // stamps are sent by reference, other images as a file upload
                    if (image != null && !"stamp".equals(params.get("image_type"))) {
                        // The image value is used as a local file path. Nothing here checks that
                        // the file exists before it is handed to createMultipartRequest.
                        File file = new File(image);
                        // Removed so the path string is not also sent as a text field beside the
                        // file part. The caller's map loses it, together with uid.
                        params.remove("image");
                        req = (HttpPost) ApiHttp.createMultipartRequest(getRequester(), "POST",
                                b.build().toString(), params, "image", file);
                    } else {
                        req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                                b.build().toString(), params);
                    }
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupChats res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupChatsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/chats

    /////////////////////
    // /1/group/:uid/chats/remove
    //
    public static final void removeGroupChats(final Map<String, String> params, final Callback<ApiResponses.RemoveGroupChats> callback) {
        // Form POST to /1/group/{uid}/chats/remove. The uid is moved out of params into the path,
        // and the remaining entries are posted.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Example: uid "g42" gives /1/group/g42/chats/remove.
                    String apiPath = String.format(
                            "/1/group/%s/chats/remove", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.RemoveGroupChats res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.RemoveGroupChatsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/chats/remove

    /////////////////////
    // /1/group/:uid/chats/replies
    //
    public static final void getGroupChatReplies(final Map<String, String> params, final Callback<ApiResponses.GetGroupChatReplies> callback) {
        // GET on /1/group/{uid}/chats/replies. Once uid is removed from the map, the remaining
        // entries become query parameters.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format(
                            "/1/group/%s/chats/replies", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetGroupChatReplies res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetGroupChatRepliesParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/chats/replies

    /////////////////////
    // /1/group/:uid/members
    //
    public static final void postGroupMembers(final Map<String, String> params, final Callback<ApiResponses.PostGroupMembers> callback) {
        // Form POST to /1/group/{uid}/members, following the usual order: format the path, remove
        // uid, build the URI, post the rest.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format(
                            "/1/group/%s/members", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupMembers res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupMembersParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/members

    /////////////////////
    // /1/group/members
    //
    public static final void postGroupMembersBatch(final Map<String, String> params, final Callback<ApiResponses.PostGroupMembersBatch> callback) {
        // Batch form of the members call: a fixed path, /1/group/members, with no uid taken from
        // the map, so every entry is posted as a field.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/group/members");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupMembersBatch res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupMembersBatchParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/members

    /////////////////////
    // /1/group/:uid/part
    //
    public static final void partGroup(final Map<String, String> params, final Callback<ApiResponses.PartGroup> callback) {
        // Form POST to /1/group/{uid}/part. uid is taken from params for the path and then
        // removed.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/group/%s/part",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PartGroup res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PartGroupParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/part

    /////////////////////
    // /1/group/part
    //
    public static final void partGroupBatch(final Map<String, String> params, final Callback<ApiResponses.PartGroupBatch> callback) {
        // Batch counterpart posted to the fixed /1/group/part. Unlike partGroup, the map is not
        // changed.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/group/part");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PartGroupBatch res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PartGroupBatchParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/part

    /////////////////////
    // /1/group/:uid/kick
    //
    public static final void kickGroupMember(final Map<String, String> params, final Callback<ApiResponses.KickGroupMember> callback) {
        // Form POST to /1/group/{uid}/kick. The group id is in the path, and the remaining entries
        // go in the form body.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/group/%s/kick",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.KickGroupMember res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.KickGroupMemberParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/kick

    /////////////////////
    // /1/group/kick
    //
    public static final void kickGroupMemberBatch(final Map<String, String> params, final Callback<ApiResponses.KickGroupMemberBatch> callback) {
        // Batch kick posted to the fixed /1/group/kick with all params as form fields.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/group/kick");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.KickGroupMemberBatch res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.KickGroupMemberBatchParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/kick

    /////////////////////
    // /1/group/:uid/remove
    //
    public static final void removeGroup(final Map<String, String> params, final Callback<ApiResponses.RemoveGroup> callback) {
        // Form POST to /1/group/{uid}/remove. The uid entry is removed from the caller's map after
        // the path is built.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/group/%s/remove",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.RemoveGroup res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.RemoveGroupParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/remove

    /////////////////////
    // /1/group/remove
    //
    public static final void removeGroupBatch(final Map<String, String> params, final Callback<ApiResponses.RemoveGroupBatch> callback) {
        // Batch removal posted to /1/group/remove with the map left unchanged.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/group/remove");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.RemoveGroupBatch res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.RemoveGroupBatchParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/remove

    /////////////////////
    // POST /1/group/:uid
    //
    public static final void postGroupByUid(final Map<String, String> params, final Callback<ApiResponses.PostGroupByUid> callback) {
        // POST to /1/group/{uid}, the same path that getGroup reads with GET. Here the remaining
        // params go in the form body rather than the query.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/group/%s",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupByUid res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupByUidParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end POST /1/group/:uid

    /////////////////////
    // POST /1/group
    //
    public static final void postGroup(final Map<String, String> params, final Callback<ApiResponses.PostGroup> callback) {
        // Form POST to the bare /1/group path. No entry is removed from params.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/group");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroup res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end POST /1/group

    /////////////////////
    // /1/group/:uid/icon
    //
    public static final void postGroupIcon(final Map<String, String> params, final Callback<ApiResponses.PostGroupIcon> callback) {
        // Sets a group icon at /1/group/{uid}/icon. The request is multipart when params hold an
        // icon path and a plain form otherwise.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/group/%s/icon",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    // Declared unassigned so one of two factories can fill it below. Both results
                    // are cast to HttpPost.
                    HttpPost req;
                    String iconPath = params.get("icon");
                    // When icon is present, its value is read as a local file path and sent as the
                    // part named icon. The entry is removed so it is not sent twice. Without it,
                    // the remaining params are form-posted with no file.
                    if (iconPath != null) {
                        File file = new File(iconPath);
                        params.remove("icon");
                        req = (HttpPost) ApiHttp.createMultipartRequest(getRequester(), "POST", b.build()
                                .toString(), params, "icon", file);
                    } else {
                        req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST", b.build()
                                .toString(), params);
                    }
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupIcon res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupIconParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/icon

    /////////////////////
    // /1/group/:uid/wallpaper
    //
    public static final void postGroupWallpaper(final Map<String, String> params, final Callback<ApiResponses.PostGroupWallpaper> callback) {
        // Sets a group wallpaper at /1/group/{uid}/wallpaper, with the same choice between
        // multipart and plain form as the icon task, keyed on the wallpaper entry.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format(
                            "/1/group/%s/wallpaper", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req;
                    String wallpaper = params.get("wallpaper");
                    // Example: wallpaper "w.png" uploads that file as the part named wallpaper and
                    // removes the key from the fields. With no wallpaper entry, the remaining
                    // params go out as an ordinary form.
                    if (wallpaper != null) {
                        File file = new File(wallpaper);
                        params.remove("wallpaper");
                        req = (HttpPost) ApiHttp.createMultipartRequest(getRequester(), "POST", b.build()
                                .toString(), params, "wallpaper", file);
                    } else {
                        req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST", b.build()
                                .toString(), params);
                    }
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostGroupWallpaper res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostGroupWallpaperParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/wallpaper

    /////////////////////
    // /1/group/:uid/wallpaper/remove
    //
    public static final void removeGroupWallpaper(final Map<String, String> params, final Callback<ApiResponses.RemoveGroupWallpaper> callback) {
        // Form POST to /1/group/{uid}/wallpaper/remove. No file is involved, so plain form
        // encoding is always used.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format(
                            "/1/group/%s/wallpaper/remove", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.RemoveGroupWallpaper res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.RemoveGroupWallpaperParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/:uid/wallpaper/remove

    /////////////////////
    // /1/group/transfer
    //
    public static final void transferGroup(final Map<String, String> params, final Callback<ApiResponses.TransferGroup> callback) {
        // Form POST to /1/group/transfer. The whole map is posted, and any group or user ids it
        // contains travel as fields, not in the path.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/group/transfer");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.TransferGroup res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.TransferGroupParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/group/transfer

    /////////////////////
    // /1/me
    //
    public static final void getMe(final Map<String, String> params, final Callback<ApiResponses.GetMe> callback) {
        // GET on /1/me with params as the query. No id is needed in the path.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/me", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetMe res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetMeParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me

    /////////////////////
    // /1/me/contacts
    //
    public static final void getMyContacts(final Map<String, String> params, final Callback<ApiResponses.GetMyContacts> callback) {
        // GET on /1/me/contacts with params as the query. Two POST tasks below write to the same
        // path.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/me/contacts", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetMyContacts res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetMyContactsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Form POST to /1/me/contacts. It differs from postMyContactsStatus only in the parser and
     * result type.
     */
    public static final void postMyContacts(final Map<String, String> params, final Callback<ApiResponses.PostMyContacts> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/contacts");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyContacts res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyContactsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same path, method and form encoding as postMyContacts. Only the parser and the result type
     * handed to the callback differ.
     */
    public static final void postMyContactsStatus(final Map<String, String> params, final Callback<ApiResponses.PostMyContactsStatus> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/contacts");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyContactsStatus res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyContactsStatusParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/contacts

    /////////////////////
    // /1/me/contacts/remove
    //
    public static final void removeMyContacts(final Map<String, String> params, final Callback<ApiResponses.RemoveMyContacts> callback) {
        // Form POST to /1/me/contacts/remove with all params as fields.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/contacts/remove");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.RemoveMyContacts res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.RemoveMyContactsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Sends the same request as removeMyContacts, to the same path. Only the parser and the result
     * type differ.
     */
    public static final void removeMyContactsAck(final Map<String, String> params, final Callback<ApiResponses.RemoveMyContactsAck> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/contacts/remove");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.RemoveMyContactsAck res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.RemoveMyContactsAckParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/contacts/remove

    /////////////////////
    // /1/me/ex_id
    //
    public static final void postMyExId(final Map<String, String> params, final Callback<ApiResponses.PostMyExId> callback) {
        // Form POST to /1/me/ex_id, sending every entry of params as a field.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/ex_id");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyExId res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyExIdParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/ex_id

    /////////////////////
    // /1/me/profile
    //
    public static final void postMyProfile(final Map<String, String> params, final Callback<ApiResponses.PostMyProfile> callback) {
        // Form POST to /1/me/profile. Profile images go through the separate icon and cover tasks,
        // which can send multipart.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/profile");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyProfile res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyProfileParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/profile

    /////////////////////
    // /1/me/blocking_users
    //
    public static final void getMyBlockingUsers(final Map<String, String> params, final Callback<ApiResponses.GetMyBlockingUsers> callback) {
        // GET on /1/me/blocking_users with params in the query string.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/me/blocking_users", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetMyBlockingUsers res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetMyBlockingUsersParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Form POST to /1/me/blocking_users, the path the GET above reads. The parameters go in the
     * body instead of the query.
     */
    public static final void postMyBlockingUsers(final Map<String, String> params, final Callback<ApiResponses.PostMyBlockingUsers> callback) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/blocking_users");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyBlockingUsers res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyBlockingUsersParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/blocking_users

    /////////////////////
    // /1/me/blocking_users/remove
    //
    public static final void removeMyBlockingUsers(final Map<String, String> params, final Callback<ApiResponses.RemoveMyBlockingUsers> callback) {
        // Form POST to /1/me/blocking_users/remove with the caller's map unchanged.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/blocking_users/remove");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.RemoveMyBlockingUsers res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.RemoveMyBlockingUsersParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/blocking_users/remove

    /////////////////////
    // /1/me/icon
    //
    public static final void postMyIcon(final Map<String, String> params, final Callback<ApiResponses.PostMyIcon> callback) {
        // Sets the user's own icon at /1/me/icon. Unlike the group icon task, there is no uid to
        // remove, so the only key that can be removed is icon.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/icon");
                    HttpPost req;
                    String icon = params.get("icon");
                    // A present icon value is treated as a local file path and uploaded as the
                    // part named icon. Without it, the request falls back to a plain form post of
                    // params.
                    if (icon != null) {
                        File file = new File(icon);
                        params.remove("icon");
                        req = (HttpPost) ApiHttp.createMultipartRequest(getRequester(), "POST", b.build()
                                .toString(), params, "icon", file);
                    } else {
                        req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST", b.build()
                                .toString(), params);
                    }
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyIcon res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyIconParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/icon

    /////////////////////
    // /1/me/cover
    //
    public static final void postMyCover(final Map<String, String> params, final Callback<ApiResponses.PostMyCover> callback) {
        // Sets the user's cover image at /1/me/cover, choosing multipart or plain form by the
        // presence of the cover entry.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/cover");
                    HttpPost req;
                    String cover = params.get("cover");
                    // Example: cover "c.jpg" uploads that file as the part named cover and removes
                    // the cover key from the fields. With no cover key, the remaining params are
                    // form-posted unchanged.
                    if (cover != null) {
                        File file = new File(cover);
                        params.remove("cover");
                        req = (HttpPost) ApiHttp.createMultipartRequest(getRequester(), "POST", b.build()
                                .toString(), params, "cover", file);
                    } else {
                        req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST", b.build()
                                .toString(), params);
                    }
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyCover res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyCoverParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/cover

    /////////////////////
    // /1/me/settings
    //
    public static final void getMySettings(final Map<String, String> params, final Callback<ApiResponses.GetMySettings> callback) {
        // GET on /1/me/settings with params as the query. Each setting below is changed through
        // its own POST path.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/me/settings", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetMySettings res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetMySettingsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/settings

    /////////////////////
    // /1/me/settings/searchable
    //
    public static final void postMySearchable(final Map<String, String> params, final Callback<ApiResponses.PostMySearchable> callback) {
        // Form POST to /1/me/settings/searchable with every entry of params as a field.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/settings/searchable");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMySearchable res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMySearchableParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/settings/searchable

    /////////////////////
    // /1/me/settings/receive_friends_notice
    //
    public static final void postMyFriendsNotice(final Map<String, String> params, final Callback<ApiResponses.PostMyFriendsNotice> callback) {
        // Form POST to /1/me/settings/receive_friends_notice. Apart from the path and the parser,
        // it matches the other settings tasks.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/settings/receive_friends_notice");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyFriendsNotice res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyFriendsNoticeParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/settings/receive_friends_notice

    /////////////////////
    // /1/me/settings/receive_news_notice
    //
    public static final void postMyNewsNotice(final Map<String, String> params, final Callback<ApiResponses.PostMyNewsNotice> callback) {
        // Form POST to /1/me/settings/receive_news_notice. The map goes as fields, unchanged.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/me/settings/receive_news_notice");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostMyNewsNotice res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostMyNewsNoticeParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/me/settings/receive_news_notice

    /////////////////////
    // /1/user/:uid
    //
    public static final void getUser(final Map<String, String> params, final Callback<ApiResponses.GetUser> callback) {
        // GET on /1/user/{uid}. uid is formatted into the path and removed from the map, and the
        // remaining params become the query.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/user/%s",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetUser res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetUserParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/user/:uid

    /////////////////////
    // /2/user/:uid
    //
    public static final void getUserV2(final Map<String, String> params, final Callback<ApiResponses.GetUserV2> callback) {
        // Version 2 user GET. The path keeps a trailing slash, for example uid "u7" gives
        // /2/user/u7/, and the parser is GetUserV2.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/2/user/%s/",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetUserV2 res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetUserV2Parser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /2/user/:uid

    /////////////////////
    // /1/users/search
    //
    public static final void searchUsers(final Map<String, String> params, final Callback<ApiResponses.SearchUsers> callback) {
        // GET on /1/users/search. All params, typically the search terms, go to the query string,
        // and the map is not modified.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/users/search", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.SearchUsers res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.SearchUsersParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/users/search

    /////////////////////
    // /1/invitations
    //
    public static final void postInvitations(final Map<String, String> params, final Callback<ApiResponses.PostInvitations> callback) {
        // Form POST to /1/invitations with the full map as fields. Recipients for an existing
        // invitation are added by the next task.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            "/1/invitations");
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostInvitations res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostInvitationsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/invitations

    /////////////////////
    // /1/invitation/:uid/recipients
    //
    public static final void postInvitationRecipients(final Map<String, String> params, final Callback<ApiResponses.PostInvitationRecipients> callback) {
        // Form POST to /1/invitation/{uid}/recipients. The uid value selects the invitation in the
        // path and is removed before the fields are encoded.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format(
                            "/1/invitation/%s/recipients", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostInvitationRecipients res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostInvitationRecipientsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/invitation/:uid/recipients

    /////////////////////
    // /1/stamps
    //
    public static final void getStamps(final Map<String, String> params, final Callback<ApiResponses.GetStamps> callback) {
        // GET on /1/stamps with params as the query string.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            "/1/stamps", params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetStamps res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetStampsParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/stamps

    /////////////////////
    // /1/stamp/:uid/unlock
    //
    public static final void postStampUnlock(final Map<String, String> params, final Callback<ApiResponses.PostStampUnlock> callback) {
        // Form POST to /1/stamp/{uid}/unlock, with the stamp id in the path and the remaining
        // params in the body.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format(
                            "/1/stamp/%s/unlock", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUri(getRequester(),
                            apiPath);
                    HttpPost req = (HttpPost) ApiHttp.createRequestWithParams(getRequester(), "POST",
                            b.build().toString(), params);
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.PostStampUnlock res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.PostStampUnlockParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/stamp/:uid/unlock

    /////////////////////
    // /1/stamp/:uid/unlocked
    //
    public static final void getStampUnlocked(final Map<String, String> params, final Callback<ApiResponses.GetStampUnlocked> callback) {
        // GET on /1/stamp/{uid}/unlocked. The same uid-to-path step is followed by query encoding
        // of what remains.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format(
                            "/1/stamp/%s/unlocked", params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetStampUnlocked res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetStampUnlockedParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/stamp/:uid/unlocked

    /////////////////////
    // /1/app/:uid
    //
    public static final void getApp(final Map<String, String> params, final Callback<ApiResponses.GetApp> callback) {
        // GET on /1/app/{uid}. As in every uid task, the id is read, formatted into the path and
        // then removed from the caller's map before the query is built.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String apiPath = String.format("/1/app/%s",
                            params.get("uid"));
                    params.remove("uid");
                    Uri.Builder b = ApiHttp.buildUriWithQuery(getRequester(),
                            apiPath, params);
                    HttpGet req = (HttpGet) ApiHttp.createRequest(getRequester(), "GET",
                            b.build().toString());
                    ApiHttp.ErrorResponse err = new ApiHttp.ErrorResponse();
                    ApiResponses.GetApp res = ApiHttp.execute(getRequester(), req, err,
                            ApiResponses.GetAppParser.getInstance());
                    if (err.getException() != null) {
                        callback.onError(err.getException());
                        return;
                    }
                    if (res == null) {
                        callback.onError(err.getStatusCode(),
                                err.getResponseStr());
                        return;
                    }
                    callback.onResponse(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    callback.onError(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
    }

    // end /1/app/:uid
}
