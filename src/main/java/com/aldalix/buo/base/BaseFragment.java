/*
 * Gives show/hide tabs one shared lifecycle: the view is inflated and bound, the setup hooks run
 * once for each new view, and onVisible runs on every show. onViewCreated and onHiddenChanged
 * together make onVisible run once per show. Binding is released when the view goes, but the
 * subscription container lives until the fragment itself is destroyed, so subscriptions added
 * before a view is recreated still end with the fragment.
 */
package com.aldalix.buo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the plain fragments (tabs switched by show/hide). The view comes from getLayoutId() and
 * is bound here; then initData(state), initView(state) and initListener() run, and onVisible()
 * each time the fragment is shown (the first time too). Subscriptions given to addDisposable end
 * with the fragment.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Activity mActivity;
    private CompositeDisposable disposables;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    /**
     * 每次显示时调用(第一次显示也调用)
     */
    protected void onVisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        initView(savedInstanceState);
        initListener();
        // A fragment added already hidden skips this; its first onVisible then comes from
        // onHiddenChanged(false).
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can arrive before the view exists; without the getView() check,
        // onVisible would run before initView and then again in onViewCreated.
        if (!hidden && getView() != null) {
            onVisible();
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        // Created on the first add, so a fragment that never subscribes allocates nothing; null
        // disposables are ignored.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so a second onDestroyView does not unbind twice; a recreated view gets a
            // fresh Unbinder in onCreateView.
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // clear() disposes every member but leaves the container usable, unlike dispose(),
            // which would dispose anything added later at once.
            disposables.clear();
        }
    }
}
