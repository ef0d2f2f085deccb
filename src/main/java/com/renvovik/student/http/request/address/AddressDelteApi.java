/*
 * Puts the address id given at construction into the path, so address 7 gives "user/address/7".
 * There is no setter, so the id can only be chosen through the constructor.
 */
package com.renvovik.student.http.request.address;

import com.hjq.http.config.IRequestApi;

public class AddressDelteApi  implements IRequestApi {

    private int addressId;

    public AddressDelteApi(int addressId) {
        this.addressId = addressId;
    }

    @Override
    public String getApi() {
        return "user/address/"+addressId;
    }
}
