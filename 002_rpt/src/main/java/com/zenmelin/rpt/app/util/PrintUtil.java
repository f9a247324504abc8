/*
 * Loads the current user's saved advanced print settings for the report selected in a JReportModel
 * and applies them to that model. It fetches the ReportManageService bean and, when cookies are
 * given, places them in a static field of HttpInvokerRequestExecutor for the remote call. It then
 * requests settings by user id and report id and maps two known codes onto the report's
 * blank-column and blank-report flags. The cookies are removed again in finally.
 */
package com.zenmelin.rpt.app.util;

import com.zenmelin.rpt.app.Application;
import com.zenmelin.rpt.app.Main;
import com.zenmelin.rpt.app.ifmis.manage.IReportManage;
import com.zenmelin.rpt.app.ifmis.manage.PrintAdvancedSetDTO;
import com.zenmelin.rpt.app.remoting.HttpInvokerRequestExecutor;

import java.util.List;
import java.util.Map;

import jdbreport.model.JReportModel;

/**
 * 设置参数工具类
 * 直接调用setPrintAdvanced
 *
 */
public class PrintUtil {
	
   /**
    * 设定打印参数
    * @param report 报表模型
    * @param webCookies 远程调用时使用的cookie，可为null
    */
    public static void setPrintAdvanced(JReportModel report,Map<String, String> webCookies){
        IReportManage rptManage =(IReportManage)Main.app.getBean("ReportManageService");
        try {
        	if(webCookies!=null){
        		HttpInvokerRequestExecutor._cookies2 = webCookies;//外传参数给webservice
        	}        	        	
        	List listPrintAdvance=rptManage.getPrintAdvancedSet(Application.user.getUserid(), report.getCurrentSelectReportID());
            if(listPrintAdvance!=null&& listPrintAdvance.size()>0){
                for(int i=0;i<listPrintAdvance.size();i++){
                    PrintAdvancedSetDTO srt=(PrintAdvancedSetDTO)listPrintAdvance.get(i);
                    String pmcode=srt.getPmcode();
                    String value=srt.getValue();

                    // Only the codes noPrintBlankColumn and noPrintBlankReport are acted on; other
                    // codes are skipped. A trimmed value of exactly "true" sets the flag, while
                    // anything else, such as "TRUE" or "yes", clears it.
                    if(pmcode.equals("noPrintBlankColumn")){
                        if(value.trim().equals("true"))
                            report.setNoPrintBlankColumn(true);
                        else
                        	report.setNoPrintBlankColumn(false);
                    }
                   
                    if(pmcode.equals("noPrintBlankReport")){
                        if(value.trim().equals("true"))
                        	report.setNoPrintBlankReport(true);
                        else
                        	report.setNoPrintBlankReport(false);
                    }
                  

                }//for
            }//if
        }
        catch(Exception ex){
            // Any failure, including in the remote call, is printed and swallowed. Flags applied
            // before it stay set, and the rest keep their old values.
            ex.printStackTrace();
        }
        finally{
        	// The static field is cleared only when this call supplied cookies, so a null argument
        	// leaves any value already there untouched.
        	if(webCookies!=null){
        		HttpInvokerRequestExecutor._cookies2 = null;
        	}
        }
        
    }
   

}
