/*
 * Looks up a secondary toolbar's back, title and edit controls, routes their clicks to per-control
 * handlers, and exposes setters for their visibility and for the title text. findViews must run
 * before any setter, since the view fields start null. Each click handler passes a fixed label to
 * showShortToast.
 */
package com.telrolio.Base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolio.R;

public class ToolbarHandler implements View.OnClickListener{

    private static final String TAG = "ToolbarHandler_msg";
    private BaseActivity activity;

    // Variables
    private LinearLayout llToolbar2;
    private LinearLayout llBackButton;
    private ImageView ivBackButton;
    private ImageView ivNavButton;
    private TextView tvTitle;
    private LinearLayout llEditButton;
    private TextView tvEdit;
    private ImageView ivEditButton;

    public ToolbarHandler(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * Only the back-button container is made visible here. Listeners go on the title, the back
     * arrow and the edit container, while the nav icon is looked up but given no listener.
     */
    public void findViews(){
     llToolbar2 = activity.findViewById(R.id.llToolbar2);
     llBackButton = activity.findViewById(R.id.llBackButton);
     llEditButton = activity.findViewById(R.id.llEditButton);
     ivBackButton = activity.findViewById(R.id.ivBackButton);
     ivEditButton = activity.findViewById(R.id.ivEditButton);
     ivNavButton = activity.findViewById(R.id.ivNavButton);
     tvTitle = activity.findViewById(R.id.tvTitle);
     tvEdit = activity.findViewById(R.id.tvEdit);
     ivEditButton = activity.findViewById(R.id.ivEditButton);


        llBackButton.setVisibility(View.VISIBLE);

        tvTitle.setOnClickListener(this);
        ivBackButton.setOnClickListener(this);
        llEditButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id, and ids with no case are ignored.
        switch (view.getId()){

            case R.id.ivBackButton:
                backButtonClick();
                break;
            case R.id.tvTitle:
                titleButtonClick();
                break;
            case R.id.llEditButton:
                editButtonClick();
                break;
        }

    }

    public void backButtonClick(){
        showShortToast("Back Button Click");
    }

    public void editButtonClick(){
        showShortToast("Edit Button Click");
    }

    private void titleButtonClick() {
        showShortToast("Title Button Click");
    }

    private void showShortToast(String msg){
        Toast.makeText(activity,msg,Toast.LENGTH_SHORT);
    }



    public void setToolbarVisibility(boolean featureStatus){
        // The condition parses as (!featureStatus) == true, so false sets GONE and true sets
        // VISIBLE. When reached, the else-if test is always true.
        if(!featureStatus == true){
            llToolbar2.setVisibility(View.GONE);
        }else if(featureStatus){
            llToolbar2.setVisibility(View.VISIBLE);
        }

    }

    public void setEditButtonVisibilty(boolean featureStatus){
        // This has the same false-hides, true-shows logic as setToolbarVisibility, applied to the
        // edit container.
        if(!featureStatus == true){
            llEditButton.setVisibility(View.GONE);
        }else if(featureStatus){
            llEditButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleButtonVisibilty(boolean featureStatus){
        // This has the same false-hides, true-shows logic, applied to the title text.
        if(!featureStatus == true){
            tvTitle.setVisibility(View.GONE);
        }else if(featureStatus){
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String strTitle){
        tvTitle.setText(strTitle);
    }

}
