package com.elvano.sdk.platform.callback;

/**
 * The host runs the payment here. price is a yuan string and realPrice an int, and the outcome
 * goes to callback.
 */
public interface SuperPayListener {

    /**
     * 接入方充值接入回调
     * @param orderNo 订单号
     * @param skuId 订单标题
     * @param itemName 商品名称
     * @param itemDescription  商品名称描述
     * @param price 订单总价单位元
     * @param customData 游戏透传参数
     * @param realPrice  实际金额
     * @param playerName playerName
     * @param aid aid
     * @param appname 游戏包名
     * @param notifyUrl notifyUrl
     */
    public void pay(String orderNo, String skuId,  String itemName,  String itemDescription,
                    String price, String customData, int realPrice, String playerName, String aid,
                    String appname, String notifyUrl, PayCallback callback);

}
