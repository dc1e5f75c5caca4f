/*
 * Synchronous form POST over one shared OkHttp client. Each parameter becomes a form field, the
 * call blocks until the response arrives, and the body text comes back wrapped in Response.
 */
package com.cyralin.eastfirst.common.network.http.client;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Blocking form POST for code that already runs off the main thread.
 */
public class HttpClient {

    /**
     * A single client for all calls shares one connection pool and thread pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static class Response {
        private final String body;

        Response(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    /** Returns null when the request could not be made. */
    public static Response post(String url, List<BasicNameValuePair> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (BasicNameValuePair pair : params) {
            // OkHttp's FormBody.Builder.add rejects null values, so a null value is sent as an
            // empty field.
            form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        // try-with-resources closes the response after its body is read. An HTTP error status
        // still returns its body. Only an exception, such as a network failure or an invalid URL,
        // leads to null.
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return new Response(response.body() == null ? null : response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
