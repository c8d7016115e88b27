/*
 * Receives a request's parsed answer, or an error message when it fails.
 */
package com.torritra.api;

import com.torritra.reponsemodels.MainResponse;

public interface ApiCallback {
    void onResponse(MainResponse mainResponse);

    void onError(String error);
}
