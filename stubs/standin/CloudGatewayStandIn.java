/*
 * Stand-in for the cloud gateway (a server that cannot be had here): a small TLS server on the
 * loopback interface speaking the client's framed protocol (see unnamed.Frame and unnamed.Session)
 * with Thrift binary structs. It authenticates one user, serves a whitelist, news and files that
 * it is given or keeps in stubs/standin/data, and records the analytics events it receives. Used by
 * the tests and by the start's "cloud" host.
 */
package standin;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import unnamed.AnalyticsRequest;
import unnamed.AnalyticsResponse;
import unnamed.ClientEvents;
import unnamed.Event;
import unnamed.FileRequest;
import unnamed.Frame;
import unnamed.FrameCode;
import unnamed.FrameDecoder;
import unnamed.FrameEncoder;
import unnamed.GatewayRequest;
import unnamed.GatewayResponse;
import unnamed.InitSessionRequest;
import unnamed.InitSessionResponse;
import unnamed.MessageCodec;
import unnamed.NewsMessage2;
import unnamed.NewsRequest;
import unnamed.NewsResponse;
import unnamed.PayloadType;
import unnamed.ResponseInformation;
import unnamed.ResponseInformation2;
import unnamed.SessionCode;
import unnamed.SessionRequest;
import unnamed.StructInformation2;
import unnamed.TFileResponse;
import unnamed.WhitelistRequest2;
import unnamed.WhitelistResponse;

public class CloudGatewayStandIn {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String user;
    private final String password;
    private final ServerSocket serverSocket;
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    private final List<Event> analyticsEvents = new CopyOnWriteArrayList<>();
    private final List<String> targets = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private volatile WhitelistResponse whitelist;
    private volatile List<NewsMessage2> news = new ArrayList<>();
    private volatile long newsLastUpdated;
    private final Map<String, List<NewsMessage2>> regionNews = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile boolean running = true;
    private KeyStore trustStore;
    private volatile java.io.PrintStream log;
    private volatile int analyticsStatus;

    /**
     * Makes a new key pair for 127.0.0.1 with the JDK's keytool in the given directory and starts a
     * server with it. {@link #getTrustStore()} then holds the certificate a client has to trust.
     */
    public static CloudGatewayStandIn startWithNewKey(File directory, String user, String password) throws Exception {
        return startWithNewKey(directory, user, password, 0);
    }

