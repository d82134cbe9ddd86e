/*
 * Bridges Alipay payments to JavaScript. pay hands an order string to the SDK's PayTask on a new
 * thread, wraps the returned map in PayResult and settles the promise from the status it carries.
 * setSandbox picks the sandbox or online environment through EnvUtils, so it has to be called
 * before pay for that choice to apply.
 */
package com.sysario.oiltogetherc.alipay;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class AlipayModule extends ReactContextBaseJavaModule {
    private boolean isGameInited = false;
    private ReactApplicationContext context;

    public AlipayModule(@Nullable ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.context = reactApplicationContext;
    }

    @ReactMethod
    public void pay(String orderInfo, Promise promise) {
        // payV2 only returns when the payment flow ends, so this body waits on its own thread and
        // settles the promise from there.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                WritableMap map = Arguments.createMap();

                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    map.putString("code", resultStatus);
                    map.putString("memo", memo);
                    map.putString("result", payResult.getResult());
                    promise.resolve(map);
                } else {
                    promise.reject(resultStatus, payResult.toString());
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @ReactMethod
    public void setSandbox(boolean isSandbox) {
        if (isSandbox) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        } else {

            EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "AlipayModule";
    }


}
