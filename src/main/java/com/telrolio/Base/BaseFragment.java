package com.telrolio.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telrolio.handler.NavigationHandlerIntrfc;
import com.telrolio.handler.ToolbarHandlerIntrfc;
import com.telrolio.ui.activity.DashBoardActivity;

/**
 * This is the base fragment
 * <p>
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Only the activity-facing casts and helpers live here; subclasses supply the layout, view
     * lookup and setup through the three abstract methods.
     */
    private static final String TAG = "BaseFragment_yogi";
    /**
     * You can override this to supply the layout.
     *
     * @return layout id
     */
    protected abstract int getLayoutResourceView();

    /**
     * In this method .you can find view.
     */
    protected abstract void findView();

    /**
     * add the listener and initlize the view
     */
    protected abstract void init();

    protected NavigationHandlerIntrfc handler;

    protected ToolbarHandlerIntrfc handlerIntrfc;
    private ToolbarHandlerIntrfc toolbarHandlerIntrfc;

    /**
     * you can get the current view here.
     *
     * @return current view
     */
    protected View getFragmentView() {
        return view;
    }

    /**
     * This is the object of {@link View}
     */
    protected View view;

    /**
     * The host activity must be a BaseActivity that also implements ToolbarHandlerIntrfc, or the
     * casts below throw ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * This is deafult behaviour.
         * Remove the view from its parent.
         */

        if (view != null) {
            // A view held from an earlier creation is detached from any parent it still has before
            // a new one is inflated.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(getLayoutResourceView(), container, false);
            handlerIntrfc = ((ToolbarHandlerIntrfc) getActivity());

            toolbarHandlerIntrfc = ((BaseActivity) getActivity());

            // findView runs before init so that init can use the views it found.
            findView();
            init();
        } catch (InflateException e) {
            // On InflateException the trace is printed and the previously held view, null on first
            // creation, is returned.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * This method return the handler object
     * with the handler you can navigate to {@link android.app.Activity}
     * or {@link Fragment}
     *
     * @return handler
     * @see BaseActivity
     * @see NavigationHandlerIntrfc
     */
    protected NavigationHandlerIntrfc getHandler() {
        // Casts the host on every call, so it returns null once the fragment is detached.
        return ((BaseActivity) getActivity());
    }

    /**
     * This method return the handler object
     *
     * @return handler
     */
    protected ToolbarHandlerIntrfc getToolbarHandler() {
        return toolbarHandlerIntrfc;
    }

    /**
     * This method return the instance of the view by id
     *
     * @param id
     * @return view of object.
     */
    protected <T extends View> T findViewByIds(int id) {
        // Valid only after onCreateView has set view; before that this throws
        // NullPointerException.
        return view.findViewById(id);
    }






    /**
     * This method starts another activity and finishes the current one.
     *
     * @param cls
     */
    protected void StartActivityWithFinish(Class cls) {
        Intent intent = new Intent(getContext(), cls);
        startActivity(intent);
        // The new activity is started before the current one finishes; requires an attached
        // activity.
        getActivity().finish();
    }


    /**
     * This is method for set fragment to container.
     * You can addBackStack or not, the priority give to the user.
     *
     * @param id
     * @param fragment
     * @param addBackStack
     */
    protected void setFragments(int id, Fragment fragment, boolean addBackStack) {

        FragmentTransaction fragmentransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (addBackStack)
            fragmentransaction.addToBackStack(fragment.getClass().getSimpleName());
        // The simple class name serves as both tag and back stack name, so two instances of one
        // class share a tag.
        fragmentransaction.replace(id, fragment, fragment.getClass().getSimpleName());
        // commit is asynchronous and throws IllegalStateException if called after the activity
        // saved its state.
        fragmentransaction.commit();
    }

    /**
     * This method sets the fragment to the container with the passed bundle
     *
     * @param id
     * @param fragment
     * @param bundle
     * @param addBackStack
     */
    protected void setFragmentsWithBundle(int id, Fragment fragment, Bundle bundle, boolean addBackStack) {
        // Arguments are attached before the transaction so the fragment can read them once
        // created.
        fragment.setArguments(bundle);
        FragmentTransaction fragmentransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (addBackStack)
            fragmentransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentransaction.replace(id, fragment, fragment.getClass().getSimpleName());
        fragmentransaction.commit();
    }

    /**
     * Throws the checked exception when detached, and ClassCastException when the host is not a
     * DashBoardActivity.
     */
    public DashBoardActivity getDashBoardActivity() throws IllegalAccessException {
        if (getActivity() == null)
            throw new IllegalAccessException("Activity is not found");

        return ((DashBoardActivity) getActivity());
    }

    public boolean isValidString(String string) {
        // Null, empty and whitespace-only strings all count as invalid.
        return (string != null && !string.trim().isEmpty());
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    public void hideKeyPad() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Empty defaults so subclasses override only the callbacks they use.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
