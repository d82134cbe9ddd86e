/*
 * Exercises the app's non-IM modules and entry points through the packages MainApplication
 * creates. Most checks read the shared transcript of example/calls.txt. Those that must act
 * between calls, such as installing packages or reading the window, drive their own Example host
 * directly. WeChat entry activities receive intents built by the WeChat SDK's own sender. The HTTP
 * helper is run against a mock server to check where and how its callbacks arrive.
 */
package com.sysario.oiltogetherc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.os.*;
import android.view.WindowManager;

import com.sysario.oiltogetherc.module.sdk.SDKInitModule;
import com.sysario.oiltogetherc.wxapi.*;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.mockwebserver.*;
import unnamed.OkHttpManager;

/** One test a job, through the modules as MainApplication's packages create them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * JUnit builds a new instance per test method, so each test gets its own host with its own
     * events and started activities.
     */
    private final Example host = new Example();

    /** What each run of the call in example/calls.txt gave. */
    private static String results(String call) {
        return Example.results("example/calls.txt", call).toString();
    }

    @Test
    public void alipayRejectsAnUnpaidOrderWithItsStatus() {
        // The back-reference \1 requires the status inside the braces to equal the rejection code,
        // e.g. "reject 4000 resultStatus={4000}".
        assertTrue(results("AlipayModule.pay ['app_id=2021000000000000&method=alipay.trade.app.pay']")
                .matches("\\[reject (4000|5000) resultStatus=\\{\\1}.*"));
    }

    @Test
    public void locationChecksGpsAndOpensSettings() {
        assertEquals("[resolve true]", results("LocationModule.checkGpsOpen []"));
        // call records the settings intent as "started action data ...", so the prefix checks the
        // action and the package URI.
        assertTrue(results("LocationModule.openAppSettings []").startsWith("[started android.settings.APPLICATION_DETAILS_SETTINGS package:com.sysario.oiltogetherc "));
    }

    @Test
    public void channelComesFromTheManifest() {
        // Both calls' results are joined and compared at once.
        assertEquals("[resolve \"官方\"][resolve \"gf\"]", results("ChannelModule.getChannelZH []") + results("ChannelModule.getChannelSimple []"));
    }

    @Test
    public void downloadGoesToTheStoreOrTheUrl() throws Exception {
        // The URL appears as the intent's data, with no type, package, component or flags.
        assertTrue(host.call("ChannelModule.goToDownloadApp [\"https://a/b.apk\", true]").endsWith(" https://a/b.apk null null flags=0 null"));
        // Installing these package names makes both stores visible to the module before
        // jumpToAndroidMarket runs.
        for (String store : new String[]{"com.tencent.android.qqdownloader", "com.bbk.appstore"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = store;
            shadowOf(host.app.getPackageManager()).installPackage(info);
        }
        // The expected intent targets com.bbk.appstore with flags 0x10000000, which is
        // Intent.FLAG_ACTIVITY_NEW_TASK.
        assertTrue(host.call("ChannelModule.jumpToAndroidMarket []").endsWith(
                "market://details?id=com.sysario.oiltogetherc null com.bbk.appstore flags=10000000 null"));
    }

    @Test
    public void installApkOffersTheFileThroughTheProvider() {
        // $FILES becomes the app's files directory, and the file reaches the installer as a
        // content URI from the app's file provider.
        assertTrue(results("ChannelModule.installApk ['$FILES/app.apk']").startsWith("[resolve true\n  started android.intent.action.VIEW "
                + "content://com.sysario.oiltogetherc.fileprovider/files/app.apk application/vnd.android.package-archive "));
    }

    @Test
    public void configSetsTheSoftInputMode() throws Exception {
        assertEquals("resolve true", host.call("ConfigModule.setWindowSoftInputMode [\"pan|hidden\"]"));
        assertEquals("resolve true", host.call("ConfigModule.fitInputHeight []"));
        assertEquals("resolve true", host.call("ConfigModule.unfitInputHeight []"));
        // After fitInputHeight and unfitInputHeight, the mode must still be adjust-pan with
        // state-hidden, as "pan|hidden" set it.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                host.activity.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void faceDetectResolvesTheResult() {
        assertTrue(results("FaceApi.openFaceDetect [{'name':'张三','idCardNo':'110101199003070000','isRelease':false}]").contains("\"errorCode\":1000"));
    }

    @Test
    public void analyticsStartsAndTheOaidIsMissingHere() {
        assertEquals("[reject java.lang.Throwable: OAID 获取失败]", results("UUIDModule.getUUID []"));
        assertEquals("{\"device_id\":\"\",\"mac\":\"\"}", SDKInitModule.getTestDeviceInfo(host.app));
    }

    @Test
    public void weChatOpensTheAppAndItsResponsesReachJs() throws Exception {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "oil://order/1";
        // The entry activity is built from the intent WeChat would send, and it should start
        // MainActivity with messageExt as the intent's data.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, req::toBundle)).setup();
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName() + " oil://order/1", opened.getComponent().getClassName() + " " + opened.getData());
        BaseResp resp = new PayResp();
        resp.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp::toBundle)).setup();
        // host.events holds only what this test emitted, so the response must reach JS as exactly
        // one WeChat_Resp event carrying errCode -2 and the type PayResp reports.
        assertEquals("[event WeChat_Resp {\"errCode\":-2,\"type\":5}]", host.events.toString());
    }

    /** The intent WeChat sends, made by the SDK's own sender. */
    private Intent fromWeChat(Class<?> target, Consumer<Bundle> message) {
        // MMessageActV2.send starts an activity through the given context, which Robolectric
        // records. The wrapper reports WeChat's package name as the sender, and the recorded
        // intent is copied for the target activity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = host.app.getPackageName();
        args.targetClassName = target.getName();
        args.content = "message";
        args.bundle = new Bundle();
        message.accept(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(host.app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        return new Intent(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void httpResultsArriveOnTheMainThread() throws Exception {
        List<String> result = new ArrayList<>();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("ok"));
            // The second response is cut off during the body, so its callback must report an error
            // instead of data.
            server.enqueue(new MockResponse().setBody("lost").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
            for (int call = 1; call < 3; call++) {
                OkHttpManager.getInstance().postForm(server.url("/").toString(), new FormBody.Builder().add("a", "1").build(),
                        (data, message) -> result.add(data + " " + message + " " + (Looper.myLooper() == Looper.getMainLooper())));
                assertEquals("a=1", server.takeRequest().getBody().readUtf8());
                // Waits up to about five seconds (250 × 20 ms), idling the main looper so posted
                // callbacks run, until this call's result arrives.
                for (int i = 0; i < 250 && result.size() < call; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        // An empty URL gets an answer without any request being made.
        OkHttpManager.getInstance().postMultipart("", null, (data, message) -> result.add(data + " " + message));
        shadowOf(Looper.getMainLooper()).idle();
        // Expected in order: success on the main thread, the stream error also on the main thread,
        // then the empty-URL message.
        assertEquals("[ok OK true, null unexpected end of stream true, null url is empty]", result.toString());
    }
}
