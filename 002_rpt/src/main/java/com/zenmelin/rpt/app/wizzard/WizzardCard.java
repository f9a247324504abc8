/*
 * Base panel for one wizard step. WizzardApplication gives every card the shared card list. It
 * shows the card's title on forward moves, calls check before leaving the card by next, and calls
 * init when arriving by next.
 */
package com.zenmelin.rpt.app.wizzard;

import java.awt.BorderLayout;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * <p>
 * 向导卡片组件
 * </p>
 * 所有的向导卡片组件应该继承此类
 */

public class WizzardCard extends JPanel {

	private static final long serialVersionUID = -1853501869053734152L;

	private LinkedList<WizzardCard> cards;

	private String title;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public LinkedList<WizzardCard> getCards() {
		return cards;
	}

	public void setCards(LinkedList<WizzardCard> cards) {
		this.cards = cards;
	}

	public WizzardCard() {
		setLayout(new BorderLayout());
	}

	/**
	 * 用户点击下一步时回调，子类覆盖此方法处理校验
	 * 
	 * @return true代表校验通过
	 */
	public boolean check() {
		// Returning true by default lets cards with no validation always advance.
		return true;
	}
	
	/**
	 * 初始化方法,此方法在显示时会执行此方法,重写此方法执行相应的初始化工作
	 */
	public void init(){
		
	}

}
