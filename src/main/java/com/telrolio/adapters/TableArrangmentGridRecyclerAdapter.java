/*
 * Builds the user-type choices of the login selection screen as grid cells, each with an icon, a
 * label and a background taken from three parallel lists. The label list sets the row count, and
 * icons are read at the same position, so the icon list needs at least as many entries as the
 * label list. Tapping a cell only shows a short toast with its position.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.R;
import com.telrolio.ui.activity.LoginUserSelectionActivity;

import java.util.List;

public class TableArrangmentGridRecyclerAdapter extends RecyclerView.Adapter<TableArrangmentGridRecyclerAdapter.ViewHelper> {
    private Context context;
    private List<String> userTypes;
    private List<Drawable> userTypeImages, userTypeBackground;

    public TableArrangmentGridRecyclerAdapter(LoginUserSelectionActivity loginUserSelectionActivity, List<String> userTypes, List<Drawable> userTypeImages, List<Drawable> userTypeBackground) {
        // The activity is kept as the context, which is used only for the click toast.
        context = loginUserSelectionActivity;
        this.userTypes = userTypes;
        this.userTypeImages = userTypeImages;
        this.userTypeBackground = userTypeBackground;
    }

    @NonNull
    @Override
    public ViewHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_user_selection_item_layout, parent, false);
        return new ViewHelper(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHelper holder, final int position) {
        // The icon is applied as the image view's background, not its source, so it is stretched
        // to the view's bounds.
        holder.ivUserType.setBackground(userTypeImages.get(position));
        holder.tvUserType.setText(userTypes.get(position));
        // Positions 0, 1 and 2 take the background at the same index, so the second cell uses
        // userTypeBackground.get(1).
        switch (position) {
            case 0:
                holder.llUserTypeItemLayout.setBackground(userTypeBackground.get(0));
                break;
            case 1:
                holder.llUserTypeItemLayout.setBackground(userTypeBackground.get(1));
                break;
            case 2:
                holder.llUserTypeItemLayout.setBackground(userTypeBackground.get(2));
                break;
        }
        holder.llUserTypeItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the final position captured at bind time, so the third cell shows "Item :
                // 2".
                Toast.makeText(context, "Item : " + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return userTypes.size();
    }

    public class ViewHelper extends RecyclerView.ViewHolder {
        private LinearLayout llUserTypeItemLayout;
        private ImageView ivUserType;
        private TextView tvUserType;

        public ViewHelper(@NonNull View itemView) {
            super(itemView);
            llUserTypeItemLayout = itemView.findViewById(R.id.llUserTypeItemLayout);
            ivUserType = itemView.findViewById(R.id.ivUserType);
            tvUserType = itemView.findViewById(R.id.tvUserType);
        }
    }
}
