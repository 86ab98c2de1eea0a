// Stand-in for the ad SDK's ServerGateway (ad service, not rebuilt): its HTTP requests, made with OkHttp
// (which honours http.proxyHost/http.proxyPort); a failed request throws RequestException.
package com.telveza.ads.net;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerGateway {
    private static final ServerGateway instance = new ServerGateway();
    private final OkHttpClient client = new OkHttpClient();

    public static ServerGateway forContext(Context context) {
        return instance;
    }

    // the request headers
    public static Map<String, String> getRequestOptions(Context context) {
        Map<String, String> options = new HashMap<>();
        options.put("User-Agent", "TelvezaAds " + context.getPackageName());
        return options;
    }

    public Response get(String url, Map<String, String> headers) throws RequestException {
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) request.header(header.getKey(), header.getValue());
        }
        try {
            return client.newCall(request.build()).execute();
        } catch (IOException e) {
            throw (RequestException) new RequestException(0).initCause(e);
        }
    }

    // the body of a GET with the params as its query
    public String getString(String url, Map<String, String> params) throws RequestException {
        HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) query.addQueryParameter(param.getKey(), param.getValue());
        try (Response response = get(query.build().toString(), null)) {
            if (!response.isSuccessful()) throw new RequestException(response.code());
            return response.body().string();
        } catch (IOException e) {
            throw (RequestException) new RequestException(0).initCause(e);
        }
    }

    // the URL after the HTTP redirects; a redirect OkHttp can't follow (market://...) ends there
    public String resolveUrl(String url, Map<String, String> options) throws RequestException {
        try (Response response = get(url, options)) {
            String location = response.header("Location");
            return location != null ? location : response.request().url().toString();
        }
    }
}
