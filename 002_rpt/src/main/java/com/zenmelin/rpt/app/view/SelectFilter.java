/*
 * Lets the user build a list of filter conditions in a modal dialog. Each condition is a row of
 * logic word, parameter, operator and value, held in a four-column table model. The parameter
 * choices are fetched once from the ReportManageService bean while the input panel is built. The
 * value is picked through a SelectElementTree dialog opened for the chosen parameter, and the "+"
 * button copies the current choices into a new table row. Changing the parameter or operator
 * clears the picked value, and after showDialog returns, getValue flattens all rows into one
 * space-separated string.
 */
package com.zenmelin.rpt.app.view;

import and.swing.Utils;

import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.Messages;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;

import gov.calridor.fasp.AppException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class SelectFilter extends JPanel {
    private static final long serialVersionUID = 1; 
    public static final int CANCEL = 0;
    public static final int OK = 1;
    private JDialog dialog;
    private JPanel jContentPane = null;
    private int exitCode;
    private JPanel buttonPanel = null;
    private JButton cancelButton = null;
    private JButton okButton = null;
    private JComboBox cbLogic;
    private JComboBox cbOperator;
    private JComboBox cbParam;
    private JTextField txtFilter;
    private JTextField txtFilterCode;

    /**
     * Column count of the table; rowData is sized to it, though the "+" handler allocates its own
     * four-slot arrays.
     */
    private int cols = 4;
    private Object rowData[] = new Object[cols];
    private DefaultTableModel model = new DefaultTableModel();
    private JTable table = new JTable(model);
    /**
     * Code part of the selected parameter, set each time the value picker is opened.
     */
    private String elementCode = "";

    
    public SelectFilter() {
        super();
        this.initialize();
    }

    @SuppressWarnings("unchecked")
    private List getParams(String sql) { 
        List rs = new ArrayList();
        IReportManage ire = (IReportManage)Main.app.getBean("ReportManageService");
        try {
            rs = ire.findParamsByFilter(sql);
        } catch (AppException e) {
            e.printStackTrace();
        }
        System.out.println(Messages.getString("SelectFilter.print.0") + rs.size());
        return rs;
    }

    // Walks up the container hierarchy to the enclosing frame.
    protected Frame getParentFrame() {
        // Returns null while the panel has not been added to any container; otherwise the walk
        // stops at the first Frame or at the topmost ancestor.
        Container parent = this.getParent();
        if (parent == null) {
            return null;
        }

        while (!(parent instanceof Frame) && (parent.getParent() != null)) {
            parent = parent.getParent();
        }

        return (parent == null) ? null : (Frame)parent;
    }
    
    
    @SuppressWarnings("unchecked")
    private List getElements(int length) {
        return new ArrayList();
    }
    
    /**
     * Adds the four column headers to the shared model, so it must run only once; initialize is
     * its single caller.
     */
    private JPanel getTablePanel(){
    	JPanel panel = new JPanel();
    	this.model.addColumn(Messages.getString("SelectFilter.model.1"));
    	this.model.addColumn(Messages.getString("SelectFilter.model.2"));
    	this.model.addColumn(Messages.getString("SelectFilter.model.3"));
    	this.model.addColumn(Messages.getString("SelectFilter.model.4"));
    	panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(this.table), BorderLayout.CENTER);
    	return panel;
    }

    
    private JPanel getInputPanel() {
        JPanel panel = new JPanel();
        // All controls share grid row 30 and use sparse gridx values. Columns with nothing in them
        // take no width, so the spacing comes from the blank labels, whose ipady of 30 also sets
        // the row height.
        panel.setLayout(new GridBagLayout());
        
        JLabel label = new JLabel(Messages.getString("SelectFilter.relationcharacter"));
        GridBagConstraints c = new GridBagConstraints(); 
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1; 
        c.gridy = 10; 
        c.ipady = 30; 
        
        // Offers a single logic word, so every row gets the same one.
        this.cbLogic = new JComboBox();
        cbLogic.addItem(Messages.getString("SelectFilter.and"));
        this.cbLogic.setFont(new Font("Dialog", Font.PLAIN, 11)); 
        this.cbLogic.setName("choice2"); 
        this.cbLogic.setBackground(java.awt.Color.white); 
        this.cbLogic.setForeground(java.awt.Color.black); 
        c = new GridBagConstraints(); 
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 2;
        c.gridx = 0; 
        c.gridy = 30; 
        panel.add(this.cbLogic, c);
                
        label = new JLabel("    ");
        c = new GridBagConstraints(); 
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 3; 
        c.gridy = 30; 
        c.ipady = 30; 

        panel.add(label, c);
        
        // The always-true condition 1=1 places no restriction on the parameters returned.
        List params = getParams("1=1");
        this.cbParam = new JComboBox();
        for (int i= 0; params.size() > i; i++){
        	Map param =(Map) params.get(i);
        	// Each item reads parametername-paralabel. Later handlers split it on "-" and take
        	// index 0 as the code and index 1 as the label, so a name that itself contains "-"
        	// shifts these parts.
        	this.cbParam.addItem(param.get("parametername")+"-"+param.get("paralabel"));
        }
        this.cbParam.setFont(new Font("Dialog", Font.PLAIN, 11)); 
        this.cbParam.setName("choice2"); 
        this.cbParam.setBackground(Color.white); 
        this.cbParam.setForeground(Color.black); 
        c = new GridBagConstraints(); 
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 2;
        c.gridx = 5; 
        c.gridy = 30; 
        panel.add(this.cbParam, c);
        
        // Shared by the parameter and operator boxes. Selecting a new item clears both the shown
        // value and the hidden codes, so a value picked for an earlier parameter or operator
        // cannot be added under the new one.
        ItemListener itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
              int state = itemEvent.getStateChange();
              if (state == ItemEvent.SELECTED) {
            	  txtFilter.setText("");
            	  txtFilterCode.setText("");
              }
             
            }
          };
        
        this.cbParam.addItemListener(itemListener);
                
       label = new JLabel("    ");
       c = new GridBagConstraints(); 
       c.fill = GridBagConstraints.HORIZONTAL;
       c.gridx = 8; 
       c.gridy = 30; 
       c.ipady = 30; 

       panel.add(label, c);

      panel.add(label, c);
       
      // Index 0 takes the path that reads one value through getValue; indexes 1 and 2 take the
      // path that reads texts and codes from getSelectedData.
      this.cbOperator = new JComboBox();
      cbOperator.addItem(Messages.getString("SelectFilter.op.1"));
      cbOperator.addItem(Messages.getString("SelectFilter.op.2"));
      cbOperator.addItem(Messages.getString("SelectFilter.op.3"));
      this.cbOperator.setFont(new Font("Dialog", Font.PLAIN, 11)); 
      this.cbOperator.setName("choice2"); 
      this.cbOperator.setBackground(java.awt.Color.white); 
      this.cbOperator.setForeground(java.awt.Color.black); 
      c = new GridBagConstraints(); 
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 10; 
      c.gridy = 30; 
      panel.add(this.cbOperator, c);
      
      this.cbOperator.addItemListener(itemListener);
      
      label = new JLabel("    ");
      c = new GridBagConstraints(); 
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 12; 
      c.gridy = 30; 
      c.ipady = 30; 

      panel.add(label, c);

      this.txtFilter = new JTextField(20);
      c = new GridBagConstraints(); 
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridwidth = 2;
      c.gridx = 14; 
      c.gridy = 30; 

      panel.add(this.txtFilter, c);
      
      // Added with default constraints and never shown; it holds the codes of a multi-pick, and
      // only the "+" handler reads it.
      this.txtFilterCode = new JTextField(20); 
      this.txtFilterCode.setVisible(false);
      panel.add(this.txtFilterCode);
      
      JButton button = new JButton(Messages.getString("SelectFilter.selectcondition..."));
      c = new GridBagConstraints(); 
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 18; 
      c.gridy = 30; 

      panel.add(button, c);
      button.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
    	  
      // Without a selected parameter there is no element code to open the picker for, so the user
      // is told and focus goes back to the box.
      if (cbParam.getSelectedIndex() < 0){
      	JOptionPane.showMessageDialog(null,Messages.getString("SelectFilter.showmsg.elementisnull"),Messages.getString("SelectFilter.setfilterconfition"),JOptionPane.INFORMATION_MESSAGE);
      	cbParam.grabFocus();
      	cbParam.requestFocus();
      	return;
      }
      elementCode = cbParam.getSelectedItem().toString().split("-")[0];
      SelectElementTree setpanel = null;
      // The picker is built with different constructor arguments for each operator path. Its
      // result is read the matching way below: getValue goes into the visible field, or the
      // "texts" and "codes" entries of getSelectedData go into the visible and hidden fields.
      if (cbOperator.getSelectedIndex() < 1){
    	  setpanel = new SelectElementTree(elementCode, cbParam.getSelectedItem().toString().split("-")[1], "1=1", 0, 0, "", "", null);
      }else{
    	  setpanel = new SelectElementTree(elementCode, cbParam.getSelectedItem().toString().split("-")[1], "1=1", true, 0, null, 0, null);
      }
      // showDialog blocks until the picker closes, so the exit code checked next is final; on
      // cancel both fields keep their previous text.
      setpanel.showDialog(getParentFrame(), elementCode);

      if (setpanel.getExitCode() == SelectElementTree.OK){

          if (cbOperator.getSelectedIndex() < 1){
              txtFilter.setText(setpanel.getValue());
          } else{
              Map selectedData = setpanel.getSelectedData();
              txtFilter.setText(selectedData.get("texts").toString());
              txtFilterCode.setText(selectedData.get("codes").toString());
          }
      }
      }
      });
   
     label = new JLabel("    ");
     c = new GridBagConstraints(); 
     c.fill = GridBagConstraints.HORIZONTAL;
     c.gridx = 20; 
     c.gridy = 30; 
     c.ipady = 30; 

     panel.add(label, c);
     
     button = new JButton("   +   ");
      c = new GridBagConstraints(); 
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 22; 
      c.gridy = 30; 
      panel.add(button, c);
      button.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
          if (cbParam.getSelectedIndex() < 0){
              JOptionPane.showMessageDialog(null,Messages.getString("SelectFilter.showmsg.elementisnull"),Messages.getString("SelectFilter.setfilterconfition"),JOptionPane.INFORMATION_MESSAGE);
              return;
          }
          // For the first operator only the part of the shown text before the first "-" is stored,
          // so "101-North" becomes "101". Otherwise the hidden codes text is stored unchanged. An
          // empty field still adds a row, with an empty value.
          if (cbOperator.getSelectedIndex() < 1){
              // A fresh array per row; the parameter and operator columns keep their full display
              // text.
              rowData = new Object[4];
              rowData[0] = cbLogic.getSelectedItem().toString();
              rowData[1] = cbParam.getSelectedItem().toString();
              rowData[2] = cbOperator.getSelectedItem().toString();
              rowData[3] = txtFilter.getText().toString().split("-")[0];        	  
          }else{
              rowData = new Object[4];
              rowData[0] = cbLogic.getSelectedItem().toString();
              rowData[1] = cbParam.getSelectedItem().toString();
              rowData[2] = cbOperator.getSelectedItem().toString();
              rowData[3] = txtFilterCode.getText().toString();            
          }
          model.addRow(rowData);
          }
      });           

     
     label = new JLabel("    ");
     c = new GridBagConstraints(); 
     c.fill = GridBagConstraints.HORIZONTAL;
     c.gridx = 24; 
     c.gridy = 30; 
     c.ipady = 30; 

     panel.add(label, c);
     
     button = new JButton("   -   ");
     c = new GridBagConstraints(); 
     c.fill = GridBagConstraints.HORIZONTAL;
     c.gridx = 26; 
     c.gridy = 30; 

     panel.add(button, c);
     button.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e) {
        	 // getSelectedRow gives -1 when no row is selected, and then nothing is removed.
        	 int row = table.getSelectedRow();
        	 if (row > -1){
        		 model.removeRow(row);
        	 }
         }
     });           
       
        return panel;
    }
    
    private void initialize() {
        this.setLayout(new BorderLayout());
        this.setSize(500, 520);

        JPanel viewPanel = new JPanel();
        viewPanel.setLayout(new BorderLayout());
        // The inputs sit above the condition table, each wrapped in its own scroll pane.
        viewPanel.add(new JScrollPane(this.getInputPanel()), BorderLayout.NORTH);
        viewPanel.add(new JScrollPane(this.getTablePanel()), BorderLayout.CENTER);
        
        this.add(viewPanel);
    }

    public int showDialog(Frame owner) {
        if (dialog == null) {
            // Built once and reused, so an owner passed on later calls is ignored; the dialog is
            // sized larger than the 500 by 520 set on the panel.
            dialog = new JDialog(owner, true);
            dialog.setSize(800, 600);
            dialog.setContentPane(this.getJContentPane());
            Utils.screenCenter(dialog, owner);
        }

        // Reset each time, so a dialog closed any way other than OK reports CANCEL.
        exitCode = CANCEL;
        dialog.setTitle(Messages.getString("SelectFilter.setfilterconfition"));
        dialog.setVisible(true);
        return exitCode;
    }

    
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(this, BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(getOKButton(), null);
            buttonPanel.add(getCancelButton(), null);
        }
        return buttonPanel;
    }

    
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.cancel_text")); 
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.setVisible(false);
                }
            });
        }
        return cancelButton;
    }

    private JButton getOKButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setMnemonic(KeyEvent.VK_ENTER);
            okButton.setText(jdbreport.grid.Messages.getString("CellEditorPanel.ok_text"));
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Accepts without checking the table, so OK with no rows still returns OK, and
                    // getValue then gives "".
                    exitCode = OK;
                    dialog.setVisible(false);
                }
            });
        }
        return okButton;
    }

    public int getExitCode() {
        return exitCode;
    }

    /**
     * Concatenates every row, in table order, as logic, parameter label, operator and value, each
     * followed by a space. When a "-" is present, the parameter keeps only its second
     * dash-separated part and the value only its first. For example, a row L, "P1-Region", OP,
     * "101-North" yields "L Region OP 101 ".
     */
    public String getValue() {
        String value = "";
    	for (int row=0; row<model.getRowCount(); row++){
    		value += model.getValueAt(row, 0).toString() + " ";
    		if (model.getValueAt(row, 1).toString().split("-").length > 1){
    			value += model.getValueAt(row, 1).toString().split("-")[1] + " ";
    		}else{
    			value += model.getValueAt(row, 1).toString() + " ";
    		}
    		value += model.getValueAt(row, 2).toString() + " ";
    		if (model.getValueAt(row, 3).toString().split("-").length > 1){
    			value += model.getValueAt(row, 3).toString().split("-")[0] + " ";
    		}else{
    			value += model.getValueAt(row, 3).toString() + " ";
    		}
    	}
        return value;
    }

    
    /**
     * Standalone launcher that shows the dialog without an owner and exits the JVM after it
     * closes.
     */
    public static void main(String[] args) {
        try {
            SelectFilter panel = new SelectFilter();
            panel.showDialog(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

}
