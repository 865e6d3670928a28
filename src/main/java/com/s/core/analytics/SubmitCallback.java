/*
 * Receives the parsed server reply when an analytics submit succeeds.
 */
package com.s.core.analytics;

import com.s.core.model.ApiResponse;

public interface SubmitCallback {

	void onResult(ApiResponse response);

}
