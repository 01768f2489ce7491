package com.mellerel.framework.queue;

/**
 * The login queue texts by language: title, waiting label and four tips (one shown at random).
 * Row 0 is the default.
 */
public class QueueConstants {

    public static final String[] LANGUAGE_CODE = { "zh_cn", "zh_tw", "en" };

    public static final String[][] LANGUAGE_CONTENT = {
            { "排队中", "后可重新登录", "当前登录人数较多，请耐心等待", "排队结束后请重新登录",
                    "请稍后再试", "感谢您的耐心等待" },
            { "排隊中", "後可重新登入", "當前登入人數較多，請耐心等待", "排隊結束後請重新登入",
                    "請稍後再試", "感謝您的耐心等待" },
            { "In queue", " until you can log in again", "Many players are logging in, please wait",
                    "Log in again when the wait is over", "Please try again shortly",
                    "Thank you for waiting" } };
}
