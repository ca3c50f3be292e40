/*
 * An adapter that reports no items and no view holder, so it displays nothing.
 */
package com.telrolio.Base;

import android.content.Context;

public class AutoCompleteAdapter extends BaseRecycleAdapter2 {

    private Context context;

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public int getDataCount() {
        return 0;
    }
}
