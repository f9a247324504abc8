/*
 * Runs a modal step-by-step dialog over one shared list of WizzardCard panels. The constructor
 * shows the first card and wires up the buttons. Next calls the current card's check before
 * setNextCard swaps in the following card, while previous calls setPreCard without any check.
 * Cards are found by identity, and each move recalculates which buttons are enabled.
 */
package com.zenmelin.rpt.app.wizzard;

import com.zenmelin.rpt.app.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <p>
 * 向导窗体基类
 * </p>
 * 
 * 此类用于实现简单的窗体向导,此窗体向导不支持中间无步骤或数据需求的步骤（如介绍,和完成这一步）如果需求是这样的,则不是合适的步骤
 * 
 */

public abstract class WizzardApplication extends JDialog {

	private static final long serialVersionUID = -6844793279035603300L;

	private LinkedList<WizzardCard> cards;//将要显示的卡片

	private JPanel cardPane;// 卡片显示的面板

	private JPanel buttonPane;// 显示按钮的面板

	private WizzardCard currentcards;// 现在显示的卡片

	private JButton preButton;//上一步按钮

	private JButton nextButton;//下一步按钮

	private JButton previewButton;//预览按钮

	private JButton finishButton;//完成按钮

	private JButton exitButton;//退出按钮
	
	private String currentTitle;//当期卡片标题

	public String getCurrentTitle() {
		return currentTitle;
	}

	public void setCurrentTitle(String currentTitle) {
		this.currentTitle = currentTitle;
		this.setTitle(currentTitle);
	}

	public JButton getPreviewButton() {
		return previewButton;
	}

	public void setPreviewButton(JButton previewButton) {
		this.previewButton = previewButton;
	}


