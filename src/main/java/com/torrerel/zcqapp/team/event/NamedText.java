/*
 * Wraps one public text field, set by the constructor and freely reassignable afterwards.
 */
package com.torrerel.zcqapp.team.event;

public class NamedText {
    public String text;

    public NamedText(String text) {
        this.text = text;
    }
}
