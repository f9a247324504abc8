/*
 * Converts a numeric amount into the forms a Chinese receipt or cheque layout prints: the full
 * amount in uppercase words, a digit-by-digit uppercase reading, and digit columns with a currency
 * sign. The static string helpers split their input at '.' into integer and fractional parts,
 * while digitUppercase works on a double. As a JasperReports scriptlet, most fill hooks read the
 * report variable numberMoney, pass its Double string form through getChineseMoney,
 * getNumberStrMoney1 and getNumberStrMoney2, and write the results back into one report variable
 * per digit position plus cnMoney.
 */
package com.zenmelin.rpt.jasper.util;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

/**
 * 金额转换所用的scriptlet
 *
 */
public class MoneyUtil extends JRDefaultScriptlet {
	
	
	/** 获得金额的大写形式 */
	public static String getChineseMoney(String moneyStr){
		double money = 0;
		// A null or empty input returns "零元整", the same text digitUppercase gives for 0; any other
		// text goes through Double.parseDouble, which throws NumberFormatException when it is not
		// numeric.
		if( moneyStr == null||moneyStr.equals("") )
			return "零元整";
	      money = Double.parseDouble( moneyStr );
	      return digitUppercase(money);
	  }
	
	/** 金额转换为大写 */
    public static String digitUppercase(double n) {
       String fraction[] = {"角", "分"};
       String digit[] = {"零","壹","贰","叁","肆",
               "伍","陆","柒","捌","玖"};
       // unit[0] names the four-digit groups from the lowest up, and unit[1] names the places
       // inside a group, with the ones place unnamed, so three groups cover up to twelve integer
       // digits.
       String unit[][] = {{"元","万","亿"},
                           {"","拾","佰","仟"}};

       // The sign is kept apart and all later work uses the absolute value, so -12.5 becomes "负"
       // followed by "壹拾贰元伍角".
       String head = n < 0? "负": "";
       n = Math.abs(n);

       String s = "";
       // For i = 0 and 1 the amount is scaled by 10 and 100 and floored, so the last digit is the
       // tenths or hundredths digit; later digits are cut, not rounded (0.129 gives 壹角贰分). A zero
       // digit with its unit matches "(零.)+" and is removed, so 12.5 yields just "伍角".
       for (int i = 0; i < fraction.length; i++) {
       s += (digit[(int)(Math.floor(n * 10 * Math.pow(10, i)) % 10)] + fraction[i]).replaceAll("(零.)+", "");
       }
       // With no nonzero fraction digit the text becomes "整", which ends up right after 元.
       if (s.length() < 1) {
           s = "整";
       }
       int integer = (int)Math.floor(n);
       // Each outer pass consumes four digits of integer; the loop stops once integer reaches 0,
       // so higher groups appear only when the amount has digits there.
       for (int i = 0; i < unit[0].length && integer > 0; i++) {
           String p = "";
           // 每组总是取满四位，最高组多出的前导零由后面的替换去掉
           for (int j = 0; j < unit[1].length && n > 0; j++) {
               // Digits are taken from the lowest and prepended with their place unit, so 12
               // builds 贰, then 壹拾贰, 零佰壹拾贰, 零仟零佰壹拾贰.
               p = digit[integer % 10] + unit[1][j] + p;
               integer /= 10;
           }
           // Trailing zeros of a group are cut (壹仟零佰零拾零 becomes 壹仟), and an all-zero group shrinks
           // to one 零 before its group unit; for 12.5 the text is now "零仟零佰壹拾贰元伍角".
           s = p.replaceAll("(零.)*零$", "").replaceAll("^$", "零") + unit[0][i] + s;
       }
       // Any zero run directly before 元 collapses into "元", the first remaining zero run is
       // deleted, every later zero run shrinks to a single 零, and a bare "整" from 0 becomes "零元整".
       // For 12.5, deleting "零仟零佰" leaves "壹拾贰元伍角".
       return head + s.replaceAll("(零.)*零元", "元")
       .replaceFirst("(零.)+", "").replaceAll("(零.)+", "零")
       .replaceAll("^整$", "零元整");
   }
	    
