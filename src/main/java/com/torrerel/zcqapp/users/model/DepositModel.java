/*
 * Holds one deposit record read from a JSON object, and builds a masked display form of a given
 * string.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * description : 存款model
 */

public class DepositModel {
    public DepositModel(JSONObject json) {
        parse(json);
    }

    public long id;
    public String uid;
    public String name;
    public String idcard;
    public long createAt;

    /**
     * A missing key leaves 0 or an empty string. An exception skips every later assignment.
     */
    private void parse(JSONObject json) {
        try {
            id = json.optLong("id");
            uid = json.optString("uid");
            name = json.optString("name");
            idcard = json.optString("idcard");
            createAt = json.optLong("createAt");

        } catch (Throwable th) {

        }
    }

    /**
     * Keeps only the argument's last character after two asterisks, so "abc" gives "**c" and "a"
     * gives "**a". An empty argument gives an empty string. It reads the argument, not the name
     * field, and expects it to be non-null.
     */
    public String getMaskedName(String numbers) {

        String maskedName = "";
        if (numbers.length() == 1) {
            maskedName = String.format("**%s", numbers);
        } else if (numbers.length() > 1) {
            maskedName = String.format("**%s", numbers.substring(numbers.length() - 1));
        }
        return maskedName;
    }
}
