/*
 * Turns a flat list of VoucherDTO entry rows into printable pages of six rows each. A voucher's
 * rows must sit next to each other, and the first row of each run must carry the voucher's row
 * count. getEachPZCount uses those counts to mark where each run starts and ends, and
 * getPZPageCount turns a count into a page total. change then builds one VoucherDTO2Page per page,
 * using getPZCommonData for the header and setPZDetailData for each row, with amount totals
 * running across a voucher's pages.
 */
package com.zenmelin.rpt.jasper.design.bcal.voucher.twopage;

import com.zenmelin.rpt.jasper.design.bcal.voucher.VoucherDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 凭证打印辅助类，实现凭证分页功能
 *
 */
public class Voucher2PageHelper {
	
	
	/**
	 * Builds 3 sample vouchers with 5, 10 and 15 rows, giving 30 rows in voucher order. Each row
	 * carries its voucher's count and an amount of 10.
	 */
	public static List getTestVoucherList(){
        List dtolist = new ArrayList();
        //构造测试数据：3笔凭证
        int voucherCount,detailCount;

        for(voucherCount=1;voucherCount<=3;voucherCount++){
        	//每笔凭证有多少条分录
        	int detailCount2=voucherCount*5;
        	for(detailCount=1;detailCount<=detailCount2;detailCount++){
	            VoucherDTO dto = new VoucherDTO();
	
	            dto.setAccountname("凭证"+voucherCount);//账套名称
	            dto.setYear("2014");//单据日期
	            dto.setMonth("03");//单据日期
	            dto.setDay("12");//单据日期
	            dto.setBillid(new Integer(voucherCount));//凭证编号
	            dto.setBillcode("0000"+voucherCount);//科目编码
	            dto.setInclosurecount("3");//附件
	
	            dto.setF_hjzg("");
	            dto.setF_jzr("");
	            dto.setF_shr("");
	            dto.setF_zdr("");
	            
	            dto.setDetailcount(new Integer(detailCount2));
	            dto.setRemark("0000"+voucherCount+"--"+detailCount);
	            
	            dto.setSubject("");
				dto.setDebitsubject("");
				dto.setCreditsubject("");
				dto.setDebit_credit(new Integer(1));
				dto.setAmt(new BigDecimal(10));
				dto.setDebitamt(new BigDecimal(10));
				dto.setCreditamt(new BigDecimal(10));
				
	            dtolist.add(dto);
        	}
        }
        return dtolist;
    }

	/**
	 * 获得每笔凭证的分页信息
	 * @param dtolist
	 * @return
	 */
	public static List getEachPZCount(List dtolist){
		// Jumps i forward by each run's detail count, so that count must be positive and equal to
		// the run's length. Counts 5, 10 and 15 give {1,5,0,5}, {2,10,5,15} and {3,15,15,30}, each
		// holding the sequence number, the count, the start index and the exclusive end index.
		int size = dtolist.size();
		
		int i;
		i=0;
		
		List eachPZCountlist = new ArrayList(); //每笔凭证的分页信息

		VoucherDTO vdto;
		int pzcount = 0;
		while(i<size){
			int[] pzinfo = new int[4];

			pzcount++;
			vdto = (VoucherDTO)dtolist.get(i);
			
			pzinfo[0]=pzcount;//凭证序号
			pzinfo[1]=vdto.getDetailcount().intValue();//凭证的分录数
			pzinfo[2]=i;//分录在分录列表中的起始索引位置
			i+=vdto.getDetailcount().intValue();
			
			pzinfo[3]=i;//分录在分录列表中的终止索引位置，先加，以便for循环时做退出
			
			eachPZCountlist.add(pzinfo);
		}
		return eachPZCountlist;
	}
	
