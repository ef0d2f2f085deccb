// Stands in for the IM UI kit's Glide-generated GlideApp (made by Glide's annotation processor from
// the kit's app module, which the build does not run): hands on to Glide.
package cn.brimetec.chat.kit;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import androidx.fragment.app.Fragment;

public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }
}
