/*
 * Holds one receipt row shown by WalletTuoguanCellView, which treats status 1 and status 3
 * specially.
 */
package com.torrerel.zcqapp.wallet.servicemodel;

import java.io.Serializable;

public class WalletGuaranteeCellSM implements Serializable {
    public String applyReceiptId;
    public String projectType;
    public double price;
    public String createTime;
    public int status;
    public int processId;
}
