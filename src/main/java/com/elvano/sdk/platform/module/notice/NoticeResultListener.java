package com.elvano.sdk.platform.module.notice;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.module.base.response.Notice;

import java.util.List;

/**
 * Callback contract for notice list fetches. onResult receives the list; onError receives the
 * exception, which is null for a non-200 status, and a message.
 */
public interface NoticeResultListener {
    void onError(HttpException exception, String msg);

    void onResult(List<Notice> notices);
}
