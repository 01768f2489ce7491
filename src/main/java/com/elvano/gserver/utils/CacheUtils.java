/*
 * Caches server-list responses in the local database and serves them back. A save turns the result
 * into JSON, Base64-encodes it, and stores it with the current time under a tag that is the MD5 of
 * a JSON object built from the request parameters. isCallBackData rebuilds that tag from the same
 * parameters, reads the row, and rejects it at ten seconds old or more unless isGAUIActivity is
 * set. Otherwise it decodes the row and hands the page to the callback.
 */
package com.elvano.gserver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.GServerCallBack;
import com.elvano.gserver.entity.GSDBServerResult;
import com.elvano.gserver.entity.GSRespServerRecoResult;
import com.elvano.gserver.entity.GSRespServerResult;

import java.util.List;

import org.json.JSONObject;

public class CacheUtils {

    //保存服务器结果
    public static void saveGSRespServerResult(Context context, String gameId, String opId,
                                              String opgameId, int pageSize, int pageNo,
                                              String backJson,
                                              GSRespServerResult result) {
        // Paged variant: the tag covers game, operator, operator game, page size, page number and
        // backJson, so each page of each query is cached separately, and this is the entry
        // isCallBackData looks up.
        String resultString = JsonUtils.toJSONString(result);

        // String.getBytes uses the platform default charset, and isCallBackData decodes with new
        // String the same way; Base64.DEFAULT may insert line breaks, which Base64.decode accepts.
        String base64 = Base64.encodeToString(resultString.getBytes(), Base64.DEFAULT);


        // Catches an empty payload: an empty JSON string encodes to an empty Base64 string.
        if (TextUtils.isEmpty(base64)) {
            LogUtils.w("saveGSRespServerResult,保存数据的时候转化出错，获取的为空");
            return;
        }

        String md5 = "";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Constant.GAME_ID, gameId);
            jsonObject.put(Constant.OP_ID, opId);
            jsonObject.put("opGameId", opgameId);

            jsonObject.put(Constant.PAGE_SIZE, pageSize);
            jsonObject.put(Constant.PAGE_NO, pageNo);
            jsonObject.put("backJson", backJson);

            // The MD5 of the key object is the tag; the same six values always give the same tag,
            // so a later save for the same request goes to the key that queryServerResult reads.
            md5 = Md5.getMD5(jsonObject.toString());

