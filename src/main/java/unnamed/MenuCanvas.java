/*
 * Runs the game's menu and information screens, and their keypad input, on a single full-screen
 * canvas. Everything keys off the static integer ZombieAttack_N40.screenState. paint draws the
 * screen for the current state, and some states do loading or hand-off work in paint and then move
 * the state on, so those steps happen one repaint at a time. keyPressed moves selection indices
 * and text pages, and selectItem turns the selection in the current state into the next state,
 * often followed by Navigator.show to put another displayable up. drawPagedText shares textPage
 * and pageCount with the key handlers, and loadScores fills the score table from one delimited
 * record string.
 */
package unnamed;

import navigation.Navigator;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the view state (selection indices, pages, images) and the six-slot score table. It reaches
 * the rest of the game only through the game field, so that field must be set before paint or
 * keyPressed runs.
 */
public final class MenuCanvas
  extends FullCanvas
{
  /**
   * Midlet that supplies width, height, font, display, settings, the other screens and the
   * country. It is assigned first in the constructor, so it is set even when an image fails to
   * load.
   */
  public ZombieAttack_N40 game;
  /**
   * Last character of the record given to loadScores, parsed as a single digit.
   */
  public int recordSuffix;
  /**
   * Recomputed on every drawPagedText call, so it only describes the text drawn most recently.
   */
  public int pageCount;
  /**
   * Holds loading.png from the constructor and is replaced by pg.png in state 21111. States 0 and
   * 1111 both draw it.
   */
  public Image loadingImage;
  /**
   * Holds intro.png from the constructor and gs.png after state 18. States 1 and 10 draw it.
   */
  public Image introImage;
  /**
   * Stays null until loadButtonImages runs. Every main, difficulty and pause menu row draws it
   * behind its label.
   */
  public Image buttonImage;
  /**
   * The one image that releaseImages leaves in place. Screens drawn after the release, such as the
   * story text and the scorecard, still draw it.
   */
  public Image navImage;
  public Image titleImage;
  /**
   * One-based page for drawPagedText. Keys move it without bounds, and several paths reset it to
   * 0, which the next drawPagedText call raises to 1. It is clamped only when drawn.
   */
  public int textPage;
  /**
   * Selects which of the six instruction panels (0 to 5) states 21 and 211 draw.
   */
  public int instructionPage;
  /**
   * Byte counter stepped by 5 per paint in states 0, 8888 and 88888. It reaches 100 after 20
   * paints and is reset to 0, so it stays below the byte limit of 127.
   */
  public byte progress;
  /**
   * When true, the selection and select keys are ignored. The page turns on the up and down keys,
   * and the star and pound handlers, still run.
   */
  public boolean inputLocked;
  /**
   * Set true by Yes and false by No on the submit prompt. selectItem reads it after the country
   * pick to choose between the submit form and the main menu.
   */
  public boolean submitGlobally;
  /**
   * Set when the pause menu is built in state 15, and cleared by New Game or Play Again. While it
   * is true, state 20 skips the difficulty list and shows the game screen.
   */
  public boolean hasContinue;
  /**
   * Six slots. Indices 0 to 4 are the stored top five shown by state 23, and index 5 holds the
   * current player's name.
   */
  public String[] playerNames = { "A", "B", "C", "D", "E", "F" };
  /**
   * Parallel to playerNames. Slot 5 receives the score of the game just finished.
   */
  public int[] playerScores = { 0, 0, 0, 0, 0, 0 };
  /**
   * Order matters here. selectItem sends index i to state 20 + i: Start Game opens 20,
   * Instructions 21, Top Score 23, Global Scorecard 24, the about text 25 and Exit 26, while index
   * 2 is toggled in place. Entry 0 is later rewritten to Continue or Play Again.
   */
  public String[] mainMenuItems = { "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Examplesoft", "Exit" };
  /**
   * Indices 0, 1 and 2 become difficultyLevel 1, 2 and 3 in selectItem.
   */
  public String[] difficultyItems = { "Blood Bath", "Carnage", "Suicidal" };
  /**
   * Indices 0 to 3 are handled by the pause-menu branch of selectItem.
   */
  public String[] pauseMenuItems = { "Continue", "New Game", "Main Menu", "Exit" };
  /**
   * Lines for the current text screen. They are rebuilt on each paint of that screen before
   * drawPagedText reads them.
   */
  public String textLines[];
  public int mainMenuIndex;
  public int pauseMenuIndex;
  /**
   * Set to 2 just before the game screen is shown, and to 0 when the menu screen is shown again
   * after loading.
   */
  public int pendingAction;
  public int difficultyIndex;
  /**
   * 26 letters, matching the 26 groups in countries one to one. countryIndex indexes both arrays.
   */
  public String[] alphabet = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
  /**
   * One group per letter, in alphabet order. Each group ends in "other", so every group has at
   * least one entry and countryItemIndex 0 is always valid; two groups hold only "other".
   */
  public String[][] countries = {
    new String[] {
      "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other" }, new String[] { "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other" }, new String[] { "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other" }, new String[] { "Denmark", "other" }, new String[] { "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" }, new String[] { "Finland", "France", "other" }, new String[] { "Germany", "Ghana", "Greece", "other" }, new String[] { "Hong Kong", "Hungary", "other" }, new String[] { "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other" }, new String[] { "Jamaica", "Japan", "Jordan", "other" }, new String[] { "Kazakhstan", "Kenya", "Kuwait", "other" }, new String[] { "Latvia", "Lebanon", "Libya", "Lithuania", "other" }, new String[] { "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other" }, new String[] { "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other" }, new String[] { "Oman", "other" }, new String[] { "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other" }, new String[] { "Qatar", "other" }, new String[] { "Romania", "Russia", "other" }, new String[] { "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other" }, new String[] { "Taiwan", "Tanzania", "Thailand", "Turkey", "other" }, new String[] { "Uganda", "Ukraine", "UAE", "United Kingdom", "United States", "Uruguay", "other" }, new String[] { "Venezuela", "Vietnam", "other" }, new String[] { "other" }, new String[] { "other" }, new String[] { "Yemen", "other" }, new String[] { "Zambia", "Zimbabwe", "other" }
   };
   /**
    * Letter group from 0 to 25. keyPressed wraps it at both ends.
    */
   public int countryIndex;
   /**
    * Entry within the current group. It is reset to 0 whenever the letter changes, so it stays
    * inside a shorter group.
    */
   public int countryItemIndex;

   /**
    * Loads the four start-up images in one try block. The first failure prints its trace and
    * leaves that image, and every image listed after it, null.
    */
   public MenuCanvas(ZombieAttack_N40 midlet)
   {
      try
      {
         this.game = midlet;
         this.introImage = Image.createImage("/intro.png");
         this.loadingImage = Image.createImage("/loading.png");
         this.navImage = Image.createImage("/p.png");
         this.titleImage = Image.createImage("/mtitle.png");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Drops four image references and requests a collection to free memory before the next set is
    * loaded; navImage is kept. Callers follow it with loadButtonImages, which restores the button
    * and title images.
    */
   public final void releaseImages()
   {
      this.introImage = null;
      this.loadingImage = null;
      this.buttonImage = null;

      this.titleImage = null;
      System.gc();
   }

   /**
    * Calls the game screen's clear before loading the button and title images. A failure prints a
    * message and skips any image not yet loaded.
    */
   private void loadButtonImages()
   {
      this.game.gameScreen.clear();
      try
      {
         this.buttonImage = Image.createImage("/btn1.png");

         this.titleImage = Image.createImage("/mtitle.png");
      }
      catch (Exception e) {
         System.out.println("Error in image loading" + e);
      }
   }

   public final void paint(Graphics g)
   {
      // Every text call below depends on this font being set first.
      g.setFont(this.game.font);

      g.setColor(0, 0, 0);

      // Clears a fixed 250 by 250 area to black before each state draws over it.
      g.fillRect(0, 0, 250, 250);

      // Each case is one screen state. States 0, 8888 and 88888 count frames. States 15, 16, 17,
      // 18, 9999, 11112 and 21111 do loading or switching work and then move the state on, so each
      // step needs its own repaint.
      switch (ZombieAttack_N40.screenState) {
      case 0:
         g.setColor(255, 255, 255);

         g.fillRect(0, 0, this.game.width, 170);

         // Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen.
         g.drawImage(this.loadingImage, this.game.width >> 1, this.game.height >> 1, 3);

         g.setColor(255, 255, 255);

         // White track of the bar, 100 pixels wide and centred 20 pixels above the bottom. With a
         // width of 128 it spans x 14 to 114.
         g.fillRect((this.game.width >> 1) - 50, this.game.height - 20, 100, 8);

         g.setColor(255, 0, 0);

         this.progress += 5;
         // The red part is progress pixels wide, so 20 paints at 5 each fill the 100-pixel track
         // exactly.
         g.fillRect((this.game.width >> 1) - 50, this.game.height - 20, this.progress, 8);

         g.setColor(0, 0, 0);
         g.drawRect((this.game.width >> 1) - 50, this.game.height - 20, 100, 8);
         // From here the start-up path runs: state 1 shows the intro, select goes through 21111 to
         // the warning 1111, and select there goes through 11112 to the main menu 2.
         if (this.progress >= 100) {
            this.progress = 0;
            // Transition-Screens 0 goes straight to the intro, and 1 shows the transition image
            // first. Any other value stays in state 0 and the bar restarts.
            switch (this.game.settings.transitionScreens) {
            case 0:
               ZombieAttack_N40.screenState = 1;
               break;
            case 1:
               ZombieAttack_N40.screenState = 8888;
            }

         }

         break;
      case 999:
         g.setColor(255, 255, 255);
         g.fillRect(0, this.game.height - 20, this.game.width, 20);
         g.setColor(0, 0, 0);

         // Anchor 17 is HCENTER | TOP.
         g.drawString("LOADING...", this.game.width >> 1, this.game.height - 18, 17);
         break;
      case 1:
         // Intro image drawn top-centred. Select moves on to state 21111.
         g.drawImage(this.introImage, this.game.width >> 1, 0, 17);
         break;
      case 2:
         // While either start-up image is still referenced, a paint here only drops them and draws
         // nothing over the black fill, so the menu appears on the next repaint. Arriving through
         // 11112 has already released them, so the menu draws at once.
         if ((this.introImage != null) || (this.loadingImage != null)) {
            this.introImage = null;
            this.loadingImage = null;
            System.gc();
         }
         else {
            // Makes the instruction panels restart at panel 0 the next time they are opened.
            if (this.instructionPage != 0)
            {
               this.instructionPage = 0;
            }
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.game.width, 170);
            g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);
            // four visible entries; the last row scrolls through the rest of the menu
            for (int i = 0; i < 4; i++) {
               // Example: with mainMenuIndex 5 the offset is 5 - 3 = 2, so rows 0 to 3 show
               // entries 2 to 5, with entry 5 bold on the last row. Below index 4, the first four
               // entries show unscrolled.
               if (this.mainMenuIndex < 4) {
                  if (i == this.mainMenuIndex)
                  {
                     // Rows are 15 pixels apart, starting at height / 6 + 27. With a height of
                     // 128, row 0 is at y 48 and row 3 at y 93. Each label sits 3 pixels below its
                     // button.
                     g.drawImage(this.buttonImage, this.game.width >> 1, this.game.height / 6 - 6 + i * 15 + 33, 17);
                     TextUtil.drawText(g, this.mainMenuItems[i], this.game.width >> 1, this.game.height / 6 - 3 + i * 15 + 33, 20, 0, TextUtil.boldFont);
                  }
                  else
                  {
                     g.drawImage(this.buttonImage, this.game.width >> 1, this.game.height / 6 - 6 + i * 15 + 33, 17);
                     TextUtil.drawText(g, this.mainMenuItems[i], this.game.width >> 1, this.game.height / 6 - 3 + i * 15 + 33, 20, 0, TextUtil.plainFont);
                  }
               }
               else
               {
                  if (i == 3)
                  {
                     g.drawImage(this.buttonImage, this.game.width >> 1, this.game.height / 6 - 6 + i * 15 + 33, 17);
                     TextUtil.drawText(g, this.mainMenuItems[(i + (this.mainMenuIndex - 3))], this.game.width >> 1, this.game.height / 6 - 3 + i * 15 + 33, 20, 0, TextUtil.boldFont);
                  }
                  else
                  {
                     g.drawImage(this.buttonImage, this.game.width >> 1, this.game.height / 6 - 6 + i * 15 + 33, 17);
                     TextUtil.drawText(g, this.mainMenuItems[(i + (this.mainMenuIndex - 3))], this.game.width >> 1, this.game.height / 6 - 3 + i * 15 + 33, 20, 0, TextUtil.plainFont);
                  }
               }
            }

            // Scroll markers at the top right and bottom right of the list, drawn on every menu
            // paint whatever the selection.
            TextUtil.drawText(g, "{", this.game.width - 18, this.game.height / 6 - 8 + 25, 20);
            TextUtil.drawText(g, "}", this.game.width - 18, this.game.height - 20, 20);
         }

         break;
      case 3:
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, this.game.height);
         g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

         // Twelve lines at six per page give two pages. Keys -1 and -2 turn them, and select moves
         // on to the instructions.
         this.textLines = new String[] { "", "Zombie Attack puts", "you in the middle", "of the action as", "you try to escape", "the ever advancing", "flesh eating zombie", "horde. The more you", "kill the more they", "come. Beware of the", "mutant zombies, who", "throw fire at you." };

         drawPagedText(g, this.textLines, 35, 6);
         // Anchor 33 is HCENTER | BOTTOM, so the navigation image ends 25 pixels above the bottom
         // edge.
         g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);

         break;
      case 25:
         // Twelve lines, drawn as two pages of six below the heading at y 40.
         this.textLines = new String[] { "Did you know that", "Fugu is a fatal", "delicacy?", "Now experience", "the same heart", "pounding but yet", "deliciously prepared", "menu of games @", "www.examplesoft.example", "What are you", "waiting for?", "Get Hooked!" };
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, 170);
         g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

         TextUtil.drawText(g, "About Examplesoft", this.game.width >> 1, 40, 20, 0, TextUtil.plainFont);

         drawPagedText(g, this.textLines, 55, 6);
         break;
      case 21:
      case 211:
         // State 21 is opened from the main menu and pages with the arrow keys. State 211 follows
         // the story text before a game and pages with select. So 21 draws page markers and 211
         // draws the navigation image.
         if (this.instructionPage == 0) {
            // Five lines at five per page make one page, so drawPagedText draws no markers here.
            this.textLines = new String[] { "Key", "UP/DOWN/LEFT/RIGHT", "to Move", "Press Joystick/5", "to Fire" };

            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.game.width, 170);
            g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

            drawPagedText(g, this.textLines, 50, 5);
            if (ZombieAttack_N40.screenState == 21) {
               TextUtil.drawText(g, "Instructions", this.game.width >> 1, 35, 20, 0, TextUtil.plainFont);

               TextUtil.drawText(g, "}", this.game.width - 10, this.game.height - 35, 20); }
            else {
               g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);
            }

         }
         else if (this.instructionPage == 1)
         {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.game.width, 170);
            g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);
            TextUtil.drawText(g, "Ammunition Available", this.game.width >> 1, 35, 20);

            // Both pistol rows reuse the same image; only the labels differ.
            g.drawImage(this.game.gameScreen.pistolImage, 10, 50, 20);
            TextUtil.drawText(g, "Pistol", 15 + this.game.gameScreen.pistolImage.getWidth(), 58, 0);

            g.drawImage(this.game.gameScreen.pistolImage, 10, 75, 20);
            TextUtil.drawText(g, "Pistol", 15 + this.game.gameScreen.pistolImage.getWidth(), 80, 0);
            TextUtil.drawText(g, "(Rapid Fire)", 15 + this.game.gameScreen.pistolImage.getWidth(), 87, 0);
            if (ZombieAttack_N40.screenState == 21)
            {
               TextUtil.drawText(g, "{", this.game.width - 10, this.game.height - 35, 20);

               TextUtil.drawText(g, "}", this.game.width - 10, this.game.height - 30, 20); } else {
               g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);
            }
         }
         else if (this.instructionPage == 2)
         {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.game.width, 170);
            g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);
            TextUtil.drawText(g, "Ammunition Available", this.game.width >> 1, 35, 20);

            g.drawImage(this.game.gameScreen.ak47Image, 10, 50, 20);
            TextUtil.drawText(g, "AK 47", 15 + this.game.gameScreen.ak47Image.getWidth(), 58, 0);

            g.drawImage(this.game.gameScreen.shotgunImage, 10, 75, 20);
            TextUtil.drawText(g, "Shotgun", 15 + this.game.gameScreen.shotgunImage.getWidth(), 80, 0);
            if (ZombieAttack_N40.screenState == 21)
            {
               TextUtil.drawText(g, "{", this.game.width - 10, this.game.height - 35, 20);

               TextUtil.drawText(g, "}", this.game.width - 10, this.game.height - 30, 20); } else {
               g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);
            }
         } else if (this.instructionPage == 3)
         {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.game.width, 170);
            g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);
            TextUtil.drawText(g, "Ammunition Available", this.game.width >> 1, 35, 20);

            g.drawImage(this.game.gameScreen.grenadeImage, 10, 50, 20);
            TextUtil.drawText(g, "Grenade", 15 + this.game.gameScreen.grenadeImage.getWidth(), 58, 0);
            if (ZombieAttack_N40.screenState == 21)
            {
               TextUtil.drawText(g, "{", this.game.width - 10, this.game.height - 35, 20);

               TextUtil.drawText(g, "}", this.game.width - 10, this.game.height - 30, 20); } else {
               g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);
            }
         } else if (this.instructionPage == 4)
         {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.game.width, 170);
            g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

            // Anchor 6 is VCENTER | LEFT, centring the point image on y 70, the same line as its
            // label.
            g.drawImage(this.game.gameScreen.pointImages[0], 10, 70, 6);
            // The points value is read from the game screen on each paint.
            TextUtil.drawText(g, this.game.gameScreen.zombiePoints + " points", 20 + this.game.gameScreen.pointImages[0].getWidth(), 70, 0);

            TextUtil.drawText(g, "Scoring Points", this.game.width >> 1, 35, 20);
            if (ZombieAttack_N40.screenState == 21)
            {
               TextUtil.drawText(g, "{", this.game.width - 10, this.game.height - 35, 20);

               TextUtil.drawText(g, "}", this.game.width - 10, this.game.height - 30, 20); } else {
               g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);
            }
         }
         else if (this.instructionPage == 5)
         {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.game.width, 170);
            g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

            // Mutant, point and arm images are drawn at nearly the same spot, so they layer into
            // one figure. Draw order decides which one is on top.
            g.drawImage(this.game.gameScreen.mutantImage, 7, 69, 20);
            g.drawImage(this.game.gameScreen.pointImages[0], 10, 70, 6);

            g.drawImage(this.game.gameScreen.mutantArmImage, 7, 70, 20);
            TextUtil.drawText(g, this.game.gameScreen.mutantPoints + " points", 20 + this.game.gameScreen.pointImages[0].getWidth(), 70, 0);

            TextUtil.drawText(g, "Scoring Points", this.game.width >> 1, 35, 20);

            // The x position comes from the point image's height, not its width. A height of 20
            // puts the fire image centred at x 12.
            g.drawImage(this.game.gameScreen.fireImage, 10 + this.game.gameScreen.pointImages[0].getHeight() / 2 - 8, 47, 17);
            if (ZombieAttack_N40.screenState == 21)
            {
               // Panel 5 is the last, so state 21 draws only the back marker here.
               TextUtil.drawText(g, "{", this.game.width - 10, this.game.height - 35, 20); } else {
               g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);
            }
         }

         break;
      case 23:
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, 170);
         g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

         TextUtil.drawText(g, "top score", this.game.width >> 1, 35, 20, 0, TextUtil.plainFont);

         // y starts at 55 and steps by 10 per row. Each row's separator line is 3 pixels above its
         // text.
         int y = 55;
         TextUtil.drawText(g, "Top5", 10, 45, 0);
         TextUtil.drawText(g, "Name", 45, 45, 0);
         TextUtil.drawText(g, "Score", 80, 45, 0);
         // playerScores.length - 1 stops the loop at slot 4, so slot 5, the current game, is never
         // listed.
         for (int i = 0; i < this.playerScores.length - 1; i++) {
            g.setColor(255, 255, 255);
            g.drawLine(10, y - 3, this.game.width - 15, y - 3);
            TextUtil.drawText(g, "" + (i + 1), 13, y, 0);
            TextUtil.drawText(g, "" + this.playerNames[i], 45, y, 0);
            TextUtil.drawText(g, "" + this.playerScores[i], 80, y, 0);
            y += 10;
         }

         break;
      case 24:
         // Six lines at six per page make one page. Select here (key 5 or star) opens the global
         // scores; pound returns to the menu.
         this.textLines = new String[] { "Retrieval of", "Global Scorecard", "will depend on", "carrier networks", "and handset", "compatibility" };
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, 170);
         g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

         drawPagedText(g, this.textLines, 50, 6);

         TextUtil.drawText(g, "Global Scorecard", this.game.width >> 1, 40, 20, 0, TextUtil.plainFont);

         TextUtil.drawText(g, "Back(#)", this.game.width - 25, this.game.height - 25, 20);

         TextUtil.drawText(g, "Continue(*)", 38, this.game.height - 25, 20);

         break;
      case 20:
         // With hasContinue set, nothing is drawn. pendingAction is set to 2 and the game screen
         // is shown again.
         if (!this.hasContinue) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.game.width, 170);
            g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

            for (int j = 0; j < this.difficultyItems.length; j++)
            {
               if (j == this.difficultyIndex) {
                  // Rows are 16 pixels apart, starting at y 40. Each label sits 2 pixels lower
                  // than its button.
                  g.drawImage(this.buttonImage, this.game.width >> 1, 34 + j * 16 + 6, 17);

                  TextUtil.drawText(g, this.difficultyItems[j], this.game.width >> 1, 36 + j * 16 + 6, 20, 0, TextUtil.boldFont);
               }
               else {
                  g.drawImage(this.buttonImage, this.game.width >> 1, 34 + j * 16 + 6, 17);

                  TextUtil.drawText(g, this.difficultyItems[j], this.game.width >> 1, 36 + j * 16 + 6, 20, 0, TextUtil.plainFont);
               }
            }
         }
         else {
            this.pendingAction = 2;
            Navigator.show(this.game.display, this.game.gameScreen);
         }

         break;
      case 100:
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, 170);
         g.drawImage(this.titleImage, this.game.width >> 1, 5, 17);

         for (int k = 0; k < this.pauseMenuItems.length; k++)
         {
            if (k == this.pauseMenuIndex) {
               // Pause rows start at height / 4 + 4 and are 16 pixels apart. With a height of 128
               // the rows sit at y 36, 52, 68 and 84.
               g.drawImage(this.buttonImage, this.game.width >> 1, this.game.height / 4 - 8 + k * 16 + 12, 17);

               TextUtil.drawText(g, this.pauseMenuItems[k], this.game.width >> 1, this.game.height / 4 - 6 + k * 16 + 12, 20, 0, TextUtil.boldFont);
            }
            else {
               g.drawImage(this.buttonImage, this.game.width >> 1, this.game.height / 4 - 8 + k * 16 + 12, 17);

               TextUtil.drawText(g, this.pauseMenuItems[k], this.game.width >> 1, this.game.height / 4 - 6 + k * 16 + 12, 20, 0, TextUtil.plainFont);
            }
         }

         break;
      case 13:
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, 170);

         // Nine lines at nine per page make one page. keyPressed treats star as Yes and pound as
         // No.
         this.textLines = new String[] { "Submit your score", "to compete with", "gamers all round", "the globe.", "(This feature", "will depend on", "carrier networks", "and handset", "compatibility.)" };

         drawPagedText(g, this.textLines, 5, 9);
         TextUtil.drawText(g, "No(#)", this.game.width - 25, this.game.height - 25, 20);
         TextUtil.drawText(g, "Yes(*)", 35, this.game.height - 25, 20);
         break;
      case 9:
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, this.game.height);
         // Red outline (162, 7, 7) around a red fill (189, 0, 0). The text is centred
         // horizontally, with its top at the vertical middle.
         drawOutlinedText(g, "Game Over", this.game.width >> 1, this.game.height >> 1, 162, 7, 7, 189, 0, 0);

         break;
      case 910:
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, this.game.height);
         TextUtil.drawText(g, "Scorecard", this.game.width >> 1, 0, 20);
         g.drawImage(this.game.gameScreen.pointImages[0], 15, 20, 6);
         // Each row shows kills, points per kill and their product: 12 kills at 10 points prints
         // "12 x 10 : 120".
         TextUtil.drawText(g, this.game.gameScreen.zombieKills + " x " + this.game.gameScreen.zombiePoints + " : " + this.game.gameScreen.zombieKills * this.game.gameScreen.zombiePoints, 25 + this.game.gameScreen.pointImages[0].getWidth(), 20, 0);

         g.drawImage(this.game.gameScreen.mutantImage, 12, 20 + this.game.gameScreen.pointImages[0].getHeight() + 10 - 1, 20);

         g.drawImage(this.game.gameScreen.pointImages[0], 15, 20 + this.game.gameScreen.pointImages[0].getHeight() + 10, 6);

         g.drawImage(this.game.gameScreen.mutantArmImage, 12, 20 + this.game.gameScreen.pointImages[0].getHeight() + 10, 20);

         g.drawImage(this.game.gameScreen.fireImage, 10 + this.game.gameScreen.pointImages[0].getHeight() / 2 - 8, 15 + this.game.gameScreen.pointImages[0].getHeight() - 8, 17);

         TextUtil.drawText(g, this.game.gameScreen.mutantKills + " x " + this.game.gameScreen.mutantPoints + " : " + this.game.gameScreen.mutantKills * this.game.gameScreen.mutantPoints, 25 + this.game.gameScreen.pointImages[0].getWidth(), 10 + this.game.gameScreen.pointImages[0].getHeight() + 15, 0);

         // The total comes from the game screen's score, not from adding up the two rows.
         TextUtil.drawText(g, "Total Score: " + this.game.gameScreen.score, this.game.width >> 1, 20 + this.game.gameScreen.pointImages[0].getHeight() * 2 + 5, 20);

         g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);

         break;
      case 10:
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, this.game.height);

         g.drawImage(this.introImage, this.game.width >> 1, 0, 17);
         break;
      case 15:
         g.setColor(255, 255, 255);
         g.fillRect(0, this.game.height - 15, this.game.width, 15);
         g.setColor(0, 0, 0);
         g.drawString("LOADING...", this.game.width >> 1, this.game.height - 15, 17);

         // Renames main-menu entry 0 to Continue and builds the pause menu with its selection at
         // the top, then moves to state 100 and shows the menu screen.
         loadButtonImages();
         this.mainMenuItems[0] = "Continue";
         this.hasContinue = true;
         this.pauseMenuIndex = 0;
         ZombieAttack_N40.screenState = 100;
         this.pendingAction = 0;
         Navigator.show(this.game.display, this.game.menuScreen);
         break;
      case 16:
         g.setColor(255, 255, 255);
         g.fillRect(0, this.game.height - 15, this.game.width, 15);
         g.setColor(0, 0, 0);
         g.drawString("LOADING...", this.game.width >> 1, this.game.height - 15, 17);

         // Entry 0 becomes Play Again, and state 13 asks whether to submit the score.
         loadButtonImages();
         this.mainMenuItems[0] = "Play Again";
         this.pendingAction = 0;
         ZombieAttack_N40.screenState = 13;
         Navigator.show(this.game.display, this.game.menuScreen);
         break;
      case 17:
         // Unlike states 16 and 18, the images are loaded before the banner is drawn. The next
         // state is the Game Over screen, 9.
         loadButtonImages();

         g.setColor(255, 255, 255);
         g.fillRect(0, this.game.height - 15, this.game.width, 15);
         g.setColor(0, 0, 0);
         g.drawString("LOADING...", this.game.width >> 1, this.game.height - 15, 17);

         this.mainMenuItems[0] = "Play Again";
         this.pendingAction = 0;
         ZombieAttack_N40.screenState = 9;
         Navigator.show(this.game.display, this.game.menuScreen);
         break;
      case 18:
         g.setColor(255, 255, 255);
         g.fillRect(0, this.game.height - 15, this.game.width, 15);
         g.setColor(0, 0, 0);
         g.drawString("LOADING...", this.game.width >> 1, this.game.height - 15, 17);

         loadButtonImages();
         try
         {
            // gs.png replaces the intro image, and state 10 draws it. Select is ignored in state
            // 10.
            this.introImage = Image.createImage("/gs.png");
         } catch (Exception e) {
            e.printStackTrace();
         }
         this.mainMenuItems[0] = "Play Again";
         this.pendingAction = 0;
         ZombieAttack_N40.screenState = 10;
         Navigator.show(this.game.display, this.game.menuScreen);
         break;
      case 26:
         // Order of shutdown: settings are released first, then destroyApp runs, then exitApp.
         this.game.settings.release();
         this.game.destroyApp(false);
         Navigator.exitApp();
         break;
      case 9999:
         g.setColor(255, 255, 255);
         g.fillRect(0, this.game.height - 15, this.game.width, 15);
         g.setColor(0, 0, 0);
         g.drawString("LOADING...", this.game.width >> 1, this.game.height - 15, 17);

         // Reached by select on Game Over (9). Frees the start-up images, reloads the button and
         // title images, and moves to the scorecard, 910.
         releaseImages();
         loadButtonImages();
         this.mainMenuItems[0] = "Play Again";
         this.pendingAction = 0;
         ZombieAttack_N40.screenState = 910;
         Navigator.show(this.game.display, this.game.menuScreen);
         break;
      case 99999:
         g.setColor(0, 0, 0);
         // Clears a fixed 128 by 320 area.
         g.fillRect(0, 0, 128, 320);

         TextUtil.drawText(g, "your country", this.game.width >> 1, 5, 20, 0, TextUtil.boldFont);
         TextUtil.drawText(g, "{", 5, 17, 20, 0, TextUtil.boldFont);
         TextUtil.drawText(g, "}", this.game.width - 4, 17, 20, 0, TextUtil.boldFont);
         // letter row: eleven visible letters, scrolling once the selection passes the tenth
         for (int i = 0; i < 11; i++) {
            // Letters are 10 pixels apart from x 13. Example: countryIndex 15 gives an offset of
            // 5, so the row shows letters f to p, with p bold in the last slot.
            if (this.countryIndex < 11) {
               if (i == this.countryIndex)
                  TextUtil.drawText(g, this.alphabet[i], 13 + i * 10, 17, 20, 0, TextUtil.boldFont);
               else
                  TextUtil.drawText(g, this.alphabet[i], 13 + i * 10, 17, 20, 0, TextUtil.plainFont);
            }
            else if (i == 10)
              TextUtil.drawText(g, this.alphabet[(i + (this.countryIndex - 10))], 13 + i * 10, 17, 20, 0, TextUtil.boldFont);
            else {
              TextUtil.drawText(g, this.alphabet[(i + (this.countryIndex - 10))], 13 + i * 10, 17, 20, 0, TextUtil.plainFont);
            }
         }

         // Groups of five or fewer entries are listed whole, with no markers.
         if (this.countries[this.countryIndex].length <= 5) {
            for (int j = 0; j < this.countries[this.countryIndex].length; j++)
              if (j == this.countryItemIndex)
                 TextUtil.drawText(g, this.countries[this.countryIndex][j], this.game.width >> 1, 37 + j * 10, 20, 0, TextUtil.boldFont);
            else
              TextUtil.drawText(g, this.countries[this.countryIndex][j], this.game.width >> 1, 37 + j * 10, 20, 0, TextUtil.plainFont);
         }
         else {
            for (int j = 0; j < 5; j++) {
               // Longer groups scroll. countryItemIndex 7 in the twelve-entry group at
               // countryIndex 18 shows entries 3 to 7, Slovakia to Sri Lanka, with Sri Lanka bold
               // on the last row.
               if (this.countryItemIndex < 5) {
                  if (j == this.countryItemIndex)
                    TextUtil.drawText(g, this.countries[this.countryIndex][j], this.game.width >> 1, 37 + j * 10, 20, 0, TextUtil.boldFont);
                  else
                    TextUtil.drawText(g, this.countries[this.countryIndex][j], this.game.width >> 1, 37 + j * 10, 20, 0, TextUtil.plainFont);
               }
               else if (j == 4)
                 TextUtil.drawText(g, this.countries[this.countryIndex][(j + (this.countryItemIndex - 4))], this.game.width >> 1, 37 + j * 10, 20, 0, TextUtil.boldFont);
               else {
                 TextUtil.drawText(g, this.countries[this.countryIndex][(j + (this.countryItemIndex - 4))], this.game.width >> 1, 37 + j * 10, 20, 0, TextUtil.plainFont);
               }
            }
            // Scroll markers are drawn only for groups of more than five entries.
            TextUtil.drawText(g, "{", this.game.width >> 1, 30, 20);

            TextUtil.drawText(g, "}", this.game.width >> 1, 85, 20);
         }
         g.drawImage(this.navImage, this.game.width >> 1, this.game.height - 25, 33);

         break;
      case 1111:
         // Six lines on one page, below the image loaded in state 21111.
         this.textLines = new String[] { "WARNING: The shock", "and horror of this", "game is unusually", "intense. It is not", "a game for the", "faint-hearted." };

         g.setColor(0, 0, 0);
         g.fillRect(0, 0, this.game.width, this.game.height);

         g.drawImage(this.loadingImage, this.game.width >> 1, 0, 17);

         drawPagedText(g, this.textLines, 55, 10);
         break;
      case 88888:
         g.setColor(255, 255, 255);
         g.fillRect(0, 0, this.game.width, this.game.height);
         // Transition image shown before the difficulty list. After 20 paints the state moves to
         // 20, and transitionCount records one more showing.
         g.drawImage(this.game.settings.transitionImage, this.game.width >> 1, this.game.height >> 1, 3);

         this.progress += 5;
         if (this.progress >= 100) {
            this.progress = 0;
            ZombieAttack_N40.screenState = 20;

            this.game.settings.transitionCount += 1;
         }

         break;
      case 8888:
         g.setColor(255, 255, 255);
         g.fillRect(0, 0, this.game.width, this.game.height);
         // Same 20-paint transition, but this one leads to the intro screen, 1.
         g.drawImage(this.game.settings.transitionImage, this.game.width >> 1, this.game.height >> 1, 3);

         this.progress += 5;
         if (this.progress >= 100) {
            this.progress = 0;
            ZombieAttack_N40.screenState = 1;

            this.game.settings.transitionCount += 1;
         }

         break;
      case 11112:
         // Releasing first leaves introImage and loadingImage null, so case 2 skips its freeing
         // paint and draws the menu on the next repaint.
         releaseImages();
         loadButtonImages();
         ZombieAttack_N40.screenState = 2;
         break;
      case 21111:
         // Drops the old image and requests a collection before loading the replacement, so the
         // two are not held at the same time.
         this.loadingImage = null;
         System.gc();

         try
         {
            this.loadingImage = Image.createImage("/pg.png");
         } catch (Exception e) {
            e.printStackTrace();
         }
         ZombieAttack_N40.screenState = 1111;
         break;
      }

      g.setColor(0, 0, 0);

      // Draws a 250 by 250 black block starting from the point (width, height).
      g.fillRect(this.game.width, this.game.height, 250, 250);
   }

   public final void refresh()
   {
      // repaint only queues a paint. The state-advancing cases in paint run when that paint
      // happens.
      repaint();
   }

   /**
    * The negative codes are the device's arrow, select and soft keys, and each shares a case with
    * a number key. Up and down first turn text or instruction pages, then fall through to move the
    * list selection.
    */
   public final void keyPressed(int keyCode) {
      switch (keyCode) {
      case -2:
         // page down through text screens, then move the list selection
         if ((ZombieAttack_N40.screenState == 3) || (ZombieAttack_N40.screenState == 25))
         {
            // textPage may go past the page count here; drawPagedText clamps it back on the next
            // paint.
            this.textPage += 1;
         }
         else if (ZombieAttack_N40.screenState == 21)
         {
            // Capped at 5, the last panel.
            if (this.instructionPage < 5) {
               this.instructionPage += 1;
            }
         }
         // falls through
      case KEY_NUM8:
         if (!this.inputLocked) {
            if (ZombieAttack_N40.screenState == 2) {
               // Wraps around: with seven entries, index 6 goes to 0.
               this.mainMenuIndex = (this.mainMenuIndex >= this.mainMenuItems.length - 1 ? 0 : this.mainMenuIndex + 1);
            }
            else if (ZombieAttack_N40.screenState == 20) {
               this.difficultyIndex = (this.difficultyIndex >= this.difficultyItems.length - 1 ? 0 : this.difficultyIndex + 1);
            }
            else if (ZombieAttack_N40.screenState == 100) {
               this.pauseMenuIndex = (this.pauseMenuIndex >= this.pauseMenuItems.length - 1 ? 0 : this.pauseMenuIndex + 1);
            }
            else if (ZombieAttack_N40.screenState == 99999) {
               // The bound is the size of the current letter group.
               this.countryItemIndex = (this.countryItemIndex >= this.countries[this.countryIndex].length - 1 ? 0 : this.countryItemIndex + 1);
            }

         }

         break;
      case -1:
         // page up through text screens, then move the list selection
         if ((ZombieAttack_N40.screenState == 21) && (this.instructionPage > 0))
         {
            // Floor at panel 0.
            this.instructionPage -= 1;
         }
         if ((ZombieAttack_N40.screenState == 25) || (ZombieAttack_N40.screenState == 3))
         {
            // May drop below 1; drawPagedText raises it back to 1.
            this.textPage -= 1;
         }
         // falls through
      case KEY_NUM2:
         if (!this.inputLocked) {
            if (ZombieAttack_N40.screenState == 2) {
               // Wraps around: index 0 becomes 0 + 6 = 6, the last of seven entries.
               this.mainMenuIndex = (this.mainMenuIndex <= 0 ? this.mainMenuIndex + (this.mainMenuItems.length - 1) : this.mainMenuIndex - 1);
            }
            else if (ZombieAttack_N40.screenState == 20) {
               this.difficultyIndex = (this.difficultyIndex <= 0 ? this.difficultyIndex + (this.difficultyItems.length - 1) : this.difficultyIndex - 1);
            }
            else if (ZombieAttack_N40.screenState == 100) {
               this.pauseMenuIndex = (this.pauseMenuIndex <= 0 ? this.pauseMenuIndex + (this.pauseMenuItems.length - 1) : this.pauseMenuIndex - 1);
            }
            else if (ZombieAttack_N40.screenState == 99999) {
               this.countryItemIndex = (this.countryItemIndex <= 0 ? this.countryItemIndex + (this.countries[this.countryIndex].length - 1) : this.countryItemIndex - 1);
            }

         }

         break;
      case -4:
      case KEY_NUM6:
         if (!this.inputLocked) {
            if (ZombieAttack_N40.screenState == 99999) {
               // 25 is the last of the 26 groups, so moving right from z returns to a.
               this.countryIndex = (this.countryIndex >= 25 ? 0 : this.countryIndex + 1);
            }
            // This reset runs in every state, not only in the country picker.
            this.countryItemIndex = 0;
         }

         break;
      case -5:
      case KEY_NUM5:
         if (!this.inputLocked)
         {
            // Select is ignored in states 10, 7, 13 and 11. State 9 (Game Over) goes to the
            // scorecard preparation state 9999 instead of calling selectItem.
            if ((ZombieAttack_N40.screenState != 10) && (ZombieAttack_N40.screenState != 7) && (ZombieAttack_N40.screenState != 13) && (ZombieAttack_N40.screenState != 11) && (ZombieAttack_N40.screenState != 9)) {
               selectItem();
            }
            else if (ZombieAttack_N40.screenState == 10)
            {
               return;
            }
            else if (ZombieAttack_N40.screenState == 9)
            {
               ZombieAttack_N40.screenState = 9999;
               Navigator.show(this.game.display, this.game.menuScreen);
            }
         }
         break;
      case -3:
      case KEY_NUM4:
         if (!this.inputLocked) {
            if (ZombieAttack_N40.screenState == 99999) {
               // Moving left from a (0) wraps to z (25).
               this.countryIndex = (this.countryIndex <= 0 ? this.countryIndex + 25 : this.countryIndex - 1);
            }
            this.countryItemIndex = 0;
         }

         break;
      case -6:
      case KEY_STAR:
         // This is Yes on the submit prompt. submitGlobally sends the player to the submit form
         // after the country pick.
         if (ZombieAttack_N40.screenState == 11)
         {
            // Yes on state 11 reopens the submit form. Yes on state 13 goes to name entry, and the
            // country pick later sends the score on.
            this.submitGlobally = true;
            Navigator.show(this.game.display, this.game.submitForm);
         }
         else if (ZombieAttack_N40.screenState == 13)
         {
            this.submitGlobally = true;
            Navigator.show(this.game.display, this.game.nameScreen);
         }
         // The Yes states, plus states 10 and 7, stop here. Every other state passes star to
         // selectItem, and unlike key 5 this path does not consult inputLocked.
         if ((ZombieAttack_N40.screenState == 10) || (ZombieAttack_N40.screenState == 7) || (ZombieAttack_N40.screenState == 13) || (ZombieAttack_N40.screenState == 11))
         {
            return;
         }selectItem();
         break;
      case -7:
      case KEY_POUND:
         // Pound leaves the global scorecard notice and returns to the main menu.
         if (ZombieAttack_N40.screenState == 24)
         {
            this.textPage = 0;
            ZombieAttack_N40.screenState = 2;
         }
         else if (ZombieAttack_N40.screenState == 13)
         {
            this.submitGlobally = false;

            // No on the submit prompt still records the score in slot 5 before the top-five check.
            this.playerScores[5] = this.game.gameScreen.score;
            // below all five stored scores: skip name entry and return to the main menu
            if ((this.game.gameScreen.score < this.playerScores[0]) && (this.game.gameScreen.score < this.playerScores[1]) && (this.game.gameScreen.score < this.playerScores[2]) && (this.game.gameScreen.score < this.playerScores[3]) && (this.game.gameScreen.score < this.playerScores[4]))
            {
               // Example: with stored scores 50, 40, 30, 20 and 10, a score of 5 returns to the
               // menu here. A score of 15 is not below 10, so it goes to name entry. A tie does
               // not count as below.
               this.textPage = 0;
               ZombieAttack_N40.screenState = 2;
               Navigator.show(this.game.display, this.game.menuScreen);
            }
            else
            {
               Navigator.show(this.game.display, this.game.nameScreen);
            }
            return;
         }
         break;
      }
   }

   /**
    * Applies the select action for the current state, usually by setting the next state and
    * showing a screen. It ends by resetting difficultyIndex in every case.
    */
   private void selectItem()
   {
      // Information screens return to the main menu and reset the shared text page.
      if ((ZombieAttack_N40.screenState == 23) || (ZombieAttack_N40.screenState == 21) || (ZombieAttack_N40.screenState == 25))
      {
         this.textPage = 0;
         ZombieAttack_N40.screenState = 2;
      } else if (ZombieAttack_N40.screenState == 1)
      {
         // Start-up chain: the intro (1) goes to 21111, which loads the warning image. The warning
         // (1111) goes to 11112, which reloads images and opens the main menu.
         ZombieAttack_N40.screenState = 21111;
      }
      else if (ZombieAttack_N40.screenState == 1111)
      {
         ZombieAttack_N40.screenState = 11112;
      }
      else if ((ZombieAttack_N40.screenState == 2) && (this.mainMenuIndex == 2))
      {
         // The label alternates and soundOn follows it. Choosing "Sound On" sets 1 and relabels
         // the entry "Sound Off"; choosing that sets 0.
         if (this.mainMenuItems[2].equals("Sound On"))
         {
            this.mainMenuItems[2] = "Sound Off";
            this.game.soundOn = 1;
         }
         else if (this.mainMenuItems[2].equals("Sound Off"))
         {
            this.mainMenuItems[2] = "Sound On";
            this.game.soundOn = 0;
         }
      }
      else if (ZombieAttack_N40.screenState == 2)
      {
         // Play Again starts a new game at the difficulty list. When transitionScreens is 1 it
         // passes through transition state 88888 first.
         if ((this.mainMenuItems[0].equals("Play Again")) && (this.mainMenuIndex == 0))
         {
            this.hasContinue = false;
            if (this.game.settings.transitionScreens == 1)
            {
               // Transition-Screens 1 shows the transition image before the difficulty list.
               ZombieAttack_N40.screenState = 88888;
            }
            else
            {
               ZombieAttack_N40.screenState = 20;
            }
         }
         else {
            // menu entries map to screens 20..26
            ZombieAttack_N40.screenState = 20 + this.mainMenuIndex;
            // Continue overrides the state set above: the game screen is reset and shown, and
            // state 999 makes this canvas draw only the loading banner. Start Game at index 0
            // stays at state 20.
            if ((this.mainMenuItems[0].equals("Continue")) && (this.mainMenuIndex == 0))
            {
               ZombieAttack_N40.screenState = 999;
               this.game.gameScreen.reset();
               this.pendingAction = 2;
               Navigator.show(this.game.display, this.game.gameScreen);

            }
         }
      }

      else if (ZombieAttack_N40.screenState == 20)
      {
         // Sets the level number and calls the matching setup on the game screen. difficultyIndex
         // still holds the player's choice here, because its reset comes at the end of selectItem.
         switch (this.difficultyIndex)
         {
         case 0:
            this.game.gameScreen.difficultyLevel = 1;
            this.game.gameScreen.bloodBath();
            break;
         case 1:
            this.game.gameScreen.difficultyLevel = 2;
            this.game.gameScreen.carnage();
            break;
         case 2:
            this.game.gameScreen.difficultyLevel = 3;
            this.game.gameScreen.suicidal();
         }
         // A new game starts at level 0 and shows the story text (3), then the instructions (211),
         // before play.
         this.game.gameScreen.level = 0;
         ZombieAttack_N40.screenState = 3;
        Navigator.show(this.game.display, this.game.menuScreen);
      }
      else if (ZombieAttack_N40.screenState == 24)
      {
         // Confirming the global scorecard opens the scores screen in mode 1 and records state 12.
         ZombieAttack_N40.screenState = 12;
         this.game.globalScores.mode = 1;

         Navigator.show(this.game.display, this.game.globalScores);
      }
      else if (ZombieAttack_N40.screenState == 100)
      {
         // Continue here resumes play directly. The main menu's Continue also resets the game
         // screen first.
         switch (this.pauseMenuIndex)
         {
         case 0:
            ZombieAttack_N40.screenState = 999;
            this.pendingAction = 2;
            Navigator.show(this.game.display, this.game.gameScreen);

            break;
         case 1:
            // New Game clears hasContinue, so state 20 draws the difficulty list instead of
            // returning to the game.
            this.hasContinue = false;
            if (this.game.settings.transitionScreens == 1)
            {
               ZombieAttack_N40.screenState = 88888;
            }
            else
            {
               ZombieAttack_N40.screenState = 20;
            }
        Navigator.show(this.game.display, this.game.menuScreen);
            break;
         case 2:
            this.textPage = 0;
            ZombieAttack_N40.screenState = 2;
           Navigator.show(this.game.display, this.game.menuScreen);
            break;
         case 3:
            // Exit only sets state 26; the exit itself happens in paint.
            ZombieAttack_N40.screenState = 26;
            break;

         }
      } else if (ZombieAttack_N40.screenState == 3) {
         // The instruction panels shown before play start at panel 0.
         this.instructionPage = 0;
         ZombieAttack_N40.screenState = 211;
        Navigator.show(this.game.display, this.game.menuScreen);
      }
      else if (ZombieAttack_N40.screenState == 211)
      {
         // From panel 0, five presses reach panel 5, and the sixth starts play and resets the
         // panel for next time.
         if (this.instructionPage < 5) {
            this.instructionPage += 1;
         } else {
            this.instructionPage = 0;
            this.pendingAction = 2;
         Navigator.show(this.game.display, this.game.gameScreen);
         }

      }
      else if (ZombieAttack_N40.screenState == 212)
      {
         this.pendingAction = 2;
         Navigator.show(this.game.display, this.game.gameScreen);
      }
      else if (ZombieAttack_N40.screenState == 910) {
         // The scorecard is done; next comes the submit prompt.
         ZombieAttack_N40.screenState = 13;
        Navigator.show(this.game.display, this.game.menuScreen);
      }
      else if (ZombieAttack_N40.screenState == 99999)
      {
        // Country, score and name go into slot 5 before submit. submitGlobally, set by the submit
        // prompt, picks the next screen.
        this.game.nameScreen.selectedCountry = this.countries[this.countryIndex][this.countryItemIndex];
         this.game.menuScreen.playerScores[5] = this.game.gameScreen.score;
         this.game.menuScreen.playerNames[5] = this.game.nameScreen.playerName;

         // submit runs before the branch, so it happens whichever way submitGlobally points.
         this.game.nameScreen.submit();
         if (this.submitGlobally)
         {
            ZombieAttack_N40.screenState = 11;
            // The form receives the score and name before it is shown.
            this.game.submitForm.setResult(this.game.gameScreen.score, this.game.nameScreen.playerName);
           Navigator.show(this.game.display, this.game.submitForm);
         }
         else {
            this.textPage = 0;
            ZombieAttack_N40.screenState = 2;
            Navigator.show(this.game.display, this.game.menuScreen);
         }

      }

      // Runs after every branch, so the difficulty list always opens on its first entry.
      this.difficultyIndex = 0;
   }

   /**
    * Draws text with a one-pixel outline: four copies shifted left, right, down and up in the
    * outline colour, then the fill copy on top. Anchor 17 centres the text horizontally on x, with
    * its top at y.
    */
   public static void drawOutlinedText(Graphics g, String text, int x, int y, int outlineRed, int outlineGreen, int outlineBlue, int fillRed, int fillGreen, int fillBlue)
   {
      g.setColor(outlineRed, outlineGreen, outlineBlue);
      g.drawString(text, x - 1, y, 17);
      g.drawString(text, x + 1, y, 17);
      g.drawString(text, x, y + 1, 17);
      g.drawString(text, x, y - 1, 17);
      g.setColor(fillRed, fillGreen, fillBlue);
      g.drawString(text, x, y, 17);
   }

   private void drawPagedText(Graphics g, String[] items, int yOffset, int maxLines)
   {
      // pageCount is the number of lines divided by the page size, rounded up: 12 lines at 6 per
      // page give 2, and 9 lines at 6 give 1 + 1 = 2.
      if (items.length % maxLines == 0)
         this.pageCount = (items.length / maxLines);
      else {
         this.pageCount = (items.length / maxLines + 1);
      }
      // Clamping here lets the key handlers move textPage past either end.
      if (this.textPage < 1)
         this.textPage = 1;
      if (this.textPage > this.pageCount)
         this.textPage = this.pageCount;
      for (int i = this.textPage * maxLines - maxLines; i < this.textPage * maxLines; i++) {
         TextUtil.drawText(g, items[i], this.game.width >> 1, yOffset + (i - this.textPage * maxLines + maxLines) * 9, 20);

         // stop after the last line of a partly filled page
         if (i == items.length - 1)
         {
            i = 100; }
      }
      // The first page of several shows only the down marker, the last page only the up marker,
      // and middle pages both. A single page shows none.
      if ((this.textPage == 1) && (this.pageCount != 1)) {
         TextUtil.drawText(g, "}", this.game.width - 10, this.game.height - 30, 20);

      }
      else if ((this.textPage == this.pageCount) && (this.pageCount != 1)) {
         TextUtil.drawText(g, "{", this.game.width - 10, this.game.height - 35, 20);

      }
      else if (this.pageCount > 1) {
         TextUtil.drawText(g, "{", this.game.width - 10, this.game.height - 35, 20);

         TextUtil.drawText(g, "}", this.game.width - 10, this.game.height - 30, 20);
      }
   }

   // Parses the stored record: name@score/name*score~name^score(name)score!name#score%name&score[$country]digit
   public final void loadScores(String record)
   {
      // Each field lies between the first occurrences of its two delimiters.
      try
      {
         // Example: "A@50/B*40~C^30(D)20!E#10%F&5$India7" gives names A to F, scores 50, 40, 30,
         // 20, 10 and 5, country India and suffix 7.
         this.playerNames[0] = record.substring(0, record.indexOf('@'));
         this.playerScores[0] = Integer.parseInt(record.substring(record.indexOf('@') + 1, record.indexOf('/')));

         this.playerNames[1] = record.substring(record.indexOf('/') + 1, record.indexOf('*'));
         this.playerScores[1] = Integer.parseInt(record.substring(record.indexOf('*') + 1, record.indexOf('~')));

         this.playerNames[2] = record.substring(record.indexOf('~') + 1, record.indexOf('^'));
         this.playerScores[2] = Integer.parseInt(record.substring(record.indexOf('^') + 1, record.indexOf('(')));

         this.playerNames[3] = record.substring(record.indexOf('(') + 1, record.indexOf(')'));
         this.playerScores[3] = Integer.parseInt(record.substring(record.indexOf(')') + 1, record.indexOf('!')));

         this.playerNames[4] = record.substring(record.indexOf('!') + 1, record.indexOf('#'));

         this.playerScores[4] = Integer.parseInt(record.substring(record.indexOf('#') + 1, record.indexOf('%')));

         this.playerNames[5] = record.substring(record.indexOf('%') + 1, record.indexOf('&'));

         // With '$', the sixth score ends at '$' and the country follows. Without it, the score
         // runs to the final digit.
         if (record.indexOf("$") != -1)
         {
            // In this branch the country briefly includes the final digit ("India7"); the
            // assignment after the catch trims it off.
            this.playerScores[5] = Integer.parseInt(record.substring(record.indexOf('&') + 1, record.indexOf('$')));

            this.game.country = record.substring(record.indexOf('$') + 1, record.length());
         }
         else
         {
            // Without '$', a record ending "%F&57" gives score 5, with the final 7 as the suffix.
            this.playerScores[5] = Integer.parseInt(record.substring(record.indexOf('&') + 1, record.length() - 1));
         }
      }
      catch (Exception e)
      {
         // A parse failure stops at the failing field. Slots before it keep their new values, and
         // later slots keep their old ones.
         e.printStackTrace();
      }
      // This runs even when the entries above failed. It drops the final character, which is read
      // as recordSuffix below. A record with no country keeps the one already known.
      if (record.indexOf('$') != -1)
         this.game.country = record.substring(record.indexOf('$') + 1, record.length() - 1);
      // This line is outside the try, so a last character that is not a digit throws
      // NumberFormatException out of this method.
      this.recordSuffix = Integer.parseInt(record.substring(record.length() - 1));
   }
}
