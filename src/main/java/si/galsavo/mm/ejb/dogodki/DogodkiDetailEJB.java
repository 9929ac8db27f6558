/*
 * Stateless bean that creates, deletes and reads DogodkiDetail rows linked to an event by
 * idDogodka. Writes go through UtilsEJBLocal insertEntity and deleteEntity, together with the
 * caller's MarinaProxy. Reads use named JPA queries on the injected EntityManager. The bulk insert
 * and bulk delete methods loop over rows and call the single-row methods of this bean.
 * getIdPrivezListFromDogodkiDetailList pulls berth ids out of rows that were loaded earlier.
 */
package si.galsavo.mm.ejb.dogodki;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DogodkiDetail;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Stateless
@LocalBean
public class DogodkiDetailEJB implements DogodkiDetailEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public Long insertDogodkiDetail(MarinaProxy marinaProxy, DogodkiDetail dogodkiDetail) {
		utilsEJB.insertEntity(marinaProxy, dogodkiDetail);
		// The returned id is whatever the entity holds after utilsEJB.insertEntity has processed
		// it.
		return dogodkiDetail.getIdDogodkiDetail();
	}
	
	@Override
	public void insertDogodkiDetailsFromBerths(MarinaProxy marinaProxy, Long idDogodka, List<NnprivezPlovilaMovementData> berths) {
		// Each berth yields one row, with only idDogodka and idPrivez set. An empty list inserts
		// nothing, repeated berths produce repeated rows, and a null list throws
		// NullPointerException in the for-each.
		for (NnprivezPlovilaMovementData berth : berths) {
			DogodkiDetail dogodkiDetail = new DogodkiDetail();
			dogodkiDetail.setIdDogodka(idDogodka);
			dogodkiDetail.setIdPrivez(berth.getIdPrivez());
			// This is a plain self-call, not a call through the container proxy, so no EJB
			// interceptors run again for each row.
			insertDogodkiDetail(marinaProxy, dogodkiDetail);
		}
	}

	@Override
	public void deleteAllDogodkiDetailByIdDogodka(MarinaProxy marinaProxy, Long idDogodka) {
		List<DogodkiDetail> dogodkiDetailList = getAllDogodkiDetailByIdDogodka(idDogodka);
		// Stops early when there is nothing to delete, and also when every element is null, so
		// deleteEntity never receives a list made only of null entries.
		if(Utils.isNullOrEmptyOrFullOfNulls(dogodkiDetailList)) {
			return;
		}
		for(DogodkiDetail dogodkiDetail : dogodkiDetailList) {
			deleteDogodkiDetail(marinaProxy, dogodkiDetail);
		}
	}
	
	private List<DogodkiDetail> getAllDogodkiDetailByIdDogodka(Long idDogodka) {
		TypedQuery<DogodkiDetail> query = em.createNamedQuery("DogodkiDetail.getAllByIdDogodka", DogodkiDetail.class);
		query.setParameter("idDogodka", idDogodka);
		return query.getResultList();
	}
	
	@Override
	public void deleteDogodkiDetail(MarinaProxy marinaProxy, DogodkiDetail dogodkiDetail) {
		utilsEJB.deleteEntity(marinaProxy, dogodkiDetail);
	}

	@Override
	public List<DogodkiDetail> getLastDogodkiDetailForBoatByEventType(Long idPlovila, NdogodekType eventType) {
		TypedQuery<DogodkiDetail> query = em.createNamedQuery("DogodkiDetail.getAllLastByIdPlovilaAndKategorijaDogodka", DogodkiDetail.class);
		query.setParameter("idPlovila", idPlovila);
		// The query is bound to the event type's code rather than to the enum itself, so a null
		// eventType throws NullPointerException here.
		query.setParameter("kategorijaDogodka", eventType.getCode());
		return query.getResultList();
	}
	
	@Override
	public List<Long> getIdPrivezListFromDogodkiDetailList(List<DogodkiDetail> dogodkiDetailList) {
		List<Long> idPrivezList = new ArrayList<>();
		// Null or empty input returns a fresh empty list, never null. Otherwise the ids keep input
		// order and duplicates, so rows with berths 5, 5 and 9 give [5, 5, 9].
		if(Utils.isNullOrEmpty(dogodkiDetailList)) {
			return idPrivezList;
		}
		for(DogodkiDetail dogodekDetail : dogodkiDetailList) {
			idPrivezList.add(dogodekDetail.getIdPrivez());
		}
		return idPrivezList;
	}
}
