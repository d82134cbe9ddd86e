package com.sysario.oiltogetherc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sysario.oiltogetherc.wxapi.WXEntryActivity;
import com.sysario.oiltogetherc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import unnamed.OkHttpManager;

/** One test a job, through the modules as MainApplication's packages create them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final Host host = new Host();

    @Test
    public void alipayRejectsAnUnpaidOrderWithItsStatus() throws Exception {
        host.call("AlipayModule.setSandbox [true]");
        assertTrue(host.call("AlipayModule.pay [\"app_id=1\"]").matches("reject (4000|5000) resultStatus=\\{\\1}.*"));
    }

    @Test
    public void locationChecksGpsAndOpensSettings() throws Exception {
        assertEquals("resolve true", host.call("LocationModule.checkGpsOpen []"));
        assertTrue(host.call("LocationModule.openAppSettings []").startsWith(
                "started android.settings.APPLICATION_DETAILS_SETTINGS package:com.sysario.oiltogetherc "));
        assertTrue(host.call("LocationModule.openGpsSettings []").startsWith("started android.settings.LOCATION_SOURCE_SETTINGS "));
    }

    @Test
    public void channelComesFromTheManifest() throws Exception {
        String channel = "";
        for (String method : new String[]{"Code", "ZH", "Simple"}) {
            channel += host.call("ChannelModule.getChannel" + method + " []");
        }
        assertEquals("resolve \"official\"resolve \"官方\"resolve \"gf\"resolve \"official\"",
                channel + host.call("ChannelModule.getConsoleChannel []"));
    }

    @Test
    public void downloadGoesToTheStoreOrTheUrl() throws Exception {
        assertEquals("resolve false", host.call("ChannelModule.goToDownloadApp [\"https://a/b.apk\", false]"));
        assertTrue(host.call("ChannelModule.goToDownloadApp [\"https://a/b.apk\", true]").endsWith(" https://a/b.apk null null flags=0 null"));
        for (String store : new String[]{"com.tencent.android.qqdownloader", "com.bbk.appstore"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = store;
            shadowOf(host.app.getPackageManager()).installPackage(info);
        }
        assertTrue(host.call("ChannelModule.jumpToAndroidMarket []").endsWith(
                "market://details?id=com.sysario.oiltogetherc null com.bbk.appstore flags=10000000 null"));
    }

    @Test
    public void installApkOffersTheFileThroughTheProvider() throws Exception {
        assertTrue(host.call("ChannelModule.installApk [\"$FILES/app.apk\"]").startsWith("started android.intent.action.VIEW "
                + "content://com.sysario.oiltogetherc.fileprovider/files/app.apk application/vnd.android.package-archive "));
    }

    @Test
    public void configSetsTheSoftInputModeAndFitsTheLayout() throws Exception {
        assertEquals("resolve true", host.call("ConfigModule.setWindowSoftInputMode [\"pan|hidden\"]"));
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                host.activity.getWindow().getAttributes().softInputMode);
        View child = ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        int height = child.getLayoutParams().height;
        host.call("ConfigModule.fitInputHeight []");
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        host.call("ConfigModule.unfitInputHeight []");
        assertEquals(height, child.getLayoutParams().height);
    }

    @Test
    public void faceDetectResolvesTheResultOrTheMissingArgument() throws Exception {
        assertTrue(host.call("FaceApi.openFaceDetect [{\"name\":\"A\",\"idCardNo\":\"1\",\"isRelease\":true}]").contains("\"errorCode\":1000"));
        assertTrue(host.call("FaceApi.openFaceDetect [{\"name\":\"\",\"idCardNo\":\"1\",\"isRelease\":true}]").contains("\"errorCode\":1001"));
    }

    @Test
    public void analyticsStartsAndTheOaidIsMissingHere() throws Exception {
        host.call("SDKInitModule.init []");
        assertEquals("return \"{\\\"device_id\\\":\\\"\\\",\\\"mac\\\":\\\"\\\"}\"", host.call("SDKInitModule.getTestDeviceInfo []"));
        assertEquals("reject java.lang.Throwable: OAID 获取失败", host.call("UUIDModule.getUUID []"));
    }

    @Test
    public void weChatOpensTheAppAndItsResponsesReachJs() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "oil://order/1";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, req::toBundle)).setup();
        Intent opened = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName() + " oil://order/1", opened.getComponent().getClassName() + " " + opened.getData());
        BaseResp resp = new PayResp();
        resp.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp::toBundle)).setup();
        assertEquals("[event WeChat_Resp {\"errCode\":-2,\"type\":5}]", host.events.toString());
    }

    /** The intent WeChat sends, made by the SDK's own sender. */
    private Intent fromWeChat(Class<?> target, Consumer<Bundle> message) {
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
        String[] result = new String[2];
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("ok"));
            OkHttpManager.getInstance().postForm(server.url("/").toString(), new FormBody.Builder().add("a", "1").build(),
                    (data, message) -> result[0] = data + " " + message + " " + (Looper.myLooper() == Looper.getMainLooper()));
            assertEquals("a=1", server.takeRequest().getBody().readUtf8());
            for (int i = 0; i < 250 && result[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        OkHttpManager.getInstance().postMultipart("", null, (data, message) -> result[1] = data + " " + message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok OK true null url is empty", result[0] + " " + result[1]);
    }
}
