/*
 * Handles touches on the home menu, pairing each press with its release. A press on a menu button
 * slides it 30*BlackJack.scale pixels sideways as feedback and records its code in touched. The
 * release runs that button's action only if the finger is lifted over the same button, then slides
 * it back and resets touched to -1. Quit and play also keep pressed flags for their look, while
 * the airship reacts on release alone. Touch y is flipped with the screen height to match the
 * bottom-up positions of the buttons.
 */
package com.DortaVel.BlackJack.inputProcessor;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

public class HomeInputProcessor implements InputProcessor{
	private HomeScreen hScreen;
	
	/**
	 * Written by touchDown and read, then reset, by touchUp; it is what ties a release to the
	 * press that began it.
	 */
	int touched = -1;/*
	 * Per selezionare i pulsanti che espandono il menu1.
	 * Valori possibili:
	 * 	-1  nessun pulsante premuto
	 * 	 0	settings
	 * 	 1	stats
	 * 	 2	money
	 * 	 3	gplus
	 * 	 4	twitter
	 * 	 5	facebook
	 * 	 6  achievements
	 * 	 7  leaderboard
	 *   8  play
	 *   9  social
	 * */
	
	
	public HomeInputProcessor(HomeScreen h){
		this.hScreen = h;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		Gdx.app.log("HomeIProc", "touchdown "+screenX+" screeny "+screenY);
		// Quit is hit-tested by hand against its rectangle with strict bounds, so a touch exactly
		// on its edge counts as a miss.
		if (screenX > hScreen.getQuit().getX() && screenX < hScreen.getQuit().getX()+hScreen.getQuit().getWidth() 
			&& Gdx.graphics.getHeight()-screenY > hScreen.getQuit().getY() && Gdx.graphics.getHeight()-screenY < hScreen.getQuit().getY()+hScreen.getQuit().getHeight()){
			hScreen.setQuitTouched(true);
		}
		//Se scelgo social, mi sposto verso destra (BlackJack.scale e' necessario per fare lo stesso spostamento su tutta la gamma dei dispositivi)
		if(hScreen.getSocial().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			// Social, settings, stats and money form one else-if chain, so at most one of them
			// moves per press. With BlackJack.scale at 2, for example, the shift is 60 pixels.
			hScreen.getSocial().setPosition(hScreen.getSocial().getPosition().x+30*BlackJack.scale, hScreen.getSocial().getPosition().y);
			touched = 9;
		}else
		//se scelgo una di queste opzioni, mi sposto a destra
		if(hScreen.getSettings().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			hScreen.getSettings().setPosition(hScreen.getSettings().getPosition().x+30*BlackJack.scale, hScreen.getSettings().getPosition().y);
			touched = 0;
		}else
		if(hScreen.getStats().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			hScreen.getStats().setPosition(hScreen.getStats().getPosition().x+30*BlackJack.scale, hScreen.getStats().getPosition().y);
			touched = 1;
		}else
		if(hScreen.getMoney().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			hScreen.getMoney().setPosition(hScreen.getMoney().getPosition().x+30*BlackJack.scale, hScreen.getMoney().getPosition().y);
			touched = 2;
		}
		//mentre se scelgo una di queste opzioni, mi sposto a sinistra
		if(hScreen.getGplus().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			// The left-moving buttons form a separate chain and play is tested on its own, so a
			// later match in this method overwrites the code set by an earlier one.
			hScreen.getGplus().setPosition(hScreen.getGplus().getPosition().x-30*BlackJack.scale, hScreen.getGplus().getPosition().y);
			touched = 3;
		}else
		if(hScreen.getTwitter().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			hScreen.getTwitter().setPosition(hScreen.getTwitter().getPosition().x-30*BlackJack.scale, hScreen.getTwitter().getPosition().y);
			touched = 4;
		}else
		if(hScreen.getFacebook().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			hScreen.getFacebook().setPosition(hScreen.getFacebook().getPosition().x-30*BlackJack.scale, hScreen.getFacebook().getPosition().y);
			touched = 5;
		}else
		if(hScreen.getAchievements().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			hScreen.getAchievements().setPosition(hScreen.getAchievements().getPosition().x-30*BlackJack.scale, hScreen.getAchievements().getPosition().y);
			touched = 6;
		}else
		if(hScreen.getLeaderboard().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			hScreen.getLeaderboard().setPosition(hScreen.getLeaderboard().getPosition().x-30*BlackJack.scale, hScreen.getLeaderboard().getPosition().y);
			touched = 7;
		}
		
		//premendo play
		if(hScreen.getPlay().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			// Play gets both a pressed flag for drawing and code 8, so its action can later check
			// that the press began on it.
			hScreen.getPlay().setTouched(true);
			touched = 8;
		}
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
		// The pressed flags of play and quit drop before any hit test, so they clear even when the
		// finger is lifted elsewhere.
		hScreen.getPlay().setTouched(false);
		hScreen.setQuitTouched(false);

		if (screenX > hScreen.getQuit().getX() && screenX < hScreen.getQuit().getX()+hScreen.getQuit().getWidth() 
				&& Gdx.graphics.getHeight()-screenY > hScreen.getQuit().getY() && Gdx.graphics.getHeight()-screenY < hScreen.getQuit().getY()+hScreen.getQuit().getHeight()){
			// Exit depends only on where the touch is released, not on whether the press began on
			// quit.
			Gdx.app.exit();
		}                                   // controlliamo che il touch sia stato rilasciato all'interno del quit
		
		// The game starts only when both the press and the release fell on play.
		if (hScreen.getPlay().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0 && touched==8){
			hScreen.startGame();
		}
		
		// Unlike the menu buttons, the airship needs no matching press and has no touched check.
		if(hScreen.getAirship().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){ //se premo sull'alieno
			hScreen.getAirship().setDestroyed(true);		//viene colpito,e si muove per uscire dallo schermo
			hScreen.playHustonSound();
		}
		
		
		// These checks run before the buttons are slid back, so the release is tested against the
		// shifted position the button held while pressed. Restoring first would move its hit area
		// by 30*BlackJack.scale and could make a release on the visible button miss.
		if(hScreen.getSettings().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0 && touched==0){
			hScreen.goToSettings();
		}		
		if(hScreen.getStats().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0 && touched==1){
			hScreen.goToStats();
		}
		if(hScreen.getSocial().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0 && touched==9){
			hScreen.goToSocial();
		}
		if(hScreen.getMoney().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0 && touched==2){
			BlackJack.device.showBuyCoins();						//mostra pagina acquisti 
		}
		// For the social-network and achievements buttons the touched check sits inside each
		// branch, so a release over one of them ends the chain even when a different button was
		// pressed.
		if(hScreen.getGplus().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			if(touched==3)BlackJack.device.openGplusPage();
		}else
		if(hScreen.getTwitter().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			if(touched==4)BlackJack.device.openTwPage();
		}else
		if(hScreen.getFacebook().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			if(touched==5)BlackJack.device.openFbPage();
		}else
		if(hScreen.getAchievements().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			if(touched==6)BlackJack.multiplayer.openAchievements();
			
		}else
		if(hScreen.getLeaderboard().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0 && touched==7){
			BlackJack.multiplayer.openLeaderboard();
		}
		
		//ripristino la posizione originale del pulsante premuto
		if(touched==0){
			// Each code undoes exactly the shift its touchDown branch applied, in the opposite
			// direction. Codes 8 and -1 move nothing.
			hScreen.getSettings().setPosition(hScreen.getSettings().getPosition().x-30*BlackJack.scale, hScreen.getSettings().getPosition().y);
		}else if(touched==1){
			hScreen.getStats().setPosition(hScreen.getStats().getPosition().x-30*BlackJack.scale, hScreen.getStats().getPosition().y);
		}else if(touched==2){
			hScreen.getMoney().setPosition(hScreen.getMoney().getPosition().x-30*BlackJack.scale, hScreen.getMoney().getPosition().y);
		}else if(touched==3){
			hScreen.getGplus().setPosition(hScreen.getGplus().getPosition().x+30*BlackJack.scale, hScreen.getGplus().getPosition().y);
		}else if(touched==4){
			hScreen.getTwitter().setPosition(hScreen.getTwitter().getPosition().x+30*BlackJack.scale, hScreen.getTwitter().getPosition().y);
		}else if(touched==5){
			hScreen.getFacebook().setPosition(hScreen.getFacebook().getPosition().x+30*BlackJack.scale, hScreen.getFacebook().getPosition().y);
		}else if(touched==6){
			hScreen.getAchievements().setPosition(hScreen.getAchievements().getPosition().x+30*BlackJack.scale, hScreen.getAchievements().getPosition().y);
		}else if(touched==7){
			hScreen.getLeaderboard().setPosition(hScreen.getLeaderboard().getPosition().x+30*BlackJack.scale, hScreen.getLeaderboard().getPosition().y);
		}else if(touched==9){
			hScreen.getSocial().setPosition(hScreen.getSocial().getPosition().x-30*BlackJack.scale, hScreen.getSocial().getPosition().y);
		}
		touched = -1;							//nessun pulsante premuto

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