   /** 转换每一个字符，个十百千万。。。 */
   public static  String transChineseMoney1(String moneyStr){
       String strStr=moneyStr;
       String strResult="";
       String[] strs=strStr.split("\\.");
       if(strs[0].length()>10)
           return "";
       // A character outside 0-9 adds no digit text but still receives the unit for its position.
       for(int i=0; i<strs[0].length(); i++){
	       char index=strs[0].charAt(i);
	       if(index=='0')
	           strResult+="零";
	       if(index=='1')
	           strResult+="壹";
	       if(index=='2')
	           strResult+="贰";
	       if(index=='3')
	           strResult+="叁";
	       if(index=='4')
	           strResult+="肆";
	       if(index=='5')
	           strResult+="伍";
	       if(index=='6')
	           strResult+="陆";
	       if(index=='7')
	           strResult+="柒";
	       if(index=='8')
		       strResult+="捌";
	      if(index=='9')
	           strResult+="玖";
	      // j is the number of characters to the right of the current one within the integer part;
	      // it alone picks the unit appended.
	      int j=strs[0].length()-i-1;
	     
	      if(j==0)
	          strResult+="圆";
	      if(j==1 && index!='\0')
	          strResult=strResult+"拾";
	      if(j==2 && index!='\0')
	          strResult=strResult+"佰";
	      if(j==3 && index!='\0')
	          strResult=strResult+"仟";
	      
	       
	       if(j==4 && index!='\0')
		          strResult=strResult+"万";
		       if(j==5 && index!='\0')
		          strResult=strResult+"拾";
		       if(j==6 && index!='\0')
		          strResult=strResult+"佰";
		       if(j==7 && index!='\0')
		          strResult=strResult+"仟";
		      
		 	 	if(j==8 && index!='\0')
		          strResult=strResult+"亿";
		       if(j==9 && index!='\0')
		          strResult=strResult+"拾";
		    }
	      return strResult;
   }
	  
   /** 返回金额中的整数部分 */
   public static String getNumberStrMoney1(String moneyStr){
	   String[] strs= moneyStr.split("\\.");
	   if(strs[0].length()>10)
		   return "";
	   strs[0]="￥"+strs[0];
	   for(int i=strs[0].length(); i<10; i++){
		   strs[0]=" "+strs[0];
	   }
	   return strs[0];
   }
   
   /** 返回金额中的小数部分 */
   public static String getNumberStrMoney2(String moneyStr){
	   String[] strs= moneyStr.split("\\.");
	   
	   if(strs[1]==null)
		   strs[1]="00";
	   if(strs[1].length()==1)
		   strs[1]=strs[1]+"0";
	   if(strs[1].length()>2)
		   strs[1]=strs[1].substring(0,2);
	   return strs[1];
   }
   
   /** 转换每一个字符,角，分 */
   public static String transChineseMoney2(String moneyStr){
       String strStr=moneyStr;
       String strResult="";
       String[] strs=strStr.split("\\.");
       if(strStr.indexOf(".")==-1)
	       return "";
       //此处注意下标会越界，0,1
       if(strs[1].length()>2)
    	   strs[1]=strs[1].substring(0,2);
       for(int i=0; i<strs[1].length(); i++){
	       char index=strs[1].charAt(i);
	       if( index=='0' )
	           strResult+="零";
	       if( index=='1' )
	           strResult+="壹";
	       if( index=='2' )
	           strResult+="贰";
	       if( index=='3' )
	           strResult+="叁";
	       if( index=='4' )
	           strResult+="肆";
	       if( index=='5' )
	           strResult+="伍";
	       if( index=='6' )
	           strResult+="陆";
	       if( index=='7' )
	           strResult+="柒";
	       if( index=='8' )
	           strResult+="捌";
	       if( index=='9' )
	           strResult+="玖";
		   if(i==0 && index!='\0')
		          strResult+="角";
		   if(i==1 && index!='\0')
		          strResult+="分";
	      
	      
        }
       return strResult;
   }
	
