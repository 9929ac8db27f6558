/*
 * Local EJB contract with three methods, each turning a Knjizbe posting into an export string in
 * the format named by the method, and each able to fail with a CheckException.
 */
package si.galsavo.mm.ejb.bookkeeping.export;

import javax.ejb.Local;

import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BookkeepingExportExcelEJBLocal {

	public String generateExportStringForUnderlyingDocumentsForAlimos(MarinaProxy marinaProxy, Knjizbe knjizbe) throws CheckException;
	
	public String generateExportStringForUnderlyingDocumentsForShireBurn(MarinaProxy marinaProxy, Knjizbe knjizbe) throws CheckException;
	
	public String generateExportStringForUnderlyingDocumentsForMyob(MarinaProxy marinaProxy, Knjizbe knjizbe) throws CheckException;
}
