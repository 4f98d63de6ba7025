/*
 * Builds a scene2d Table holding a level bar, its fill and a star, each scaled by
 * BlackJack.imageScale. The fill width is progress times 0.98 of the scaled bar width. The actors
 * are added bar, fill, star, so each one draws over the previous.
 */
package com.DortaVel.BlackJack.uicomponents;

import com.DortaVel.BlackJack.BlackJack;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class StatsBar  extends Table {

	float progress = 1.0f;
	Image bar;
	Image fill;
	Image star;
	
	public StatsBar(Drawable barI, Drawable fillI, Drawable starI,float progress) {
		super();
		 this.bar=new Image(barI);
		 this.fill=new Image(fillI);
		 this.star=new Image(starI);
		 this.bar.setSize(this.bar.getWidth()*BlackJack.imageScale,this.bar.getHeight()*BlackJack.imageScale);
		 
		 this.fill.setSize(this.bar.getWidth()*progress*0.98f,this.fill.getHeight()*BlackJack.imageScale);	
		 this.star.setSize(this.star.getWidth()*BlackJack.imageScale*1.1f,this.star.getHeight()*BlackJack.imageScale*1.1f);
		 this.fill.setPosition(0, (this.bar.getHeight()-this.fill.getHeight())/2);
		 // 0.9090909 is 1/1.1 and undoes the star's 1.1 enlargement, so the star sits over the
		 // bar's left end, centered on the bar's height.
		 this.star.setPosition(-this.star.getWidth()*0.9090909f/2, (-this.star.getHeight()*0.9090909f+this.bar.getHeight())*0.5f);
		 this.addActor(this.bar);
		 this.addActor(this.fill);
		 this.addActor(this.star);
	}

}
