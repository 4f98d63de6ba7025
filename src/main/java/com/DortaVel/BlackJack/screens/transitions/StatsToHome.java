/*
 * Plays the animated exit from the statistics page back to the home screen. The constructor reads
 * the save game once and builds a screen-sized page with a title, a level progress bar and five
 * label and value rows, all placed at absolute positions. It also parks the home backdrop one
 * screen width to the left. A stage action moves both right by one screen width over 0.6 seconds
 * and then asks BlackJack to switch to the home screen, so render must keep calling act for the
 * change to happen.
 */
package com.DortaVel.BlackJack.screens.transitions;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.core.LevelManager;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.uicomponents.StatsBar;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class StatsToHome implements Screen{
  /**
   * Column anchors: labels start at textX (0.2 of the width), and values are right-aligned to end
   * at valueX (0.8 of the width).
   */
  float valueX = Gdx.graphics.getWidth() * 0.8f;
  float textX = Gdx.graphics.getWidth() * 0.2f;
  
  private BlackJack bJack;
  // Scene2D manager
  Stage stage;

  Table tHome, tStats;
  
  
  public StatsToHome(BlackJack bJack){
    this.bJack = bJack;    
    stage = new Stage();

    
    // Local skin, read only inside this constructor.
    Skin s = new Skin();    
    s.add("home", bJack.getHome2(), Texture.class);
    s.add("settings", bJack.getSettingsBackground(), Texture.class);
    s.add("bar", bJack.getHomeComponents().findRegion("situation_bar"), TextureRegion.class);
    s.add("fill", bJack.getHomeComponents().findRegion("situation_bar_fill"), TextureRegion.class);
    s.add("star", bJack.getHomeComponents().findRegion("situation_star"), TextureRegion.class);
    s.add("stats", bJack.getHomeComponents().findRegion("stats_title"), TextureRegion.class);
    s.add("level", bJack.getHomeComponents().findRegion("stat_level_title"), TextureRegion.class);
    
    
    s.add("skyline", bJack.getHomeComponents().findRegion("skyline"), TextureRegion.class);
    s.add("font", BlackJack.stats_font, BitmapFont.class);
    
    tHome = new Table();
    tHome.setBackground(s.getDrawable("home"));
    tHome.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
    // Parked at x = -width, so the +width slide leaves it exactly at the origin.
    tHome.setPosition(-Gdx.graphics.getWidth() , 0);
    
    Image skyline=new Image(s.getDrawable("skyline")); 
    skyline.setPosition(0, 50*HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight()/480f) );
    skyline.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth() * 0.343f);
    tHome.addActor(skyline);
    
    tStats = new Table();
    tStats.setBackground(s.getDrawable("settings"));
    tStats.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
    
    // Level progress. The cast makes the division floating-point, so 30 out of a limit of 120
    // gives 0.25 rather than 0.
    float percentage = ( (float) ((bJack.getSaveGame().getLevel_state_value() )))
      / LevelManager.getLimit(bJack.getSaveGame().getLevel_value());
    StatsBar sBar = new StatsBar(s.getDrawable("bar"), 
        s.getDrawable("fill"), s.getDrawable("star"), percentage);
    // A bar as wide as its scaled region ends at 1.1 × valueX, which is 0.88 of the width. Its y,
    // 0.68 of the height less the height of "money" in game_font, is also used for the level title
    // image, so the two share a row.
    sBar.setPosition(valueX * 1.1f - bJack.getHomeComponents().findRegion("situation_bar").getRegionWidth() * BlackJack.imageScale, Gdx.graphics.getHeight() * 0.68f - new GlyphLayout(BlackJack.game_font, "money").height );
    
    Image stats = new Image(s.getDrawable("stats"));
    stats.setSize(stats.getWidth() * BlackJack.imageScale * 1.4f, stats.getHeight() * BlackJack.imageScale * 1.4f);
    // Centered horizontally at 0.8 of the height and drawn 1.4 times larger than the other scaled
    // images.
    stats.setPosition( (Gdx.graphics.getWidth() - stats.getWidth())/2, Gdx.graphics.getHeight() * 0.8f );
    
    
    // The values are read once here, so the page shows the save game as it stood when this screen
    // was constructed.
    String money_value = bJack.getSaveGame().getMoney_value() +"$";
    String n_blackjack = bJack.getSaveGame().getN_blackjack_value()+"";
    String n_bets = bJack.getSaveGame().getN_bet_value()+"";
    String n_allins = bJack.getSaveGame().getN_allin_value()+"";
    String n_busted =bJack.getSaveGame().getN_busted_value()+"";
    
    Label money = new Label("money", s, "font",
        new Color(1, 1, 1, 1) );
    // Rows step down by 0.08 of the height, from 0.6 to 0.28. Each row is lowered by 1.3 or 1.35
    // times its own text height measured in stats_font.
    money.setPosition(textX, Gdx.graphics.getHeight() * 0.6f - new GlyphLayout(BlackJack.stats_font, "money").height *1.35f );
    Label bj = new Label("# blackjack", s, "font",
        new Color(1, 1, 1, 1) );
    bj.setPosition(textX, Gdx.graphics.getHeight() * 0.52f - new GlyphLayout(BlackJack.stats_font, "# blackjack").height * 1.3f);
    Label bets = new Label("# bets", s, "font",
        new Color(1, 1, 1, 1) );
    bets.setPosition(textX, Gdx.graphics.getHeight() * 0.44f - new GlyphLayout(BlackJack.stats_font, "# bets").height * 1.35f);
    Label allin = new Label("# all-ins", s, "font",
        new Color(1, 1, 1, 1) );
    allin.setPosition(textX, Gdx.graphics.getHeight() * 0.36f - new GlyphLayout(BlackJack.stats_font, "# all-ins").height * 1.3f);
    Label busted = new Label("# busted", s, "font",
        new Color(1, 1, 1, 1) );
    busted.setPosition(textX, Gdx.graphics.getHeight() * 0.28f - new GlyphLayout(BlackJack.stats_font, "# busted").height *1.35f );
    
    Label moneyV = new Label( money_value, s, "font",
        new Color(1, 1, 1, 1) );
    // Right-aligned by subtracting the text width from valueX. With valueX 640 and a value 60
    // pixels wide, x is 580 and the text ends at 640. Each value uses its label's y formula, but
    // measured on its own text.
    moneyV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font,  money_value).width, Gdx.graphics.getHeight() * 0.6f - new GlyphLayout(BlackJack.stats_font,  money_value).height *1.35f );
    Label bjV = new Label( n_blackjack, s, "font",
        new Color(1, 1, 1, 1) );
    bjV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, n_blackjack).width, Gdx.graphics.getHeight() * 0.52f - new GlyphLayout(BlackJack.stats_font,  n_blackjack).height * 1.3f);
    Label betsV = new Label( n_bets, s, "font",
        new Color(1, 1, 1, 1) );
    betsV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, n_bets).width, Gdx.graphics.getHeight() * 0.44f - new GlyphLayout(BlackJack.stats_font,  n_bets).height * 1.35f);
    Label allinV = new Label( n_allins, s, "font",
        new Color(1, 1, 1, 1) );
    allinV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, n_allins).width, Gdx.graphics.getHeight() * 0.36f - new GlyphLayout(BlackJack.stats_font,  n_allins).height * 1.3f);
    Label bustedV = new Label( n_busted, s, "font",
        new Color(1, 1, 1, 1) );
    bustedV.setPosition(valueX - new GlyphLayout(BlackJack.stats_font, n_busted).width, Gdx.graphics.getHeight() * 0.28f - new GlyphLayout(BlackJack.stats_font,  n_busted).height * 1.35f);
    
    
    Image level = new Image(s.getDrawable("level"));
    level.setSize(level.getWidth() * BlackJack.imageScale, level.getHeight() * BlackJack.imageScale);
    level.setPosition(textX,  Gdx.graphics.getHeight() * 0.68f - new GlyphLayout(BlackJack.game_font, "money").height );

    // Every actor here is added as a plain child, so the table's layout never moves these
    // absolutely positioned actors.
    tStats.addActor(sBar);
    tStats.addActor(stats);
    tStats.addActor(money);
    tStats.addActor(moneyV);
    tStats.addActor(bj);
    tStats.addActor(bjV);
    tStats.addActor(bets);
    tStats.addActor(betsV);
    tStats.addActor(allin);
    tStats.addActor(allinV);
    tStats.addActor(busted);
    tStats.addActor(bustedV);
    tStats.addActor(level);
    // slide everything right, then switch to the home screen
    stage.addAction( Actions.sequence( Actions.moveBy(Gdx.graphics.getWidth() , 0, 0.6f), 
        Actions.run (new Runnable() {

          
          @Override
          public void run() {
            // Runs only once the 0.6-second move has finished, because sequence waits for each
            // action to complete.
            StatsToHome.this.bJack.changeScreen(StatsToHome.this, BlackJack.HOME_SCREEN);            
          }
          
        })) );
    
    stage.addActor(tHome);
    stage.addActor(tStats);
  }
  @Override
  public void render(float delta) {
    // Clears to black. act then advances the slide and eventually fires the screen change, before
    // draw paints the frame.
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    
    stage.act(delta);
    stage.draw();
    
  }
  @Override
  public void resize(int width, int height) {
    
  }
  
  @Override
  public void show() {
    
  }
  @Override
  public void hide() {
    
  }
  @Override
  public void pause() {
    
  }
  @Override
  public void resume() {
    
  }
  @Override
  public void dispose() {
    stage.dispose();
  }

}
