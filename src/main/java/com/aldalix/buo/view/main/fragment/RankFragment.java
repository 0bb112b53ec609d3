/*
 * Shows a paged, pull-to-refresh list of ranked books whose ranking type comes from the fragment
 * arguments, and opens a book's details screen when a row is tapped. Whenever the fragment becomes
 * visible, and on each pull-down, the shared refreshing flag is set and page 1 is requested to
 * replace the list. Each pull-up clears the flag and requests the next page, which is appended.
 * Results arrive on the main thread and are written into the books list the adapter was built
 * around, so that list is cleared and filled in place rather than reassigned.
 */
package com.aldalix.buo.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.CenterBookAdapter;
import com.aldalix.buo.base.BaseFragment;
import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.utils.ListViewUtils;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * Backing list of the adapter; it is only mutated in place, so notifyDataSetChanged picks up
     * every change.
     */
    List<CenterBookData> books;
    CenterBookAdapter adapter;
    @BindView(R.id.prlv_listview)
    PullToRefreshListView mListView;
    /**
     * Page last requested. It starts at 1, is raised by each pull-up and is reset to 1 by any
     * refresh.
     */
    int pageIndex=1;
    /**
     * Ranking type sent with every request; set from the arguments in initData.
     */
    int rankShowType=1;
    public static final String ARG_RANK_SHOW_TYPE="rankshowtype";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing arguments and a missing key both give type 1.
        Bundle bundle=getArguments();
        if(bundle!=null){
            rankShowType=bundle.getInt(ARG_RANK_SHOW_TYPE,1);
        }else{
            rankShowType=1;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // An existing list and adapter are reused when the view is recreated, so the new ListView
        // is attached to them and keeps the rows already loaded.
        if(books==null){
                books = new ArrayList<>();
        }
        if(adapter==null){
            adapter = new CenterBookAdapter(books,mActivity);
        }
        ListViewUtils.initPullToRefreshListView(mListView);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable ListView counts its header views in positions, so they are
                // subtracted to get the book index. For example, one header and a tap at position
                // 3 select books[2]. The result is then clamped into 0..size-1.
                position=position-mListView.getRefreshableView().getHeaderViewsCount();
                if (position>books.size()-1) {
                    position=books.size()-1;
                }
                if(position<0){
                    position=0;
                }
                CenterBookData data=books.get(position);
                Intent intent=new Intent(mActivity, ReadDetailsActivity.class);
                // The book id is passed to the details screen under the extra key bid.
                intent.putExtra("bid",data.getBook_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    /**
     * Each time the fragment becomes visible, the list is reloaded from page 1, replacing what was
     * shown.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        refreshing=true;
        loadBooks();
    }

    /**
     * True makes the next request's answer replace books. False appends it as the next page.
     */
    boolean refreshing;
    /**
     * Requests pageIndex for rankShowType and, on the main thread, replaces or appends the books.
     * It marks the pull-to-refresh as complete on both success and failure.
     */
    private void loadBooks() {
        if (refreshing) {
            pageIndex=1;
        }
        // The flag is read as the request goes out, so its answer replaces or appends as asked.
        final boolean refresh = refreshing;
        addDisposable(RemoteRepository.getInstance().getRankMoreBooks(rankShowType,2,pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CenterBookData>>() {
                    @Override
                    public void accept(@NonNull List<CenterBookData> pageBooks) throws Exception {
                        // Clearing waits for the answer, so the old rows stay on screen until the
                        // new page 1 is ready.
                        if (refresh) {
                            books.clear();
                        }
                        books.addAll(pageBooks);
                        adapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A page that did not load is asked for again by the next pull-up.
                        if (!refresh) {
                            // Example: a pull-up raised pageIndex from 2 to 3 and page 3 failed,
                            // so it drops back to 2 and the next pull-up asks for 3 again.
                            pageIndex--;
                        }
                        mListView.onRefreshComplete();
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Starts over from page 1; the answer replaces the whole list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        refreshing=true;
        pageIndex=1;
        loadBooks();
    }

    /**
     * The increment comes before the request, so the page fetched is one past the last one loaded;
     * the error consumer undoes it on failure.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        refreshing=false;
        pageIndex++;
        loadBooks();
    }
}
