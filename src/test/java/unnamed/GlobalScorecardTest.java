/*
 * Drives the global scorecard against a real HTTP score server on a free local port, or against a
 * port nothing listens on, and checks what the submit form and the global scores screen show. Each
 * test passes the server address to the game as an extra JAD line through start. Where a test
 * needs scores already on the server, it seeds them with GlobalScores.request. Screen text is
 * polled until it holds the expected part, then asserted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

import server.ScoreServer;

public class GlobalScorecardTest
  extends PhoneTest
{
   private HttpServer server;

   private String startServer() throws Exception
   {
      // Port 0 lets the system pick a free port, which is read back from the bound address for the
      // JAD line.
      this.server = ScoreServer.start(0);
      return "Score-Server: http://localhost:" + this.server.getAddress().getPort();
   }

   /**
    * A port on this machine that nothing listens on.
    */
   private static String deadServer() throws Exception
   {
      // The socket binds a free port only to learn its number and is closed on leaving the block,
      // so connections to that port are refused.
      try (ServerSocket socket = new ServerSocket(0))
      {
         return "Score-Server: http://localhost:" + socket.getLocalPort();
      }
   }

   @After
   public void stopServer()
   {
      // JUnit runs this before PhoneTest.stop, so the server goes down before the game is
      // destroyed; tests that never started one leave the field null.
      if (this.server != null)
      {
         this.server.stop(0);
      }
   }

   private String awaitText(Object screen, String part) throws InterruptedException
   {
      String text = "";
      for (int i = 0; (i < 200) && (text.indexOf(part) < 0); i++)
      {
         Thread.sleep(25);
         // Only the global scores screen is read from its text field; any other argument reads the
         // last item of the submit form, which must be a StringItem.
         text = screen == this.game.globalScores ? this.game.globalScores.text : ((StringItem) this.game.submitForm.get(this.game.submitForm.size() - 1)).getText();
      }
      assertTrue(text, text.indexOf(part) >= 0);
      return text;
   }

   private void submitThroughYes(String name, int score) throws Exception
   {
      // Expects the main menu with its cursor on entry 0; the score is set before dying so that it
      // is the one submitted.
      toGame(0);
      this.game.gameScreen.score = score;
      dieToSubmitPrompt();
      press(STAR);
      awaitShown(this.game.nameScreen);
      type(name);
      press(SOFT_RIGHT);
      await(99999);
      // SELECT without moving confirms the country the list starts on.
      press(SELECT);
      awaitShown(this.game.submitForm);
   }

   @Test
   public void submitShowsTheRankTheServerGives() throws Exception
   {
      start(startServer());
      toMainMenu();
      GlobalScores.request(this.game, "/submit", "Bob\n90\nPeru");
      submitThroughYes("Ann", 40);
      // The server holds Bob at 90, which is not below 40, so Ann is inserted after him and
      // answered as rank 2.
      awaitText(this.game.submitForm, "Your rank: 2");
   }

   @Test
   public void retrieveListsTheServersScoresBestFirst() throws Exception
   {
      start(startServer());
      GlobalScores.request(this.game, "/submit", "Bob\n20\nPeru");
      GlobalScores.request(this.game, "/submit", "Ann\n90\nChile");
      toMainMenu();
      // Three UPs from entry 0 wrap to entry 4 of the seven-entry menu; STAR then asks for the
      // list.
      press(UP, UP, UP, SELECT);
      await(24);
      press(STAR);
      await(12);
      awaitShown(this.game.globalScores);
      // Ann went in second but with the higher score, so she is listed first, each line giving
      // rank, name, country and score.
      awaitText(this.game.globalScores, "1. Ann Chile 90\n2. Bob Peru 20\n");
      press(SELECT);
      await(2);
   }

   @Test
   public void serverDownIsSaidAndLeadsBackToTheMenu() throws Exception
   {
      start(deadServer());
      toMainMenu();
      press(UP, UP, UP, SELECT);
      await(24);
      press(STAR);
      awaitText(this.game.globalScores, "could not be reached");
      press(SELECT);
      await(2);
      // The menu kept entry 4, so three DOWNs wrap it back to 0 (5, 6, 0), as submitThroughYes
      // expects.
      press(DOWN, DOWN, DOWN);
      submitThroughYes("Ann", 40);
      awaitText(this.game.submitForm, "could not be reached");
      // SOFT_LEFT leaves the failed submit form for the main menu.
      press(SOFT_LEFT);
      await(2);
      awaitShown(this.game.menuScreen);
   }
}
