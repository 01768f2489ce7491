/*
 * Resends requests stored in a tape QueueFile on one background thread. Each pass starts lDelay
 * after the previous one finishes (180 seconds by default), and the first starts at once. A pass
 * takes entries off the head of the file until it is empty. Each entry is decoded as an
 * EventFormedRequest, given a new timestamp and sign, and posted through HttpHelper. Failed
 * requests go back through EventCollectorCore.saveToDisk, and network or non-200 failures also
 * sleep for the send-error delay.
 */
package com.taltavel.yad.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltavel.yad.model.Event;
import com.taltavel.yad.request.EventFormedRequest;
import com.taltavel.yad.response.EventResp;
import com.taltavel.yad.response.Response;
import com.taltavel.yad.util.DebugUtils;
import com.squareup.tape.QueueFile;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QueueFileSender {
    private static final String TAG = "QueueFileSender";
    private static final Long DEFAULT_DELAY = 180L;
    private static final TimeUnit DEFAULT_TIMEUNIT = TimeUnit.SECONDS;

    public static boolean DEBUG = false;

    private QueueFile queueFile;
    private ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    private Gson gsonParser = new Gson();
    private Long lDelay;
    private TimeUnit timeUnit;

    public QueueFileSender(QueueFile file) {
        this(file, null, null);
    }

    /**
     * A null delay or unit falls back to the defaults, and a null file is rejected. Scheduling
     * begins in the constructor, so sending starts as soon as the object exists.
     */
    public QueueFileSender(QueueFile file, Long delay, TimeUnit timeunit) {
        if (delay == null) {
            lDelay = DEFAULT_DELAY;
        } else {
            lDelay = delay;
        }

        if (timeunit == null) {
            timeUnit = DEFAULT_TIMEUNIT;
        } else {
            timeUnit = timeunit;
        }

        if (file == null) {
            throw new IllegalArgumentException("QueueFile can't be null!");
        }
        queueFile = file;
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                while (queueFile.size() > 0) {
                    try {
                        byte[] data;
                        // peek and remove run together under the queueFile lock, so other code
                        // holding that lock cannot change the head in between; the entry leaves
                        // the file before sending and survives only if saved again.
                        synchronized (queueFile) {
                            data = queueFile.peek();
                            queueFile.remove();
                        }
                        // QueueFile.peek returns null when the file is empty.
                        if (data != null) {
                            EventFormedRequest request;
                            try {
                                request = gsonParser.fromJson(new String(data), EventFormedRequest.class);
                                refreshJsonRequest(request);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                // An entry that cannot be decoded has already been removed, so it
                                // is dropped.
                                continue;
                            }

                            boolean needsleep = false;
                            try {
                                Response response = HttpHelper.sendRequest(request);
                                if (response != null && response.statusCode == 200) {
                                    EventResp eventresponse = gsonParser.fromJson(response.strResponseBody, EventResp.class);
                                    if (eventresponse == null || eventresponse.status != 0) {
                                        request.errorSentCount++;
                                        // After the increment, a count that has reached the limit
                                        // drops the request. For example, with a limit of 3, a
                                        // count of 2 becomes 3 and the request is not saved.
                                        if (request.errorSentCount < Config.DROPREQUEST_ERRORSENTCOUNT) {
                                            EventCollectorCore.getInstance().saveToDisk(request);
                                        }
                                    }
                                } else {
                                    // A non-200 answer does not raise errorSentCount, so these
                                    // requests keep being resaved with no limit.
                                    needsleep = true;
                                    EventCollectorCore.getInstance().saveToDisk(request);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugUtils.println("Exception got during sending. Sending procedure will sleep " + Config.BADNETWORK_RESEND_DELAY + " seconds");
                                // No answer (no network, or HTTP 400 and above): saved again, as
                                // for a non-200 answer.
                                EventCollectorCore.getInstance().saveToDisk(request);
                                needsleep = true;
                            }

                            if (needsleep) {
                                try {
                                    Config.sleepAfterSendError();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    } catch (IOException e) {
                        // A queue-file IOException is logged, and the while loop tries the head
                        // again.
                        e.printStackTrace();
                    }
                }
            }
        }, 0, lDelay, timeUnit);
    }

    /**
     * Gives the resent request the time of sending and a new sign.
     */
    private void refreshJsonRequest(EventFormedRequest request) {
        // The body is turned back into an Event so that ts can be set to now; calcSign runs after
        // that change, and the body is then rebuilt from the updated event.
        Event event = gsonParser.fromJson(request.getBody(), Event.class);
        event.ts = System.currentTimeMillis();
        event.calcSign();
        // serializeSpecialFloatingPointValues lets NaN or infinite numbers be written, where Gson
        // would otherwise throw.
        request.fillBody(new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(event));
    }
}
