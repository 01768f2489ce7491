package com.mellerel.framework;

import org.json.JSONObject;

/**
 * The reply of a MelleRelHttpApi request; null when it was not JSON.
 */
public interface IHttpRequestJsonCallBack {

    void callBack(JSONObject json);
}
