/*
 * Holds a message summary: a total count plus a list of per-menu counts in DetailBean, each
 * pairing a menu name with its own number.
 */
package com.elvano.sdk.platform.module.base.response;

import java.util.List;

/**
 * 我的消息-消息内容BEAN
 */
public class MessageBean {
    private int num;//消息总数
    private List<DetailBean> detail;

    public int getNum() {
        return num;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * Formats the summary for logging, for example MessageBean{num=3, detail=[DetailBean{menu='x',
     * num=3}]}. The detail part comes from the list's own toString and prints null when detail is
     * unset.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "num=" + num +
                ", detail=" + detail +
                '}';
    }

    /**
     * 我的消息-具体消息内容
     */
    public static class DetailBean {
        private String menu;//菜单名称
        private int num;//数量

        public String getMenu() {
            return menu;
        }

        public int getNum() {
            return num;
        }

        public void setMenu(String menu) {
            this.menu = menu;
        }

        public void setNum(int num) {
            this.num = num;
        }

        @Override
        public String toString() {
            return "DetailBean{" +
                    "menu='" + menu + '\'' +
                    ", num=" + num +
                    '}';
        }
    }
}
