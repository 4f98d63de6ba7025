/*
 * Builds the social screen: the constructor reads nine sharing flags from the "social_prefs"
 * preferences, puts atlas regions and the game's fonts into a local Skin, and lays out a scrolling
 * table with one rate row followed by three sections, each holding an action button and three
 * sharing toggles. getLine, getButton and getRateButton build those rows. Toggles write back
 * through prefs and executeSwitchToggle so that stored values and the public flags agree. Buttons
 * pass their action id to executeAction, which calls BlackJack.device. Input only works after show
 * makes the stage the input processor, and the back or delete key and the home image all leave
 * through goToHome.
 */
package com.DortaVel.BlackJack.screens;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.uicomponents.ToggleActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class SocialScreen implements Screen 
{

	ScrollPane sPane;
	Stage stage;
	Table big,content;

	Skin s;
	private BlackJack bJack;
	Image facebookBack, twitterBack, googleBack, playBack, home, circle , innerCircle;


	/**
	 * Action ids that getButton and getRateButton pass to executeAction; they are its switch case
	 * labels, so each must stay distinct.
	 */
	public static final int PLUS_PAGE =2;
	public static final int LIKE_FACEBOOK = 1;
	public static final int RATE_APP = 0;
	public static final int FOLLOW_TWITTER= 3;

	Preferences prefs;

	/**
	 * Preference keys, also passed to getLine as prefKey and matched by executeSwitchToggle, so
	 * each key names one stored flag and one field.
	 */
	public static final String BJ_FB= "bj_fb";
	public static final String BJ_TW= "bj_tw";
	public static final String BJ_GP= "bj_gp";

	public static final String AI_FB= "ai_fb";
	public static final String AI_TW= "ai_tw";
	public static final String AI_GP= "ai_gp";

	public static final String LU_FB= "lu_fb";
	public static final String LU_TW= "lu_tw";
	public static final String LU_GP= "lu_gp";


	/**
	 * In-memory copies of the stored flags, loaded in the constructor and updated by
	 * executeSwitchToggle on every toggle tap.
	 */
	public boolean bj_fb=false;
	public boolean bj_tw=false;
	public boolean bj_gp=false;

	public boolean ai_fb=false;
	public boolean ai_tw=false;
	public boolean ai_gp=false;

	public boolean lu_fb=false;
	public boolean lu_tw=false;
	public boolean lu_gp=false;


	public SocialScreen(BlackJack bJack) {
		this.bJack = bJack;

		// getBoolean falls back to false for a missing key, so on first launch every toggle starts
		// off.
		prefs = Gdx.app.getPreferences("social_prefs");
		this.bj_fb = prefs.getBoolean(SocialScreen.BJ_FB, false);
		this.bj_tw = prefs.getBoolean(SocialScreen.BJ_TW, false);
		this.bj_gp = prefs.getBoolean(SocialScreen.BJ_GP, false);

		this.ai_fb = prefs.getBoolean(SocialScreen.AI_FB, false);
		this.ai_gp = prefs.getBoolean(SocialScreen.AI_GP, false);
		this.ai_tw = prefs.getBoolean(SocialScreen.AI_TW, false);
		this.lu_fb = prefs.getBoolean(SocialScreen.LU_FB, false);
		this.lu_gp = prefs.getBoolean(SocialScreen.LU_GP, false);
		this.lu_tw = prefs.getBoolean(SocialScreen.LU_TW, false);



		stage = new Stage();
		s = new Skin();

		// Names registered here are the ones later looked up with getDrawable, and "font" and
		// "font-small" serve as the Label style names in the row builders.
		s.add("background", bJack.getSettingsBackground(),Texture.class);
		s.add("font", BlackJack.stats_font,BitmapFont.class);
		s.add("font-small", BlackJack.game_font,BitmapFont.class);
		s.add("toggle", bJack.getHomeComponents().findRegion("on"),TextureRegion.class);
		s.add("chip", bJack.getHomeComponents().findRegion("chip_green"),TextureRegion.class);
		s.add("toggleoff", bJack.getHomeComponents().findRegion("off"),TextureRegion.class);
		s.add("chipoff", bJack.getHomeComponents().findRegion("chip_red"),TextureRegion.class);

		s.add("fb",bJack.getHomeComponents().findRegion("social_like_button"),TextureRegion.class);
		s.add("fbp",bJack.getHomeComponents().findRegion("social_like_button_p"),TextureRegion.class);
		s.add("rate", bJack.getHomeComponents().findRegion("social_rate_button"),TextureRegion.class);
		s.add("ratep", bJack.getHomeComponents().findRegion("social_rate_button_p"),TextureRegion.class);
		s.add("tw", bJack.getHomeComponents().findRegion("social_follow_button"),TextureRegion.class);
		s.add("twp", bJack.getHomeComponents().findRegion("social_follow_button_p"),TextureRegion.class);
		s.add("gp", bJack.getHomeComponents().findRegion("social_plus_button"),TextureRegion.class);
		s.add("gpp", bJack.getHomeComponents().findRegion("social_plus_button_p"),TextureRegion.class);
		s.add("facebook",bJack.getHomeComponents().findRegion("facebook"),TextureRegion.class);
		s.add("twitter", bJack.getHomeComponents().findRegion("twitter"),TextureRegion.class);
		s.add("google", bJack.getHomeComponents().findRegion("google"),TextureRegion.class);
		s.add("play", bJack.getHomeComponents().findRegion("social_play"),TextureRegion.class);
		s.add("fb_title", bJack.getHomeComponents().findRegion("social_fb"),TextureRegion.class);
		s.add("tw_title", bJack.getHomeComponents().findRegion("social_twitter"),TextureRegion.class);
		s.add("g_title", bJack.getHomeComponents().findRegion("social_google"),TextureRegion.class);
		s.add("rate_title", bJack.getHomeComponents().findRegion("rateus"),TextureRegion.class);
		s.add("circle", bJack.getHomeComponents().findRegion("circle"),TextureRegion.class);
		s.add("innerCircle",bJack.getHomeComponents().findRegion("social"),TextureRegion.class);
		s.add("home",bJack.getHomeComponents().findRegion("back_home"),TextureRegion.class);
		s.add("homep",bJack.getHomeComponents().findRegion("back_home_p"),TextureRegion.class);

		googleBack= new Image(s.getDrawable("google"));
		// Each background image is its region size times imageScale times 3.32; for example, a 100
		// px region with imageScale 0.5 becomes 166 px.
		googleBack.setSize(googleBack.getWidth()*BlackJack.imageScale*1.66f*2, googleBack.getHeight()*BlackJack.imageScale*1.66f*2);

		facebookBack= new Image(s.getDrawable("facebook"));
		facebookBack.setSize(facebookBack.getWidth()*BlackJack.imageScale*1.66f*2, facebookBack.getHeight()*BlackJack.imageScale*1.66f*2);


		twitterBack= new Image(s.getDrawable("twitter"));
		twitterBack.setSize(twitterBack.getWidth()*BlackJack.imageScale*1.66f*2, twitterBack.getHeight()*BlackJack.imageScale*1.66f*2);

		playBack= new Image(s.getDrawable("play"));
		playBack.setSize(playBack.getWidth()*BlackJack.imageScale*1.66f*2, playBack.getHeight()*BlackJack.imageScale*1.66f*2);

		home = new Image(s.getDrawable("home"));
		home.setSize(home.getWidth()*BlackJack.imageScale*1.5f, home.getHeight()*BlackJack.imageScale*1.5f);
		home.setPosition(Gdx.graphics.getWidth()/64f, 51*HomeScreen.resolveBannerHeight(Gdx.graphics.getHeight()/(float)480));
		home.addListener(new InputListener() {

			// Returning true makes scene2d deliver the matching touchUp to this listener; until
			// then the pressed image is shown.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				home.setDrawable(s.getDrawable("homep"));
				return true;
			};

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				home.setDrawable(s.getDrawable("home"));

				// Coordinates are local to home, so leaving happens only when the release lands
				// inside the image; dragging off before release just restores the normal image.
				if(x>0 && x < home.getWidth() && y>0 && y < home.getHeight())
				{
					goToHome();
				}

				super.touchUp(event, x, y, pointer, button);
			};
		});

		// Each decorative image's y is derived from the one above it; with a height of 480,
		// playBack sits at 336, and if it is 100 px tall facebookBack sits at 336 - 130 = 206.
		playBack.setPosition(Gdx.graphics.getWidth()*0.2f, Gdx.graphics.getHeight()*0.7f);
		facebookBack.setPosition(Gdx.graphics.getWidth()*0.2f,playBack.getY()-playBack.getHeight()*1.3f);
		twitterBack.setPosition(Gdx.graphics.getWidth()*0.4f,facebookBack.getY()-twitterBack.getHeight()*1.4f);
		googleBack.setPosition(Gdx.graphics.getWidth()*0.2f,twitterBack.getY()-googleBack.getHeight()*1.4f);
		big = new Table();
		big.setFillParent(true);
		big.setBackground(s.getDrawable("background"));

		content= new Table();
		
		Image facebook= new Image(s.getDrawable("fb_title"));
		facebook.setSize(facebook.getWidth()*BlackJack.imageScale, facebook.getHeight()*BlackJack.imageScale);

		Image gplus = new Image(s.getDrawable("g_title"));
		gplus.setSize(gplus.getWidth()*BlackJack.imageScale, gplus.getHeight()*BlackJack.imageScale);

		Image twitter = new Image(s.getDrawable("tw_title"));
		twitter.setSize(twitter.getWidth()*BlackJack.imageScale, twitter.getHeight()*BlackJack.imageScale);
		
		Image rate= new Image(s.getDrawable("rate_title"));
		rate.setSize(rate.getWidth()*BlackJack.imageScale, rate.getHeight()*BlackJack.imageScale);

		circle = new Image(s.getDrawable("circle"));
		circle.setSize(circle.getWidth()*BlackJack.imageScale*2.0f, circle.getHeight()*BlackJack.imageScale*2.0f);

		innerCircle = new Image(s.getDrawable("innerCircle"));
		innerCircle.setSize(innerCircle.getWidth()*BlackJack.imageScale, innerCircle.getHeight()*BlackJack.imageScale);

		// The circle starts 30% of its width past the left edge, and the inner image is centred in
		// it; for a 200 px circle and a 120 px inner image, inner x = -60 + 40 = -20.
		circle.setPosition(-circle.getWidth()*0.3f, Gdx.graphics.getHeight()*0.8f);
		innerCircle.setPosition(-circle.getWidth()*0.3f+(circle.getWidth()-innerCircle.getWidth())/2, Gdx.graphics.getHeight()*0.8f+ (circle.getHeight()-innerCircle.getHeight())/2);
		
		// content has a single column, so each add is followed by row(): a rate title and rate
		// row, then Facebook, Google+ and Twitter sections, each made of a title, a button and
		// three toggle lines.
		content.add(rate).padTop(150*BlackJack.scale).padBottom(20*BlackJack.scale);
		content.row();
		content.add(this.getRateButton("Rate us on Google Play to unlock the achievement!", s.getDrawable("rate"), s.getDrawable("ratep"), RATE_APP));
		content.row();
		content.add(facebook).padTop(30*BlackJack.scale);
		content.row();
		content.add(this.getButton("like us", "Like our Facebook page to unlock the achievement!", s.getDrawable("fb"), s.getDrawable("fbp"), LIKE_FACEBOOK));
		content.row();
		// The flag read in the constructor sets the toggle's starting state; passing null adds no
		// extra row listener.
		content.add(this.getLine("blackjack", "Share BlackJacks, you'll get extra $50 each time", null, this.bj_fb, SocialScreen.BJ_FB));
		content.row();
		content.add(this.getLine("level up", "Share level-ups,  you'll get extra $100 each time", null, this.lu_fb, SocialScreen.LU_FB));
		content.row();
		content.add(this.getLine("all in", "Share your all-ins, you'll get extra $50 each time", null, this.ai_fb, SocialScreen.AI_FB));
		content.row();
		content.add(gplus).padTop(30*BlackJack.scale);
		content.row();
		content.add(this.getButton("plus us", "+1 our Google+ page to unlock the achievement!", s.getDrawable("gp"), s.getDrawable("gpp"), PLUS_PAGE));
		content.row();
		content.add(this.getLine("blackjack", "Share BlackJacks, you'll get extra $50 each time", null, this.bj_gp, SocialScreen.BJ_GP));
		content.row();
		content.add(this.getLine("level up", "Share level-ups,  you'll get extra $100 each time", null, this.lu_gp, SocialScreen.LU_GP));
		content.row();
		content.add(this.getLine("all in", "Share your all-ins, you'll get extra $50 each time", null, this.ai_gp, SocialScreen.AI_GP));
		content.row();
		content.add(twitter).padTop(30*BlackJack.scale);
		content.row();
		content.add(this.getButton("follow us", "follow us to unlock the achievement!", s.getDrawable("tw"), s.getDrawable("twp"), FOLLOW_TWITTER));
		content.row();
		content.add(this.getLine("blackjack", "Share BlackJacks, you'll get extra $50 each time", null, this.bj_tw, SocialScreen.BJ_TW));
		content.row();
		content.add(this.getLine("level up", "Share level-ups,  you'll get extra $100 each time", null, this.lu_tw, SocialScreen.LU_TW));
		content.row();
		content.add(this.getLine("all in", "Share your all-ins, you'll get extra $50 each time", null, this.ai_tw, SocialScreen.AI_TW));
		content.row();

		sPane= new ScrollPane(content);

		// Actors added with addActor keep their absolute positions instead of taking a cell. Added
		// before sPane, they are drawn beneath it, and home, added last, is drawn on top.
		big.addActor(playBack);
		big.addActor(facebookBack);
		big.addActor(googleBack);
		big.addActor(twitterBack);
		big.addActor(circle);
		big.addActor(innerCircle);
		// The pane spans the full width and 90% of the height, with the bottom 10% left as
		// padding.
		big.add(sPane).width(Gdx.graphics.getWidth()).height(Gdx.graphics.getHeight()*0.9f).padBottom(0.1f*Gdx.graphics.getHeight());
		
		big.addActor(home);
		stage.addActor(big);
		
		stage.addListener(new InputListener() {

			// Fires for both BACK and DEL. The Android back key only arrives here because show
			// enables catching it.
			public boolean keyDown(InputEvent event, int keycode) {
				if(keycode == Keys.BACK || keycode == Keys.DEL)
				{
					goToHome();
				}
				return super.keyDown(event, keycode);
			};
		});
	}

	/**
	 * Builds one sharing row: the title and a toggle on the first line, the wrapped subtitle
	 * below. Tapping the toggle stores the flipped state under prefKey.
	 */
	public Table getLine(String title,String subtitle, InputListener iListener, boolean on, final String prefKey)
	{
		Label titleLabel = new Label(title, s, "font", new Color(1, 1, 1, 1));
		titleLabel.setAlignment(Align.left);
		// The toggle is created off and then set to the stored state passed in as on.
		final ToggleActor toggle= new ToggleActor(s.getDrawable("toggle"), s.getDrawable("chip"),s.getDrawable("toggleoff"), s.getDrawable("chipoff"), false);

		toggle.setOn(on);
		Label subtitleLabel = new Label(subtitle, s, "font-small", new Color(1, 1, 1, 1));
		subtitleLabel.setAlignment(Align.left);
		subtitleLabel.setWrap(true);
		Table table = new Table();

		table.add(titleLabel).align(Align.left).width(Gdx.graphics.getWidth()*.58f);
		table.add(toggle).width(toggle.getWidth()).padRight(150*BlackJack.scale).center().padBottom(-25*BlackJack.scale).align(Align.bottom);
		table.row();
		table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth()*.56f);
		toggle.addListener(new InputListener()
		{
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// The negated state is written before the visual flip, so the stored value, the
				// field and the toggle all end the same. For example, if the toggle is on, false
				// is stored, the field becomes false, and switchOff runs. flush persists the value
				// at once.
				prefs.putBoolean(prefKey, !toggle.isOn());
				executeSwitchToggle(prefKey, !toggle.isOn());
				prefs.flush();



				if(toggle.isOn())
				{
					toggle.switchOff();
				}

				else
				{
					toggle.switchOn();
				}
				
				// Any Twitter key calls loginTwitter on every tap, whether the toggle is turned on
				// or off.
				if(prefKey.equals(SocialScreen.BJ_TW) || prefKey.equals(SocialScreen.AI_TW) || prefKey.equals(SocialScreen.LU_TW))
					BlackJack.device.loginTwitter();
				
			};

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			};
		});
		// Lets a caller attach a listener to the whole row; every call in this class passes null.
		if(iListener != null)
			table.addListener(iListener);

		return table;
	}

	/**
	 * Three separate chains test the key, and each matches at most one constant, so exactly one
	 * field changes for a known key. An unknown key leaves every flag unchanged.
	 */
	public void executeSwitchToggle(String key, boolean on)
	{
		if(key.equals(SocialScreen.BJ_FB))
			this.bj_fb= on;
		else if(key.equals(SocialScreen.BJ_GP))
			this.bj_gp= on;
		else if(key.equals(SocialScreen.BJ_TW))
			this.bj_tw= on;

		if(key.equals(SocialScreen.AI_FB))
			this.ai_fb= on;
		else if(key.equals(SocialScreen.AI_GP))
			this.ai_gp= on;
		else if(key.equals(SocialScreen.AI_TW))
			this.ai_tw= on;
		
		if(key.equals(SocialScreen.LU_FB))
			this.lu_fb= on;
		else if(key.equals(SocialScreen.LU_GP))
			this.lu_gp= on;
		else if(key.equals(SocialScreen.LU_TW))
			this.lu_tw= on;
	}

	/**
	 * Builds a section button row: the title and image on the first line, the subtitle below. The
	 * whole table is the touch target.
	 */
	public Table getButton(String title,String subtitle, Drawable image, Drawable imagep,final int action_id)
	{
		Label titleLabel = new Label(title, s, "font", new Color(1, 1, 1, 1));
		titleLabel.setAlignment(Align.left);

		final Image imageView= new Image(image);
		imageView.setSize(imageView.getWidth()*BlackJack.imageScale, imageView.getHeight()*BlackJack.imageScale);

		Label subtitleLabel = new Label(subtitle, s, "font-small", new Color(1, 1, 1, 1));
		subtitleLabel.setAlignment(Align.left);
		subtitleLabel.setWrap(true);

		// Pushes the image away from the right edge. With scale 1 and a 100 px image, padding is
		// 35, and at a width of 800 the title column is 600 - 100 - 35 = 465. An image wider than
		// 150*scale gives negative padding.
		float padding = (150*BlackJack.scale - imageView.getWidth())*0.7f;
		final Table table = new Table();
		table.add(titleLabel).align(Align.left).width(Gdx.graphics.getWidth()*0.75f-imageView.getWidth()-padding);
		table.add(imageView).width(imageView.getWidth()).height(imageView.getHeight()).padRight(padding).center().padBottom(-40*BlackJack.scale).align(Align.bottom);
		table.row();
		table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth()*.56f);
		table.addListener(new InputListener(){
			// Any touch on the row shows the pressed image and release restores it; the action
			// runs only when the release is inside the row's bounds.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				imageView.setDrawable(imagep);
				return true;
			};

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				imageView.setDrawable(image);
				if(x>0 && x<table.getWidth() && y>0 && y<table.getHeight())
				{
					executeAction(action_id);
				}
				super.touchUp(event, x, y, pointer, button);
			};

		});

		return table;
	}

	/**
	 * Builds the rate row, with the subtitle on the left and the image on the right. The image
	 * listener handles only the pressed look and the table listener runs the action. A touch on
	 * the image reaches both because the event bubbles from the image up to the table, and each
	 * listener returns true so it also receives touchUp.
	 */
	public Table getRateButton(String subtitle, final Drawable image, final Drawable imagep,final int action_id)
	{

		final Image imageView= new Image(image);
		imageView.setSize(imageView.getWidth()*BlackJack.imageScale, imageView.getHeight()*BlackJack.imageScale);

		imageView.addListener(new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				imageView.setDrawable(imagep);
				return true;
			};

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				imageView.setDrawable(image);
			};
		});

		Label subtitleLabel = new Label(subtitle, s, "font-small", new Color(1, 1, 1, 1));
		subtitleLabel.setAlignment(Align.left);
		subtitleLabel.setWrap(true);

		float padding = (150*BlackJack.scale - imageView.getWidth())*0.7f;
		final Table table = new Table();
		// The 1.3 factor gives the text cell more height than the image.
		table.add(subtitleLabel).align(Align.left).width(Gdx.graphics.getWidth()*.57f).height(imageView.getHeight()*1.3f);
		table.add(imageView).width(imageView.getWidth()).height(imageView.getHeight()).padRight(0.85f*padding).center().padLeft(0.65f*padding);
		table.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			};

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(x>0 && x<table.getWidth() && y>0 && y<table.getHeight())
				{
					executeAction(action_id);
				}
				super.touchUp(event, x, y, pointer, button);
			};	

		});

		return table;
	}


	@Override
	public void render(float delta) {
		
		// Clears to white every frame before the stage advances its actions and draws.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
		
	}

	/**
	 * All sizes and positions come from Gdx.graphics when the screen is constructed, so later size
	 * changes do not move the layout.
	 */
	@Override
	public void resize(int arg0, int arg1) {

	}

	@Override
	public void show() {
		// Catching the back key keeps the Android default back handling from acting, so the
		// stage's keyDown listener can route it to goToHome.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(stage);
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
		// The skin stays: it holds the game's shared fonts and textures.
		stage.dispose();
	}


	/**
	 * Shared by the home image and the key listener, so both leave with the same transition.
	 */
	private void goToHome()
	{
		bJack.changeScreen(this, BlackJack.ANIM_SOCIAL_HOME);
	}
	
	/**
	 * Maps an action id to its device call; an id matching no constant does nothing.
	 */
	public void executeAction(int id)
	{
		switch(id)
		{
		case LIKE_FACEBOOK: BlackJack.device.checkLikes(); break;
		case PLUS_PAGE: BlackJack.device.checkPlus(); break;
		case RATE_APP: BlackJack.device.rateApp(); break;
		case FOLLOW_TWITTER: BlackJack.device.checkTwitter(); break;
		}
	}
}
