/*
 * Wraps one public long, set at construction and freely reassignable afterwards.
 */
package com.torrerel.zcqapp.team.request;

public class LongHolder {
    public long amount;

    public LongHolder(long amount) {
        this.amount = amount;
    }
}
