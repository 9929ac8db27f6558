/*
 * Finds a service group record (MNnsklopi) by category code and group code with a named query. A
 * second lookup loads a service record, picks one of its three group codes according to the
 * requested kind, and uses the kind's own code as the category. Either lookup yields null when
 * nothing matches.
 */
package si.galsavo.mm.ejb.ceniki;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnsklopi;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnvrstesklopov;
import si.galsavo.mm.util.QueryUtils;

@Stateless
@LocalBean
public class SklopEJB implements SklopEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public MNnsklopi getByKategorijaAndSifraSklopa(Long kategorija, String sifraSklopa){
		TypedQuery<MNnsklopi> query = em.createNamedQuery("MNnsklopi.getAllByKategorijaAndSifraSklopa", MNnsklopi.class);
		query.setParameter("kategorija", kategorija);
		// A null group code is sent as an empty string, so the query parameter is never null.
		query.setParameter("sifraSklopa", StringUtils.emptyIfNull(sifraSklopa));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public MNnsklopi getMNnsklopByVrstaSklopaAndSifraStoritve(MNnvrstesklopov.VrstaSklopaType vrstaSklopa, String sifraStoritve) {
		// An unknown service code ends the lookup with null before any group query runs.
		MNnstomar nnstomar = utilsEJB.findEntity(MNnstomar.class, sifraStoritve);
		if(nnstomar == null) {
			return null;
		}
		// Each kind reads its matching field of the service record, so KAT uses getKat and TIMEKAT
		// uses getTimekat.
		switch(vrstaSklopa) {
			case KAT:
				return getByKategorijaAndSifraSklopa(vrstaSklopa.getCode(), nnstomar.getKat());
			case TIMEKAT:
				return getByKategorijaAndSifraSklopa(vrstaSklopa.getCode(), nnstomar.getTimekat());
			case PROCKAT:
				return getByKategorijaAndSifraSklopa(vrstaSklopa.getCode(), nnstomar.getProckat());
			default:
				return null;
		}
	}
	
}