	/**
	 * 获得单笔凭证的总页数
	 * @param detail_count
	 * @param line_count
	 * @return
	 */
	public static int getPZPageCount(int detail_count,int line_count){
		// Ceiling division of rows by rows per page. For 15 rows at 6 per page, remain is 3, so
		// (15-3)/6+1 = 3 pages; 12 rows give exactly 2. Zero rows give 0 pages, and a line_count
		// of 0 throws ArithmeticException.
		int remain = detail_count % line_count;
		if(remain==0)
			return detail_count / line_count;
		else{
			return (detail_count - remain) / line_count + 1;
		}
	}


	/**
	 * 获取凭证的公共内容
	 * @param vdto
	 * @return
	 */
	public static VoucherDTO2Page getPZCommonData(VoucherDTO vdto){
		// Copies only the header fields and the row count; the new page's six row slots start null
		// until setPZDetailData fills them.
		VoucherDTO2Page pagedto2 = new VoucherDTO2Page();
		
		pagedto2.setAccountname(vdto.getAccountname());//账套名称
		pagedto2.setBillcode(vdto.getBillcode());//科目编码
		pagedto2.setYear(vdto.getYear());//年
		pagedto2.setMonth(vdto.getMonth());//月
		pagedto2.setDay(vdto.getDay());//日
		pagedto2.setBillid(vdto.getBillid());//凭证编号
		pagedto2.setInclosurecount(vdto.getInclosurecount());//附件数
						
		pagedto2.setF_hjzg(vdto.getF_hjzg());
		pagedto2.setF_jzr(vdto.getF_jzr());
		pagedto2.setF_shr(vdto.getF_shr());
		pagedto2.setF_zdr(vdto.getF_zdr());
		
		pagedto2.setDetailcount(vdto.getDetailcount());//分录条数
		return pagedto2;
	}
	/**
	 * 设置当前页某一行的分录数据
	 * @param pagedto2
	 * @param vdto
	 * @param index 行索引 0--5
	 */
	public static void setPZDetailData(VoucherDTO2Page pagedto2,VoucherDTO vdto,int index){
		// Writes straight into the page's row arrays, so index must be 0 to 5 or
		// ArrayIndexOutOfBoundsException is thrown.
		pagedto2.getRemark()[index]=vdto.getRemark();
		pagedto2.getSubject()[index]=vdto.getSubject();
		pagedto2.getDebitsubject()[index]=vdto.getDebitsubject();
		pagedto2.getCreditsubject()[index]=vdto.getCreditsubject();
		pagedto2.getDebit_credit()[index]=vdto.getDebit_credit();
		pagedto2.getAmt()[index]=vdto.getAmt();
		pagedto2.getDebitamt()[index]=vdto.getDebitamt();
		pagedto2.getCreditamt()[index]=vdto.getCreditamt();
	}
	/**
	 * 将平面化的凭证数据分页
	 * @param dtolist
	 * @return
	 */
	public static List change(List dtolist){
		// Must stay equal to the six slots VoucherDTO2Page allocates and to the 6 that
		// getPageRowcount assumes.
		int line_count = 6;//每页凭证打印行数
		int i=0;
		
		int size = dtolist.size();
		VoucherDTO vdto = null;
		
		for(i=0;i<size;i++){
			vdto = (VoucherDTO)dtolist.get(i);
		}
		List list2 = getEachPZCount(dtolist);
		
		size = list2.size();//总单据数目
		
		VoucherDTO2Page pagedto2;
		List nPageList = new ArrayList();//存放所有凭证的分页数据
		vdto = null;
		for(i=0;i<size;i++){//遍历总共有多少张单据
			
			int[] pzinfo = (int[])list2.get(i);
							
			int detail_count = pzinfo[1];//当前单据的分录数
			
			int line_start = pzinfo[2];//分页起始行索引
			int line_start2 = line_start;
			int line_end =  pzinfo[3];//分页终止行索引
			
			int max_line = getPZPageCount(detail_count,line_count);//当前凭证的总页数。前n-1页，取行数据，强制分页。单据号递增，分录数索引递增
			
			// Reset per voucher but not per page, so each page shows the running total through its
			// own rows. With 15 rows of 10, pages 1, 2 and 3 carry 60, 120 and 150.
			BigDecimal sumAmt=new BigDecimal(0.0);
			BigDecimal sumDebitAmt=new BigDecimal(0.0);
			BigDecimal sumCreditAmt=new BigDecimal(0.0);
			// for j,二级循环，每张表单是一个大循环
			for(int j=1;j<=max_line;j++){
				// Header data is taken from the row at which this page starts.
				pagedto2 = getPZCommonData((VoucherDTO)dtolist.get(line_start2));
				pagedto2.setPageNum(j);//从1开始
				pagedto2.setPageCount(max_line);
				
				// Every page but the last takes exactly six rows. The last page takes the rest up
				// to the run's end, leaving its unused slots null.
				if(j<max_line){//前面n-1页，取各自的行数据和公共数据
					//重新设置多页中的前n-1页分录数据
					for(int k=0;k<line_count;k++){//遍历多页数据中的n-1页。因为n-1页的分录数固定，为line_count
						
						vdto = (VoucherDTO)dtolist.get(line_start2);
						setPZDetailData(pagedto2, vdto, k);
						
						// A null amount adds zero, so a missing amount does not break the totals.
						if(vdto.getAmt()==null)
							sumAmt = sumAmt.add(new BigDecimal(0.0));
						else
							sumAmt = sumAmt.add(vdto.getAmt());
						if(vdto.getDebitamt()==null)
							sumDebitAmt = sumDebitAmt.add(new BigDecimal(0.0));
						else
							sumDebitAmt = sumDebitAmt.add(vdto.getDebitamt());
						if(vdto.getCreditamt()==null)
							sumCreditAmt = sumCreditAmt.add(new BigDecimal(0.0));
						else
							sumCreditAmt = sumCreditAmt.add(vdto.getCreditamt());
						line_start2++;
					}
				}else{//最后一页，取其余的
					int k=0;
					while(line_start2<line_end){//遍历一张凭证
						vdto = (VoucherDTO)dtolist.get(line_start2);
						setPZDetailData(pagedto2, vdto, k);
						
						if(vdto.getAmt()==null)
							sumAmt = sumAmt.add(new BigDecimal(0.0));
						else
							sumAmt = sumAmt.add(vdto.getAmt());
						if(vdto.getDebitamt()==null)
							sumDebitAmt = sumDebitAmt.add(new BigDecimal(0.0));
						else
							sumDebitAmt = sumDebitAmt.add(vdto.getDebitamt());
						if(vdto.getCreditamt()==null)
							sumCreditAmt = sumCreditAmt.add(new BigDecimal(0.0));
						else
							sumCreditAmt = sumCreditAmt.add(vdto.getCreditamt());
						
						line_start2++;
						k++;//从0-na 
					}
				}
				
				//打印凭证的合计金额
	            pagedto2.setSumAmt(sumAmt);
	            pagedto2.setSumDebitAmt(sumDebitAmt);
	            pagedto2.setSumCreditAmt(sumCreditAmt);
				// BigDecimal.add returns new objects, so setting later totals never alters the
				// totals stored on earlier pages.
				nPageList.add(pagedto2);
			}
		}
		
		return nPageList;
	}

	/**
	 * With the sample data this prints six pages: 1 of 1 with 50; 1 and 2 of 2 with 60 and 100;
	 * then 1, 2 and 3 of 3 with 60, 120 and 150.
	 */
	public static void main(String[] args) {
		List list = change(getTestVoucherList());
		VoucherDTO2Page dto2Page;
		for(int i=0;i<list.size();i++){
			dto2Page = (VoucherDTO2Page)list.get(i);
			System.out.println(dto2Page.getPageNum());
			System.out.println(dto2Page.getPageCount());
			System.out.println(dto2Page.getSumAmt());
			System.out.println("----------------------------------------------------");
		}

	}

}
