/*
 * Abstract activity template. onCreate sets the subclass layout and caches the fragment manager,
 * then calls findView and then init, so init can rely on views being found. It provides
 * intent-launch helpers, fragment add and replace with back-stack clearing, and keyboard hiding.
 * It also supplies empty toolbar and navigation callbacks for subclasses to override. Back presses
 * pop the fragment back stack before falling back to the default behavior.
 */
package com.telrolio.Base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrolio.R;
import com.telrolio.handler.NavigationHandlerIntrfc;
import com.telrolio.handler.ToolbarHandlerIntrfc;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        ToolbarHandlerIntrfc, NavigationHandlerIntrfc {
    private FragmentManager fm;

    private static final String TAG = "BaseActivity_yogi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, and fm must be cached before findView and init,
        // so getFm is valid in both.
        setContentView(getLayoutResourceView());
        fm = getSupportFragmentManager();

        findView();
        init();
    }

    protected abstract int getLayoutResourceView();

    protected abstract void findView();

    protected abstract void init();

    /**
     * Looks the id up by name at runtime; with a null type, idName must carry its type, for
     * example "id/name". getIdentifier returns 0 when nothing matches.
     */
    protected View findViewById(String idName, String packageName) {
        int id = getResources().getIdentifier(idName, null, packageName);
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {

    }

    public FragmentManager getFm() {
        return fm;
    }

    public FragmentTransaction getNewFragmentTransaction() {
        return getFm().beginTransaction();
    }

    protected void StartActivity(Class classs) {
        Intent i = new Intent(this, classs);
        startActivity(i);
    }

    protected void StartACtivityWithData(Class classs, Bundle bundle) {
        Intent intent = new Intent(this, classs);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void StartACtivityWithFinishWithData(Class classs, Bundle bundle) {
        Intent intent = new Intent(this, classs);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * The clear-task and new-task flags make the target the root of a fresh task with no back
     * stack, and this activity also finishes.
     */
    protected void StartActivityWithFinish(Class classs) {
        Intent i = new Intent(this, classs);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Uses the fragment's simple class name as both tag and back-stack name. A failing commit is
     * printed and swallowed, so the fragment is simply not shown.
     */
    public void setFragments(int resId, Fragment fragment, boolean isBackEnable) {

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (isBackEnable)
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.replace(resId, fragment, fragment.getClass().getSimpleName());
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A layoutId of -1 aborts everything. isFirstFragment trims the back stack to depth first; for
     * example, with three entries and depth 1, the entries at index 1 and 2 are popped. A null
     * fragment leaves only the trimming.
     */
    public void changeFragment(int layoutId, Fragment fragment, boolean isAddToStack, boolean
            isFirstFragment, int depth, boolean isReplace) {
        if (layoutId == -1) {
            return;
        }
        if (isFirstFragment) {
            clearFragmentBackStack(depth);
        }
        if (fragment != null) {
            try {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (isReplace) {
                    fragmentTransaction.replace(layoutId, fragment, fragment.getClass()
                            .getSimpleName());
                } else {
                    fragmentTransaction.add(layoutId, fragment, fragment.getClass().getSimpleName());
                }
                if (isAddToStack) {
                    fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                }
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pops the entry at index depth and everything above it. It does nothing when the count is at
     * most depth, and depth 0 empties the stack.
     */
    public void clearFragmentBackStack(int depth) {
        if (getFm().getBackStackEntryCount() > depth) {
            try {
                getFm().popBackStack(getFm().getBackStackEntryAt(depth).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        // Pops one fragment per press; the activity's default back handling runs only when the
        // stack is empty.
        if (backStackCount > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setNavigationToolbarVisibilty(boolean invisible) {

    }

    @Override
    public void setEditButtonVisibilty(boolean visibilty) {

    }

    @Override
    public void setTitleText(String title) {
    }

    @Override
    public void setTitleButtonVisibilty(boolean visibilty) {

    }

    @Override
    public void setToolbarVisibility(boolean visibilty) {

    }

    @Override
    public void setYourLocation(String titile) {

    }

    @Override
    public void setLocationTitle(String title) {

    }

    @Override
    public void setUserName(String title) {

    }

    @Override
    public void setHeaderProfilePic(String url, Drawable drawable) {

    }


    public App getMyApplication() {
        return (App) getApplication();
    }

    public void showLog(String massage) {
    }

    /**
     * Looks only in flMainContainor. Returns null when that container is empty or holds something
     * other than a BaseFragment.
     */
    public BaseFragment getLatestFragment() {
        Fragment f = fm.findFragmentById(R.id.flMainContainor);
        if (f != null && f instanceof BaseFragment) {
            return (BaseFragment) f;
        } else {
            return null;
        }
    }

    public void clearBackStack(String tag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            try {
                // Pops back to and including the entry named tag; any IllegalStateException is
                // swallowed.
                fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                // There's no way to avoid getting this if saveInstanceState has already been called.
            }
        }
    }

    public void hideKeyPad() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public synchronized void hideKeyboard() {
        // Falls back to a new View when nothing has focus, so the overload below never gets null
        // from here.
        hideKeyboard(getCurrentFocus() == null ? new View(this) : getCurrentFocus());
    }

    public synchronized void hideKeyboard(View view) {
        if (view == null) {
            return;
        }

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
