/*
 * Runs asynchronous form and multipart POSTs on one shared OkHttp client and delivers each outcome
 * to a ResultCallback on the main thread. postForm and postMultipart build and enqueue the
 * request. Network failures, exceptions while building, and responses all funnel into sendResult,
 * which wraps the callback, body text and message in a CallbackMessage and posts it with what 1 to
 * CallbackHandler. That handler runs on the main looper and passes the message to deliverResult,
 * which calls onResult unless the callback is null. getInstance lazily creates the one manager
 * that holds the client and handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    public static volatile OkHttpManager instance;

    public OkHttpClient client;

    public CallbackHandler handler;

    public OkHttpManager() {
        client = new OkHttpClient.Builder()
                .readTimeout(8, TimeUnit.SECONDS)     //设置读取超时时间
                .writeTimeout(8, TimeUnit.SECONDS)     //设置写的超时时间
                .connectTimeout(30, TimeUnit.SECONDS)   //设置连接超时时间
                .proxy(Proxy.NO_PROXY)
                .build();
        // Binding to the main looper means callbacks run on the UI thread whichever thread calls
        // sendResult.
        handler = new CallbackHandler(Looper.getMainLooper(), this);
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    public void postForm(String url, FormBody body, final ResultCallback callback) {
        // A null or empty url is reported to the callback with null data and the message "url is
        // empty", and no request is built.
        if (TextUtils.isEmpty(url)) {
            sendResult(callback, null, "url is empty");
            return;
        }
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendResult(callback, null, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handleResponse(response, callback);
                }
            });

        } catch (Exception e) {
            // Request.Builder.url throws on a malformed URL; that error reaches the callback
            // through the same main-thread path instead of propagating to the caller.
            sendResult(callback, null, e.getMessage());
        }
    }

    public void postMultipart(String url, MultipartBody body, final ResultCallback callback) {
        if (TextUtils.isEmpty(url)) {
            sendResult(callback, null, "url is empty");
            return;
        }
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendResult(callback, null, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handleResponse(response, callback);
                }
            });
        } catch (Exception e) {
            // Unlike postForm, this passes e.toString(), so the message includes the exception
            // class name.
            sendResult(callback, null,e.toString());
        }
    }

    public final void handleResponse(Response response, ResultCallback callback) {
        try {
            // For a status outside 200–299, the body text, if any, is still passed as data, with
            // the HTTP reason phrase as the message.
            if (!response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    sendResult(callback, null, response.message());
                } else {
                    sendResult(callback, body.string(), response.message());
                }
                return;
            }
            // A successful response with a null callback is closed unread.
            if (callback != null) {
                ResponseBody body = response.body();
                if (body == null) {
                    sendResult(callback, null, response.message());
                } else {
                    // body.string() reads the whole body and closes it on this OkHttp worker
                    // thread, so no network I/O happens on the main looper.
                    sendResult(callback, body.string(), response.message());
                }
            } else {
                response.close();
            }
        } catch (Throwable t) {
            // Catching Throwable covers I/O errors from body.string(); the callback then gets null
            // data and the error message.
            sendResult(callback, null, t.getMessage());
        }
    }


    @FunctionalInterface
    public interface ResultCallback {
        void onResult(String data, String message);
    }

    public final void sendResult(ResultCallback callback, String data, String message) {
        CallbackMessage msg = new CallbackMessage(callback, data, message);
        // Code 1 is the only what value CallbackHandler routes to deliverResult; other codes fall
        // through to the default Handler behaviour.
        Message m = handler.obtainMessage(1, msg);
        handler.sendMessage(m);
    }

    public final void deliverResult(CallbackMessage msg) {
        // A null callback drops the result, including error results from a non-successful
        // response.
        if (msg.callback != null) {
            msg.callback.onResult(msg.data, msg.message);
        }
    }

    public static class CallbackMessage {
        public CallbackMessage(ResultCallback callback, String data, String message) {
            this.callback = callback;
            this.data = data;
            this.message = message;
        }

        public ResultCallback callback;
        public String data;
        public String message;
    }

    public static class CallbackHandler extends Handler {
        public OkHttpManager manager;

        public CallbackHandler(Looper looper, OkHttpManager manager) {
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (manager != null) manager.deliverResult((CallbackMessage) msg.obj);
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
