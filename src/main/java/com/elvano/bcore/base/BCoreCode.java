package com.elvano.bcore.base;

/**
 * Result codes that modules send through OnModuleListener, beside -6 (no such module) and -7 (no
 * such method).
 */
public class BCoreCode {

    /** tools.getClientIPInfo: the request got no answer */
    public static final int TOOLS_IPINFO_FAILURE = -8;
}
