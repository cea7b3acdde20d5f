package com.lanneno.utils;

/**
 * The name a downloaded file is saved under: the last path segment of its URL, without any query
 * or fragment.
 */
public class FileNameUtil {

    public static String getFileName(String url) {
        String path = url;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        path = path.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
