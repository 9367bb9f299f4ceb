/*
 * Template activity whose subclasses override empty hooks. getLayoutResId falls back to
 * getBasicContentLayoutResId, so a subclass supplies its layout by overriding either one.
 */
package com.alverel.wisdomfactory.framework.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alverel.wisdomfactory.framework.utils.statusbar.StatusBarHelper;

/**
 * Full-screen base activity: sets the layout, then runs the page hooks in order
 * (bundle, state, views, objects, listeners, data); onFirstShow runs on the first resume.
 */
public abstract class AppBaseFullActivity extends Activity {

    /**
     * Set on the first onResume, so onFirstShow runs once per activity instance; a recreated
     * activity starts out false again.
     */
    private boolean shown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout exists, so parseBundle must not touch views, and the extras it
        // gets may be null.
        parseBundle(getIntent().getExtras());
        onInitState(savedInstanceState);
        if (hasTranslucentStatusBar()) {
            // The status bar flags are applied before setContentView inflates the layout.
            StatusBarHelper.INSTANCE.applyStatusBarFlags(this);
        }
        // A subclass must override getBasicContentLayoutResId or getLayoutResId, because the
        // default id 0 names no layout.
        setContentView(getLayoutResId());
        // Runs right after inflation, so the later hooks can use the views it finds.
        findViews();
        initObjects();
        initViews();
        setListener();
        initPageListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            onFirstShow();
        }
    }

    protected int getLayoutResId() {
        return getBasicContentLayoutResId();
    }

    protected int getBasicContentLayoutResId() {
        return 0;
    }

    protected void parseBundle(@Nullable Bundle bundle) {}

    protected void onInitState(@Nullable Bundle bundle) {}

    protected void findViews() {}

    protected void initObjects() {}

    protected void initViews() {}

    protected void setListener() {}

    protected void initPageListener() {}

    protected void initData() {}

    protected void onFirstShow() {}

    protected boolean hasTranslucentStatusBar() {
        return false;
    }
}
