/*
 * Lets the network code delegate how URLs are completed and which signing fields go into the query
 * and form maps it passes in for an implementation to fill.
 */
package customer.app_base.net;

import java.util.HashMap;

public interface HttpApi {

    String toFullUrl(String url);


    void addSigningFields(String url, HashMap<String, String> queryParams, HashMap<String, String> formParams, boolean requireUserInfo);

    String resolveUrl(String url);
}
