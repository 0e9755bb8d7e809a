/*
 * Lazily created single instance that holds a shared PostStateModel list. The list stays null
 * until setmStateModels is called, and the getter returns the stored list itself.
 */
package com.torrerel.zcqapp.postmanage.model;

import java.util.ArrayList;

public class AllStateHelp {
    private ArrayList<PostStateModel> mStateModels;
    private static AllStateHelp mIntance;

    private AllStateHelp() {
    }

    public static AllStateHelp getmIntance() {
        if (mIntance == null)
            mIntance = new AllStateHelp();
        return mIntance;
    }

    public ArrayList<PostStateModel> getmStateModels() {
        return mStateModels;
    }

    public void setmStateModels(ArrayList<PostStateModel> mStateModels) {
        this.mStateModels = mStateModels;
    }
}
