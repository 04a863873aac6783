/*
 * Stand-in for the game's global scorecard server, which is not to be had: a small HTTP server
 * that keeps what is submitted in memory. POST /submit takes "name\nscore\ncountry" and answers the
 * rank; GET /list answers one line a score, best first: rank, name, country and score.
 * Start it before the game with: java -cp target/classes server.ScoreServer 8765
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer
  implements HttpHandler
{
   /**
    * Name, score and country, best first; an equal score ranks below the older one.
    */
   private final List<String[]> scores = new ArrayList<String[]>();

   public static HttpServer start(int port) throws IOException
   {
      HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
      http.createContext("/", new ScoreServer());
      http.start();
      return http;
   }

   public static void main(String[] args) throws IOException
   {
      start(Integer.parseInt(args[0]));
   }

   public synchronized void handle(HttpExchange exchange) throws IOException
   {
      StringBuilder answer = new StringBuilder();
      if (exchange.getRequestURI().getPath().equals("/submit"))
      {
         String[] entry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", 3);
         int score = Integer.parseInt(entry[1].trim());
         int rank = 0;
         while ((rank < this.scores.size()) && (Integer.parseInt(this.scores.get(rank)[1]) >= score))
         {
            rank++;
         }
         this.scores.add(rank, entry);
         answer.append(rank + 1);
      }
      else
      {
         for (int i = 0; i < this.scores.size(); i++)
         {
            String[] entry = this.scores.get(i);
            answer.append(i + 1).append(". ").append(entry[0]).append(' ').append(entry[2]).append(' ').append(entry[1]).append('\n');
         }
      }
      byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
   }
}
