/*
 * A replacement for the backend server, which can't be had: the command-line start.
 * Port: the first argument, else -Dstub.port, else the STUB_PORT environment variable, else 18080,
 * the app's default api.base.url (0 takes a free port). The base URL is printed once the server
 * listens; it runs until killed.
 */
package stubserver;

public class Main {
    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("stub.port", System.getenv().getOrDefault("STUB_PORT", "18080"));
        StubServer server = StubServer.start(Integer.parseInt(port.trim()));
        System.out.println("[stub-server] listening on " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
