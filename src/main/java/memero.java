/*
 * Starts the application by building the shared data and the whole scene graph before showing the
 * first scene. startGame loads the language strings into a PlayerData, sets its starting values
 * and creates and loads the high score table. It then creates every scene, hands each the shared
 * objects under the keys the scenes look up, and links the scenes through setNext and the menu and
 * game fields. Play runs from a menu to the score screen, then to the game, and back to the score
 * screen after each board. After the last board, the five background screens, the high scores and
 * the credits follow.
 */
import game.engine.Bitmap;
import game.engine.GameMidlet;

public class memero extends GameMidlet
{

    PlayerData playerData;
    HighScores highScores;
    Menu mainMenu;
    Menu optionsMenu;
    Screen scoreScreen;
    Screen highScoreScreen;
    Screen blankScreen;
    Screen pauseScreen;
    Screen gliderScreen;
    Screen aboutScreen;
    Screen creditsScreen;
    Screen introScreen;
    Screen helpScreen;
    Screen background1Screen;
    Screen background2Screen;
    Screen background3Screen;
    Screen background4Screen;
    Screen background5Screen;
    MemoryGame gameCanvas;

    public memero()
    {
        super.title = "Memero";
    }

    public void startGame()
    {
        GameMidlet.configure(-1L);

        // Load the language from file.
        playerData = new PlayerData();
        playerData.load("language.dat");
        // The frame round the play area on screens larger than 128x128.
        playerData.image = new Bitmap("frame.mbp");
        // From level 0 and background 0 the game's first board is the 4x4 grid on the first
        // background, and a soundEnabled above 0 lets its sounds play.
        playerData.soundEnabled = 1;
        playerData.volume = 1;
        playerData.difficulty = 3;
        playerData.background = 0;
        playerData.score = 0;
        playerData.level = 0;
        playerData.unlockFlags = 0;
        // Create a new empty high score table.
        highScores = new HighScores();
        // Five scores, from 5000 down in steps of 1000.
        highScores.reset(5, 5000, 1000);
        // Read the high score table from storage.
        highScores.load("memero");
        // Create empty scenes.
        introScreen = new Screen();
        helpScreen = new Screen();
        gameCanvas = new MemoryGame();
        mainMenu = new Menu();
        optionsMenu = new Menu();
        gliderScreen = new Screen();
        scoreScreen = new Screen();
        highScoreScreen = new Screen();
        blankScreen = new Screen();
        pauseScreen = new Screen();
        creditsScreen = new Screen();
        aboutScreen = new Screen();
        background1Screen = new Screen();
        background2Screen = new Screen();
        background3Screen = new Screen();
        background4Screen = new Screen();
        background5Screen = new Screen();

        // Configure each scene.
        // Intro scene.
        introScreen.init();
        // Scenes fetch shared objects by these key strings; MemoryGame.loadGame casts the
        // "playerdata" resource to PlayerData, so both the key and the type must match.
        introScreen.putResource("playerdata", playerData);
        introScreen.imageFile = "karma.mbp";
        introScreen.screenType = 7;
        introScreen.setNext(mainMenu);

        // Background 1 scene.
        background1Screen.init();
        background1Screen.putResource("playerdata", playerData);
        background1Screen.imageFile = "imgbg1.mbp";
        background1Screen.screenType = 7;
        // Backgrounds 1 to 5 play in order, then the high scores and the credits. The game enters
        // this chain through endScene once the last level is done.
        background1Screen.setNext(background2Screen);

        // Background 2 scene.
        background2Screen.init();
        background2Screen.putResource("playerdata", playerData);
        background2Screen.imageFile = "imgbg2.mbp";
        background2Screen.screenType = 7;
        background2Screen.setNext(background3Screen);

        // Background 3 scene.
        background3Screen.init();
        background3Screen.putResource("playerdata", playerData);
        background3Screen.imageFile = "imgbg3.mbp";
        background3Screen.screenType = 7;
        background3Screen.setNext(background4Screen);

        // Background 4 scene.
        background4Screen.init();
        background4Screen.putResource("playerdata", playerData);
        background4Screen.imageFile = "imgbg4.mbp";
        background4Screen.screenType = 7;
        background4Screen.setNext(background5Screen);

        // Background 5 scene.
        background5Screen.init();
        background5Screen.putResource("playerdata", playerData);
        background5Screen.imageFile = "imgbg5.mbp";
        background5Screen.screenType = 7;
        background5Screen.setNext(highScoreScreen);

        // Game scene.
        gameCanvas.init();
        gameCanvas.putResource("playerdata", playerData);
        gameCanvas.putResource("highscores", highScores);
        // scoreScreen's next scene is gameCanvas. After each board, a text screen is shown and then
        // a fresh board.
        gameCanvas.bonusScene = scoreScreen;
        gameCanvas.endScene = background1Screen;
        // High score scene.
        gameCanvas.highScoreScene = highScoreScreen;
        // menuScene is the target of the game's leave keys.
        gameCanvas.menuScene = mainMenu;
        gameCanvas.setNext(highScoreScreen);

        // Score screen.
        scoreScreen.init();
        scoreScreen.putResource("playerdata", playerData);
        scoreScreen.imageFile = "textbg.mbp";
        scoreScreen.screenType = 1;
        scoreScreen.textStyle = 2;
        scoreScreen.textTop = 64;
        scoreScreen.setNext(gameCanvas);

        // Blank scene.
        blankScreen.init();
        blankScreen.putResource("playerdata", playerData);
        blankScreen.imageFile = "";
        blankScreen.screenType = 4;
        blankScreen.fillColor = 0x0;
        blankScreen.textColor = 0x0;
        blankScreen.textSize = 12;
        blankScreen.setNext(mainMenu);

        // High score screen.
        highScoreScreen.init();
        highScoreScreen.putResource("playerdata", playerData);
        highScoreScreen.putResource("highscores", highScores);
        highScoreScreen.nextScene = creditsScreen;
        highScoreScreen.backScene = mainMenu;
        highScoreScreen.imageFile = "textbg.mbp";
        highScoreScreen.screenType = 3;
        highScoreScreen.setNext(mainMenu);

        // About screen.
        aboutScreen.init();
        aboutScreen.putResource("playerdata", playerData);
        aboutScreen.imageFile = "textbg.mbp";
        aboutScreen.screenType = 5;
        aboutScreen.setNext(mainMenu);

        // Glider screen.
        gliderScreen.init();
        gliderScreen.putResource("playerdata", playerData);
        gliderScreen.putResource("highscores", highScores);
        gliderScreen.imageFile = "textbg.mbp";
        gliderScreen.label = "glider";
        gliderScreen.screenType = 2;
        gliderScreen.setNext(optionsMenu);

        // Credits screen.
        creditsScreen.init();
        creditsScreen.putResource("playerdata", playerData);
        creditsScreen.putResource("highscores", highScores);
        creditsScreen.screenType = 6;
        creditsScreen.imageFile = "textbg.mbp";
        // The credits text is the eighth string from language.dat, so that file must hold at least
        // eight strings or this line throws.
        creditsScreen.text = playerData.names[7];
        creditsScreen.textLines = 5;
        creditsScreen.setNext(gliderScreen);

        // Options menu.
        optionsMenu.init();
        optionsMenu.putResource("playerdata", playerData);
        optionsMenu.putResource("highscores", highScores);
        optionsMenu.setNext(null);
        optionsMenu.backgroundFile = "textbg.mbp";
        optionsMenu.menuFile = "memmenu1.mbp";
        optionsMenu.selectionFile = "memmenu2.mbp";
        optionsMenu.titleFile = "";
        optionsMenu.menuType = 1;
        optionsMenu.itemCount = 5;
        optionsMenu.menuX = 40;
        optionsMenu.menuY = 72;
        optionsMenu.itemHeight = 9;
        optionsMenu.cursorOffset = -8;
        optionsMenu.selectedItem = 0;
        // Both menus start play through scoreScreen, so the score screen comes before the first
        // board as it does between boards.
        optionsMenu.playScene = scoreScreen;
        optionsMenu.blankScene = blankScreen;
        optionsMenu.optionsScene = optionsMenu;
        optionsMenu.aboutScene = aboutScreen;
        optionsMenu.gliderScene = gliderScreen;
        optionsMenu.backScene = mainMenu;

        // Main menu.
        mainMenu.init();
        mainMenu.putResource("playerdata", playerData);
        mainMenu.putResource("highscores", highScores);
        mainMenu.setNext(null);
        mainMenu.backgroundFile = "textbg.mbp";
        mainMenu.menuFile = "memmenu1.mbp";
        mainMenu.selectionFile = "memmenu2.mbp";
        mainMenu.titleFile = "";
        mainMenu.menuType = 0;
        mainMenu.itemCount = 5;
        mainMenu.menuX = 40;
        mainMenu.menuY = 72;
        mainMenu.itemHeight = 9;
        mainMenu.cursorOffset = -8;
        mainMenu.selectedItem = 0;
        mainMenu.playScene = scoreScreen;
        mainMenu.blankScene = blankScreen;
        mainMenu.optionsScene = optionsMenu;
        mainMenu.aboutScene = aboutScreen;
        mainMenu.gliderScene = gliderScreen;
        mainMenu.backScene = mainMenu;

        // Go to the first screen.
        this.show(introScreen);
    }
}
