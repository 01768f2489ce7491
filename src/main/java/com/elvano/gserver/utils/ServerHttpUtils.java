package com.elvano.gserver.utils;

import com.elvano.android.framework.HttpUtils;

/**
 * HttpUtils for the server-list host.
 */
public class ServerHttpUtils extends HttpUtils {
}
