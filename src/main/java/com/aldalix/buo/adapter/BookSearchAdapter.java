/*
 * Fills search-result rows with each book's cover, short name, intro, author and category, reusing
 * row views through a holder kept in the row's tag.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.BookInfoData;

import java.util.List;

/**
 * 类名: BookSearchAdapter
 */
public class BookSearchAdapter extends BaseListAdapter<BookInfoData> {

	/**
	 * Keeps the list reference given to the constructor; creatView reads items from this field
	 * rather than from the inherited list.
	 */
	List<BookInfoData> books;
	Context context;


	public BookSearchAdapter(List<BookInfoData> list, Context context) {
		super(list, context);
		this.books = list;
		this.context = context;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		BookSearchViewHolder holder;
		// Lookups run only for a freshly inflated row; a recycled row gets its holder back from
		// the tag.
		if (convertView == null) {
			holder = new BookSearchViewHolder();
			convertView = inflater.inflate(R.layout.item_searchview, null);
			holder.coverImage = convertView.findViewById(R.id.iv_img);
			holder.nameView = convertView.findViewById(R.id.tv_bookname);
			holder.introView = convertView.findViewById(R.id.tv_intro);
			holder.authorView = convertView.findViewById(R.id.tv_author);
			holder.cateView = convertView.findViewById(R.id.tv_cate);
			convertView.setTag(holder);
		} else {
			holder = (BookSearchViewHolder) convertView.getTag();
		}


		BookInfoData book = books.get(position);

		// The cover loads through the Glide-backed image view, and a failed load shows the
		// shujimorentu drawable set as the error image.
		holder.coverImage.load(book.getCover(), new RequestOptions()
				.error(R.drawable.shujimorentu));
		holder.nameView.setText(book.getShort_name());
		holder.introView.setText(book.getIntro());
		holder.authorView.setText(book.getAuthor());
		holder.cateView.setText(book.getCate_name());

		return convertView;
	}


	class BookSearchViewHolder {
		GlideImageView coverImage;
		TextView nameView;
		TextView introView;
		TextView authorView;
		TextView cateView;

	}


}