    /**
     * Like {@link #startWithNewKey(File, String, String)}, on the given port (0 for any free one),
     * e.g. the one the app's cloud configuration names.
     */
    public static CloudGatewayStandIn startWithNewKey(File directory, String user, String password, int port)
            throws Exception {
        File keyStoreFile = new File(directory, "standin.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed with " + keytool.exitValue());
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, "standin".toCharArray());
        }
        CloudGatewayStandIn server = new CloudGatewayStandIn(keyStore, "standin".toCharArray(), user, password, port);
        server.trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        server.trustStore.load(null, null);
        server.trustStore.setCertificateEntry("standin", keyStore.getCertificate("standin"));
        return server;
    }

    /**
     * @return a key store with the server's certificate, for servers made by startWithNewKey
     */
    public KeyStore getTrustStore() {
        return trustStore;
    }

    /**
     * Starts the server on an ephemeral port of 127.0.0.1.
     *
     * @param keyStore the server's key and certificate
     * @param keyPassword the password of the key store and its key
     * @param user the user the server accepts
     * @param password that user's password
     */
    public CloudGatewayStandIn(KeyStore keyStore, char[] keyPassword, String user, String password) throws Exception {
        this(keyStore, keyPassword, user, password, 0);
    }

    /**
     * Starts the server on the given port of 127.0.0.1 (0 for any free one).
     */
    public CloudGatewayStandIn(KeyStore keyStore, char[] keyPassword, String user, String password, int port)
            throws Exception {
        this.user = user;
        this.password = password;
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, keyPassword);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        serverSocket = context.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "CloudGatewayStandIn");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * @return "host:port" of the server, as the client's configuration names gateways
     */
    public String getAddress() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    /**
     * Writes {@link #getTrustStore()} to a PKCS12 file with the password "standin", e.g. for the
     * javax.net.ssl.trustStore property of a JVM whose default trust should take the server.
     */
    public void writeTrustStore(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("standin", trustStore.getCertificate("standin"));
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            store.store(out, "standin".toCharArray());
        }
    }

    public void setWhitelist(WhitelistResponse whitelist) {
        this.whitelist = whitelist;
    }

    /**
     * Serves the given news to requests for the region (their "cloud_region" criterion).
     */
    public void setNews(String region, List<NewsMessage2> news, long lastUpdated) {
        regionNews.put(region, new ArrayList<>(news));
        this.newsLastUpdated = lastUpdated;
    }

    /**
     * Serves the news kept in the given directory: one folder per region, in it one message per
     * "id.properties" (headline, summary, author, priority, publishedDaysAgo, icon: required by the
     * message struct, resources; icon and resources name files of the "files" folder) with its
     * content in "id.html".
     */
    public void serveNews(File directory) throws IOException {
        File[] regions = directory.listFiles();
        for (File region : regions != null ? regions : new File[0]) {
            List<NewsMessage2> messages = new ArrayList<>();
            File[] entries = region.listFiles();
            for (File entry : entries != null ? entries : new File[0]) {
                if (!entry.getName().endsWith(".properties")) {
                    continue;
                }
                String id = entry.getName().substring(0, entry.getName().length() - ".properties".length());
                java.util.Properties properties = new java.util.Properties();
                try (InputStream in = new FileInputStream(entry)) {
                    properties.load(new java.io.InputStreamReader(in, UTF8));
                }
                long now = System.currentTimeMillis() / 1000;
                NewsMessage2 message = new NewsMessage2();
                message.setFieldValue(message.fieldForId(1), Long.parseLong(id));
                message.headline = properties.getProperty("headline");
                message.summary = properties.getProperty("summary");
                message.author = properties.getProperty("author");
                message.priority = unnamed.Priority.valueOf(properties.getProperty("priority", "NORMAL"));
                message.setFieldValue(message.fieldForId(5),
                        now - 86400L * Long.parseLong(properties.getProperty("publishedDaysAgo", "0")));
                message.setFieldValue(message.fieldForId(6), now + 86400L * 365);
                message.content = new String(java.nio.file.Files.readAllBytes(new File(region, id + ".html").toPath()), UTF8);
                if (properties.getProperty("icon") != null) {
                    message.setIcon(ByteBuffer.wrap(java.nio.file.Files.readAllBytes(
                            new File(directory.getParentFile(), "files/" + properties.getProperty("icon")).toPath())));
                }
                message.associatedResourceUris = new HashSet<>();
                for (String uri : properties.getProperty("resources", "").split(",")) {
                    if (!uri.trim().isEmpty()) {
                        message.associatedResourceUris.add(uri.trim());
                    }
                }
                messages.add(message);
            }
            setNews(region.getName(), messages, 1);
        }
    }

    public void putFile(String uri, byte[] content) {
        files.put(uri, content);
    }

    /**
     * Serves the data kept in the given directory (stubs/standin/data): its "whitelist" file (the
     * JSON form the bundled whitelist asset has), each file of its "files" folder under its name and
     * the news of its "news" folder (see {@link #serveNews(File)}).
     */
    public void serveData(File directory) throws IOException {
        try (InputStream in = new FileInputStream(new File(directory, "whitelist"))) {
            setWhitelist(unnamed.WhitelistUtils.parseWhitelist(in));
        }
        File[] served = new File(directory, "files").listFiles();
        for (File file : served != null ? served : new File[0]) {
            putFile(file.getName(), java.nio.file.Files.readAllBytes(file.toPath()));
        }
        serveNews(new File(directory, "news"));
    }

    /**
     * Sets the status the server answers analytics requests with; other than 0 (accepted), it
     * records none of their events.
     */
    public void setAnalyticsStatus(int status) {
        analyticsStatus = status;
    }

    /**
     * @return the analytics events received so far
     */
    public List<Event> getAnalyticsEvents() {
        return new ArrayList<>(analyticsEvents);
    }

    /**
     * @return the target names of the requests received so far, in order
     */
    public List<String> getTargets() {
        return new ArrayList<>(targets);
    }

    /**
     * Prints a line for each request the server answers to the given stream (null for none).
     */
    public void setLog(java.io.PrintStream log) {
        this.log = log;
    }

    public void stop() throws IOException {
        running = false;
        serverSocket.close();
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                Thread connection = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "CloudGatewayStandIn-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            for (byte[] bytes = readFrame(in); bytes != null; bytes = readFrame(in)) {
                Frame request = new FrameDecoder().decode(bytes, bytes.length);
                Frame response = answer(request);
                out.write(FrameEncoder.encode(response).array());
                out.flush();
            }
        } catch (Exception e) {
            // The client went away or sent something unreadable; the connection ends.
        }
    }

    private static byte[] readFrame(InputStream in) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int frameLength = Integer.MAX_VALUE;
        while (stream.size() < frameLength) {
            int read = in.read(buffer);
            if (read == -1) {
                return null;
            }
            stream.write(buffer, 0, read);
            if (frameLength == Integer.MAX_VALUE) {
                frameLength = Frame.frameLength(stream.toByteArray());
            }
        }
        return stream.toByteArray();
    }

    private Frame answer(Frame request) throws TException {
        Frame response = new Frame();
        response.setCode(FrameCode.SERVICE_RESPONSE);
        response.setCounter(request.getCounter());
        response.setPayloadType(request.getPayloadType());

        String sessionId;
        switch (request.getSessionCode()) {
            case AUTHENTICATE:
            case RENEW:
                InitSessionRequest init = new InitSessionRequest();
                MessageCodec.decodeInto(request.getSessionPayload(), init);
                InitSessionResponse granted = new InitSessionResponse();
                if (!user.equals(init.user) || !password.equals(init.password)) {
                    granted.responseInfo = new ResponseInformation();
                    granted.responseInfo.statusId = 412;
                    response.setSessionCode(SessionCode.INVALID_CREDENTIALS);
                    response.setSessionPayload(MessageCodec.encode(granted));
                    return response;
                }
                sessionId = UUID.randomUUID().toString();
                sessions.add(sessionId);
                granted.sessionId = sessionId;
                response.setSessionCode(SessionCode.GRANTED);
                response.setSessionPayload(MessageCodec.encode(granted));
                break;
            case ESTABLISHED:
                SessionRequest session = new SessionRequest();
                MessageCodec.decodeInto(request.getSessionPayload(), session);
                InitSessionResponse known = new InitSessionResponse();
                known.sessionId = session.sessionId;
                response.setSessionPayload(MessageCodec.encode(known));
                if (!sessions.contains(session.sessionId)) {
                    response.setSessionCode(SessionCode.INVALID_SESSION);
                    return response;
                }
                response.setSessionCode(SessionCode.OK);
                break;
            default:
                response.setSessionCode(SessionCode.ILLEGAL_CODE);
                response.setSessionPayload(MessageCodec.encode(new InitSessionResponse()));
                return response;
        }

        if (request.getPayloadType() == PayloadType.LS_GATEWAY_001) {
            GatewayRequest gatewayRequest = new GatewayRequest();
            MessageCodec.decodeInto(request.getPayload(), gatewayRequest);
            targets.add("gateway");
            GatewayResponse gatewayResponse = new GatewayResponse();
            gatewayResponse.responseInfo = new ResponseInformation();
            response.setPayload(MessageCodec.encode(gatewayResponse));
            return response;
        }
        ByteBuffer payload = ByteBuffer.wrap(request.getPayload());
        byte[] name = new byte[payload.getInt()];
        payload.get(name);
        byte[] data = Arrays.copyOfRange(request.getPayload(), payload.position(), request.getPayload().length);
        String target = new String(name, UTF8);
        targets.add(target);
        try {
            TBase<?, ?> reply = serve(target, data);
            response.setPayload(MessageCodec.encode(reply));
            if (log != null) {
                log.println("Cloud stand-in: " + target + " request answered: " + describe(reply));
            }
        } catch (TException e) {
            response.setCode(FrameCode.UNKNOWN_SERVICE_ID);
        }
        return response;
    }

    private static String describe(TBase<?, ?> reply) {
        if (reply instanceof WhitelistResponse) {
            WhitelistResponse whitelistResponse = (WhitelistResponse) reply;
            List<String> regions = new ArrayList<>();
            if (whitelistResponse.getRegionLists() != null) {
                for (unnamed.RegionList regionList : whitelistResponse.getRegionLists()) {
                    regions.add(regionList.getCode());
                }
            }
            Collections.sort(regions);
            return "status " + whitelistResponse.getResponseInfo().getStatusId() + ", regions " + regions;
        } else if (reply instanceof TFileResponse) {
            return "status " + ((TFileResponse) reply).responseInfo.getStatusId() + ", " + ((TFileResponse) reply).filePath;
        }
        if (reply instanceof AnalyticsResponse) {
            return "status " + ((AnalyticsResponse) reply).responseInfo.getStatusId();
        }
        return reply.getClass().getSimpleName();
    }

    private TBase<?, ?> serve(String target, byte[] data) throws TException {
        switch (target) {
            case "whitelist":
                WhitelistRequest2 whitelistRequest = new WhitelistRequest2();
                MessageCodec.decodeInto(data, whitelistRequest);
                WhitelistResponse current = whitelist;
                if (current == null) {
                    WhitelistResponse missing = new WhitelistResponse(new StructInformation2(1, 5));
                    missing.setResponseInfo(new ResponseInformation2(404).setStatusText("No whitelist"));
                    return missing;
                }
                if (whitelistRequest.lastUpdated >= current.getLastUpdated()) {
                    WhitelistResponse unchanged = new WhitelistResponse(current.getStructInfo());
                    unchanged.setResponseInfo(new ResponseInformation2(120).setStatusText("No changes"));
                    unchanged.setWhitelistName(current.getWhitelistName());
                    unchanged.setCustomer(current.getCustomer());
                    unchanged.setLastUpdated(current.getLastUpdated());
                    return unchanged;
                }
                WhitelistResponse changed = new WhitelistResponse(current);
                changed.setResponseInfo(new ResponseInformation2(0).setStatusText("OK"));
                return changed;
            case "fileservice":
                FileRequest fileRequest = new FileRequest();
                MessageCodec.decodeInto(data, fileRequest);
                TFileResponse fileResponse = new TFileResponse();
                fileResponse.structInfo = new StructInformation2(1, 5);
                byte[] content = files.get(fileRequest.uri);
                if (content == null) {
                    fileResponse.responseInfo = new ResponseInformation2(404).setStatusText("No such file");
                } else {
                    fileResponse.responseInfo = new ResponseInformation2(0);
                    fileResponse.setContent(ByteBuffer.wrap(content));
                    fileResponse.filePath = fileRequest.uri;
                }
                return fileResponse;
            case "news":
                NewsRequest newsRequest = new NewsRequest();
                MessageCodec.decodeInto(data, newsRequest);
                NewsResponse newsResponse = new NewsResponse();
                newsResponse.structInfo = new StructInformation2(1, 5);
                newsResponse.responseInfo = new ResponseInformation2(0);
                Set<NewsMessage2> fresh = new HashSet<>();
                Set<Long> available = new HashSet<>();
                String region = newsRequest.criteria != null ? newsRequest.criteria.get("cloud_region") : null;
                List<NewsMessage2> served = region != null && regionNews.containsKey(region) ? regionNews.get(region) : news;
                for (NewsMessage2 message : served) {
                    available.add(message.messageId);
                    if (newsRequest.lastUpdated < newsLastUpdated) {
                        fresh.add(message);
                    }
                }
                newsResponse.newNewsMessages = fresh;
                newsResponse.availableNewsMessages = available;
                newsResponse.setFieldValue(newsResponse.fieldForId(4), newsLastUpdated);
                return newsResponse;
            case "analytics":
                AnalyticsRequest analyticsRequest = new AnalyticsRequest();
                MessageCodec.decodeInto(data, analyticsRequest);
                if (analyticsStatus != 0) {
                    AnalyticsResponse refused = new AnalyticsResponse();
                    refused.responseInfo = new ResponseInformation2(analyticsStatus).setStatusText("Not accepted");
                    return refused;
                }
                if (analyticsRequest.clientEvents != null) {
                    for (ClientEvents clientEvents : analyticsRequest.clientEvents) {
                        if (clientEvents.events != null) {
                            analyticsEvents.addAll(clientEvents.events);
                        }
                    }
                }
                AnalyticsResponse analyticsResponse = new AnalyticsResponse();
                analyticsResponse.responseInfo = new ResponseInformation2(0);
                return analyticsResponse;
            default:
                throw new TException("Unknown service " + target);
        }
    }
}
