/*
 * Turns app calls into sent analytics events, using one singleton that init creates. Construction
 * takes the already-initialized EventBuilder, opens a QueueFile in the app files directory, starts
 * the request sender threads, and builds the queue file senders on that same QueueFile. Each
 * public event method builds EventData through EventBuilder and calls send. send offers the data
 * to the request senders in order, and if none accepts, it converts the data to a request and
 * appends its JSON to the disk queue.
 */
package com.taltavel.yad.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.google.gson.Gson;
import com.taltavel.yad.YAD;
import com.taltavel.yad.model.ClickInfo;
import com.taltavel.yad.model.EventData;
import com.taltavel.yad.model.ExitCustom;
import com.taltavel.yad.model.Identity;
import com.taltavel.yad.model.Pay;
import com.taltavel.yad.model.ThirdpartyAd;
import com.taltavel.yad.request.EventFormedRequest;
import com.taltavel.yad.util.AppUtils;
import com.taltavel.yad.util.DebugUtils;
import com.taltavel.yad.util.SystemUtils;
import com.squareup.tape.QueueFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 1. 行为数据收集器初始化,
 * 2. 行为数据处理队列(轮询),
 * 3. 行为数据发送管理(依赖队列),
 * 4. 行为数据发送错误管理
 */
public class EventCollectorCore {
    private static final String TAG = "EventCollectorCore";

    private static EventCollectorCore instance;
    /**
     * Name of the cache file under the app files directory; entries written under an earlier name
     * stay in that file.
     */
    private static final String DEFAULT_CACHE_FILE = "cache_28a1calkcc1";
    /**
     * Only controls whether the queue size is printed after the cache opens.
     */
    public static Boolean DEBUG = false;

    private int requestSenderCount = Config.REQUESTSENDER_COUNT;
    private int queuefileSenderCount = Config.QUEUEFILESENDER_COUNT;

    private EventBuilder eventBuilder;
    private EventSender[] eventSenders;
    private QueueFileSender[] queueFileSenders;
    private QueueFile queueFileCache;
    private Context appContext;


    public EventCollectorCore() {
        // The test init passes no context: the collector uses the one AppUtils holds.
        this(AppUtils.getAppContext(), null, null, null);
    }

    public EventCollectorCore(Context context) {
        this(context, null, null, null);
    }

    /**
     * @param context
     * @param cachefilename       data缓存文件名
     * @param sendercount         数据发送者数量
     * @param queuefilesendercount 队列轮询数量
     */
    private EventCollectorCore(Context context, String cachefilename, Integer sendercount, Integer queuefilesendercount) {

        appContext = context.getApplicationContext();
        // EventBuilder must already be initialized, or this throws IllegalAccessError; both init
        // methods set it up first.
        eventBuilder = EventBuilder.getInstance();

        // 缓存文件初始化
        String cacheFileName = (cachefilename == null ? DEFAULT_CACHE_FILE : cachefilename);
        String f = appContext.getFilesDir()
                .getPath() + "/" + cacheFileName;
        File file = new File(f);
        // If opening the file throws IOException, the trace is printed, queueFileCache stays null,
        // and construction continues.
        try {
            queueFileCache = new QueueFile(file);
            if (DEBUG) {
                DebugUtils.println("queueFileCache.size: " + queueFileCache.size());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 网络发送初始化
        eventSenders = new EventSender[sendercount == null ? this.requestSenderCount : sendercount];
        for (int i = 0; i < eventSenders.length; i++) {
            EventSender es = new EventSender();
            es.start();
            eventSenders[i] = es;
        }

        // 缓存轮询队列初始化
        queueFileSenders = new QueueFileSender[queuefilesendercount == null ? this.queuefileSenderCount : queuefilesendercount];
        for (int i = 0; i < queueFileSenders.length; i++) {
            // Every queue file sender is given the same QueueFile that saveToDisk appends to.
            QueueFileSender queueFileSender = new QueueFileSender(queueFileCache);
            queueFileSenders[i] = queueFileSender;
        }
    }

    /**
     * Test-only init: it requires Config.TESTING, throws on a second call, and uses the
     * fixed-value EventBuilder.
     */
    public static synchronized void init() {
        Config.ensureTesting();
        if (instance != null) {
            throw new IllegalAccessError("YAD has already been initialized!");
        }
        EventBuilder.init();
        instance = new EventCollectorCore();
    }

    public static synchronized void init(Context context, Integer gameid, Integer opid,
                                         String gameversion, String key, YAD.PlatformID platformid,
                                         YAD.Debug debug, String isUrl) {

        // A repeated call only logs; its arguments are ignored and the first configuration stays.
        if (instance != null) {
            Log.e(TAG, "YAD has already been initialized!");
        } else {
            if (context == null) {
                throw new IllegalArgumentException("context: " + context);
            }

            // The device-ID library is set up only on real devices at API 23 or higher. A failure
            // is logged, and init goes on.
            try {
                DebugUtils.println("模拟器 = " + SystemUtils.isSimulator(context) + " ,安卓系统版本 = " + Build.VERSION.SDK_INT);
                boolean isSimulator = SystemUtils.isSimulator(context);
                if (!isSimulator) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        JLibrary.InitEntry(context.getApplicationContext());
                    }
                }
            } catch (Exception e) {
                DebugUtils.println("获取oaid,JLibrary.InitEntry初始化异常:" + e.getMessage());
            }

            // The order matters. AppUtils must be ready before EventBuilder.init reads its
            // context, and EventBuilder must exist before the constructor fetches it.
            AppUtils.init(context.getApplicationContext());

            RequestBuilder.initUrl(isUrl);
            EventBuilder.init(context.getApplicationContext(), gameid, opid,
                    gameversion, key, platformid, debug);
            instance = new EventCollectorCore(context.getApplicationContext());
        }
    }

