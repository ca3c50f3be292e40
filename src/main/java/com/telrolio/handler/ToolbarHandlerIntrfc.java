/*
 * Methods for setting a toolbar's title text and showing or hiding the toolbar and its edit and
 * title buttons.
 */
package com.telrolio.handler;

public interface ToolbarHandlerIntrfc {
    public void setTitleText(String text);
    public void setEditButtonVisibilty(boolean display);
    public void setTitleButtonVisibilty(boolean display);
    public void setToolbarVisibility(boolean visibility);
}
