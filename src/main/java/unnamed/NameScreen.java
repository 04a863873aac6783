/*
 * Asks for the player's name in a text box. When OK is pressed it keeps the name, sets screenState
 * and shows menuScreen. submit, called once selectedCountry is set, merges the latest score into
 * the top five held by menuScreen and writes all of it as record 1 of the record store.
 */
package unnamed;

import navigation.Navigator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Asks for the player's name after a game, then hands over to the country pick on menuScreen.
 * submit ranks the latest score and stores the top five.
 */
public final class NameScreen
  extends TextBox
  implements CommandListener
{
   /**
    * The delimiters that loadScores looks for, in the order of the record.
    */
   private static final String MARKS = "@/*~^()!#%&$";
   public ZombieAttack_N40 game;
   public String playerName;
   public String selectedCountry;

   public NameScreen(ZombieAttack_N40 midlet)
   {
      // Names are at most 10 characters.
      super("Your name", "", 10, TextField.ANY);
      this.game = midlet;
      addCommand(new Command("OK", Command.OK, 1));
      setCommandListener(this);
   }

   public void commandAction(Command c, Displayable d)
   {
      this.playerName = getString();
      ZombieAttack_N40.screenState = 99999;
      Navigator.show(this.game.display, this.game.menuScreen);
   }

   /**
    * Ranks slot 5 into the top five, a tie above the older equal score, and stores the record in
    * the form loadScores parses, ending in the sound setting.
    */
   public void submit()
   {
      String[] names = this.game.menuScreen.playerNames;
      int[] scores = this.game.menuScreen.playerScores;
      this.game.country = this.selectedCountry;
      // Example: scores 90, 70, 50, 30, 10 and a new 70 stop at i = 1, giving 90, 70 (new), 70,
      // 50, 30. The old fifth is dropped. A score below all five changes nothing.
      for (int i = 0; i < 5; i++)
      {
         if (scores[5] >= scores[i])
         {
            for (int j = 4; j > i; j--)
            {
               names[j] = names[j - 1];
               scores[j] = scores[j - 1];
            }
            names[i] = names[5];
            scores[i] = scores[5];
            break;
         }
      }
      StringBuffer record = new StringBuffer();
      // Six slots are written, slot 5 included. Slot i is followed by marks 2i and 2i+1.
      for (int i = 0; i < 6; i++)
      {
         record.append(names[i]).append(MARKS.charAt(2 * i)).append(scores[i]).append(MARKS.charAt(2 * i + 1));
      }
      record.append(this.selectedCountry).append(this.game.soundOn);
      try
      {
         byte[] data = record.toString().getBytes("UTF-8");
         RecordStore store = RecordStore.openRecordStore(ZombieAttack_N40.RECORD_STORE, true);
         // A new record store gives its first record id 1, so setRecord(1) replaces the record
         // added on the first save.
         if (store.getNumRecords() == 0)
         {
            store.addRecord(data, 0, data.length);
         }
         else
         {
            store.setRecord(1, data, 0, data.length);
         }
         store.closeRecordStore();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
}
