/*
 * Receives a parsed state call answer, or an error message on failure.
 */
package com.torritra.api;

import com.torritra.models.statecall.StateCallResponse;

public interface ApiCallback2 {
    void onSuccess(StateCallResponse stateCallResponse);

    void onError(String error);
}
