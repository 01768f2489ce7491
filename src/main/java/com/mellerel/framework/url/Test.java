package com.mellerel.framework.url;

/**
 * The QA hosts (Base64), the same table as BCoreUrls'; su DomainHttpApi swaps between the two of
 * row 0.
 */
public class Test {

    public static final String[][] URLS = new String[][] {
        { "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=" },
        { "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=" } };
}
