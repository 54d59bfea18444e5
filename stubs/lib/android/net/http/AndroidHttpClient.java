// Stand-in for android.net.http.AndroidHttpClient, Android's optional legacy Apache HTTP library,
// which android-all 15 lacks and no registry serves. It hands each request on to httpclient 4.5.
package android.net.http;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

public final class AndroidHttpClient {

	private final DefaultHttpClient client;

	// DefaultHttpClient, as RestUrl uses: HttpClients' builder meets android-all's older
	// org.apache.http classes and fails (NoSuchFieldError) under Robolectric.
	private AndroidHttpClient(String userAgent) {
		client = new DefaultHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler)
			throws IOException {
		return client.execute(request, handler);
	}
}
