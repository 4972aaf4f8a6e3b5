// Stand-in for the Live SDK: one request and, once it has ended, its JSON answer.
package com.microsoft.live;

import org.json.JSONObject;

public class LiveOperation {

	volatile JSONObject result;

	LiveOperation(JSONObject result) {
		this.result = result;
	}

	public JSONObject getResult() {
		return result;
	}
}
