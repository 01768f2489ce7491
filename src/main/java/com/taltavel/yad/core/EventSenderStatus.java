/*
 * Lists the sender thread's states; EventSender stores their ordinal(), not nValue.
 */
package com.taltavel.yad.core;

public enum EventSenderStatus {
    IDLE(0), START(1), PAUSE(2), FINISH(3), RESTORE(4);
    private int nValue;
    private EventSenderStatus(int value) {
        nValue = value;
    }

    public int getValue() {
        return nValue;
    }


}
