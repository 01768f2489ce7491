/*
 * Builds POST EventFormedRequests for the collector's upload_event command, either one per
 * EventData or in bundles of at most Config.MAX_BUNDLE_DATA_SIZE items. Each request gets a fresh
 * Event from EventBuilder and whatever host EVENTCOLLECTOR_HOST holds at build time. initUrl
 * switches that host between two fixed collector addresses.
 */
package com.taltavel.yad.core;

import android.text.TextUtils;

import com.taltavel.yad.model.Event;
import com.taltavel.yad.model.EventData;
import com.taltavel.yad.request.EventFormedRequest;
import com.taltavel.yad.request.Request;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {
    private static final String TAG = "RequestBuilder";

    public static final String EVENTCOLLECTOR_TALTAVEL = "http://collector-one.example/";
	 public static final String EVENTCOLLECTOR_ELVANO = "http://collector-two.example/";
    public static final Request.Method EVENTCOLLECTOR_METHOD = Request.Method.POST;
    public static final String EVENTCOLLECTOR_CMD = "v2/upload_event";
    /**
     * Used by every build until initUrl changes it.
     */
    public static String EVENTCOLLECTOR_HOST =EVENTCOLLECTOR_ELVANO;

    /**
     * Only the exact string "1" selects EVENTCOLLECTOR_TALTAVEL; null, empty or any other value
     * selects EVENTCOLLECTOR_ELVANO. Requests built earlier keep their host.
     */
    public static void initUrl(String isUrl){
        if( !TextUtils.isEmpty(isUrl)&& isUrl.equals("1")) {
            EVENTCOLLECTOR_HOST = EVENTCOLLECTOR_TALTAVEL;
        }else{
            EVENTCOLLECTOR_HOST =EVENTCOLLECTOR_ELVANO;
        }
    }
    /**
     * Wraps a single data item in a new Event and a single request.
     */
    public static EventFormedRequest buildEventCollect(EventData eventdata) {
        Event event = EventBuilder.getInstance().buildEvent();
        event.addData(eventdata);

        EventFormedRequest reqeuest = EventFormedRequest.buildFormed(EVENTCOLLECTOR_METHOD,
                EVENTCOLLECTOR_HOST, EVENTCOLLECTOR_CMD, null, null, event);

        return reqeuest;
    }

    public static List<EventFormedRequest> buildEventCollect(List<EventData> eventdata) {
        List<EventFormedRequest> listrequest = new ArrayList<EventFormedRequest>();

        // Ceiling division: with a bundle size of 10, 25 items give 2 plus 1 = 3 requests holding
        // 10, 10 and 5 items; an empty list gives no requests.
        int reqesutcount = eventdata.size() / Config.MAX_BUNDLE_DATA_SIZE;
        if ((eventdata.size() % Config.MAX_BUNDLE_DATA_SIZE) != 0) {
            reqesutcount += 1;
        }

        for (int i = 0; i < reqesutcount; i++) {
            Event event = EventBuilder.getInstance().buildEvent();
            for (int j = 0; j < Config.MAX_BUNDLE_DATA_SIZE; j++) {
                // Stops the last bundle at the end of the list, so it may hold fewer items than
                // the bundle size.
                if ((i * Config.MAX_BUNDLE_DATA_SIZE + j) < eventdata.size()) {
                    event.addData(eventdata.get(i * Config.MAX_BUNDLE_DATA_SIZE + j));
                } else {
                    break;
                }
            }

            EventFormedRequest reqeuest = EventFormedRequest.buildFormed(EVENTCOLLECTOR_METHOD,
                    EVENTCOLLECTOR_HOST, EVENTCOLLECTOR_CMD, null, null, event);

            listrequest.add(reqeuest);
        }
        return listrequest;
    }
}
