/*
 * Orders map entries by their String keys in natural order so that sortParamMap can emit
 * parameters alphabetically.
 */
package com.mellerel.framework.util;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator<Map.Entry<String, String>> {
    public int compare(Map.Entry<String, String> entryA, Map.Entry<String, String> entryB) {
        return (entryA.getKey().toString()).compareTo(entryB.getKey());
    }
}
