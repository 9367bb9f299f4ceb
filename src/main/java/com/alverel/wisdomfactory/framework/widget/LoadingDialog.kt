/*
 * DialogFragment that shows an arc animation in a bare dialog. onCreateDialog builds the drawable
 * and keeps it, so onStart and onStop can start and stop the animation as the fragment becomes
 * visible and hidden.
 */
package com.alverel.wisdomfactory.framework.widget

import android.app.Dialog
import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import com.alverel.wisdomfactory.framework.widget.loading.arc.ArcLoadingDrawable

/**
 * Loading dialog: the spinning arcs of [ArcLoadingDrawable] on a transparent window, running
 * while the dialog is shown.
 */
class LoadingDialog : DialogFragment() {
    private var indicator: ArcLoadingDrawable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arcs = ArcLoadingDrawable.Builder(activity).build()
        // Kept in a field because the lifecycle callbacks, not onCreateDialog, drive the
        // animation.
        indicator = arcs
        val dialog = Dialog(activity)
        dialog.setContentView(ImageView(activity).apply { setImageDrawable(arcs.drawable) })
        // The transparent window background leaves only the arcs visible, without the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onStart() {
        super.onStart()
        (indicator?.drawable as? Animatable)?.start()
    }

    /**
     * The animation is stopped before super.onStop, while the dialog still exists.
     */
    override fun onStop() {
        (indicator?.drawable as? Animatable)?.stop()
        super.onStop()
    }

    companion object {
        @JvmStatic
        fun newInstance(): LoadingDialog = LoadingDialog()
    }
}
