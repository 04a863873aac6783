/*
 * Checks the start sequence and the main menu: the optional transition image, cursor movement and
 * wrapping, the instruction, about and top score pages, the sound toggle and exit. Tests read the
 * game's fields and the static screenState directly, and use menuPixel for what is drawn.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
  extends PhoneTest
{
   @Test
   public void startShowsLoadingIntroWarningThenMenu() throws Exception
   {
      start();
      // The state is still 0 right after start returns.
      assertEquals(0, ZombieAttack_N40.screenState);
      toMainMenu();
      assertEquals(0, this.game.settings.transitionCount);
   }

   @Test
   public void transitionSettingShowsTheTransitionImageFirst() throws Exception
   {
      start("Transition-Screens: 1");
      // With one transition screen set, the game passes through state 8888. The centre of the 128
      // by 128 screen then has the colour the test expects of the transition image.
      await(8888);
      assertEquals(0x0000a0, menuPixel(64, 64));
      await(1);
      assertEquals(1, this.game.settings.transitionCount);
   }

   @Test
   public void menuMovesAndWrapsThroughSevenEntries() throws Exception
   {
      start();
      toMainMenu();
      // Six DOWNs from entry 0 reach the last entry, 6; one more wraps to 0, and UP wraps back to
      // 6.
      press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
      assertEquals(6, this.game.menuScreen.mainMenuIndex);
      press(DOWN);
      assertEquals(0, this.game.menuScreen.mainMenuIndex);
      press(UP);
      assertEquals(6, this.game.menuScreen.mainMenuIndex);
      // The 2 key moves up like UP (6, 5, 4) and the 8 key moves down like DOWN (4, 5, 6, then
      // wrapping to 0).
      press('2', '2');
      assertEquals(4, this.game.menuScreen.mainMenuIndex);
      press('8', '8', '8');
      assertEquals(0, this.game.menuScreen.mainMenuIndex);
   }

   @Test
   public void instructionsPageThroughWeaponsAndPoints() throws Exception
   {
      start();
      toMainMenu();
      // Entry 1 opens the instructions, state 21.
      press(DOWN, SELECT);
      await(21);
      press(DOWN);
      assertEquals("pistol", 0xbebebe, menuPixel(12, 52));
      // Six DOWN presses in all leave the page at 5.
      press(DOWN, DOWN, DOWN, DOWN, DOWN);
      assertEquals(5, this.game.menuScreen.instructionPage);
      press(UP);
      assertEquals("zombie", 0x3caa3c, menuPixel(14, 72));
      press(SELECT);
      await(2);
   }

   @Test
   public void aboutHasTwoPages() throws Exception
   {
      start();
      toMainMenu();
      // Two UPs from entry 0 wrap to entry 5.
      press(UP, UP, SELECT);
      await(25);
      press(DOWN, DOWN);
      assertEquals(2, this.game.menuScreen.textPage);
      press(SELECT);
      await(2);
   }

   @Test
   public void topScoreListsAToEWithNothingStored() throws Exception
   {
      start();
      toMainMenu();
      press(DOWN, DOWN, DOWN, SELECT);
      await(23);
      // With no stored record the table holds six slots, named A to F, with all scores zero.
      assertArrayEquals(new String[] { "A", "B", "C", "D", "E", "F" }, this.game.menuScreen.playerNames);
      assertArrayEquals(new int[6], this.game.menuScreen.playerScores);
   }

   @Test
   public void soundEntryTogglesLabelAndSound() throws Exception
   {
      start();
      toMainMenu();
      press(DOWN, DOWN, SELECT);
      // The label offers the opposite of the current setting: while soundOn is 1 it reads Sound
      // Off.
      assertEquals("Sound Off", this.game.menuScreen.mainMenuItems[2]);
      assertEquals(1, this.game.soundOn);
      press(SELECT);
      assertEquals("Sound On", this.game.menuScreen.mainMenuItems[2]);
      assertEquals(0, this.game.soundOn);
   }

   @Test
   public void exitReleasesSettingsAndEndsTheMidlet() throws Exception
   {
      start();
      toMainMenu();
      // UP from entry 0 wraps to the last entry, 6; the sleep gives the exit time to finish before
      // the checks.
      press(UP, SELECT);
      Thread.sleep(300);
      assertNull(this.game.settings.transitionImage);
      assertTrue(MIDletBridge.getCurrentMIDlet() != this.game);
   }
}
