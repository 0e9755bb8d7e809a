/*
 * Splits the Alipay SDK's result text on semicolons and keeps only the value inside the braces of
 * its resultStatus part.
 */
package com.torrerel.zcqapp.orders.model;

import android.text.TextUtils;

/**
 * The text the Alipay SDK's pay answers, "resultStatus={9000};memo={...};result={...}", read for
 * its status.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String result) {
        if (TextUtils.isEmpty(result)) {
            // Null or empty text leaves resultStatus null.
            return;
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // For "resultStatus={9000}" the cut starts after the 14-character prefix and drops
                // the closing brace, giving "9000".
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
