package com.elvano.analysis.internal;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

/**
 * One analytics event kept in the local database until the server has taken it. The field names
 * are the column names and the names the upload sends.
 */
@Table(name = "internal_info")
public class InternalInfo {
    @Id
    public int id;
    public String event_id;
    public String event_label;
    public String event_desc;
    public String stack;
    public String extra;
    public long create_time;

    public InternalInfo() {
    }

    public InternalInfo(String eventId, String eventLabel, String desc, String stack, String extra) {
        this.event_id = eventId;
        this.event_label = eventLabel;
        this.event_desc = desc;
        this.stack = stack;
        this.extra = extra;
        this.create_time = System.currentTimeMillis();
    }

    public void setCreateTime(long createTime) {
        this.create_time = createTime;
    }
}
