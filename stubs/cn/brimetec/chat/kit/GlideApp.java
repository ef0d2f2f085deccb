// Stands in for the IM UI kit's Glide-generated GlideApp (made by Glide's annotation processor from
// the kit's app module, which the build does not run): hands on to Glide.
package cn.brimetec.chat.kit;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
