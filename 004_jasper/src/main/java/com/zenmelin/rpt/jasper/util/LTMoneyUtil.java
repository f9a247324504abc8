/*
 * Formats BigDecimal amounts for report fields in three ways: a ￥ numeric string, the uppercase
 * Chinese amount in words, and single digit positions for boxed-digit layouts. Every public path
 * first passes the value through getMoneyBigDecimal, which turns null into 0.00 and rounds half-up
 * to two decimals. Because of that rounding, the later splits on the decimal point always find an
 * integer part and exactly two fraction digits. getMoneyCN builds the words, and getMoney_CN and
 * getMoney_CN_Z adjust how they end. The position getters read one character of the ￥ string
 * through getMoneyNum_per, and the getMoneyCN_ variants map that character to a numeral with
 * perNumToCN.
 */
package com.zenmelin.rpt.jasper.util;

import java.math.BigDecimal;

public class LTMoneyUtil {
    
    //四舍五入的小数点后几位
      private static final int DEF_DIV_SCALE = 2;
      
      /**
   	 * 获得金额类型BigDecimal数据  如金额为Null 则传回0.00,并格式化小数点后为2位
   	 * @param value
   	 * @return
   	 */
   	     public static BigDecimal getMoneyBigDecimal(BigDecimal value) {
   	       if (value==null){
   	    	   return new BigDecimal("0.00");
   	       }
   	       BigDecimal b = new BigDecimal("1");
   	       // Dividing by one at scale 2 with ROUND_HALF_UP is only a rounding step: 12.345 becomes
   	       // 12.35 and 7 becomes 7.00. At scale 2 toString never uses exponent notation, which the
   	       // string splitting below depends on.
   	       return  value.divide(b, DEF_DIV_SCALE,BigDecimal.ROUND_HALF_UP );
   	     }
	
   	/**
   	 * 获得金额类型BigDecimal数据转成字符串 如：￥xxxx.xx
   	 * @param value
   	 * @return
   	 */
   	     public static String getMoneyNum(BigDecimal value) {
   	       // 1234.5 gives ￥1234.50, and a negative amount keeps its sign after the symbol, as in
   	       // ￥-10000.05.
   	       return "￥"+getMoneyBigDecimal(value).toString();
   	     }   
        
        
        
