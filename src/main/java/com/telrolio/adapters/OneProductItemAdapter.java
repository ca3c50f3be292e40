/*
 * Lists the line items of one order, showing each item's name, unit price, weight, quantity and
 * subtotal. setData hides the name and weight rows when the item has no value for them, so each
 * row shows only the fields it has.
 */
package com.telrolio.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolio.Base.BaseRecycleAdapter;
import com.telrolio.R;
import com.telrolio.pojo.ProductItemDetail;

import java.util.List;

public class OneProductItemAdapter extends BaseRecycleAdapter {
    /**
     * Owned by the caller and read directly, so its current size is the row count.
     */
    private List<ProductItemDetail.DataBean.OrderItemsBean> list;
    public OneProductItemAdapter(List<ProductItemDetail.DataBean.OrderItemsBean> list) {
        this.list = list;
    }
    @Override
    protected int getItemSize() {
        return list.size();
    }

    @Override
    protected ViewHolder setViewHolder(int viewType, View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected int getLayoutResourceView(int viewType) {
        return R.layout.item_product_detaills;
    }

    class MyViewHolder extends ViewHolder {
        private int pos;
        private TextView tvProduct_Name_,tvPrice,tvWeight,tvSubtotal,tvQuantity;
        private LinearLayout ll_name,ll_weight;

        public MyViewHolder(View view) {
            super(view);
            tvProduct_Name_ = view.findViewById(R.id.tvProduct_Name_);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvWeight = view.findViewById(R.id.tvWeight);
            tvSubtotal = view.findViewById(R.id.tvSubtotal);
            tvQuantity = view.findViewById(R.id.tvQuantity);
            ll_name = view.findViewById(R.id.ll_name);
            ll_weight = view.findViewById(R.id.ll_weight);
        }
        @Override
        public void setData(int position) {
            pos = position;
            ProductItemDetail.DataBean.OrderItemsBean details = list.get(pos);

            // Both visibility branches are set on every bind, so a recycled row never keeps the
            // state of its previous item. A null name and an empty name are treated alike.
            if(details.getCloth_name()!=null && !details.getCloth_name().isEmpty()){
                ll_name.setVisibility(View.VISIBLE);
            }else {
                ll_name.setVisibility(View.GONE);
            }
            if(details.getOrder_weight()!=null && !details.getOrder_weight().isEmpty()){
                ll_weight.setVisibility(View.VISIBLE);
            }else {
                ll_weight.setVisibility(View.GONE);
            }

            // The name is still set while its row is hidden, which has no visible effect.
            tvProduct_Name_.setText(details.getCloth_name());
            // Appends a space and the Indian rupee sign, so a unit price of 120 shows as "120 ₹".
            // The subtotal below is formatted the same way.
            tvPrice.setText(details.getUnit_price()+" \u20B9");
            tvWeight.setText(details.getOrder_weight());
            tvQuantity.setText(details.getQuantity());
            tvSubtotal.setText(details.getPrice()+" \u20B9");

        }
    }
}
