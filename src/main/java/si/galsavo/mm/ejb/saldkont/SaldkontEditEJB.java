/*
 * Stateless bean that stores a SaldkontEdit record built from a Saldkont and looks up active
 * SaldkontEdit records through named queries, either by idKupca or by saldkont id.
 */
package si.galsavo.mm.ejb.saldkont;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontEdit;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SaldkontEditEJB implements SaldkontEditEJBLocal {
	
	@PersistenceContext
    private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	
	@Override
	public SaldkontEdit createInvoiceForEditing(MarinaProxy marinaProxy, Saldkont saldkont) {
		// Copies the id, number and idKupca from the saldkont, stamps the database's current local
		// date and the proxy's user, and passes YES as the last field.
		SaldkontEdit se = new SaldkontEdit(null, saldkont.getIdSaldkont(), saldkont.getNRacuna(), saldkont.getIdKupca(), utilsEJB.getCurrentDBLocalDate(), marinaProxy.getUser(), YesNoKey.YES.engVal());
		utilsEJB.insertEntity(marinaProxy, se);
		// Returns the same instance that was handed to insertEntity.
		return se;
	}
	
	@Override
	public SaldkontEdit getSaldontEditForOwner(Long idKupca) {
		TypedQuery<SaldkontEdit> query = em.createNamedQuery("getActiveByIdKupca", SaldkontEdit.class);
		query.setParameter("idKupca", idKupca);
		// Yields one record at most even if several active rows match the idKupca.
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public SaldkontEdit getSaldkontEditForSaldkont(Long idSaldkont) {
		TypedQuery<SaldkontEdit> query = em.createNamedQuery("getActiveByIdSaldkont", SaldkontEdit.class);
		query.setParameter("idSaldkont", idSaldkont);
		// Same pattern as the idKupca lookup, keyed on the saldkont id instead.
		return QueryUtils.getFirstResultOrNull(query);
	}
	
}