           /**
          * 获得金额类型BigDecimal数据转成字符串 大写金额,汉字前面不加空格
          * @param bValue
          * @return
          */
               public static String getMoneyCN(BigDecimal bValue) {
                  // Null becomes 0.00 here, so a null amount ends as 零元整.
                  bValue = getMoneyBigDecimal(bValue);
                  String[]  ccc_XS = {"角","分"};
                  String[]  BigT = {"零","壹","贰","叁","肆","伍","陆","柒","捌","玖"};
                  // SmallT[0] lists the group units from the lowest four-digit group upward, and
                  // SmallT[1] the place units inside a group from the ones digit upward. Three
                  // groups cover an integer part of up to twelve digits, and Long.parseLong below
                  // throws NumberFormatException beyond the long range.
                  String[][]  SmallT ={{"元","万","亿"},{"","拾","佰","仟"}};
                  String strTemp = ""; 
                  String Fuhao = "";
                  
                 //得到负号
                  if (bValue.signum() == -1) {
                  	// The sign is kept apart and the value made absolute, so the digit handling
                  	// below only ever sees non-negative text.
                  	Fuhao="负";
                      }
             	 //去掉符号
                  bValue = bValue.abs();	
                 //得到小数部分的值
                  String strXS = getMoney_XS(bValue.toString());
                 //得到整数部分的值
                  long  lZS = Long.parseLong(getMoney_ZS(bValue.toString()));
           
                 //先处理小数部分
                  for (int i = 0; i < ccc_XS.length; i++) {
             		 
                 	 // strXS always has two characters after the scale-2 rounding, so index 0 is
                 	 // the 角 digit and index 1 the 分 digit.
                 	 int  digit = Integer.parseInt(String.valueOf(strXS.charAt(i)));
                 	 String strPart = BigT[digit] + ccc_XS[i];
                 	 // A zero digit produces 零角 or 零分, which this removes: 0.05 keeps only 伍分, and
                 	 // 0.00 leaves nothing, which then becomes 整.
                 	 strPart = strPart.replaceAll("(零.)+", "");
                 	 strTemp = strTemp +  strPart;
                 }
                 if (strTemp.length()<1) {
             		strTemp = "整";
             	}
                 
               //再处理整数部分,每四位一节
                 for (int i = 0; i < SmallT[0].length; i++) {
             		String  StrIN = "";
             		// Stops adding groups once no integer digits remain, so 0.xx amounts skip the
             		// integer part entirely and leave the fraction or 整 alone.
             		if (lZS<=0) {
             			break;
             		}
             		 for (int j = 0; j < SmallT[1].length; j++) {
             			 if (lZS<=0) {
                  			break;
                  		}			 
                 			// Digits are taken from the least significant end and prepended with
                 			// their place unit, so the group 1005 builds 壹仟零佰零拾伍.
                 			int  digit = (int) (lZS % 10);
                 			StrIN =  BigT[digit]+ SmallT[1][j] + StrIN;
                 			lZS = lZS/10;
             	 	}
             		// Trailing zero places are stripped, so 1000 builds 壹仟零佰零拾零 and becomes 壹仟. An
             		// all-zero group is emptied and then turned into a lone 零, which the group
             		// unit and the text built so far then follow.
             		StrIN = StrIN.replaceAll("(零.)*零$", "");
             		StrIN = StrIN.replaceAll("^$", "零");     		
             		StrIN = StrIN + SmallT[0][i] + strTemp;
             		strTemp = StrIN;     		
         			}
                 // A zero lowest group leaves 零元 (with any zero groups before it), which collapses
                 // to 元. Remaining runs of zero-plus-unit shrink to one 零, so 壹仟零佰零拾伍元 becomes
                 // 壹仟零伍元, and 100000000 goes from 壹亿零万零元整 to 壹亿元整.
                 strTemp = strTemp.replaceAll("(零.)*零元", "元");
                 strTemp = strTemp.replaceAll("(零.)+", "零");
                 strTemp = strTemp.replaceAll("^整$", "零元整");
                 // For -10000.05 the fraction gives 伍分 and the low group 0000 gives 零元伍分. The next
                 // group gives 壹万零元伍分, and the 零元 collapse leaves 壹万元伍分, so the result is 负壹万元伍分.
                 strTemp = Fuhao+ strTemp;
                 return  strTemp;
               }     
       
                      
       
                 /**
                  *  大写金额,元后直接跟分时在元后补零
                  *  没有写汉字前空格
                  */
                	       public static String getMoney_CN(BigDecimal bValue) {
                	             String  strTemp = getMoneyCN(bValue);
                	             if (strTemp.endsWith("分")) {
                			         	// Fires when the 角 digit was zero and dropped, leaving 分
                			         	// two characters after 元: 5.05 gives 伍元伍分 and becomes
                			         	// 伍元零伍分. The indexOf check requires a 元 to be present, so
                			         	// 0.05, which gives 伍分, is left unchanged.
                			         	if (strTemp.indexOf("元")>0 && (strTemp.indexOf("分")-strTemp.indexOf("元")==2)) {
                			         		strTemp = strTemp.substring(0,strTemp.indexOf("元")+1)+"零"+strTemp.substring(strTemp.indexOf("元")+1);
                			         	}
                		          }
                             	  return  strTemp;
                                 }	 

                	       
                	       
        /**
         *  getMoney_CN (带整)的写法  
         *  没有写汉字前空格
         */
                	       public static String getMoney_CN_Z(BigDecimal bValue) {
                	             String  strTemp = getMoney_CN(bValue);
                	             // 12.30 gives 壹拾贰元叁角整, while 12.00 already ends in 整 and stays
                	             // 壹拾贰元整.
                	             if (!strTemp.endsWith("整")) {
                	            	 strTemp = strTemp + "整" ;
                			        }
                	             return  strTemp;
                         }
                	 
                	 
                	 
                /**
                 * These wrappers pass positions 0 through 12 in order, then -1 and -2, to
                 * getMoneyNum_per. Position 12 is the ones digit and each smaller number sits one
                 * place further left.
                 */
                public static String getMoneyNum_WanYi(BigDecimal bValue) {		
	             	return getMoneyNum_per(bValue,0);
             }
                
                
               public static String getMoneyNum_QianYi(BigDecimal bValue) {		
	             	return getMoneyNum_per(bValue,1);
               }
       	 
