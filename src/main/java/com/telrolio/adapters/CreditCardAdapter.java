/*
 * Lists saved cards in a RecyclerView, showing each card's id and name with edit and delete
 * buttons. Taps come back to the caller through OnSelectedItemInRecyvleView as list positions. The
 * row count, the item_card layout and MyViewHolder are supplied through overrides of the
 * BaseRecycleAdapter parent. The caller owns arrayList, and its size is read each time the count
 * is asked for.
 */
package com.telrolio.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telrolio.Base.BaseRecycleAdapter;
import com.telrolio.R;
import com.telrolio.custom.CustomTextView;
import com.telrolio.pojo.Cards;

import java.util.ArrayList;

public class CreditCardAdapter extends BaseRecycleAdapter {

    private OnSelectedItemInRecyvleView onSelectedItemInRecyvleView;
    private ArrayList<Cards.CardInfo> arrayList;

    public CreditCardAdapter(OnSelectedItemInRecyvleView onSelectedItemInRecyvleView, ArrayList<Cards.CardInfo> arrayList) {
        this.onSelectedItemInRecyvleView = onSelectedItemInRecyvleView;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Adds nothing beyond the parent's implementation.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getItemSize() {
        return arrayList.size();
    }

    @Override
    protected ViewHolder setViewHolder(int viewType, View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected int getLayoutResourceView(int viewType) {
        return R.layout.item_card;
    }

    class MyViewHolder extends ViewHolder {

        ImageView imgCard;
        CustomTextView tvCardName, tvId;
        ImageButton imgDel, imgEdit;
        /**
         * Position of the last bound item, stored in setData so the click handler reports the item
         * the row shows now, not the one it was created for.
         */
        int pos;

        public MyViewHolder(View view) {
            super(view);
            imgCard = view.findViewById(R.id.imgCard);
            tvCardName = view.findViewById(R.id.tvCardName);
            tvId = view.findViewById(R.id.tvId);
            imgDel = view.findViewById(R.id.imgDel);
            imgEdit = view.findViewById(R.id.imgEdit);
        }

        @Override
        public void setData(int position) {
            pos = position;
            Cards.CardInfo info = arrayList.get(position);
            // A null entry leaves the row showing what it displayed for its previous item.
            if (info == null) {
                return;
            }
            // The default card cannot be deleted from this list. "YES" in any letter case hides
            // the delete button, and INVISIBLE keeps its space so the row layout does not shift.
            if( info.getIsdefault().equalsIgnoreCase("YES") ){
                imgDel.setVisibility(View.INVISIBLE);
            }else {
                imgDel.setVisibility(View.VISIBLE);
            }
            tvId.setText(String.valueOf(info.getId()));
            tvCardName.setText(info.getName());
            imgDel.setOnClickListener(this);
            imgEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            // Both buttons share this holder as their listener, so the clicked view's id decides
            // which callback receives the stored position.
            switch (v.getId()) {
                case R.id.imgDel:
                    onSelectedItemInRecyvleView.onCardDeleted(pos);
                    break;
                case R.id.imgEdit:
                    onSelectedItemInRecyvleView.onCardEdited(pos);
                    break;
            }
        }
    }

    /**
     * Both methods receive an index into the list that was passed to the adapter.
     */
    public interface OnSelectedItemInRecyvleView {
        public void onCardDeleted(int position);

        public void onCardEdited(int position);
    }
}
