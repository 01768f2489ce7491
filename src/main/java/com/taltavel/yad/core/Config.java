/*
 * Holds SDK-wide tunables: sender thread counts, how many records go into one bundle, the retry
 * delay and drop count for failed sends, storage key names, and a TESTING switch that gates
 * test-only paths.
 */
package com.taltavel.yad.core;

import java.util.concurrent.TimeUnit;

public class Config {
    public static final int QUEUEFILESENDER_COUNT = 1;   //排队轮询的sender数量,发送cache的线程
    public static final int REQUESTSENDER_COUNT = 3;      // 发送事件Request的sender数量

    //only for tests.
    public static boolean TESTING = false; // 暂时用于判断测试

    public static String SDK_VERSION = "yad 1.6.3";
    public static int MAX_BUNDLE_DATA_SIZE = 5;  //最多5个数据打包到一起
    public static int BADNETWORK_RESEND_DELAY = 10 * 60; //10 分钟  // 网络错误后重发延迟(重要) 10*60;
    public static int DROPREQUEST_ERRORSENTCOUNT = 2; // 丢弃已发送的次数  发送失败的请求丢弃前剩余重发次数

    public static String YAD_DATA_PATH = "yad_data";
    public static String YAD_INSTALL_DATE = "yad_install_date";
    public static String YAD_IS_FIRST_INSTALL = "yad_is_first_install";
    public static String YZID_SP_PATH = "yzid_sp_name";
    public static String YZID_DATE = "elvano_id";

    /**
     * Throws IllegalAccessError, which is an Error and not an Exception, so catch (Exception)
     * blocks do not swallow it.
     */
    public static void ensureTesting () {
        if (!TESTING) {
            throw new IllegalAccessError("only valid during testing!");
        }
    }

    /**
     * Blocks the calling thread for BADNETWORK_RESEND_DELAY seconds; an interrupt ends the wait
     * early with InterruptedException.
     */
    public static void sleepAfterSendError () throws InterruptedException {
        TimeUnit.SECONDS.sleep(Config.BADNETWORK_RESEND_DELAY);
    }


}
