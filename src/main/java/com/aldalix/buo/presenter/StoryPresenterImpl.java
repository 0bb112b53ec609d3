package com.aldalix.buo.presenter;

import com.aldalix.buo.base.BasePresenter;
import com.aldalix.buo.contract.EmptyContract;

/**
 * The daily-story tab makes its requests itself; its presenter only holds the view.
 */
public class StoryPresenterImpl extends BasePresenter<EmptyContract.EmptyView> implements EmptyContract.EmptyPresenter {
}
