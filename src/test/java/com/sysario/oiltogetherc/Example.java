/*
 * Drives the app's native modules from Robolectric the way the JS side would. The constructor
 * registers every @ReactMethod under "Module.method". call turns one text line into a reflective
 * invocation with JSON arguments and recording promises and callbacks. It then runs the main
 * looper and collects outcomes, emitted events and started activities. transcript runs a whole
 * calls file, and results caches each file's transcript so many tests share one run.
 */
package com.sysario.oiltogetherc;

import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;

import com.alibaba.fastjson.*;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Does React Native's part: starts the app and MainActivity, creates the modules of its packages and
 * calls their methods by name, as JS does. Run alone, it prints what each call in the -Dcalls file gives.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Keyed by calls-file path and shared by all instances; filled lazily by results.
     */
    private static final Map<String, String> transcripts = new HashMap<>();
    public final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * Created during field initialisation, so it exists when the constructor resumes the context
     * with it.
     */
    public final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    public final List<String> events = new ArrayList<>();
    /**
     * Any requested JS module is served by a lambda that only records "event name data" into
     * events; a request for an interface other than the device event emitter fails at the cast.
     */
    public final ReactApplicationContext context = new ReactApplicationContext(app) {
        @Override
        public <T> T getJSModule(Class<T> jsInterface) {
            return jsInterface.cast((RCTDeviceEventEmitter) (name, data) ->
                    events.add("event " + name + " " + JSON.toJSONString(data)));
        }
    };
    private final Map<String, ReactContextBaseJavaModule> modules = new HashMap<>();
    private final Map<String, Method> methods = new HashMap<>();

    public Example() {
        context.onHostResume(activity);
        for (ReactPackage reactPackage : app.getPackages()) {
            for (ReactContextBaseJavaModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
                for (Method method : module.getClass().getMethods()) {
                    // put returns the earlier mapping, so two @ReactMethod methods with one name
                    // in a module, such as overloads, throw instead of one silently replacing the
                    // other.
                    if (method.isAnnotationPresent(ReactMethod.class) && methods.put(module.getName() + "." + method.getName(), method) != null) {
                        throw new IllegalArgumentException(module.getName() + " method name already registered: " + method.getName());
                    }
                }
            }
        }
    }

    @Test
    public void run() throws Exception {
        System.out.print(transcript(System.getProperty("calls")));
    }

    /** Each call's line after "> ", then what it gave, indented. */
    public String transcript(String calls) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(calls))) {
            // Blank lines and lines starting with # are skipped.
            if (!line.isBlank() && !line.startsWith("#")) {
                // (?m)^ matches at each line start, so every line of the outcome is indented by
                // two spaces, e.g. "resolve 1" becomes "  resolve 1".
                out.append("> ").append(line).append('\n').append(call(line).replaceAll("(?m)^", "  ")).append('\n');
            }
        }
        return out.toString();
    }

    /** What each run of the call gave when the calls file ran, once a JVM; ' stands for ". */
    public static List<String> results(String calls, String call) {
        transcripts.computeIfAbsent(calls, file -> {
            try {
                return new Example().transcript(file);
            } catch (Exception e) {
                // Checked exceptions can't leave the lambda, so they are wrapped.
                throw new IllegalStateException(e);
            }
        });
        List<String> results = new ArrayList<>();
        // The call is quoted literally after ' becomes ", and the group takes the indented lines
        // that follow. A line appearing twice in the file gives two results, as with
        // getLoginUser's two resolves in ImTest.
        Matcher matcher = Pattern.compile("> " + Pattern.quote(call.replace('\'', '"')) + "\n  (.*(\n  .*)*)").matcher(transcripts.get(calls));
        while (matcher.find()) {
            results.add(matcher.group(1));
        }
        return results;
    }

    /** Runs one "Module.method [JSON arguments]" line and tells what came of it, a line each. */
    public String call(String line) throws Exception {
        int space = line.indexOf(' ');
        // $FILES becomes the app's files directory before parsing; a line with no space has no
        // arguments.
        JSONArray args = space < 0 ? new JSONArray()
                : JSON.parseArray(line.substring(space + 1).replace("$FILES", app.getFilesDir().getPath()));
        Method method = methods.get(space < 0 ? line : line.substring(0, space));
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        List<String> out = new ArrayList<>();
        // i walks the Java parameters and a walks the JSON arguments. Promise and Callback
        // parameters consume no argument, so the JSON lists only the other parameters, in order.
        for (int i = 0, a = 0; i < types.length; i++) {
            values[i] = types[i] == Promise.class ? promise(out)
                    : types[i] == Callback.class ? (Callback) result -> out.add("callback " + JSON.toJSONString(result))
                    : convert(args.get(a++));
        }
        int before = events.size();
        try {
            // The module name is the text before the first dot.
            Object returned = method.invoke(modules.get(line.substring(0, line.indexOf('.'))), values);
            if (returned != null) {
                out.add("return " + JSON.toJSONString(returned));
            }
        } catch (InvocationTargetException e) {
            // An exception from the module is recorded as "threw" instead of failing the run.
            out.add("threw " + e.getCause());
        }
        // Idles the main looper every 20 ms for up to about five seconds. It stops once an entry
        // starting with "re" (resolve or reject) appears, or after one pass for methods without a
        // Promise.
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!Arrays.asList(types).contains(Promise.class) || out.stream().anyMatch(s -> s.startsWith("re")) || System.currentTimeMillis() > end) {
                break;
            }
        }
        // Only events emitted since this call began are added.
        out.addAll(events.subList(before, events.size()));
        // Drains started activities so the next call does not see them.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            out.add("started " + i.getAction() + " " + i.getData() + " " + i.getType() + " " + i.getPackage()
                    + " flags=" + Integer.toHexString(i.getFlags()) + " " + i.getComponent());
        }
        return String.join("\n", out);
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

    private static Object convert(Object value) {
        // JSON objects and arrays become ReadableMap and ReadableArray, converted element by
        // element so that nested values are bridge types too; other values pass through unchanged.
        if (value instanceof JSONObject) {
            ReadableMap map = new ReadableMap();
            ((JSONObject) value).forEach((k, v) -> map.put(k, convert(v)));
            return map;
        }
        if (value instanceof JSONArray) {
            ReadableArray array = new ReadableArray();
            ((JSONArray) value).forEach(v -> array.add(convert(v)));
            return array;
        }
        return value;
    }
}
