// Stand-in for the platform's (second generation) user service (no implementation is wired).
package gov.calridor.fasp2.ca.user.service;

import gov.calridor.fasp.AppException;
import gov.calridor.fasp2.ca.user.dto.UserDTO;

public interface IUserService {

	UserDTO login(String account, String password, String ip, String encryType) throws AppException;

	UserDTO queryUserDTO(String account) throws AppException;

	UserDTO findUserByGuid(String guid) throws AppException;
}
