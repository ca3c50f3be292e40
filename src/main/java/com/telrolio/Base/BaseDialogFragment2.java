package com.telrolio.Base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base dialog fragment. The view is inflated from getLayoutResourceId() and becomes the dialog's
 * content; initializeComponent runs once that view exists, so subclasses can use getView().
 */
public abstract class BaseDialogFragment2 extends DialogFragment implements View.OnClickListener {

    /**
     * Finds the views and sets them up; getView() is valid here.
     */
    public abstract void initializeComponent();

    /**
     * @return the dialog layout
     */
    public abstract int getLayoutResourceId();

    /**
     * @return the id of the container for child fragments, or -1 when the dialog has none
     */
    public abstract int getFragmentContainerResourceId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent();
    }

    /**
     * Common setup: no title and a transparent window, so the layout draws its own background.
     * The title feature is requested before any content is set, as the window requires.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Puts fragment into getFragmentContainerResourceId() through the child fragment manager. Does
     * nothing when the dialog has no container (-1).
     *
     * @param isAddToStack    add the transaction to the child back stack
     * @param isReplace       replace the container's fragment instead of adding over it
     * @param depth           back stack entries kept when isFirstFragment is true
     * @param enter           enter animation, 0 for none (likewise exit, popEnter, popExit)
     * @param isFirstFragment clear the child back stack down to depth first
     */
    protected void changeChildFragment(Fragment fragment, boolean isAddToStack, boolean isReplace, int depth,
                                       int enter, int exit, int popEnter, int popExit, boolean isFirstFragment) {
        int containerId = getFragmentContainerResourceId();
        if (containerId == -1 || fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (isFirstFragment && fragmentManager.getBackStackEntryCount() > depth) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(depth).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        String tag = fragment.getClass().getSimpleName();
        if (isReplace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (isAddToStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {

    }
}
