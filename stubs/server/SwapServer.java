package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import brarovel.ai.aiart.retrofit.TokenUtils;

// Stand-in for the face-swap service: model groups, placeholder templates, face upload, swap (the face box pasted
// onto the template), 2x enhance, images under /example_img_bucket/. API calls need libtk's token of their params.
public final class SwapServer {
   public final String base;
   public final Map<String, byte[]> images = new ConcurrentHashMap<>();
   public volatile int uploads;
   // The next asks for an image answer 404 this many times.
   public final AtomicInteger holdBack = new AtomicInteger();
   private final HttpServer http;

   public SwapServer(int port) throws IOException {
      InetAddress host = InetAddress.getLoopbackAddress();
      http = HttpServer.create(new InetSocketAddress(host, port), 0);
      base = "http://" + host.getHostAddress() + ":" + http.getAddress().getPort() + "/";
      http.createContext("/", this::handle);
      http.start();
   }

   public void stop() {
      http.stop(0);
   }

   private void handle(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath(), name = last(path);
      if (path.startsWith("/example_img_bucket/")) {
         byte[] image = images.get(name);
         send(exchange, image == null || holdBack.getAndDecrement() > 0 ? 404 : 200, image);
         return;
      } else if (path.startsWith("/templates/")) {
         send(exchange, 200, png(template(name)));
         return;
      }
      String query = exchange.getRequestURI().getRawQuery();
      int at = query == null ? -1 : query.lastIndexOf("token=");
      String params = at <= 0 ? "" : query.substring(0, at - 1);
      if (at < 0 || !query.substring(at + 6).equals(TokenUtils.INSTANCE.paramsToken(params))) {
         send(exchange, 403, null);
         return;
      }
      Map<String, String> q = new HashMap<>();
      for (String pair : params.split("&")) {
         q.put(pair.replaceAll("=.*", ""), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), "UTF-8"));
      }
      String json;
      if (name.equals("groups")) {
         json = "[" + group("Portrait", "p") + "," + group("Fantasy", "f") + "]";
      } else if (name.equals("upload")) {
         uploads++;
         json = "\"" + base + "example_img_bucket/" + store("face", ImageIO.read(exchange.getRequestBody())) + "\"";
      } else if (name.equals("swap")) {
         BufferedImage face = ImageIO.read(new ByteArrayInputStream(images.get(last(q.get("face")))));
         BufferedImage result = template(last(q.get("template")));
         String[] box = q.get("box").split(",");
         int left = Integer.parseInt(box[0]), top = Integer.parseInt(box[1]);
         BufferedImage part = face.getSubimage(left, top, Integer.parseInt(box[2]) - left, Integer.parseInt(box[3]) - top);
         result.createGraphics().drawImage(part, left, top, null);
         json = "{\"urls\":[\"" + store("swap", result) + "\"]}";
      } else if (name.equals("enhance")) {
         BufferedImage image = ImageIO.read(exchange.getRequestBody());
         BufferedImage large = new BufferedImage(image.getWidth() * 2, image.getHeight() * 2, BufferedImage.TYPE_INT_ARGB);
         large.createGraphics().drawImage(image, 0, 0, large.getWidth(), large.getHeight(), null);
         json = "{\"urls\":[\"" + store("enhanced", large) + "\"]}";
      } else {
         send(exchange, 404, null);
         return;
      }
      send(exchange, 200, ("{\"data\":" + json + "}").getBytes());
   }

   private String group(String name, String prefix) {
      StringBuilder models = new StringBuilder();
      for (int i = 1; i <= 3; i++) {
         models.append(i > 1 ? "," : "").append("{\"modelId\":\"").append(prefix).append(i)
                 .append("\",\"templateUrl\":\"").append(base).append("templates/").append(prefix).append(i).append(".png\"}");
      }
      return "{\"name\":\"" + name + "\",\"models\":[" + models + "]}";
   }

   private static String last(String url) {
      return url.substring(url.lastIndexOf('/') + 1);
   }

   private String store(String kind, BufferedImage image) throws IOException {
      String name = kind + images.size() + ".png";
      images.put(name, png(image));
      return name;
   }

   // A plain placeholder template: one colour from the model id.
   private static BufferedImage template(String modelId) {
      BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
      Graphics g = image.createGraphics();
      g.setColor(new Color(Color.HSBtoRGB((modelId.hashCode() & 255) / 255f, 0.6f, 0.9f)));
      g.fillRect(0, 0, 256, 256);
      return image;
   }

   private static byte[] png(BufferedImage image) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(image, "png", out);
      return out.toByteArray();
   }

   private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
      exchange.sendResponseHeaders(code, code != 200 ? -1 : body.length);
      if (code == 200) {
         exchange.getResponseBody().write(body);
      }
      exchange.close();
   }
}
