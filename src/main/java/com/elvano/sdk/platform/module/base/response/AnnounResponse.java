/*
 * Holds an announcement list reply whose data payload is kept as a raw JSON array string and
 * turned into Notice objects only when asked. setData stores the string. getDatas parses it again
 * on every call and builds a new list each time, so repeated calls repeat the parsing and return
 * distinct lists.
 */
package com.elvano.sdk.platform.module.base.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnounResponse extends BaseResponse {

    private static final long serialVersionUID = 5264127781629637925L;

    private String data;
    /**
     * Replaced by each getDatas call, so it only ever holds the result of the latest parse.
     */
    private List<Notice> mList = null;

    public AnnounResponse() {
    }


    public String getData() {
        return data;
    }

    /**
     * Each array element must carry every key read below. A missing key or wrong type throws
     * JSONException, which ends the loop, so the returned list holds only the notices parsed
     * before that element. A null-pointer failure is caught the same way. The type field is never
     * read here and stays 0.
     */
    public List<Notice> getDatas() {
        mList = new ArrayList<Notice>();
        // Parse the raw JSON array into notices
        JSONArray array;
        try {

            array = new JSONArray(data);

            JSONObject jsonObject;
            Notice notice;
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);

                notice = new Notice();
                notice.setId(jsonObject.getInt("id"));
                notice.setTitle(jsonObject.getString("title"));
                notice.setTags(jsonObject.getInt("tags"));
                notice.setTitle_class(jsonObject.getString("title_class"));
                notice.setCid(jsonObject.getString("cid"));
                notice.setUrl(jsonObject.getString("url"));


                notice.setDisplay_author(jsonObject.getString("display_author"));
                notice.setAuthor(jsonObject.getString("author"));
                notice.setComment_setting(jsonObject.getString("comment_setting"));
                notice.setPub_time(jsonObject.getString("pub_time"));

                notice.setThumb(jsonObject.getString("thumb"));
                notice.setSummary(jsonObject.getString("summary"));

                notice.setView_count(jsonObject.getString("view_count"));
                notice.setCreate_time(jsonObject.getString("create_time"));
                notice.setList_order(jsonObject.getString("list_order"));

                mList.add(notice);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        return mList;
    }

    public void setData(String data) {
        this.data = data;
    }
}
