/*
 * Plays the animated exit from the social page back to the home screen. The constructor reads nine
 * toggle flags from the "social_prefs" preferences and registers textures, atlas regions and fonts
 * in a skin. It then builds two screen-sized tables: the home backdrop, parked one screen width to
 * the left, and the social page at the origin, whose scrolling content comes from the getLine,
 * getButton and getRateButton helpers. A stage action moves both right by one screen width over
 * 0.6 seconds, which brings the backdrop to the origin, and only then asks BlackJack to switch to
 * the home screen. render must keep calling act for the slide and the switch to happen.
 */
package com.DortaVel.BlackJack.screens.transitions;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.uicomponents.ToggleActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class SocialToHome implements Screen{
  float valueX = Gdx.graphics.getWidth() * 0.8f;
  float textX = Gdx.graphics.getWidth() * 0.2f;
  /**
   * Flags for each share kind (bj, ai, lu) on each network (fb, tw, gp). The constructor
   * overwrites these defaults with the stored preference values before any row is built, so the
   * toggles show the saved state.
   */
  public boolean bj_fb=false, bj_tw=false, bj_gp=false;
  public boolean ai_fb=false, ai_tw=false, ai_gp=false;
  public boolean lu_fb=false, lu_tw=false, lu_gp=false;
  private BlackJack bJack;
  // Scene2D manager
  Stage stage;

  //Preferences
  Preferences prefs;
  /**
   * Skin shared by the constructor and the row helpers. The helpers look up drawables and fonts in
   * it by name, so they must only be called after the constructor has filled it.
   */
  private Skin s;
  /**
   * tHome is the home backdrop that slides into view; tSocial is the social page that slides out.
   */
  Table tHome, tSocial; 
  
  public SocialToHome(BlackJack bJack){
    this.bJack = bJack;    
    stage = new Stage();
    // Each key falls back to false when it is absent, so on a first run every toggle shows off.
    prefs = Gdx.app.getPreferences("social_prefs");
    bj_fb= prefs.getBoolean("bj_fb" , false);
    bj_tw= prefs.getBoolean("bj_tw" , false);
    bj_gp= prefs.getBoolean("bj_gp" , false);
    ai_fb = prefs.getBoolean("ai_fb", false);
    ai_gp = prefs.getBoolean("ai_gp", false);
    ai_tw = prefs.getBoolean("ai_tw", false);
    lu_fb= prefs.getBoolean("lu_fb", false);
    lu_gp= prefs.getBoolean("lu_gp", false);
    lu_tw= prefs.getBoolean("lu_tw", false);
    
    
    s = new Skin();    
    s.add("home", bJack.getHome2(), Texture.class);
    s.add("skyline", bJack.getHomeComponents().findRegion("skyline"), TextureRegion.class);
    s.add("font", BlackJack.stats_font, BitmapFont.class);
    s.add("background", bJack.getSettingsBackground(), Texture.class);
    s.add("font-small", BlackJack.game_font, BitmapFont.class);
    
    // On and off drawables for the toggles, handed to ToggleActor in getLine.
    s.add("toggle", bJack.getHomeComponents().findRegion("on"), TextureRegion.class);
    s.add("chip", bJack.getHomeComponents().findRegion("chip_green"), TextureRegion.class);
    s.add("toggleoff", bJack.getHomeComponents().findRegion("off"), TextureRegion.class);
    s.add("chipoff", bJack.getHomeComponents().findRegion("chip_red"), TextureRegion.class);
    
    s.add("fb", bJack.getHomeComponents().findRegion("social_like_button"), TextureRegion.class);
    s.add("fbp", bJack.getHomeComponents().findRegion("social_like_button_p"), TextureRegion.class);
    s.add("rate", bJack.getHomeComponents().findRegion("social_rate_button"), TextureRegion.class);
    s.add("ratep", bJack.getHomeComponents().findRegion("social_rate_button_p"), TextureRegion.class);
    s.add("tw", bJack.getHomeComponents().findRegion("social_follow_button"), TextureRegion.class);
    s.add("twp", bJack.getHomeComponents().findRegion("social_follow_button_p"), TextureRegion.class);
    s.add("gp", bJack.getHomeComponents().findRegion("social_plus_button"), TextureRegion.class);
    s.add("gpp", bJack.getHomeComponents().findRegion("social_plus_button_p"), TextureRegion.class);
    
    s.add("facebook", bJack.getHomeComponents().findRegion("facebook"), TextureRegion.class);
    s.add("twitter", bJack.getHomeComponents().findRegion("twitter"), TextureRegion.class);
    s.add("google", bJack.getHomeComponents().findRegion("google"), TextureRegion.class);
    s.add("play", bJack.getHomeComponents().findRegion("social_play"), TextureRegion.class);
    
    s.add("fb_title", bJack.getHomeComponents().findRegion("social_fb"), TextureRegion.class);
    s.add("tw_title", bJack.getHomeComponents().findRegion("social_twitter"), TextureRegion.class);
    s.add("g_title", bJack.getHomeComponents().findRegion("social_google"), TextureRegion.class);
    
    s.add("rate_title", bJack.getHomeComponents().findRegion("rateus"), TextureRegion.class);
    
    tHome = new Table();
    tHome.setBackground(s.getDrawable("home"));
    // Laid out at full screen size and then parked at x = -width, so the slide by +width ends with
    // it exactly at the origin.
    tHome.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
    tHome.setPosition(-Gdx.graphics.getWidth() , 0);
    
    Image skyline=new Image(s.getDrawable("skyline")); 
    // The skyline's y follows HomeScreen.resolveBannerHeight applied to the ratio of screen height
    // to 480. Its height is 0.343 of the screen width, so it keeps one aspect ratio on every
    // screen.
    skyline.setPosition(0, 50*HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight()/480f) );
    skyline.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth() * 0.343f);
    tHome.addActor(skyline);
    
    tSocial = new Table();
    tSocial.setBackground(s.getDrawable("background"));
    tSocial.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
    
    Image googleBack =new Image(s.getDrawable("google")); 
    // Decorative icons are drawn at 3.32 times imageScale (1.66 × 2). With imageScale 1, a
    // 40-pixel region becomes 132.8 pixels wide.
    googleBack.setSize(googleBack.getWidth() * BlackJack.imageScale * 1.66f * 2, googleBack.getHeight() * BlackJack.imageScale * 1.66f * 2);
    Image facebookBack =new Image(s.getDrawable("facebook")); 
    facebookBack.setSize(facebookBack.getWidth() * BlackJack.imageScale * 1.66f * 2, facebookBack.getHeight() * BlackJack.imageScale * 1.66f * 2);
    Image twitterBack =new Image(s.getDrawable("twitter")); 
    twitterBack.setSize(twitterBack.getWidth() * BlackJack.imageScale * 1.66f * 2, twitterBack.getHeight() * BlackJack.imageScale * 1.66f * 2);
    Image playBack =new Image(s.getDrawable("play")); 
    playBack.setSize(playBack.getWidth() * BlackJack.imageScale * 1.66f * 2, playBack.getHeight() * BlackJack.imageScale * 1.66f * 2);

    // Stacked top to bottom: play sits at 0.7 of the height, and each later icon goes below the
    // previous one by 1.3 or 1.4 of an icon height. With a height of 800 and a 100-pixel play
    // icon, play is at y 560 and facebook at 430; twitter alone is shifted to 0.4 of the width.
    playBack.setPosition(Gdx.graphics.getWidth() * 0.2f, Gdx.graphics.getHeight() * 0.7f);
    facebookBack.setPosition(Gdx.graphics.getWidth() * 0.2f, playBack.getY() - playBack.getHeight() * 1.3f);
    twitterBack.setPosition(Gdx.graphics.getWidth() * 0.4f, facebookBack.getY() - twitterBack.getHeight() * 1.4f);
    googleBack.setPosition(Gdx.graphics.getWidth() * 0.2f, twitterBack.getY() - googleBack.getHeight() * 1.4f);
    
    // One entry per row() call: the rate section, then the Facebook section with three share
    // toggles, then the Google+ section with one.
    Table content = new Table();
    Image facebook = new Image(s.getDrawable("fb_title"));
    facebook.setSize(facebook.getWidth() * BlackJack.imageScale, facebook.getHeight() * BlackJack.imageScale);
    
    Image gplus = new Image(s.getDrawable("g_title"));
    gplus.setSize(gplus.getWidth() * BlackJack.imageScale, gplus.getHeight() * BlackJack.imageScale);
    
    
    Image rate = new Image(s.getDrawable("rate_title"));
    rate.setSize(rate.getWidth() * BlackJack.imageScale, rate.getHeight() * BlackJack.imageScale);
    
    
    content.add(rate).padTop(150f * BlackJack.scale).padBottom(20f * BlackJack.scale);
    content.row();
    content.add(getRateButton("Rate us on Google Play to unlock the achievement!", s.getDrawable("rate"), s.getDrawable("ratep") ));
    content.row();
    content.add(facebook).padTop(30f * BlackJack.scale);
    content.row();
    content.add(getButton("like us", "Like our Facebook page to unlock the achievement!", s.getDrawable("fb"), s.getDrawable("fbp") ));
    content.row();
    content.add(getLine("blackjack", "Share BlackJacks, you'll get extra $50 each time", null, bj_fb));
    content.row();
    content.add(getLine("level up", "Share level-ups,  you'll get extra $100 each time", null, lu_fb));
    content.row();
    content.add(getLine("all in", "Share your all-ins, you'll get extra $50 each time", null, ai_fb));
    content.row();
    content.add(gplus).padTop(30f * BlackJack.scale);
    content.row();
    content.add(getButton("plus us", "+1 our Google+ page to unlock the achievement!", s.getDrawable("gp"), s.getDrawable("gpp") ));
    content.row();
    content.add(getLine("blackjack", "Share BlackJacks, you'll get extra $50 each time", null, bj_gp));
    content.row();
    ScrollPane sPane= new ScrollPane(content);
      
    
    // These icons are added as plain children rather than cells, so the table layout never moves
    // them. Because the scroll pane is added after them, it draws on top.
    tSocial.addActor(playBack);
    tSocial.addActor(facebookBack);
    tSocial.addActor(googleBack);
    tSocial.addActor(twitterBack);
    // The pane's cell is 0.9 of the screen height plus 0.1 of bottom padding, so the scroll area
    // fills the upper nine tenths of the page.
    tSocial.add( sPane).width(Gdx.graphics.getWidth()).height(Gdx.graphics.getHeight()*0.9f).padBottom(0.1f*Gdx.graphics.getHeight());

    // slide everything right, then switch to the home screen
    stage.addAction( Actions.sequence( Actions.moveBy(Gdx.graphics.getWidth() , 0, 0.6f), 
        Actions.run (new Runnable() {          
          @Override
          public void run() {
            // This runs only after the move has finished, because sequence starts each action when
            // the previous one ends. The screen passes itself as the first argument to
            // changeScreen.
            SocialToHome.this.bJack.changeScreen(SocialToHome.this, BlackJack.HOME_SCREEN);            
          }
          
        })) );
    
    // Both tables are children of the stage root, which is what the moveBy action shifts, so they
    // move as one.
    stage.addActor(tHome);
    stage.addActor(tSocial);
  }
  /**
   * Builds a two-row block. The first row holds the title on the left at 0.58 of the width, with a
   * toggle beside it showing on. The second row holds the wrapped subtitle at 0.56 of the width.
   */
  public Table getLine(String title, String subtitle, InputListener iListener, boolean on){
    Label titleLabel = new Label(title, s, "font",
        new Color(1, 1, 1, 1) );
    titleLabel.setAlignment(Align.left);
    ToggleActor toggle = new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"),
        s.getDrawable("toggleoff"), s.getDrawable("chipoff"), false);
    toggle.setOn(on);
    Label subtitleLabel = new Label(subtitle, s, "font-small",
        new Color(1, 1, 1, 1) );
    subtitleLabel.setAlignment(Align.left);
    
    // Wrapping works only because the cell below gives the label a fixed width. Without that
    // width, the label would size itself to its whole text.
    subtitleLabel.setWrap(true);
   
    
    Table table = new Table();
    table.add(titleLabel).align(Align.left).width(Gdx.graphics.getWidth() * 0.58f);
    // align(Align.bottom) follows center() and replaces it, so the toggle is bottom-aligned. The negative
    // bottom padding pulls it down beside the subtitle row.
    table.add(toggle).width(toggle.getWidth()).padRight(150f * BlackJack.scale).center().padBottom(-25f * BlackJack.scale).align(Align.bottom);
    table.row();
    table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth() * 0.56f);
    return table;
  }
  /**
   * Same two-row layout as getLine, with a scaled button image in place of the toggle. The title
   * cell is 0.75 of the width minus the image and its right padding, so title, image and padding
   * together span 0.75 of the width.
   */
  public Table getButton(String title, String subtitle, Drawable image, Drawable imagep){
    Label titleLabel = new Label(title, s, "font",
        new Color(1, 1, 1, 1) );
    titleLabel.setAlignment(Align.left);
    Image imageView = new Image(image);
    imageView.setSize(imageView.getWidth() * BlackJack.imageScale, imageView.getHeight() * BlackJack.imageScale);
    Label subtitleLabel = new Label(subtitle, s, "font-small",
        new Color(1, 1, 1, 1) );
    subtitleLabel.setAlignment(Align.left);
    subtitleLabel.setWrap(true);
    
    // Right padding is 0.7 of what the image leaves of 150·scale. With scale 1 and an image 80
    // wide this gives 49, and with a width of 800 the title cell is 600 - 80 - 49 = 471.
    float padRight = (150f * BlackJack.scale - imageView.getWidth()) * 0.7f;
    Table table = new Table();
    table.add(titleLabel).align(Align.left).width(Gdx.graphics.getWidth()*0.75f - imageView.getWidth() - padRight);
    // Like the toggle in getLine, the image is bottom-aligned, here pulled down by 40·scale toward
    // the subtitle row.
    table.add(imageView).width(imageView.getWidth()).height(imageView.getHeight()).padRight(padRight).center().padBottom(-40f * BlackJack.scale).align(Align.bottom);
    table.row();
    table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth() * 0.56f);
    return table;
  }
  /**
   * Single-row variant with no title: the wrapped subtitle on the left and the button image to its
   * right.
   */
  public Table getRateButton(String subtitle, Drawable image, Drawable imagep){
    Image imageView = new Image(image);
    imageView.setSize(imageView.getWidth() * BlackJack.imageScale, imageView.getHeight() * BlackJack.imageScale);
    Label subtitleLabel = new Label(subtitle, s, "font-small",
        new Color(1, 1, 1, 1) );
    subtitleLabel.setAlignment(Align.left);
    subtitleLabel.setWrap(true);
    
    // Computed the same way as in getButton, then split around the image as 0.65 before and 0.85
    // after it. A padRight of 49 gives 31.85 on the left and 41.65 on the right.
    float padRight = (150f * BlackJack.scale - imageView.getWidth()) * 0.7f;
    Table table = new Table();
    // The subtitle cell is 1.3 times the image height, so the row is taller than the button
    // itself.
    table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth()*0.57f).height(imageView.getHeight() * 1.3f);
    table.add(imageView).width(imageView.getWidth()).height(imageView.getHeight()).padRight(padRight * 0.85f).center().padLeft(padRight * 0.65f);
    return table;
  }
  @Override
  public void render(float delta) {
    // Clears to black. act then advances the slide, and once the slide ends it triggers the screen
    // change, before draw paints the frame.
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
