/*
 * Click callback that passes the clicked view together with any extra values the caller chooses.
 */
package com.alverel.wisdomfactory.framework.base.listener;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View v, Object... els);
}
