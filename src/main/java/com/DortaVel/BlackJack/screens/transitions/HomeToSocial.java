/*
 * Plays the slide from the home backdrop to a copy of the social page, then asks the game to show
 * the social screen. The constructor loads the share flags from social_prefs and fills the skin
 * field with fonts and regions. It then builds a scrolling column whose rows come from getLine,
 * getButton and getRateButton. Those helpers read the same skin, so they work only after its font
 * and toggle entries are added. One stage action moves the whole root left by a screen width and
 * then triggers the change, and render advances it.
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class HomeToSocial implements Screen{
	
	 float valueX = Gdx.graphics.getWidth() * 0.8f;
	 float textX = Gdx.graphics.getWidth() * 0.2f;

	 /**
	  * Share flags whose defaults are overwritten from preferences in the constructor. Of these,
	  * bj_fb, lu_fb, ai_fb and bj_gp feed toggles below.
	  */
	 public boolean bj_fb 	= false;
	 public boolean bj_tw 	= false;
	 public boolean bj_gp 	= false;
	 public boolean ai_fb 	= false;
	 public boolean ai_tw 	= false;
	 public boolean ai_gp 	= false;
	 public boolean lu_fb 	= false;
	 public boolean lu_tw 	= false;
	 public boolean lu_gp	= false;
	 
	private BlackJack bJack;
	Stage stage;
	Preferences prefs;
	/**
	 * Kept as a field because the row helpers build labels and toggles from it by key.
	 */
	private Skin s;
	Table tHome,tSocial;
	
	
	public HomeToSocial(BlackJack game) {
		this.bJack = game;
		stage = new Stage();
		
		prefs = Gdx.app.getPreferences("social_prefs");
		
		 bj_fb = prefs.getBoolean("bj_fb",	false);
		 bj_tw = prefs.getBoolean("bj_tw",	false);
		 bj_gp = prefs.getBoolean("bj_gp",	false);
		 ai_fb = prefs.getBoolean("ai_fb",	false);
		 ai_gp = prefs.getBoolean("ai_gp",	false);
		 ai_tw = prefs.getBoolean("ai_tw",	false);
		 lu_fb = prefs.getBoolean("lu_fb",	false);
		 lu_gp = prefs.getBoolean("lu_gp",	false);
		 lu_tw = prefs.getBoolean("lu_tw",	false);	
		 
		  s = new Skin();
		 s.add("home", bJack.getHome2(), Texture.class);
		 s.add("skyline", bJack.getHomeComponents().findRegion("skyline"), TextureRegion.class);
			// Fonts are registered under the names font and font-small. Label looks them up by
			// these names in the helpers, so renaming either breaks every row.
			s.add("font", BlackJack.stats_font, BitmapFont.class);
		  s.add("background", bJack.getSettingsBackground(), Texture.class);
		 s.add("font-small", BlackJack.game_font, BitmapFont.class);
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
			tHome.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
			Image skyline = new Image(s.getDrawable("skyline"));
			skyline.setPosition(0,HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight() / 480f) * 50);
			skyline.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth() * 0.343f);
			tHome.addActor(skyline);

			tSocial = new Table();
			tSocial.setBackground(s.getDrawable("background"));
			tSocial.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			// Starts one screen width to the right. After the root slides, it lands at x = 0 and
			// tHome sits off the left edge.
			tSocial.setPosition(Gdx.graphics.getWidth(), 0);
			
			Image googleBack = new Image(s.getDrawable("google"));
			// Each backdrop icon is scaled to imageScale × 1.66 × 2, which is 3.32 × imageScale.
			googleBack.setSize(googleBack.getWidth() * BlackJack.imageScale * 1.66f * 2, googleBack.getHeight() * BlackJack.imageScale * 1.66f * 2);
			Image facebookBack = new Image(s.getDrawable("facebook"));
			facebookBack.setSize(facebookBack.getWidth() * BlackJack.imageScale * 1.66f * 2, facebookBack.getHeight() * BlackJack.imageScale *1.66f * 2);
			Image twitterBack = new Image(s.getDrawable("twitter"));
			twitterBack.setSize(twitterBack.getWidth() * BlackJack.imageScale  * 1.66f * 2, twitterBack.getHeight() * BlackJack.imageScale  * 1.66f * 2);
			Image playBack = new Image(s.getDrawable("play"));
			playBack.setSize(playBack.getWidth() * BlackJack.imageScale * 1.66f * 2, playBack.getHeight() * BlackJack.imageScale * 1.66f * 2);
			
			// Icons stack downward from the play icon at 70% of height, each spaced by a multiple
			// of an icon height. With height 800 and a 100-tall play icon, play sits at y = 560
			// and facebook at 560 − 130 = 430. Twitter is shifted to 40% of width.
			playBack.setPosition(Gdx.graphics.getWidth() * 0.2f, Gdx.graphics.getHeight() * 0.7f);
			facebookBack.setPosition(Gdx.graphics.getWidth() * 0.2f, playBack.getY() - playBack.getHeight() * 1.3f);
			twitterBack.setPosition(Gdx.graphics.getWidth() * 0.4f, facebookBack.getY() - twitterBack.getHeight() * 1.4f);
			googleBack.setPosition(Gdx.graphics.getWidth() * 0.2f, twitterBack.getY() - googleBack.getHeight()* 1.4f);
			
			Table content = new Table();
			
			 Image facebook = new Image(s.getDrawable("fb_title"));
			 facebook.setSize(facebook.getWidth()* BlackJack.imageScale, facebook.getHeight()* BlackJack.imageScale);
			 
			 Image gplus = new Image(s.getDrawable("g_title"));
			 gplus.setSize(gplus.getWidth()* BlackJack.imageScale, gplus.getHeight()* BlackJack.imageScale);
			 
			 Image rate = new Image(s.getDrawable("rate_title"));
			 rate.setSize(rate.getWidth()* BlackJack.imageScale, rate.getHeight()* BlackJack.imageScale);
			 			 
			 // From top to bottom the rows are: rate title, rate button, Facebook title, like
			 // button, three share toggles, Google+ title, plus button and one share toggle. Each
			 // row() call closes a line, so every block sits on its own row.
			 content.add(rate).padTop(150*BlackJack.scale).padBottom(20*BlackJack.scale); 
			 content.row();
			 content.add(getRateButton("Rate us on Google Play to unlock the achievement!", 
					  s.getDrawable("rate"), s.getDrawable("ratep")));
			 content.row();
			 content.add(facebook).padTop(30*BlackJack.scale); 
			 content.row();
			 content.add(getButton("like us", "Like our Facebook page to unlock the achievement!", 
					 			  s.getDrawable("fb"), s.getDrawable("fbp")));
			 content.row();
			 // Share rows get no listener, and each toggle starts from its stored flag.
			 content.add(getLine("blackjack", "Share BlackJacks, you'll get extra $50 each time", 
					 			   null, bj_fb));
			 content.row();
			 content.add(getLine("level up", "Share level-ups,  you'll get extra $100 each time", 
						 		   null, lu_fb));
			 content.row();
			 content.add(getLine("all in", "Share your all-ins, you'll get extra $50 each time", 
						 	   null, ai_fb));
			 content.row();
				 
			 content.add(gplus).padTop(30*BlackJack.scale); 
			 content.row();
			 content.add(getButton("plus us", "+1 our Google+ page to unlock the achievement!", 
					 			  s.getDrawable("gp"), s.getDrawable("gpp")));
			 content.row();
			 content.add(getLine("blackjack", "Share BlackJacks, you'll get extra $50 each time", 
					 			   null, bj_gp));
			 content.row();
				 
			 // Content can be taller than the screen; the pane scrolls it inside the cell sized
			 // below.
			 ScrollPane sPane = new ScrollPane(content);
			 
			 
			// Backdrop icons are placed by absolute position rather than by table cells. They are
			// added before the pane, so the pane and its rows draw over them.
			tSocial.addActor(playBack);
			tSocial.addActor(facebookBack);
			tSocial.addActor(googleBack);
			tSocial.addActor(twitterBack);			
			
			
			// The pane's cell spans the full width and 90% of the height, with the remaining 10%
			// as bottom padding. On an 800-high screen that is a 720-high pane above an 80-high
			// gap.
			tSocial.add(sPane).width(Gdx.graphics.getWidth()).height(Gdx.graphics.getHeight() * 0.9f).padBottom(0.1f * Gdx.graphics.getHeight());
	
			// slide both tables left, then hand over to the social screen
			stage.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getWidth(), 0,0.6f),Actions.run(new Runnable() {
				@Override
				public void run() {
					bJack.changeScreen(HomeToSocial.this, BlackJack.SOCIAL_SCREEN); 
				}
			})));

			stage.addActor(tHome);
			stage.addActor(tSocial);
			
	}
	

