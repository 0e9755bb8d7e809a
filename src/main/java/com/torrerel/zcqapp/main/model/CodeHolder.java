/*
 * Mutable holder for a single int code set at construction.
 */
package com.torrerel.zcqapp.main.model;

public class CodeHolder {
    public int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
