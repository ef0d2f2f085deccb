/*
 * Sends a single int notify value to "v2/user/notify"; it defaults to 0, and setNotify returns
 * this.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class CheckBarSettingApi implements IRequestApi {

    private int notify;

    public CheckBarSettingApi setNotify(int notify) {
        this.notify = notify;
        return this;
    }

    @Override
    public String getApi() {
        return "v2/user/notify";
    }


}
