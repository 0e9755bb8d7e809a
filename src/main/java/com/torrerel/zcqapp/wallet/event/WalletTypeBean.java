/*
 * Carries one int type, set in the constructor and kept in a public, mutable field.
 */
package com.torrerel.zcqapp.wallet.event;

public class WalletTypeBean {

    public int type;

    public WalletTypeBean(int type) {
        this.type = type;
    }
}
