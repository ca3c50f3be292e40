/*
 * A profile screen whose ViewPager shows two tab fragments under a TabLayout. findView binds the
 * views, registers the back and Edit clicks, makes the navigation toolbar visible and sets the
 * title. init then attaches the adapter, links the tabs and sets the icons. This order is needed
 * because the tabs exist only after setupWithViewPager has read the adapter.
 */
package com.telrolio.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telrolio.Base.BaseFragment;
import com.telrolio.R;
import com.telrolio.adapters.TabLayoutAdapter;
import com.telrolio.custom.CustomTextView;
import com.google.android.material.tabs.TabLayout;

/**
 * Profile screen with two tabs, MyProfile_TabFrag and CreditCard_TabFragment. The Edit text opens
 * EditProfileFragment.
 */
public class MyProfileFragment extends BaseFragment {

    private static final String TAG = "MyProfileFragment_msg";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageButton ivBackButton, ivEditButton;
    private CustomTextView tvTitle;
    private CustomTextView tvEdit;
    private LinearLayout llEditButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResourceView() {
        return R.layout.my_profile_fragment;
    }

    @Override
    protected void findView() {
        tabLayout = findViewByIds(R.id.tab_layout);
        viewPager = findViewByIds(R.id.view_pager);
        ivBackButton = findViewByIds(R.id.ivBackButton);
        ivEditButton = findViewByIds(R.id.ivEditButton);
        tvTitle = findViewByIds(R.id.tvTitle);
        tvEdit = findViewByIds(R.id.tvEdit);
        llEditButton = findViewByIds(R.id.llEditButton);

        ivBackButton.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        getHandler().setNavigationToolbarVisibilty(true);
        initToolbar();
    }

    @Override
    protected void init() {
        setViewPager(viewPager);

        // Creates one tab per adapter page, titled from the adapter ("one" and "Cards"). It must
        // follow setViewPager, or there would be no pages to build tabs from.
        tabLayout.setupWithViewPager(viewPager);
        setUpTabIcons();
    }

    private void setViewPager(ViewPager viewPage) {
        Log.e(TAG, "setViewPager: ");
        // The child fragment manager is used because the pages are nested inside this fragment and
        // not inside the activity.
        TabLayoutAdapter adapter = new TabLayoutAdapter(getChildFragmentManager());
        adapter.addFragment(new MyProfile_TabFrag(), "one");
        adapter.addFragment(new CreditCard_TabFragment(), "Cards");
        viewPage.setAdapter(adapter);
    }

    private void setUpTabIcons() {
        Log.e(TAG, "setUpTabIcons: ");
        // getTabAt(0) is non-null only after setupWithViewPager has run, which is why this is
        // called last in init. Only the first tab gets an icon.
        tabLayout.getTabAt(0).setIcon(R.mipmap.people);
    }

    @Override
    public void onClick(View view) {
        // Unlike the bag screen, this does not call super.onClick, so any base-class click
        // handling is skipped for these views.
        switch (view.getId()) {
            case R.id.ivBackButton:
                getActivity().onBackPressed();
                break;
            case R.id.tvEdit:
                setFragments(R.id.flMainContainor, new EditProfileFragment(), true);
                break;
        }
    }

    public void initToolbar() {
        Log.e(TAG, "initToolbar: ");
        tvTitle.setText(getString(R.string.My_Profile));
        // The Edit text is made visible here so it can open EditProfileFragment through onClick.
        tvEdit.setVisibility(View.VISIBLE);

    }
}
