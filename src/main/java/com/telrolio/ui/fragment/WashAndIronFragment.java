package com.telrolio.ui.fragment;

import com.telrolio.R;

/**
 * The wash & iron packages (category "2") of the chosen vendor; the screen itself is
 * WashAndFoldFragment's.
 */
public class WashAndIronFragment extends WashAndFoldFragment {

    @Override
    protected String getPackageCategoryId() {
        return "2";
    }

    @Override
    protected int getTitleResource() {
        return R.string.Wash_and_Iron;
    }
}
