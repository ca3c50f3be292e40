/*
 * Methods a host screen implements so others can set the shown user name, profile picture with
 * fallback drawable, location text and title, and toolbar visibility.
 */
package com.telrolio.handler;

import android.graphics.drawable.Drawable;

public interface NavigationHandlerIntrfc {
    public void setUserName(String username);
    public void setNavigationToolbarVisibilty(boolean invisible);
    public void setHeaderProfilePic(String profilePic, Drawable defaultImage);
    public void setYourLocation(String location);
    public void setLocationTitle(String locationTitle);

}
