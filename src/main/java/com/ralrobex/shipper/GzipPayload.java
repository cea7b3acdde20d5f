/*
 * Packs a batch of event JSON strings into a gzip-compressed JSON array for upload. The Builder
 * collects each string with a type label in two parallel lists, and the constructor checks that
 * the lists have the same length. toGzipBytes serializes only the strings, so the types have no
 * effect on the output bytes.
 */
package com.ralrobex.shipper;

import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

class GzipPayload {

    private final List<String> sources;
    private final List<String> types;

    public GzipPayload(List<String> sources, List<String> types) {
        if(sources.size() != types.size()) {
            throw new IllegalArgumentException("sources and types should have the same size");
        }
        this.sources = sources;
        this.types = types;
    }

    public byte[] toGzipBytes() {
        // Each source is serialized as a JSON string element, so an event {"a":1} becomes the
        // array ["{\"a\":1}"]: escaped text rather than a nested object.
        String json = new GsonBuilder().create().toJson(sources);
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(json.getBytes(Charset.forName("UTF8")));
            // Closing before toByteArray flushes the compressor and writes the gzip trailer; bytes
            // taken before this would be incomplete.
            gzip.close();
        } catch (IOException e) {
            //ignore
        }
        return bos.toByteArray();
    }

    public static class Builder {

        /**
         * Public, and handed by reference to build, so anything added after build also changes
         * that payload's lists.
         */
        public List<String> sources;
        public List<String> types;

        public Builder() {
            sources = new ArrayList<>();
            types = new ArrayList<>();
        }

        /**
         * Appends to both lists together, which keeps them the same length and lets build pass the
         * size check.
         */
        public Builder add(String json, String type) {
            sources.add(json);
            types.add(type);
            return this;
        }

        public GzipPayload build() {
            return new GzipPayload(sources, types);
        }
    }
}
