// Stand-in for the chat kit's Glide module (missing from the first commit): Glide's annotation
// processor generates cn.brimetec.chat.kit.GlideApp from it, the entry point the app and the kit
// load images through.
package cn.brimetec.chat.kit;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class KitGlideModule extends AppGlideModule {
}
