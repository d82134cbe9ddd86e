package com.sysario.oiltogetherc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does React Native's part under Robolectric: starts the app and MainActivity, creates the modules
 * of MainApplication's packages and calls their methods by name, as JS does.
 */
public class Host {
    public final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    public final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    public final List<String> events = new ArrayList<>();
    public final ReactApplicationContext context = new ReactApplicationContext(app) {
        @Override
        public <T> T getJSModule(Class<T> jsInterface) {
            return jsInterface.cast((RCTDeviceEventEmitter) (name, data) ->
                    events.add("event " + name + " " + JSON.toJSONString(data)));
        }
    };
    private final Map<String, ReactContextBaseJavaModule> modules = new HashMap<>();

    public Host() {
        context.onHostResume(activity);
        for (ReactPackage reactPackage : app.getPackages()) {
            for (ReactContextBaseJavaModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
    }

    /**
     * Runs one "Module.method [JSON arguments]" line and tells, a line each, what came of it.
     */
    public String call(String line) throws Exception {
        int dot = line.indexOf('.'), space = line.indexOf(' ');
        String name = line.substring(dot + 1, space < 0 ? line.length() : space);
        JSONArray args = space < 0 ? new JSONArray()
                : JSON.parseArray(line.substring(space + 1).replace("$FILES", app.getFilesDir().getPath()));
        Object module = modules.get(line.substring(0, dot));
        List<String> out = new ArrayList<>();
        for (Method method : module.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean promised = types.length > 0 && types[types.length - 1] == Promise.class;
            boolean called = types.length > 0 && types[types.length - 1] == Callback.class;
            int given = 0;
            for (Class<?> type : types) {
                given += type == Context.class ? 0 : 1;
            }
            if (!method.getName().equals(name) || given - (promised || called ? 1 : 0) != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0, a = 0; i < types.length; i++) {
                values[i] = types[i] == Context.class ? context
                        : i == types.length - 1 && promised ? promise(out)
                        : i == types.length - 1 && called ? (Callback) result -> out.add("callback " + JSON.toJSONString(result))
                        : convert(args.get(a++), types[i]);
            }
            int before = events.size();
            try {
                Object returned = method.invoke(module, values);
                if (returned != null) {
                    out.add("return " + JSON.toJSONString(returned));
                }
            } catch (InvocationTargetException e) {
                out.add("threw " + e.getCause());
            }
            for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!promised || out.stream().anyMatch(s -> s.startsWith("re")) || System.currentTimeMillis() > end) {
                    break;
                }
            }
            out.addAll(events.subList(before, events.size()));
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                out.add("started " + i.getAction() + " " + i.getData() + " " + i.getType() + " " + i.getPackage()
                        + " flags=" + Integer.toHexString(i.getFlags()) + " " + i.getComponent());
            }
            return String.join("\n", out);
        }
        throw new NoSuchMethodException(line);
    }

    private static Promise promise(List<String> out) {
        return new Promise() {
            public void resolve(Object value) {
                out.add("resolve " + JSON.toJSONString(value));
            }

            public void reject(String code, String message) {
                out.add("reject " + code + " " + message);
            }

            public void reject(Throwable throwable) {
                out.add("reject " + throwable);
            }
        };
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof JSONObject) {
            ReadableMap map = new ReadableMap();
            ((JSONObject) value).forEach((k, v) -> map.put(k, convert(v, Object.class)));
            return map;
        }
        if (value instanceof JSONArray) {
            ReadableArray array = new ReadableArray();
            ((JSONArray) value).forEach(v -> array.add(convert(v, Object.class)));
            return array;
        }
        if (value instanceof Number) {
            return type == int.class ? ((Number) value).intValue() : type == double.class ? ((Number) value).doubleValue() : value;
        }
        return value;
    }
}
