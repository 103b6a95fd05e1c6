/*
 * Stand-in for Wikipedia's API (https://<lang>.m.wikipedia.org/w/api.php), which the game asks about
 * words. It serves HTTPS on 127.0.0.1:443 with the build's key store (target/tls/stub.p12, also the
 * tests' trust store) and answers the calls the app makes from the articles in articles.txt:
 * opensearch (JSON and XML) and the intro extract of a page.
 */
package stub.wikipedia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WikipediaServer {

    /** Each article: language, title, one-line description, intro text. */
    private final List<String[]> articles = new ArrayList<>();
    private final HttpsServer server;

    private WikipediaServer() throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WikipediaServer.class.getResourceAsStream("articles.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; )
                if (!line.isEmpty() && !line.startsWith("#"))
                    articles.add(line.replace("\\n", "\n").split("\\s*\\|\\s*"));
        }
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/w/api.php", this::handle);
    }

    public static WikipediaServer start() throws Exception {
        WikipediaServer stub = new WikipediaServer();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String lang = host.substring(0, host.indexOf('.'));
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String body;
        String type = "application/json";
        if ("opensearch".equals(query.get("action"))) {
            String w = query.get("search");
            String prefix = w.toLowerCase(Locale.ROOT);
            // Picks at most the first article whose title starts with the search text, ignoring
            // case, while Wikipedia's opensearch returns up to the limit parameter's number of
            // results, ten by default.
            int i = find(lang, t -> t.toLowerCase(Locale.ROOT).startsWith(prefix));
            if ("xml".equals(query.get("format"))) {
                body = openSearchXml(w, lang, i);
                type = "text/xml";
            } else
                body = openSearchJson(w, lang, i);
        } else if ("query".equals(query.get("action"))) {
            String w = query.get("titles");
            // Matches the whole title ignoring case and reads no parameter but titles, so other
            // query options have no effect here.
            body = extract(w, find(lang, t -> t.equalsIgnoreCase(w)));
        } else {
            // Any other action gets a bodiless 400 here, while Wikipedia's API answers an
            // unrecognized action with a JSON error.
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The index of the first article of the language whose title matches, or -1. */
    private int find(String lang, Predicate<String> title) {
        for (int i = 0; i < articles.size(); i++)
            if (articles.get(i)[0].equals(lang) && title.test(articles.get(i)[1]))
                return i;
        return -1;
    }

    private static String url(String lang, String title) {
        return "https://" + lang + ".wikipedia.org/wiki/" + title.replace(' ', '_');
    }

    /** [W, [titles], [descriptions], [urls]]. */
    private String openSearchJson(String w, String lang, int i) {
        JsonArray titles = new JsonArray(), descriptions = new JsonArray(), urls = new JsonArray();
        if (i >= 0) {
            titles.add(articles.get(i)[1]);
            descriptions.add(articles.get(i)[2]);
            urls.add(url(lang, articles.get(i)[1]));
        }
        JsonArray answer = new JsonArray();
        answer.add(w);
        answer.add(titles);
        answer.add(descriptions);
        answer.add(urls);
        return answer.toString();
    }

    /** Written without whitespace between elements, as the app's parser needs. */
    private String openSearchXml(String w, String lang, int i) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><SearchSuggestion"
                + " xmlns=\"http://opensearch.org/searchsuggest2\" version=\"2.0\"><Query>")
                .append(escape(w)).append("</Query><Section>");
        if (i >= 0)
            xml.append("<Item><Text>").append(escape(articles.get(i)[1])).append("</Text><Url>")
                    .append(escape(url(lang, articles.get(i)[1]))).append("</Url><Description>")
                    .append(escape(articles.get(i)[2])).append("</Description></Item>");
        return xml.append("</Section></SearchSuggestion>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The page's intro extract ("extract" last in its object), or a "missing" page. */
    private String extract(String w, int i) {
        JsonObject page = new JsonObject();
        String id = "-1";
        if (i >= 0) {
            // Page ids are the article's position plus one, not Wikipedia's real page ids.
            id = Integer.toString(i + 1);
            page.addProperty("pageid", i + 1);
        }
        page.addProperty("ns", 0);
        page.addProperty("title", i >= 0 ? articles.get(i)[1] : w);
        if (i >= 0)
            page.addProperty("extract", articles.get(i)[3]);
        else
            page.addProperty("missing", "");
        JsonObject pages = new JsonObject();
        pages.add(id, page);
        JsonObject query = new JsonObject();
        query.add("pages", pages);
        JsonObject answer = new JsonObject();
        answer.addProperty("batchcomplete", "");
        answer.add("query", query);
        return answer.toString();
    }
}
