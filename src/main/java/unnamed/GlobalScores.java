/*
 * Shows the global scorecard as lines of plain text. Setting mode to 1 before showing makes
 * showNotify start a thread, whose run fetches the list with request and repaints. request is
 * static, so SubmitForm sends scores through it too.
 */
package unnamed;

import navigation.Navigator;

import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

/**
 * Lists the global scorecard. With mode 1 it fetches the list from the server named by the JAD's
 * Score-Server when shown; any key leads back to the main menu.
 */
public final class GlobalScores
  extends FullCanvas
  implements Runnable
{
   public ZombieAttack_N40 game;
   public int mode;
   public String text = "";

   public GlobalScores(ZombieAttack_N40 midlet)
   {
      this.game = midlet;
   }

   /**
    * Sends body with POST, or GETs when it is null, and answers the server's text. The caller runs
    * it on its own thread.
    */
   public static String request(ZombieAttack_N40 game, String path, String body) throws Exception
   {
      // The URL is the Score-Server value with path appended, such as "/list".
      HttpConnection connection = (HttpConnection) Connector.open(game.getAppProperty("Score-Server") + path);
      try
      {
         if (body != null)
         {
            connection.setRequestMethod(HttpConnection.POST);
            OutputStream out = connection.openOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
         }
         // Any answer but 200 throws, and each caller then shows its own failure text.
         if (connection.getResponseCode() != HttpConnection.HTTP_OK)
         {
            throw new Exception("HTTP " + connection.getResponseCode());
         }
         InputStream in = connection.openInputStream();
         StringBuffer answer = new StringBuffer();
         byte[] buffer = new byte[256];
         // read returns -1 at the end of the stream, which ends the loop; each chunk of up to 256
         // bytes is decoded as UTF-8.
         for (int n = in.read(buffer); n > 0; n = in.read(buffer))
         {
            answer.append(new String(buffer, 0, n, "UTF-8"));
         }
         in.close();
         return answer.toString();
      }
      finally
      {
         // Closes the connection even when a step above throws.
         connection.close();
      }
   }

   protected void showNotify()
   {
      if (this.mode == 1)
      {
         // Clearing mode means a later show without setting it again keeps the old text and
         // fetches nothing.
         this.mode = 0;
         this.text = "Retrieving...";
         new Thread(this).start();
      }
   }

   public void run()
   {
      try
      {
         this.text = request(this.game, "/list", null);
      }
      catch (Exception e)
      {
         this.text = "The server could not be reached.";
      }
      // Paints once text is set, whether or not the fetch succeeded.
      repaint();
   }

   public void keyPressed(int key)
   {
      ZombieAttack_N40.screenState = 2;
      Navigator.show(this.game.display, this.game.menuScreen);
   }

   public void paint(Graphics g)
   {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, getWidth(), getHeight());
      TextUtil.drawText(g, "Global Scorecard", this.game.width >> 1, 2, 20, 0, TextUtil.boldFont);
      int y = 16;
      for (int start = 0; start < this.text.length(); y += 11)
      {
         int end = this.text.indexOf('\n', start);
         end = end < 0 ? this.text.length() : end;
         TextUtil.drawText(g, this.text.substring(start, end), 2, y, 0);
         start = end + 1;
      }
   }
}
