/*
 * Two exclusive radio buttons choosing between a summary (汇总) query and a per-unit (按单位) query.
 * The choice is returned as the code "0" or "1".
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

public class QueryTypeControl extends JPanel
{

 Action action1 = new AbstractAction("RadioButton Label1") {
   public void actionPerformed(ActionEvent e) {
   }
 };
 Action action2 = new AbstractAction("RadioButton Label2") {
   public void actionPerformed(ActionEvent e) {
   }
 };
 private JRadioButton  b1,
                       b2;
 public QueryTypeControl()
 {
   setLayout(new BorderLayout());
   setPreferredSize(new java.awt.Dimension(250, 600));
   LineBorder titledBorder = (LineBorder)BorderFactory.createLineBorder(Color.black);
   setBorder(titledBorder);

    b1 = new JRadioButton("汇总");
    b2 = new JRadioButton("按单位");
    ButtonGroup group = new ButtonGroup();
    group.add(b1);
    group.add(b2);
    add(b1, BorderLayout.WEST);
    add(b2, BorderLayout.EAST);

   b1.setSelected(true);
 }

 /**
  * Returns "1" only when per-unit is chosen, otherwise "0".
  */
 public String getValue(){
  String returnValue="";
  if(b2.isSelected()){
    returnValue ="1";
  }else{
    returnValue="0";
  }
  return returnValue;
 }
 //默认为汇总
 public void setValue(Object value){
   // Resets to summary first, so null or any value other than "1" leaves summary selected.
   b1.setSelected(true);
   if (value!=null){
   if(value.toString().equals("1")){
     b2.setSelected(true);
   }
   }
 }
}
