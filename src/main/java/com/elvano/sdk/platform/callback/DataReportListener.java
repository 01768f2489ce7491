package com.elvano.sdk.platform.callback;

import java.util.Map;

/**
 * sdk内部数据上报给游戏方
 */

public interface DataReportListener {

    /**
     * 上报内容
     * @param eventType  事件类型
     * @param reportData 上报数据
     * @param msg 附加信息
     * @param extra 参数
     */
    public void report(String eventType, String reportData, String msg, Map<String,String> extra);
}
