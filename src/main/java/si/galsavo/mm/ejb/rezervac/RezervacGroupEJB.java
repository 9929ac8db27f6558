/*
 * Stores reservation groups and the link rows that tie reservations to a group, and builds a group
 * from a single reservation. Inserts and updates go through the utility bean, and reads use named
 * queries keyed by a reservation id or a group id. insertReservationGroupFromReservation is the
 * main entry point. Depending on a marina setting, it either links the given reservation to a
 * group, or creates a new group for it and then copies the reservation onto further berths,
 * linking each copy to the same group. Link rows are built from rezervac.getId().
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacGroup;
import si.galsavo.mm.entities.RezervacGroupDetail;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacGroupEJB implements RezervacGroupEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private RezervacdetailEJBLocal rezervacDetailEJB;
	
	@Override
	public Long insertRezervacGroup(MarinaProxy marinaProxy, RezervacGroup rezervacGroup) {
		// The status defaults to ACTIVE only when it is unset. The default is applied before the
		// insert so that it is stored.
		setDefaultRezervacGroupValues(rezervacGroup);
		utilsEJB.insertEntity(marinaProxy, rezervacGroup);
		// The id is read back from the entity after insertEntity has run, so it is whatever the
		// insert assigned.
		return rezervacGroup.getId();
	}
	
	private void setDefaultRezervacGroupValues(RezervacGroup rezervacGroup) {
		if(rezervacGroup.getStatus() == null) {
			rezervacGroup.setStatus(RezervacGroup.Status.ACTIVE.getCode());
		}
	}
	
	@Override
	public void updateRezervacGroup(MarinaProxy marinaProxy, RezervacGroup rezervacGroup) {
		utilsEJB.updateEntity(marinaProxy, rezervacGroup);
	}

	@Override
	public Long insertRezervacGroupDetail(MarinaProxy marinaProxy, RezervacGroupDetail rezervacGroupDetail) {
		utilsEJB.insertEntity(marinaProxy, rezervacGroupDetail);
		return rezervacGroupDetail.getId();
	}
	
	/**
	 * This private overload builds a link row from the two ids and delegates to the public insert.
	 */
	private void insertRezervacGroupDetail(MarinaProxy marinaProxy, Long idRezervacGroup, Long idRezervac) {
		RezervacGroupDetail rezervacGroupDetail = new RezervacGroupDetail();
		rezervacGroupDetail.setIdRezervacGroup(idRezervacGroup);
		rezervacGroupDetail.setIdRezervac(idRezervac);
		insertRezervacGroupDetail(marinaProxy, rezervacGroupDetail);
	}
	
	@Override
	public void updateRezervacGroupDetail(MarinaProxy marinaProxy, RezervacGroupDetail rezervacGroupDetail) {
		utilsEJB.updateEntity(marinaProxy, rezervacGroupDetail);
	}
	
	@Override
	public RezervacGroup getRezervacGroupForRezervac(Long idRezervac) {
		TypedQuery<RezervacGroup> query = em.createNamedQuery("RezervacGroupDetail.getRezervacGroupByIdRezervac",
				RezervacGroup.class);
		query.setParameter("idRezervac", idRezervac);
		// Returns the first group that matches, or null when the reservation belongs to no group.
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public List<Rezervac> getAllReservationsInGroup(Long idRezervacGroup) {
		TypedQuery<Rezervac> query = em.createNamedQuery("RezervacGroupDetail.getAllRezervacByIdRezervacGroup",
				Rezervac.class);
		query.setParameter("idRezervacGroup", idRezervacGroup);
		return query.getResultList();
	}
	
	@Override
	public Long countReservationsInGroup(Long idRezervacGroup) {
		TypedQuery<Long> query = em.createNamedQuery("RezervacGroupDetail.countByIdRezervacGroup", Long.class);
		query.setParameter("idRezervacGroup", idRezervacGroup);
		return QueryUtils.countResults(query);
	}

	@Override
	public void insertReservationGroupFromReservation(MarinaProxy marinaProxy, Rezervac rezervac,
			List<Long> idPrivezList) {
		// When the setting is on, only this reservation is linked and idPrivezList is not used.
		// When the setting is off and the list is null or empty, nothing is created.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROMPT_FOR_EACH_RESERVATION_IN_GROUP)) {
			insertRezervacGroupOrDetailsFromRezervac(marinaProxy, rezervac);
		}else if(Utils.isNotNullOrEmpty(idPrivezList)) {
			createStandaloneGroupReservationsForEachBerthFromRezervac(marinaProxy, rezervac, idPrivezList);
		}
	}
	
	private void insertRezervacGroupOrDetailsFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		// A reservation with no group id gets a new group built from its own fields. A reservation
		// that already names a group only gets a link row to that group.
		if(rezervac.getIdRezervacGroup() == null) {
			insertReservationGroupWithDetailFromRezervac(marinaProxy, rezervac);
		}else {
			insertRezervacGroupDetail(marinaProxy, rezervac.getIdRezervacGroup(), rezervac.getId());
		}
	}
	
	private void insertReservationGroupWithDetailFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		RezervacGroup rezervacGroup = getRezervacGroupFromRezervac(rezervac);
		insertRezervacGroup(marinaProxy, rezervacGroup);
		insertRezervacGroupDetail(marinaProxy, rezervacGroup.getId(), rezervac.getId());
		// This must happen before any copies are made, because each copy's link row uses
		// reservationCopy.getIdRezervacGroup().
		rezervac.setIdRezervacGroup(rezervacGroup.getId());
	}
	
	private RezervacGroup getRezervacGroupFromRezervac(Rezervac rezervac) {
		RezervacGroup rezervacGroup = new RezervacGroup();
		// The group takes the reservation's start and end dates, converted to LocalDateTime, along
		// with its payer, berth and group reservation name.
		rezervacGroup.setDateFrom(DateUtils.convertDateToLocalDateTime(rezervac.getDatumRezervacije()));
		rezervacGroup.setDateTo(DateUtils.convertDateToLocalDateTime(rezervac.getDatumDo()));
		rezervacGroup.setReservationName(rezervac.getGroupReservationName());
		rezervacGroup.setIdPayer(rezervac.getIdPayer());
		rezervacGroup.setIdPrivez(rezervac.getIdPrivez());
		return rezervacGroup;
	}

	private void createStandaloneGroupReservationsForEachBerthFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac,
			List<Long> idPrivezList) {
		// The original reservation always gets a group first. With one berth, numberOfReservations
		// minus one copies are made on that berth: 3 gives two copies, and null counts as 1, which
		// gives none. With several berths, one copy is made per berth after the first: [5, 7, 9]
		// copies onto 7 and 9.
		insertReservationGroupWithDetailFromRezervac(marinaProxy, rezervac);
		if(idPrivezList.size() == 1) {
			int numOfReservations = Objects.nonNull(rezervac.getNumberOfReservations()) ? 
					rezervac.getNumberOfReservations().intValue() : 1;
					for (int reservationCount = 0; reservationCount < numOfReservations - 1; reservationCount++) {
						createGroupReservationCopyForBerth(marinaProxy, rezervac, idPrivezList.get(0));
					}
		}else if (idPrivezList.size() > 1) {
			// skip(1) leaves out the first berth id. The original reservation is the only group
			// member not created in this loop.
			idPrivezList.stream().skip(1).forEach(idPrivez -> 
			createGroupReservationCopyForBerth(marinaProxy, rezervac, idPrivez));
		}
	}

	private void createGroupReservationCopyForBerth(MarinaProxy marinaProxy, Rezervac rezervac, Long idPrivez) {
		// Each copy gets the berth data from the Nnprivez entity and is then inserted. Next it
		// gets detail rows for that single berth, with the false flag passed as shown. Last comes
		// its group link row, which needs the id assigned by the insert.
		Rezervac reservationCopy = new Rezervac(rezervac);
		rezervacEJB.fillRezervacWithBerthData(reservationCopy, utilsEJB.findEntity(Nnprivez.class, idPrivez));
		rezervacEJB.insertRezervac(marinaProxy, reservationCopy);
		rezervacDetailEJB.createRezervacDetailFromSelectedBerths(marinaProxy, reservationCopy, 
				Arrays.asList(idPrivez), false);
		insertRezervacGroupDetail(marinaProxy, reservationCopy.getIdRezervacGroup(), reservationCopy.getId());
	}

}
