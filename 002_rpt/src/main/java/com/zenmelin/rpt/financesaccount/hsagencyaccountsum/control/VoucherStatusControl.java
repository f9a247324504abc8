/*
 * Three checkboxes for voucher states (unaudited, audited but unposted, posted). They are joined
 * into a comma-separated list of status codes.
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class VoucherStatusControl extends JPanel{
	
	Action action = new AbstractAction("CheckBox Label") {
	       public void actionPerformed(ActionEvent e) {
	         JCheckBox cb = (JCheckBox) e.getSource();
	         boolean selected = cb.isSelected();
	       }
	     };
	     private JCheckBox  checkBox1,
	                        checkBox2,
	                        checkBox3;

	     public VoucherStatusControl(){
	       setLayout(new BorderLayout());
	       setPreferredSize(new java.awt.Dimension(250, 600));
	       LineBorder titledBorder = (LineBorder)BorderFactory.createLineBorder(Color.black);
	       setBorder(titledBorder);
	       checkBox1 = new JCheckBox("未审核  ");
	       checkBox2 = new JCheckBox("已审核未记账");
	       checkBox3 = new JCheckBox("已记账");

	       add(checkBox1, BorderLayout.WEST);
	       add(checkBox2, BorderLayout.CENTER);
	       add(checkBox3, BorderLayout.EAST);

	     }
	     /**
	      * Unaudited adds two codes, -1 and 0. For example, the first and third boxes checked give
	      * "-1, 0, 2", and no box checked gives an empty string.
	      */
	     public String getValue(){
	       String ret = "";
	       if(checkBox1.isSelected())
	         ret = "-1, 0";
	       if(checkBox2.isSelected())
	         ret += ret.length() > 0 ? ", 1" : "1";
	       if(checkBox3.isSelected())
	         ret += ret.length() > 0 ? ", 2" : "2";
	       return ret;
	     }
}
