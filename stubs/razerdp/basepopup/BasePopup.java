// Stand-in for razerdp BasePopup 2.2.x's BasePopup interface (2.x not on Maven Central; 3.x has no onCreateContentView).
package razerdp.basepopup;

import android.view.View;

public interface BasePopup {
    View onCreateContentView();
}
