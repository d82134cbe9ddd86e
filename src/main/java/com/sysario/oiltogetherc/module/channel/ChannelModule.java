package com.sysario.oiltogetherc.module.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sysario.oiltogetherc.utils.ChannelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChannelModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext context;

    public ChannelModule(@Nullable ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.context = reactApplicationContext;
    }


    @ReactMethod
    public void getChannelCode(Promise promise) {
        String channelCode = ChannelUtils.getChannelCode(context);
        promise.resolve(channelCode);
    }

    @ReactMethod
    public void getChannelZH(Promise promise) {
        String channelZH = ChannelUtils.getChannelZH(context);
        promise.resolve(channelZH);

    }

    @ReactMethod
    public void getConsoleChannel(Promise promise) {
        String channelZH = ChannelUtils.getConsoleChannel(context);
        promise.resolve(channelZH);

    }

    /**
     * 获取query渠道
     *
     * @param promise
     */
    @ReactMethod
    public void getChannelSimple(Promise promise) {
        String channelZH = ChannelUtils.getChannelSimple(context);
        promise.resolve(channelZH);
    }


    /**
     * 跳转到APP市场并下载APP
     *
     * @param url      应用商店不存在时下载应用包地址
     * @param isDown   是否提供下载地址
     * @param promise
     */
    @ReactMethod
    public void goToDownloadApp(String url, boolean isDown, Promise promise){
        // The resulting URI, traced by case: a store is found gives the market details URI pinned
        // to that store. No store and an empty url give the fixed web page. No store with a url
        // and isDown true gives the url. No store with a url and isDown false leaves uri null, so
        // the promise resolves false without launching anything.
        try {
            String appMarket = getInstallAppMarket(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            if(TextUtils.isEmpty(appMarket)){
                if(TextUtils.isEmpty(url)){
                    // 没有安装应用市场
                    uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.sysario.oiltogetherc");
                } else {
                    if(isDown){
                        uri = Uri.parse(url);
                    }
                }
            } else {
                uri = Uri.parse("market://details?id=" + "com.sysario.oiltogetherc");
                intent.setPackage(appMarket);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if(uri != null){
                intent.setData(uri);
                // getCurrentActivity() can return null when no activity is attached; the resulting
                // exception lands in the catch below and resolves false.
                context.getCurrentActivity().startActivity(intent);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }

        } catch (Exception e){
            e.printStackTrace();
            promise.resolve(false);
        }
     }

    /**
     * 跳转到应用市场APP详情界面
     */
    @ReactMethod
     public void jumpToAndroidMarket(Promise promise) {
        try {
            String appMarket = getInstallAppMarket(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            if(TextUtils.isEmpty(appMarket)){
                // 没有安装应用市场
                uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.sysario.oiltogetherc");
            } else {
                uri = Uri.parse("market://details?id=" + "com.sysario.oiltogetherc");
                intent.setPackage(appMarket);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Unlike goToDownloadApp, uri is never null here. The only false result comes from an
            // exception, such as a missing activity or no app able to handle the intent.
            intent.setData(uri);
            context.getCurrentActivity().startActivity(intent);
            promise.resolve(true);
        } catch (Exception e){
            e.printStackTrace();
            promise.resolve(false);
        }

    }

    /**
     * Returns the first installed store package in the order listed below. It returns an empty
     * string when the context is null, no packages are reported, or none match.
     */
    public String getInstallAppMarket(Context con) {
        ArrayList<String> arrays = new ArrayList<String>(); // 所有主流的应用市场包名
        arrays.add("com.xiaomi.market"); // 小米应用商店
        arrays.add("com.huawei.appmarket"); // 华为应用商店
        arrays.add("com.heytap.market"); // Oppo应用商店
        arrays.add("com.oppo.market"); // Oppo应用商店
        arrays.add("com.bbk.appstore"); // Vivo应用商店
        arrays.add("com.tencent.android.qqdownloader"); // 应用宝
        ArrayList<String> result = new ArrayList<String>(); // 本机安装的应用
        String packageName = "";
        if (con == null) {
            return "";
        }
        PackageManager pm = con.getPackageManager();
        List<PackageInfo> apps = pm.getInstalledPackages(0);
        if (apps == null || apps.size() == 0) {
            return "";
        }
        for (int i = 0, count = apps.size(); i < count; i++) {
            try {
                packageName = apps.get(i).packageName;
            } catch (Exception e) {
                e.printStackTrace();
                packageName = "";
            }
            if (!TextUtils.isEmpty(packageName)) {
                result.add(packageName);
            }
        }
        // retainAll keeps the order of arrays, so list position sets priority: if the first and
        // third entries are both installed, the first is returned.
        arrays.retainAll(result); // 计算arrays与result的交集后，在arrays体现
        if (arrays.size() == 0) {
            return "";
        } else if (arrays.size() > 1) {
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).equals("com.tencent.android.qqdownloader")) {
                    continue; // 腾讯应用宝准备独有处理
                }
                return arrays.get(i);
            }
            return "";
        } else {
            return arrays.get(0);
        }
    }

    /**
     * 安装apk
     * @param apkPath apk路径
     * @param promise
     */
    @ReactMethod
    public void installApk(String apkPath,Promise promise) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String packageName = context.getPackageName();
            Uri uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        try {
            context.startActivity(intent);
            promise.resolve(true);
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(false);
        }
    }



    @Override
    public String getName() {
        return "ChannelModule";
    }
}
