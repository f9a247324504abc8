// Stand-in for the financial platform's sign-in data-source service (none of it is called).
package gov.calridor.fasp.sec.datasource;

public interface IDatasourceService {
}
