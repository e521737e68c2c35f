// Part of the API stand-in: endpoints of one area of the app.
package com.melrolor.xtwl.stub;

import java.util.Map;

class GoodsApi {

	static void register(Map<String, ApiServer.Endpoint> endpoints) {
	}
}
