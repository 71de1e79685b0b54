// Stand-in for the product API server (productapi.asmx), which can't be had here. It answers
// from the products and stores of a small data file, on 127.0.0.1, with the JDK's HTTP server.
// Start: java stubs/ProductApi.java PORT stubs/products.csv
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductApi {
    static final String[] PRODUCT_KEYS = {"barcode", "itemName", "companyId"};
    static final String[] COMPANY_KEYS = {"companyId", "country", "latitude", "longitude"};

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Files.readAllLines(Paths.get(args[1])));
        System.out.println("Product API stand-in on http://127.0.0.1:" + args[0]);
    }

    /** Lines: "product,barcode,itemName,companyId" or "store,companyId,country,latitude,longitude". */
    public static HttpServer start(int port, List<String> data) throws IOException {
        List<String[]> products = new ArrayList<>();
        List<String[]> stores = new ArrayList<>();
        for (String line : data) {
            String[] fields = line.split(",");
            if (fields[0].equals("product")) products.add(fields);
            if (fields[0].equals("store")) stores.add(fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> p = params(exchange);
            List<String[]> found = new ArrayList<>();
            String body;
            switch (exchange.getRequestURI().getPath()) {
                case "/":
                    body = "Product API stand-in";
                    break;
                case "/productapi.asmx/GetProductByBarcode":
                    for (String[] row : products) {
                        if (row[1].equals(p.get("barcode")) && row[3].equals(p.get("companyId"))) found.add(row);
                    }
                    body = json("oProduct", PRODUCT_KEYS, found);
                    break;
                case "/productapi.asmx/GetSuggestionProductByName":
                    String name = p.getOrDefault("itemName", "").toLowerCase();
                    for (String[] row : products) {
                        if (row[2].toLowerCase().contains(name)) found.add(row);
                    }
                    body = json("oProduct", PRODUCT_KEYS, found);
                    break;
                case "/productapi.asmx/GetNearLocationbyStore":
                    double lat = Double.parseDouble(p.get("latitude"));
                    double lon = Double.parseDouble(p.get("longitude"));
                    for (String[] row : stores) {
                        if (row[2].equalsIgnoreCase(p.get("country"))) found.add(row);
                    }
                    found.sort(Comparator.comparingDouble(row -> Math.hypot(Double.parseDouble(row[3]) - lat,
                            (Double.parseDouble(row[4]) - lon) * Math.cos(Math.toRadians(lat)))));
                    body = json("oCompany", COMPANY_KEYS, found);
                    break;
                default:
                    body = null;
            }
            byte[] bytes = (body == null ? "Unknown method" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** The query string's parameters, then those of a form-encoded body. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2) {
                params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String json(String listKey, String[] keys, List<String[]> rows) {
        StringBuilder json = new StringBuilder("{\"" + listKey + "\":[");
        for (int r = 0; r < rows.size(); r++) {
            json.append(r > 0 ? ",{" : "{");
            for (int k = 0; k < keys.length; k++) {
                String value = rows.get(r)[k + 1].replace("\\", "\\\\").replace("\"", "\\\"");
                json.append(k > 0 ? ",\"" : "\"").append(keys[k]).append("\":\"").append(value).append('"');
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }
}
