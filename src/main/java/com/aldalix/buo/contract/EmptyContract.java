/*
 * Presenter and view types that add nothing to the BaseContract ones.
 */
package com.aldalix.buo.contract;

public interface EmptyContract extends BaseContract {
    interface EmptyPresenter extends BaseContract.Presenter<EmptyView> {
    }

    interface EmptyView extends BaseContract.NoLoginView {
    }
}
