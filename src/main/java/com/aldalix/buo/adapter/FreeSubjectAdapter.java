/*
 * Shows free book-list entries in a RecyclerView, where each entry's flags decide which parts of
 * its row appear: a countdown with its free-time labels, a "more" area with a bottom divider, and
 * a section title. Data arrives through setData, which replaces the list and redraws everything;
 * until then the list is null and the count is 0. Each row's position is stored as a tag on the
 * row and on its "more" area, and the holder's click handler reads that tag to report an ITEM or
 * PRACTISE click to the registered listener.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.utils.util.DateUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.FreeSubjectBean;
import com.aldalix.buo.custom.countdownview.CountdownView;
import com.aldalix.buo.view.main.activity.FreeSubjectActivity;

import java.util.List;

/**
 * des:免费书单
 * 类名: FreeSubjectAdapter
 */
public class FreeSubjectAdapter extends RecyclerView.Adapter<FreeSubjectAdapter.FreeSubjectViewHolder> {


    /**
     * Null until setData is called; getItemCount returns 0 in that case, so onBindViewHolder is
     * reached only once a list is set.
     */
    List<FreeSubjectBean.ContentBean.BooksBean> books;
    private ItemClickListener itemClickListener;
    private Context context;

    /**
     * Kept so the countdown end callback can reach FreeSubjectActivity when the adapter is hosted
     * there.
     */
    public FreeSubjectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FreeSubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_subject, parent, false);
        return new FreeSubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FreeSubjectViewHolder holder, int position) {


        FreeSubjectBean.ContentBean.BooksBean book = books.get(position);
        if (book.getCountDown()) {
            holder.countDownView.setVisibility(View.VISIBLE);
            holder.freeTimeView.setVisibility(View.VISIBLE);
            holder.freeView.setVisibility(View.VISIBLE);

            // Whatever DateUtil.formatCountdown returns for the item's end time is the value the
            // countdown starts from.
            holder.countDownView.start(DateUtil.formatCountdown(book.getEnd_time())); // 开始倒计时
            // When the countdown ends, a Handler on the current thread waits 1000 ms and then asks
            // the host activity to update, but only if the context is a FreeSubjectActivity; any
            // other context gets no refresh.
            holder.countDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof FreeSubjectActivity) {
                                FreeSubjectActivity activity = (FreeSubjectActivity) context;
                                activity.updateCountDown();
                            }
                        }
                    }, 1000);
                }
            });
        } else {
            holder.countDownView.setVisibility(View.GONE);
            holder.freeTimeView.setVisibility(View.GONE);
            holder.freeView.setVisibility(View.GONE);
        }
        // The more area and bottom divider toggle together; both branches set visibility because
        // holders are recycled between items with different flags.
        if (book.getMore()) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.GONE);
        }
        if (book.getTitleLayout()) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(book.getTitle());
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        holder.coverImage.load(book.getCover(), new RequestOptions()
                .error(R.drawable.shujimorentu));
        holder.nameView.setText(book.getShort_name());
        holder.authorView.setText(book.getAuthor());
        holder.introView.setText(book.getIntro());
        holder.cateView.setText(book.getCate_name());
        // Positions are stored as tags here and read back by onClick, so a click reports the
        // position from the row's last bind.
        holder.itemView.setTag(position);
        holder.moreLayout.setTag(position);

        // The last item hides its bottom divider even when getMore is true, so this check has to
        // come after the getMore branch.
        if (books != null && position == books.size() - 1) {
            holder.bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Replaces the list reference and redraws every row; passing null empties the list.
     */
    public void setData(List<FreeSubjectBean.ContentBean.BooksBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public class FreeSubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private final CountdownView countDownView;
        private final RelativeLayout moreLayout;
        private final GlideImageView coverImage;
        private final TextView nameView;
        private final TextView introView;
        private final TextView authorView;
        private final TextView cateView;
        private final TextView titleView;
        private final LinearLayout titleLayout;
        private final TextView freeTimeView;
        private final View bottomView;
        private final View freeView;

        /**
         * Both the whole row and its more area use this holder as click listener, so onClick tells
         * them apart by view id.
         */
        public FreeSubjectViewHolder(View itemView) {
            super(itemView);
            freeTimeView = itemView.findViewById(R.id.tv_freeTime);
            countDownView = itemView.findViewById(R.id.count_down_online);
            moreLayout = itemView.findViewById(R.id.rl_free_more);
            coverImage = itemView.findViewById(R.id.iv_imgview);
            nameView = itemView.findViewById(R.id.tv_bookname);
            introView = itemView.findViewById(R.id.tv_intro);
            authorView = itemView.findViewById(R.id.tv_author);
            cateView = itemView.findViewById(R.id.tv_cate);
            titleView = itemView.findViewById(R.id.tv_freeSubject_title);
            titleLayout = itemView.findViewById(R.id.ll_freeSubject_title);
            bottomView = itemView.findViewById(R.id.item_free_bottomView);
            freeView = itemView.findViewById(R.id.item_free_view);
            itemView.setOnClickListener(this);
            moreLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // A click on the more area reports PRACTISE and any other click reports ITEM, both
            // with the position from the tag; with no listener set the click is ignored.
            int pos = (int) view.getTag();
            if (itemClickListener != null) {
                if (view.getId() != R.id.rl_free_more) {
                    itemClickListener.onItemClick(view, ViewName.ITEM, pos);
                } else {
                    itemClickListener.onItemClick(view, ViewName.PRACTISE, pos);
                }
            }
        }
    }


    public interface ItemClickListener {
        void onItemClick(View view, ViewName viewName, int position);
    }

    public enum ViewName {
        ITEM, PRACTISE
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