	/**
	 * Reads numberMoney, counting null as 0 (a non-null value must be a Double or the cast
	 * throws), and fills the variables: str1 indexes 9 down to 0 feed Yuan through ShiYi, str2
	 * feeds Jiao and Fen, and cnMoney gets the full uppercase text. For 1234.5, str1 is "
	 * ￥1234", so Yuan=4, Shi=3, Bai=2, Qian=1, Wan=￥, the higher places a space, Jiao=5, Fen=0,
	 * cnMoney "壹仟贰佰叁拾肆元伍角".
	 */
	public void afterColumnInit() throws JRScriptletException {
		Double d = (getVariableValue("numberMoney")==null?new Double(0): (Double)getVariableValue("numberMoney"));
		String str = MoneyUtil.getChineseMoney(d+"");
		String str1 = MoneyUtil.getNumberStrMoney1(d+"");
		String str2 = MoneyUtil.getNumberStrMoney2(d+"");
		this.setVariableValue("numberMoney_Yuan", Character.toString( str1.charAt(9) ));
		this.setVariableValue("numberMoney_Shi", Character.toString( str1.charAt(8) ));
		this.setVariableValue("numberMoney_Bai", Character.toString( str1.charAt(7) ));
		this.setVariableValue("numberMoney_Qian", Character.toString( str1.charAt(6) ));
		this.setVariableValue("numberMoney_Wan", Character.toString( str1.charAt(5) ));
		this.setVariableValue("numberMoney_ShiWan", Character.toString( str1.charAt(4) ));
		this.setVariableValue("numberMoney_BaiWan", Character.toString( str1.charAt(3) ));
		this.setVariableValue("numberMoney_QianWan", Character.toString( str1.charAt(2) ));
		this.setVariableValue("numberMoney_Yi", Character.toString( str1.charAt(1) ));
		this.setVariableValue("numberMoney_ShiYi", Character.toString( str1.charAt(0) ));
		this.setVariableValue("numberMoney_Jiao", Character.toString( str2.charAt(0) ));
		this.setVariableValue("numberMoney_Fen", Character.toString( str2.charAt(1) ));
		this.setVariableValue("cnMoney", str);
		
		super.beforeColumnInit();
	}

	/**
	 * Repeats the same recomputation after each detail evaluation, so the variables follow the
	 * value numberMoney has at that point.
	 */
	public void afterDetailEval() throws JRScriptletException {
		Double d = (getVariableValue("numberMoney")==null?new Double(0): (Double)getVariableValue("numberMoney"));
		String str = MoneyUtil.getChineseMoney(d+"");
		String str1 = MoneyUtil.getNumberStrMoney1(d+"");
		String str2 = MoneyUtil.getNumberStrMoney2(d+"");
		this.setVariableValue("numberMoney_Yuan", Character.toString( str1.charAt(9) ));
		this.setVariableValue("numberMoney_Shi", Character.toString( str1.charAt(8) ));
		this.setVariableValue("numberMoney_Bai", Character.toString( str1.charAt(7) ));
		this.setVariableValue("numberMoney_Qian", Character.toString( str1.charAt(6) ));
		this.setVariableValue("numberMoney_Wan", Character.toString( str1.charAt(5) ));
		this.setVariableValue("numberMoney_ShiWan", Character.toString( str1.charAt(4) ));
		this.setVariableValue("numberMoney_BaiWan", Character.toString( str1.charAt(3) ));
		this.setVariableValue("numberMoney_QianWan", Character.toString( str1.charAt(2) ));
		this.setVariableValue("numberMoney_Yi", Character.toString( str1.charAt(1) ));
		this.setVariableValue("numberMoney_ShiYi", Character.toString( str1.charAt(0) ));
		this.setVariableValue("numberMoney_Jiao", Character.toString( str2.charAt(0) ));
		this.setVariableValue("numberMoney_Fen", Character.toString( str2.charAt(1) ));
		this.setVariableValue("cnMoney", str);
		super.afterDetailEval();
	}

	public void afterGroupInit(String groupName) throws JRScriptletException {
		super.afterGroupInit(groupName);
	}

	/**
	 * Same recomputation when a page has been initialised.
	 */
	public void afterPageInit() throws JRScriptletException {
		Double d = (getVariableValue("numberMoney")==null?new Double(0): (Double)getVariableValue("numberMoney"));
		String str = MoneyUtil.getChineseMoney(d+"");
		String str1 = MoneyUtil.getNumberStrMoney1(d+"");
		String str2 = MoneyUtil.getNumberStrMoney2(d+"");
		this.setVariableValue("numberMoney_Yuan", Character.toString( str1.charAt(9) ));
		this.setVariableValue("numberMoney_Shi", Character.toString( str1.charAt(8) ));
		this.setVariableValue("numberMoney_Bai", Character.toString( str1.charAt(7) ));
		this.setVariableValue("numberMoney_Qian", Character.toString( str1.charAt(6) ));
		this.setVariableValue("numberMoney_Wan", Character.toString( str1.charAt(5) ));
		this.setVariableValue("numberMoney_ShiWan", Character.toString( str1.charAt(4) ));
		this.setVariableValue("numberMoney_BaiWan", Character.toString( str1.charAt(3) ));
		this.setVariableValue("numberMoney_QianWan", Character.toString( str1.charAt(2) ));
		this.setVariableValue("numberMoney_Yi", Character.toString( str1.charAt(1) ));
		this.setVariableValue("numberMoney_ShiYi", Character.toString( str1.charAt(0) ));
		this.setVariableValue("numberMoney_Jiao", Character.toString( str2.charAt(0) ));
		this.setVariableValue("numberMoney_Fen", Character.toString( str2.charAt(1) ));
		this.setVariableValue("cnMoney", str);
		super.afterPageInit();
	}

