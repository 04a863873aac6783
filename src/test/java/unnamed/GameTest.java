/*
 * Drives the game through the emulated phone and directly through GameScreen, checking movement,
 * weapons, kills, presets and the paths between game and menu. Tones stands in for the sound
 * hardware, so the test can count tone requests. Direct tests call step themselves and set fields
 * such as level and kill counts to reach a case quickly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest
  extends PhoneTest
{
   static
   {
      // The counter answers for every tone, even on a machine with a sound card.
      System.setProperty("javax.sound.sampled.SourceDataLine", Tones.class.getName() + "#tones");
   }

   /**
    * The phone's only sound device: it counts the tones asked of it and plays none.
    */
   public static class Tones
     extends MixerProvider
   {
      /**
       * Counts getLine calls; it is static, so the count runs across everything in the same run.
       */
      static int requests;
      static final Mixer.Info INFO = new Mixer.Info("tones", "test", "counts tones", "1")
      {
      };

      public Mixer.Info[] getMixerInfo()
      {
         return new Mixer.Info[] { INFO };
      }

      public Mixer getMixer(Mixer.Info info)
      {
         // isLineSupported answering true and getMaxLines answering -1, unlimited in javax.sound,
         // make the mixer look usable. getLine counts the request and refuses it. Every other
         // method answers null.
         return (Mixer) Proxy.newProxyInstance(Mixer.class.getClassLoader(), new Class[] { Mixer.class }, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "isLineSupported":
               return true;
            case "getMaxLines":
               return -1;
            case "getLine":
               requests++;
               throw new LineUnavailableException();
            }
            return null;
         });
      }
   }

   @Test
   public void newGameStartsAtChosenDifficultyWithScoreZero() throws Exception
   {
      start();
      toMainMenu();
      toGame(1);
      GameScreen play = this.game.gameScreen;
      assertEquals(2, play.difficultyLevel);
      assertEquals(0, play.score);
      assertEquals(0, play.level);
      int tick = play.tick;
      // Several 50 ms loop passes fit in 300 ms.
      Thread.sleep(300);
      assertTrue("the loop steps the game", play.tick > tick);
   }

   @Test
   public void playMovesFiresAndKillsScore() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      GameScreen play = this.game.gameScreen;
      int x = play.playerX;
      press(RIGHT);
      assertTrue(play.playerX > x);
      placeZombie(0, 0, play.playerX + 30, play.playerY);
      press(SELECT);
      Thread.sleep(500);
      assertEquals(1, play.zombieKills);
      // One zombie is worth 10; after the mutant the score is 10 + 25 = 35.
      assertEquals(play.zombiePoints, play.score);
      placeZombie(0, 1, play.playerX + 30, play.playerY);
      press(SELECT);
      Thread.sleep(500);
      assertEquals(1, play.mutantKills);
      assertEquals(play.zombiePoints + play.mutantPoints, play.score);
   }

   @Test
   public void pauseContinueAndMainMenuContinueResumeTheSameGame() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      GameScreen play = this.game.gameScreen;
      play.score = 77;
      press(SOFT_LEFT);
      await(100);
      press(SELECT);
      awaitShown(play);
      assertEquals(77, play.score);
      press(SOFT_RIGHT);
      await(100);
      press(DOWN, DOWN, SELECT);
      await(2);
      assertEquals("Continue", this.game.menuScreen.mainMenuItems[0]);
      press(SELECT);
      awaitShown(play);
      assertEquals(77, play.score);
   }

   @Test
   public void pauseNewGameStartsAgainAndExitEnds() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      this.game.gameScreen.score = 77;
      press(SOFT_LEFT);
      await(100);
      press(DOWN, SELECT);
      await(20);
      press(SELECT);
      await(3);
      assertEquals(0, this.game.gameScreen.score);
      press(SELECT, SELECT, SELECT, SELECT, SELECT, SELECT, SELECT);
      awaitShown(this.game.gameScreen);
      press(SOFT_LEFT);
      await(100);
      press(UP, SELECT);
      Thread.sleep(300);
      assertTrue(MIDletBridge.getCurrentMIDlet() != this.game);
   }

   @Test
   public void deathLeadsToGameOverScorecardAndSubmitPrompt() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      dieToSubmitPrompt();
      assertEquals("Play Again", this.game.menuScreen.mainMenuItems[0]);
   }

   @Test
   public void clearingTheGrenadeLevelEscapesToTheEndScreen() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      GameScreen play = this.game.gameScreen;
      // With 49 kills at level 4, the grenade's kill makes 50 and level 5, and the next step hands
      // back to the menu.
      play.zombieKills = 5 * GameScreen.KILLS_PER_LEVEL - 1;
      play.level = GameScreen.LAST_LEVEL;
      placeZombie(0, 0, play.playerX, play.playerY - 20);
      press(SELECT);
      await(10);
      press(SELECT);
      assertEquals(10, ZombieAttack_N40.screenState);
   }

   @Test
   public void firingPlaysAToneOnlyWhileSoundIsOn() throws Exception
   {
      start();
      toMainMenu();
      toGame(0);
      press(SELECT);
      assertEquals(0, Tones.requests);
      press(SOFT_LEFT);
      await(100);
      press(DOWN, DOWN, SELECT);
      await(2);
      press(DOWN, DOWN, SELECT, UP, UP, SELECT);
      awaitShown(this.game.gameScreen);
      press(SELECT);
      Thread.sleep(300);
      assertTrue(Tones.requests > 0);
   }

   private void steps(int count)
   {
      for (int i = 0; i < count; i++)
      {
         this.game.gameScreen.step();
      }
   }

   private int shotsWhileSelectHeld(int level, int steps)
   {
      GameScreen play = this.game.gameScreen;
      // bloodBath clears earlier shots. The count is the player shots still in flight, so every
      // shot must stay on the field for the steps taken.
      play.bloodBath();
      play.level = level;
      play.keyPressed(SELECT);
      steps(steps);
      play.keyReleased(SELECT);
      int shots = 0;
      for (int kind : play.projectileKind)
      {
         shots += kind == 1 ? 1 : 0;
      }
      return shots;
   }

   @Test
   public void eachLevelFiresItsWeapon() throws Exception
   {
      start();
      // The press fires once on every level. Holding select adds steps 4 and 8 on level 1 (3 in
      // all) and steps 2, 4, 6 and 8 on level 2 (5). On level 3 the single press sends three
      // shotgun pellets.
      assertEquals("pistol", 1, shotsWhileSelectHeld(0, 8));
      assertEquals("rapid-fire pistol", 3, shotsWhileSelectHeld(1, 8));
      assertEquals("AK 47", 5, shotsWhileSelectHeld(2, 8));
      assertEquals("shotgun", 3, shotsWhileSelectHeld(3, 1));
   }

   @Test
   public void killsRaiseTheLevelAndTheGrenadeKillsAround() throws Exception
   {
      start();
      GameScreen play = this.game.gameScreen;
      play.bloodBath();
      // 39 kills: the upward shot at 4 px a step reaches the zombie 20 px above within 3 steps,
      // and the fortieth kill makes level 4.
      play.zombieKills = GameScreen.LAST_LEVEL * GameScreen.KILLS_PER_LEVEL - 1;
      placeZombie(0, 0, play.playerX, play.playerY - 20);
      play.keyPressed(SELECT);
      steps(5);
      assertEquals(GameScreen.LAST_LEVEL, play.level);
      placeZombie(0, 0, play.playerX, play.playerY - 20);
      // The mutant is 12 px to the side, out of the direct hit box but within the grenade's 24 px,
      // so both die.
      placeZombie(1, 1, play.playerX + 12, play.playerY - 20);
      play.keyPressed(SELECT);
      steps(5);
      assertEquals(GameScreen.LAST_LEVEL * GameScreen.KILLS_PER_LEVEL + 1, play.zombieKills);
      assertEquals(1, play.mutantKills);
   }

   @Test
   public void mutantFireAndZombieContactHurt() throws Exception
   {
      start();
      GameScreen play = this.game.gameScreen;
      play.bloodBath();
      // The mutant throws at step 30, having walked 7 px closer. The fire then covers the
      // remaining 33 px at 2 px a step and lands about step 44: one hit of 10 and no bite.
      placeZombie(0, 1, play.playerX, play.playerY - 40);
      steps(45);
      assertEquals("one fire hit", 90, play.health);
      play.bloodBath();
      placeZombie(0, 0, play.playerX, play.playerY);
      steps(5);
      // A zombie on the player does not move and bites 1 on each of 5 steps.
      assertEquals("five bites", 95, play.health);
   }

   @Test
   public void harderPresetsBiteHarderAndCloseFaster() throws Exception
   {
      start();
      GameScreen play = this.game.gameScreen;
      Runnable[] presets = { play::bloodBath, play::carnage, play::suicidal };
      int lost = 0;
      int closed = 0;
      for (Runnable preset : presets)
      {
         preset.run();
         placeZombie(0, 0, play.playerX, play.playerY);
         placeZombie(1, 0, play.playerX, play.playerY - 40);
         // Over 12 steps the three presets lose 12, 24 and 36 health to the zombie on the player,
         // and the zombie above closes 3, 4 and 6 px.
         steps(12);
         assertTrue(100 - play.health > lost);
         assertTrue(play.zombieY[1] - (play.playerY - 40) > closed);
         lost = 100 - play.health;
         closed = play.zombieY[1] - (play.playerY - 40);
      }
   }
}
