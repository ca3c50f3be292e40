/*
 * Stores a context and a toolbar type (2 unless the two-argument constructor supplies one) beside
 * toolbar widget references that nothing here assigns; the one-argument constructor also calls
 * getViews, whose body is empty.
 */
package com.telrolio.Base;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrolio.custom.CustomTextView;

public class BaseToolbar {

    private int TOOLBAR_TYPE = 2;
    private Context context ;

    private ImageView ivBackButton   ;
    private ImageView ivEditButton   ;

    private CustomTextView tvEdit     ;
    private LinearLayout    llBackButton ;
    private LinearLayout    llEditButton ;
    private CustomTextView tvTitle ;

    public BaseToolbar( Context context){
        this.context = context ;
        getViews() ;
    }

    /**
     * This constructor records the type but does not call getViews.
     */
    public BaseToolbar( Context context ,int toolbarType){
        this.context = context ;
        this.TOOLBAR_TYPE = toolbarType ;
    }

    private void getViews(){

    }





}
