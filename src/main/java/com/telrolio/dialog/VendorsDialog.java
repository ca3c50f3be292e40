/*
 * Lists vendors in a vertical RecyclerView inside a centred, wrap-content dialog that closes on
 * the back button, an outside touch or the close icon. The caller supplies the vendor list and an
 * Info callback before the dialog is built. Picking a row reports its position to that callback
 * and then dismisses the dialog.
 */
package com.telrolio.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.Base.BaseDialogFragment2;
import com.telrolio.R;
import com.telrolio.adapters.VendorsAdapter;
import com.telrolio.pojo.Data_FilterVendors;

import java.util.ArrayList;

public class VendorsDialog extends BaseDialogFragment2 {
    private static final String TAG = VendorsDialog.class.getSimpleName();
    private RecyclerView recyclerView;
    private VendorsAdapter adapter;
    private VendorsAdapter.Info info;
    private ImageView iv_close;
    /**
     * Must be set before initializeComponent, which reads its size.
     */
    ArrayList<Data_FilterVendors> allVendorList;

    public void setInfo(VendorsAdapter.Info info) {
        this.info = info;
    }

    public void setAllVendorList(ArrayList<Data_FilterVendors> allVendorList) {
        this.allVendorList = allVendorList;
    }

    @Override
    public void initializeComponent() {

        recyclerView = getView().findViewById(R.id.rview);
        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // An adapter is installed only when the list is non-empty and a callback is set. Otherwise
        // the dialog shows an empty list with only the close icon working.
        if (allVendorList.size() > 0) {
            if (info != null) {
                // Wraps the caller's callback so that a selection forwards the row position first
                // and then dismisses the dialog.
                adapter = new VendorsAdapter(new VendorsAdapter.Info() {
                    @Override
                    public void getInfo(int vendorPosition) {
                        info.getInfo(vendorPosition);
                        dismiss();

                    }
                }, allVendorList);
                recyclerView.setAdapter(adapter);
            }

        }


    }

    /**
     * Only iv_close registers this listener, so every click that reaches here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary_00);
        // requestFeature above must precede setContentView. The layout is inflated without a
        // parent, so the window parameters below set the size.
        dialog.setContentView(LayoutInflater.from(getActivity()).inflate(getLayoutResourceId(), null));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.BadeDialogStyle;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setTitle(null);
        // Unlike the address dialog, this one can be cancelled by the back button and by touching
        // outside.
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getFragmentContainerResourceId() {
        return -1;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_vendor;
    }
}
