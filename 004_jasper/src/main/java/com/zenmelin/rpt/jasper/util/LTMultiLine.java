/*
 * Turns a semicolon-separated description into one padded string. With one column, each item fills
 * a fixed-width slot. With two columns, items are paired per row. Any other column count gives an
 * empty string.
 */
package com.zenmelin.rpt.jasper.util;

/**
 *     类说明：多列情况下,如果两个说明在同一行的情况下,说明中如果有中文的话,由于字体原因产生差别。尝试以分隔符"  |  "加空格的算法进行统一。
 *   如果单列情况则按长度用空格补齐每个说明.
 */
public class LTMultiLine {

	/**
	 * 说明：列多行的说明将des字段中换行符替换成为分号（;） 
	 * @param v 从DES取过来的值
	 * @param length 根据字符宽度，计算长度
	 * @param columns 列数
	 * @return
	 */
	public static String showText(String v,int length,int columns){
		  if (v==null || v.equals("")){
			   return "";
		   }
		    String[] vArray=v.split(";");
		   StringBuffer sb=new StringBuffer();	
		   
		   if(columns==1){//======================================================一列情况
			   
			   for(int i=0;i<vArray.length;i++){  
				   // Items longer than length are dropped; e.g. length 5 and "ab" gives "ab" plus
				   // three spaces.
				   if(vArray[i].length()<=length){
					   sb.append(vArray[i]);				  		  
					  for(int p=0;p<length-vArray[i].length();p++){	              
						  sb.append(" ");
					  }				  	    	
				   }			   
			   }		   
		   }else if(columns==2){//===============================================两列情况
			   
			   int i;//行数
			   // The row count rounds up, so five items give three rows.
			   if(vArray.length%2==0){//如果说明是偶数的话
				   i=(vArray.length)/columns;
				}else{
					i=(vArray.length+1)/columns;
				}
			   
			   for(int j=0;j<i;j++){
				   int m=j*2;
				   int n=m+1;//每行的两端
				   if(vArray.length%2==0){//如果说明是偶数的话
						sb.append(vArray[m]+"  |  "+vArray[n]);
						for(int p=0;p<length;p++){   
							sb.append(" "); 
						}			
					}else{//如果说明是单数的话，默认放到前列最后一行。					
						String content="";
						// With an odd count the final row holds only the last item, e.g. "a;b;c"
						// gives "a  |  b" then "c".
						if (j==i-1){		
							content=vArray[m];							
						}else {					   
					        content=vArray[m]+"  |  "+vArray[n];
						}
						sb.append(content);
						for(int p=0;p<length;p++){   
							sb.append(" "); 
						}					
					}			  
		   }
			   
				   		   
		   }
		   return sb.toString();
	}
}