	/**
	 * 向导构造方法
	 * 
	 * @param cards
	 */
	public WizzardApplication(Frame frame, LinkedList<WizzardCard> cards) {
		super(frame, true);
		// The caller's list reference is kept, so later loadCard calls append to that same list,
		// which every card also sees.
		this.loadCards(cards);// 载入卡片
		setLayout(new BorderLayout());
		cardPane = new JPanel();// 初始化卡片面板
		cardPane.setLayout(new BorderLayout());
		// An empty list throws IndexOutOfBoundsException here, so at least one card is required.
		cardPane.add(cards.get(0));// 设置第一个卡片组件
		setCurrentcards(cards.get(0));

		buttonPane = new JPanel();// 初始化按钮面板
		buttonPane.setLayout(new GridLayout());
		// Must come after buttonPane exists, since setDisplayButton adds to it, and before the
		// enable calls below, which read the buttons this creates.
		init();

		for (WizzardCard card : cards)
			card.setCards(cards);// 设置卡片的同级卡片

		add(cardPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920x1080 screen this gives a 1620x680 dialog at (140, 150).
		this.setBounds(140, 150, dimension.width - 300, dimension.height - 400);

		// With one card, both navigation buttons are disabled and finish and preview are enabled.
		// With more cards, next stays enabled while finish, preview and previous start disabled.
		if (cards.size() == 1) {
			getNextButton().setEnabled(false);
			getPreButton().setEnabled(false);
		}
		getFinishButton().setEnabled(cards.size() == 1);
		getPreviewButton().setEnabled(cards.size() == 1);
		getPreButton().setEnabled(false);
	}

	/**
	 * 初始化
	 */
	public void init() {
		createButton();
		setDisplayButton();
	}

	/**
	 * 设置显示的按钮
	 */
	protected void setDisplayButton() {
		// previewButton is created but not added here, so it appears only if a subclass or caller
		// adds it.
		buttonPane.add(preButton);
		buttonPane.add(nextButton);
		buttonPane.add(finishButton);
		buttonPane.add(exitButton);
	}

	/**
	 * 初始化按钮区域
	 */
	private void createButton() {
		preButton = new JButton(Messages.getString("WizzardApplication.up")); //$NON-NLS-1$
		nextButton = new JButton(Messages.getString("WizzardApplication.down")); //$NON-NLS-1$
		finishButton = new JButton(Messages.getString("WizzardApplication.done")); //$NON-NLS-1$
		exitButton = new JButton(Messages.getString("WizzardApplication.exit")); //$NON-NLS-1$
		previewButton = new JButton("预览");

		preButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				preStep();
			}
		});

		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A card whose check returns false keeps the wizard on that card.
				if (getCurrentcards().check())
					nextStep();
			}
		});

		finishButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				finish();
			}

		});
		previewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				preview();
			}

		});
		exitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				exit();
			}

		});
	}

	/**
	 * 载入一张卡片
	 * 
	 * @param card
	 */
	public void loadCard(WizzardCard card) {
		this.cards.add(card);
	}

	/**
	 * 载入一组卡片
	 * 
	 * @param cards
	 */
	public void loadCards(LinkedList<WizzardCard> cards) {
		this.cards = cards;
	}

	/**
	 * 设置下一张将要显示的卡片
	 */
	public void setNextCard() {
		LinkedList<WizzardCard> cards = getCards();
		WizzardCard card = getCurrentcards();
		int index = 0;
		for (int i = 0; i < cards.size(); i++) {
			// Matches cards by identity; if the current card is missing from the list, index stays
			// 0. With three cards, leaving card 1 gives index 2, the last card, which disables
			// next and enables preview and finish.
			if (card == cards.get(i)) {
				index = i + 1;
				break;
			}
		}
		// Called from the last card, index equals the list size and this throws
		// IndexOutOfBoundsException; the next button is disabled at that point.
		WizzardCard next = cards.get(index);
		cardPane.removeAll();
		cardPane.add(next);
		setCurrentcards(next);
		cardPane.repaint();
		cardPane.validate();
		nextButton.setEnabled(true);
		preButton.setEnabled(true);
		if (index == cards.size() - 1) {
			nextButton.setEnabled(false);
			previewButton.setEnabled(true);
			finishButton.setEnabled(true);
		}
		// Only forward moves change the title; setPreCard leaves the title shown before it.
		if(next.getTitle() != null)
			this.setTitle(next.getTitle());
		// Runs after the card is displayed, on every forward arrival at it. The first card shown
		// by the constructor, and cards reached through setPreCard, do not get init.
		next.init();
	}

	/**
	 * 设置上一个将要显示的卡片
	 */
	public void setPreCard() {
		LinkedList<WizzardCard> cards = getCards();
		WizzardCard card = getCurrentcards();
		int index = 0;
		for (int i = 0; i < cards.size(); i++) {
			if (card == cards.get(i)) {
				// From the first card the index becomes -1 and get throws; the previous button is
				// disabled there.
				index = i - 1;
				break;
			}
		}
		WizzardCard next = cards.get(index);
		cardPane.removeAll();
		cardPane.add(next);
		setCurrentcards(next);
		cardPane.repaint();
		cardPane.validate();
		nextButton.setEnabled(true);
		preButton.setEnabled(true);
		if (index == 0)
			preButton.setEnabled(false);
		// Going back from the last card lands on size - 2, so preview and finish are disabled
		// again.
		previewButton.setEnabled(index == cards.size() - 1);
		finishButton.setEnabled(index == cards.size() - 1);
	}

	/**
	 * 步骤向前进一部
	 */
	public void nextStep() {
		setNextCard();
	}

	/**
	 * 步骤向后退一步
	 */
	public void preStep() {
		setPreCard();
	}

	/**
	 * 完成向导
	 */
	public abstract void finish();

	public void preview() {

	}

	public void exit() {
		// Hides the dialog without disposing of it, which also ends a blocked modal setVisible
		// call.
		this.setVisible(false);
	}

	public JPanel getButtonPane() {
		return buttonPane;
	}

	public void setButtonPane(JPanel buttonPane) {
		this.buttonPane = buttonPane;
	}

	public JPanel getCardPane() {
		return cardPane;
	}

	public void setCardPane(JPanel cardPane) {
		this.cardPane = cardPane;
	}

	public LinkedList<WizzardCard> getCards() {
		return cards;
	}

	public void setCards(LinkedList<WizzardCard> cards) {
		// Replaces the list without updating the displayed card, the buttons or each card's own
		// sibling list.
		this.cards = cards;
	}

	public WizzardCard getCurrentcards() {
		return currentcards;
	}

	public void setCurrentcards(WizzardCard currentcards) {
		this.currentcards = currentcards;
	}

	public JButton getExitButton() {
		return exitButton;
	}

	public void setExitButton(JButton exitButton) {
		this.exitButton = exitButton;
	}

	public JButton getFinishButton() {
		return finishButton;
	}

	public void setFinishButton(JButton finishButton) {
		this.finishButton = finishButton;
	}

	public JButton getNextButton() {
		return nextButton;
	}

	public void setNextButton(JButton nextButton) {
		this.nextButton = nextButton;
	}

	public JButton getPreButton() {
		return preButton;
	}

	public void setPreButton(JButton preButton) {
		this.preButton = preButton;
	}
}
