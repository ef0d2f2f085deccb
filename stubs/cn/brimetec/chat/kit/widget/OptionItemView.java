// Stand-in for the IM UI kit's OptionItemView (kit source not in the first commit): a settings
// row of the conversation info screens, showing its title (android:text).
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OptionItemView extends AppCompatTextView {

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
