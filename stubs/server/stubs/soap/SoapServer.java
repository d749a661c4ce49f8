// Stand-in for the airline's SOAP web service (webservicestructure.asmx): a small SOAP 1.1 server on 127.0.0.1
// that answers the app's methods from the data under stubs/data and from what earlier calls changed.
package stubs.soap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapServer {

    public static final String PATH = "/service/v2/webservicestructure.asmx";
    public static final String NAMESPACE = "http://anadolujetmobil.org/";

    /** One SOAP method: reads the request, fills the method's Result element. */
    public interface Method {
        void call(Req req, X result) throws Exception;
    }

    /** Thrown by a method to answer its error code and message. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Method> methods = new HashMap<>();
    private final HttpServer http;
    /** Every request seen, in order, for the tests to look at. */
    public final List<Req> seen = new ArrayList<>();

    public SoapServer() throws IOException {
        HomeMethods.register(this);
        CommonMethods.register(this);
        FlightMethods.register(this);
        PurchaseMethods.register(this);
        ReservationMethods.register(this);
        CheckInMethods.register(this);
        MilesMethods.register(this);
        YouthMethods.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(PATH, this::handle);
        http.createContext(HomeMethods.FILES, HomeMethods::serveFile);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void add(String name, Method method) {
        methods.put(name, method);
    }

    /** The method registered under this name, null when there is none (for a method class that extends another's). */
    public Method method(String name) {
        return methods.get(name);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        int status = 200;
        try {
            Req req = Req.parse(read(ex.getRequestBody()));
            synchronized (seen) {
                seen.add(req);
            }
            Method m = methods.get(req.method);
            if (m == null) throw new IllegalArgumentException("Unknown method: " + req.method);
            X result = new X(req.method + "Result");
            try {
                synchronized (this) {
                    m.call(req, result);
                }
            } catch (Fail f) {
                result = new X(req.method + "Result").add("code", f.code).add("message", f.getMessage());
            }
            answer = envelope("<" + req.method + "Response xmlns=\"" + NAMESPACE + "\">" + result.xml() + "</" + req.method + "Response>");
        } catch (Exception e) {
            status = 500;
            answer = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + X.esc(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** A parsed request: the method name (trimmed) and its parameters in order. */
    public static class Req {
        public String method;
        public final Map<String, String> params = new HashMap<>();

        static Req parse(byte[] body) throws Exception {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element env = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
            Element call = first(first(env, "Body"), null);
            Req r = new Req();
            r.method = call.getLocalName().trim();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) r.params.putIfAbsent(n.getLocalName(), n.getTextContent());
            }
            return r;
        }

        private static Element first(Element parent, String localName) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
            }
            throw new IllegalArgumentException("No " + localName + " element");
        }

        /** The parameter's value, "" when it was not sent. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The parameter's value; a missing or empty one answers the error code. */
        public String need(String name) {
            String v = get(name);
            if (v.isEmpty()) throw new Fail("1", "Missing parameter: " + name);
            return v;
        }
    }

    /** A result element: a text leaf or an element holding children in order. */
    public static class X {
        final String name;
        String text;
        final List<X> children = new ArrayList<>();

        public X(String name) {
            this.name = name;
        }

        /** Adds a text child and returns this element. */
        public X add(String name, Object value) {
            X c = new X(name);
            c.text = value == null ? "" : String.valueOf(value);
            children.add(c);
            return this;
        }

        /** Adds an element child and returns the child. */
        public X child(String name) {
            X c = new X(name);
            children.add(c);
            return c;
        }

        /** Adds code "0" and an empty message: a successful answer. */
        public X ok() {
            return add("code", "0").add("message", "");
        }

        String xml() {
            StringBuilder sb = new StringBuilder("<").append(name).append('>');
            if (text != null) sb.append(esc(text));
            for (X c : children) sb.append(c.xml());
            return sb.append("</").append(name).append('>').toString();
        }

        static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}
