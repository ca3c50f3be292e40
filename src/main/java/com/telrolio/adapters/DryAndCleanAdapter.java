/*
 * Lists dry-cleaning items with an image, a name, a category and type line, and a plus/minus
 * counter. Each item's count is kept in an array indexed by list position. A holder reads its
 * count from that array when bound, changes it on taps and writes it back. It then reports the
 * position, the new count and the operation ("plus" or "remove") to OnItemClickListeners. Because
 * the counts live in the adapter and not in the holder, a recycled row shows its own item's count.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrolio.Base.BaseRecycleAdapter;
import com.telrolio.R;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.Dry_Cleaning_Details;
import com.bumptech.glide.Glide;

import java.util.List;

public class DryAndCleanAdapter extends BaseRecycleAdapter {
    private OnItemClickListeners onItemClickListeners;
    private List<Dry_Cleaning_Details.DataBean> list;
    private Context context;
    private static final String TAG = "DryAndCleanAdapter";
    /**
     * Count per list position, so a recycled row shows its own item's count.
     */
    private int[] counts;


    public DryAndCleanAdapter(OnItemClickListeners onItemClickListeners, Context context, List<Dry_Cleaning_Details.DataBean> list) {
        this.list = list;
        this.context = context;
        this.onItemClickListeners = onItemClickListeners;
        // Counts start at zero and the array is sized only here. setData indexes it by position,
        // so the list must not hold more items than it did at construction.
        counts = new int[list != null ? list.size() : 0];
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getItemSize() {
        // A null list and an empty list both give zero rows.
        if (list != null && !list.isEmpty()) {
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
        return R.layout.item_dry_clean;
    }

    class MyViewHolder extends ViewHolder {

        /**
         * Count of the bound row: read from counts in setData, changed by plus and minus taps.
         */
        int total = 0;
        private CustomTextView tvClothTypeName;
        private ImageView ivPlus;
        private ImageView ivMinus;
        private CustomTextView tvTotal;
        int pos = 0;
        private CustomTextView tvDetail;

        ImageView imgCloth;
        /**
         * Last operation this holder performed. It is not reset when the holder is rebound, so it
         * carries over into the next report.
         */
        String oprName = "";


        public MyViewHolder(View view) {
            super(view);
            tvClothTypeName = view.findViewById(R.id.tvClothTypeName);
            ivMinus = view.findViewById(R.id.tvMinus);
            ivPlus = view.findViewById(R.id.tvPlus);
            tvTotal = view.findViewById(R.id.tvTotal);
            tvDetail = view.findViewById(R.id.tvDetail);
            imgCloth = view.findViewById(R.id.imgCloth);


        }

        @Override
        public void setData(int position) {
            pos = position;
            // The count is restored before the null check, so even a null item shows its stored
            // count.
            total = counts[position];
            tvTotal.setText(String.valueOf(total));

            Dry_Cleaning_Details.DataBean details = list.get(position);
            if (details == null) {
                return;
            }
            tvClothTypeName.setText(details.getCloth_name());

            // Glide shows the loading image until the picture arrives, and dontAnimate skips the
            // transition animation.
            Glide.with(context).load(details.getCloth_name_image()).placeholder(R.mipmap.loading).dontAnimate().into(imgCloth);

            tvDetail.setText(details.getCloth_category_name() + " \\ " + details.getCloth_type_name());

            ivMinus.setOnClickListener(this);
            ivPlus.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Integer.parseInt(tvTotal.getText().toString().trim());

            switch (v.getId()) {
                case R.id.tvMinus:
                    onMinus(pos);
                    break;
                case R.id.tvPlus:
                    onplus(pos);
                    break;
            }
            // Runs after every click on this holder, with total already updated. For example, with
            // a count of 2, a plus tap reports 3 and "plus", and a minus tap reports 1 and
            // "remove".
            onItemClickListeners.OnItemClickListeners(v, pos, total, oprName);
        }


        private void onMinus(int position) {

            // The displayed text is always set from total, so this check keeps the count from
            // dropping below zero. At zero nothing changes, yet the listener still receives 0 with
            // the previous oprName.
            if (Integer.parseInt(tvTotal.getText().toString().trim()) > 0) {
                oprName = "remove";
                total--;
                counts[pos] = total;

                tvTotal.setText(String.valueOf(total));
            }

        }

        private void onplus(int position) {
            oprName = "plus";
            Integer.parseInt(tvTotal.getText().toString().trim());
            total++;
            counts[pos] = total;
            tvTotal.setText(String.valueOf(total));
        }

    }

    public interface OnItemClickListeners {
        public void OnItemClickListeners(View view, int position, int total, String oprName);
    }
}
