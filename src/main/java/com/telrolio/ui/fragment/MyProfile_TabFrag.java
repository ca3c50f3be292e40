/*
 * Read-only profile tab that fills its views from SessionManager when init runs. Each text field
 * is set only when its stored value is not blank after trimming, so a blank value leaves the
 * layout's default text. The profile picture is loaded with Glide only when a stored image value
 * exists, and shows a placeholder icon until it arrives.
 */
package com.telrolio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.custom.CircleImageView;
import com.telrolio.custom.CustomTextView;
import com.telrolio.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MyProfile_TabFrag extends BaseFragment {
    private static final String TAG = "MyProfile_TabFrag";
    private CircleImageView ivProfilePic;
    private CustomTextView tvProfileName;
    private CustomTextView tvProfileLocation;
    private CustomTextView tvProfileEmail;
    private CustomTextView tvProfileMobile;

    @Override
    protected int getLayoutResourceView() {
        return R.layout.my_profile_tab_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findView() {
        ivProfilePic = findViewByIds(R.id.ivProfilePic);
        tvProfileName = findViewByIds(R.id.tvProfileName);
        tvProfileLocation = findViewByIds(R.id.tvProfileLocation);
        tvProfileEmail = findViewByIds(R.id.tvProfileEmail);
        tvProfileMobile = findViewByIds(R.id.tvProfileMobile);
    }

    @Override
    protected void init() {
        getHandler().setNavigationToolbarVisibilty(true);
        initUI();
    }


    private void initUI() {
        SessionManager session = new SessionManager(getContext());
        // Unlike the text checks below, this one is not trimmed, so any non-empty value, even
        // whitespace, is handed to Glide. DiskCacheStrategy.ALL caches the image on disk, and
        // dontAnimate stops the change from the placeholder being animated.
        if (!session.getProfileImage().equals("")) {
            Glide.with(getContext())
                    .load(session.getProfileImage())
                    .placeholder(R.mipmap.icon_user)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(this.ivProfilePic);
        }

        // The blank test uses the trimmed value, but the untrimmed value is what gets displayed.
        // For example, " Asha " passes and is shown with its spaces.
        if (!session.getUserFullName().trim().equals("")) {
            tvProfileName.setText(session.getUserFullName());
        }
        if (!session.getAddress().trim().equals("")) {
            tvProfileLocation.setText(session.getAddress());
        }
        if (!session.getEmail().trim().equals("")) {
            tvProfileEmail.setText(session.getEmail());
        }
        if (!session.getPHONE().trim().equals("")) {
            tvProfileMobile.setText(session.getPHONE());
        }

    }
}
