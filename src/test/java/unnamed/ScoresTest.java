/*
 * Checks the local top score table: the no and yes answers after death, the record store that
 * keeps the table across a restart, and how submit ranks and writes entries and loadScores reads
 * them back. The record is read straight from the game's record store. Two tests call
 * nameScreen.submit and loadScores directly, without playing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ScoresTest
  extends PhoneTest
{
   private String storedRecord() throws Exception
   {
      RecordStore store = RecordStore.openRecordStore(ZombieAttack_N40.RECORD_STORE, true);
      // Record ids start at 1, so this is the first record written; an empty store gives null.
      String record = store.getNumRecords() == 0 ? null : new String(store.getRecord(1), "UTF-8");
      store.closeRecordStore();
      return record;
   }

   private void enterName(String name) throws Exception
   {
      awaitShown(this.game.nameScreen);
      type(name);
      press(SOFT_RIGHT);
      // SOFT_RIGHT confirms the name, and the game moves to the country choice, state 99999.
      await(99999);
   }

   @Test
   public void noWithATieEntersNameAndCountryIntoTopScore() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      dieToSubmitPrompt();
      // The score is left as it is and the default table is all zeros, so the tie still leads HASH
      // (no) to name entry, and Zed ends up first.
      press(HASH);
      enterName("Zed");
      press(RIGHT, DOWN, SELECT);
      await(2);
      press(DOWN, DOWN, DOWN, SELECT);
      await(23);
      assertEquals("Zed", this.game.menuScreen.playerNames[0]);
      assertEquals("Bangladesh", this.game.country);
   }

   @Test
   public void noBelowAllFiveGoesStraightToTheMenu() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      // The sixth slot does not count: the top five run down to 10, above the game's score, so
      // HASH goes straight to the menu and nothing is stored.
      this.game.menuScreen.playerScores = new int[] { 50, 40, 30, 20, 10, 0 };
      dieToSubmitPrompt();
      press(HASH);
      await(2);
      assertEquals(this.game.menuScreen, this.game.display.getCurrent());
      assertEquals(null, storedRecord());
   }

   @Test
   public void yesEntersNameAndCountryThenTheSubmitForm() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      dieToSubmitPrompt();
      // STAR answers yes; after the name and the country, state 11 leads to the submit form.
      press(STAR);
      enterName("Ann");
      press(SELECT);
      await(11);
      awaitShown(this.game.submitForm);
   }

   @Test
   public void topFiveSurviveARestart() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      this.game.gameScreen.score = 40;
      dieToSubmitPrompt();
      press(HASH);
      enterName("Ann");
      press(SELECT);
      await(2);
      // UP, SELECT exits from entry 6. restart then starts a new game on the same record store,
      // which must hold Ann's 40 and Algeria, the country confirmed without moving.
      press(UP, SELECT);
      Thread.sleep(300);
      restart();
      assertEquals("Ann", this.game.menuScreen.playerNames[0]);
      assertEquals(40, this.game.menuScreen.playerScores[0]);
      assertEquals("Algeria", this.game.country);
   }

   @Test
   public void submitRanksTiesAboveAndDropsTheLowest() throws Exception
   {
      start();
      MenuCanvas menu = this.game.menuScreen;
      menu.playerNames = new String[] { "A", "B", "C", "D", "E", "New" };
      menu.playerScores = new int[] { 50, 40, 40, 10, 5, 40 };
      this.game.nameScreen.selectedCountry = "Spain";
      // New at 40 goes in above the equal B and C, pushing B, C and D down and dropping E at 5,
      // while slot 5 keeps the submitted entry.
      this.game.nameScreen.submit();
      assertArrayEquals(new String[] { "A", "New", "B", "C", "D", "New" }, menu.playerNames);
      assertArrayEquals(new int[] { 50, 40, 40, 40, 10, 40 }, menu.playerScores);
      // The record holds all six name and score pairs, each field followed by its own separator
      // character, then the country and a 0.
      assertEquals("A@50/New*40~B^40(C)40!D#10%New&40$Spain0", storedRecord());
   }

   @Test
   public void loadScoresKeepsWhatItReadFromADamagedRecord() throws Exception
   {
      start();
      MenuCanvas menu = this.game.menuScreen;
      // Y's score does not parse, so reading stops there: X and Y are kept, Y's score stays 0, and
      // the later slots keep their defaults, C to F.
      menu.loadScores("X@5/Y*oops~Z^1(W)1!V#1%U&1$Peru1");
      assertArrayEquals(new String[] { "X", "Y", "C", "D", "E", "F" }, menu.playerNames);
      assertArrayEquals(new int[] { 5, 0, 0, 0, 0, 0 }, menu.playerScores);
   }
}
