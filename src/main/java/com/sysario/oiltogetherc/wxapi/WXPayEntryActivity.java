/*
 * Hands each payment callback intent directly to WeChatModule, then finishes without setting any
 * content view.
 */
package com.sysario.oiltogetherc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeChatModule.handleIntent(getIntent());
        finish();
    }


}
