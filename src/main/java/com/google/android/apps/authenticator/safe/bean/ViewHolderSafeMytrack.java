/*
 * Pairs a MyTrackActivity.ViewHolder with an int, and both can be replaced through setters.
 */
package com.google.android.apps.authenticator.safe.bean;

import com.google.android.apps.authenticator.safe.MyTrackActivity;

public class ViewHolderSafeMytrack {
    private MyTrackActivity.ViewHolder holder;
    /**
     * Only the holder is set by the constructor, so this stays 0 until setI is called.
     */
    private int i;

    public ViewHolderSafeMytrack(MyTrackActivity.ViewHolder holder){
        this.holder = holder;
    }

    public MyTrackActivity.ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(MyTrackActivity.ViewHolder holder) {
        this.holder = holder;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }
}
