/*
 * Fills eight public counts from one JSON object through optInt, which never throws for a bad or
 * missing key.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * The signed-in user's counts shown on the old mine tab; a missing count reads as 0.
 */
public class ResumeStatsModel {
    public int favCount;
    public int postJobCount;
    public int clientCount;
    public int clientPostCount;
    public int successCount;
    public int receiveCount;
    public int subscribeCount;
    public int employeeCount;

    /**
     * A numeric string such as "12" reads as 12, a fraction such as 3.7 is cut to 3, and text that
     * is not a number reads as 0; a null jsonObject throws.
     */
    public ResumeStatsModel(JSONObject jsonObject) {
        favCount = jsonObject.optInt("favCount");
        postJobCount = jsonObject.optInt("postJobCount");
        clientCount = jsonObject.optInt("clientCount");
        clientPostCount = jsonObject.optInt("clientPostCount");
        successCount = jsonObject.optInt("successCount");
        receiveCount = jsonObject.optInt("receiveCount");
        subscribeCount = jsonObject.optInt("subscribeCount");
        employeeCount = jsonObject.optInt("employeeCount");
    }
}
