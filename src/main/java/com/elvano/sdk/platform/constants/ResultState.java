/*
 * Two negative result codes in static fields: unknown -1, failed -2.
 */
package com.elvano.sdk.platform.constants;

public final class ResultState {

    public static int resultUnknown = -1;
    public static int resultFailed = -2;

}
