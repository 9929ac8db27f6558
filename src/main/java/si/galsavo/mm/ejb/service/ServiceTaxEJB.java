/*
 * Keeps a service's MStoritveDavek tax lines in step with the service. The lines come from the
 * MNnstomarDavek entries configured for the service's code. When there are none, a single line is
 * built from the service's own rate and idDavek. Each line gets the service's net value as its
 * base, and gross minus net as its tax amount, both from ServicesEJB. Its kind comes from SDavek
 * and defaults to "DDV". An update matches existing lines by tax id, updates or inserts them, and
 * deletes any lines left unmatched.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MStoritveDavek;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ServiceTaxEJB implements ServiceTaxEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;

	/**
	 * The id is read from the entity after insertEntity returns.
	 */
	@Override
	public Long insertMStoritveDavek(MarinaProxy marinaProxy, MStoritveDavek mStoritveDavek) {
		utilsEJB.insertEntity(marinaProxy, mStoritveDavek, false);
		return mStoritveDavek.getIdMStoritveDavek();
	}

	@Override
	public void updateMStoritveDavek(MarinaProxy marinaProxy, MStoritveDavek mStoritveDavek) {
		utilsEJB.updateEntity(marinaProxy, mStoritveDavek, false);

	}

	@Override
	public List<MStoritveDavek> getMStoritveDavekByIdStoritve(Long idStoritve) {
		// The named query selects every tax line of the given service id.
		TypedQuery<MStoritveDavek> query = em.createNamedQuery("MStoritveDavek.getAllByIdStoritve", MStoritveDavek.class);
		query.setParameter("idStoritve", idStoritve);

		return query.getResultList();
	}
	
	
	/**
	 * Returns "DDV" when the id is null, when no SDavek is found, or when its vrsta is null.
	 */
	private String getVrstaFromSDavek(Long idDavek){
		if(Objects.isNull(idDavek)){
			return "DDV";
		}
		
		SDavek sdavek = utilsEJB.findEntity(SDavek.class, idDavek);
		return Objects.nonNull(sdavek) && Objects.nonNull(sdavek.getVrsta()) ? sdavek.getVrsta() : "DDV";
	}

	/**
	 * Every line gets the same base and tax amount, both computed from the whole service. For
	 * example, two configured taxes produce two lines that carry identical amounts but differ in
	 * rate and tax id.
	 */
	@Override
	public void insertMStoritveDavekFromService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		List<MNnstomarDavek> taxesList = em.createNamedQuery("MNnstomarDavek.getByStoritev", MNnstomarDavek.class)
				.setParameter("storitev", mStoritve.getStoritev()).getResultList();

		if (Utils.isNotNullOrEmpty(taxesList)) {
			for (MNnstomarDavek tax : taxesList) {
				MStoritveDavek davek = new MStoritveDavek(mStoritve.getIdStoritve(), tax.getIdDavek(), tax.getStopnja(),
						getZnesekOsnove(mStoritve), getZnesekDavka(mStoritve), getVrstaFromSDavek(tax.getIdDavek()) );

				insertMStoritveDavek(marinaProxy, davek);
			}
		} else {
			// Without configured taxes, one line is built from the service's own rate and idDavek,
			// and its kind is fixed to "DDV" without any SDavek lookup.
			MStoritveDavek mStoritveDavek = new MStoritveDavek();
			mStoritveDavek.setIdStoritve(mStoritve.getIdStoritve());
			mStoritveDavek.setVrsta("DDV");
			mStoritveDavek.setStopnja(mStoritve.getDavek());
			mStoritveDavek.setZnesekOsnove(getZnesekOsnove(mStoritve));
			mStoritveDavek.setZnesekDavka(getZnesekDavka(mStoritve));
			mStoritveDavek.setIdDavek(mStoritve.getIdDavek());
			
			insertMStoritveDavek(marinaProxy, mStoritveDavek);
		}
	}

	@Override
	public void updateMStoritveDavekFromService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// The existing lines are loaded first. Each one that gets matched is removed from this
		// list, so whatever remains at the end is what gets deleted.
		List<MStoritveDavek> oldList = getMStoritveDavekByIdStoritve(mStoritve.getIdStoritve());

		List<MNnstomarDavek> taxesList = em.createNamedQuery("MNnstomarDavek.getByStoritev", MNnstomarDavek.class)
				.setParameter("storitev", mStoritve.getStoritev()).getResultList();

		if (Utils.isNullOrEmpty(taxesList)) {
			MStoritveDavek davek = getTaxFromList(oldList, mStoritve.getIdDavek());

			if (Objects.isNull(davek)) {
				davek = new MStoritveDavek(mStoritve.getIdStoritve(), mStoritve.getIdDavek(), mStoritve.getDavek(),
						getZnesekOsnove(mStoritve), getZnesekDavka(mStoritve), getVrstaFromSDavek(mStoritve.getIdDavek()));

				insertMStoritveDavek(marinaProxy, davek);
			} else {
				// The line must leave oldList before the final loop, otherwise it would be updated
				// and then deleted.
				oldList.remove(davek);
				davek.setStopnja(mStoritve.getDavek());
				davek.setVrsta(getVrstaFromSDavek(davek.getIdDavek()));
				davek.setZnesekOsnove(getZnesekOsnove(mStoritve));
				davek.setZnesekDavka(getZnesekDavka(mStoritve));

				updateMStoritveDavek(marinaProxy, davek);
			}
		} else {
			// Each configured tax either updates the old line with the same tax id or inserts a
			// new one. Its rate and kind follow the configuration, not the service.
			for (MNnstomarDavek tax : taxesList) {
				MStoritveDavek davek = getTaxFromList(oldList, tax.getIdDavek());

				if (Objects.isNull(davek)) {
					davek = new MStoritveDavek(mStoritve.getIdStoritve(), tax.getIdDavek(), tax.getStopnja(),
							getZnesekOsnove(mStoritve), getZnesekDavka(mStoritve), getVrstaFromSDavek(tax.getIdDavek()));

					insertMStoritveDavek(marinaProxy, davek);
				} else {
					// Taking the line out of oldList keeps it from being deleted by the final
					// loop.
					oldList.remove(davek);
					davek.setStopnja(tax.getStopnja());
					davek.setVrsta(getVrstaFromSDavek(tax.getIdDavek()));
					davek.setZnesekOsnove(getZnesekOsnove(mStoritve));
					davek.setZnesekDavka(getZnesekDavka(mStoritve));

					updateMStoritveDavek(marinaProxy, davek);
				}

			}
		}
		// taxes no longer applicable to the service
		for (MStoritveDavek oldDavek : oldList) {
			// These entities came from the query above in this persistence context, so they are
			// managed and em.remove can delete them directly.
			em.remove(oldDavek);
		}
	}

	/**
	 * Returns the first line whose tax id matches according to NumberUtils.isEqualTo, or null if
	 * none does.
	 */
	private MStoritveDavek getTaxFromList(List<MStoritveDavek> davekList, Long idDavek) {
		for (MStoritveDavek davek : davekList) {
			if (NumberUtils.isEqualTo(davek.getIdDavek(), idDavek)) {
				return davek;
			}
		}
		return null;
	}

	
	@Override
	public BigDecimal getZnesekOsnove(MStoritve mStoritve){
		return servicesEJB.getNetoServiceValue(mStoritve);
	}

	@Override
	public BigDecimal getZnesekDavka(MStoritve mStoritve){
		BigDecimal netoValue = servicesEJB.getNetoServiceValue(mStoritve);
		BigDecimal brutoValue = servicesEJB.getBrutoServiceValue(mStoritve);
		
		return brutoValue.subtract(netoValue);
	}

}
