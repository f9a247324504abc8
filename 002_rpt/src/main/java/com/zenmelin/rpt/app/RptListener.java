/*
 * Opens an external reconciliation page in Windows Explorer. compareAcctount builds a login URL
 * from Application's protocol, host, port, user code, password and year, and fills {!name}
 * placeholders in the target URL from MultisheetReportHelper.parasValue. It then adds that URL as
 * the url parameter and starts explorer.exe with the result.
 */
package com.zenmelin.rpt.app;

import com.zenmelin.rpt.app.view.rptview.multisheet.MultisheetReportHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 报表监听类
 *
 */
public class RptListener {

    /** WINDOW操作系统文件DLL库名称 */
    private static final String WIN_FLAG = "url.dll,FileProtocolHandler";

    /** WINDOW操作系统默认的路径*/
    private static final String WIN_PATH = "rundll32";

    /**
     * 跳转外部界面对账
     * @param url
     */
    public void compareAcctount(String url) {

        // The base is Application.http, ip, ':', port and '/login.do', joined exactly as given.
        StringBuffer user = new StringBuffer();
        user.append(Application.http);
        user.append(Application.ip);
        user.append(":");
        user.append(Application.port);
        user.append("/login.do");

        /**组装参数字符串*/
        StringBuffer parambuffer =new StringBuffer();
        // URLEncoder.encode without a charset argument uses the platform's default encoding.
        String encodedPassword = URLEncoder.encode(Application.password);
        parambuffer.append("?username=").append(URLEncoder.encode(Application.usercode));
        parambuffer.append("&password=").append(encodedPassword);
        parambuffer.append("&year=").append(URLEncoder.encode(Application.year));

       //把parasName 的参数值取进去
        HashMap hm = MultisheetReportHelper.parasValue;
        // For each key k, every '{!k}' in url is replaced by its value, keeping only the part
        // before the first '-' of each comma-separated item, so 'A-x,B-y' becomes 'A,B'. Values
        // with no '-' go in unchanged, and every value must be a String or the cast throws.
        if(hm != null && hm.size()>0){
            Object[] keys = hm.keySet().toArray();
            for(int i = 0 ; i < keys.length ; i++){
                 String tempstr ="{!"+keys[i]+"}";
                String tempobject = (String) hm.get(keys[i]);
                //处理编码
                if(tempobject.indexOf("-")>-1){
                    //处理多个年度的情况
                    if(tempobject.indexOf(",")>-1){
                        String[] temp = tempobject.split(",");
                        tempobject="";
                        for(int j = 0 ; j < temp.length; j++){
                             if(j==temp.length-1){
                                 tempobject+=temp[j].split("-")[0];
                             }else{
                                 tempobject+=temp[j].split("-")[0]+",";
                             }
                        }
                    }else{
                         tempobject=tempobject.split("-")[0];
                    }
                 }
                url = url.replace(tempstr, tempobject);
            }
        }

        // Unlike the other parameters, url is added without URL encoding.
        parambuffer.append("&url=").append(url);


        // Every double quote in the whole string becomes %22 before the string is printed and
        // launched.
        String str = (user.toString() + parambuffer.toString()).replace("\"", "%22");
        // 输出时隐藏密码
        System.out.println("对账URL="+str.replace("&password=" + encodedPassword, "&password=***"));
        try {

            // Explorer gets the full URL as a single argument; if it cannot be started, the error
            // is only printed.
            Runtime.getRuntime().exec(new String[] { "explorer.exe", str });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
