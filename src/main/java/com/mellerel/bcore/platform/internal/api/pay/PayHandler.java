/*
 * Runs on a background looper and handles three message kinds. WHAT_ENTER and WHAT_PAY poll the
 * server's order list through PlatformHttp, pass results to PayApi.backOrders and reschedule
 * themselves with a delay from getNextTime. WHAT_CONSUME sends consume requests one order at a
 * time. launch is the entry point: a poll launch cancels any pending ENTER or PAY message and
 * resets count, type and resetTime, so only one polling chain runs at once.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.mellerel.framework.util.DeviceUtil;

/**
 * OrderConsumeMode Handle
 */
public class PayHandler extends Handler {

    /**
     * CP后台通知超时时间
     */
    private static final int MAX_TIME = 120;
    /**
     * Seconds between polls in the fast phase, and the base of the growing delay.
     */
    private static final int MIX_TIME = 10;

    /**
     * 轮询时间计数
     */
    private int count = 0;
    /**
     * 当前请求类型
     */
    private int type = 0;

    /**
     * 定时器发送进入游戏
     */
    public static final int WHAT_ENTER = 1 << 4;
    /**
     * 定时器发送支付类型
     */
    public static final int WHAT_PAY = 1 << 5;
    /**
     * 定时器发送订单消耗
     */
    public static final int WHAT_CONSUME = 48;

    /**
     * 游戏Id:由管理后台分配
     */
    private String gameId;
    /**
     * 配置Id:由管理后台分配
     */
    private String configId;

    /**
     * 请求支付时间
     */
    private long resetTime;

    /**
     * Read once from config, defaulting to "0", and sent with every order request.
     */
    public PayHandler(Looper looper) {
        super(looper);

        gameId = ConfigHandler.getInstance().getConfigInfo("osdk_game_id","0");
        configId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id","0");
    }

    /**
     * 移除队列中消息
     */
    private void finish() {
        //清除消息队列中所有发送进入游戏的指令
        this.removeMessages(PayHandler.WHAT_ENTER);
        //清除消息队列中所有发送支付的指令
        this.removeMessages(PayHandler.WHAT_PAY);
    }

    /**
     * 获取下次执行时间秒数
     * @return 秒
     */
    private int getNextTime() {
        BCoreLog.d("getNextTime");

        int time;
        // Within MAX_TIME (120) seconds of the last pay launch, polls repeat every 10 s and count
        // stays put. Otherwise the delay is 10 + 3^count, with count incremented each time: 11,
        // 13, 19, 37, 91 seconds and so on. Enter polling always takes this growing branch.
        if(type == WHAT_PAY &&
                System.currentTimeMillis() / 1000 - resetTime < MAX_TIME) {
            time = MIX_TIME;
        } else {
            time = (int) (MIX_TIME + Math.pow(3, count++));
        }
        BCoreLog.v("time-" + time);

        return time;
    }

    /**
     * 获取订单请求
     * @return true 成功 - 执行接口调用正常 false - 失败
     */
    private boolean reqGetPurchases() {
        BCoreLog.d("reqGetPurchases");

        // Offline counts as success so polling continues; an empty response or a parse failure
        // below does the same.
        if(!DeviceUtil.isNetworkConnected(PlatformModule.getInstance().getActivity())) {
            return true;
        }

        String result = PlatformHttp.getOrderList(gameId, configId);
        BCoreLog.v(result);
        if (TextUtils.isEmpty(result)) {
            return true;
        }

        try {
            JSONObject json = JsonUtils.parseObject(result);
            int status = json.getIntValue("status");
            // Status -999 is the only failure result; it ends enter polling, and ends pay polling
            // once the fast phase is over.
            if(-999 == status) {
                return false;
            }

            // Only status 1 carries orders, handed on as a JSON array string.
            if(1 == status) {
                PayApi.get().backOrders(json.getString("data"));
            }

        } catch (Exception e) {/**/}
        return true;
    }

    /**
     * 订单消耗接口调用
     * @param order 单个订单
     * @return true 成功 - 执行接口调用正常 false - 失败
     */
    private boolean reqOrdersConsume(String order) {
        BCoreLog.d("reqOrdersConsume " + order);

        // While offline the order is not sent and is queued again for a later attempt.
        if(!DeviceUtil.isNetworkConnected(PlatformModule.getInstance().getActivity())) {
            this.sendMessageDelayed(Message.obtain(this, WHAT_CONSUME, order), MIX_TIME * 1000L);
            return false;
        }

        if(TextUtils.isEmpty(order)) {
            return false;
        }
        String result = PlatformHttp.consumeOrder(gameId, configId, order);
        BCoreLog.v(result);

        // The response is only logged; any completed request counts as success.
        return true;
    }

    /**
     * 计时器初始化
     * @param type 当前事件类型
     */
    private void resetTime(int type) {
        BCoreLog.d("resetTime");

        count = 0;
        this.type = type;
        // Kept in seconds to match the comparison in getNextTime.
        resetTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Also drops orders still waiting to be consumed.
     */
    public void exit() {
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
        removeMessages(WHAT_CONSUME);
    }

    @Override
    public void handleMessage(Message msg) {
        BCoreLog.d("handleMessage");
        BCoreLog.v(msg.what + ", "  + msg.obj);

        switch (msg.what) {
            case WHAT_ENTER:
                if(reqGetPurchases()) {
                    BCoreLog.d("send enter msg");
                    this.sendEmptyMessageDelayed(WHAT_ENTER, getNextTime() * 1000L);
                }
                break;
            case WHAT_PAY:
                // Since 10 + 3^count is never 10, time == MIX_TIME holds only in the fast phase,
                // so a -999 reply keeps pay polling going there but stops it afterwards.
                int time = getNextTime();
                boolean isSucc = reqGetPurchases();
                //后台异常时继续轮询
                if(isSucc || time == MIX_TIME) {
                    BCoreLog.d("send pay msg");
                    this.sendEmptyMessageDelayed(WHAT_PAY, time * 1000L);
                }
                break;
            case WHAT_CONSUME:
                Object data = msg.obj;
                if(data == null) {
                    BCoreLog.d("consume obj is empty");
                    return;
                }

                String ordersStr = data.toString();
                BCoreLog.v("consume " + ordersStr);
                if(ordersStr.contains("|")) {
                    //订单列表, 循环单个订单消耗
                    String[] orders = ordersStr.split("\\|",2);
                    reqOrdersConsume(orders[0]);
                    this.sendMessageDelayed(Message.obtain(this, WHAT_CONSUME, orders[1]), 1000);
                } else {
                    //单个订单消耗
                    reqOrdersConsume(ordersStr);
                }
                break;
            default:
                //无效处理
                BCoreLog.w("error, other what-" + msg.what);
                break;
        }
    }

    /**
     * 触发指定 what 轮询or消息
     * @param what 接口类型
     * @param obj 额外参数
     */
    public void launch(int what, Object obj) {
        BCoreLog.d("launch");

        // Consume requests are queued at once, without cancelling polling or resetting the timer.
        if(WHAT_CONSUME == what) {
            BCoreLog.v("obj-" + obj);

            Message msg = Message.obtain(this, what, obj);
            msg.sendToTarget();
        } else {
            // Cancelling both poll kinds makes enter and pay replace each other's chain rather
            // than run side by side.
            this.removeMessages(WHAT_ENTER);
            this.removeMessages(WHAT_PAY);
            resetTime(what);

            this.sendEmptyMessage(what);
        }
    }
}
