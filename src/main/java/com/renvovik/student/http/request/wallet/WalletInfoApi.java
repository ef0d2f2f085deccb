/*
 * Parameterless request whose only job is to name the v2/wallet path.
 */
package com.renvovik.student.http.request.wallet;

import com.hjq.http.config.IRequestApi;

public class WalletInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v2/wallet";
    }

}