            if (TextUtils.isEmpty(md5)) {
                LogUtils.w("saveGSRespServerResult,获取md5的为空");
                return;
            }
        } catch (Exception e) {
            LogUtils.w("saveGSRespServerResult,获取MD5值出错\n" + Log.getStackTraceString(e));
            return;
        }

        GSDBServerResult gsdbServerResult = new GSDBServerResult();

        gsdbServerResult.setResult(base64);
        gsdbServerResult.setResultTime(System.currentTimeMillis());
        gsdbServerResult.setTag(md5);

        //保存数据到数据库
        GSDBUtil.getInstance(context).saveOrUpdateServerResult(gsdbServerResult, context);
    }


    //保存服务器结果
    public static void saveGSRespServerResult(Context context, String gameId, String opId,
                                              String opgameId,
                                              GSRespServerRecoResult result) {
        // Recommended-server variant: the tag covers only game, operator and operator game, so it
        // differs from any paged tag, which also holds page fields. isCallBackData parses only
        // GSRespServerResult; string2GSRespServerReco is the matching parser for this payload.
        String resultString = JsonUtils.toJSONString(result);

        String base64 = Base64.encodeToString(resultString.getBytes(), Base64.DEFAULT);


        if (TextUtils.isEmpty(base64)) {
            LogUtils.w("saveRecoServers,保存数据的时候转化出错，获取的为空");
            return;
        }

        String md5 = "";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Constant.GAME_ID, gameId);
            jsonObject.put(Constant.OP_ID, opId);
            jsonObject.put("opGameId", opgameId);

            md5 = Md5.getMD5(jsonObject.toString());

            if (TextUtils.isEmpty(md5)) {
                LogUtils.w("saveRecoServers,获取md5的为空");
                return;
            }
        } catch (Exception e) {
            LogUtils.w("saveRecoServers,获取MD5值出错\n" + Log.getStackTraceString(e));
            return;
        }

        GSDBServerResult gsdbServerResult = new GSDBServerResult();

        gsdbServerResult.setResult(base64);
        gsdbServerResult.setResultTime(System.currentTimeMillis());
        gsdbServerResult.setTag(md5);

        //保存数据到数据库
        GSDBUtil.getInstance(context).saveOrUpdateServerResult(gsdbServerResult, context);
        LogUtils.w("saveRecoServers,保存数据成功");
    }

    /**
     * Parses decoded JSON into a recommended-server result; any parse exception is logged and
     * turned into null, so callers check for null instead of catching.
     */
    public static GSRespServerRecoResult string2GSRespServerReco(
            String dataString) {

        GSRespServerRecoResult gsRespServerResult = null;
        try {
            gsRespServerResult = JsonUtils.parseObject(
                    dataString, GSRespServerRecoResult.class);

            if (gsRespServerResult == null) {
                return null;
            }
        } catch (Exception e) {
            LogUtils.w("string2GSRespServerReco,转换出错\n" + Log.getStackTraceString(e));
            return null;
        }

        return gsRespServerResult;
    }

    /**
     * Follows the same contract as string2GSRespServerReco for the paged result type;
     * isCallBackData relies on its null return to report a cache miss.
     */
    public static GSRespServerResult string2GSRespServerResult(
            String dataString) {

        GSRespServerResult gsRespServerResult = null;
        try {
            gsRespServerResult = JsonUtils.parseObject(
                    dataString, GSRespServerResult.class);

            if (gsRespServerResult == null) {
                return null;
            }
        } catch (Exception e) {
            LogUtils.w("string2GSRespServerResult,转换出错\n" + Log.getStackTraceString(e));
            return null;
        }

        return gsRespServerResult;
    }

    //从数据库中获取服务器的缓存
    public static boolean isCallBackData(Context activity, String gameId, String opId,
                                         String opgameId, int pageSize, int pageNo,
                                         String backJson,
                                         GServerCallBack queryServerCallBack, boolean isGAUIActivity) {


        // Must build the same JSON as the paged saveGSRespServerResult, key for key; otherwise the
        // tag will not match the stored row and every lookup misses.
        String md5 = "";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Constant.GAME_ID, gameId);
            jsonObject.put(Constant.OP_ID, opId);
            jsonObject.put("opGameId", opgameId);

            jsonObject.put(Constant.PAGE_SIZE, pageSize);
            jsonObject.put(Constant.PAGE_NO, pageNo);
            jsonObject.put("backJson", backJson);

            md5 = Md5.getMD5(jsonObject.toString());

            if (TextUtils.isEmpty(md5)) {
                LogUtils.w("isCallBackData,获取md5的为空");
                return false;
            }
        } catch (Exception e) {
            LogUtils.w("isCallBackData,获取MD5值出错\n" + Log.getStackTraceString(e));
            return false;
        }


        GSDBServerResult gsdbServerResult = GSDBUtil.getInstance(activity).queryServerResult(md5);

        // Every false return in this method means the callback was not called; true means
        // onSuccess has already run.
        if (gsdbServerResult == null) {
            LogUtils.w("isCallBackData,查询数据库获取的对象为空");
            return false;
        } else {
            // When isGAUIActivity is true, any stored row is used whatever its age.
            if (!isGAUIActivity) {
                long modifyTime = gsdbServerResult.getResultTime();

                long currentTime = System.currentTimeMillis();

                //判断是否超过了
                long timeInterval = currentTime - modifyTime;
                // Example: a row saved at 1,000,000 ms and read at 1,009,999 gives 9,999 and is
                // used; read at 1,010,000 it gives 10,000 and is rejected. A clock set back gives
                // a negative interval, which counts as fresh.
                if (timeInterval >= 10000) {
                    //直接走http请求
                    LogUtils.w("isCallBackData,查询数据库获取的对象缓存对象大于10s");
                    return false;
                }
            }

            String data = new String(Base64.decode(gsdbServerResult.getResult(), Base64.DEFAULT));

            GSRespServerResult gsRespServerResult = CacheUtils.string2GSRespServerResult(
                    data);

            if (gsRespServerResult == null) {
                LogUtils.w("isCallBackData,数据库对象转化为请求返回对象异常，返回为空");
                return false;
            }

            List<String> dataList = gsRespServerResult.getData().getList();

            // The callback runs on the calling thread before true is returned.
            queryServerCallBack.onSuccess(gsRespServerResult.getData().getTotalCount(),dataList);

            return true;
        }
    }
}
