/*
 * Stand-in for the station's server, which can't be had here: a small HTTP server on 127.0.0.1
 * that serves, from a data folder read on every request,
 *   /api/NAME         the JSON file NAME.json (the program's channels, concerts and live; the
 *                     earlier version's streams, moods, news, social and podcasts); a PUT adds
 *                     its JSON body to the file's list (a shared mood),
 *   /images/FILE      the images that the JSON names,
 *   /stream/NAME      an endless WAV stream (16-bit PCM tone) for streams/NAME.txt, with ICY
 *                     metadata when the request asks for it: its lines ("Author - Title") take
 *                     turns as the stream title.
 * "{server}" in a JSON file stands for this server's own address.
 *
 *   java stubs/server/station/StationServer.java PORT DATA_FOLDER
 */
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Executors;

public final class StationServer {

    static final int SAMPLE_RATE = 8000;
    /** Audio bytes between two ICY metadata blocks. */
    static final int META_INTERVAL = 4000;
    /** Audio bytes (one second) for which each title of a stream stays. */
    static final int TITLE_BYTES = SAMPLE_RATE * 2;

    private final HttpServer server;
    private final Path data;

    private StationServer(HttpServer server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Starts serving DATA on 127.0.0.1 at PORT (0: any free port). */
    public static StationServer start(int port, Path data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StationServer station = new StationServer(http, data);
        http.createContext("/api/", station::api);
        http.createContext("/images/", station::image);
        http.createContext("/stream/", station::stream);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return station;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Path file = file(exchange, "/api/", "", ".json");
        if (file == null) {
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            String item = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            synchronized (this) {
                String list = Files.readString(file).trim();
                String head = list.substring(0, list.lastIndexOf(']')).trim();
                Files.writeString(file, head + (head.equals("[") ? "" : ",") + "\n  " + item + "\n]\n");
            }
            send(exchange, "application/json; charset=utf-8", item.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = Files.readString(file).replace("{server}", address());
        send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = file(exchange, "/images/", "images", "");
        if (file != null) {
            send(exchange, file.toString().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
        }
    }

    /** The file in FOLDER of the data that the request's path names, or null once a 404 is sent. */
    private Path file(HttpExchange exchange, String prefix, String folder, String suffix) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(prefix.length());
        Path file = data.resolve(folder).resolve(name + suffix).normalize();
        if (name.isEmpty() || name.contains("..") || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return null;
        }
        return file;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void stream(HttpExchange exchange) throws IOException {
        Path file = file(exchange, "/stream/", "streams", ".txt");
        if (file == null) {
            return;
        }
        List<String> titles = Files.readAllLines(file).stream().filter(line -> !line.isBlank()).toList();
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INTERVAL));
        }
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            new Stream(out, icy ? titles : List.of()).run();
        } catch (IOException closedByThePlayer) {
            // The player stopped or moved on.
        } finally {
            exchange.close();
        }
    }

    /** Writes the WAV stream, with a metadata block after every META_INTERVAL audio bytes. */
    static final class Stream {
        private final OutputStream out;
        private final List<String> titles;
        private long written;
        private long sample;
        private String sentTitle;

        Stream(OutputStream out, List<String> titles) {
            this.out = out;
            this.titles = titles;
        }

        void run() throws IOException {
            audio(header());
            byte[] chunk = new byte[META_INTERVAL];
            while (true) {
                ByteBuffer pcm = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                while (pcm.hasRemaining()) {
                    pcm.putShort((short) (6000 * Math.sin(2 * Math.PI * 440 * sample++ / SAMPLE_RATE)));
                }
                audio(chunk);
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
