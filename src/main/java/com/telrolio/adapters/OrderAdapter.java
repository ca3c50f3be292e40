/*
 * Lists orders with the customer's picture, name, phone number, address, order id and an optional
 * status label. A tap on the arrow or on the status label is reported to OnClickListeners as a
 * list position. The row count, the my_orders_item_layout layout and MyViewHolder are supplied
 * through overrides of the BaseRecycleAdapter parent. Each holder records its bound position, so
 * the callback names the item the row currently shows.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrolio.Base.BaseRecycleAdapter;
import com.telrolio.R;
import com.telrolio.custom.CircleImageView;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.OrderList;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderAdapter extends BaseRecycleAdapter {
    private OnClickListeners onClickListeners;
    private List<OrderList.DataBean> list;
    private Context context;


    public OrderAdapter(OnClickListeners onClickListeners, Context context, List<OrderList.DataBean> list) {
        this.onClickListeners = onClickListeners;
        this.list = list;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getItemSize() {


        // A null list gives zero rows instead of throwing, and an empty list also gives zero.
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    @Override
    protected ViewHolder setViewHolder(int viewType, View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected int getLayoutResourceView(int viewType) {
        return R.layout.my_orders_item_layout;
    }

    class MyViewHolder extends ViewHolder {

        private CustomTextView tvUserName;
        private CustomTextView tvMobileNumber;
        private CustomTextView tvAddress;
        private CustomTextView tvStatus;
        private ImageView imgNext;
        /**
         * Updated in every setData, so after recycling it points at the item now shown.
         */
        private int pos = 0;
        private CircleImageView ivOrderImage;
        TextView IdTv;

        public MyViewHolder(View view) {
            super(view);
            ivOrderImage = view.findViewById(R.id.ivOrderImage);
            tvUserName = view.findViewById(R.id.tvUserName);
            tvMobileNumber = view.findViewById(R.id.tvMobileNumber);
            tvAddress = view.findViewById(R.id.tvAddress);
            IdTv = view.findViewById(R.id.IdTv);
            tvStatus = view.findViewById(R.id.tvStatus);
            imgNext = view.findViewById(R.id.imgNext);
        }

        @Override
        public void setData(int position) {
            pos = position;

            tvUserName.setText(list.get(position).getCustomer_name());
            tvAddress.setText(list.get(position).getAddress());
            tvMobileNumber.setText(list.get(position).getCustomer_phone());
            IdTv.setText(list.get(position).getOrder_id());

            // Loads the customer image into the round view in the background, showing the loading
            // image meanwhile and using no transition animation.
            Glide.with(context).load(list.get(position).getCustomer_image()).placeholder(R.mipmap.loading).dontAnimate().into(ivOrderImage);

            String statusText = list.get(position).getStatusText();
            // The status label is shown only for non-empty text. Null or "" hides it with GONE,
            // which removes its space and also means it cannot be tapped.
            if (statusText != null && statusText.length() > 0) {
                tvStatus.setText(statusText);
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }
            imgNext.setOnClickListener(this);
            tvStatus.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The parent's handling runs first. The callback then receives the same stored
            // position, whichever of the two views was tapped.
            super.onClick(v);

            onClickListeners.onClickListeners(pos);
        }
    }

    public interface OnClickListeners {
        public void onClickListeners(int position);
    }

}
