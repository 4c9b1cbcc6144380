package com.britenex.share.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/** HTTP GET with request headers; the response status and entity are left in the public fields. */
public class HttpRequest {

    public HttpEntity entity;
    public int statusCode;
    public String statusMessage;

    private String url;
    private String[][] headers;

    public void setUrl(String url) {
        this.url = url;
    }

    /** Pairs of { name, value } */
    public void setHeaders(String[][] headers) {
        this.headers = headers;
    }

    /**
     * Call setUrl first. Each header pair needs the name at index 0 and the value at index 1.
     */
    public void execute() throws IOException {
        HttpGet get = new HttpGet(url);
        if (headers != null) {
            for (String[] header : headers) {
                get.addHeader(header[0], header[1]);
            }
        }

        // A new client on every call.
        HttpClient client = HttpClients.createDefault();
        HttpResponse response = client.execute(get);
        statusCode = response.getStatusLine().getStatusCode();
        statusMessage = response.getStatusLine().getReasonPhrase();
        // The entity is not read here; the caller consumes its content. The fields hold only the
        // last response.
        entity = response.getEntity();
    }
}
