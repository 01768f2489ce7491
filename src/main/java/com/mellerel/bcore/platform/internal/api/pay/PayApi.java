/*
 * Singleton front end for the order-consume pay mode. init reads the pay_mode config and, only
 * when it is "2", starts a background HandlerThread with a PayHandler; enterGame, pay and consume
 * then forward work to that handler and otherwise do nothing. The handler polls the server and
 * feeds order lists back into backOrders, which reports only unseen orders to the game through
 * PlatformCallback. init must run before the other calls, and exit cancels queued work.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 消耗模式处理类
 */
public class PayApi {

    /**
     * 订单消耗模式标示: true-消耗,false-非消耗
     */
    private boolean isConsume = false;

    /**
     * Value of pay_mode that turns consume mode on; any other value, including the default "1",
     * leaves it off.
     */
    private static final String ORDER_CONSUME = "2";

    /**
     * 消息处理类
     */
    private PayHandler mHandler;

    /**
     * 订单列表
     */
    private List<Object> orders = new ArrayList<Object>();

    public static PayApi get() {
        return InstanceImpl.mInstance;
    }

    /**
     * 后台订单消耗处理
     * @param purchases 订单列表
     */
    public void backOrders(String purchases) {
        BCoreLog.d("backOrders");

        if(TextUtils.isEmpty(purchases)) {
            return;
        }

        JSONArray orderList = JsonUtils.parseArray(purchases);
        if(orderList == null || orderList.size() <= 0) {
            return;
        }

        // The orders list lives as long as the singleton, so each order is reported at most once
        // even when later polls return it again. Example: with "a" already stored, input
        // ["a","b","c"] builds "|b|c".
        StringBuffer newOrders = new StringBuffer();
        for(Object obj : orderList) {
            if(orders.contains(obj)) {
                BCoreLog.v("order exist：" + obj);
            } else {
                orders.add(obj);
                newOrders.append("|").append(obj);
            }
        }

        // Strips only the leading separator, turning "|b|c" into "b|c"; when every order was
        // already known the string is empty and nothing is reported.
        String list = newOrders.toString().replaceFirst("\\|","");
        if(TextUtils.isEmpty(list)) {
            return;
        }

        PlatformCallback.getInstance().extraResult("purchases", 1, "success", list);
    }

    /**
     * 订单消耗
     * @param orders 订单列表, 多个订单用 "|" 隔开
     */
    public void consume(String orders) {
        BCoreLog.d("----------");
        BCoreLog.d("consume");

        if(isConsume && !TextUtils.isEmpty(orders)) {
            if(mHandler != null) {
                mHandler.launch(PayHandler.WHAT_CONSUME, orders);
            }
        }
    }

    /**
     * SDK 进入游戏接口
     */
    public void enterGame(){
        BCoreLog.d("----------");
        BCoreLog.d("enterGame");

        if(isConsume) {
            if (mHandler != null) {
                mHandler.launch(PayHandler.WHAT_ENTER, null);
            }
        }
    }

    public void exit() {
        if(mHandler != null) {
            mHandler.exit();
            // With the reference cleared, later enterGame, pay and consume calls are dropped until
            // init builds a new handler.
            mHandler = null;
        }
    }

    /**
     * SDK 初始化接口, 消耗模式触发订单消耗快速轮询机制
     */
    public void init() {
        BCoreLog.d("----------");
        BCoreLog.d("init");

        String mode = ConfigHandler.getInstance().getConfigInfo("pay_mode", "1");
        if(ORDER_CONSUME.equals(mode)) {
            // The flag is only ever set here, never cleared by a later init.
            isConsume = true;
        }
        BCoreLog.v("pay_mode-" + isConsume);

        // The null check stops repeated init calls from starting a second thread and handler.
        if(isConsume && mHandler == null) {
            //创建消息处理线程
            HandlerThread thread = new HandlerThread("OrderConsumeModeHandler");
            thread.start();

            // Messages are handled on the new thread's looper, so the HTTP calls in PayHandler run
            // off the caller's thread.
            mHandler = new PayHandler(thread.getLooper());
        }
    }

    /**
     * CP 支付成功后调用 SDK pay 接口, 触发订单消耗快速轮询机制
     */
    public void pay() {
        BCoreLog.d("----------");
        BCoreLog.d("pay");

        if(isConsume) {
            if (mHandler != null) {
                mHandler.launch(PayHandler.WHAT_PAY, null);
            }
        }
    }

    /**
     * 静态内部类单例模式
     */
    static class InstanceImpl {

        /**
         * Created when get() first loads InstanceImpl; class initialisation yields one instance
         * across threads.
         */
        static final PayApi mInstance = new PayApi();

        private InstanceImpl() {}
    }

}
