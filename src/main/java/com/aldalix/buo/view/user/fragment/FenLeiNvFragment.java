/*
 * Shows the category covers in a grid and opens CateBookActivity for the cover tapped.
 * onCreateView builds the grid over the covers list, which the adapter reads directly, then starts
 * one request. Its answer replaces the list's contents on the main thread, and the adapter is
 * told. The request's Disposable is kept so onDestroyView can stop it.
 */
package com.aldalix.buo.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.custom.MyGridView;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.BookCoverAdapter;
import com.aldalix.buo.bean.BookCityBookCoverPackage;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.main.activity.CateBookActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The girls' categories of the category screen: their covers in a grid; a cover opens that
 * category's books.
 */
public class FenLeiNvFragment extends Fragment {
    /**
     * The adapter shares this list. It is only filled in place and never reassigned, so the
     * adapter always sees the current covers.
     */
    private final List<BookCityBookCoverPackage.ContentBean> covers = new ArrayList<>();
    private BookCoverAdapter adapter;
    private Disposable disposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_books_classify, container, false);
        MyGridView grid = (MyGridView) view.findViewById(R.id.books_cover_gv);
        adapter = new BookCoverAdapter(covers, getActivity());
        grid.setFocusable(false);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, v, position, id) -> {
            // A tap that ClickUtils reports as a double click is dropped, so a quick second tap
            // opens no second screen.
            if (ClickUtils.isDoubleClick()) {
                return;
            }
            // The position indexes the same list the adapter draws from, so the tapped cell and
            // the category sent always match.
            BookCityBookCoverPackage.ContentBean cate = covers.get(position);
            Intent intent = new Intent(getActivity(), CateBookActivity.class);
            intent.putExtra("cate_id", cate.getCate_id());
            intent.putExtra("name", cate.getName());
            startActivity(intent);
        });
        loadCovers();
        return view;
    }

    private void loadCovers() {
        // The request runs on an io thread. Its answer is handled on the main thread because it
        // touches the adapter.
        disposable = RemoteRepository.getInstance().getBookCoverList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookCoverPackage -> {
                    // A failed answer, or one with no content, leaves the covers already shown.
                    // Request errors are only printed.
                    if (bookCoverPackage.noError() && bookCoverPackage.getContent() != null) {
                        covers.clear();
                        covers.addAll(bookCoverPackage.getContent());
                        adapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending answer from filling the list after the view is gone; a new
        // onCreateView starts a fresh request.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
