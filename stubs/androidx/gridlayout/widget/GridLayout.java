// Stand-in for androidx.gridlayout's GridLayout (the library is not served here): hands on to the
// platform's GridLayout.
package androidx.gridlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
