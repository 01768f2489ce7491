/*
 * Holds the HttpMethod enum with the request verbs GET and POST.
 */
package com.elvano.android.framework.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
