/*
 * Loads the book categories from RemoteRepository and shows their covers in a grid. Tapping a
 * cover opens CateBookActivity with that entry's cate_id and name extras. The request starts from
 * readIntentExtras, and its result is handled on the main thread, where a new adapter and click
 * listener are set for each successful response. Views are bound with ButterKnife in onCreate
 * after the superclass call.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.custom.MyGridView;
import com.app.utils.util.LogUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.BookCoverAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.BookCityBookCoverPackage;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 分类书籍
 */
public class CenterBooksClassifyActivity extends BaseActivity {

    @BindView(R.id.books_cover_gv)
    MyGridView booksCoverGv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_books_classify;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);

        // The response callback uses booksCoverGv, so the grid must be bound by the time the main
        // thread delivers the result.
        loadBookCovers();
    }

    private void loadBookCovers() {

        //书城封面分类
        addDisposable(RemoteRepository.getInstance().getBookCoverList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BookCityBookCoverPackage>() {
                    @Override
                    public void accept(final BookCityBookCoverPackage bookCityBookCoverPackage) throws Exception {
                        if (bookCityBookCoverPackage.noError() && bookCityBookCoverPackage.getContent() != null) {
                            LogUtil.e(bookCityBookCoverPackage.getContent().get(0).getCate_content());
                            final List<BookCityBookCoverPackage.ContentBean> coverList = bookCityBookCoverPackage.getContent();
                            BookCoverAdapter coverAdapter = new BookCoverAdapter(coverList, CenterBooksClassifyActivity.this);
                            booksCoverGv.setFocusable(false);
                            booksCoverGv.setAdapter(coverAdapter);
                            coverAdapter.notifyDataSetChanged();
                            // The listener reads the coverList captured from this response, so
                            // each position is looked up directly in that list.
                            booksCoverGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(CenterBooksClassifyActivity.this, CateBookActivity.class);
                                    intent.putExtra("cate_id", coverList.get(position).getCate_id());
                                    intent.putExtra("name", coverList.get(position).getName());
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed; the grid keeps whatever it showed before.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        // The title is a fixed string and does not depend on the intent.
        setTitle2("女生");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the grid after super.onCreate has returned.
        ButterKnife.bind(this);
    }
}
