/*
 * Receives callbacks from the WeChat SDK: onCreate builds an IWXAPI and hands it the launching
 * intent, and the SDK answers through onReq or onResp on this activity. A show-message request
 * from WeChat opens MainActivity, passing the message's extra string as a VIEW URI when it is not
 * empty. Any other request, and every response, forwards the same intent to WeChatModule instead.
 * Both callbacks end with safeFinish, and onCreate also finishes directly when the intent goes
 * unhandled or setup throws.
 */
package com.sysario.oiltogetherc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sysario.oiltogetherc.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
            boolean handled = api.handleIntent(getIntent(), this);
            // When handleIntent reports the intent as unhandled, the activity is closed here,
            // since otherwise only onReq or onResp finish it.
            if (!handled) {
                safeFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            safeFinish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("onReq", req.getType() + req.toString());
        // Only a show-message request goes to MainActivity, and the cast on the next line depends
        // on this type check.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            String extraData = ((ShowMessageFromWX.Req) req).message.messageExt;
            Log.d("onReq", "extraData=" + extraData);
            Intent launchIntent = new Intent(this, MainActivity.class);
            // A null or empty messageExt starts MainActivity with no data or action; otherwise the
            // string is parsed as a URI and delivered with ACTION_VIEW.
            if (!TextUtils.isEmpty(extraData)) {
                launchIntent.setData(Uri.parse(extraData));
                launchIntent.setAction(Intent.ACTION_VIEW);
            }
            startActivity(launchIntent);
        } else {
            try {
                WeChatModule.handleIntent(getIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        safeFinish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("onResp", resp.errStr + resp.toString());
        try {
            WeChatModule.handleIntent(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        safeFinish();
    }

    /**
     * Calling finish only when not already finishing lets onCreate, onReq and onResp each call
     * this without finishing twice.
     */
    private void safeFinish() {
        if (!isFinishing()) {
            finish();
        }
    }
}
