/*
 * Holds one wallet transaction; WalletDealListCellView labels it by type 1 to 4 and formats its
 * numeric createTime.
 */
package com.torrerel.zcqapp.wallet.servicemodel;

import java.io.Serializable;

public class WalletIncomeSM implements Serializable {
    public double amount;
    public long createTime;
    public String describes;
    public String id;
    public String outerId;
    public int type;
    public double walletAfter;
}