    public static EventCollectorCore getInstance() {
        if (instance == null) {
            throw new IllegalAccessError("EventColllector has not been initialized!");
        }
        return instance;
    }

    /**
     * Only the request senders are told to finish; the queue file senders are left as they are.
     */
    public void finish() {
        for (int i = 0; i < eventSenders.length; i++) {
            eventSenders[i].finish();
        }
    }

    public void openEvent(Object pr) {
        EventData evdOpen = eventBuilder.buildOpen(pr);
        send(evdOpen);
    }

    public void registerEvent(Identity identity, Object pr) {
        EventData data = eventBuilder.buildRegister(identity, pr);
        send(data);
    }

    public void activeEvent(Identity identity, Object pr) {
        EventData data = eventBuilder.buildActive(identity, pr);
        send(data);
    }

    public void loginEvent(Identity identity, Object pr) {
        EventData data = eventBuilder.buildLogin(identity, pr);
        send(data);
    }

    public void levelEvent(Identity identity, Object pr) {
        EventData data = eventBuilder.buildLevel(identity, pr);
        send(data);
    }

    public void payEvent(Identity identity, Pay payData, Object pr) {
        // Passes on a new Pay built from payData rather than payData itself.
        EventData data = eventBuilder.buildRecharge(identity, new Pay(payData), pr);
        send(data);
    }

    public void exitEvent(Identity identity, ExitCustom pr) {
        EventData data = eventBuilder.buildExit(identity, pr);
        send(data);
    }

    public void adclickEvent(Identity identity, ThirdpartyAd thirdpartyAdData, Object pr) {
        EventData data = eventBuilder.buildAdClick(identity, thirdpartyAdData, pr);
        send(data);
    }

    public void adviewEvent(Identity identity, ThirdpartyAd thirdpartyAdData, Object pr) {
        EventData data = eventBuilder.buildAdView(identity, thirdpartyAdData, pr);
        send(data);
    }

    public void appclickEvent(Identity identity, ClickInfo clickInfo, Object pr) {
        EventData data = eventBuilder.buildAppClick(identity, clickInfo, pr);
        send(data);
    }

    public void ulinkclickEvent(Object ulink, Object pr) {
        EventData data = eventBuilder.buildUlinkClick(ulink, pr);
        send(data);
    }

    public void sendCustom(String customEID, Identity identity, Object pr) {
        EventData data = eventBuilder.buildCustom(customEID, identity, pr);
        send(data);
    }


    // 没有sender接收时,转为请求写入磁盘缓存
    private void send(EventData eventdata) {
        // If RequestBuilder returns null for the event, saveToDisk ignores it and the event is not
        // stored.
        boolean success = dispatchToReqeustSender(eventdata);
        if (!success) {
            EventFormedRequest eventFormedRequest = RequestBuilder.buildEventCollect(eventdata);
            saveToDisk(eventFormedRequest);
        }
    }

    // true 代表可能已经发送了。要注意
    private boolean dispatchToReqeustSender(EventData eventdata) {
        boolean success; // 是否发送出去
        // Senders are tried in array order, and the first to accept stops the loop. For example,
        // with 3 senders where the first two refuse, the third takes the event; if all refuse, the
        // result is false.
        for (int i = 0; i < eventSenders.length; i++) {
            EventSender eventSender = eventSenders[i];
            success = eventSender.add(eventdata);
            if (success) {
                return true;
            }
        }
        return false;
    }

    public void saveToDisk(EventFormedRequest eventFormedRequest) {
        if (eventFormedRequest != null) {
            try {
                // Each request becomes one queue entry of JSON bytes in the platform default
                // charset. On IOException the trace is printed and that request is not stored.
                Gson gson = new Gson();
                queueFileCache.add(gson.toJson(eventFormedRequest).getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveToDisk(List<EventFormedRequest> eventFormedRequestList) {
        // A null or empty list does nothing. Each request is saved on its own, so a failed write
        // does not stop the rest, and null elements are skipped.
        if (eventFormedRequestList != null && eventFormedRequestList.size() != 0) {
            for (EventFormedRequest request : eventFormedRequestList) {
                saveToDisk(request);
            }
        }
    }

    /**
     * Returns the same QueueFile the senders share, so outside code that reads or changes it
     * affects the cached queue.
     */
    public QueueFile getQueueFileCache(){
    	return queueFileCache;
    }
}
