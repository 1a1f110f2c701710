// Stand-in for Discord's webhook server (stubs/): HTTPS on 127.0.0.1 with a self-signed certificate for localhost
// that keytool makes when the keystore is missing; it takes, prints and keeps messages of 1 to 2000 characters.
package discord;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebhookServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    /** The messages delivered, in order. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    public WebhookServer(int port, Path keystore) throws Exception {
        if (!Files.exists(keystore)) makeCertificate(keystore);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private static void makeCertificate(Path keystore) throws IOException, InterruptedException {
        Files.createDirectories(keystore.toAbsolutePath().getParent());
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keystore.toString(), "-storepass", "changeit", "-keypass", "changeit")
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/", -1);
        int status = 404;
        // Any non-empty id and token are accepted here, while Discord answers 404 for a webhook
        // that does not exist.
        if (exchange.getRequestMethod().equals("POST") && path.length == 5 && path[1].equals("api")
                && path[2].equals("webhooks") && !path[3].isEmpty() && !path[4].isEmpty()) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            status = 400;
            try {
                // Content must be a non-empty string here, so a body with only embeds gets 400,
                // though Discord accepts a message made of embeds alone.
                String content = JsonParser.parseString(body).getAsJsonObject().get("content").getAsString();
                if (!content.isEmpty() && content.length() <= 2000) {
                    status = 204;
                    messages.add(content);
                    System.out.println("Discord message on webhook " + path[3] + ":\n" + content);
                }
            } catch (RuntimeException e) {
                // not JSON, not an object, or no string content
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** Arguments: [PORT (8443)] [KEYSTORE (discord.p12)]. */
    public static void main(String[] args) throws Exception {
        WebhookServer server = new WebhookServer(args.length > 0 ? Integer.parseInt(args[0]) : 8443,
                Path.of(args.length > 1 ? args[1] : "discord.p12"));
        System.out.println("Discord webhook stand-in: https://localhost:" + server.getPort() + "/api/webhooks/ID/TOKEN");
    }
}
