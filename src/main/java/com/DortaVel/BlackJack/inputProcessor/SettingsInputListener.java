/*
 * Scene2d listener for the settings screen that flips the music, sound and vibration toggles and
 * saves each new state to the Preferences handed in by its creator. touchDown accepts every touch
 * so that scene2d delivers the matching touchUp. In touchUp, x and y already come in scene2d's
 * y-up coordinates, so unlike the other processors they need no flip. Back or Delete returns to
 * the home screen.
 */
package com.DortaVel.BlackJack.inputProcessor;

import com.DortaVel.BlackJack.screens.SettingsScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class SettingsInputListener extends InputListener {
		private SettingsScreen sScreen;
		private Preferences prefs; //Estrapolate dal padre, questa classe conterrà le impostazioni
		
		public SettingsInputListener(SettingsScreen s, Preferences p){
			this.sScreen = s;
			this.prefs=p;
		}
		
		
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
			return true;
		}

		public void touchUp (InputEvent event, float x, float y, int pointer, int button){

				Gdx.app.log("SettingsIProc", "Toccato ");
				
				// Each toggle is tested independently, and the stored boolean is set to the state
				// the toggle was just switched to.
				if(sScreen.getMusicToggle().isTouched(x, y)==0){
					if(sScreen.getMusicToggle().isOn()){
						sScreen.getMusicToggle().switchOff();
						prefs.putBoolean("music", false);
					}
					else{
						sScreen.getMusicToggle().switchOn();
						prefs.putBoolean("music", true);
					}
				}
				if(sScreen.getSoundsToggle().isTouched(x, y)==0){
					if(sScreen.getSoundsToggle().isOn()){
						sScreen.getSoundsToggle().switchOff();
						prefs.putBoolean("sound", false);
					}
					else{
						sScreen.getSoundsToggle().switchOn();
						prefs.putBoolean("sound", true);
					}
				}
				if(sScreen.getVibrationToggle().isTouched(x, y)==0){
					if(sScreen.getVibrationToggle().isOn()){
						sScreen.getVibrationToggle().switchOff();
						prefs.putBoolean("vibration", false);
					}
					else{
						sScreen.getVibrationToggle().switchOn();
						prefs.putBoolean("vibration", true);
					}
				}
				// The preferences are written out on every release, even one that hit no toggle.
				prefs.flush();
			
		}

		public boolean keyDown (InputEvent event, int keyCode) {
			if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.DEL) {
				sScreen.goToHome();
			}
			return false;
		}

}
