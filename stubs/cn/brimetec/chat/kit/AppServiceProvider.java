// Stand-in for the IM UI kit's AppServiceProvider (kit source not in the first commit): the
// app-side services the kit is given through WfcUIKit.setAppServiceProvider.
package cn.brimetec.chat.kit;

public interface AppServiceProvider {
}
