// Stand-in for Fast Android Networking's ANRequest: a form POST sent with HttpURLConnection on a background thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {
    private final String url;
    private final Map<String, String> bodyParameters;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
    }

    // Sends the request; the listener hears the body of a 2xx answer, or an error, on the main thread.
    public void getAsString(StringRequestListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String response = post();
                mainHandler.post(() -> listener.onResponse(response));
            } catch (ANError error) {
                mainHandler.post(() -> listener.onError(error));
            }
        }, "ANRequest").start();
    }

    private String post() throws ANError {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            connection.disconnect();
            if (code / 100 != 2) {
                // A non-2xx answer becomes an ANError whose message holds the status and body
                // text. Fast Android Networking instead reports these through the error's code and
                // body fields, which this stub's ANError lacks.
                throw new ANError("HTTP " + code + ": " + text);
            }
            return text;
        } catch (IOException e) {
            throw new ANError(e);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        // Requests run at once on threads of their own, so the priority orders nothing.
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