           public static String getMoneyNum_BaiYi(BigDecimal bValue) {		
	         	return getMoneyNum_per(bValue,2);
            }
       	 
           public static String getMoneyNum_ShiYi(BigDecimal bValue) {		
	             	return getMoneyNum_per(bValue,3);
            }
       	 
           public static String getMoneyNum_Yi(BigDecimal bValue) {		
	           	return getMoneyNum_per(bValue,4);
           }
       	 
           public static String getMoneyNum_QianWan(BigDecimal bValue) {		
	            return getMoneyNum_per(bValue,5);
            }
       	 
           public static String getMoneyNum_BaiWan(BigDecimal bValue) {		
	            return getMoneyNum_per(bValue,6);
           }
       	 
           public static String getMoneyNum_ShiWan(BigDecimal bValue) {		
	             return getMoneyNum_per(bValue,7);
           }
       	 
           public static String getMoneyNum_Wan(BigDecimal bValue) {		
	          return getMoneyNum_per(bValue,8);
           }
       	 
           public static String getMoneyNum_Qian(BigDecimal bValue) {		
	          return getMoneyNum_per(bValue,9);
           }
       	 
           public static String getMoneyNum_Bai(BigDecimal bValue) {		
	          return getMoneyNum_per(bValue,10);
           }
       	 
           public static String getMoneyNum_Shi(BigDecimal bValue) {		
	          return getMoneyNum_per(bValue,11);
           }
       	 
           public static String getMoneyNum_Yuan(BigDecimal bValue) {		
	          return getMoneyNum_per(bValue,12);
           }	 
       	 
           public static String getMoneyNum_Jiao(BigDecimal bValue) {		
	          return getMoneyNum_per(bValue,-1);
           }	 
       	 
