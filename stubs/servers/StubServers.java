// Stands in for the three gone servers the app calls: the geolocation service (Localization.URL),
// the album feed and its images (PicasaAlbumRequest), the playlist feed and its thumbnails
// (YoutubePlaylistRequest). Each reply is built from the files under the data dir:
//   geo.csv                           CIDR,country per line; the caller's address picks the country
//   albums/<user>/<album>/items.txt   file, title, description, published, updated (tab-separated),
//                                     the PNG files beside it
//   playlists/<playlist id>.txt       video id, title, updated (tab-separated), one video a line
// Run: java StubServers.java <data dir> <keystore.p12>; it ends when its standard input ends.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers
{
    // The date form PicasaAlbum and YoutubePlaylist parse.
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final int[] THUMB_SIZES = {72, 144, 288};
    static final Pattern ALBUM = Pattern.compile("https://picasaweb\\.google\\.com/data/feed/api/user/(\\d+)/albumid/(\\d+)/?");
    static final Pattern IMAGE = Pattern.compile("https://picasaweb\\.google\\.com/images/(\\d+)/(\\d+)/([\\w-]+\\.png)");
    static final Pattern PLAYLIST = Pattern.compile("http://gdata\\.youtube\\.com/feeds/api/playlists/([\\w-]+)");
    static final Pattern THUMB = Pattern.compile("http://gdata\\.youtube\\.com/thumbs/([\\w-]+)\\.png");
    static Path data;

    public static void main( String[] args ) throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        data = Paths.get(args[0]);
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1]))
        {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https})
        {
            server.createContext("/", StubServers::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("StubServers: listening on 127.0.0.1:80 and :443, data " + data.toAbsolutePath());
        while (System.in.read() >= 0)
            ;
        System.exit(0);
    }

    // Routes on scheme, host and path, as the three servers each had their own.
    static void handle( HttpExchange ex ) throws IOException
    {
        try
        {
            String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String url = (ex instanceof HttpsExchange ? "https://" : "http://") + host + ex.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            if (ex.getRequestURI().getRawQuery() != null)
                for (String pair : ex.getRequestURI().getRawQuery().split("&"))
                    query.put(URLDecoder.decode(pair.replaceFirst("=.*", ""), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), StandardCharsets.UTF_8));
            int max = Integer.parseInt(query.getOrDefault("imgmax", query.getOrDefault("size", "0")));
            Matcher m;
            Path file;
            if (url.equals("https://geo.example/game/os_GetGeoLocation"))
                geolocation(ex);
            else if ((m = ALBUM.matcher(url)).matches())
                album(ex, m.group(1), m.group(2), max);
            else if ((m = IMAGE.matcher(url)).matches()
                    && Files.exists(file = data.resolve("albums/" + m.group(1) + "/" + m.group(2) + "/" + m.group(3))))
                image(ex, ImageIO.read(file.toFile()), max);
            else if ((m = PLAYLIST.matcher(url)).matches())
                playlist(ex, m.group(1));
            else if ((m = THUMB.matcher(url)).matches() && video(m.group(1)) != null)
                thumbnail(ex, m.group(1));
            else
                reply(ex, 404, "text/plain", "Not found: " + url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
        finally
        {
            ex.close();
        }
    }

    // The country of the first range in geo.csv that holds the caller's address; none is an error.
    static void geolocation( HttpExchange ex ) throws IOException
    {
        byte[] caller = ex.getRemoteAddress().getAddress().getAddress();
        for (String line : lines(data.resolve("geo.csv")))
        {
            String[] range = line.split("[/,]");
            byte[] net = InetAddress.getByName(range[0]).getAddress();
            int bits = Integer.parseInt(range[1]), i = 0;
            while (net.length == caller.length && i < bits && ((net[i / 8] ^ caller[i / 8]) & (0x80 >> i % 8)) == 0)
                i++;
            if (i == bits)
            {
                reply(ex, 200, "application/json", "{\"d\":{\"os_GetGeoLocation\":{\"s_countryCode\":" + str(range[2]) + "}}}");
                return;
            }
        }
        reply(ex, 404, "application/json", "{\"error\":" + str("no country for " + ex.getRemoteAddress().getAddress().getHostAddress()) + "}");
    }

    // data.items[] of the album, images scaled within imgmax, three thumbnails each.
    static void album( HttpExchange ex, String user, String album, int max ) throws IOException
    {
        Path dir = data.resolve("albums").resolve(user).resolve(album);
        if (!Files.isDirectory(dir))
        {
            reply(ex, 404, "application/json", "{\"error\":\"no such album\"}");
            return;
        }
        String base = "https://picasaweb.google.com/images/" + user + "/" + album + "/";
        List<String> items = new ArrayList<>();
        for (String line : lines(dir.resolve("items.txt")))
        {
            String[] f = line.split("\t");
            BufferedImage image = ImageIO.read(dir.resolve(f[0]).toFile());
            int[] size = fit(image, max);
            List<String> thumbs = new ArrayList<>();
            for (int t : THUMB_SIZES)
                thumbs.add(str(base + f[0] + "?size=" + t));
            items.add(String.format("{\"id\":%s,\"title\":%s,\"description\":%s,\"published\":%s,\"updated\":%s,"
                            + "\"media\":{\"image\":{\"url\":%s,\"width\":%d,\"height\":%d},\"thumbnails\":[%s]}}",
                    str(f[0].replace(".png", "")), str(f[1]), str(f[2]), date(f[3]), date(f[4]),
                    str(base + f[0] + (max > 0 ? "?size=" + max : "")), size[0], size[1], String.join(",", thumbs)));
        }
        reply(ex, 200, "application/json", String.format("{\"data\":{\"id\":%s,\"totalItems\":\"%d\",\"items\":[%s]}}",
                str(album), items.size(), String.join(",", items)));
    }

    // data.items[] of the playlist, one per line of its file, in file order.
    static void playlist( HttpExchange ex, String id ) throws IOException
    {
        Path file = data.resolve("playlists").resolve(id + ".txt");
        if (!Files.exists(file))
        {
            reply(ex, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Playlist not found\"}}");
            return;
        }
        List<String> items = new ArrayList<>();
        for (String line : lines(file))
        {
            String[] f = line.split("\t");
            items.add(String.format("{\"id\":%s,\"position\":%d,\"video\":{\"id\":%s,\"title\":%s,\"updated\":%s,"
                            + "\"thumbnail\":{\"hqDefault\":%s},\"player\":{\"default\":%s}}}",
                    str(id + "." + f[0]), items.size() + 1, str(f[0]), str(f[1]), date(f[2]),
                    str("http://gdata.youtube.com/thumbs/" + f[0] + ".png"), str("http://www.youtube.com/watch?v=" + f[0])));
        }
        reply(ex, 200, "application/json", String.format("{\"data\":{\"id\":%s,\"totalItems\":%d,\"startIndex\":1,"
                + "\"itemsPerPage\":%d,\"items\":[%s]}}", str(id), items.size(), items.size(), String.join(",", items)));
    }

    // The line of the video in any playlist file, or null.
    static String video( String id ) throws IOException
    {
        try (var files = Files.list(data.resolve("playlists")))
        {
            for (Path file : (Iterable<Path>) files::iterator)
                for (String line : lines(file))
                    if (line.startsWith(id + "\t"))
                        return line;
        }
        return null;
    }

    // A 480x360 (hqDefault) picture in a colour taken from the video's id.
    static void thumbnail( HttpExchange ex, String id ) throws IOException
    {
        BufferedImage image = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The real hqDefault thumbnails show frames or uploaded pictures of the video, but this
        // stub paints a flat colour from the id's hash with a white play triangle, so videos
        // differ only in colour, and ids whose hashes agree in the masked bits look the same.
        g.setColor(new Color(id.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, 480, 360);
        g.setColor(Color.WHITE);
        g.fillPolygon(new int[] {200, 200, 290}, new int[] {130, 230, 180}, 3);
        g.dispose();
        image(ex, image, 0);
    }

    // The picture as PNG, scaled within max (0: as it is).
    static void image( HttpExchange ex, BufferedImage image, int max ) throws IOException
    {
        int[] size = fit(image, max);
        BufferedImage out = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, size[0], size[1], null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        reply(ex, 200, "image/png", bytes.toByteArray());
    }

    // Width and height, shrunk so that the longer side is at most max; never enlarged.
    static int[] fit( BufferedImage image, int max )
    {
        int w = image.getWidth(), h = image.getHeight(), longer = Math.max(w, h);
        if (max <= 0 || longer <= max)
            return new int[] {w, h};
        return new int[] {Math.max(1, Math.round((float) w * max / longer)), Math.max(1, Math.round((float) h * max / longer))};
    }

    static List<String> lines( Path file ) throws IOException
    {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file))
            if (!line.isBlank() && !line.startsWith("#"))
                lines.add(line.trim());
        return lines;
    }

    static String date( String instant )
    {
        return str(DATE.format(Instant.parse(instant)));
    }

    static String str( String s )
    {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    static void reply( HttpExchange ex, int status, String type, String body ) throws IOException
    {
        reply(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply( HttpExchange ex, int status, String type, byte[] body ) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
