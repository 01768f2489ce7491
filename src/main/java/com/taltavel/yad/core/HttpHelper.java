/*
 * Sends one Request over HttpURLConnection and wraps the status code, message and, for a 200, the
 * body text in a Response. The request's method and headers are copied onto the connection, and
 * the body produced by buildBody is written as UTF-8. The stream and connection are closed before
 * the method returns or throws.
 */
package com.taltavel.yad.core;

import com.taltavel.yad.request.Request;
import com.taltavel.yad.response.Response;
import com.taltavel.yad.util.DebugUtils;
import com.taltavel.yad.util.MiscUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpHelper {
    public static Boolean DEBUG = false;

    /**
     * Throws IllegalArgumentException for an empty URL or body, and IOException when the
     * connection fails or the server answers with an error status.
     */
    public static Response sendRequest(Request request) throws IOException {
        if (request == null || MiscUtils.isEmpty(request.getUrl()) || MiscUtils.isEmpty(request.getBody())) {
            throw new IllegalArgumentException("invalid argument! request: " + request
                    + " url: " + request.getUrl() + " json: " + request.getBody());
        }

        if (DEBUG) {
            // Builds a readable header dump for the log; null values print as empty.
            String strheaders = "[";
            Iterator it = request.getHeaders().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry) it.next();
                String value = pair.getValue();
                strheaders += " " + pair.getKey() + ":" + (pair.getValue() == null ? "" : value);
            }
            strheaders += " ]";

            DebugUtils.println("--->>> method: " + request.getMethod() + " url: " + request.getUrl() + " body: " + request.getBody() + " header: "
                    + strheaders);
        }


        StringBuffer chaine = new StringBuffer("");
        final URL urladdr = new URL(request.getUrl());
        final HttpURLConnection connection = (HttpURLConnection) urladdr.openConnection();
        connection.setRequestMethod(request.getMethod().name());

        Iterator it = request.getHeaders().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pair = (Map.Entry) it.next();
            connection.setRequestProperty(pair.getKey(), pair.getValue());
        }

        connection.setDoOutput(true);
        // The check above tests getBody, but the bytes sent come from buildBody.
        byte[] outputInBytes = request.buildBody().getBytes("UTF-8");
        OutputStream outstream = connection.getOutputStream();
        outstream.write(outputInBytes);
        outstream.close();

        connection.connect();
        final InputStream inputStream;
        // getInputStream throws for statuses of 400 and above, so those reach the caller as
        // IOException rather than as a Response; the connection is dropped first so it is not left
        // open.
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }

        try {
            // Any status seen here is below 400; only 200 has its body read.
            int status = connection.getResponseCode();

            Response response = new Response();
            response.statusCode = status;
            response.strMessage = connection.getResponseMessage();

            if (status == 200) {
                // Reads with the platform default charset and joins the lines without their line
                // breaks.
                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }

                if (DEBUG) {
                    DebugUtils.println("<<<--- " + connection.getResponseCode() + " response: " + chaine);
                }

                response.strResponseBody = chaine.toString();

                return response;
            } else {
                if (DEBUG) {
                    DebugUtils.println("<<<--- !!! " + connection.getResponseCode());
                }
                return response;
            }
        } finally {
            // Runs for 200 and for every other status that got this far.
            inputStream.close();
            connection.disconnect();
        }
    }
}
