/*
 * Runs ServiceFunction and MobilityServiceHelper against a local ProductApi server that is built
 * from seven rows before each test and stopped after it. The cases cover products filtered by
 * barcode and company, a name search, one country's stores ordered by distance, a raw form POST,
 * replies that lack the list, and a refused connection. Port 0 lets the system pick a free port,
 * which is then read back into url.
 */
package com.veldalio.product.bluesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stubs.ProductApi;

@RunWith(RobolectricTestRunner.class)
public class ServiceFunctionTest {
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Barcode 100 has two products at company 7 and one at company 9, so filtering on both
        // fields gives two; stores 7 and 9 are in VN, store 12 in TH.
        server = ProductApi.start(0, Arrays.asList(
                "product,100,Milk Tea,7",
                "product,100,Milk Tea Large,7",
                "product,100,Milk Tea,9",
                "product,200,Black Coffee,7",
                "store,7,VN,10.77,106.70",
                "store,9,VN,21.02,105.85",
                "store,12,TH,13.75,100.50"));
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ServiceFunction service(String url) {
        return new ServiceFunction(RuntimeEnvironment.getApplication(), url);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void getProductInforReturnsTheProductsOfThatBarcodeAtThatCompany() {
        List<Product> products = (List<Product>) service(url).GetProductInfor("100", "7");

        // The order is the order of the rows above, which the server keeps.
        assertEquals(2, products.size());
        assertEquals("Milk Tea", products.get(0).itemName);
        assertEquals("Milk Tea Large", products.get(1).itemName);
        assertEquals("7", products.get(1).companyId);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void getCompanysReturnsTheCountrysStoresNearestFirst() {
        List<Company> companies = (List<Company>) service(url).GetCompanys("VN", "21.0", "105.8");

        assertEquals(2, companies.size());
        // From (21.0, 105.8), store 9 at (21.02, 105.85) is far nearer than store 7 at (10.77,
        // 106.70), and the TH store is left out.
        assertEquals("9", companies.get(0).companyId);
        assertEquals("10.77", companies.get(1).latitude);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void getProductSuggestionInforReturnsTheProductsWhoseNameHoldsTheText() {
        List<Product> products = (List<Product>) service(url).GetProductSuggestionInfor("milk tea");

        // The server matches a case-insensitive substring, so "milk tea" hits all three Milk Tea
        // rows; the last one is at company 9.
        assertEquals(3, products.size());
        assertEquals("100", products.get(2).barcode);
    }

    @Test
    public void postDataSendsThePairsAsAFormBody() {
        List<NameValuePair> pairs = Arrays.<NameValuePair>asList(
                new BasicNameValuePair("itemName", "coffee"));

        // Only Black Coffee's name holds "coffee". Comparing exact text shows that postData
        // returns the body unparsed.
        assertEquals("{\"oProduct\":[{\"barcode\":\"200\",\"itemName\":\"Black Coffee\",\"companyId\":\"7\"}]}",
                new MobilityServiceHelper(url).postData("GetSuggestionProductByName", pairs));
    }

    @Test
    public void anEmptyBodyOrOneWithoutTheListGivesNull() throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            // GetProductByBarcode gets an empty body and the other two get a JSON object with no
            // list; all three calls are expected to give null, not an empty list.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("GetProductByBarcode") ? "" : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            // For the JDK server, -1 means no body follows, while 0 would mean chunked.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        other.start();
        ServiceFunction service = service("http://127.0.0.1:" + other.getAddress().getPort());
        try {
            assertNull(service.GetProductInfor("100", "7"));
            assertNull(service.GetProductSuggestionInfor("milk"));
            assertNull(service.GetCompanys("VN", "0", "0"));
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void aFailedConnectionIsARuntimeException() {
        server.stop(0);
        try {
            service(url).GetProductInfor("100", "7");
            fail();
        } catch (RuntimeException expected) {
            // This checks the exact class, so a subclass such as IllegalStateException fails; the
            // connection error must arrive as a plain RuntimeException.
            assertEquals(RuntimeException.class, expected.getClass());
        }
    }
}
