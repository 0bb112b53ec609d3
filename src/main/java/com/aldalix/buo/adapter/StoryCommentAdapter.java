/*
 * Shows comments in one flat RecyclerView list where top-level comments (type 0) and their replies
 * share the list, with replies placed after their parent. getItemViewType picks a type per item;
 * the top-level type gets one layout and both reply types share another. Binding appends each
 * comment's time in smaller tinted text, and replies to a named user get a tinted name prefix.
 * Expanding and collapsing a thread goes through addInsertChildData and removeChildListData, which
 * change the parent's seeMore state and splice replies in or out. Clicks and load-more requests
 * all go to one CommentActionListener.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.utils.util.LogUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.StoryCommentChildPackage;
import com.aldalix.buo.bean.StoryCommentData;
import com.aldalix.buo.utils.DateUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class StoryCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor's argument; setData and the insert and remove methods then
     * change whatever list the caller passed, so the caller's list changes too.
     */
    private List<StoryCommentData> dataList = new ArrayList<>();
    private Context context;
    /**
     * Scratch field: each bind builds a new SpannableString here and hands it to a TextView, so
     * nothing relies on its value between binds.
     */
    private SpannableString spannableText;

    private CommentActionListener listener = null;

    public StoryCommentAdapter(Context context, List<StoryCommentData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * View types from getItemViewType; TYPE_REPLY and TYPE_CHILD use the same layout and holder
     * class and differ only in how the text is built.
     */
    public static final int TYPE_SUPER = 1;
    public static final int TYPE_CHILD = 2;
    public static final int TYPE_REPLY = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (StoryCommentAdapter.TYPE_SUPER == viewType) {
            View inflate = inflater.inflate(R.layout.item_super_comment, parent, false);
            return new SuperCommentViewHolder(inflate);
        } else if (StoryCommentAdapter.TYPE_REPLY == viewType) {
            View inflate = inflater.inflate(R.layout.item_child_comment, parent, false);
            return new ChildCommentViewHolder(inflate);
        } else {
            View inflate = inflater.inflate(R.layout.item_child_comment, parent, false);
            return new ChildCommentViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding the last row triggers loadMoreData on every bind of that row, including rebinds
        // after scrolling back, so the listener must be set before the list is shown.
        if (position == getItemCount() - 1) {
            listener.loadMoreData();
        }
        StoryCommentData data = dataList.get(position);
        if (holder instanceof SuperCommentViewHolder) {
            SuperCommentViewHolder superCommentViewHolder = (SuperCommentViewHolder) holder;
            superCommentViewHolder.avatarImage.load(data.getAvatar());
            superCommentViewHolder.usernameView.setText("@" + data.getUname());
            String oldContentText;
            try {
                // Content is URL-decoded as UTF-8; if decoding throws, the raw content is shown
                // instead.
                oldContentText = URLDecoder.decode(data.getContent(), "UTF-8");
            } catch (Exception e) {
                oldContentText = data.getContent();
                e.printStackTrace();
            }
            String contentText = oldContentText + "  " + DateUtils.natureTime(data.getAddtime());
            // The time span starts after the content and two spaces: content "hi" with time "5m"
            // gives "hi  5m", start 4 and end 6, so only the time gets the 12dp size and comment
            // colour.
            int start = (oldContentText + "  ").length();
            int end = contentText.length();
            spannableText = new SpannableString(contentText);
            //添加时间
            spannableText.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            superCommentViewHolder.commentTextView.setText(spannableText);

            // An empty or null like count shows as "0" instead of a blank.
            if (TextUtils.isEmpty(data.getDianzan())) {
                superCommentViewHolder.zanCountView.setText("0");
            } else {
                superCommentViewHolder.zanCountView.setText(data.getDianzan());
            }
            LogUtil.e("is_Zan" + data.getIs_zan());
            // is_zan 1 marks a liked comment: the icon is selected and true is stored under
            // tag_iszan on the like area, the view later passed to onZanClick.
            if (data.getIs_zan() == 1) {
                superCommentViewHolder.superCollectIcon.setSelected(true);
                superCommentViewHolder.superCollectLayout.setTag(R.id.tag_iszan, true);
            } else {
                superCommentViewHolder.superCollectIcon.setSelected(false);
                superCommentViewHolder.superCollectLayout.setTag(R.id.tag_iszan, false);
            }
        } else if (holder instanceof ChildCommentViewHolder) {
            ChildCommentViewHolder childCommentViewHolder = (ChildCommentViewHolder) holder;
            childCommentViewHolder.avatarImage.load(data.getAvatar());
            childCommentViewHolder.usernameView.setText("@" + data.getUname());
            if (data.isShowReplyView()) {
                String replyContent;
                try {
                    replyContent = URLDecoder.decode(data.getContent(), "UTF-8");
                } catch (Exception e) {
                    replyContent = data.getContent();
                    e.printStackTrace();
                }
                // Reply text is the reply label, the replied user's name, a colon, the content,
                // two spaces and the time; the name span runs from after the two-character label
                // to after the name, so a name "Ann" gives start2 2 and end2 5.
                String text = "回复" + data.getReplyName() + ":" + replyContent + "  " + DateUtils.natureTime(data.getAddtime());
                int start1 = ("回复" + data.getReplyName() + ":" + replyContent + "  ").length();
                int end1 = text.length();
                int start2 = "回复".length();
                int end2 = data.getReplyName().length() + start2;
                spannableText = new SpannableString(text);
                spannableText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_font_color_4)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(new AbsoluteSizeSpan(12, true), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_color)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                childCommentViewHolder.commentTextView.setText(spannableText);
            } else {
                String contentText;
                try {
                    contentText = URLDecoder.decode(data.getContent(), "UTF-8");
                } catch (Exception e) {
                    contentText = data.getContent();
                    e.printStackTrace();
                }
                String text = contentText + "  " + DateUtils.natureTime(data.getAddtime());
                int start = (contentText + "  ").length();
                int end = text.length();
                spannableText = new SpannableString(text);
                //添加时间
                spannableText.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                childCommentViewHolder.commentTextView.setText(spannableText);
            }

            if (TextUtils.isEmpty(data.getDianzan())) {
                childCommentViewHolder.zanCountView.setText("0");
            } else {
                childCommentViewHolder.zanCountView.setText(data.getDianzan());
            }
            if (data.getIs_zan() == 1) {
                childCommentViewHolder.childCollectIcon.setSelected(true);
                childCommentViewHolder.childCollectLayout.setTag(R.id.tag_iszan, true);
            } else {
                childCommentViewHolder.childCollectIcon.setSelected(false);
                childCommentViewHolder.childCollectLayout.setTag(R.id.tag_iszan, false);
            }

            //二级评论"查看更多"展开按钮状态显示
            switch (data.getSeeMore()) {
                //初始状态
                case 1:
                    // State 1 shows the expand prompt only when overplus is above 0, with the
                    // count taken from yuanLaiOverplus for items from the user's own comment and
                    // from overplus otherwise.
                    if (data.getOverplus() > 0) {
                        childCommentViewHolder.seeMoreView.setVisibility(View.VISIBLE);
                        if (data.isFromUserComment()){
                            childCommentViewHolder.seeMoreView.setText("展开" + data.getYuanLaiOverplus() + "条回复");
                        }else {
                            childCommentViewHolder.seeMoreView.setText("展开" + data.getOverplus() + "条回复");
                        }
                        childCommentViewHolder.childCommentIcon.setVisibility(View.VISIBLE);
                        childCommentViewHolder.childCommentIcon.setSelected(false);
                    } else {
                        childCommentViewHolder.seeMoreView.setVisibility(View.GONE);
                        childCommentViewHolder.childCommentIcon.setVisibility(View.GONE);
                    }
                    break;
                // 回复查看更多
                case 2:
                    childCommentViewHolder.seeMoreView.setVisibility(View.VISIBLE);
                    childCommentViewHolder.seeMoreView.setText("展开更多回复");
                    childCommentViewHolder.childCommentIcon.setVisibility(View.VISIBLE);
                    childCommentViewHolder.childCommentIcon.setSelected(false);
                    break;
                    // "收起"状态
                case 3:
                    childCommentViewHolder.seeMoreView.setVisibility(View.VISIBLE);
                    childCommentViewHolder.seeMoreView.setText("收起");
                    childCommentViewHolder.childCommentIcon.setVisibility(View.VISIBLE);
                    childCommentViewHolder.childCommentIcon.setSelected(true);
                    break;
                // Any other value, including the 0 that addInsertChildData sets on the parent,
                // hides both the prompt and its icon.
                default:
                    childCommentViewHolder.seeMoreView.setVisibility(View.GONE);
                    childCommentViewHolder.childCommentIcon.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<StoryCommentData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    // 插入回复的数据（带刷新列表）
    // position：列表插入的位置 mData：插入的数据列表源
    public void addInsertChildData(int position, List<StoryCommentData> mData) {
        // The parent's seeMore becomes 0, hiding its expand control, and the replies go right
        // after it; a parent at 3 with 2 replies fills positions 4 and 5, matching the range
        // announced from position + 1.
        dataList.get(position).setSeeMore(0);
        dataList.addAll(position + 1, mData);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, mData.size());
    }

    // 追加数据（带刷新列表）
    // position：通知插入的起始位置 mData：追加的数据列表源
    public void addAllData(int position, List<StoryCommentData> mData) {
        // Appends at the end of the list, so position should equal the old size for the insert
        // notice to match where the items landed.
        dataList.addAll(mData);
        notifyItemRangeInserted(position, mData.size());
    }

    // 移除回复的数据（带刷新列表）
    // position：父评论的位置 mData：移除的数据列表源
    public void removeChildListData(int position, List<StoryCommentData> mData) {
        // Resets the parent to the initial expand state, removes every element equal to one in
        // mData, and announces mData.size() removals right after the parent, which assumes those
        // replies sat directly after it.
        dataList.get(position).setSeeMore(1);
        notifyItemChanged(position);
        dataList.removeAll(mData);
        notifyItemRangeRemoved(position + 1, mData.size());
    }

    /**
     * des:重写获取ItemType方法
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a top-level comment; for any other type the reply flag chooses between
        // TYPE_REPLY and TYPE_CHILD.
        StoryCommentData data = dataList.get(position);
        if (data.getType() == 0) {
            return TYPE_SUPER;
        }
        if (data.isShowReplyView()) {
            return TYPE_REPLY;
        }
        return TYPE_CHILD;
    }


    public void setDataList(StoryCommentChildPackage childPackage) {
        // Only logs the size of the package's content; the adapter's list is not changed.
        LogUtil.e(childPackage.getContent().size() + "");
    }


    // 在指定位置插入一条数据
    public void insertData(int position, StoryCommentData storyCommentData) {
        // Later items shift down by one and only the new item is announced.
        dataList.add(position, storyCommentData);
        notifyItemRangeInserted(position, 1);
    }

    public void insertUserCommentData(int position, StoryCommentData storyCommentData) {
        dataList.add(position, storyCommentData);
        // Like insertData, but also redraws the item just above the inserted one.
        notifyItemChanged(position - 1);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Tells onZanClick whether the tap came from a top-level comment's like area or a reply's.
     */
    public enum ViewName {
        SUPER_COLLECT, CHILD_COLLECT
    }

    public class SuperCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final GlideImageView avatarImage;
        private final TextView usernameView;
        private final TextView commentTextView;
        private final TextView zanCountView;
        private final LinearLayout superCollectLayout;
        private final ImageView superCollectIcon;

        public SuperCommentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            avatarImage = itemView.findViewById(R.id.civ_img);
            usernameView = itemView.findViewById(R.id.tv_username);
            commentTextView = itemView.findViewById(R.id.tv_commenttext);
            zanCountView = itemView.findViewById(R.id.tv_zanSuperSum);
            superCollectLayout = itemView.findViewById(R.id.item_super_collect);
            superCollectIcon = itemView.findViewById(R.id.iv_collect);
            // The like area carries its icon, count view and itself as tags, so a listener
            // receiving only that view can update the icon and count directly.
            superCollectLayout.setTag(R.id.tag_first, superCollectIcon);
            superCollectLayout.setTag(R.id.tag_secong, zanCountView);
            superCollectLayout.setTag(R.id.tag_third, superCollectLayout);
            superCollectLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the like area goes to onZanClick, any other tap on the row to onItemClick,
            // both with the holder's current adapter position.
            if (v.getId() == R.id.item_super_collect) {
                listener.onZanClick(v, ViewName.SUPER_COLLECT, getAdapterPosition());
            } else {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public class ChildCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final GlideImageView avatarImage;
        private final TextView usernameView;
        private final TextView commentTextView;
        private final TextView zanCountView;
        private final TextView seeMoreView;
        private final LinearLayout childCollectItem;
        private final ImageView childCollectIcon;
        private final ImageView childCommentIcon;
        private final LinearLayout childCollectLayout;

        public ChildCommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.civ_img);
            usernameView = itemView.findViewById(R.id.tv_username);
            commentTextView = itemView.findViewById(R.id.tv_commenttext);
            zanCountView = itemView.findViewById(R.id.tv_zanChildSum);
            seeMoreView = itemView.findViewById(R.id.tv_child_seemore);
            childCollectItem = itemView.findViewById(R.id.item_child_collect);
            childCollectIcon = itemView.findViewById(R.id.iv_child_collect);
            childCommentIcon = itemView.findViewById(R.id.iv_child_commentIcon);
            childCollectLayout = itemView.findViewById(R.id.ll_child_collect);
            // Same tag layout as the top-level holder, so one onZanClick handler can treat both
            // kinds of like area alike.
            childCollectLayout.setTag(R.id.tag_first, childCollectIcon);
            childCollectLayout.setTag(R.id.tag_secong, zanCountView);
            childCollectLayout.setTag(R.id.tag_third, childCollectLayout);
            childCollectLayout.setOnClickListener(this);
            // Besides the like area, the see-more text, the childCollectItem view and the whole
            // row are wired to this holder.
            seeMoreView.setOnClickListener(this);
            childCollectItem.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Like-area taps go to onZanClick, see-more taps to onChildSeeMoreClick, and
            // everything else, including childCollectItem, to onItemClick.
            switch (v.getId()) {
                case R.id.ll_child_collect:
                    listener.onZanClick(v, ViewName.CHILD_COLLECT, getAdapterPosition());
                    break;
                case R.id.tv_child_seemore:
                    listener.onChildSeeMoreClick(getAdapterPosition());
                    break;
                default:
                    listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Registers the single listener for every callback; setting a new one replaces the previous
     * one.
     */
    public void setOnItemClickListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * loadMoreData is called from onBindViewHolder when the last row binds; the other three come
     * from holder clicks.
     */
    public interface CommentActionListener {
        void onItemClick(View view, int position);

        void onZanClick(View view, ViewName action, int position);

        void onChildSeeMoreClick(int position);

        void loadMoreData();
    }
}
