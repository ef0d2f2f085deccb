// Stand-in for the IM UI kit's WfcUIKit (kit source not in the first commit): sets up the IM
// client for the app.
package cn.brimetec.chat.kit;

import android.app.Application;

import cn.wildfirechat.remote.ChatManager;

public class WfcUIKit {
    private static final WfcUIKit INSTANCE = new WfcUIKit();
    private AppServiceProvider appServiceProvider;

    private WfcUIKit() {
    }

    public static WfcUIKit getWfcUIKit() {
        return INSTANCE;
    }

    public void init(Application application) {
        ChatManager.init(application);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
    }

    public void setAppServiceProvider(AppServiceProvider provider) {
        this.appServiceProvider = provider;
    }

    public AppServiceProvider getAppServiceProvider() {
        return appServiceProvider;
    }
}