           public static String getMoneyNum_Fen(BigDecimal bValue) {		
	          return getMoneyNum_per(bValue,-2);
           }	 
       	 
                	 
                	 
                	 
                /**
                 *  金额 万亿 myN  传进 万亿 的  中文大写 (一位的大写)
                 * @param bValue
                 * @return
                 */
                	       public static String getMoneyCN_WanYi(BigDecimal bValue) {
                		   	// Each getMoneyCN_ variant converts the single character returned by
                		   	// the matching getMoneyNum_ call, so padding, the ￥ sign and 0 all
                		   	// read as 零.
                		   	String strTemp = getMoneyNum_WanYi(bValue);
		                    strTemp = perNumToCN(strTemp);
		 			        return strTemp;
		                }
                          public static String getMoneyCN_QianYi(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_QianYi(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                          }
       	 
                         public static String getMoneyCN_BaiYi(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_BaiYi(bValue);
	                        strTemp = perNumToCN(strTemp);
	 		        		return strTemp;
	                     }
       	 
                         public static String getMoneyCN_ShiYi(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_ShiYi(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                         }
       	 
                         public static String getMoneyCN_Yi(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_Yi(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                         }
       	 
                         public static String getMoneyCN_QianWan(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_QianWan(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                         }
       	 
                         public static String getMoneyCN_BaiWan(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_BaiWan(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                         }
       	 
                         public static String getMoneyCN_ShiWan(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_ShiWan(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                         }
       	 
                         public static String getMoneyCN_Wan(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_Wan(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                         }
       	 
                         public static String getMoneyCN_Qian(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_Qian(bValue);
	                        strTemp = perNumToCN(strTemp);
	 		        		return strTemp;
	                     }
       	 
                         public static String getMoneyCN_Bai(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_Bai(bValue);
	                        strTemp = perNumToCN(strTemp);
	 		        		return strTemp;
	                     }
       	 
                         public static String getMoneyCN_Shi(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_Shi(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                         }
       	 
                         public static String getMoneyCN_Yuan(BigDecimal bValue) {
                        	 	String strTemp = getMoneyNum_Yuan(bValue);
	                        	strTemp = perNumToCN(strTemp);
	 			        		return strTemp;
	                    }
                         
       	 
                         public static String getMoneyCN_Jiao(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_Jiao(bValue);
	                        strTemp = perNumToCN(strTemp);
	 			            return strTemp;
                         }
       	 
                         public static String getMoneyCN_Fen(BigDecimal bValue) {
	                       	String strTemp = getMoneyNum_Fen(bValue);
	                        strTemp = perNumToCN(strTemp);
	  		        		return strTemp;
	                     }
                	 

                	 
	                	 
                	 
                /*
                 *得到整数的字符串 
                 */
                  private static String getMoney_ZS(String str) {
                              // Callers pass a scale-2 toString or a getMoneyNum string, each
                              // holding exactly one decimal point, so index 0 is the integer part
                              // including any ￥ or minus sign.
                              return  str.split("\\.")[0];
                         }	 
	                 /*
	                  *得到小数的字符串 
	                  */
	                   private static String getMoney_XS(String str) {
	   	                   // Always two digits here because of the scale-2 rounding done first.
	   	                   return  str.split("\\.")[1];
	                    }	           
	                  /*
	                   *转换一位数字为大写值 
	                   */
	                    private static String perNumToCN(String str) {
	                    	// Blank padding and the ￥ sign read as 零 so slots left of the number
	                    	// show zero; any other non-digit character, such as a minus sign, maps
	                    	// to an empty string.
	                    	if (str.equals(" ")) {
	                			return  "零";
	                		}else if (str.equals("￥")) {
	                			return  "零";
	                		}else if (str.equals("0")) {
	                			return  "零";
	                		}else if (str.equals("1")) {
		        				return  "壹";
		        			}else if (str.equals("2")) {
		        				return  "贰";
		            		}else if (str.equals("3")) {
		        				return  "叁";
		        			}else if (str.equals("4")) {
		        				return  "肆";
		        			}else if (str.equals("5")) {
		        				return  "伍";
		        			}else if (str.equals("6")) {
		        				return  "陆";
		        			}else if (str.equals("7")) {
		        				return  "柒";
		        			}else if (str.equals("8")) {
		        				return  "捌";
		        			}else if (str.equals("9")) {
		        				return  "玖";
		        			}else if (str.equals("")) {
		        				return  "零";
		        			}		        			
		        				return  "";	
		         	   }
	                               
	                    
	                    
	              	 
		              /**
                        * 取金额中的一位字符: myN>=0 为左补空格至13位后的整数部分位置, -1 为角, -2 为分
                        * @param bValue
                        * @return
                        */       
                        private static String getMoneyNum_per(BigDecimal bValue ,int myN) {       
        	        		String strTemp = "";
        	        		// Reads from the ￥ string, so the ￥ prefix takes one slot to the left
        	        		// of the highest digit.
        	        		String strTemp1 = getMoneyNum(bValue);
        	       			if (myN>=0) {
        	       				String ZS = getMoney_ZS(strTemp1);
        	       				// The integer part keeps its ￥ prefix, so 1234.56 gives ￥1234
        	       				// padded with eight leading spaces; position 8 then reads ￥, 9
        	       				// reads 1 and 12 reads 4. With more than twelve integer digits the
        	       				// string exceeds 13 characters, and positions then count from its
        	       				// leftmost character.
        	       				while (ZS.length() < 13) {
        		     			ZS = " "+ZS;
        		     			}
        	       				strTemp = String.valueOf(ZS.charAt(myN));
        	           		}else{
        	           			String XS = getMoney_XS(strTemp1);
        	           			// -1 reads the first fraction digit and -2 the second; any other
        	           			// negative position gives an empty string.
        	           			if (myN==-1) {
        							strTemp = String.valueOf(XS.charAt(0));
        	           			}else if (myN==-2) {
        	    					strTemp = String.valueOf(XS.charAt(1));        	           				
		    					}else{
									return  "";						
    							}        	           			
    						}       

        	       			return  strTemp;
        	             }
	              
                public static void main(String[] args) {
	                // new BigDecimal(double) carries the binary approximation of -10000.05, which
	                // the half-up rounding brings back to -10000.05. The three lines print
	                // 负壹万元零伍分, 负壹万元伍分 and 0.
	                BigDecimal bv = new BigDecimal(-10000.05) ;
                    System.out.println(getMoney_CN(bv));
                    System.out.println(getMoneyCN(bv));
                    System.out.println(getMoneyNum_Shi(bv));

                }


        
}
