package com.torrerel.zcqapp.wallet.viewmodel;

import com.torrerel.commonbase.listener.CallBackListener;

import java.io.Serializable;

/**
 * One row of the wallet deal list. type 0 is an escrow record (data is a WalletGuaranteeSM, which
 * isOpen unfolds and a tap on which goes to listener); other types are income records (data is a
 * WalletIncomeSM).
 */
public class WalletDealListVM {
    public int type;
    public Serializable data;
    public boolean isOpen;
    public CallBackListener listener;
}
