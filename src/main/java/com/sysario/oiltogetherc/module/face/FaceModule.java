/*
 * Exposes face detection to React Native JavaScript as the module FaceApi. openFaceDetect reads
 * name, idCardNo and isRelease from the JS map, sets the manifest package and detection
 * orientation on the object returned by FaceUtils.getInstance, then starts detection with a
 * listener. The JS promise is settled only from that listener's onDetectFinish callback, with the
 * result packed into a map.
 */
package com.sysario.oiltogetherc.module.face;

import android.util.Log;
import android.widget.Toast;

import com.csxbank.megLive.FaceUtils;
import com.csxbank.megLive.MegLiveListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class FaceModule extends ReactContextBaseJavaModule {

    private static final String TAG = FaceModule.class.getSimpleName();

    /**
     * Held so the Toast and FaceUtils.getInstance receive the same application context that was
     * passed to the constructor.
     */
    private ReactApplicationContext context;

    public FaceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    /**
     * JavaScript reaches openFaceDetect through NativeModules under this name, so renaming it
     * breaks every JS caller.
     */
    @Override
    public String getName() {
        return "FaceApi";
    }

    /**
     * The configuration calls run on every invocation, before openFaceDetect, so each detection
     * starts with the package and orientation set here.
     */
    @ReactMethod
    public void openFaceDetect(ReadableMap params, Promise promise) {
        if (params == null) {
            Toast.makeText(context, "参数为空", Toast.LENGTH_LONG).show();
            return;
        }
        String name = params.getString("name");
        String idCardNo = params.getString("idCardNo");
        boolean isRelease = params.getBoolean("isRelease");
        /*
         * 初始化FaceUtils工具类
         * */
        FaceUtils mFaceUtils = FaceUtils.getInstance(context);
        /*
         * 设置packageName
         * */
        mFaceUtils.setManifestPackage("com.sysario.oiltogetherc");
        /*
         * 设置检测界面的方向样式
         * */
        mFaceUtils.setVerticalDetectionType(0);

        /*
         * 调用FaceUtils中的openFaceDetect方法进行刷脸，检测结果通过promise返回
         * */
        mFaceUtils.openFaceDetect(isRelease, name, idCardNo, new MegLiveListener() {
            @Override
            public void onPreStart() {

            }

            // Only logs; the promise stays pending until onDetectFinish, so JS hears nothing for
            // this stage.
            @Override
            public void onPreFinish(String token, int code, String msg) {
                Log.e("TAG", "onPreFinish" + " -> \n" +
                                "token-->" + token + "\n" +
                                "errorCode-->" + code + "\n" +
                                "errorMessage-->" + msg);
            }

            @Override
            public void onDetectFinish(String token, int code, String msg, String data) {
                Log.e("TAG", "onDetectFinish" + " -> \n" +
                                "token-->" + token + "\n" +
                                "errorCode-->" + code + "\n" +
                                "errorMessage-->" + msg + "\n" +
                                "detectData-->" + data);
                // The map is resolved for every code value and never rejected, so JS tells success
                // from failure only by reading errorCode; errorMessage and detectData are copied
                // as given.
                WritableNativeMap map = new WritableNativeMap();
                map.putInt("errorCode", code);
                map.putString("errorMessage", msg);
                map.putString("detectData", data);
                promise.resolve(map);
            }
        }
        );
    }
}
