package com.example.myzce.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the part map of a multipart request. Every builder fills one shared map, which
 * bulider() returns as it is; callers clear it before adding the parts of a new request.
 */
public class HttpParameterBuilder {
    private static final Map<String, RequestBody> params = new HashMap<>();

    public static HttpParameterBuilder newBuilder() {
        return new HttpParameterBuilder();
    }

    /**
     * A File becomes a file part named key; the key carries the file name on into the part's
     * Content-Disposition.
     */
    public HttpParameterBuilder addParameter(String key, Object value) {
        if (value instanceof File) {
            File file = (File) value;
            params.put(key + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return this;
    }

    public Map<String, RequestBody> bulider() {
        return params;
    }
}
