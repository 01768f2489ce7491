/*
 * Receives the server's reply to a scan-pay result report and only logs its status and
 * description; onSuccess forwards to handleReportResult, and failures are left to
 * RequestCallBack's own handling.
 */
package com.elvano.sdk.platform.module.pay;

import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

/**
 * 扫码支付上报支付结果的回调
 */
final class ScanPayReportCallback extends RequestCallBack<BaseResponse> {

    public void handleReportResult(BaseResponse baseResponse) {
        super.onSuccess(baseResponse);
        LogUtils.d("扫码支付上报结果：" + baseResponse.getStatus() + "    desc:" + baseResponse.getDesc());
    }

    @Override
    public void onSuccess(BaseResponse o) {
        handleReportResult((BaseResponse) o);
    }
}
