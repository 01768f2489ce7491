/*
 * Sends BCoreHttp requests to the local server started by StandInServer.start() and checks the
 * status codes in the JSON answers, from a good sign through a bad sign to URLs that all fail.
 */
package com.elvano.bcore.base;

import static org.junit.Assert.assertEquals;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreHttp.BCoreHttpMethod;
import com.elvano.idlewar.china.GameHarness;
import com.mellerel.framework.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/**
 * The program's HTTP client through the stand-in: https by CONNECT and TLS, retry URLs, failures.
 */
@RunWith(RobolectricTestRunner.class)
public class BCoreHttpTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    private static final String HOST = "https://stand-in.test";

    /**
     * The form for the client-IP call. Its sign is the MD5 of config_id, then device_id, then a
     * key, joined in that order, as the first test builds it.
     */
    private static Map<String, String> ipInfoForm(String sign) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("device_id", "d-1");
        form.put("config_id", "1001");
        form.put("sign", sign);
        return form;
    }

    /**
     * send answers through the callback, not a return value, so the loop keeps idling the harness
     * until an answer arrives or 30 s pass. With no answer, result stays null and the method
     * returns null.
     */
    private static JSONObject send(String[] urls, Map<String, String> form) {
        final String[] result = new String[1];
        new BCoreHttp().send(BCoreHttpMethod.POST, urls, null, form, r -> result[0] = r);
        long end = System.currentTimeMillis() + 30000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            GameHarness.idle();
        }
        return JsonUtils.parseObject(result[0]);
    }

    @Test
    public void httpsGoesThroughTheStandInAndRetriesTheNextUrl() {
        StandInServer.start();
        String sign = StringUtil.MD5("1001d-1stand-in-solution-key");
        // The first URL has no handler, so the client moves on to the second URL. Its answer
        // reports status 1 and the loopback address as the client ip.
        JSONObject answer = send(new String[] { HOST + "/no/such/path", HOST + "/Api/Api/GetClientIpInfo" }, ipInfoForm(sign));
        assertEquals(1, answer.getIntValue("status"));
        assertEquals("127.0.0.1", answer.getString("ip"));

        // A wrong sign is answered with status 0.
        assertEquals(0, send(new String[] { HOST + "/Api/Api/GetClientIpInfo" }, ipInfoForm("bad")).getIntValue("status"));
    }

    @Test
    public void aFailedRequestAnswersStatusMinusTwo() {
        StandInServer.start();
        // Both URLs fail, so the asynchronous send answers -2; a failed synchronous GET answers
        // -3.
        JSONObject answer = send(new String[] { HOST + "/no/such/path", HOST + "/neither" }, ipInfoForm("x"));
        assertEquals(-2, answer.getIntValue("status"));
        assertEquals(-3, JsonUtils.parseObject(new BCoreHttp().sendSync(BCoreHttpMethod.GET, HOST + "/missing", null)).getIntValue("status"));
    }
}
