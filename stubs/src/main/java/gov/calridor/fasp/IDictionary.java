// Stand-in for the financial platform's dictionary look-ups (bean "fasp.dic.dictionaryService").
package gov.calridor.fasp;

import gov.calridor.fasp.dic.table.dto.TableDTO;

import java.util.List;

public interface IDictionary {

	/** The physical table holding the element's codes. */
	String findPhysicalTable(String elementcode) throws AppException;

	TableDTO findTableByCode(String tablecode) throws AppException;

	List findColumnByTableCode(String tablecode) throws AppException;

	/** The element's rows matching the SQL filter: maps from lower-case column name to text. */
	List findElementCodeByElement(String elementcode, String filter) throws AppException;

	/** The key of the element's row with this code. */
	int getIDByCode(String elementcode, String code) throws AppException;
}
