// Stand-in for the platform's (second generation) dictionary tables ("fasp2.dictable.queryService").
package gov.calridor.fasp2.dic.table.service;

import gov.calridor.fasp2.dic.table.dto.DicColumnDTO;
import gov.calridor.fasp2.dic.table.dto.DicTableDTO;

import java.util.Collection;

public interface IDicTableQueryService {

	DicTableDTO getDicTable(String tablecode);

	Collection<DicTableDTO> getAllDicTable();

	DicColumnDTO getDicColumnDTO(String tablecode, String columncode);
}
