package com.torrerel.zcqapp.webview.beans;

/**
 * An article's changed counts, passed back to the page: name is the article id, then the read,
 * praise and collect counts.
 */
public class StyleConfig {
    public String name;
    public int valueOne;
    public int valueTwo;
    public int valueThree;

    public StyleConfig(String name, int valueOne, int valueTwo, int valueThree) {
        this.name = name;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
    }
}
