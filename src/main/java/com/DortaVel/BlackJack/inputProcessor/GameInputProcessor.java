/*
 * Routes touches and keys on the blackjack table screen to the GameScreen. A press only marks
 * whichever buttons lie under the finger as pressed, for highlighting. The release first clears
 * every pressed flag and then hit-tests the same point again to run actions, so an action fires
 * for the button where the finger is lifted. Touch y is flipped with the screen height because
 * libGDX reports it from the top edge, while the buttons are tested bottom-up. Every handler
 * returns false, leaving the event unconsumed for any other processor.
 */
package com.DortaVel.BlackJack.inputProcessor;

import com.DortaVel.BlackJack.screens.GameScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public class GameInputProcessor implements InputProcessor{
	private GameScreen gScreen;
	
	public GameInputProcessor(GameScreen g){
		this.gScreen = g;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or Delete leaves the table for the home screen; the key is still reported as
		// unhandled.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.DEL) {
			gScreen.goToHome();
		}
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
		
		// A result of 0 from isTouched is treated as a hit. Each button is tested on its own
		// rather than in an else-if chain, so overlapping buttons would all be marked.
		if(gScreen.getDoubleButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getDoubleButton().setTouched(true);
		}
		if(gScreen.getInfoButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getInfoButton().setTouched(true);
		}
		if(gScreen.getHitButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getHitButton().setTouched(true);
		}
		if(gScreen.getStandButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getStandButton().setTouched(true);
		}
		if(gScreen.getSplitButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getSplitButton().setTouched(true);
		}
		if(gScreen.getAllInButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getAllInButton().setTouched(true);
		}
		if(gScreen.getBetButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getBetButton().setTouched(true);
		}
		if(gScreen.getDealButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getDealButton().setTouched(true);
		}
		if(gScreen.getSituation().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getSituation().setTouched(true);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
			// Pressed flags are cleared unconditionally, including for buttons the finger slid off
			// after the press, so no highlight stays stuck.
			gScreen.getDoubleButton().setTouched(false);
			gScreen.getHitButton().setTouched(false);
			gScreen.getStandButton().setTouched(false);
			gScreen.getSplitButton().setTouched(false);
			gScreen.getAllInButton().setTouched(false);
			gScreen.getBetButton().setTouched(false);
			gScreen.getDealButton().setTouched(false);
			gScreen.getSituation().setTouched(false);
			gScreen.getInfoButton().setTouched(false);
		
		
		if(gScreen.getDoubleButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.doubleButtonTouched();
		}
		
		if(gScreen.getInfoButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getHelp();
		}
		
		if(gScreen.getHitButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.hitButton();
		}

		if(gScreen.getStandButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.standButton();
		}
		
		if(gScreen.getSplitButton().isTouched(screenX, Gdx.graphics.getHeight()-screenY)==0){
			gScreen.splitButtonTouched();
		}
		
		// A release inside the bet popup is passed to the popup with the flipped coordinates. A
		// release anywhere else hides it, except over the all-in, deal and bet buttons. Excluding
		// bet keeps the toggle below from hiding the popup here and then showing it again.
		// Excluding all-in lets it reset the bet while the popup stays open.
		if(gScreen.getBetPopup().isTouched(screenX,Gdx.graphics.getHeight()-screenY)==0){
			gScreen.getBetPopup().dispatchTouch(screenX,Gdx.graphics.getHeight()-screenY);
		}
		else if(gScreen.getAllInButton().isTouched(screenX,Gdx.graphics.getHeight()-screenY)!=0 && gScreen.getDealButton().isTouched(screenX,Gdx.graphics.getHeight()-screenY)!=0  && gScreen.getBetButton().isTouched(screenX,Gdx.graphics.getHeight()-screenY)!=0){
			gScreen.getBetPopup().hide();
			//se clicco ovunque tranne sui pulsanti di gioco, posso nascondere il popup
		}
		
		if(gScreen.getBetButton().isTouched(screenX,Gdx.graphics.getHeight()-screenY) == 0){
			if(!gScreen.getBetPopup().isVisible())
				gScreen.getBetPopup().show();
			else
				gScreen.getBetPopup().hide();
		}
		// Dealing needs player 0's money to cover the popup's getPuntata value: with 50 money and
		// a value of 100, for example, the tap does nothing and the popup stays as it is.
		if(gScreen.getDealButton().isTouched(screenX,Gdx.graphics.getHeight()-screenY) == 0 && 
				gScreen.getTable().getPlayers().get(0).getMoney()>=gScreen.getBetPopup().getPuntata()){
			if(gScreen.getBetPopup().isVisible())
				gScreen.getBetPopup().hide();
			
			gScreen.startGame(false);
		}
		// With the popup open, all-in instead resets the popup's bet and disables the deal button.
		// With it closed, doAllin is only called while player 0 has more than 0 money.
		if(gScreen.getAllInButton().isTouched(screenX,Gdx.graphics.getHeight()-screenY) == 0){
			if (gScreen.getBetPopup().isVisible()){
				gScreen.getBetPopup().resetPuntata();
				gScreen.getDealButton().setDisabled(true);
			}else{
				if(gScreen.getTable().getPlayers().get(0).getMoney()>0)
					gScreen.doAllin();
			}
		}
		if(gScreen.getSituation().isTouched(screenX,Gdx.graphics.getHeight()-screenY) == 0){
			gScreen.goToHome();
		}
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
