// Stands in for the IM UI kit's Glide module (the first commit lacks it): the @GlideModule from which
// Glide's annotation processor generates cn.brimetec.chat.kit.GlideApp, which the app loads images with.
package cn.brimetec.chat.kit;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class KitGlideModule extends AppGlideModule {

    /** No manifest-declared modules to read. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
