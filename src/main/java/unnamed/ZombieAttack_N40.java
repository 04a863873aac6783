/*
 * Wires the screens together: each reaches the others through the public fields here, and through
 * the static screenState, which they set before showing menuScreen. startApp builds everything in
 * a required order, loads the saved scores and starts a single loop thread. destroyApp stops that
 * thread.
 */
package unnamed;

import navigation.Navigator;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet the phone starts. It makes every screen once, shows the menu and runs the loop that
 * steps the game while it plays and repaints the menu otherwise.
 */
public final class ZombieAttack_N40
  extends MIDlet
  implements Runnable
{
   public static final String RECORD_STORE = "ZombieAttackScores";
   /**
    * Static, so any screen can set the next menu state before showing menuScreen.
    */
   public static int screenState;
   public Display display;
   public Font font;
   public int width;
   public int height;
   /**
    * 0 is off and 1 is on, set by the menu's Sound entry.
    */
   public int soundOn;
   public String country;
   public Settings settings;
   public MenuCanvas menuScreen;
   public GameScreen gameScreen;
   public NameScreen nameScreen;
   public SubmitForm submitForm;
   public GlobalScores globalScores;
   private Thread loop;

   protected void startApp()
   {
      // startApp runs again after a pause, and everything is made only once.
      if (this.menuScreen != null)
      {
         return;
      }
      Navigator.midlet = this;
      screenState = 0;
      this.display = Display.getDisplay(this);
      this.font = Font.getDefaultFont();
      this.settings = new Settings(this);
      this.menuScreen = new MenuCanvas(this);
      // The size is taken from the menu canvas before GameScreen exists, because GameScreen's
      // constructor centres the player with it.
      this.width = this.menuScreen.getWidth();
      this.height = this.menuScreen.getHeight();
      this.gameScreen = new GameScreen(this);
      this.nameScreen = new NameScreen(this);
      this.submitForm = new SubmitForm(this);
      this.globalScores = new GlobalScores(this);
      try
      {
         RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
         if (store.getNumRecords() > 0)
         {
            // Record 1 holds what NameScreen.submit writes.
            this.menuScreen.loadScores(new String(store.getRecord(1), "UTF-8"));
         }
         store.closeRecordStore();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      Navigator.show(this.display, this.menuScreen);
      this.loop = new Thread(this);
      this.loop.start();
   }

   protected void pauseApp()
   {
   }

   public void destroyApp(boolean unconditional)
   {
      // The run loop sees a different thread and ends at its next check, within about one sleep.
      this.loop = null;
   }

   public void run()
   {
      // MenuCanvas sets pendingAction to 2 on each switch to the game, and the menu's states set it
      // back to 0.
      while (this.loop == Thread.currentThread())
      {
         // Steps only while the game is current and pendingAction is 2, so a game screen left by
         // handBack is not stepped again.
         if ((this.menuScreen.pendingAction == 2) && (this.display.getCurrent() == this.gameScreen))
         {
            this.gameScreen.step();
         }
         else
         {
            this.menuScreen.refresh();
         }
         try
         {
            // At most 20 passes a second, so bloodBath's zombies, moving every 4 steps, cover at
            // most 5 px a second on each axis.
            Thread.sleep(50);
         }
         catch (InterruptedException e)
         {
            return;
         }
      }
   }
}
