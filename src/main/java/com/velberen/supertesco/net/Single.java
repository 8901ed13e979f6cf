package com.velberen.supertesco.net;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the string that is signed ("stringA").
 */
public class Single {

    /**
     * The params sorted by key, without "sign" and without null or empty values, joined as k=v&k=v.
     */
    public static String getSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            String value = String.valueOf(entry.getValue());
            if (value.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
