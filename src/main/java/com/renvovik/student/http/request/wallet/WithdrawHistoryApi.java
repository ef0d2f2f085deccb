/*
 * Paged request that shares the v2/withdraw path with the withdraw request but holds lastId and
 * pageSize instead of amount, account and type.
 */
package com.renvovik.student.http.request.wallet;

import com.hjq.http.config.IRequestApi;

public class WithdrawHistoryApi implements IRequestApi {

    private int lastId ;

    public int getLastId() {
        return lastId;
    }

    public WithdrawHistoryApi setLastId(int lastId) {
        this.lastId = lastId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public WithdrawHistoryApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Declared after the accessors that use it, which Java allows for fields.
     */
    private int pageSize;
    @Override
    public String getApi() {
        return "v2/withdraw";
    }



}
