/*
 * Static helpers that make blocking HTTP GET and POST calls and return the whole response body as
 * bytes read by AppUtils.readStream. Each call sets the same connect and read timeout from
 * AppUtils.getNetworkGeneration: 120 s for "2G" or "Unknown", 60 s for "3G", and 30 s for "4G",
 * "WIFI" or any other value. httpGet accepts only a 200 reply. httpGetStrict also returns the
 * bodies of 504 and 408 replies. httpPost takes the HTTPS path whenever the URL contains "https",
 * sets the caller's headers, writes the body, and reads the reply. Streams and connections are
 * released in finally blocks.
 */
package com.branoza.sdk.network;

import android.content.Context;

import com.branoza.sdk.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

/**
 * Holds no fields; each call opens its own connection and disconnects it before returning or
 * throwing.
 */
public class HttpHelper {


    /**
     * Http GET call; any response code other than 200 throws an IOException.
     *
     * @param context
     * @param HttpUrl
     */
    @SneakyThrows
    public static byte[] httpGet(Context context, String HttpUrl) {

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        byte[] finalResponse;

        try {
            URL url = new URL(HttpUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            int timeout = 30000;

            // A null generation string would make this switch throw NullPointerException, which
            // the catch block rethrows unchanged.
            switch (AppUtils.getNetworkGeneration(context)) {

                case "2G":
                case "Unknown":
                    timeout = 120000;
                    break;

                case "3G":
                    timeout = 60000;
                    break;

                case "4G":
                    break;

                case "WIFI":
                    break;

            }

            // Connect and read each get the full timeout, so on 2G a call can wait up to about 120
            // s to connect and another 120 s between reads.
            urlConnection.setReadTimeout(timeout);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            // read the output from the server
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = urlConnection.getInputStream();
                finalResponse = AppUtils.readStream(in);
                in.close();

            } else {
                // Every code other than 200, including other 2xx codes, is reported as this
                // IOException after the connection has succeeded.
                throw new IOException("response code not 200");
            }

        } catch (Exception e) {
            // The exception is rethrown with its original type; @SneakyThrows lets checked
            // exceptions pass even though the method declares none.
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Only reached after the 200 branch has assigned the body, since the other branch always
        // throws.
        return finalResponse;
    }
    /**
     * Like httpGet, but also accepts 504 and 408 responses;
     * any other response code except 200 throws an ArithmeticException.
     *
     * @param context
     * @param HttpUrl
     * @param bool
     */
    @SneakyThrows
    public static byte[] httpGetStrict(Context context, String HttpUrl, boolean bool) {

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        byte[] finalResponse;

        try {
            URL url = new URL(HttpUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            int timeout = 30000;

            // Timeout selection matches httpGet: 120000 ms for 2G or Unknown, 60000 ms for 3G,
            // otherwise 30000 ms.
            switch (AppUtils.getNetworkGeneration(context)) {

                case "2G":
                case "Unknown":
                    timeout = 120000;
                    break;

                case "3G":
                    timeout = 60000;
                    break;

                case "4G":
                    break;

                case "WIFI":
                    break;
            }

            urlConnection.setReadTimeout(timeout);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            // read the output from the server
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK ||
                    (urlConnection.getResponseCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || urlConnection.getResponseCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT)) {

                in = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK
                        ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                // A reply with no body gives no error stream; finally closes the stream.
                finalResponse = in != null ? AppUtils.readStream(in) : new byte[0];

            } else {
                // Other codes throw an unchecked ArithmeticException, which callers can tell apart
                // from connection failures by its type; for example 404 throws here, while 408
                // returns the error body or an empty array.
                throw new ArithmeticException("response code not 200");
            }

        } catch (Exception e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return finalResponse;
    }

    /**
     * Http call to post data
     *
     * @param context
     * @param HttpUrl
     * @param input
     * @param header
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     * @throws IOException
     */
    public static byte[] httpPost(Context context, String HttpUrl, byte[] input, HashMap<String, String> header) throws IOException,
            KeyManagementException, NoSuchAlgorithmException {
        HttpsURLConnection siteUrlConnection = null;
        HttpURLConnection urlConnection = null;
        byte[] finalResponse;
        InputStream in = null;
        OutputStream os = null;
        URL url = new URL(HttpUrl);
        // The choice is a substring test on the whole URL string, and the HTTPS branch casts the
        // opened connection to HttpsURLConnection.
        if (HttpUrl.contains("https")) {
            try {
                siteUrlConnection = (HttpsURLConnection) url.openConnection();

                SSLContext sc = SSLContext.getInstance("TLS");

                // Null key and trust managers make the TLS context use the platform's default
                // ones, with a fresh SecureRandom for each call.
                sc.init(null, null, new java.security.SecureRandom());

                siteUrlConnection.setSSLSocketFactory(sc.getSocketFactory());
                // Headers must be set before connect(), because request properties cannot be
                // changed once the connection is open.
                if (header != null) {
                    Set<String> set = header.keySet();
                    for (String str : set) {
                        siteUrlConnection.setRequestProperty(str, header.get(str));
                    }
                }

                int timeout = 30000;

                switch (AppUtils.getNetworkGeneration(context)) {

                    case "2G":
                    case "Unknown":
                        timeout = 120000;
                        break;

                    case "3G":
                        timeout = 60000;
                        break;

                    case "4G":
                        break;

                    case "WIFI":
                        break;

                }

                siteUrlConnection.setReadTimeout(timeout);
                siteUrlConnection.setConnectTimeout(timeout);
                siteUrlConnection.setRequestMethod("POST");
                siteUrlConnection.setDoInput(true);
                siteUrlConnection.setDoOutput(true);
                // With null input no output stream is opened and the POST is sent with no body.
                siteUrlConnection.connect();
                // write data to server from our input buffer
                if (input != null) {
                    os = siteUrlConnection.getOutputStream();
                    os.write(input);

                }

                // read the output from the server

                in = siteUrlConnection.getInputStream();
                // getInputStream throws IOException for error status codes, so an error reply
                // reaches the caller as an exception and not as bytes.
                finalResponse = AppUtils.readStream(in);

                in.close();
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                throw e;
            } finally {

                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }

                if (siteUrlConnection != null) {
                    siteUrlConnection.disconnect();
                }
            }
        } else {
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                if (header != null) {
                    Set<String> set = header.keySet();
                    for (String str : set) {
                        urlConnection.setRequestProperty(str, header.get(str));
                    }
                }

                int timeout = 30000;

                switch (AppUtils.getNetworkGeneration(context)) {

                    case "2G":
                    case "Unknown":
                        timeout = 120000;
                        break;

                    case "3G":
                        timeout = 60000;
                        break;

                    case "4G":
                        // 4G and WIFI set the 30000 ms default explicitly; the result is the same
                        // as in the HTTPS branch.
                        timeout = 30000;
                        break;

                    case "WIFI":
                        timeout = 30000;
                        break;

                }

                urlConnection.setReadTimeout(timeout);
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                // write data to server from our input buffer
                if (input != null) {
                    os = urlConnection.getOutputStream();
                    os.write(input);

                }

                // read the output from the server
                in = urlConnection.getInputStream();
                finalResponse = AppUtils.readStream(in);
                in.close();
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                throw e;
            } finally {

                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        // Both branches either assign the body or throw, so the response is always set when this
        // line is reached.
        return finalResponse;
    }


}
