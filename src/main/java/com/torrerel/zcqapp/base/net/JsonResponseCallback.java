package com.torrerel.zcqapp.base.net;

import com.torrerel.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callback of a NetUtil request, run on the main thread in this order: onStarted when the request
 * is sent; then, for an answer, parseJson with the answer's JSON and updateUI with the envelope's
 * message (the whole answer's text for DefaultRequest, the upload token's request), mCode and
 * message holding the envelope's code and message; or onError when no JSON answer came.
 * The boolean of parseJson and updateUI tells an answer from the cache; NetUtil keeps none, so it
 * is always false. The flag or number some callers construct it with changes nothing here.
 */
public class JsonResponseCallback {
    public int mCode;
    public String message;

    public JsonResponseCallback() {
    }

    public JsonResponseCallback(boolean flag) {
    }

    public JsonResponseCallback(int number) {
    }

    public void onStarted() {
    }

    public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
    }

    public void updateUI(String response, boolean isCache) {
    }

    public void onError(VolleyError error) {
    }
}