/**
 * Builds a two-row block: a white title in the large font beside a toggle, then a wrapping
 * subtitle beneath.
 */
public Table getLine(String title,String subtitle,InputListener iListener,boolean on)
{
	 Label titleLabel = new Label(title, s, "font", new Color(1, 1, 1, 1));
	 titleLabel.setAlignment(Align.left);

		ToggleActor toggle = new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"), s.getDrawable("toggleoff"), s.getDrawable("chipoff"), false);
		// The toggle is created off and then set from on, so its shown state matches the stored
		// flag.
		toggle.setOn(on);
		
	 Label subtitleLabel = new Label(subtitle, s, "font-small", new Color(1, 1, 1, 1));
	 subtitleLabel.setAlignment(Align.left);
	 // Wrapping needs a fixed width, which the subtitle's cell supplies below.
	 subtitleLabel.setWrap(true);

	   Table table = new Table();
		 table.add(titleLabel).align(Align.left).width(Gdx.graphics.getWidth()*0.58f);
		 // The negative bottom pad of 25 × scale lets the toggle sink toward the subtitle row, and
		 // the 150 × scale right pad keeps it off the edge.
		 table.add(toggle).width(toggle.getWidth()).padRight(150*BlackJack.scale).center().padBottom(-25*BlackJack.scale).align(Align.bottom);
		 table.row();
		 table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth() * 0.56f);
		 return table;
}

