package si.galsavo.mm.ejb.rezervac;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;

	private boolean wasTransitReservationGeneratedFromContract(Rezervac rezervac) {
		// Only transit reservations qualify. A missing source reservation gives false.
		if (!rezervac.isTransit()) {
			return false;
		}
		Rezervac rezervacGeneratedFrom = utilsEJB.findEntity(Rezervac.class, rezervac.getIdRezervacGen());
		if (Objects.nonNull(rezervacGeneratedFrom) && rezervacGeneratedFrom.isContract()) {
			return true;
		}
		return false;
	}

	private void shortenOrExtendReservationOnFinalDeparture(MarinaProxy marinaProxy, Rezervac rezervac, Date departureDate) throws CheckException {
		Date newDateToForDeparture = getNewDateToOnDepartureFromRezervac(rezervac, departureDate);
		// A departure today or earlier, by database date, goes through the check-in path. A future
		// departure only changes the planned end.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(departureDate, utilsEJB.getCurrentDBDateWithoutTime())) {
			shortenOrExtendCheckinReservationFromEndSimplified(marinaProxy, rezervac, newDateToForDeparture, departureDate, false, false, null);
		} else {
			shortenOrExtendReservation(marinaProxy, rezervac, newDateToForDeparture);
		}
	}

	/**
	 * Returns the departure date plus one day in two cases; otherwise the departure date is
	 * returned unchanged. For example, a departure on the 10th gives the 11th.
	 */
	private Date getNewDateToOnDepartureFromRezervac(Rezervac rezervac, Date departureDate) {
		// First case: same-day display is enabled, the reservation starts on the departure day,
		// and its kind is missing or not active on the last day.
		if (settingsEJB.isShowRezervacOnReceiveAndDepartureOnSameDay(false)
				&& Utils.isEqualWithoutTimeInstance(rezervac.getDatumRezervacije(), departureDate)) {
			NvrstaRezervac reservationKind = utilsEJB.findEntity(NvrstaRezervac.class, rezervac.getVrsta());
			if (Objects.isNull(reservationKind) || !StringUtils.getBoolFromEngStr(reservationKind.getActiveLastDay())) {
				return Utils.addDaysToCurrentDateAndReturnNewDate(departureDate, 1);
			}
		}
		// Second case: a contract is kept valid on the departure day. Both ends of its period
		// count as inside.
		if (settingsEJB.isContractStillValidOnDepartureDate(false)
				&& rezervac.isContract() && Utils.isBetweenDatesWithoutTimeInstance(departureDate,
						rezervac.getDatumRezervacije(), rezervac.getDatumDo(), true, true)) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(departureDate, 1);
		}
		return departureDate;
	}

	@Override
	public void deletePlannedMovement(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, boolean updateTempDateTo) throws CheckException {
		List<RezervacDetail> plannedMovementRds = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(idRezervac, dateFrom);
		// No rows for that start date, or no reservation, means nothing is changed and no error is
		// raised.
		if (Utils.isNullOrEmpty(plannedMovementRds)) {
			return;
		}
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		if (rezervac == null) {
			return;
		}
		RezervacDetail firstPlannedMovementRd = plannedMovementRds.get(0);
		// Only the first row's status is checked. It must be checked-in or temporary exit,
		// otherwise nothing is deleted.
		if (!NumberUtils.isEqualTo(firstPlannedMovementRd.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))
				&& !NumberUtils.isEqualTo(firstPlannedMovementRd.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_RESERVATION_STATUS"));
		}
		if (StringUtils.getBoolFromEngStr(firstPlannedMovementRd.getComplete())) {
			throw new CheckException(marinaProxy.getTranslation("MOVEMENT_WAS_ALREADY_COMPLETED"));
		}
		// The movement rows are deleted first, and their ids are then excluded from the lookup of
		// earlier rows, so the deleted rows are never extended below.
		utilsEJB.deleteEntities(marinaProxy, plannedMovementRds);
		List<Long> plannedMovementRdIds = plannedMovementRds.stream().map(RezervacDetail::getIdRezervacDetail).collect(Collectors.toList());
		List<RezervacDetail> beforePlannedMovementRds = rezdetEJB.getRezervacDetailsByIdRezervacAndDateToExcludedByIdList(
				idRezervac, dateFrom, plannedMovementRdIds);
		if (!Utils.isNullOrEmpty(beforePlannedMovementRds)) {
			// Earlier rows that ended where the removed movement started are stretched to its end
			// date, closing the gap before adjacent periods are merged.
			rezdetEJB.updateRezervacDetailsDateTo(beforePlannedMovementRds, firstPlannedMovementRd.getDatumDo());
		}
		// Merging runs only after the dates have been stretched, so periods made contiguous by the
		// deletion join into one row.
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		if (updateTempDateTo) {
			updateVesselTemporaryDatesFromLastCompletedRezervacDetails(rezervac, null, true, null);
		}
	}

	private void fillRezervacWithCommonData(Rezervac rezervac, MarinaProxy marinaProxy,
			Date datumRezervacije, Date datumDo, Date timeFrom, Date timeTo, String vrsta, Long statusRezervac) {
		rezervac.setDatumRezervacije(datumRezervacije);
		rezervac.setDatumDo(datumDo);
		rezervac.setTimeFrom(timeFrom);
		rezervac.setTimeTo(timeTo);
		// Creator and creation time are overwritten on every call, using the database clock.
		rezervac.setUserKreiranja(marinaProxy.getUser());
		rezervac.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		rezervac.setVrsta(vrsta);
		rezervac.setStatusRezervac(statusRezervac);
	}

	private void fillRezervacWithBerthData(Rezervac rezervac, Long idPrivez, String objekt, String nPriveza) {
		rezervac.setIdPrivez(idPrivez);
		rezervac.setNobjekt(objekt);
		rezervac.setPrivez(nPriveza);
	}

	@Override
	public void fillRezervacWithBerthData(Rezervac rezervac, Nnprivez nnprivez) {
		if (nnprivez != null) {
			fillRezervacWithBerthData(rezervac, nnprivez.getIdPrivez(), nnprivez.getObjekt(), nnprivez.getNPriveza());
		}
	}

	@Override
	public void fillRezervacWithOwnerData(Rezervac rezervac, Kupci kupci) {
		if (kupci != null) {
			// Owner name and surname both come from the surname. A missing owner id becomes 0.
			rezervac.setIdLastnika(NumberUtils.zeroIfNull(kupci.getId_2()));
			rezervac.setNaziv(kupci.getPriimek());
			rezervac.setPriimek(kupci.getPriimek());
			rezervac.setIme(kupci.getIme());
			rezervac.setEmail(kupci.getEmail());
			rezervac.setTelefon(kupci.getTelefon1());
			// The mobile phone number is kept in the owner's telex field. The reverse mapping in
			// setOwnerDataFromRezervac uses the same pairing.
			rezervac.setMobilePhone(kupci.getTelex());
			rezervac.setNaslov(kupci.getNaslov());
			rezervac.setMesto(kupci.getMesto());
			rezervac.setPosta(kupci.getPosta());
			rezervac.setState(kupci.getState());
			rezervac.setIdState(kupci.getIdState());
			rezervac.setNdrzava(kupci.getNdrzava());
			rezervac.setYachtClubId(kupci.getYachtClubId());
			rezervac.setKodaJezika(kupci.getKodaJezika());
			rezervac.setPet(kupci.getPet());
		}
	}

	@Override
	public void fillRezervacWithVesselData(Rezervac rezervac, Plovila plovila) {
		if (plovila != null) {
			rezervac.setIdPlovila(NumberUtils.zeroIfNull(plovila.getId_2()));
			rezervac.setPlovilo(plovila.getIme());
			rezervac.setDolzina(plovila.getDolzina());
			rezervac.setSirina(plovila.getSirina());
			rezervac.setVisina(plovila.getVisina());
			rezervac.setGrez(plovila.getGrez());
			rezervac.setNtip(plovila.getNtip());
			rezervac.setLastPort(plovila.getLastPort());
			rezervac.setNextPort(plovila.getNextPort());
			rezervac.setRegNum(plovila.getRegistrskaN());
			rezervac.setnZavarovalnePolice(plovila.getNZavarovalnePolice());
			rezervac.setDatumZavarovanje(plovila.getDatumZavarovanje());
			rezervac.setInsuranceCompany(plovila.getZavarovalnica());
			rezervac.setIdTipa(plovila.getIdTipa());
			rezervac.setIdProizvajalca(plovila.getIdProizvajalca());
			rezervac.setIdAmperageType(plovila.getIdAmperageType());
			rezervac.setFuelType(plovila.getFuelType());
		}
	}

	@Override
	public void setOwnerDataFromRezervac(Kupci kupci, Rezervac rezervac) {
		kupci.setPriimek(rezervac.getPriimek());
		kupci.setIme(rezervac.getIme());
		kupci.setEmail(rezervac.getEmail());
		kupci.setTelefon1(rezervac.getTelefon());
		kupci.setTelex(rezervac.getMobilePhone());
		kupci.setNaslov(rezervac.getNaslov());
		kupci.setMesto(rezervac.getMesto());
		kupci.setPosta(rezervac.getPosta());
		kupci.setState(rezervac.getState());
		kupci.setIdState(rezervac.getIdState());
		kupci.setNdrzava(rezervac.getNdrzava());
		kupci.setYachtClubId(rezervac.getYachtClubId());
		kupci.setKodaJezika(rezervac.getKodaJezika());
		kupci.setPet(rezervac.getPet());
		// An enquiry is created only when some enquiry field is filled. An existing enquiry is
		// reused.
		if (rezervac.areAnyOwnerEnquiryFieldsFilled()) {
			Enquiry enquiry = kupci.getEnquiry();
			if (Objects.isNull(enquiry)) {
				enquiry = new Enquiry();
				kupci.setEnquiry(enquiry);
			}
			enquiry.setPreferredSide(rezervac.getPreferredSide());
		}
		// New reservations have no stored documents. For saved ones, the owner's files are
		// replaced by ones built from the reservation's active documents.
		if (!rezervac.isNewEntry()) {
			List<DocumentFile> rezervacFiles = documentFileEJB.getAllActiveDocumentFilesByTablenameAndIdMaster(
					"REZERVAC", rezervac.getId());
			kupci.setOwnerFiles(ownerFileEJB.createOwnerFilesFromDocumentFiles(rezervacFiles));
		}
	}

	private Plovila getVesselFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		// A known vessel is loaded and linked to this reservation. An unknown one is built in
		// memory from the reservation and not inserted.
		if (rezervac.isVesselKnown()) {
			Plovila plovila = utilsEJB.findEntity(Plovila.class, rezervac.getIdPlovila());
			plovila.setIdRezervac(rezervac.getId());
			return plovila;
		}
		Plovila plovila = new Plovila();
		setVesselDataFromRezervac(marinaProxy, plovila, rezervac);
		return plovila;
	}

	@Override
	public void setVesselDataFromRezervac(MarinaProxy marinaProxy, Plovila plovila, Rezervac rezervac) {
		plovila.setIdRezervac(rezervac.getId());
		plovila.setIme(rezervac.getPlovilo());
		plovila.setDolzina(rezervac.getDolzina());
		plovila.setSirina(rezervac.getSirina());
		plovila.setVisina(rezervac.getVisina());
		plovila.setGrez(rezervac.getGrez());
		plovila.setNtip(rezervac.getNtip());
		plovila.setLastPort(rezervac.getLastPort());
		plovila.setNextPort(rezervac.getNextPort());
		plovila.setRegistrskaN(rezervac.getRegNum());
		plovila.setNZavarovalnePolice(rezervac.getnZavarovalnePolice());
		plovila.setDatumZavarovanje(rezervac.getDatumZavarovanje());
		plovila.setZavarovalnica(rezervac.getInsuranceCompany());
		plovila.setIdTipa(rezervac.getIdTipa());
		plovila.setIdProizvajalca(rezervac.getIdProizvajalca());
		plovila.setIdAmperageType(rezervac.getIdAmperageType());
		plovila.setFuelType(rezervac.getFuelType());
		// Same rule as for owner files: only saved reservations can carry an insurance document.
		// Without one, the vessel's insurance data is set to null.
		if (!rezervac.isNewEntry()) {
			DocumentFile boatInsurance = documentFileEJB.getLastActiveDocumentFileByTablenameAndIdMasterAndIdType(marinaProxy,
					"REZERVAC", rezervac.getId(), DocumentFile.IdType.BOAT_INSURANCE);
			plovila.setBoatInsuranceFileData(Objects.isNull(boatInsurance) ? null : boatInsurance.getFileData());
		}
	}

	@Override
	public void createNewOwnerAndBoatFromReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		// The owner is inserted before the vessel so the new vessel gets the new owner's id.
		if (!rezervac.isOwnerKnown()) {
			Kupci owner = new Kupci();
			setOwnerDataFromRezervac(owner, rezervac);
			kupciEJB.insertKupci(marinaProxy, owner);
			rezervac.setIdLastnika(owner.getId_2());
		}
		if (!rezervac.isVesselKnown()) {
			Plovila plovila = new Plovila();
			plovila.setIdLastnika(rezervac.getIdLastnika());
			setVesselDataFromRezervac(marinaProxy, plovila, rezervac);
			plovilaEJB.insertPlovila(marinaProxy, plovila);
			rezervac.setIdPlovila(plovila.getId_2());
		}
	}

	@Override
	public Long insertOwnerAndUpdateRezervacWithOwnerData(MarinaProxy marinaProxy, Long idRezervac, Kupci kupci) {
		// The insert runs first so the owner's id is set before it is copied. An id that is still
		// null is stored as 0.
		Long idLastnika = kupciEJB.insertKupci(marinaProxy, kupci);
		updateRezervacWithOwnerData(idRezervac, kupci);
		return idLastnika;
	}

	@Override
	public Long insertVesselAndUpdateRezervacWithVesselData(MarinaProxy marinaProxy, Long idRezervac, Plovila plovila) {
		Long idPlovila = plovilaEJB.insertPlovila(marinaProxy, plovila);
		updateRezervacWithVesselData(idRezervac, plovila);
		return idPlovila;
	}

	@Override
	public void changeOwnershipAndUpdateRezervacWithOwnerData(MarinaProxy marinaProxy, UserDecisions userDecisions,
			Long idRezervac, Kupci kupci, Long idPlovila) throws UserInputRequiredException {
		// Ownership changes first. If user input is required, the exception leaves the
		// reservation's owner data unchanged.
		plovilaEJB.changeOwnershipOfVessel(marinaProxy, userDecisions, idPlovila, kupci.getId_2());
		updateRezervacWithOwnerData(idRezervac, kupci);
	}

	@Override
	public void updateRezervacWithOwnerData(Long idRezervac, Kupci kupci) {
		// A missing reservation is silently ignored.
		Rezervac rezervac = em.find(Rezervac.class, idRezervac);
		if (rezervac != null) {
			fillRezervacWithOwnerData(rezervac, kupci);
		}
	}

	@Override
	public void updateRezervacWithVesselData(Long idRezervac, Plovila plovila) {
		Rezervac rezervac = em.find(Rezervac.class, idRezervac);
		if (rezervac != null) {
			fillRezervacWithVesselData(rezervac, plovila);
		}
	}

	@Override
	public void updateReservationBerths(MarinaProxy marinaProxy, Long idRezervac, List<Long> idPrivezList) {
		// An empty list changes nothing. The first berth becomes the reservation's berth, and all
		// berths go to the detail rows.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return;
		}
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, idPrivezList.get(0));
		fillRezervacWithBerthData(rezervac, berth);
		rezdetEJB.updateRezervacDetailFromRezervacAndBerths(marinaProxy, rezervac, idPrivezList);
	}

	@Override
	public Long getVRezervacFilterResultsCount(MarinaProxy marinaProxy, VRezervac vRezervacFilterData) {
		// Counts detail rows of the view, not reservations, so it matches the paged list's row
		// count.
		String queryStr = createQueryStringWithoutSortCondition(vRezervacFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, vRezervacFilterData, queryStr);
		return query.getSingleResult();
	}

	@Override
	public List<VRezervac> getVRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VRezervac vRezervacFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getRezervacSortCriteria(marinaProxy, "V", propSortStates);
		// The sort clause refers to alias "V", which must match the alias in the base query.
		String queryStr = createQueryStringWithoutSortCondition(vRezervacFilterData, false) + sortCriteria;
		TypedQuery<VRezervac> query = setParametersAndReturnQuery(marinaProxy, VRezervac.class, vRezervacFilterData, queryStr);
		// -1 for both start index and count means no paging
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	private String createQueryStringWithoutSortCondition(VRezervac vRezervacFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V.idRezervacDetail) FROM VRezervac V ");
		} else {
			queryBuilder.append("SELECT V FROM VRezervac V ");
		}
		// Parameters are bound separately in setParametersAndReturnQuery and must match the names
		// this WHERE clause uses.
		queryBuilder.append(createWhereQueryForVRezervacByFilter(vRezervacFilterData));
		return queryBuilder.toString();
	}
}
