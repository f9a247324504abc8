/*
 * Installs a WebStart control on the client and removes cached launch files. Every path is
 * UserPortWrite.getSystemRootPath() followed by one of the fixed relative paths below. setupOcx
 * runs only while the setup.properties marker is missing. It copies webstart.jar to webstart.ocx
 * and setup.jar to setup.cmd, runs the command, and writes the marker only if both copies
 * succeeded. deleteRunbat removes three cached files when debug.ini is missing, and copyFile does
 * the byte copying for setup.
 */
package com.zenmelin.rpt.app;

import com.zenmelin.rpt.app.commandserver.UserPortWrite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 安装WebStart控件到客户端，并清理客户端缓存文件
 */
public class SetupWebStart {

    /*-----------安装webstart 控件--------------------*/
    static final String setupFileName = "\\lt-report\\webstart\\setup.cmd";
    /**
     * Marker file; if it exists, setupOcx skips installation.
     */
    static final String setupProFileName = "\\lt-report\\webstart\\setup.properties";
    static final String webstartFileName = "\\lt-report\\webstart\\webstart.ocx";

    /**
     * The jar is copied under the .ocx name, and webstartOcxFile names the same path as
     * webstartFileName.
     */
    static final String webstartJarFile = "\\lt-report\\RPT\\lib\\webstart.jar";
    static final String webstartOcxFile = "\\lt-report\\webstart\\webstart.ocx";

    /**
     * Copied to setupFileName as setup.cmd, which setupOcx then runs.
     */
    static final String setupJarFile = "\\lt-report\\RPT\\lib\\setup.jar";

    /*-----------删除整个报表相关的客户端缓存--------------------*/
    static final String debugini = "\\lt-report\\RPT\\debug.ini";
    static final String runbat = "\\lt-report\\RPT\\runbat.bat";
    static final String runtxt = "\\lt-report\\RPT\\run.txt";
    static final String ocxinvArgstxt = "\\lt-report\\RPT\\ocxinvArgs.txt";
    static final String jnlpurltxt = "\\lt-report\\RPT\\jnlpurl.txt";


    /**
     * Static message from copyFile's source checks, overwritten by each failing call.
     */
    private static String MESSAGE = "";

    /**
     * @param srcFullFile
     *            srcFile 为一个绝对路径
     * @param destFullFile
     *            为一个绝对路径
     * @param overwrite
     *            destFile存在时是否先删除
     * @return 成功并返回true 失败返回false
     */
    public static boolean copyFile(String srcFullFile, String destFullFile, boolean overwrite) {

        // 存放源文件的路径
        File srcFile = new File(srcFullFile);
        // 存放目标文件的路径
        File destFile;

        // 判断源文件是否存在
        if (!srcFile.exists()) {
            MESSAGE = "源文件：" + srcFullFile + "不存在！";
            System.out.println(MESSAGE);
            return false;
        } else if (!srcFile.isFile()) {// 判断源文件是否是合法的文件
            MESSAGE = "复制文件失败，源文件：" + srcFullFile + "不是一个文件！";
            System.out.println(MESSAGE);
            return false;
        }

        // 构建目标文件的存放路径
        destFile = new File(destFullFile);

        // With overwrite false, an existing target is not deleted first but is still overwritten,
        // because FileOutputStream truncates it when opened.
        if (destFile.exists()) {
            // 目标文件存在，判断是否需要覆盖文件

            if (overwrite) {
                new File(destFullFile).delete(); // 删除已经存在的目标文件
            }

        } else {
            // 目标文件不存在的需要新建目录存放文件

            if (!destFile.getParentFile().exists()) {
                // 如果目标文件所在的目录不存在，则创建目录
                if (!destFile.getParentFile().mkdirs()) {
                    // 创建多层目录失败
                    return false;
                }

            }
        }

        // 准备复制文件，读入的字节
        int byteRead = 0;

        InputStream in = null;
        OutputStream out = null;

        try {
            // 读入原文件
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);

            // Copies in 1 KB chunks, writing exactly the number of bytes each read returned.
            byte[] buffer = new byte[1024];

            while ((byteRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteRead);
            }
            //true代表复制成功
            return true;
        } catch (FileNotFoundException e) {

            // Failures to open or copy return false with no message, and a partly written target
            // may be left behind.
            return false;
        } catch (IOException e) {

            return false;
        } finally {
            // Output is closed before input, and a close failure is only printed; it does not
            // change the result already returned.
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

    }


    public static void setupOcx() {
        // The marker's existence is the only check, so setup runs again on each call until a run
        // succeeds in writing it.
        File setupFile = new File(UserPortWrite.getSystemRootPath() +setupProFileName);
        //配置数值
        if(!setupFile.exists()){
            try {
                //将webstart 安装控件 拷贝到webstart目录
                boolean copied = copyFile(UserPortWrite.getSystemRootPath() +webstartJarFile, UserPortWrite.getSystemRootPath() +webstartOcxFile, true);
                // The second copy runs even if the first failed, because copyFile is evaluated
                // before copied in the && expression, and copied ends true only if both copies
                // succeeded.
                copied = copyFile(UserPortWrite.getSystemRootPath() +setupJarFile, UserPortWrite.getSystemRootPath() +setupFileName, true) && copied;

                //调用安装cmd
                String path = UserPortWrite.getSystemRootPath() +  setupFileName;
                // The command runs whether or not the copies succeeded, and exec starts it without
                // waiting for it to finish.
                Runtime.getRuntime().exec(path);

                //添加是安装标记，程序下次在执行的时候就不再执行安装的过程
                if (copied) {
                    // Writing the marker only after both copies succeed lets a failed install run
                    // again on the next call.
                    UserPortWrite.writeProperties(setupProFileName,"version","3.1.1.7");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteRunbat() {
        //debug 关闭的时候删除runbat等缓存文件
        File checkedDebugFile = new File(UserPortWrite.getSystemRootPath() + debugini);
        // Each cached file is deleted only if it exists, and the results of delete are ignored.
        if (!checkedDebugFile.exists()) {
            File checkedRunbatFile = new File(UserPortWrite.getSystemRootPath() + runbat);
            if (checkedRunbatFile.exists()) {
                checkedRunbatFile.delete();
            }

            File checkedocxinvArgsFile = new File(UserPortWrite.getSystemRootPath() + ocxinvArgstxt);
            if (checkedocxinvArgsFile.exists()) {
                checkedocxinvArgsFile.delete();
            }

            File checkedJnlpurlFile = new File(UserPortWrite.getSystemRootPath() + jnlpurltxt);
            if (checkedJnlpurlFile.exists()) {
                checkedJnlpurlFile.delete();
            }
        }
    }

    public static void main(String[] args) {

    }
}
