/*
 * Base for the game's tests. It boots the MIDlet in headless MicroEmulator on a 128 by 128 device,
 * drives it by pressing emulated buttons, and polls the game's state. start must run first, since
 * every helper works on the game field it sets, and stop destroys that instance afterwards. The
 * route helpers build on each other: toMainMenu ends on the main menu, toGame expects that menu
 * with its cursor on entry 0, and dieToSubmitPrompt expects a running game. Waits poll every 25 ms
 * for up to 200 tries, about five seconds, then assert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the game in headless MicroEmulator from the main JAD, with extra JAD lines, and drives it
 * with the player's key codes.
 */
public abstract class PhoneTest
{
   /**
    * These are the emulated device's key codes, which button looks up among its buttons.
    */
   public static final int UP = -1, DOWN = -2, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
   /**
    * 42 and 35 are the character codes of '*' and '#'.
    */
   public static final int STAR = 42, HASH = 35;
   protected ZombieAttack_N40 game;

   protected void start(String... jadLines) throws Exception
   {
      File jad = File.createTempFile("game", ".jad");
      jad.deleteOnExit();
      try (FileWriter out = new FileWriter(jad))
      {
         // The path is relative, so tests must run from the project root. Extra lines follow the
         // file's content directly, so that content must end in a line break for the first of them
         // to stand on its own line.
         out.write(new String(Files.readAllBytes(Paths.get("src/main/jad/ZombieAttack_N40.jad")), "UTF-8"));
         for (String line : jadLines)
         {
            out.write(line + "\n");
         }
      }
      // Loading the MIDlet with the system class loader keeps it the same ZombieAttack_N40 class
      // the tests see; loaded by another loader, the cast below would fail.
      Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "128", "128", "unnamed.ZombieAttack_N40", "--propertiesjad", jad.getPath() });
      this.game = (ZombieAttack_N40) MIDletBridge.getCurrentMIDlet();
   }

   /**
    * Starts a new instance of the MIDlet on the same phone, which keeps its record stores.
    */
   protected void restart()
   {
      ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
      // The new instance replaces the old one, so game must be read again.
      this.game = (ZombieAttack_N40) MIDletBridge.getCurrentMIDlet();
   }

   @After
   public void stop()
   {
      // JUnit runs this after any @After of a subclass, so a test's own teardown still finds the
      // game alive.
      this.game.destroyApp(true);
   }

   /**
    * Presses and releases the phone's buttons as the window does, so soft keys reach commands on
    * screens that have them.
    */
   protected void press(int... keys) throws InterruptedException
   {
      for (int key : keys)
      {
         // The '\0' character carries no text, so only the key code counts.
         click(button(key), '\0');
      }
   }

   /**
    * Types text as the computer's keyboard does into the current text box.
    */
   protected void type(String text) throws InterruptedException
   {
      for (char c : text.toCharArray())
      {
         // Each character is sent with the button whose key code is '1', carrying the character
         // itself as the typed text.
         click(button('1'), c);
      }
   }

   private void click(J2SEButton button, char c) throws InterruptedException
   {
      J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
      // A key is held for a while, as a thumb does, so the game's loop sees it held.
      input.buttonPressed(button, c);
      Thread.sleep(100);
      input.buttonReleased(button, c);
      // The pause after release keeps consecutive presses apart, so each press costs about 200 ms.
      Thread.sleep(100);
   }

   private static J2SEButton button(int key)
   {
      for (Object button : DeviceFactory.getDevice().getButtons())
      {
         if (((J2SEButton) button).getKeyCode() == key)
         {
            return (J2SEButton) button;
         }
      }
      // Thrown when the device has no button with that code, for instance a character missing from
      // its keypad.
      throw new IllegalArgumentException("no button " + key);
   }

   protected void await(int state) throws InterruptedException
   {
      // screenState is static, so it is read on the class rather than through game.
      for (int i = 0; (i < 200) && (ZombieAttack_N40.screenState != state); i++)
      {
         Thread.sleep(25);
      }
      // Once the tries run out, the assertion reports the state actually reached.
      assertEquals(state, ZombieAttack_N40.screenState);
   }

   protected void awaitShown(Object screen) throws InterruptedException
   {
      for (int i = 0; (i < 200) && (this.game.display.getCurrent() != screen); i++)
      {
         Thread.sleep(25);
      }
      assertEquals(screen, this.game.display.getCurrent());
   }

   /**
    * From the start through the intro and the warning to the main menu.
    */
   protected void toMainMenu() throws InterruptedException
   {
      // States 1 and 1111 each wait for a SELECT before the menu, state 2, comes up.
      await(1);
      press(SELECT);
      await(1111);
      press(SELECT);
      await(2);
      Thread.sleep(200);
   }

   /**
    * From the main menu through the difficulty list, moved down that many times, the story and the
    * six pre-game pages into play.
    */
   protected void toGame(int difficultyDowns) throws InterruptedException
   {
      // The first SELECT takes entry 0, which opens the difficulty list, state 20.
      press(SELECT);
      await(20);
      for (int i = 0; i < difficultyDowns; i++)
      {
         press(DOWN);
      }
      press(SELECT);
      await(3);
      press(SELECT, SELECT, SELECT, SELECT, SELECT, SELECT, SELECT);
      awaitShown(this.game.gameScreen);
   }

   /**
    * Lets a zombie bite the player to death, then passes Game Over and the scorecard.
    */
   protected void dieToSubmitPrompt() throws InterruptedException
   {
      GameScreen play = this.game.gameScreen;
      // Health 1 and a zombie of type 0 in slot 0 standing on the player's position lead to death,
      // state 9; these fields are written while the game runs.
      play.health = 1;
      placeZombie(0, 0, play.playerX, play.playerY);
      await(9);
      press(SELECT);
      // Two SELECTs pass states 9 and 910, ending at the submit prompt, state 13.
      await(910);
      press(SELECT);
      await(13);
   }

   protected void placeZombie(int slot, int type, int x, int y)
   {
      // Only position and type are set; the slot must be within the zombie arrays.
      this.game.gameScreen.zombieX[slot] = x;
      this.game.gameScreen.zombieY[slot] = y;
      this.game.gameScreen.zombieType[slot] = type;
   }

   /**
    * Paints the menu as it stands and answers the colour at x, y.
    */
   protected int menuPixel(int x, int y)
   {
      // The menu canvas is painted into an off-screen image of the game's size, whatever screen is
      // currently shown.
      Image image = Image.createImage(this.game.width, this.game.height);
      this.game.menuScreen.paint(image.getGraphics());
      int[] rgb = new int[1];
      image.getRGB(rgb, 0, 1, x, y, 1, 1);
      // The mask drops the alpha byte, leaving 0xRRGGBB.
      return rgb[0] & 0xffffff;
   }
}
