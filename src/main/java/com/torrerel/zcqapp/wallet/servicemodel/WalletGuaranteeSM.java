/*
 * Holds one escrow entry with its job name, total amount and receipt rows; the receipt list starts
 * empty when the object is constructed.
 */
package com.torrerel.zcqapp.wallet.servicemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class WalletGuaranteeSM implements Serializable {
    public String id;
    public String jobName;
    public ArrayList<WalletGuaranteeCellSM> applyReceiptList = new ArrayList<>();

    public double guaranteeAmount;
    public String createTime;

}