	/**
	 * Same recomputation once report initialisation is done.
	 */
	public void afterReportInit() throws JRScriptletException {
		Double d = (getVariableValue("numberMoney")==null?new Double(0): (Double)getVariableValue("numberMoney"));
		String str = MoneyUtil.getChineseMoney(d+"");
		String str1 = MoneyUtil.getNumberStrMoney1(d+"");
		String str2 = MoneyUtil.getNumberStrMoney2(d+"");
		this.setVariableValue("numberMoney_Yuan", Character.toString( str1.charAt(9) ));
		this.setVariableValue("numberMoney_Shi", Character.toString( str1.charAt(8) ));
		this.setVariableValue("numberMoney_Bai", Character.toString( str1.charAt(7) ));
		this.setVariableValue("numberMoney_Qian", Character.toString( str1.charAt(6) ));
		this.setVariableValue("numberMoney_Wan", Character.toString( str1.charAt(5) ));
		this.setVariableValue("numberMoney_ShiWan", Character.toString( str1.charAt(4) ));
		this.setVariableValue("numberMoney_BaiWan", Character.toString( str1.charAt(3) ));
		this.setVariableValue("numberMoney_QianWan", Character.toString( str1.charAt(2) ));
		this.setVariableValue("numberMoney_Yi", Character.toString( str1.charAt(1) ));
		this.setVariableValue("numberMoney_ShiYi", Character.toString( str1.charAt(0) ));
		this.setVariableValue("numberMoney_Jiao", Character.toString( str2.charAt(0) ));
		this.setVariableValue("numberMoney_Fen", Character.toString( str2.charAt(1) ));
		this.setVariableValue("cnMoney", str);
		
		super.afterReportInit();
	}

	/**
	 * Same recomputation before a column is initialised.
	 */
	public void beforeColumnInit() throws JRScriptletException {
		Double d = (getVariableValue("numberMoney")==null?new Double(0): (Double)getVariableValue("numberMoney"));
		String str = MoneyUtil.getChineseMoney(d+"");
		String str1 = MoneyUtil.getNumberStrMoney1(d+"");
		String str2 = MoneyUtil.getNumberStrMoney2(d+"");
		this.setVariableValue("numberMoney_Yuan", Character.toString( str1.charAt(9) ));
		this.setVariableValue("numberMoney_Shi", Character.toString( str1.charAt(8) ));
		this.setVariableValue("numberMoney_Bai", Character.toString( str1.charAt(7) ));
		this.setVariableValue("numberMoney_Qian", Character.toString( str1.charAt(6) ));
		this.setVariableValue("numberMoney_Wan", Character.toString( str1.charAt(5) ));
		this.setVariableValue("numberMoney_ShiWan", Character.toString( str1.charAt(4) ));
		this.setVariableValue("numberMoney_BaiWan", Character.toString( str1.charAt(3) ));
		this.setVariableValue("numberMoney_QianWan", Character.toString( str1.charAt(2) ));
		this.setVariableValue("numberMoney_Yi", Character.toString( str1.charAt(1) ));
		this.setVariableValue("numberMoney_ShiYi", Character.toString( str1.charAt(0) ));
		this.setVariableValue("numberMoney_Jiao", Character.toString( str2.charAt(0) ));
		this.setVariableValue("numberMoney_Fen", Character.toString( str2.charAt(1) ));
		this.setVariableValue("cnMoney", str);
		super.beforeColumnInit();
	}

