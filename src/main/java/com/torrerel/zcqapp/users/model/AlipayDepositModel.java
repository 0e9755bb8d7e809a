/*
 * Turns a payment result map into fields: the constructor copies resultStatus and memo and keeps
 * the raw result string, which parseResult splits on '&' to pull out the auth_code and result_code
 * values. Getters expose the parsed pieces, while the setters only store values and never re-run
 * the parsing.
 */
package com.torrerel.zcqapp.users.model;

import android.text.TextUtils;

import java.util.Map;

public class AlipayDepositModel {
    public static final int ZHIFUBAO_CODE = 1;
    public static final int WEIXIN_CODE = 2;
    private String memo;

    private String resultStatus;

    private String result;

    private String mCode;

    private String resultCode;


    public AlipayDepositModel(Map<String, String> map) {
        // A null map leaves every field null; keys other than resultStatus, result and memo are
        // ignored.
        if (map == null) return;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
                // Parsing runs as soon as the result entry is seen, so mCode and resultCode come
                // only from this value.
                parseResult(result);
            } else if ("memo".equals(entry.getKey())) {
                setMemo(entry.getValue());
            }
        }
    }


    private void parseResult(String result){
        if(TextUtils.isEmpty(result)) return;
        // For example "success=true&auth_code=A1&result_code=200" gives mCode "A1" and resultCode
        // "200"; the first token matches neither prefix and is dropped.
        String[] results = result.split("&");
        // split drops trailing empty strings, so a result of just "&" yields a zero-length array
        // and nothing is set; if a key appears twice, the later token wins.
        if(results.length > 0){
            for(String resultStr:results){
                if(resultStr.startsWith("auth_code=")){
                    setmCode(getValue(resultStr,"auth_code"));
                } else if(resultStr.startsWith("result_code=")){
                    resultCode = getValue(resultStr,"result_code");
                }
            }
        }
    }

    private String getValue(String resultStr, String key) {
        // Strips the key plus '=' from the front, so auth_code drops 10 characters; the caller has
        // already checked the prefix.
        return resultStr.substring((key+"=").length());
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * Stores the string without calling parseResult, so mCode and resultCode keep their earlier
     * values.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public String getmCode() {
        return mCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "AlipayDepositModel{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", mCode='" + mCode + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
