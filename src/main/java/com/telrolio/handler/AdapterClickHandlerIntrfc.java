/*
 * Callback that receives the int position of a clicked item.
 */
package com.telrolio.handler;

public interface AdapterClickHandlerIntrfc {
    public void onClickListener(int position);
}
