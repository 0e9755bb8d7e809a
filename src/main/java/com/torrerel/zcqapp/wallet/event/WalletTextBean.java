/*
 * Carries one string, set in the constructor and kept in a public, mutable field.
 */
package com.torrerel.zcqapp.wallet.event;

public class WalletTextBean {

    public String text;

    public WalletTextBean(String text) {
        this.text = text;
    }
}
