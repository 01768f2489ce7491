package com.taltavel.yad.model;

/**
 充值信息：订单号、金额、充值方式等
 */
public class Pay {
	//字符串, 不可空
    public String order_id;//订单号
	//浮点数, 不可空
    public Float money;//目标币值
	//整数, 可空
    public Integer way = -1;//充值渠道
    //字符串, 可空, 默认 RMB
    public String currency = "RMB";//货币类型
    //整数, 可空, 默认-1
    public Integer type = -1;//用户首次支付
    //浮点数, 可空, 默认1
    public Float discount = 1.0F;//折扣
    //字符串, 可空, 默认 ""
    public String item_id = "";//商品ID

    /**
     * Any other null argument keeps its default: way -1, currency RMB, type -1, discount 1.0,
     * item_id empty.
     */
    public Pay(String order_id, Float money, Integer way, String currency, Integer type, Float discount, String item_id) {

        // order_id and money are mandatory and are both checked before any field is set.
        if(order_id == null || money == null) {
            throw new IllegalArgumentException("order_id: " + order_id +
                    " money: " + money);
        }

        this.order_id = order_id;

        if(way != null)
        {
            this.way = way;
        }

        this.money = money;

        if(currency != null)
        {
            this.currency = currency;
        }

        if(type != null)
        {
            this.type = type;
        }

        if(discount != null)
        {
            this.discount = discount;
        }

        if(item_id != null)
        {
            this.item_id = item_id;
        }
    }

    public Pay(String order_id, Float money) {
        this(order_id, money, 1, "RMB", -1, 1.0F, "");
    }

    /**
     * The copy goes through the validating constructor, so a source with a null order_id or money
     * throws.
     */
    public Pay(Pay pay)
    {
        this(pay.order_id, pay.money, pay.way, pay.currency, pay.type, pay.discount, pay.item_id);
    }
}
