/*
 * Runs ApiProxy against a local JDK HttpServer. Each test calls an Api proxy method and waits,
 * idling the main looper, until the callback fires. It then checks the answer and the form body
 * the server captured. Signer gives the server's base URL and adds the signing fields. The tests
 * cover which fields are sent, the status-zero JSON for an empty answer or a refused connection,
 * and how a 404 download is reported.
 */
package customer.app_base.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import customer.app_base.TestApp;
import customer.app_base.net.annotation.Callback;
import customer.app_base.net.annotation.Download;
import customer.app_base.net.annotation.DownloadUrl;
import customer.app_base.net.annotation.FormField;
import customer.app_base.net.annotation.FormPost;
import customer.app_base.net.annotation.RequireUserInfo;

import io.reactivex.disposables.Disposable;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ApiProxyTest {

    interface Api {
        @FormPost("/v1/login")
        @RequireUserInfo(enabled = false)
        Disposable login(@FormField("phone") String phone, @FormField("type") int type, @Callback StringCallback cb);

        @FormPost("/v1/info")
        Disposable info(@FormField("empty") String empty, @Callback StringCallback cb);

        @Download
        Void download(@DownloadUrl String url, @Callback HttpCallback cb);
    }

    /** Signs like the app's HttpApi: the session fields only go along when retry is set. */
    class Signer implements HttpApi {
        /**
         * Set in startServer to the live port; the unreachable-server test points it at a closed
         * port.
         */
        String base;

        public String toFullUrl(String url) { return base + url; }

        public void addSigningFields(String url, HashMap<String, String> query, HashMap<String, String> form, boolean retry) {
            form.put("sig", "s");
            if (retry) form.put("token", "t");
        }

        public String resolveUrl(String url) { return url; }
    }

    private HttpServer server;
    /**
     * AtomicReference makes the body stored on the server thread visible to the test thread.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    /**
     * Remote ports of the download requests; two equal ports show the second request reused the
     * first connection.
     */
    private final List<Integer> clientPorts = new ArrayList<>();
    /**
     * Reply for every path but /missing.apk; a test may replace it before making its call.
     */
    private String answer = "{\"status\":1,\"msg\":\"\",\"data\":{}}";
    private final Signer signer = new Signer();
    private final Api api = (Api) java.lang.reflect.Proxy.newProxyInstance(Api.class.getClassLoader(),
            new Class[]{Api.class}, new ApiProxy(signer));

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/missing.apk", exchange -> {
            clientPorts.add(exchange.getRemoteAddress().getPort());
            byte[] out = "not found".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        // The root context gets every path not matched by the longer /missing.apk context.
        server.createContext("/", exchange -> {
            // The \A delimiter makes next() return the whole request body as one token.
            body.set(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] out = answer.getBytes("UTF-8");
            // For sendResponseHeaders, -1 means no body and 0 would mean chunked, so an empty
            // answer is sent as -1.
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        signer.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Keeps the last delivered value and whether that delivery ran on the main looper.
     */
    static class Values implements StringCallback {
        String value;
        boolean onMain;

        public void onValue(String value) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            this.value = value;
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each round
     * so queued callbacks run. On timeout it returns quietly and leaves the asserts to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Map<String, String> form() throws Exception {
        Map<String, String> fields = new HashMap<>();
        // Splits the captured urlencoded body into pairs and each pair only at its first =, so a
        // value may itself contain =.
        for (String pair : body.get().split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void headerParamsGoAsFormFieldsAndRetryOffDropsSession() throws Exception {
        Values values = new Values();
        api.login("13800000000", 1, values);
        await(() -> values.value != null);
        assertEquals(answer, values.value);
        assertTrue(values.onMain);
        Map<String, String> fields = form();
        assertEquals("13800000000", fields.get("phone"));
        assertEquals("1", fields.get("type"));
        assertEquals("s", fields.get("sig"));
        // No token means addSigningFields got retry false here. Login is the only Api method
        // marked @RequireUserInfo(enabled = false).
        assertFalse(fields.containsKey("token"));
    }

    @Test
    public void signedCallCarriesSessionAndEmptyAnswerBecomesErrorEnvelope() throws Exception {
        answer = "";
        Values values = new Values();
        api.info("", values);
        await(() -> values.value != null);
        // An empty reply must reach the callback as this fixed error envelope, not as an empty
        // string.
        assertEquals("{\"msg\":\"parse data error\",\"status\":0}", values.value);
        Map<String, String> fields = form();
        assertEquals("t", fields.get("token"));
        // An empty @FormField value is expected to be left out of the form entirely.
        assertFalse(fields.containsKey("empty"));
    }

    @Test
    public void unreachableServerGivesStatusZero() throws Exception {
        // Binding and then closing a socket gives a local port nothing listens on, so the request
        // is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        signer.base = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        Values values = new Values();
        api.login("1", 1, values);
        await(() -> values.value != null);
        // Only the status tail of the answer is fixed; the msg text before it is not checked.
        assertTrue(values.value, values.value.endsWith("\",\"status\":0}"));
        assertTrue(values.onMain);
    }

    /** A refused download is reported, and its connection goes back to the pool for the next call. */
    @Test
    public void failedDownloadReportsTheCodeAndFreesItsConnection() throws Exception {
        List<String> errors = new ArrayList<>();
        HttpCallback callback = new HttpCallback() {
            public <R> void onSuccess(R model) {
                errors.add("success");
            }

            public void onError(Exception error) {
                errors.add(error.getMessage());
            }
        };
        api.download(signer.base + "/missing.apk", callback);
        await(() -> errors.size() == 1);
        // The second download starts only after the first is reported, so the freed connection can
        // serve it.
        api.download(signer.base + "/missing.apk", callback);
        await(() -> errors.size() == 2);
        assertEquals("request failed , response's code is : 404", errors.get(1));
        // The same client port on both 404 requests means a single kept-alive connection carried
        // both.
        assertEquals(clientPorts.get(0), clientPorts.get(1));
    }
}
