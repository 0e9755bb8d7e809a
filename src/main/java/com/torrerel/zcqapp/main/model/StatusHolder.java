/*
 * Mutable int status holder that defaults to 1, which isReady treats as ready.
 */
package com.torrerel.zcqapp.main.model;

public class StatusHolder {
    public int status;

    public StatusHolder() {
        status = 1;
    }

    public StatusHolder(int status) {
        this.status = status;
    }

    public boolean isReady() {
        return status == 1;
    }
}
