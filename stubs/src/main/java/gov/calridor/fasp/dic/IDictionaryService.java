// Stand-in for the financial platform's dictionary service: tables, columns, elements, codes.
package gov.calridor.fasp.dic;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp.IDictionary;
import gov.calridor.fasp.dic.element.dto.ElementDTO;
import gov.calridor.framework.util.PaginationDTO;

import java.util.List;
import java.util.Map;

public interface IDictionaryService extends IDictionary {

	List findAllTable() throws AppException;

	ElementDTO findElementByCode(String elementcode) throws AppException;

	List findElementCodeByElement(String elementcode, Class dtoClass, String filter) throws AppException;

	/** The matching rows and all their ancestors (by the table's super column). */
	PaginationDTO findElementCodeIncludeSuper(String elementcode, String filter, String orderBy)
			throws AppException;

	PaginationDTO findElementCodeIncludeSuper(String elementcode, String filter, String orderBy, boolean withSuper)
			throws AppException;

	/** Every code of the element, by key text. */
	Map findElementInfoInIDMap(String elementcode) throws AppException;

	void createTable(List tables) throws AppException;

	void deleteTable(List tables) throws AppException;

	void createColumn(List columns) throws AppException;

	void updateColumn(List columns) throws AppException;

	void deleteColumn(List columns) throws AppException;

	/** Stores new codes (objects or maps, by column name) and gives them new keys. */
	List createElementCode(String elementcode, List codes) throws AppException;

	List updateElementCode(String elementcode, List codes) throws AppException;

	void deleteElementCode(String elementcode, List codes) throws AppException;
}
