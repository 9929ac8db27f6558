/*
 * Local EJB view for creating a SaldkontEdit from a Saldkont and fetching active ones by idKupca
 * or saldkont id.
 */
package si.galsavo.mm.ejb.saldkont;

import javax.ejb.Local;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontEdit;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SaldkontEditEJBLocal {

	SaldkontEdit createInvoiceForEditing(MarinaProxy marinaProxy, Saldkont saldkont);
	
	SaldkontEdit getSaldontEditForOwner(Long idKupca);

	SaldkontEdit getSaldkontEditForSaldkont(Long saldkontIdSaldkont);

}
