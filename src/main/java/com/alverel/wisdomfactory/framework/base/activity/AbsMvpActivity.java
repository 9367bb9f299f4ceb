/*
 * Generic base for screens backed by a presenter. Subclasses supply a layout and a presenter
 * factory, and the activity serves as the presenter's view. BaseView's showLoading and hideLoading
 * are carried out through DialogManager.
 */
package com.alverel.wisdomfactory.framework.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alverel.wisdomfactory.framework.base.presenter.BasePresenter;
import com.alverel.wisdomfactory.framework.base.view.BaseView;
import com.alverel.wisdomfactory.framework.utils.DialogManager;

/**
 * Base of the MVP screens: creates the presenter and attaches this activity as its view,
 * then runs findViewById(), setLeftBack(), initActions() and initData(); loading goes through DialogManager.
 */
public abstract class AbsMvpActivity<P extends BasePresenter> extends Activity implements View.OnClickListener, BaseView {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // The presenter is created after setContentView. createPresenter must not return null,
        // because attachView here and detachView in onDestroy are called on it without a check.
        mPresenter = createPresenter(this);
        mPresenter.attachView(this);
        findViewById();
        setLeftBack();
        initActions();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed before the presenter detaches. After detachView the
        // presenter's view is null, so any later callbacks must check it.
        dismissProgress();
        mPresenter.detachView();
    }

    protected abstract int getLayoutResId();

    protected abstract P createPresenter(Context context);

    protected void findViewById() {}

    protected void setLeftBack() {}

    protected void initActions() {}

    protected void initData() {}

    protected boolean swipeBackEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void showLoading() {
        DialogManager.INSTANCE.showLoading(this, null);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    protected void dismissProgress() {
        DialogManager.INSTANCE.dismissDialog(this);
    }
}
