// Stand-in for the platform's (second generation) value sets ("fasp2.dic.dataset.service").
package gov.calridor.fasp2.dic.dataset.service;

import gov.calridor.fasp2.dic.dataset.dto.DataSetDTO;
import gov.calridor.fasp2.dic.dto.DicRangeDTO;

import java.util.List;

public interface IDataSetService {

	DataSetDTO getDataSetByGuid(String guid);

	DataSetDTO getDataSetByElementCode(String elementcode);

	List<DicRangeDTO> getRangesByDsGuid(String guid);

	List<DicRangeDTO> getRangesByGuid(String guid);

	List<DicRangeDTO> getRangesByElementcode(String elementcode);

	/** The values that meet the SQL condition over the value table's columns. */
	List getRangesByWhereSql(String guid, String where);
}
