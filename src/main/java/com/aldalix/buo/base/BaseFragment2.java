/*
 * Extends the show/hide tab lifecycle with a presenter that lives as long as the fragment
 * instance, not its view. The presenter is made once, on the first onCreateView, and a recreated
 * view reuses it; it is detached only in onDestroy. Setup hooks run in a fixed order after the
 * view exists, and the status bar steps plus onVisible repeat on every show. noLogin is the shared
 * reaction to an unknown user: it drops the stored user and opens the login screen.
 */
package com.aldalix.buo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.view.user.activity.LoginActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the main screen's tabs, with a presenter.
 * <p>
 * onCreateView inflates getLayoutId(), binds the views and creates the presenter (getPresenter(),
 * which by default asks initPresenter(), which by default asks createPresenter()) and attaches
 * this fragment as its view. Once the view exists the hooks run: initArguments(arguments),
 * onInit(state) and initData(state); initView(state) and initRecyclerView(state);
 * initListeners(), bindListeners() and initClickListeners(); loadData(). Each time the tab is
 * shown (the first time too) the status bar is set (initImmersionBar(), initStatusBar()) and
 * onVisible() runs. The presenter is detached and the subscriptions end when the fragment is
 * destroyed.
 */
public abstract class BaseFragment2<P extends BaseContract.BasePresenter> extends Fragment {
    /**
     * The host activity, under each name the tabs use.
     */
    protected Context context;
    protected Context mContext;
    protected Activity mActivity;
    /**
     * The presenter, untyped and typed.
     */
    protected BaseContract.BasePresenter presenter;
    /**
     * Points at the same object as presenter; it is filled by the unchecked cast in onCreateView.
     */
    protected P mPresenter;
    protected ImmersionBar immersionBar;
    protected ImmersionBar mImmersionBar;

    /**
     * The request code for the login screen that noLogin starts.
     */
    private static final int REQUEST_LOGIN = 1005;

    /**
     * Created lazily by addDisposable and cleared in onDestroy.
     */
    private CompositeDisposable disposables;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * The default gives no presenter; onCreateView then attaches nothing and onDestroy detaches
     * nothing.
     */
    protected P createPresenter() {
        return null;
    }

    /**
     * Subclasses may override either this or createPresenter; getPresenter reaches createPresenter
     * through this unless one of them is overridden.
     */
    protected BaseContract.BasePresenter initPresenter() {
        return createPresenter();
    }

    protected BaseContract.BasePresenter getPresenter() {
        return initPresenter();
    }

    protected void initArguments(Bundle arguments) {
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initRecyclerView(Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void initClickListeners() {
    }

    protected void loadData() {
    }

    /**
     * 设置状态栏(每次显示时)
     */
    protected void initImmersionBar() {
    }

    /**
     * 设置状态栏(每次显示时)
     */
    protected void initStatusBar() {
    }

    /**
     * 每次显示时调用(第一次显示也调用)
     */
    protected void onVisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        // The cast throws ClassCastException if the host context is not an Activity.
        this.mActivity = (Activity) context;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // onCreateView runs again each time the view is recreated; this check keeps the first
        // presenter and its attachment rather than making a new one.
        if (presenter == null) {
            presenter = getPresenter();
            // Because of erasure the cast is not checked here; a presenter of the wrong concrete
            // type fails later, where subclass code uses mPresenter as that type.
            mPresenter = (P) presenter;
            if (presenter != null) {
                // Attached before onViewCreated, so every setup hook and loadData can already call
                // the presenter.
                presenter.attachView(this);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is null when the fragment was created without arguments, so initArguments
        // must allow null.
        initArguments(getArguments());
        onInit(savedInstanceState);
        initData(savedInstanceState);
        initView(savedInstanceState);
        initRecyclerView(savedInstanceState);
        initListeners();
        bindListeners();
        initClickListeners();
        // loadData runs after all listeners are bound, so results that arrive quickly find the
        // listeners already set.
        loadData();
        // A fragment added hidden waits for onHiddenChanged(false) before the status bar is set
        // and onVisible runs.
        if (!isHidden()) {
            showing();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can arrive before the view exists; the check keeps showing() from
        // running before initView and then again in onViewCreated.
        if (!hidden && getView() != null) {
            showing();
        }
    }

    /**
     * The status bar is set before onVisible, so onVisible finds it already configured for this
     * tab.
     */
    private void showing() {
        initImmersionBar();
        initStatusBar();
        onVisible();
    }

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * The server no longer knows the user: the stored user is dropped and the login screen opens
     * for request 1005, whose result comes back to this fragment.
     */
    public void noLogin() {
        // The stored user is cleared even when the fragment is detached; only opening the screen
        // needs an attached fragment.
        UserManager.getInstance().clearUserInfo();
        // startActivityForResult on a fragment that is not added throws IllegalStateException, so
        // a late reply from a request does nothing more here.
        if (isAdded()) {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so a repeated onDestroyView does not unbind twice; a recreated view is bound
        // again in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stays attached between onDestroyView and onDestroy, while the bound views
        // are already released.
        if (presenter != null) {
            presenter.detachView();
        }
        // clear() keeps the container reusable; it is not set back to null here.
        if (disposables != null) {
            disposables.clear();
        }
    }
}
