package com.alverel.wisdomfactory.framework.base.presenter;

import android.content.Context;

import com.alverel.wisdomfactory.framework.base.view.BaseView;

/**
 * Presenter base: holds the context and the attached view, which is null once the screen detaches.
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;
    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Returns null before attachView and after detachView, so callers must check it.
     */
    public V getView() {
        return mView;
    }
}
