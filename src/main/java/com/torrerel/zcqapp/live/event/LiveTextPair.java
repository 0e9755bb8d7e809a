/*
 * Holds either two texts or a flag. The two-text constructor leaves flag false, and the flag
 * constructor leaves both texts null.
 */
package com.torrerel.zcqapp.live.event;

public class LiveTextPair {
    public String firstText;
    public String secondText;
    public boolean flag;

    public LiveTextPair(String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public LiveTextPair(boolean flag) {
        this.flag = flag;
    }
}
