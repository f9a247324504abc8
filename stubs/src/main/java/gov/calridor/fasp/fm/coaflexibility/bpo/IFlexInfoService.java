// Stand-in for the financial platform's chart-of-accounts flexibility service (none called).
package gov.calridor.fasp.fm.coaflexibility.bpo;

public interface IFlexInfoService {
}
