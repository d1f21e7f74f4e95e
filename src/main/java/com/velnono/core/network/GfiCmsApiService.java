/*
 * Retrofit declaration of two CMS POST calls; each sends its body object and delivers the parsed
 * response to the Callback asynchronously.
 */
package com.velnono.core.network;

import com.velnono.core.model.PushTriggers;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface GfiCmsApiService {

    @POST("/trigger/visit/")
    void sendTrigger(@Body PushTriggers pushTriggers, Callback<String> cb);

    @POST("/vouchers/redeem")
    void voucherRedeem(@Body VoucherRedeemBodyRequest voucherRedeemBodyRequest, Callback<VoucherRedeemResponse> callback);

}
