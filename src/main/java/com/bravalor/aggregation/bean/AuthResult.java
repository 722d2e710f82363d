/*
 * Reads resultStatus and the result string from the map in one pass over its keys, then scans the
 * result string for the result_code pair. Each getter returns null when the map, the key or the
 * pair is missing.
 */
package com.bravalor.aggregation.bean;

import java.util.Map;

/** Result of an Alipay auth call: resultStatus from the map, result_code parsed from its result string. */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        String result = null;
        for (String key : rawResult.keySet()) {
            if (key.equals("resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (key.equals("result")) {
                result = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        // Pairs are split on '&' only, and a later result_code pair overwrites an earlier one.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = value(pair.substring("result_code=".length()), removeBrackets);
            }
        }
    }

    /**
     * Drops one leading and one trailing double quote, each checked on its own, so "200" becomes
     * 200 and "200 also becomes 200.
     */
    private String value(String raw, boolean removeBrackets) {
        if (removeBrackets) {
            if (raw.startsWith("\"")) {
                raw = raw.substring(1);
            }
            if (raw.endsWith("\"")) {
                raw = raw.substring(0, raw.length() - 1);
            }
        }
        return raw;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
