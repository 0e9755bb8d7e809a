/*
 * Behaves exactly like OaidHelper under another name; the listener is passed straight through.
 */
package com.torrerel.commonbase.util;

/**
 * 同 {@link OaidHelper}。
 */
public class MiitHelper extends OaidHelper {

    public MiitHelper(Listener listener) {
        super(listener);
    }
}
