// Stand-in for the IM UI kit's Glide module (kit source not in the first commit): the
// @GlideModule from which Glide's annotation processor generates the GlideApp the app and kit use.
package cn.brimetec.chat.kit;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class KitGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
