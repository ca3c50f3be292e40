/*
 * Shows FAQs grouped by category: each outer row holds the category name and its own vertical
 * RecyclerView of that category's questions. The outer holder sets a LinearLayoutManager once,
 * when it is created. It binds a new FaqNestAdapter over the category's question list every time
 * it is bound, so a recycled row shows the new category's questions. Both adapters take their size
 * from the caller's lists at the moment they are asked.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolio.Base.BaseRecycleAdapter;
import com.telrolio.R;
import com.telrolio.pojo.Faq;

import java.util.List;

public class FaqAdapter extends BaseRecycleAdapter {

    private List<Faq.DataBean> list;
    /**
     * Used only to build each nested list's layout manager.
     */
    Context context;


    public FaqAdapter(Context context, List<Faq.DataBean> list) {
        this.context = context;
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
        return R.layout.item_faq;
    }

    class MyViewHolder extends ViewHolder {

        TextView tvCategory_Name;
        RecyclerView recyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCategory_Name = itemView.findViewById(R.id.tvCategory_Name);
            recyclerView = itemView.findViewById(R.id.recycler_view_item_faq);
            // Created once per outer holder. Rebinding swaps only the adapter, so this layout
            // manager is reused.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
        }


        @Override
        public void setData(int position) {
            tvCategory_Name.setText(list.get(position).getCategory_name());

            recyclerView.setAdapter(new FaqNestAdapter(list.get(position).getCategory_data()));

        }
    }

    class FaqNestAdapter extends BaseRecycleAdapter {


        /**
         * Shadows the outer adapter's list, so code inside this class sees only one category's
         * questions.
         */
        private List<Faq.DataBean.CategoryDataBean> list;

        public FaqNestAdapter(List<Faq.DataBean.CategoryDataBean> list) {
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
            return R.layout.item_faq_category_data;
        }


        class MyViewHolder extends ViewHolder {

            TextView tvQuestion, tvAnswer, tvIndex;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvIndex = itemView.findViewById(R.id.tvIndex);
                tvQuestion = itemView.findViewById(R.id.tvQuestion);
                tvAnswer = itemView.findViewById(R.id.tvAnswer);

            }

            @Override
            public void setData(int position) {
                // Numbers questions from 1 within each category, so the third question shows 3.
                tvIndex.setText(String.valueOf(position + 1));
                tvQuestion.setText(list.get(position).getQuestion());
                // The answer is parsed as HTML, so its markup displays as formatted text, not as
                // raw tags.
                tvAnswer.setText(Html.fromHtml(list.get(position).getAnswer()));
            }
        }

    }
}
