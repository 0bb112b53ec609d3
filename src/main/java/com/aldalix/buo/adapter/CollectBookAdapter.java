/*
 * Shows a bookshelf of CollectBookBean entries in a RecyclerView, either as a one-column list or
 * as a three-column grid, with a full-width header at position 0. The layout is chosen by the span
 * count of the GridLayoutManager passed to the constructor. Position 0 is backed by an entry in
 * books like every other row, so adapter positions and list indices are the same. In edit mode a
 * tap flips the bean's selector flag and posts a ShuJiaCheckSumEvent with the current selected
 * count through EventBus. Outside edit mode a tap goes to OnClickGlideBookViewListener: add-item
 * entries (isJiaItem) call clickAddToFree and real books call clickOpenBook with their cover view.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.utils.util.DensityUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.ShuJiaCheckSumEvent;
import com.aldalix.buo.bean.ViewHolder;
import com.aldalix.buo.custom.openbookview.BookCloseToHeadView;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.listener.OnClickGlideBookViewListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CollectBookAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * View type codes. TYPE_HEADER also equals the header's position, and TYPE_ONE also equals the
     * span count that selects the list layout.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    /**
     * Supplied by the caller and null until setHeaderView or changeHeaderView runs.
     */
    private View headerView;
    private LayoutInflater inflater;
    Context context;
    /**
     * The caller's list, kept by reference. Its entry at index 0 sits under the header row, so a
     * list of n beans gives a header and n - 1 book rows.
     */
    List<CollectBookBean> books;
    private OnClickGlideBookViewListener clickListener;
    /**
     * Read only for its span count in getItemViewType. The span-size lookup is installed on
     * whatever manager the RecyclerView has when the adapter is attached.
     */
    GridLayoutManager layoutManager;
    /**
     * Read at bind time and inside the click listeners, so a tap follows the current mode even on
     * rows bound before it changed.
     */
    Boolean isEdit=false;

    /**
     * The listener is called without a null check on taps outside edit mode, so it has to be set
     * before such a tap.
     */
    public void setOnClickGlideBookViewListener(OnClickGlideBookViewListener clickListener){
        this.clickListener=clickListener;
    }

    /**
     * Row 0 exists before any header is set (books holds an entry for it), so the first header, like
     * any later one, is announced as a change and the item count stays consistent.
     */
    public void setHeaderView(View headerView) {
        if (this.headerView == null) {
            this.headerView = headerView;
            notifyItemChanged(0);
        } else {
            this.headerView = headerView;
            notifyItemChanged(0);
        }

    }

    public void changeHeaderView(View headerView){
        this.headerView = headerView;
        notifyItemChanged(0);
    }

    /**
     * Index is an adapter position; 0 is the header slot. Inserting into books and then notifying
     * keeps RecyclerView's count equal to books.size().
     */
    public void insertDataIndex(int index,CollectBookBean data){
        books.add(index, data);
        notifyItemInserted(index);
    }

    /**
     * Same index rules as insertDataIndex; the removal is announced after the list shrinks so
     * getItemCount already matches.
     */
    public void removeDataIndex(int index){
        books.remove(index);
        notifyItemRemoved(index);
    }

    public CollectBookAdapter(Context context, List<CollectBookBean> books, GridLayoutManager layoutManager) {
        this.context=context;
        this.books=books;
        this.layoutManager=layoutManager;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Only stores the flag with no notify, so the caller must refresh the rows before checkboxes
     * appear or disappear.
     */
    public void setIsEdit(boolean isEdit){
        this.isEdit=isEdit;
    }

    public View getHeader() {
        return headerView;
    }

    /**
     * Any span count other than 1 yields TYPE_THREE. Changing the span count therefore needs a
     * refresh so rows get holders of the other type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_HEADER) {
            return TYPE_HEADER;
        }
        if(layoutManager.getSpanCount() ==TYPE_ONE) {
            return TYPE_ONE;
        } else {
            return TYPE_THREE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If no header view is set yet, a header-type request falls through to the grid inflation
        // below. onBindViewHolder leaves that holder untouched because its view type is still
        // TYPE_HEADER.
        if ( headerView != null && viewType == TYPE_HEADER) {
            return new HeaderHolder(headerView);
        }
        View view;
        ViewHolder holder;
        if(viewType==TYPE_ONE) {
            view=inflater.inflate(R.layout.item_shujiaone,parent,false);
            holder=new ListBookHolder(view);
        } else {
            view=inflater.inflate(R.layout.item_shujiathree_openbookanim,parent,false);
            holder=new GridBookHolder(view);
        }

        return holder;
    }

    /**
     * Counts every entry in books with its selector flag set, including entries outside the
     * visible range; returns 0 for a null or empty list.
     */
    public  int getCheckSum() {
        int selectedCount=0;
        if(books == null || books.size()==0) {
            return selectedCount;
        }

        for(CollectBookBean book : books) {
            if(book.isSelector()) {
                selectedCount++;
            }
        }
        return  selectedCount;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bean is read before the header check, so books must hold an entry at position 0 even
        // though the header row never uses it.
        final CollectBookBean book=books.get(position);
        if (holder.getItemViewType() == TYPE_HEADER) {
            return;
        }
        if(holder.getItemViewType() ==TYPE_THREE)  {
            final GridBookHolder gridBookHolder=(GridBookHolder) holder;
            // Each cell is a third of the screen, and the cover is 30dp narrower. At 1080px and
            // density 3: width 360, 30dp = 90, so defaultWidth = 270.
            int width= DensityUtil.getWidthPixels()/3;
            int defaultWidth=width-DensityUtil.dp2px(context,30) ;
            int padding=DensityUtil.dp2px(context,24);
            int margin=DensityUtil.dp2px(context,6);
            int paddingCenter=DensityUtil.dp2px(context,15);
            gridBookHolder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
            // position 0 is the header, so the left column is position % 3 == 1
            switch(position%3) {
                // Left 24dp + right 6dp, 15dp + 15dp, and 6dp + 24dp each add up to 30dp. That is
                // exactly the amount taken off defaultWidth, so the cover fills the padded cell in
                // every column.
                case 1:
                    gridBookHolder.itemLayout.setPadding(padding,DensityUtil.dp2px(context,12),margin,0);
                    break;
                case 2:
                    gridBookHolder.itemLayout.setPadding(paddingCenter,DensityUtil.dp2px(context,12),paddingCenter,0);
                    break;
                default:
                    gridBookHolder.itemLayout.setPadding(margin,DensityUtil.dp2px(context,12),padding,0);
                    break;
            }
            // The click listener reads the bean, checkbox and overlay back from these tags, which
            // this bind overwrites whenever the holder is reused.
            gridBookHolder.itemLayout.setTag(R.id.tag_first,book);
            gridBookHolder.itemLayout.setTag(R.id.tag_view,gridBookHolder.selectBox);
            gridBookHolder.itemLayout.setTag(R.id.tag_secong,gridBookHolder.coverSelView);
            gridBookHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isEdit) {
                        CheckBox checkBox= (CheckBox) v.getTag(R.id.tag_view);
                        CollectBookBean clickedBook= (CollectBookBean) v.getTag(R.id.tag_first);
                        View selView= (View) v.getTag(R.id.tag_secong);
                        // The tap lands on the cell, not on the box, so the checkbox is flipped by
                        // hand. The cover overlay is shown while unselected and hidden once
                        // selected.
                        if(checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            clickedBook.setSelector(false);
                            selView.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setChecked(true);
                            clickedBook.setSelector(true);
                            selView.setVisibility(View.GONE);
                        }
                        // The count is recomputed over the whole list on every toggle, so
                        // listeners get the total, not a delta.
                        EventBus.getDefault().post(new ShuJiaCheckSumEvent(getCheckSum()));
                    } else {
                        CollectBookBean clickedBook = (CollectBookBean) v.getTag(R.id.tag_first);
                        if (clickedBook.isJiaItem()) {
                            clickListener.clickAddToFree();
                        } else {
                            clickListener.clickOpenBook(gridBookHolder.bookView,clickedBook);
                        }
                    }
                }
            });
            // Cover height is four thirds of its width, e.g. 270px wide gives 360px tall.
            LinearLayout.LayoutParams imgLayoutParams=new LinearLayout.LayoutParams(defaultWidth,defaultWidth*4/3);
            gridBookHolder.coverLayout.setLayoutParams(imgLayoutParams);

            RelativeLayout.LayoutParams bookViewLayoutParams =new RelativeLayout.LayoutParams(defaultWidth,defaultWidth*4/3);
            gridBookHolder.bookView.setLayoutParams(bookViewLayoutParams);

            // The add-item layout shares the book view's LayoutParams instance, so both are the
            // same cover-sized box.
            gridBookHolder.addLayout.setLayoutParams(bookViewLayoutParams);

            if(book.isJiaItem()) {
                gridBookHolder.addLayout.setVisibility(View.VISIBLE);
                gridBookHolder.bookView.setVisibility(View.GONE);
            } else {
                gridBookHolder.addLayout.setVisibility(View.GONE);
                gridBookHolder.bookView.setVisibility(View.VISIBLE);
                gridBookHolder.bookView.loadListImage(book.getCover(), new com.bumptech.glide.request.RequestOptions()
                        .error(R.drawable.shujimorentu));
            }
            gridBookHolder.bookView.setTag(R.id.tag_first,book);
            gridBookHolder.bookView.setTag(R.id.tag_view,gridBookHolder.selectBox);
            gridBookHolder.bookView.setTag(R.id.tag_secong,gridBookHolder.coverSelView);
            if(!book.isJiaItem()) {
                gridBookHolder.nameText.setText(book.getBook_name());
                String jinduText=book.getJinDuText();
                // equals is called on the literal, so a null progress text is safe here and falls
                // to the theme green.
                if("未读".equals(jinduText)) {
                    gridBookHolder.progressText.setTextColor(ContextCompat.getColor(context, R.color.buymenu_shifu_n));

                } else {
                    gridBookHolder.progressText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_green));
                }
                gridBookHolder.progressText.setText(jinduText);
                gridBookHolder.typeText.setText(book.getStatusText());
                gridBookHolder.typeText.setVisibility(View.VISIBLE);
                // In edit mode the overlay mirrors the bean's flag: visible when unselected, gone
                // when selected.
                if(isEdit) {
                    gridBookHolder.selectBox.setVisibility(View.VISIBLE);
                    gridBookHolder.selectBox.setClickable(true);
                    if(book.isSelector()) {
                        gridBookHolder.coverSelView.setVisibility(View.GONE);
                        gridBookHolder.selectBox.setChecked(true);
                    } else {
                        gridBookHolder.coverSelView.setVisibility(View.VISIBLE);
                        gridBookHolder.selectBox.setChecked(false);
                    }
                } else {
                    gridBookHolder.selectBox.setVisibility(View.GONE);
                    gridBookHolder.selectBox.setClickable(false);
                    gridBookHolder.selectBox.setChecked(false);
                    gridBookHolder.coverSelView.setVisibility(View.GONE);
                    // Leaving edit mode clears the flag, but only for rows that get bound;
                    // getCheckSum still counts any other bean left selected.
                    book.setSelector(false);
                }

                gridBookHolder.selectBox.setTag(R.id.tag_view,gridBookHolder.selectBox);
                gridBookHolder.selectBox.setTag(R.id.tag_first,book);
                gridBookHolder.selectBox.setTag(R.id.tag_secong,gridBookHolder.coverSelView);
                // A CheckBox has already flipped its own checked state when onClick runs, so this
                // listener copies that new state into the bean instead of toggling it.
                gridBookHolder.selectBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox= (CheckBox) view.getTag(R.id.tag_view);
                        CollectBookBean clickedBook= (CollectBookBean) view.getTag(R.id.tag_first);
                        View selView= (View) view.getTag(R.id.tag_secong);
                        if(checkBox.isChecked()) {
                            clickedBook.setSelector(true);
                            selView.setVisibility(View.GONE);
                        } else {
                            clickedBook.setSelector(false);
                            selView.setVisibility(View.VISIBLE);
                        }
                        EventBus.getDefault().post(new ShuJiaCheckSumEvent(getCheckSum()));
                    }
                });
            } else {
                // Holders are reused, so an add-item cell must blank the name and progress text a
                // previous book may have left.
                gridBookHolder.typeText.setVisibility(View.GONE);
                gridBookHolder.nameText.setText("");
                gridBookHolder.progressText.setText("");
            }
        } else {
            // List rows take the tap on aboutLayout and have no cover overlay, so only the bean
            // and checkbox are tagged.
            final ListBookHolder listBookHolder=(ListBookHolder) holder;
            listBookHolder.aboutLayout.setTag(R.id.tag_first,book);
            listBookHolder.aboutLayout.setTag(R.id.tag_view,listBookHolder.selectBox);
            listBookHolder.aboutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isEdit) {
                        CheckBox checkBox= (CheckBox) view.getTag(R.id.tag_view);
                        CollectBookBean book= (CollectBookBean) view.getTag(R.id.tag_first);
                        if(checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            book.setSelector(false);
                        } else {
                            checkBox.setChecked(true);
                            book.setSelector(true);
                        }
                        EventBus.getDefault().post(new ShuJiaCheckSumEvent(getCheckSum()));
                    } else {
                        CollectBookBean book = (CollectBookBean) view.getTag(R.id.tag_first);
                        if (book.isJiaItem()) {
                            clickListener.clickAddToFree();
                        } else {
                            clickListener.clickOpenBook(listBookHolder.bookView,book);
                        }
                    }
                }
            });

            // Only the add-item block is shown for isJiaItem entries. Their checkbox and text keep
            // whatever a previous bind left, since the else branch alone sets them.
            if(book.isJiaItem()) {
                listBookHolder.addLayout.setVisibility(View.VISIBLE);
                listBookHolder.itemLayout.setVisibility(View.GONE);
            } else {
                listBookHolder.addLayout.setVisibility(View.GONE);
                listBookHolder.itemLayout.setVisibility(View.VISIBLE);
                listBookHolder.bookView.loadListImage(book.getCover(), new com.bumptech.glide.request.RequestOptions()
                        .error(R.drawable.shujimorentu));
                listBookHolder.bookView.setTag(R.id.tag_first,book);
                listBookHolder.bookView.setTag(R.id.tag_view,listBookHolder.selectBox);
                listBookHolder.nameText.setText(book.getBook_name());
                String jinduText=book.getJinDuText();
                if("未读".equals(jinduText)) {
                    listBookHolder.progressText.setTextColor(ContextCompat.getColor(context, R.color.buymenu_shifu_n));

                } else {
                    listBookHolder.progressText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_green));
                }
                listBookHolder.progressText.setText(jinduText);
                listBookHolder.authorText.setText(book.getAuthor_name());
                if(isEdit) {
                    listBookHolder.selectBox.setVisibility(View.VISIBLE);
                    listBookHolder.selectBox.setClickable(true);
                    if(book.isSelector()) {
                        listBookHolder.selectBox.setChecked(true);
                    } else {
                        listBookHolder.selectBox.setChecked(false);
                    }
                } else {
                    listBookHolder.selectBox.setVisibility(View.GONE);
                    listBookHolder.selectBox.setClickable(false);
                    listBookHolder.selectBox.setChecked(false);
                    // Same clearing as the grid: rebinding outside edit mode drops the selection
                    // for this row.
                    book.setSelector(false);
                }
                listBookHolder.selectBox.setTag(R.id.tag_view,listBookHolder.selectBox);
                listBookHolder.selectBox.setTag(R.id.tag_first,book);
                // As in the grid, the box has toggled itself by the time this runs, so its state
                // is copied into the bean.
                listBookHolder.selectBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox= (CheckBox) view.getTag(R.id.tag_view);
                        CollectBookBean book= (CollectBookBean) view.getTag(R.id.tag_first);
                        if(checkBox.isChecked()) {
                            book.setSelector(true);

                        } else {
                            book.setSelector(false);

                        }
                        EventBus.getDefault().post(new ShuJiaCheckSumEvent(getCheckSum()));
                    }
                });
            }
        }
    }

    /**
     * Gives the header row every span and each book one span, so the header stays full width in
     * the three-column grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ?gridManager.getSpanCount() : 1;

                }
            });
        }
    }

    /**
     * Views of one list row, looked up once from item_shujiaone and reused on every bind.
     */
    class ListBookHolder extends ViewHolder {
        RelativeLayout aboutLayout;
        LinearLayout addLayout;
        RelativeLayout itemLayout;
        BookCloseToHeadView bookView;
        TextView nameText;
        TextView authorText;
        TextView progressText;
        CheckBox selectBox;
        LinearLayout introBg;
        public ListBookHolder(View itemView) {
            super(itemView);
            aboutLayout= itemView.findViewById(R.id.rl_about);
            addLayout= itemView.findViewById(R.id.ll_additem);
            itemLayout= itemView.findViewById(R.id.rl_itemview);
            bookView= itemView.findViewById(R.id.iv_bookview);
            nameText= itemView.findViewById(R.id.tv_bookname);
            authorText= itemView.findViewById(R.id.tv_author);
            progressText= itemView.findViewById(R.id.tv_readjindu);
            selectBox= itemView.findViewById(R.id.cb_delcheck);
            introBg= itemView.findViewById(R.id.rl_intro_bg);
        }
    }


    /**
     * Views of one grid cell, looked up once from item_shujiathree_openbookanim.
     */
    class GridBookHolder extends ViewHolder {
        LinearLayout addLayout;
        BookCloseToHeadView bookView;
        RelativeLayout coverLayout;
        View coverSelView;
        CheckBox selectBox;
        TextView nameText;
        LinearLayout itemLayout;
        TextView typeText;
        TextView progressText;
        LinearLayout introBg;
        public GridBookHolder(View itemView) {
            super(itemView);
            addLayout= itemView.findViewById(R.id.ll_additem);
            bookView= itemView.findViewById(R.id.iv_bookview);
            coverLayout= itemView.findViewById(R.id.rl_bookimg);
            coverSelView= itemView.findViewById(R.id.view_img_sel);
            selectBox= itemView.findViewById(R.id.cb_delcheck);
            nameText= itemView.findViewById(R.id.tv_bookname);
            itemLayout= itemView.findViewById(R.id.item_view);
            typeText= itemView.findViewById(R.id.tv_book_type);
            progressText= itemView.findViewById(R.id.tv_readjindu);
            introBg= itemView.findViewById(R.id.rl_intro_bg);
        }
    }


    /**
     * Wraps the caller's header view as-is; nothing is bound into it.
     */
    class HeaderHolder extends  ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Includes the header row, because books holds an entry for position 0.
     */
    @Override
    public int getItemCount() {
        return books.size();
    }
}
