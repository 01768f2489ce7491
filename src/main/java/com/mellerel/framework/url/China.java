package com.mellerel.framework.url;

/**
 * The domestic hosts (Base64), the same table as BCoreUrls'; su DomainHttpApi swaps between the two of
 * row 0.
 */
public class China {

    public static final String[][] URLS = new String[][] {
        { "c3VwZXJzZGsuc3VwZXJzZGsuY24=", "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=" },
        { "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=", "c3VwZXJzZGsuc3VwZXJzZGsuY24=" } };
}
