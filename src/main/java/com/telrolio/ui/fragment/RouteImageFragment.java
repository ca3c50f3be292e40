/*
 * Displays a single route image, which Glide loads from the URL given to setRouteImg, with a
 * loading placeholder while it downloads.
 */
package com.telrolio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.bumptech.glide.Glide;

/**
 * One page of the order's route-image pager. The caller sets the image URL before adding it.
 */
public class RouteImageFragment extends BaseFragment {
    private ImageView ivRouteImage;
    /**
     * init passes this straight to Glide; it stays null unless setRouteImg is called.
     */
    private String routeImg;

    public void setRouteImg(String routeImg) {
        this.routeImg = routeImg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.fragment_route_image;
    }

    @Override
    protected void findView() {
        ivRouteImage = findViewByIds(R.id.ivRouteImage);
    }

    @Override
    protected void init() {
        // dontAnimate drops Glide's default transition, so the image replaces the placeholder at
        // once.
        Glide.with(this).load(routeImg).placeholder(R.mipmap.loading).dontAnimate().into(ivRouteImage);
    }
}
