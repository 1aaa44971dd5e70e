/*
 * Sends one blocking form POST with HttpURLConnection and reads the whole reply into memory as
 * UTF-8 text. The params are URL-encoded into the request body. A finally block closes the
 * connection whether the call returns or throws. The call does not return until the whole reply
 * has been read.
 */
package com.lorrevo.cocmaps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Posts to the content server. A failure, an error status included, throws.
 */
public class Json {

    /**
     * Posts the params form-encoded to the url and returns the response body.
     */
    public String postData(String url, List<NameValuePair> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // setDoOutput must come before getOutputStream; without it, getOutputStream throws a
            // ProtocolException.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // Form encoding joins the pairs with & and escapes each value; for example, a pair
            // named q with value a b is sent as q=a+b.
            out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            // Read in 4096-byte chunks until read returns -1, then decoded once as a whole, so a
            // multi-byte UTF-8 character split across two chunks still decodes correctly.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs after a thrown IOException as well as after a normal return, so the connection
            // is released either way.
            connection.disconnect();
        }
    }
}
