/*
 * Copies resultStatus and the raw result string out of the map in one pass over its keys. Any
 * other key is ignored, and a null map leaves both getters returning null.
 */
package com.bravalor.aggregation.bean;

import java.util.Map;

/** Result of PayTask.payV2: the map the Alipay SDK returns (keys resultStatus, result, memo). */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (key.equals("resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (key.equals("result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
