/*
 * Passes only SendAuth.Resp login-authorization responses on to the parent activity's handling and
 * drops every other response type.
 */
package com.elvano.idlewar.china.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.elvano.sdk.platform.common.oauth.ElvanoWXActivity;

public class WXEntryActivity extends ElvanoWXActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp){
            super.onResp(resp);
        }
    }
}
