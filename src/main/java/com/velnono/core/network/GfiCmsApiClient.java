/*
 * Lazily builds one Retrofit service for the CMS API. Its endpoint is passed through
 * GFIAPIClient.serverUrl, and an interceptor adds a Basic Authorization header to every request.
 */
package com.velnono.core.network;

import android.util.Base64;

import com.velnono.core.net.GFIAPIClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class GfiCmsApiClient {

    private static GfiCmsApiService service = null;

    public static GfiCmsApiService getInstance() {
        if(service == null) {
            // build services
            ApiRequestInterceptor apiRequestInterceptor = new ApiRequestInterceptor();
            // BASIC logging records each request's method and URL and each response's status and
            // size, but not bodies.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(apiRequestInterceptor)
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setEndpoint(GFIAPIClient.serverUrl("https://cms.example/api")).build();
            service = restAdapter.create(GfiCmsApiService.class);
        }
        return service;
    }

    private static class ApiRequestInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade requestFacade) {
            String credentials = encodeCredentialsForBasicAuthorization();
            requestFacade.addHeader("Authorization", credentials);
        }

        /**
         * Creates a Basic Authorization credential.
         */
        private String encodeCredentialsForBasicAuthorization() {
            String credentials = "API_KEY_PLACEHOLDER:API_SECRET_PLACEHOLDER";
            final String basic = "Basic ";
            // NO_WRAP keeps the Base64 text on one line, because a line break would break the
            // header value.
            return basic + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        }
    }

}
