/*
 * Copies three strings out of a result map when constructed and has no setters, so later changes
 * to the map never reach it.
 */
package com.velberen.supertesco.modle;

import java.util.Map;

/**
 * The result map of Alipay's payV2: resultStatus "9000" is paid, "6001" cancelled.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A key missing from the map leaves its field null, and a null map throws
     * NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
