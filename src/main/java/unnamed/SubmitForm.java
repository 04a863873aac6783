/*
 * Sends a score with name and country on a worker thread and shows the answer in the form. Back
 * sets the menu state and returns to menuScreen.
 */
package unnamed;

import navigation.Navigator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Sends a score, name and country to the global scorecard server and shows the rank it answers.
 * Back leads to the main menu.
 */
public final class SubmitForm
  extends Form
  implements CommandListener, Runnable
{
   public ZombieAttack_N40 game;
   private String body;

   public SubmitForm(ZombieAttack_N40 midlet)
   {
      super("Global Scorecard");
      this.game = midlet;
      addCommand(new Command("Back", Command.BACK, 1));
      setCommandListener(this);
   }

   public void setResult(int score, String name)
   {
      // The body is three lines: name, score and country.
      this.body = name + "\n" + score + "\n" + this.game.country;
      deleteAll();
      // Item 0 shows name and score and item 1 the status, which run replaces.
      append(name + " " + score + "\n");
      append("Sending...");
      // Each call starts a new thread.
      new Thread(this).start();
   }

   public void run()
   {
      String answer;
      try
      {
         answer = "Your rank: " + GlobalScores.request(this.game, "/submit", this.body).trim();
      }
      catch (Exception e)
      {
         answer = "The server could not be reached.";
      }
      // Removes "Sending..." so the answer takes its place. This relies on setResult having
      // appended exactly two items.
      delete(1);
      append(answer);
   }

   public void commandAction(Command c, Displayable d)
   {
      ZombieAttack_N40.screenState = 2;
      Navigator.show(this.game.display, this.game.menuScreen);
   }
}
