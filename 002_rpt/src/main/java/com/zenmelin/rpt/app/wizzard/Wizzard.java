/*
 * Launches a demonstration of the wizard with a single DataSetManageCard. A JFrame that is never
 * made visible serves as owner of a modal WizzardApplication whose finish does nothing, and the
 * button row is rebuilt before the dialog is shown.
 */
package com.zenmelin.rpt.app.wizzard;

import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.view.dataset.DataSetManageCard;

import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * <p>
 * 向导测试窗口
 * </p>
 * 
 */

public class Wizzard extends JFrame {

	private static final long serialVersionUID = -7790101523642119818L;

	public static void main(String[] args){
		Wizzard wizzard = new Wizzard();
		DataSetManageCard card1 = new DataSetManageCard();
		LinkedList<WizzardCard> cards = new LinkedList<WizzardCard>();
		cards.add(card1);
		
		WizzardApplication application = new WizzardApplication(wizzard,cards) {
			private static final long serialVersionUID = -4868437099473683150L;

			public void finish() {
				
			}
			
		};
		// Clears the buttons that setDisplayButton added so the row can be rebuilt in this order.
		// With one card, the constructor has already disabled next and previous and enabled
		// finish.
		application.getButtonPane().removeAll();
		application.getButtonPane().add(new JButton(Messages.getString("Wizzard.add"))); //$NON-NLS-1$
		application.getButtonPane().add(new JButton(Messages.getString("Wizzard.def"))); //$NON-NLS-1$
		application.getButtonPane().add(new JButton(Messages.getString("Wizzard.delete"))); //$NON-NLS-1$
		application.getButtonPane().add(application.getPreButton());
		application.getButtonPane().add(application.getNextButton());
		application.getButtonPane().add(application.getFinishButton());
		application.getButtonPane().add(application.getExitButton());
		application.setTitle(Messages.getString("Wizzard.setdataset")); //$NON-NLS-1$
		// Since the dialog is modal, setVisible blocks here until the dialog is hidden.
		application.setVisible(true);
	}
}
