/*
 * Runs a set of integrity checks between the report data sources, report types, the platform data
 * dictionary and the database's own catalog, and turns each outcome into a ProgramCheckDTO. Each
 * public check fills in a serial number, the check content, an operation of 正确 (pass) or 错误
 * (fail), a result text listing the offending items, and a remedy hint. Private helpers and public
 * lookups feed particular checks: getColumnInDS feeds the column check, getTableMenuListInDS the
 * data-permission check, the two type-tree methods the child-type check, and getPhyizicalInfo the
 * type comparison. The checks share no fields; each gets its own connections through the inherited
 * getConnection(). On an SQLException the stack trace is printed and the partly filled DTO is
 * still returned.
 */
package com.zenmelin.rpt.app.ifmis.integritycheck.dbcheck;

import com.zenmelin.rpt.app.ifmis.integritycheck.ProgramCheckDTO;
import com.zenmelin.rpt.app.ifmis.manage.datasource.DataSourceDTO;

import gov.calridor.fasp.AppException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.xml.sax.SAXException;

/**
 * Gets its connections from the DataSource configured on the JdbcDaoSupport base class, so that
 * must be set before any check runs.
 */
public class DbCheckDAO extends JdbcDaoSupport {

	/**
	 * 检测数据源表在平台中是否有定义
	 */
	private static final String checkDSTableInDIC_SQL = "select ds.name,ds.code,ds.tablecode  from  T_LTRPTDS ds " +
			"where ds.tablecode not in (select dic.tablecode from T_DICTABLE dic where dic.tablecode is not null)";
	/**
	 * Lists data sources whose tablecode has no row in T_DICTABLE. The subquery keeps only
	 * non-null tablecodes because SQL NOT IN against a list holding a NULL matches nothing, which
	 * would always report success.
	 */
	public ProgramCheckDTO checkDSTableInDIC() throws AppException {
		ProgramCheckDTO jcdto = new ProgramCheckDTO();
		Connection conn = getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(checkDSTableInDIC_SQL);
			ResultSet rs = ps.executeQuery();
			List dtoList = new ArrayList();
			while(rs.next()){
				DisTableDTO dto = new DisTableDTO();
				dto.setName(rs.getString("name"));
				dto.setCode(rs.getString("code"));
				dto.setTablecode(rs.getString("tablecode"));
				dtoList.add(dto);
			}
			// Serial number 6 is set in both branches, so the check keeps its position in the
			// report whether it passes or fails.
			if(dtoList.size()>0){
				jcdto.setSerialNumber(6);
				jcdto.setCheckContent("数据源表在平台中未有定义");
				
				// With two offenders the result reads 数据源：A(a)，B(b)，在平台数据字典中没有注册。, so a full-width
				// comma also sits before the closing text.
				StringBuffer cr = new StringBuffer();
				cr.append("数据源：");
				for(int i=0;i<dtoList.size();i++){
					DisTableDTO dto = (DisTableDTO) dtoList.get(i);
					cr.append(dto.getName()).append("(")
					  .append(dto.getCode()).append(")，");
				}
				cr.append("在平台数据字典中没有注册。");
				
				jcdto.setOperation("错误");
				jcdto.setCheckResult(cr.toString());
				jcdto.setDescription("请在平台数据字典中注册此表");
			}else{
				jcdto.setSerialNumber(6);
				jcdto.setCheckContent("数据源表在平台中未有定义");
				jcdto.setOperation("正确");
				jcdto.setCheckResult("数据源表已完整定义");
				jcdto.setDescription("");				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return jcdto;
	}
	
	
	/**
	 * 检测数据源表字段在平台中是否有定义
	 */
	private static final String getDSCONFIGCLOBList_SQL = "select ds.name,ds.code,ds.tablecode,ds.configclob FROM T_LTRPTDS ds where ds.tablecode is not null";
	/**
	 * One row per dictionary column with the given table and column code; only the existence of a
	 * row is tested.
	 */
	private static final String checkDSColumnInDIC_SQL = "select dicc.columnid from T_DICCOLUMN dicc where dicc.tablecode=? and dicc.columncode=?";
	/**
	 * Collects every column code named in the data-source XML configurations, looks each one up in
	 * T_DICCOLUMN with a single reused prepared statement, and reports those with no dictionary
	 * row.
	 */
	public ProgramCheckDTO checkDSColumnInDIC() throws AppException {
		ProgramCheckDTO jcdto = new ProgramCheckDTO();
		Connection conn = getConnection();
		try {
			
			PreparedStatement ps = conn.prepareStatement(checkDSColumnInDIC_SQL);
			// getColumnInDS opens and closes its own connection, so that work is done before this
			// method's connection is used.
			List<DisColumnDTO> colList = getColumnInDS();
			List<DisColumnDTO> noInDicList = new ArrayList<DisColumnDTO>();
			for(int i=0;i<colList.size();i++){
				DisColumnDTO dto = colList.get(i);
				ps.setString(1, dto.getTablecode());
				ps.setString(2, dto.getColumncode());
				// Parameters are replaced on each pass; a column counts as missing as soon as the
				// query returns no row.
				ResultSet rs = ps.executeQuery();
				if(!rs.next()){
					noInDicList.add(dto);
				}
			}
			
//			去掉重复的
			List<DisColumnDTO> noInDicListTemp = new ArrayList<DisColumnDTO>();
			// Removes duplicates in O(n²) by comparing table code and column code without regard
			// to case, keeping the first occurrence. For example, T1/amt and T1/AMT collapse into
			// the T1/amt entry.
			for(int i=0;i<noInDicList.size();i++){
				DisColumnDTO oriiblDTO = noInDicList.get(i);
				boolean isSame = false;
				for(int j=0;j<noInDicListTemp.size();j++){
					DisColumnDTO descdblDTO = noInDicListTemp.get(j);
					// An entry counts as a duplicate only when both codes match; a difference in
					// either code keeps searching.
					if(!oriiblDTO.getTablecode().equalsIgnoreCase(descdblDTO.getTablecode()) || !oriiblDTO.getColumncode().equalsIgnoreCase(descdblDTO.getColumncode())){
						
					}else{
						isSame = true;
						break;
					}
				}
				// 如果没有，则添加到第二个集合中
				if(!isSame){
					noInDicListTemp.add(oriiblDTO);
				}
			}
			
			jcdto.setCheckContent("数据源表字段在平台中不存在");
			if(noInDicListTemp.size()>0){			
				StringBuffer cr = new StringBuffer();
				cr.append("数据源：");
				for(int i=0;i<noInDicListTemp.size();i++){
					DisColumnDTO dto = noInDicListTemp.get(i);
					// Entries with a null or empty column code add nothing to the text, but they
					// still take part in the duplicate removal above.
					if(dto.getColumncode() != null && !"".equals(dto.getColumncode())){
						cr.append(dto.getName()).append("(")
						  .append(dto.getCode()).append("):字段-")
						  .append(dto.getColumncode());
						// The ｜ separator depends on the index in the de-duplicated list, not on
						// how many entries were written. If the last entry is skipped, the text
						// can end with ｜ before the closing sentence.
						if(i < (noInDicListTemp.size()-1)){
							cr.append("｜");
						}
					}
				}
				cr.append("，在平台对应的数据字典表中没有定义。");
				
				jcdto.setCheckResult(cr.toString());
				jcdto.setOperation("错误");
				jcdto.setDescription("请在平台数据字典中补充相应字段");
			}else{
				jcdto.setCheckResult("数据源表字段在平台中已完整定义");
				jcdto.setOperation("正确");
				jcdto.setDescription("");				
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return jcdto;
	}
	
	/**
	 * Returns one DisColumnDTO per columncode element found in each data source's configclob XML,
	 * copying the source's code, name and tablecode onto every entry. Rows with an empty CLOB or
	 * XML that fails to parse give no entries.
	 */
	private List getColumnInDS(){
		List list = new ArrayList();
		Connection conn = getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(getDSCONFIGCLOBList_SQL);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				// 数据源代码
				String code = rs.getString("code");
				// 数据源名称
				String name = rs.getString("name");
				//数据源所属物理表
				String tableCode = rs.getString("tablecode");
				Clob reportCLOB = rs.getClob("configclob");
				
				String realReportClobString = null;
				if (reportCLOB != null) {
					// Clob positions start at 1, so this reads the whole CLOB. The length is cast
					// to int, which caps a single read at Integer.MAX_VALUE characters.
					realReportClobString = reportCLOB.getSubString(1, (int)reportCLOB.length());
				}
				
				if(null != realReportClobString && !"".equals(realReportClobString)){
					//1：取DS对象的XMl
					Document doc = strToXLMSaxDocument(realReportClobString);
					if(doc != null){
						/*
						 * 2：取出XMl中所有的columncode节点
						 */
						List kndList = findColumncodes(doc);
						for(int i = 0; i < kndList.size(); i++){
							String columncode = ((Element)kndList.get(i)).getText();
							// Only a [ after the first character triggers the cut, and the cut
							// also drops the first character. For example, xAMT[1] gives indexOf 4
							// and substring(1,4) = AMT. Text with no [ or with [ at index 0 is
							// kept whole.
							if(columncode.indexOf("[")>0){
								columncode = columncode.substring(1, columncode.indexOf("["));
							}
							DisColumnDTO dcdto = new DisColumnDTO();
							dcdto.setCode(code);
							dcdto.setName(name);
							dcdto.setTablecode(tableCode);
							dcdto.setColumncode(columncode);
							list.add(dcdto);
						}
					}
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Parses the string into a dom4j Document. Any parse, encoding or feature-setting failure
	 * returns null, and getColumnInDS skips that data source.
	 */
	private Document strToXLMSaxDocument(String str) {
		SAXReader reader = new SAXReader();
		Document strDoc = null;
		try {
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 读取XML格式的文件
			InputStream stream = new ByteArrayInputStream(str.getBytes("utf-8"));
			Reader isd = new InputStreamReader(stream, "utf-8");
			// The text is encoded to UTF-8 bytes and decoded back as UTF-8 through a Reader, so
			// characters reach the parser unchanged.
			strDoc = reader.read(isd);
		} catch (DocumentException e) {
			strDoc = null;
		} catch (UnsupportedEncodingException e) {
			strDoc = null;
		} catch (SAXException e) {
			strDoc = null;
		}
		return strDoc;
	}
	
	/**
	 * The //columncode XPath matches the element at any depth. The caller casts each node to
	 * Element to read its text.
	 */
	private List findColumncodes(Document doc) {
		return doc.selectNodes("//columncode");
	}
	
	
	
	/**
	 * 数据权限设置和表字段定义是否一致
	 */
	private static final String checkPurview_SQL = "SELECT DISTINCT elementcode " +
																 "FROM (SELECT DECODE(Instr(i.elementcode, ','), 0, i.elementcode, " +
																				"Substr(i.elementcode, 1, Instr(i.elementcode, ',')-1)) elementcode" + 
														 "  FROM t_ruscopesub s, t_ruscopeitem i" + 
														 "  WHERE s.scopesubid = i.scopesubid" +
														 " AND (EXISTS (SELECT ruleid" + 
																										 " FROM t_cadatarightsub a" + 
																										 " WHERE a.allfunc = 0" + 
																										 " AND a.ruleid = s.scoperuleid" + 
																										 " AND a.funcid = ?)" +
														 " OR EXISTS (SELECT ruleid" + 
																								 " FROM t_cadatarightsub a" + 
																								 " WHERE a.allfunc = 1" + 
																								 " AND a.ruleid = s.scoperuleid" + 
																								 " AND EXISTS" + 
																								 "(SELECT 1" +
																								 " FROM t_cafuncright b" + 
																								 " WHERE a.roleid = b.roleid" +
																								 " AND b.funcid = ?)))) t" +
																								 " WHERE NOT EXISTS (SELECT 1" +
																								 " FROM t_diccolumn c" + 
																								 " WHERE c.sourceelement = t.elementcode" +
																								 " AND c.tablecode = ?)";
	/**
	 * For each data source with a menu, finds data-permission element codes that apply to that
	 * menu but have no T_DICCOLUMN row with that sourceelement in the source's table. The SQL
	 * keeps only the text before the first comma of an element code, so AGENCY,1 becomes AGENCY. A
	 * scope rule applies either through a right with allfunc = 0 bound directly to the menu's func
	 * id, or through allfunc = 1 when the rule's role holds a func right for that id.
	 */
	public ProgramCheckDTO checkPurview() throws AppException {
		ProgramCheckDTO jcdto = new ProgramCheckDTO();
		List tableMenuList = getTableMenuListInDS();
		Connection conn = getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(checkPurview_SQL);
			List<PurviewDTO> colList = new ArrayList<PurviewDTO>();
			// Parameters 1 and 2 both take the menu id, for the two EXISTS branches; parameter 3
			// takes the table code for the dictionary lookup.
			for(int i=0;i<tableMenuList.size();i++){
				DataSourceDTO dto = (DataSourceDTO)tableMenuList.get(i);				
				ps.setInt(1, dto.getMenuid());
				ps.setInt(2, dto.getMenuid());
				ps.setString(3, dto.getTablecode());
				
				ResultSet rs = ps.executeQuery();
				// Only the first element code returned is recorded per data source, so a source
				// appears at most once in the result text.
				if(rs.next()){
					PurviewDTO pdto = new PurviewDTO();
					pdto.setElementcode(rs.getString("elementcode"));
					pdto.setMenuid(dto.getMenuid());
					pdto.setCode(dto.getCode());
					pdto.setName(dto.getName());
					pdto.setTablecode(dto.getTablecode());
					colList.add(pdto);
				}
			}
			
			if(colList.size()>0){
				jcdto.setSerialNumber(11);
				jcdto.setCheckContent("数据权限设置和表字段定义不一致");
				
				StringBuffer cr = new StringBuffer();
				cr.append("数据权限使用：");
				for(int i=0;i<colList.size();i++){
					PurviewDTO dto = colList.get(i);
					
					cr.append("数据项[").append(dto.getElementcode())
						.append("]在数据源[" + dto.getName() + "][" + dto.getCode() + "]表[")
						.append(dto.getTablecode()).append("]中找不到相应的字段");
					if(i<(colList.size()-1)){
						cr.append("｜");
					}
				}
				jcdto.setOperation("错误");
				jcdto.setCheckResult(cr.toString());
				jcdto.setDescription("请检查表字段定义");
			}else{
				jcdto.setSerialNumber(11);
				jcdto.setCheckContent("数据权限设置和表字段定义不一致");
				jcdto.setOperation("正确");
				jcdto.setCheckResult("数据权限设置与表字段一致");
				jcdto.setDescription("");				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return jcdto;
	}
	
	/**
	 * Selects data sources that have a table code and a positive menu id; these are the inputs for
	 * checkPurview.
	 */
	private static final String getDSTable_SQL = "select ds.code,ds.name,ds.menuid,ds.tablecode  from  T_LT_LTRPTDSTRPTDS ds " +
			"where ds.tablecode is not null and menuid>0";	
	/**
	 * Maps each row into a DataSourceDTO holding code, name, menuid and tablecode, using its own
	 * connection.
	 */
	private List getTableMenuListInDS(){
		List list = new ArrayList();
		Connection conn = getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(getDSTable_SQL);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				DataSourceDTO dto = new DataSourceDTO();
				dto.setCode(rs.getString("code"));
				dto.setName(rs.getString("name"));
				dto.setMenuid(rs.getInt("menuid"));
				dto.setTablecode(rs.getString("tablecode"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Reports the LATESTVERSION stored for the code ltreport with operation 请核对, leaving the
	 * comparison to the reader. If no row exists, the check result is never set.
	 */
	public ProgramCheckDTO checkSystemVersion(){
		ProgramCheckDTO dto = new ProgramCheckDTO();
		String sql = "SELECT LATESTVERSION FROM T_SYSVERSION t WHERE t.CODE='ltreport'";
		dto.setSerialNumber(1);
		dto.setCheckContent("系统版本号");
		Connection conn= super.getConnection();
		try {
			ResultSet rs = conn.prepareStatement(sql).executeQuery();
			// With several rows, the value from the last row read is the one kept.
			while(rs.next()){
				dto.setCheckResult(rs.getString(1));
			}
			conn.close();
			dto.setOperation("请核对");
			dto.setDescription("");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dto;
	}
	
	
	
	/**
	 * 判断报表类别中是否有对应菜单ID为空的类别
	 * @return ProgramCheckDTO
	 */
	public ProgramCheckDTO checkReportTypeIdIsNull() {
		// Serial 2 lists the engine-1 report types of system 02 whose MENUID is null or empty.
		ProgramCheckDTO dto = new ProgramCheckDTO();
		dto.setSerialNumber(2);
		dto.setCheckContent("类别对应菜单有空值集");
		
		String defaultmenuidIsNullName = "类别名称：";
		
		String sql = "SELECT REPORTTYPEID,REPORTTYPENAME,MENUID FROM T_RPTTYPE p WHERE p.SYSTEMCODE='02' AND p.ENGINE=1";
		Connection conn = super.getConnection();
		try {
			ResultSet rs = conn.prepareStatement(sql).executeQuery();
			while(rs.next()){
				// Each hit appends name(id) followed by two spaces to the running text, which
				// starts as the prefix 类别名称：.
				if(rs.getString(3)==null||rs.getString(3).equals("")){
					defaultmenuidIsNullName=defaultmenuidIsNullName+
					rs.getString(2)+"("+rs.getInt(1)+")"+"  ";
				    System.out.println(defaultmenuidIsNullName);
				}
			}
			conn.close();
			// The text still equal to its bare prefix means no type was appended, and the check
			// passes.
			if("类别名称：".equals(defaultmenuidIsNullName)){
				dto.setOperation("正确");
				dto.setCheckResult("");
				dto.setDescription("");
			}else{
				dto.setOperation("错误");
				dto.setCheckResult(defaultmenuidIsNullName);
				dto.setDescription("请将此类别对应的menuid补充");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dto;
	}
	
	/**
	 * 判断一级报表类别对应的菜单是否是一级菜单
	 * @return ProgramCheckDTO
	 */
	public ProgramCheckDTO checkFirstTypeNotFirstMenu(){
		ProgramCheckDTO dto = new ProgramCheckDTO();
		dto.setSerialNumber(5);
		dto.setCheckContent("一级报表类别对应的菜单ID不是一级菜单");
		
		String parentIdIsNotZeroName = "";
		
		// Joins top-level report types (SUPERID null or 0) to their menus and keeps those whose
		// menu has a nonzero parent, meaning the menu is not a top-level menu.
		String sql = "SELECT p.REPORTTYPENAME,t.PARENTID,p.MENUID FROM T_RPTTYPE p ,T_PUBMENU t " +
				"WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND nvl(p.SUPERID,0) = 0 AND t.MENUID=p.MENUID AND nvl(t.parentid,0) <> 0";
		Connection conn = super.getConnection();
		try {
			ResultSet rs = conn.prepareStatement(sql).executeQuery();
			while(rs.next()){
				if(rs.getInt(2)!=0){
					parentIdIsNotZeroName = parentIdIsNotZeroName + 
					rs.getString(1)+"("+rs.getInt(3)+")"+" ";
				}
			}
			conn.close();
			if("".equals(parentIdIsNotZeroName)){
				dto.setOperation("正确");
				dto.setCheckResult("");
				dto.setDescription("");
			}else{
				dto.setOperation("错误");
				dto.setCheckResult(parentIdIsNotZeroName);
				dto.setDescription("请给此类别更换菜单ID，或者在平台中将此ID的菜单改为一级菜单");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dto;
	}
	
	/**
	 * 判断类别对应的menuid是否存在于T_PUBMENU表中
	 * @return ProgramCheckDTO
	 */
	public ProgramCheckDTO checkReportTypeMenuIdIsPubMenu(){
		ProgramCheckDTO dto = new ProgramCheckDTO();
		dto.setSerialNumber(4);
		dto.setCheckContent("类别对应的MENUID在平台菜单表中不存在");
		
		String menuIdNotExistName="";
		
		// Top-level types here are those with SUPERID IS NULL. For each one, a separate query
		// checks T_PUBMENU for its menu id, and the id is concatenated into the SQL text.
		String sql = "SELECT p.MENUID,p.REPORTTYPENAME FROM T_RPTTYPE p WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NULL";
		Connection conn = super.getConnection();
		try {
			ResultSet rs = conn.prepareStatement(sql).executeQuery();
			while(rs.next()){
				// getInt returns 0 for a null MENUID, so a type with no menu is looked up as menu
				// 0.
				PreparedStatement ps1 = conn.prepareStatement("SELECT t.MENUID FROM T_PUBMENU t WHERE t.MENUID="+rs.getInt(1)+"");
				ResultSet rs1 = ps1.executeQuery();
				if(!rs1.next()){
					menuIdNotExistName = menuIdNotExistName + 
					rs.getString(2)+"("+rs.getInt(1)+")"+" ";
				}
				rs1.close();
				ps1.close();
			}
			conn.close();
			if("".equals(menuIdNotExistName)){
				dto.setOperation("正确");
				dto.setCheckResult("");
				dto.setDescription("");
			}else{
				dto.setOperation("错误");
				dto.setCheckResult(menuIdNotExistName);
				dto.setDescription("请给此类别更换菜单id，或者在平台中补充此id的菜单");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dto;
	}
	/**
	 * 判断各类别子节点对应的MENUID是否和一级目录对应的MENUID一致
	 * @return ProgramCheckDTO
	 */
	public ProgramCheckDTO checkReportChildTypeId(){
		ProgramCheckDTO dto = new ProgramCheckDTO();
		dto.setSerialNumber(3);
		dto.setCheckContent("一级类别下子类别对应的菜单ID与一级类别的菜单ID不一致");
		String reportChildMenuIdName="";
		String reportChildMenuIdNameNew="";
		String reportChildMenuNameAndidName="";
		
		// Serial 3 walks every top-level type and collects each descendant type whose MENUID
		// differs from the top type's MENUID.
		String sql = "SELECT p.REPORTTYPEID,p.REPORTTYPENAME,p.MENUID FROM T_RPTTYPE p  WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NULL";
		Connection conn = super.getConnection();
		try {
			ResultSet rs = conn.prepareStatement(sql).executeQuery();
			while(rs.next()){
				// Each call scans all child types and climbs every one to its root, so the cost
				// grows with the number of top types times the number of child types times the
				// tree depth.
				List childList = this.getReportTypeAllChildNode(rs.getInt(1));
				String typeMenuIdName = rs.getString(2)+"("+rs.getInt(3)+")"+":";
				if(childList.size()>0 || childList!=null){
					for(int i=0;i<childList.size();i++){
						String[] childTypeList = (String[])childList.get(i);
						// st[2] was built with String.valueOf(int), so parseInt always gets a
						// number. A null MENUID shows up there as 0.
						if(rs.getInt(3)!= Integer.parseInt(childTypeList[2])){
							reportChildMenuNameAndidName = reportChildMenuNameAndidName + 
							childTypeList[1]+"("+childTypeList[2]+")"+" ";
						}
					}
				}
				// Each top type with mismatches adds one line of the form Top(10):ChildA(12)
				// ChildB(13) and a newline. The per-type buffer is then cleared so children do not
				// carry over to the next top type.
				if(!"".equals(reportChildMenuNameAndidName)){
					reportChildMenuIdNameNew=typeMenuIdName+reportChildMenuNameAndidName+"\n";
					reportChildMenuIdName = reportChildMenuIdName+reportChildMenuIdNameNew;
					reportChildMenuNameAndidName="";
				}
			}
			conn.close();
			if("".equals(reportChildMenuIdName)){
				dto.setOperation("正确");
				dto.setCheckResult("");
				dto.setDescription("");
			}else{
				dto.setOperation("错误");
				dto.setCheckResult(reportChildMenuIdName);
				dto.setDescription("将子类别的菜单ID修改，保持与一级类别一致");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dto;
	}
	/**
	 * 取出报表类别的id取出SUPERID为0的值
	 */
	public int getReportTypeChildNode(int typeId){
		// Follows SUPERID upward recursively until it reads 0, a null SUPERID (getInt gives 0), or
		// a missing row, and returns that top ancestor's id. For example, 7 → parent 3 → parent 0
		// returns 3. Each level of recursion opens its own connection.
		int reportTypeId = typeId;
		String sql = "SELECT p.SUPERID FROM T_RPTTYPE p  WHERE p.REPORTTYPEID="+reportTypeId+"";
		Connection conn= super.getConnection();
		try {
			ResultSet rsID = conn.prepareStatement(sql).executeQuery();
			if(rsID.next()){
				if(rsID.getInt(1)!=0){
					typeId = getReportTypeChildNode(rsID.getInt(1));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return typeId;
	}
	
	/**
	 * 取一级报表类别对应的所有子类别ID
	 * @param id 一级报表类别ID
	 * @return 返回的是一个list,节点类型存放的是一个String[3]
	 */
	public List getReportTypeAllChildNode(int id){
		// Returns a String[3] of id, name and menuid for every engine-1, system-02 type with a
		// non-null SUPERID whose root ancestor is id. A type is not its own child, because top
		// types (SUPERID null) are excluded by the SQL.
		List list = new LinkedList();
		String sql = "SELECT p.REPORTTYPEID,p.REPORTTYPENAME,p.MENUID FROM T_RPTTYPE p  WHERE p.SYSTEMCODE='02' AND p.ENGINE=1 AND p.SUPERID IS NOT NULL";
		Connection conn= super.getConnection();
		try {
			ResultSet rs = conn.prepareStatement(sql).executeQuery();
			while(rs.next()){
				String[] st = new String[3];
				if(id == this.getReportTypeChildNode(rs.getInt(1))){
					st[0] = String.valueOf(rs.getInt(1));
					st[1] = rs.getString(2);
					st[2] = String.valueOf(rs.getInt(3));
					list.add(st);
				}
			}
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 检查平台定义的物理表，在数据库中是否存在
	 */
	public ProgramCheckDTO checkPlatFormTableIsExist(){
		ProgramCheckDTO dto = new ProgramCheckDTO();
		dto.setSerialNumber(9);
		dto.setCheckContent("平台数据字典定义的物理表，在数据库中不存在");
		String platformUndefin = "平台表：";		
		// Lists TABLETYPE 1 dictionary tables whose code is not a table name in USER_TAB_COMMENTS,
		// that is, not among the current schema's tables and views.
		String sql = "SELECT t.TABLECODE,t.NAME FROM T_DICTABLE t WHERE t.TABLECODE NOT IN" +
				"(SELECT p.TABLECODE FROM USER_TAB_COMMENTS u ,T_DICTABLE p WHERE p.TABLETYPE=1 AND p.TABLECODE=u.TABLE_NAME) " +
				"AND t.TABLETYPE=1";
		Connection conn= super.getConnection();
		try {
			ResultSet rs = conn.prepareStatement(sql).executeQuery();
			while(rs.next()){
				// getRow is 1-based, so every third entry ends with a newline and the others end
				// with a comma. For example, four tables give A(a),B(b),C(c)\nD(d),
				if(rs.getRow()%3 ==0){
					platformUndefin = platformUndefin + 
					rs.getString(2)+"("+rs.getString(1)+")"+"\n";
				}else{
					platformUndefin = platformUndefin + 
					rs.getString(2)+"("+rs.getString(1)+")"+",";
				}
				
			}
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if("平台表：".equals(platformUndefin)){
			dto.setOperation("正确");
			dto.setCheckResult("");
			dto.setDescription("");
		}else{
			dto.setOperation("错误");
			// The trailing comma is cut and the closing sentence added only when the text ends
			// with a comma. With a multiple of three tables it ends with a newline, and the
			// sentence is not added.
			if(platformUndefin.endsWith(",")){
				platformUndefin = platformUndefin.substring(0, platformUndefin.length()-1);
				platformUndefin = platformUndefin+"\n"+"在数据库对应的表中没有创建";
			}
			dto.setCheckResult(platformUndefin);
			dto.setDescription("请在数据库中创建对应的物理表");
		}
		return dto;
	}
	
	
	
	/**
	 * 检查平台表的字段在实际的物理表中是否存在
	 */
	public ProgramCheckDTO checkPlatFormTableColumnIsExist(){
		ProgramCheckDTO dto = new ProgramCheckDTO();
		dto.setSerialNumber(10);
		dto.setCheckContent("平台定义字段在实际物理表中不存在");
		String platformUndefinTableColumn = "平台表：";
		String tableName = "";
		String columnName = "";
		// Finds dictionary columns of TABLETYPE 1 tables with no matching COLUMN_NAME in
		// USER_TAB_COLUMNS for that table. Rows are grouped in the order the database returns
		// them.
		String sql ="SELECT D.TABLECODE, D.COLUMNCODE FROM T_DICCOLUMN D, T_DICTABLE T " +
				"WHERE D.COLUMNCODE NOT IN (SELECT B.COLUMN_NAME FROM USER_TAB_COLUMNS B" +
				" WHERE B.TABLE_NAME = D.TABLECODE) AND D.TABLECODE = T.TABLECODE AND T.TABLETYPE = 1";
		Connection conn = super.getConnection();
		try {
			ResultSet rs = conn.prepareStatement(sql).executeQuery();
			// Groups consecutive rows of one table into Table(col1,col2). For example, rows
			// (T1,A),(T1,B),(T2,C) give columnName T1(A, then T1(A,B,. Then T2 differs from T1, so
			// T1(A,B) is flushed and T2(C, is started.
			while(rs.next()){
				if(rs.getRow()==1){
					tableName = rs.getString(1);
				}else{
					if(tableName.equals(rs.getString(1))){
						tableName = "";						
					}else{
						platformUndefinTableColumn = platformUndefinTableColumn + 
						columnName.substring(0, columnName.length()-1) + ")"; 
						columnName = "";
						tableName = rs.getString(1);
					}
				}
				if("".equals(columnName)){
					columnName = tableName + columnName + "(" + rs.getString(2) + ",";
				}else{
					columnName = columnName + rs.getString(2) + ",";
					tableName = rs.getString(1);
				}
			}
			// Flushes the last open group, replacing its trailing comma with ). For the example
			// above the result is 平台表：T1(A,B)T2(C)
			if(!"".equals(columnName)){
				platformUndefinTableColumn = platformUndefinTableColumn + 
				columnName.substring(0, columnName.length()-1) + ")"; 
			}
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if("平台表：".equals(platformUndefinTableColumn)){
			dto.setOperation("正确");
			dto.setCheckResult("");
			dto.setDescription("");
		}else{
			dto.setOperation("错误");
			if(platformUndefinTableColumn.endsWith(",")){
				platformUndefinTableColumn = platformUndefinTableColumn.substring(0, platformUndefinTableColumn.length()-1);
			}
			dto.setCheckResult(platformUndefinTableColumn);
			dto.setDescription("请在实际物理表中创建相应的字段");
		}
		return dto;
	}
	
	/**
	 * 比较平台表字段类型与物理表字段类型
	 */
	public ProgramCheckDTO checkPlatFormTableColumnTypeIsExist(){
		ProgramCheckDTO dto = new ProgramCheckDTO();
		dto.setSerialNumber(11);
		dto.setCheckContent("平台表字段类型与物理表字段类型不一致");
		String platError="";
		Connection conn=null;
		PreparedStatement ps =null;
		ResultSet rs=null;
		try {
			// For each physical table, compares every column's type category with the DATATYPE in
			// T_DICCOLUMN and reports columns where they differ.
			Map map = this.getPhyizicalInfo();
			for(Iterator it = map.entrySet().iterator();it.hasNext();){
				Map.Entry entry = (Map.Entry)it.next();
				String tableName = (String) entry.getKey();
				List<String[]> list = (List<String[]>) entry.getValue();
				// A new connection is opened for each table and closed after that table's columns
				// are checked; the finally block closes the last one again.
				conn=super.getConnection();
				for(int i=0;i<list.size();i++){
					String[] platColumnType = new String[2];
					platColumnType = list.get(i);
					// A row means the dictionary records a different DATATYPE for this column than
					// the category derived from the database type.
					ps=conn.prepareStatement("SELECT D.DATATYPE FROM T_DICCOLUMN D, T_DICTABLE T WHERE D.TABLECODE = T.TABLECODE AND d.COLUMNCODE=? AND D.TABLECODE=? AND d.DATATYPE<>?");
					ps.setString(1, platColumnType[0]);
					ps.setString(2, tableName);
					// 未识别的类型按字符串"null"比较
					ps.setString(3, String.valueOf(platColumnType[1]));
					rs=ps.executeQuery();
					// Each mismatch appends 表名:T(字段:C 数据库:S 平台:N) with no separator between
					// entries.
					if(rs.next()){
						platError=platError+"表名:"+tableName+"(字段:"+platColumnType[0]+" 数据库:"+platColumnType[1]+" 平台:"+rs.getString(1)+")";
					}
					rs.close();
					ps.close();
				}
				conn.close();
				ps.close();
				rs.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		if("".equals(platError)){
			dto.setOperation("正确");
			dto.setCheckResult("");
			dto.setDescription("");
		}else{
			dto.setOperation("错误");
			dto.setCheckResult(platError);
			dto.setDescription("请保持字段一致");
		}
		return dto;
	}
	
	
	
	/**
	 * 取物理表字段相关信息
	 */
	public Map getPhyizicalInfo(){
		Map map= new HashMap();
		// Reads the catalog columns of every TABLETYPE 1 dictionary table and returns a map from
		// table name to a list of String[2] holding the column name and a type letter.
		String sql="SELECT u.TABLE_NAME ,u.COLUMN_NAME,u.DATA_TYPE FROM USER_TAB_COLUMNS u,T_DICTABLE t WHERE u.TABLE_NAME=t.TABLECODE AND t.TABLETYPE=1";
		Connection conn=null;
		PreparedStatement ps =null;
		ResultSet rs = null;
		try {
			conn= super.getConnection();
			ps=conn.prepareStatement(sql);
			rs=ps.executeQuery();
			while(rs.next()){
				List list = null;
				String[] phyTypeColumn=null;
				phyTypeColumn=new String[2];
				phyTypeColumn[0]=rs.getString(2);
				// Database types map to S, N, T and D. Only the exact text TIMESTAMP(6) maps to T,
				// and any other type leaves the letter null.
				if(("NUMBER".equals(rs.getString(3)))||("FLOAT".equals(rs.getString(3)))){
					phyTypeColumn[1]="S";//数值类
				}else if(("NVARCHAR2".equals(rs.getString(3)))||("CHAR".equals(rs.getString(3)))||
						("CLOB".equals(rs.getString(3)))||("NCHAR".equals(rs.getString(3)))||
						("NCLOB".equals(rs.getString(3)))||("VARCHAR2".equals(rs.getString(3)))||
						("BLOB".equals(rs.getString(3)))||("LONG".equals(rs.getString(3)))){
					phyTypeColumn[1]="N";//字符类
				}else if("TIMESTAMP(6)".equals(rs.getString(3))){
					phyTypeColumn[1]="T";//时间类
				}else if("DATE".equals(rs.getString(3))){
					phyTypeColumn[1]="D";//日期类
				}
				// The list is fetched or created and then put back under the same key, so all
				// columns of one table gather in one list.
				if(map.containsKey(rs.getString(1))){
					list = (List) map.get(rs.getString(1));
				}else{
					list = new ArrayList();
				}
				list.add(phyTypeColumn);
				map.put(rs.getString(1), list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}
