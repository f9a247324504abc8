// Stand-in for the financial platform's element service.
package gov.calridor.fasp.dic.element.bpo;

import gov.calridor.fasp.AppException;

import java.util.List;

public interface IElementService {

	/** Every element (ElementDTO) of the dictionary. */
	List findAllElement() throws AppException;
}
