/*
 * Runs one round of the zombie game on a full-screen canvas. The MIDlet's loop calls step
 * repeatedly. Each step moves the player from the held-key bit mask, spawns and walks zombies,
 * moves shots and fire through moveProjectiles, and ends the round through handBack. Key events
 * change keys and facing. step, paint and the key handlers hold the same lock, so none of them
 * sees a half-done update. Zombies and projectiles live in fixed slot arrays, where a type or kind
 * of -1 or 0 marks a free slot. kill keeps score and level derived from the two kill counts.
 */
package unnamed;

import navigation.Navigator;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * The play screen. Zombies close in from the edges of the field and bite, mutants among them throw
 * fire, and the player walks and shoots. Every ten kills raise the level and bring the next weapon
 * of the Instructions; clearing the Grenade level is the escape. The start's loop calls step.
 */
public final class GameScreen
  extends FullCanvas
{
   /**
    * The level is the total of zombie and mutant kills divided by this, so 23 kills make level 2.
    */
   public static final int KILLS_PER_LEVEL = 10;
   /**
    * Levels 0 to 4 index weapons. Fifty kills give level 5, which step treats as the escape.
    */
   public static final int LAST_LEVEL = 4;
   /**
    * When every slot is taken, spawn and addProjectile drop the new zombie or shot without notice.
    */
   public static final int MAX_ZOMBIES = 12;
   public static final int MAX_PROJECTILES = 16;
   /**
    * Bits of keys, one per held direction or fire, so opposite and diagonal keys can be held at
    * once.
    */
   private static final int UP = 1;
   private static final int DOWN = 2;
   private static final int LEFT = 4;
   private static final int RIGHT = 8;
   private static final int FIRE = 16;
   public ZombieAttack_N40 game;
   public Image playerImage;
   public Image pistolImage;
   public Image ak47Image;
   public Image shotgunImage;
   public Image grenadeImage;
   /**
    * Index 0 is the plain zombie. A mutant is the zombie with mutantImage and mutantArmImage over
    * it, and fireImage is the fire it throws.
    */
   public Image[] pointImages = new Image[1];
   public Image mutantImage;
   public Image mutantArmImage;
   public Image fireImage;
   /**
    * The zombies and mutants killed, worth zombiePoints and mutantPoints each.
    */
   public int zombieKills;
   public int mutantKills;
   public int zombiePoints = 10;
   public int mutantPoints = 25;
   public int score;
   public int level;
   public int difficultyLevel;
   public int health;
   /**
    * The pace of a game: a zombie walks 1 px every moveEvery steps, one comes every spawnEvery
    * steps, and each step a zombie touches the player takes bite health.
    */
   public int moveEvery;
   public int spawnEvery;
   public int bite;
   public int playerX;
   public int playerY;
   /**
    * Direction of the player's shots, always one of the four unit vectors. The last direction key
    * pressed sets it, and it starts upward.
    */
   public int facingX;
   public int facingY;
   public int keys;
   /**
    * Steps since startGame; every timer in step is a remainder of it.
    */
   public int tick;
   /**
    * Zombies spawned this game, counted so that every fourth one is a mutant.
    */
   public int spawnCount;
   /**
    * zombieType is -1 for a free slot, 0 for a zombie and 1 for a mutant.
    */
   public int[] zombieX = new int[MAX_ZOMBIES];
   public int[] zombieY = new int[MAX_ZOMBIES];
   public int[] zombieType = new int[MAX_ZOMBIES];
   /**
    * projectileKind is 0 for a free slot, 1 for the player's shot and 2 for a mutant's fire.
    */
   public int[] projectileX = new int[MAX_PROJECTILES];
   public int[] projectileY = new int[MAX_PROJECTILES];
   public int[] projectileDX = new int[MAX_PROJECTILES];
   public int[] projectileDY = new int[MAX_PROJECTILES];
   public int[] projectileKind = new int[MAX_PROJECTILES];
   /**
    * The weapon of each level, for the corner of the screen.
    */
   private Image[] weapons;
   private Random random = new Random();

   public GameScreen(ZombieAttack_N40 midlet)
   {
      // The Instructions draw the weapon and zombie images before any game, so they load here and
      // stay.
      try
      {
         this.game = midlet;
         this.playerImage = Image.createImage("/player.png");
         this.pistolImage = Image.createImage("/pistol.png");
         this.ak47Image = Image.createImage("/ak47.png");
         this.shotgunImage = Image.createImage("/shotgun.png");
         this.grenadeImage = Image.createImage("/grenade.png");
         this.pointImages[0] = Image.createImage("/zombie.png");
         this.mutantImage = Image.createImage("/mutant.png");
         this.mutantArmImage = Image.createImage("/mutantarm.png");
         this.fireImage = Image.createImage("/fire.png");
      }
      catch (Exception e)
      {
         // A failed image leaves it and every image after it null, and construction goes on.
         e.printStackTrace();
      }
      // Levels 0 and 1 both show the pistol.
      this.weapons = new Image[] { this.pistolImage, this.pistolImage, this.ak47Image, this.shotgunImage, this.grenadeImage };
      // The zombie slots start free, not as zombies at 0, 0.
      bloodBath();
   }

   /**
    * The mildest preset: a zombie moves every 4 steps, one spawns every 50 steps at level 0, and
    * it bites 1 a step. carnage and suicidal shorten both waits and bite harder.
    */
   public void bloodBath()
   {
      startGame(4, 50, 1);
   }

   public void carnage()
   {
      startGame(3, 35, 2);
   }

   public void suicidal()
   {
      startGame(2, 20, 3);
   }

   /**
    * Resets the whole round, so zombies and shots left from an earlier round vanish. It reads
    * game.width and game.height, which must be set before the first call.
    */
   private void startGame(int moveEvery, int spawnEvery, int bite)
   {
      this.moveEvery = moveEvery;
      this.spawnEvery = spawnEvery;
      this.bite = bite;
      this.zombieKills = 0;
      this.mutantKills = 0;
      this.score = 0;
      this.level = 0;
      this.health = 100;
      this.tick = 0;
      this.spawnCount = 0;
      this.keys = 0;
      // Centres the player; a 128 px wide field gives x 64.
      this.playerX = this.game.width >> 1;
      this.playerY = this.game.height >> 1;
      this.facingX = 0;
      this.facingY = -1;
      for (int i = 0; i < MAX_ZOMBIES; i++)
      {
         this.zombieType[i] = -1;
      }
      for (int i = 0; i < MAX_PROJECTILES; i++)
      {
         this.projectileKind[i] = 0;
      }
   }

   /**
    * The menu takes the keys from here, so a key held now is never released: forget it. The rest
    * of the game stays, since it may be resumed.
    */
   public void clear()
   {
      this.keys = 0;
   }

   /**
    * After the main menu the game resumes as it was, with no key held.
    */
   public void reset()
   {
      clear();
   }

   public synchronized void step()
   {
      this.tick += 1;
      // Each held direction adds 2 px, so left and right held together cancel out.
      int dx = ((this.keys & RIGHT) != 0 ? 2 : 0) - ((this.keys & LEFT) != 0 ? 2 : 0);
      int dy = ((this.keys & DOWN) != 0 ? 2 : 0) - ((this.keys & UP) != 0 ? 2 : 0);
      // Keeps the player centre 4 px inside the left, right and bottom edges and 12 px below the
      // top. On a 128 px wide field x stays in 4 to 124.
      this.playerX = Math.max(4, Math.min(this.game.width - 4, this.playerX + dx));
      this.playerY = Math.max(12, Math.min(this.game.height - 4, this.playerY + dy));
      // The rapid-fire pistol and the AK 47 fire for as long as select is held.
      if (((this.keys & FIRE) != 0) && ((this.level == 1) || (this.level == 2)) && (this.tick % (this.level == 1 ? 4 : 2) == 0))
      {
         fire();
      }
      // The more are killed, the more come: each level shortens the wait and allows two more.
      if ((this.tick % Math.max(5, this.spawnEvery - this.level * 5) == 0) && (countZombies() < 3 + this.level * 2))
      {
         // Spawn wait example: bloodBath's 50 at level 3 gives 35 steps, and suicidal's 20 at
         // level 3 falls to the floor of 5. The cap is 3 zombies at level 0 and 11 at level 4.
         spawn();
      }
      for (int i = 0; i < MAX_ZOMBIES; i++)
      {
         if (this.zombieType[i] < 0)
         {
            continue;
         }
         if (this.tick % this.moveEvery == 0)
         {
            // A move shifts a zombie one pixel on each axis, so it closes diagonally until it
            // lines up with the player.
            this.zombieX[i] += sign(this.playerX - this.zombieX[i]);
            this.zombieY[i] += sign(this.playerY - this.zombieY[i]);
         }
         if ((Math.abs(this.zombieX[i] - this.playerX) < 10) && (Math.abs(this.zombieY[i] - this.playerY) < 12))
         {
            // Every touching zombie bites on every step, so two zombies in contact take twice bite
            // each step.
            this.health -= this.bite;
         }
         // All mutants throw on the same step, once every 30 steps, at 2 px per axis toward where
         // the player stands then.
         if ((this.zombieType[i] == 1) && (this.tick % 30 == 0))
         {
            addProjectile(2, this.zombieX[i], this.zombieY[i], 2 * sign(this.playerX - this.zombieX[i]), 2 * sign(this.playerY - this.zombieY[i]));
         }
      }
      moveProjectiles();
      // Death is checked before the escape, so a step that brings both the fiftieth kill and zero
      // health counts as a death.
      if (this.health <= 0)
      {
         handBack(17);
      }
      else if (this.level > LAST_LEVEL)
      {
         handBack(18);
      }
      repaint();
   }

   private void moveProjectiles()
   {
      for (int p = 0; p < MAX_PROJECTILES; p++)
      {
         if (this.projectileKind[p] == 0)
         {
            continue;
         }
         // The compound assignments store the moved position and also keep it in x and y for the
         // checks below.
         int x = this.projectileX[p] += this.projectileDX[p];
         int y = this.projectileY[p] += this.projectileDY[p];
         // Leaving the field frees the slot; a position exactly on width or height still counts as
         // inside.
         if ((x < 0) || (y < 0) || (x > this.game.width) || (y > this.game.height))
         {
            this.projectileKind[p] = 0;
         }
         else if (this.projectileKind[p] == 2)
         {
            if ((Math.abs(x - this.playerX) < 6) && (Math.abs(y - this.playerY) < 6))
            {
               // Fire is used up when it hits the player and costs 10 health in every preset.
               this.health -= 10;
               this.projectileKind[p] = 0;
            }
         }
         else
         {
            for (int i = 0; i < MAX_ZOMBIES; i++)
            {
               // Only the first live zombie in slot order inside the 7 by 9 px box is hit, and the
               // break keeps one shot from hitting twice.
               if ((this.zombieType[i] >= 0) && (Math.abs(x - this.zombieX[i]) < 7) && (Math.abs(y - this.zombieY[i]) < 9))
               {
                  this.projectileKind[p] = 0;
                  // A grenade kills every zombie within 24 px of the one it hits.
                  for (int j = 0; j < MAX_ZOMBIES; j++)
                  {
                     // The grenade's 24 px reach is measured from the shot's position. j == i
                     // makes sure the zombie that was hit dies on every level.
                     if ((j == i) || ((this.level == LAST_LEVEL) && (this.zombieType[j] >= 0) && (Math.abs(this.zombieX[j] - x) < 24) && (Math.abs(this.zombieY[j] - y) < 24)))
                     {
                        kill(j);
                     }
                  }
                  break;
               }
            }
         }
      }
   }

   /**
    * Frees the slot and works out score and level afresh from the counts, so a score written
    * directly is replaced at the next kill. Example: 3 zombies and 2 mutants give 3*10 + 2*25 = 80
    * at level 0.
    */
   private void kill(int i)
   {
      if (this.zombieType[i] == 1)
      {
         this.mutantKills += 1;
      }
      else
      {
         this.zombieKills += 1;
      }
      this.zombieType[i] = -1;
      this.score = this.zombieKills * this.zombiePoints + this.mutantKills * this.mutantPoints;
      this.level = (this.zombieKills + this.mutantKills) / KILLS_PER_LEVEL;
   }

   private int countZombies()
   {
      int n = 0;
      for (int i = 0; i < MAX_ZOMBIES; i++)
      {
         if (this.zombieType[i] >= 0)
         {
            n++;
         }
      }
      return n;
   }

   /**
    * Fills the first free slot. With all twelve slots taken it does nothing, and spawnCount does
    * not advance.
    */
   private void spawn()
   {
      for (int i = 0; i < MAX_ZOMBIES; i++)
      {
         if (this.zombieType[i] < 0)
         {
            // Zombies come from a random edge, and every fourth one is a mutant.
            int along = this.random.nextInt(Math.max(this.game.width, this.game.height));
            switch (this.random.nextInt(4))
            {
            case 0:
               this.zombieX[i] = along;
               this.zombieY[i] = 0;
               break;
            case 1:
               this.zombieX[i] = along;
               this.zombieY[i] = this.game.height;
               break;
            case 2:
               this.zombieX[i] = 0;
               this.zombieY[i] = along;
               break;
            default:
               this.zombieX[i] = this.game.width;
               this.zombieY[i] = along;
            }
            this.spawnCount += 1;
            // Counts 4, 8, 12 and so on become mutants.
            this.zombieType[i] = this.spawnCount % 4 == 0 ? 1 : 0;
            return;
         }
      }
   }

   private void fire()
   {
      // The shotgun spreads three shots, and every other weapon fires one.
      int spread = this.level == 3 ? 1 : 0;
      for (int s = -spread; s <= spread; s++)
      {
         addProjectile(1, this.playerX, this.playerY, this.facingX * 4 + this.facingY * s, this.facingY * 4 + this.facingX * s);
      }
      if (this.game.soundOn == 1)
      {
         try
         {
            // Per the MMAPI this is a 60 ms tone at volume 80.
            Manager.playTone(84, 60, 80);
         }
         catch (Exception e)
         {
            // A phone without audio plays the game silently.
         }
      }
   }

   /**
    * Takes the first free slot. If all sixteen are in flight the projectile is dropped.
    */
   private void addProjectile(int kind, int x, int y, int dx, int dy)
   {
      for (int p = 0; p < MAX_PROJECTILES; p++)
      {
         if (this.projectileKind[p] == 0)
         {
            this.projectileX[p] = x;
            this.projectileY[p] = y;
            this.projectileDX[p] = dx;
            this.projectileDY[p] = dy;
            this.projectileKind[p] = kind;
            return;
         }
      }
   }

   private static int sign(int value)
   {
      return value > 0 ? 1 : value < 0 ? -1 : 0;
   }

   /**
    * MenuCanvas paints the screen that the state names, and pendingAction 0 stops the loop from
    * stepping the game meanwhile.
    */
   private void handBack(int state)
   {
      this.game.menuScreen.pendingAction = 0;
      ZombieAttack_N40.screenState = state;
      Navigator.show(this.game.display, this.game.menuScreen);
   }

   /**
    * Maps the negative key codes listed and the number keys 2, 8, 4, 6 and 5 to one bit each. Any
    * other key gives 0, which changes neither keys nor facing.
    */
   private static int keyBit(int key)
   {
      switch (key)
      {
      case -1:
      case KEY_NUM2:
         return UP;
      case -2:
      case KEY_NUM8:
         return DOWN;
      case -3:
      case KEY_NUM4:
         return LEFT;
      case -4:
      case KEY_NUM6:
         return RIGHT;
      case -5:
      case KEY_NUM5:
         return FIRE;
      }
      return 0;
   }

   /**
    * The press itself fires once at every level. Holding select adds more shots only on levels 1
    * and 2. A direction sets facing to that key alone, so with two directions held the player
    * faces the one pressed last.
    */
   public synchronized void keyPressed(int key)
   {
      // Either soft key pauses.
      if ((key == -6) || (key == -7))
      {
         handBack(15);
         return;
      }
      int bit = keyBit(key);
      this.keys |= bit;
      if (bit == FIRE)
      {
         fire();
      }
      else if (bit != 0)
      {
         this.facingX = bit == LEFT ? -1 : bit == RIGHT ? 1 : 0;
         this.facingY = bit == UP ? -1 : bit == DOWN ? 1 : 0;
      }
   }

   public synchronized void keyReleased(int key)
   {
      // Clears only that key's bit; releasing a direction leaves facing as it was.
      this.keys &= ~keyBit(key);
   }

   /**
    * Draws the background, then zombies, shots, the player and the status row, so the player
    * appears over zombies.
    */
   public synchronized void paint(Graphics g)
   {
      g.setColor(48, 40, 32);
      g.fillRect(0, 0, getWidth(), getHeight());
      for (int i = 0; i < MAX_ZOMBIES; i++)
      {
         if (this.zombieType[i] >= 0)
         {
            g.drawImage(this.pointImages[0], this.zombieX[i], this.zombieY[i], Graphics.HCENTER | Graphics.VCENTER);
            if (this.zombieType[i] == 1)
            {
               // A mutant is the zombie image with the mutant image 8 px above its centre and the
               // arm 6 px to its left.
               g.drawImage(this.mutantImage, this.zombieX[i], this.zombieY[i] - 8, Graphics.HCENTER | Graphics.TOP);
               g.drawImage(this.mutantArmImage, this.zombieX[i] - 6, this.zombieY[i], Graphics.LEFT | Graphics.VCENTER);
            }
         }
      }
      for (int p = 0; p < MAX_PROJECTILES; p++)
      {
         if (this.projectileKind[p] == 1)
         {
            g.setColor(255, 255, 0);
            g.fillRect(this.projectileX[p] - 1, this.projectileY[p] - 1, 3, 3);
         }
         else if (this.projectileKind[p] == 2)
         {
            g.drawImage(this.fireImage, this.projectileX[p], this.projectileY[p], Graphics.HCENTER | Graphics.VCENTER);
         }
      }
      g.drawImage(this.playerImage, this.playerX, this.playerY, Graphics.HCENTER | Graphics.VCENTER);
      // min keeps the index inside weapons once level has reached 5, before the menu takes over.
      g.drawImage(this.weapons[Math.min(this.level, LAST_LEVEL)], 1, 1, Graphics.LEFT | Graphics.TOP);
      // drawText sets the colour to white, so the health bar has to set its own colour after it.
      TextUtil.drawText(g, "" + this.score, this.game.width >> 1, 0, 20);
      g.setColor(200, 0, 0);
      // The bar is 30 px at 100 health, so 50 health gives 15 px. max(0) keeps negative health
      // from giving a negative width.
      g.fillRect(this.game.width - 34, 3, Math.max(0, this.health) * 30 / 100, 5);
   }
}
