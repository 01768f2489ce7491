/*
 * Runs a background thread that drains queued event data in batches, bundles it into collector
 * requests and posts them one at a time over HTTP. Producers call add, which is refused while the
 * thread status is PAUSE or FINISH. pause and finish both set that status and put a marker into
 * the same queue as the data, where the run loop reads it. On a marker or a failed send, the built
 * or unsent requests go to the disk cache through EventCollectorCore. FINISH ends the loop; PAUSE
 * waits out the send-error delay and then returns the status to IDLE.
 */
package com.taltavel.yad.core;

import com.google.gson.Gson;
import com.taltavel.yad.model.EventData;
import com.taltavel.yad.request.EventFormedRequest;
import com.taltavel.yad.response.EventResp;
import com.taltavel.yad.response.Response;
import com.taltavel.yad.util.DebugUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EventSender extends Thread {
    private static final String TAG = "EventSender";
    /**
     * Seconds the loop blocks waiting for the first queue item; if nothing arrives, the pass finds
     * an empty batch and the loop starts again.
     */
    private static final int PULL_TIMEOUT = 180;

    public static boolean DEBUG = false;
    /**
     * Holds both EventData items and EventSenderStatus markers, read in arrival order by run.
     */
    public LinkedBlockingQueue<Object> blockingQueue = new LinkedBlockingQueue<Object>();
    /**
     * Running totals kept by run: data items taken off the queue, and requests built from them.
     */
    public int processedEventData = 0;
    public int processedJsonRequest = 0;

    private Gson gsonParser = new Gson();
    /**
     * Holds an EventSenderStatus ordinal, read by add and written by pause, finish and run, so
     * every caller sees one shared state.
     */
    private AtomicInteger threadStatus = new AtomicInteger(EventSenderStatus.IDLE.ordinal());

    public void run() {
        super.run();
        List<Object> listdatas = new ArrayList<Object>();
        List<EventData> listeventdata = new ArrayList<EventData>();

        while (true) {
            try {
                // Waits for the first item, then the loop below drains everything else queued
                // without waiting, so one pass handles the whole backlog.
                Object header = blockingQueue.poll(PULL_TIMEOUT, TimeUnit.SECONDS);

                boolean bpause = false;
                boolean bfinish = false;
                // The two lists are reused across passes, so they are cleared before each batch.
                listdatas.clear();
                listeventdata.clear();

                if (header != null) {
                    listdatas.add(0, header);
                }
                for (Object data = blockingQueue.poll(); data != null; data = blockingQueue.poll()) {
                    listdatas.add(data);
                }
                if (DEBUG) {
                    DebugUtils.println("blockingQueue: listdatas.size: " + listdatas.size());
                }
                if (listdatas.size() == 0) {
                    continue;
                }


                //status markers set the pause/finish flags, everything else is event data.
                //on PAUSE or FINISH the built requests go to the disk cache.
                for (Object item : listdatas) {
                    if (item instanceof EventSenderStatus) {
                        if (item == EventSenderStatus.PAUSE) {
                            bpause = true;
                        } else if (item == EventSenderStatus.FINISH) {
                            bfinish = true;
                        }


                    } else {
                        listeventdata.add((EventData) item);
                    }
                }
                processedEventData += listeventdata.size();
                // Markers are left out, so a batch holding only a PAUSE marker builds an empty
                // request list.
                List<EventFormedRequest> list = RequestBuilder.buildEventCollect(listeventdata);
                processedJsonRequest += list.size();

                // FINISH wins when both markers arrive in one batch, and that batch's data is
                // saved rather than sent.
                if (bfinish) {
                    EventCollectorCore.getInstance().saveToDisk(list);
                    break;

                } else if (bpause) {
                    EventCollectorCore.getInstance().saveToDisk(list);
                    try {
                        Config.sleepAfterSendError();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // compareAndSet returns to IDLE only if the status is still PAUSE, so a
                    // finish() called during the sleep is not overwritten.
                    threadStatus.compareAndSet(EventSenderStatus.PAUSE.ordinal(), EventSenderStatus.IDLE.ordinal());

                } else {
                    // Index of the request being sent when the loop broke out.
                    int processpos = 0;
                    boolean sendbreak = false;
                    if (list.size() > 0) {
                        // A 200 response moves on to the next request; any other outcome breaks
                        // out at processpos.
                        for (int i = 0; i < list.size(); i++) {
                            processpos = i;
                            EventFormedRequest jsonrequest = list.get(i);

                            try {
                                Response response = HttpHelper.sendRequest(jsonrequest);

                                if (response != null && response.statusCode == 200) {
                                    EventResp eventresponse = gsonParser.fromJson(response.strResponseBody, EventResp.class);
                                    // Both branches continue, so any 200 answer counts as handled
                                    // whatever its body says.
                                    if (eventresponse != null && eventresponse.status == 0) {
                                        sendbreak = false;
                                        continue;
                                    } else {
                                        // A refused request is dropped; the rest are still sent.
                                        sendbreak = false;
                                        continue;
                                    }
                                } else {
                                    sendbreak = true;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                sendbreak = true;
                            }

                            // Reached only after a non-200 answer or an exception.
                            break;
                        }
                    }

                    if (sendbreak) {
                        //save the unsent EventFormedRequests to disk, and go to pause.
                        for (int i = 0; i < processpos && list.size() > 0; i++) {
                            list.remove(0);
                        }
                        EventCollectorCore.getInstance().saveToDisk(list);

                        // The PAUSE marker comes back through this same loop on the next pass,
                        // which sleeps and resets to IDLE; add refuses data until then.
                        pause();
                    }
                }

            } catch (InterruptedException e) {
                // An interrupt while polling is only logged; the loop keeps running.
                e.printStackTrace();
            }

        }
    }

    public void finish() {
        // The status is set before the marker is queued, so add refuses new data from this point
        // on.
        threadStatus.set(EventSenderStatus.FINISH.ordinal());
        blockingQueue.add(EventSenderStatus.FINISH);
    }

    /**
     * Returns false while PAUSE or FINISH, leaving the data with the caller; otherwise it returns
     * offer's result on the unbounded queue.
     */
    public Boolean add(EventData eventdata) {
        if (DEBUG) {
            DebugUtils.println("add eventdata to blockingQueue, queue size: " + blockingQueue.size() + " threadStatus: "
                    + threadStatus);
        }
        int status = threadStatus.get();
        if (status == EventSenderStatus.FINISH.ordinal()) {
            return false;
        } else if (status == EventSenderStatus.PAUSE.ordinal()) {
            return false;
        }
        return blockingQueue.offer(eventdata);
    }

    /**
     * Also called by run itself after a failed send.
     */
    public void pause() {
        threadStatus.set(EventSenderStatus.PAUSE.ordinal());
        blockingQueue.add(EventSenderStatus.PAUSE);
    }

}
