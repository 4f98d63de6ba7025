package com.DortaVel.BlackJack.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;

/**
 * <p>
 * A page-based horizontal scroll pane for libGDX.
 * </p>
 * 
 * <p>
 * An oversimplified implementation of a horizontal page-scrolling gallery/scroll pane. Will scroll
 * to the closest page after the panning action is stopped.
 * </p>
 * 
 * <p>
 * Use the addPages() method to quickly add any number of actors that will become pages of the
 * page scroll pane.
 * </p>
 * 
 * <p>
 * No specific rendering code, fading or other type of animations included. Use the
 * regular LibGDX Action system for this.
 * </p>
 */
public class PagedScrollPane extends ScrollPane {
	
	public interface PagedScrollPaneInterface {
		public void scrolledToPage (int pageNumber);
	}
	
	private Table content;
	private float pageSpacing;
	private boolean wasPanDragFling = false;
	private int currentPage = 0;
	private PagedScrollPaneInterface pInterface;
	
	public PagedScrollPane (PagedScrollPaneInterface pInterface) {
		super(null);
		this.pInterface = pInterface;
		setup();
	}
	
	public PagedScrollPane (Actor widget, ScrollPaneStyle style, PagedScrollPaneInterface pInterface) {
		super(null, style);
		this.pInterface = pInterface;
		setup();
	}
	
	public PagedScrollPane (Skin skin, PagedScrollPaneInterface pInterface) {
		super(null, skin);
		this.pInterface = pInterface;
		setup();
	}
	
	public PagedScrollPane (Skin skin, String styleName, PagedScrollPaneInterface pInterface) {
		super(null, skin, styleName);
		this.pInterface = pInterface;
		setup();
	}
	
	private void setup () {
		content = new Table();
		content.defaults().space(50.0f);
		super.setWidget(content);
	}
	
	public void addPages (Actor... pages) {
		for (Actor page : pages) {
			content.add(page).expandY().fillY();
		}
	}
	
	public void addPage (Actor page) {
		content.add(page).expandY().fillY();
	}
	
	@Override
	public void act (float delta) {
		super.act(delta);
		
		if (wasPanDragFling && !this.isPanning() && !this.isDragging() && !this.isFlinging()) {
			wasPanDragFling = false;
			scrollToPage();
		}
		else if (this.isPanning() || this.isDragging() || this.isFlinging()) {
			wasPanDragFling = true;
			
		}
		
	}
	
	@Override
	public void setWidget (Actor widget) {
		
	}// disable
	
	@Override
	public void setWidth (float width) {
		super.setWidth(width);
		
		if (content != null) {
			for (Cell cell : content.getCells()) {
				cell.width(width);
			}
			content.invalidate();
		}
	}
	
	public void setPageSpacing (float pageSpacing) {
		if (content != null) {
			content.defaults().space(pageSpacing);
			for (Cell cell : content.getCells()) {
				cell.space(pageSpacing);
			}
			content.invalidate();
		}
	}
	
	public void clearPages () {
		content.clear();
	}
	
	private void scrollToPage () {
		float width = getWidth();
		float scrollX = getScrollX();
		float maxX = getMaxX();
		
		Array<Actor> pages = content.getChildren();
		float pageX = 0;
		float pageWidth = 0;
		int counter = 0;
		
		if (pages.size > 0) {
			for (Actor a : pages) {
				counter++;
				pageX = a.getX();
				pageWidth = a.getWidth();
				if (scrollX < pageX + pageWidth * 0.5) {
					pInterface.scrolledToPage(counter);
					break;
				}
			}
		}
		else {
			return;
		}
		setScrollX(MathUtils.clamp(pageX - (width - pageWidth) / 2, 0, maxX));
		currentPage = counter;
		pInterface.scrolledToPage(counter);
	}
	
	public void scrollToPage (int page) {
		float width = getWidth();
		float maxX = getMaxX();
		
		Array<Actor> pages = content.getChildren();
		float pageX = 0;
		float pageWidth = 0;
		
		if (pages.size > 0) {
			for (int i = 0; i < page; i++) {
				pageX = pages.get(i).getX();
				pageWidth = pages.get(i).getWidth();
			}
		}
		else {
			return;
		}
		
		setScrollX(MathUtils.clamp(pageX - (width - pageWidth) / 2, 0, maxX));
		currentPage = page;
	}
	
}
