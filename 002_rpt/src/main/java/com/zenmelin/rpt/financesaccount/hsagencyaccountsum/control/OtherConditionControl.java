/*
 * Two checkboxes that pass the show-zero and show-empty-page options as "1"/"0" flags and can be
 * preset from a saved value.
 */
package com.zenmelin.rpt.financesaccount.hsagencyaccountsum.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class OtherConditionControl extends JPanel {

    private static final long serialVersionUID = -404106149035878038L;
    private    JCheckBox  checkBox1,
            checkBox3;

    public OtherConditionControl() {
      setLayout(new BorderLayout());
      setPreferredSize(new java.awt.Dimension(250, 20));
      LineBorder titledBorder = (LineBorder)BorderFactory.createLineBorder(Color.black);
      setBorder(titledBorder);
      checkBox1 = new JCheckBox("显示零");
      checkBox1.setPreferredSize(new Dimension(80, 15));
      checkBox3 = new JCheckBox("显示无数据页");
      add(checkBox1, BorderLayout.WEST);
      add(checkBox3, BorderLayout.EAST);
    }

    /**
     * Both keys are always present. For example, only the first box checked gives SHOWZERO "1" and
     * SHOWNODATA "0".
     */
    public Map getValue(){
        Map ret = new HashMap();
        if(checkBox1.isSelected())
            ret.put("SHOWZERO", "1");
        else
            ret.put("SHOWZERO", "0");
        if(checkBox3.isSelected())
            ret.put("SHOWNODATA", "1");
        else
            ret.put("SHOWNODATA", "0");
        return ret;
    }

    /**
     * Matches substrings of value's text, so a map printed as "{SHOWZERO=1, SHOWNODATA=0}" checks
     * only the first box. Boxes are only ever checked here, never cleared.
     */
    public void setValue(Object value){
        if(value != null){
            if(value.toString().indexOf("SHOWZERO=1") >= 0)
                checkBox1.setSelected(true);
            if(value.toString().indexOf("SHOWNODATA=1") >= 0)
                checkBox3.setSelected(true);
        }
    }
}
