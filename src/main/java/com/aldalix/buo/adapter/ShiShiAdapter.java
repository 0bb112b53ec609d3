/*
 * Shows a mixed list of search results where each ShiShiData is either a book or an author. Each
 * row's layout holds both a book block and an author block, and isBookData decides which one is
 * visible. When matchStr is non-empty, every occurrence of it in the book's short name or the
 * author's name is colored red with spans. setMatchText is a separate HTML-based highlighter that
 * also rewrites matchStr.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.ShiShiData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShiShiAdapter extends BaseListAdapter<ShiShiData> {
    /**
     * Empty means no highlighting; a non-empty value is searched literally in names at bind time.
     */
    String matchStr = "";

    public ShiShiAdapter(List<ShiShiData> list, Context context) {
        super(list, context);
    }

    /**
     * Holds both result layouts, since a recycled row may switch between a book and an author.
     */
    class ShiShiItemHolder {
        LinearLayout bookLayout;//书籍的整个item
        LinearLayout authorLayout;//作者的整个item
        GlideImageView coverImage;
        GlideImageView authorImage;
        TextView bookNameText;
        TextView bookAuthorText;
        TextView authorNameText;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ShiShiItemHolder holder = null;
        if (convertView == null) {
            holder = new ShiShiItemHolder();
            convertView = inflater.inflate(R.layout.item_shishi_book_author, null);
            holder.bookLayout = convertView.findViewById(R.id.ll_bookitem);
            holder.authorLayout = convertView.findViewById(R.id.ll_authoritem);
            holder.coverImage = convertView.findViewById(R.id.iv_book_cover);
            holder.bookNameText = convertView.findViewById(R.id.tv_bookname);
            holder.bookAuthorText = convertView.findViewById(R.id.tv_book_author);
            holder.authorImage = convertView.findViewById(R.id.iv_authorimg);
            holder.authorNameText = convertView.findViewById(R.id.tv_author_author);
            convertView.setTag(holder);
        } else {
            holder = (ShiShiItemHolder) convertView.getTag();
        }

        ShiShiData shiShiData = list.get(position);
        // One block is hidden and the other shown on every bind, so a recycled row never shows
        // both.
        if (shiShiData.isBookData()) {
            holder.bookLayout.setVisibility(View.VISIBLE);
            holder.authorLayout.setVisibility(View.GONE);
            holder.coverImage.loadListImage(shiShiData.getCover(), new com.bumptech.glide.request.RequestOptions());
            holder.bookAuthorText.setText(shiShiData.getAuthor());
            if (TextUtils.isEmpty(matchStr)) {
                holder.bookNameText.setText(shiShiData.getShort_name());
            } else {
                // rgb(255, 87, 87) is the same red as the #FF5757 used by setMatchText.
                SpannableString spannable = highlightMatch(Color.rgb(255, 87, 87), shiShiData.getShort_name());
                holder.bookNameText.setText(spannable);
            }
        } else {
            holder.bookLayout.setVisibility(View.GONE);
            holder.authorLayout.setVisibility(View.VISIBLE);
            holder.authorImage.loadListImage(shiShiData.getHeadimg(), new com.bumptech.glide.request.RequestOptions());
            if (TextUtils.isEmpty(matchStr)) {
                holder.authorNameText.setText(shiShiData.getAuthor());
            } else {
                SpannableString authorNameSpannable = highlightMatch(Color.rgb(255, 87, 87), shiShiData.getAuthor());
                holder.authorNameText.setText(authorNameSpannable);
            }
        }
        return convertView;
    }

    /**
     * Colors every non-overlapping, case-sensitive occurrence of matchStr, e.g. "ab" in "abcab"
     * gets spans 0 to 2 and 3 to 5.
     */
    private SpannableString highlightMatch(int color, String text) {
        SpannableString spannable = new SpannableString(text);
        // the search text is matched literally
        Pattern p = Pattern.compile(Pattern.quote(matchStr));
        Matcher m = p.matcher(spannable);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    /**
     * Finds only the first match, ignoring case, and renders it through an HTML font tag; empty or
     * null text leaves the TextView unchanged.
     */
    protected void setMatchText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int startIndex = text.toLowerCase().indexOf(matchStr.toLowerCase());
        if (startIndex >= 0) {
            int endIndex = startIndex + matchStr.length();
            String before = text.substring(0, startIndex);
            // The index comes from the lowercased copy but is applied to the original text, so
            // endIndex is clamped in case lowercasing changed the length.
            if (endIndex > text.length()) {
                endIndex = text.length();
            }
            String after = text.substring(endIndex);
            // matchStr is replaced with the casing found in this text, so later case-sensitive
            // highlightMatch calls look for that casing.
            matchStr = text.substring(startIndex, endIndex);
            textView.setText(Html.fromHtml(before + "<font color='#FF5757'>" + matchStr + "</font>" + after));
        } else {
            textView.setText(text);
        }
    }

    public String getMatchStr() {
        return matchStr;
    }

    public void setMatchStr(String matchStr) {
        this.matchStr = matchStr;
    }
}
