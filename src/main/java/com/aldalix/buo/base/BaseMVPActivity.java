/*
 * Adds a presenter to BaseActivity by overriding its package-private attachPresenter hook, so
 * subclasses only supply createPresenter; the presenter's lifetime is tied to the activity's.
 */
package com.aldalix.buo.base;

import com.aldalix.buo.contract.BaseContract;

/**
 * A screen with a presenter: it is created with createPresenter() and attached to this screen as
 * its view once the views are bound, so it exists in every hook (initPresenter included); it is
 * detached when the screen is destroyed.
 */
public abstract class BaseMVPActivity extends BaseActivity {
    protected BaseContract.Presenter presenter;

    protected abstract BaseContract.Presenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    void attachPresenter() {
        // A null from createPresenter is allowed; no attach happens then, and onDestroy skips the
        // detach.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy, so its requests are cancelled and its
        // view released before the activity's own teardown runs.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
