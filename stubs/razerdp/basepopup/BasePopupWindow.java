// Stand-in for razerdp BasePopupWindow 2.2.x (2.x not on Maven Central; 3.x has no onCreateContentView), over android.widget.PopupWindow.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements BasePopup {
    private final Context context;
    private final View contentView;
    private final FrameLayout container;
    private final PopupWindow window;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable = false;

    /** Builds the content at once (as 2.x does), so subclasses can look views up in their init blocks. */
    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        container = new FrameLayout(context);
        container.setBackgroundColor(0x99000000);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ViewGroup.LayoutParams own = contentView.getLayoutParams();
        if (own != null) { lp.width = own.width; lp.height = own.height; }
        container.addView(contentView, lp);
        container.setOnTouchListener(this::onOutsideTouch);
        window = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setClippingEnabled(false);
    }

    // Touches the content leaves unhandled also reach the container; only those outside it count.
    private boolean onOutsideTouch(View v, MotionEvent ev) {
        View c = contentView;
        if (ev.getX() >= c.getLeft() && ev.getX() < c.getRight() && ev.getY() >= c.getTop() && ev.getY() < c.getBottom()) return false;
        Activity act = getActivity();
        if (outSideTouchable && act != null) act.dispatchTouchEvent(ev);
        if (outSideDismiss && ev.getAction() == MotionEvent.ACTION_UP) dismiss();
        return true;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public Context getContext() { return context; }

    public View getContentView() { return contentView; }

    public BasePopupWindow setOutSideDismiss(boolean dismiss) { outSideDismiss = dismiss; return this; }

    public BasePopupWindow setOutSideTouchable(boolean touchable) { outSideTouchable = touchable; return this; }

    public boolean isShowing() { return window.isShowing(); }

    /** Shows full screen over the context activity, content centred; waits for the window to attach if needed. */
    public void showPopupWindow() {
        Activity act = getActivity();
        if (act == null || act.isFinishing() || window.isShowing()) return;
        View decor = act.getWindow().getDecorView();
        Runnable show = () -> {
            if (!window.isShowing() && !act.isFinishing()) window.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        };
        // The window appears at once with no entry animation, unlike razerdp, which can animate
        // the popup in.
        if (decor.getWindowToken() != null) show.run(); else decor.post(show);
    }

    public void dismiss() {
        // Closes at once; razerdp can play an exit animation first.
        if (window.isShowing()) window.dismiss();
    }

    private Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }
}
