package customer.app_base.net;

import java.util.HashMap;

/**
 * Passed to every NetRequestBuilder that ApiProxy creates.
 */
public interface HttpApi {

    String buildHeaderValue(String json);


    void sendRequest(String url, HashMap<String, String> headers, HashMap<String, String> params, boolean retry);

    String resolveUrl(String url);
}
