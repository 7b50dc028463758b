/*
 * Stand-in for the station's server, which can't be had here: a small HTTP server on 127.0.0.1
 * that serves, from a data folder read on every request,
 *   /api/NAME         the JSON file NAME.json (the program's channels, concerts and live; the
 *                     earlier version's streams, moods, news, social and podcasts); a PUT adds
 *                     its JSON body to the file's list (a shared mood),
 *   /images/FILE      the images that the JSON names,
 *   /stream/NAME      an endless WAV stream (16-bit PCM, a 400 Hz tone) for streams/NAME.txt, with ICY
 *                     metadata when the request asks for it: its lines ("Author - Title") take
 *                     turns as the stream title.
 * "{server}" in a JSON file stands for this server's own address.
 *
 *   java stubs/server/station/StationServer.java PORT DATA_FOLDER
 */
package station;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StationServer {

    static final int SAMPLE_RATE = 8000;
    /** Audio bytes between two ICY metadata blocks. */
    static final int META_INTERVAL = 4000;
    /** Audio bytes (one second) for which each title of a stream stays. */
    static final int TITLE_BYTES = SAMPLE_RATE * 2;

    private final ServerSocket server;
    private final Path data;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private StationServer(ServerSocket server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Starts serving DATA on 127.0.0.1 at PORT (0: any free port). */
    public static StationServer start(int port, Path data) throws IOException {
        StationServer station = new StationServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), data);
        Thread acceptor = new Thread(station::accept, "station-server");
        acceptor.start();
        return station;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Stops listening and ends the streams still playing. */
    public void stop() {
        try {
            server.close();
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException ignored) {
            // Already closed.
        }
        workers.shutdownNow();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                workers.execute(() -> serve(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One HTTP/1.0 exchange: the request line, its headers and body, then the answer. */
    private void serve(Socket client) {
        clients.add(client);
        try (Socket socket = client; OutputStream out = socket.getOutputStream()) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
            String path = request[1].split("\\?")[0];
            if (path.startsWith("/api/")) {
                api(out, request[0], file("", path.substring(5) + ".json"), body);
            } else if (path.startsWith("/images/")) {
                Path image = file("images", path.substring(8));
                send(out, image, image == null ? null : Files.readAllBytes(image),
                        path.endsWith(".png") ? "image/png" : "image/jpeg");
            } else if (path.startsWith("/stream/")) {
                stream(out, file("streams", path.substring(8) + ".txt"), "1".equals(headers.get("Icy-MetaData")));
            } else {
                send(out, null, null, null);
            }
        } catch (IOException | RuntimeException closedByTheClient) {
            // The player stopped or moved on, or the request was not HTTP.
        } finally {
            clients.remove(client);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** The file NAME in FOLDER of the data, or null when there is none. */
    private Path file(String folder, String name) {
        Path file = data.resolve(folder).resolve(name).normalize();
        return name.isEmpty() || name.contains("..") || !Files.isRegularFile(file) ? null : file;
    }

    private void api(OutputStream out, String method, Path file, byte[] body) throws IOException {
        if (file != null && "PUT".equals(method)) {
            String item = new String(body, StandardCharsets.UTF_8).trim();
            synchronized (this) {
                String list = Files.readString(file).trim();
                String head = list.substring(0, list.lastIndexOf(']')).trim();
                Files.writeString(file, head + (head.equals("[") ? "" : ",") + "\n  " + item + "\n]\n");
            }
            send(out, file, body, "application/json; charset=utf-8");
            return;
        }
        byte[] json = file == null ? null
                : Files.readString(file).replace("{server}", address()).getBytes(StandardCharsets.UTF_8);
        send(out, file, json, "application/json; charset=utf-8");
    }

    /** 200 with the body, or 404 when there is no file. */
    private static void send(OutputStream out, Path file, byte[] body, String type) throws IOException {
        if (file == null) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        out.write(String.format(Locale.ROOT, "HTTP/1.0 200 OK\r\nContent-Type: %s\r\nContent-Length: %d\r\n\r\n",
                type, body.length).getBytes(StandardCharsets.US_ASCII));
        out.write(body);
    }

    /** The endless stream, with no length; icy-metaint in lowercase, as ICY servers send it. */
    private void stream(OutputStream out, Path file, boolean icy) throws IOException {
        if (file == null) {
            send(out, null, null, null);
            return;
        }
        List<String> titles = Files.readAllLines(file).stream().filter(line -> !line.isBlank()).toList();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\n"
                + (icy ? "icy-metaint: " + META_INTERVAL + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.US_ASCII));
        new Stream(out, icy ? titles : List.of()).run();
    }

    /** Writes the WAV stream, with a metadata block after every META_INTERVAL audio bytes. */
    static final class Stream {
        private final OutputStream out;
        private final List<String> titles;
        /** A 400 Hz tone: 20 samples a period, so META_INTERVAL bytes hold whole periods. */
        private static final byte[] TONE = new byte[META_INTERVAL];

        static {
            ByteBuffer pcm = ByteBuffer.wrap(TONE).order(ByteOrder.LITTLE_ENDIAN);
            for (int sample = 0; pcm.hasRemaining(); sample++) {
                pcm.putShort((short) (6000 * Math.sin(2 * Math.PI * 400 * sample / SAMPLE_RATE)));
            }
        }

        private long written;
        private String sentTitle;

        Stream(OutputStream out, List<String> titles) {
            this.out = out;
            this.titles = titles;
        }

        void run() throws IOException {
            audio(header());
            while (true) {
                audio(TONE);
            }
        }

        /** The RIFF header of 16-bit mono PCM whose sizes say "very long". */
        private static byte[] header() {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(0x7FFFFFF0)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                    .putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(0x7FFFFFC0);
            return header.array();
        }

        private void audio(byte[] bytes) throws IOException {
            int offset = 0;
            while (offset < bytes.length) {
                int count = (int) Math.min(bytes.length - offset, META_INTERVAL - written % META_INTERVAL);
                out.write(bytes, offset, count);
                offset += count;
                written += count;
                if (!titles.isEmpty() && written % META_INTERVAL == 0) {
                    metadata();
                }
            }
            out.flush();
        }

        /** One length byte L, then 16 * L bytes of StreamTitle='...'; zero-padded (L = 0: no change). */
        private void metadata() throws IOException {
            String title = titles.get((int) (written / TITLE_BYTES % titles.size()));
            if (title.equals(sentTitle)) {
                out.write(0);
                return;
            }
            sentTitle = title;
            byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
            int blocks = (text.length + 15) / 16;
            byte[] block = new byte[1 + blocks * 16];
            block[0] = (byte) blocks;
            System.arraycopy(text, 0, block, 1, text.length);
            out.write(block);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java StationServer.java PORT DATA_FOLDER");
            System.exit(2);
        }
        StationServer station = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("serving " + Paths.get(args[1]).toAbsolutePath() + " at " + station.address());
    }
}
