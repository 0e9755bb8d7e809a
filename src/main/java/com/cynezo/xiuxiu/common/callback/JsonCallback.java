package com.cynezo.xiuxiu.common.callback;

import org.json.JSONObject;

/**
 * The answer to one request to the reader's server, on the main thread: the JSON envelope
 * {ServerNo, ResultData} when the server answered, else the reason of the failure.
 */
public interface JsonCallback {
    void onSuccess(JSONObject result);

    void onFailure(String errorMsg);
}
