package com.sysario.oiltogetherc.module.im.proxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.List;
import java.util.function.Function;

/**
 * Settles a promise from an SDK callback: the value, or what convert makes of it, with objects as
 * JSON; an error rejects with the SDK's code as text and its description.
 */
public class PromiseCallback<T> implements V2TIMSendCallback<T>, V2TIMDownloadCallback {
    private final Promise promise;
    /** What a success without a value resolves. */
    private final Object done;
    private final Function<T, Object> convert;

    public PromiseCallback(Promise promise) {
        this(promise, true, value -> value);
    }

    public PromiseCallback(Promise promise, Object done) {
        this(promise, done, value -> value);
    }

    public PromiseCallback(Promise promise, Function<T, Object> convert) {
        this(promise, true, convert);
    }

    private PromiseCallback(Promise promise, Object done, Function<T, Object> convert) {
        this.promise = promise;
        this.done = done;
        this.convert = convert;
    }

    @Override
    public void onSuccess() {
        resolve(done);
    }

    @Override
    public void onSuccess(T value) {
        resolve(convert.apply(value));
    }

    @Override
    public void onError(int code, String desc) {
        promise.reject(String.valueOf(code), desc);
    }

    @Override
    public void onProgress(int progress) {
    }

    private void resolve(Object value) {
        boolean plain = value == null || value instanceof String || value instanceof Number || value instanceof Boolean;
        promise.resolve(plain ? value : JSON.toJSONString(value));
    }

    public static List<String> strings(ReadableArray array) {
        return new JSONArray(array.toArrayList()).toJavaList(String.class);
    }
}