/**
 * Uses the same layout as getLine, with a scaled image in place of the toggle.
 */
public Table getButton(String title,String subtitle,Drawable image,Drawable imagep)
{
	 Label titleLabel = new Label(title, s, "font", new Color(1, 1, 1, 1));
	 titleLabel.setAlignment(Align.left);

	 Image imageView = new Image(image);
	 imageView.setSize(imageView.getWidth()* BlackJack.imageScale, imageView.getHeight()* BlackJack.imageScale);
	 
	 Label subtitleLabel = new Label(subtitle, s, "font-small", new Color(1, 1, 1, 1));
	 subtitleLabel.setAlignment(Align.left);
	 subtitleLabel.setWrap(true);
	 
	 // The pad is 70% of the room left in a slot 150 × scale wide. Example: scale 1 and an 80-wide
	 // image give (150 − 80) × 0.7 = 49. An image wider than 150 × scale makes the padding
	 // negative.
	 float padRight = ((150 * BlackJack.scale) - imageView.getWidth()) * 0.7f;
	 
	   Table table = new Table();
		 // The title gets what is left of 75% of the screen after the image and pad: on an
		 // 800-wide screen, 600 − 80 − 49 = 471.
		 table.add(titleLabel).align(Align.left).width((Gdx.graphics.getWidth()*0.75f )- imageView.getWidth()  - padRight);
		 table.add(imageView).width(imageView.getWidth()).height(imageView.getHeight()).padRight(padRight).center().padBottom(-40*BlackJack.scale).align(Align.bottom);
		 table.row();
		 table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth() * 0.56f);
		 return table;
}
/**
 * Single-row variant with no title label: a wrapping subtitle on the left and the image on the
 * right.
 */
public Table getRateButton(String subtitle,Drawable image,Drawable imagep)
{
	 Image imageView = new Image(image);
	 imageView.setSize(imageView.getWidth()* BlackJack.imageScale, imageView.getHeight()* BlackJack.imageScale);
	 
	 Label subtitleLabel = new Label(subtitle, s, "font-small", new Color(1, 1, 1, 1));
	 subtitleLabel.setAlignment(Align.left);
	 subtitleLabel.setWrap(true);
	 
	   float padRight = ((150 * BlackJack.scale) - imageView.getWidth()) * 0.7f;

	   
	   Table table = new Table();
		
	 // The row is 1.3 times the image height so the wrapped text has room.
	 table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth() * 0.57f).height(imageView.getHeight()*1.3f);
	 // The computed pad is split as 0.85 on the right and 0.65 on the left, for example 41.65 and
	 // 31.85 when padRight is 49.
	 table.add(imageView).width(imageView.getWidth()).height(imageView.getHeight()).padRight(padRight * 0.85f).center().padLeft(padRight * 0.65f);
	 
		 return table;
		
}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// act runs the slide and, when it finishes, the screen-change callback.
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
		// Releases the stage and the batch it created.
		stage.dispose();
	}

}