	/**
	 * Same recomputation before each detail evaluation.
	 */
	public void beforeDetailEval() throws JRScriptletException {
		Double d = (getVariableValue("numberMoney")==null?new Double(0): (Double)getVariableValue("numberMoney"));
		String str = MoneyUtil.getChineseMoney(d+"");
		String str1 = MoneyUtil.getNumberStrMoney1(d+"");
		String str2 = MoneyUtil.getNumberStrMoney2(d+"");
		this.setVariableValue("numberMoney_Yuan", Character.toString( str1.charAt(9) ));
		this.setVariableValue("numberMoney_Shi", Character.toString( str1.charAt(8) ));
		this.setVariableValue("numberMoney_Bai", Character.toString( str1.charAt(7) ));
		this.setVariableValue("numberMoney_Qian", Character.toString( str1.charAt(6) ));
		this.setVariableValue("numberMoney_Wan", Character.toString( str1.charAt(5) ));
		this.setVariableValue("numberMoney_ShiWan", Character.toString( str1.charAt(4) ));
		this.setVariableValue("numberMoney_BaiWan", Character.toString( str1.charAt(3) ));
		this.setVariableValue("numberMoney_QianWan", Character.toString( str1.charAt(2) ));
		this.setVariableValue("numberMoney_Yi", Character.toString( str1.charAt(1) ));
		this.setVariableValue("numberMoney_ShiYi", Character.toString( str1.charAt(0) ));
		this.setVariableValue("numberMoney_Jiao", Character.toString( str2.charAt(0) ));
		this.setVariableValue("numberMoney_Fen", Character.toString( str2.charAt(1) ));
		this.setVariableValue("cnMoney", str);
		super.beforeDetailEval();
	}

	public void beforeGroupInit(String groupName) throws JRScriptletException {
	}

	/**
	 * Same recomputation before a page is initialised.
	 */
	public void beforePageInit() throws JRScriptletException {
		Double d = (getVariableValue("numberMoney")==null?new Double(0): (Double)getVariableValue("numberMoney"));
		String str = MoneyUtil.getChineseMoney(d+"");
		String str1 = MoneyUtil.getNumberStrMoney1(d+"");
		String str2 = MoneyUtil.getNumberStrMoney2(d+"");
		this.setVariableValue("numberMoney_Yuan", Character.toString( str1.charAt(9) ));
		this.setVariableValue("numberMoney_Shi", Character.toString( str1.charAt(8) ));
		this.setVariableValue("numberMoney_Bai", Character.toString( str1.charAt(7) ));
		this.setVariableValue("numberMoney_Qian", Character.toString( str1.charAt(6) ));
		this.setVariableValue("numberMoney_Wan", Character.toString( str1.charAt(5) ));
		this.setVariableValue("numberMoney_ShiWan", Character.toString( str1.charAt(4) ));
		this.setVariableValue("numberMoney_BaiWan", Character.toString( str1.charAt(3) ));
		this.setVariableValue("numberMoney_QianWan", Character.toString( str1.charAt(2) ));
		this.setVariableValue("numberMoney_Yi", Character.toString( str1.charAt(1) ));
		this.setVariableValue("numberMoney_ShiYi", Character.toString( str1.charAt(0) ));
		this.setVariableValue("numberMoney_Jiao", Character.toString( str2.charAt(0) ));
		this.setVariableValue("numberMoney_Fen", Character.toString( str2.charAt(1) ));
		this.setVariableValue("cnMoney", str);
		super.beforePageInit();
	}

	/**
	 * Same recomputation before report initialisation.
	 */
	public void beforeReportInit() throws JRScriptletException {
		Double d = (getVariableValue("numberMoney")==null?new Double(0): (Double)getVariableValue("numberMoney"));
		String str = MoneyUtil.getChineseMoney(d+"");
		String str1 = MoneyUtil.getNumberStrMoney1(d+"");
		String str2 = MoneyUtil.getNumberStrMoney2(d+"");
		this.setVariableValue("numberMoney_Yuan", Character.toString( str1.charAt(9) ));
		this.setVariableValue("numberMoney_Shi", Character.toString( str1.charAt(8) ));
		this.setVariableValue("numberMoney_Bai", Character.toString( str1.charAt(7) ));
		this.setVariableValue("numberMoney_Qian", Character.toString( str1.charAt(6) ));
		this.setVariableValue("numberMoney_Wan", Character.toString( str1.charAt(5) ));
		this.setVariableValue("numberMoney_ShiWan", Character.toString( str1.charAt(4) ));
		this.setVariableValue("numberMoney_BaiWan", Character.toString( str1.charAt(3) ));
		this.setVariableValue("numberMoney_QianWan", Character.toString( str1.charAt(2) ));
		this.setVariableValue("numberMoney_Yi", Character.toString( str1.charAt(1) ));
		this.setVariableValue("numberMoney_ShiYi", Character.toString( str1.charAt(0) ));
		this.setVariableValue("numberMoney_Jiao", Character.toString( str2.charAt(0) ));
		this.setVariableValue("numberMoney_Fen", Character.toString( str2.charAt(1) ));
		this.setVariableValue("cnMoney", str);
		super.beforeReportInit();
	}
	
}
