/*
 * Keeps one Loyalty row per billed service, product charge, reservation or contract, and uses
 * those rows to decide each owner's loyalty customer type. The insert-or-update and remove methods
 * copy owner, date, location, quantity and value from the source entity into its row and can then
 * recalculate the owner; createLoyaltyHistoryFromDate backfills a date range without
 * recalculating. Recalculation is gated by the LOYALTY setting and the owner's loyalty flag. It
 * runs per active location and then globally, picking the first active type whose mandatory
 * attributes all pass. Attribute checks sum or count the owner's Loyalty rows over the past year
 * or measure joined contract days.
 */
package si.galsavo.mm.ejb.loyalty;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.Loyalty;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.NnvrskupAtributi.AtributeCompareType;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class LoyaltyEJB implements LoyaltyEJBLocal {

	/**
	 * Shared persistence context. Every Loyalty, KupciVrsta and owner change here is persisted,
	 * merged or removed through it, inside the caller's transaction unless the entry point starts
	 * its own.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies entity lookups by id and the database's current date. That date is the fallback row
	 * date and the end of the summing windows used by the attribute checks.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Source of the LOYALTY, LOYALTY_MANUAL_ASSIGN and locations-module switches that decide
	 * whether and where recalculation runs.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;

	/**
	 * Creates and persists a Loyalty row for one source record; callers fill only the id matching
	 * their source and pass null for the others. A null date falls back to the database's current
	 * date, and null quantity and value are stored as zero. A canceled flag of zero is stored as
	 * null, so only a real cancellation leaves a non-null marker.
	 */
	private Loyalty insertLoyalty(LocalDate date, Long idLastnika, Long idStoritve, Long idArtikel, Long idObracun, 
			Long idReservation, Long idPogodbe, String idGrupe, String storitev, Long canceled, 
			Long nnlocationId, BigDecimal quantity, BigDecimal value) {
		Loyalty loyalty = new Loyalty();
		if (Objects.isNull(date)) {
			date = utilsEJB.getCurrentDBLocalDate();
		}
		loyalty.setDateCreate(date);
		loyalty.setIdLastnika(idLastnika);
		loyalty.setIdStoritve(idStoritve);
		loyalty.setIdArtikel(idArtikel);
		loyalty.setIdPogodbe(idPogodbe);
		loyalty.setIdGrupe(idGrupe);
		loyalty.setIdObracun(idObracun);
		loyalty.setIdReservation(idReservation);
		loyalty.setStoritev(storitev);
		loyalty.setLoyaltyQuantity(NumberUtils.zeroIfNull(quantity));
		loyalty.setLoyaltyValue(NumberUtils.zeroIfNull(value));
		loyalty.setCanceled(NumberUtils.nullIfZero(canceled));
		loyalty.setNnlocationId(nnlocationId);
		em.persist(loyalty);
		return loyalty;
	}

	/**
	 * Overwrites every field of an existing row with the given values and merges it, so a field
	 * passed as null is cleared rather than kept. The date is the one exception and keeps its old
	 * value when null. A null row is returned as null without touching the database.
	 */
	private Loyalty updateLoyalty(Loyalty loyalty, LocalDate date, Long idLastnika, Long idStoritve, Long idArtikel, Long idObracun, 
			Long idReservation, Long idPogodbe, String idGrupe, String storitev, Long canceled, 
			Long nnlocationId, BigDecimal quantity, BigDecimal value) {
		if (Objects.nonNull(loyalty)) {
			if (Objects.nonNull(date)) {
				loyalty.setDateCreate(date);
			}
			loyalty.setIdLastnika(idLastnika);
			loyalty.setIdStoritve(idStoritve);
			loyalty.setIdArtikel(idArtikel);
			loyalty.setIdPogodbe(idPogodbe);
			loyalty.setIdGrupe(idGrupe);
			loyalty.setIdObracun(idObracun);
			loyalty.setIdReservation(idReservation);
			loyalty.setStoritev(storitev);
			loyalty.setLoyaltyQuantity(NumberUtils.zeroIfNull(quantity));
			loyalty.setLoyaltyValue(NumberUtils.zeroIfNull(value));
			loyalty.setCanceled(NumberUtils.nullIfZero(canceled));
			loyalty.setNnlocationId(nnlocationId);
			em.merge(loyalty);
		}
		return loyalty;
	}

	/**
	 * Returns the first row of the named query for the service id, or null when nothing matches; a
	 * null id returns null without running a query. The three lookups below follow the same
	 * pattern for product charge, reservation and contract ids, so each source id is treated as
	 * owning at most one Loyalty row.
	 */
	private Loyalty getLoyaltyByIdStoritve(Long idStoritve) {
		Loyalty loyalty = null;
		if (Objects.nonNull(idStoritve)) {
			loyalty = QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("Loyalty.GetByIdStoritve", Loyalty.class)
							.setParameter("idStoritve", idStoritve));
		}
		return loyalty;
	}

	private Loyalty getLoyaltyByIdObracun(Long idObracun) {
		Loyalty loyalty = null;
		if (Objects.nonNull(idObracun)) {
			loyalty = QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("Loyalty.GetByIdObracun", Loyalty.class)
							.setParameter("idObracun", idObracun));
		}
		return loyalty;
	}

	private Loyalty getLoyaltyByIdReservation(Long idReservation) {
		Loyalty loyalty = null;
		if (Objects.nonNull(idReservation)) {
			loyalty = QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("Loyalty.GetByIdReservation", Loyalty.class)
							.setParameter("idReservation", idReservation));
		}
		return loyalty;
	}

	private Loyalty getLoyaltyByIdPogodbe(Long idPogodbe) {
		Loyalty loyalty = null;
		if (Objects.nonNull(idPogodbe)) {
			loyalty = QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("Loyalty.GetByIdPogodbe", Loyalty.class)
							.setParameter("idPogodbe", idPogodbe));
		}
		return loyalty;
	}

	/**
	 * True only when the owner exists and its loyalty flag equals the English YES value of
	 * YesNoKey. A null id, a missing owner or a null flag all yield false, which makes
	 * recalculation skip that owner entirely.
	 */
	private boolean checkKupecLoyality(Long idLastnika) {
		if (Objects.isNull(idLastnika)) {
			return false;
		}
		Kupci kupec = utilsEJB.findEntity(Kupci.class, idLastnika);
		boolean loyalty = false;
		if (Objects.nonNull(kupec) && Objects.nonNull(kupec.getLoyalty())) {
			loyalty = kupec.getLoyalty().equals(YesNoKey.YES.engVal());
		}
		return loyalty;
	}

	/**
	 * Loads the service by id when the caller passes none. It does nothing when the service cannot
	 * be found or has no owner, because every Loyalty row and every recalculation is keyed by the
	 * owner id.
	 */
	@Override
	public void insertOrUpdateLoyaltyForService(Long idStoritve, MStoritve storitev, boolean calculateLoyalty) {
		if (Objects.isNull(storitev)) {
			storitev = utilsEJB.findEntity(MStoritve.class, idStoritve);
		} 
		if (Objects.isNull(storitev) || Objects.isNull(storitev.getIdLastnika())) {
			return;
		}
		// A service whose invoice number is exactly STORNO has its row removed through
		// removeLoyaltyForService, which also recalculates the owner regardless of the
		// calculateLoyalty flag.
		if (Objects.nonNull(storitev.getNRacuna()) && storitev.getNRacuna().equals("STORNO")) {
			removeLoyaltyForService(idStoritve);
			return;
		}
		Loyalty loyalty = getLoyaltyByIdStoritve(idStoritve);
		if (StringUtils.emptyIfNull(storitev.getNRacuna()).equals("STORNO")) {
			em.remove(loyalty);
			return;
		} else if (Objects.isNull(loyalty)) {
			// Services use their start date as the row date, their quantity as loyalty quantity
			// and their gross service value as loyalty value, and the service text goes into the
			// storitev field.
			loyalty = insertLoyalty(DateUtils.convertDateToLocalDate(storitev.getDatumOd()), storitev.getIdLastnika(), idStoritve, null, 
					null, null, null, null, storitev.getStoritev(), null, storitev.getNnlocationId(), storitev.getKolicina(), storitev.getBrutoServiceValue());
		} else {
			loyalty = updateLoyalty(loyalty, DateUtils.convertDateToLocalDate(storitev.getDatumOd()), 
					storitev.getIdLastnika(), idStoritve, null, null, null, null, null, storitev.getStoritev(), 
					null, storitev.getNnlocationId(), storitev.getKolicina(), storitev.getBrutoServiceValue());
		}
		// With calculateLoyalty false the row is written but the owner's type is left as is, which
		// lets batch callers such as createLoyaltyHistoryFromDate defer recalculation.
		if (calculateLoyalty) {
			calculateLoyalty(storitev.getIdLastnika());
		}
	}

	@Override
	public void removeLoyaltyForService(Long idStoritve) {
		MStoritve storitev = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if (Objects.isNull(storitev) || Objects.isNull(storitev.getIdLastnika())) {
			return;
		}
		Loyalty loyalty = getLoyaltyByIdStoritve(idStoritve);
		if (Objects.nonNull(loyalty)) {
			em.remove(loyalty);
		}		
		calculateLoyalty(storitev.getIdLastnika());
	}

	@Override
	public void insertOrUpdateLoyaltyForProduct(Long idObracun, SObracun obracun, boolean calculateLoyalty) {
		if (Objects.isNull(obracun)) {
			obracun = utilsEJB.findEntity(SObracun.class, idObracun);
		}
		if (Objects.isNull(obracun) || Objects.isNull(obracun.getIdLastnika())) {
			return;
		}
		Loyalty loyalty = getLoyaltyByIdObracun(idObracun);
		if (Objects.isNull(loyalty)) {
			loyalty = insertLoyalty(obracun.getDateCreate(), obracun.getIdLastnika(), null, obracun.getIdArtikel(), idObracun, 
					null, null, null, null, null, obracun.getNnlocationId(), obracun.getKolicina(), obracun.getSkupaj());
		} else {
			loyalty = updateLoyalty(loyalty, obracun.getDateCreate(), obracun.getIdLastnika(), null, obracun.getIdArtikel(),
					idObracun, null, null, null, null, null, obracun.getNnlocationId(), obracun.getKolicina(), obracun.getSkupaj());
		}
		if (calculateLoyalty) {
			calculateLoyalty(obracun.getIdLastnika());
		}
	}

	@Override
	public void removeLoyaltyForProduct(Long idObracun) {
		SObracun obracun = utilsEJB.findEntity(SObracun.class, idObracun);
		if (Objects.isNull(obracun) || Objects.isNull(obracun.getIdLastnika())) {
			return;
		}
		Loyalty loyalty = getLoyaltyByIdObracun(idObracun);
		if (Objects.nonNull(loyalty)) {
			em.remove(loyalty);
		}
		calculateLoyalty(obracun.getIdLastnika());
	}

	@Override
	public void insertOrUpdateLoyaltyForReservation(Long idReservation, Rezervac reservation, boolean calculateLoyalty) {
		if (Objects.isNull(reservation)) {
			reservation = utilsEJB.findEntity(Rezervac.class, idReservation);
		}
		if (Objects.isNull(reservation) || Objects.isNull(reservation.getIdLastnika())) {
			return;
		}
		Long canceled = 0L;
		Long locationId = null;
		// Status -2 removes the row and recalculates immediately. Any other negative status keeps
		// the row but marks it canceled with 1. A zero, positive or null status leaves canceled at
		// 0, which insertLoyalty and updateLoyalty store as null.
		if (NumberUtils.zeroIfNull(reservation.getStatusRezervac()).intValue() == -2) {
			removeLoyaltyForReservation(idReservation);
			return;
		} else if (NumberUtils.zeroIfNull(reservation.getStatusRezervac()).intValue() < 0) {
			canceled = 1L;
		}
		// The location is resolved through the berth, then the pier whose id is the berth's
		// kategorija, then that pier's location; any missing link leaves the location null.
		if (Objects.nonNull(reservation.getIdPrivez())) {
			Nnprivez privez = utilsEJB.findEntity(Nnprivez.class, reservation.getIdPrivez());
			if (Objects.nonNull(privez) && Objects.nonNull(privez.getKategorija())) {
				Nnpomol pomol = utilsEJB.findEntity(Nnpomol.class, privez.getKategorija());
				if (Objects.nonNull(pomol)) {
					locationId = pomol.getNnlocationId();
				}
			}
		}
		// Counts days inclusively from the reservation date to the end date; for example, a
		// reservation date of day D and an end of D+6 give 7, and a missing date gives 1.
		BigDecimal dni = getDaysForDatePeriod(
				DateUtils.convertDateToLocalDate(reservation.getDatumRezervacije()), DateUtils.convertDateToLocalDate(reservation.getDatumDo()));
		Loyalty loyalty = getLoyaltyByIdReservation(idReservation);
		if (Objects.isNull(loyalty)) {
			loyalty = insertLoyalty(DateUtils.convertDateToLocalDate(reservation.getDatumRezervacije()), reservation.getIdLastnika(), null, 
					null, null, idReservation, null, null, null, canceled, locationId, dni, BigDecimal.ZERO);
		} else {
			loyalty = updateLoyalty(loyalty, DateUtils.convertDateToLocalDate(reservation.getDatumRezervacije()), reservation.getIdLastnika(), 
					null, null, null, idReservation, null, null, null, canceled, locationId, dni, BigDecimal.ZERO);
		}
		if (calculateLoyalty) {
			calculateLoyalty(reservation.getIdLastnika());
		}
	}

	@Override
	public void removeLoyaltyForReservation(Long idReservation) {
		if (Objects.isNull(idReservation)) {
			return;
		}
		Rezervac reservation = utilsEJB.findEntity(Rezervac.class, idReservation);
		if (Objects.isNull(reservation) || Objects.isNull(reservation.getIdLastnika())) {
			return;
		}
		Loyalty loyalty = getLoyaltyByIdReservation(idReservation);
		if (Objects.nonNull(loyalty)) {
			em.remove(loyalty);
		}
		calculateLoyalty(reservation.getIdLastnika());
	}

	/**
	 * Inclusive day count between two dates: D to D gives 1, and D to D+29 gives 30. Either date
	 * being null gives 1. An end one day before the start gives 0, so reversed periods produce
	 * zero or negative counts.
	 */
	private BigDecimal getDaysForDatePeriod(LocalDate dateFrom, LocalDate dateTo) {
		if (Objects.isNull(dateFrom)) {
			return BigDecimal.ONE;
		}
		if (Objects.isNull(dateTo)) {
			return BigDecimal.ONE;
		}
		return new BigDecimal(ChronoUnit.DAYS.between(dateFrom, dateTo) + 1);
	}

	@Override
	public void insertOrUpdateLoyaltyForContract(Long idPogodbe, MPogodbe pogodba, boolean calculateLoyalty) {
		if (Objects.isNull(pogodba)) {
			pogodba = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		}
		if (Objects.isNull(pogodba) || Objects.isNull(pogodba.getIdLastnika())) {
			return;
		}
		BigDecimal dni = getDaysForDatePeriod(pogodba.getDatumZacetka(), pogodba.getDatumKonca());
		// When the contract was interrupted, the span ends on the interruption date instead of the
		// planned end; a contract planned for D to D+364 but interrupted on D+99 counts 100 days.
		if (Objects.nonNull(pogodba.getDatumPrekinitve())) {
			dni = getDaysForDatePeriod(pogodba.getDatumZacetka(), pogodba.getDatumPrekinitve());
		}
		Loyalty loyalty = getLoyaltyByIdPogodbe(idPogodbe);
		if (Objects.isNull(loyalty)) {
			loyalty = insertLoyalty(pogodba.getDatumZacetka(), pogodba.getIdLastnika(), null, null, 
					null, null, idPogodbe, null, null, null, pogodba.getNnlocationId(), dni, pogodba.getSkupaj());
		} else {
			loyalty = updateLoyalty(loyalty, pogodba.getDatumZacetka(), pogodba.getIdLastnika(), null, null, 
					null, null, idPogodbe, null, null, null, pogodba.getNnlocationId(), dni, pogodba.getSkupaj());
		}
		if (calculateLoyalty) {
			calculateLoyalty(pogodba.getIdLastnika());
		}
	}

	/**
	 * Backfills Loyalty rows for services, product charges, reservations and contracts dated in
	 * the range, in that order. It uses a transaction of its own, so the whole backfill commits or
	 * rolls back separately from the caller. Each record is processed with calculateLoyalty false,
	 * so no owner type changes here and recalculation has to be triggered separately. Nothing runs
	 * when the LOYALTY setting is off.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void createLoyaltyHistoryFromDate(LocalDate fromDate, LocalDate toDate) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY, false)) {
			return;
		}
		// The service and reservation queries receive the range converted to java.util.Date, while
		// the product charge and contract queries below receive the LocalDate values unchanged.
		List<Long> idListServices = em.createNamedQuery("MStoritve.getAllByDatumOd", Long.class)
				.setParameter("date", DateUtils.convertLocalDateToDate(fromDate)).setParameter("dateTo", DateUtils.convertLocalDateToDate(toDate)).getResultList();
		for (Long id : idListServices) {
			insertOrUpdateLoyaltyForService(id, null, false);
		}
		List<Long> idListObracuni = em.createNamedQuery("SObracun.getAllIdObracunByDateCreate", Long.class)
				.setParameter("date", fromDate).setParameter("dateTo", toDate).getResultList();
		for (Long id : idListObracuni) {
			insertOrUpdateLoyaltyForProduct(id, null, false);
		}
		List<Long> idListRezervacije = em.createNamedQuery("Rezervac.getAllIdByDate", Long.class)
				.setParameter("date", DateUtils.convertLocalDateToDate(fromDate)).setParameter("dateTo", DateUtils.convertLocalDateToDate(toDate)).getResultList();
		for (Long id : idListRezervacije) {
			insertOrUpdateLoyaltyForReservation(id, null, false);
		}
		List<Long> idListPogodbe = em.createNamedQuery("MPogodbe.getByDatumZacetka", Long.class)
				.setParameter("date", fromDate).setParameter("dateTo", toDate).getResultList();
		for (Long id : idListPogodbe) {
			insertOrUpdateLoyaltyForContract(id, null, false);
		}
	}

	/**
	 * Dispatches on the source code to the matching insert-or-update method with recalculation on,
	 * and does nothing when the LOYALTY setting is off. Codes that map to none of the four handled
	 * types fall to the default branch and do nothing.
	 */
	@Asynchronous
	@Override
	public void checkAndCreateLoyaltyByType(String source, Long id) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY, false)) {
			return;
		}
		Loyalty.LoyaltyType type = Loyalty.LoyaltyType.fromCode(source);
		switch (type) {
			case RESERVATION:
				insertOrUpdateLoyaltyForReservation(id, null, true);
				break;
			case CONTRACT:
				insertOrUpdateLoyaltyForContract(id, null, true);
				break;
			case SERVICE:
				insertOrUpdateLoyaltyForService(id, null, true);
				break;
			case PRODUCT:
				insertOrUpdateLoyaltyForProduct(id, null, true);
				break;
			default:
				break;
		}
	}

	/**
	 * Unlike checkAndCreateLoyaltyByType, this does not check the LOYALTY setting, so reservation,
	 * service and product rows are deleted even when the feature is off. The recalculation that
	 * follows still stops at that setting.
	 */
	@Asynchronous
	@Override
	public void removeLoyaltyByType(String source, Long id) {
		Loyalty.LoyaltyType type = Loyalty.LoyaltyType.fromCode(source);
		switch (type) {
			case RESERVATION:
				removeLoyaltyForReservation(id);
				break;
			case CONTRACT:
				insertOrUpdateLoyaltyForContract(id, null, true);
				break;
			case SERVICE:
				removeLoyaltyForService(id);
				break;
			case PRODUCT:
				removeLoyaltyForProduct(id);
				break;
			default:
				break;
		}
	}

	/**
	 * Asynchronous entry to the shared recalculation; the insert-or-update and remove methods call
	 * it after changing a row.
	 */
	@Asynchronous
	@Override
	public void calculateLoyalty(Long idLastnika) {
		calculateLoyaltyInternal(idLastnika);
	}
	
	/**
	 * Same recalculation in a new transaction, so its type changes commit or roll back
	 * independently of the caller's transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void calculateLoyaltyInTransaction(Long idLastnika) {
		calculateLoyaltyInternal(idLastnika);
	}
	
	/**
	 * Stops unless both the LOYALTY setting and the owner's own loyalty flag are on. With the
	 * locations module enabled, each active location is evaluated first and the location-free pass
	 * runs last. Each pass that finds a code writes it into the owner's vrsta and loyalty code, so
	 * the last such pass decides those fields.
	 */
	private void calculateLoyaltyInternal(Long idLastnika) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY, false)) {
			return;
		}
		if (!checkKupecLoyality(idLastnika)) {
			return;
		}
		
		if (settingsEJB.isMarinaLocationsModule(false)) {
			List<Nnlocation> locations = em.createNamedQuery("Nnlocation.getAllActive", Nnlocation.class).getResultList();
			for (Nnlocation location : locations) {
				calculateLoyaltyInternalByLocationId(idLastnika, location.getId());
			}
		}
		// The global pass removes KupciVrsta rows for any type in its own list that the owner does
		// not meet globally. If a code also appears in a location list, a row added by a location
		// pass can be removed here.
		calculateLoyaltyInternalByLocationId(idLastnika, null);
	}
	
	/**
	 * Loads the active types for the location, or the global ones for null, and finds the first
	 * one the owner qualifies for. It then assigns that type and removes every other listed type,
	 * and skips both steps when LOYALTY_MANUAL_ASSIGN is on. When no type qualifies the code is
	 * null and every listed type is removed from the owner.
	 */
	private void calculateLoyaltyInternalByLocationId(Long idLastnika, Long locationId) {
		List<Nnvrskup> vrsteKupcev = getAllActiveOwnerLoyaltyTypes(locationId);		
		String loyaltyCode = getVrstaKupcaForLoyalty(idLastnika, locationId, vrsteKupcev);
		
		for (Nnvrskup vrstaKupca : vrsteKupcev) {
			if (Objects.nonNull(loyaltyCode) && vrstaKupca.getSifra().equals(loyaltyCode)) {
				if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY_MANUAL_ASSIGN, false)) {
					createVrstaKupcaForOwner(idLastnika, vrstaKupca.getSifra());
					// Flushes after each change so the pending insert or delete is written before
					// the next type's query reads the same owner's KupciVrsta rows.
					em.flush();
				}
			} else {
				if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY_MANUAL_ASSIGN, false)) {
					removeVrstaKupcaFromOwner(idLastnika, vrstaKupca.getSifra());
					em.flush();
				}
			}
		}
	}
	
	/**
	 * Returns the code of the first type, in list order, whose requirements the owner meets, or
	 * null when none does. The order of the named query's results therefore decides between types
	 * the owner qualifies for at the same time.
	 */
	private String getVrstaKupcaForLoyalty(Long idLastnika, Long locationId, List<Nnvrskup> vrsteKupcev) {
		for (Nnvrskup vrstaKupca : vrsteKupcev) {
			if (doesLastnikMeetVrstaKupcaRequirement(vrstaKupca.getSifra(), idLastnika, locationId)) {
				return vrstaKupca.getSifra();
			}
		}
		return null;
	}

	/**
	 * Deletes every KupciVrsta row linking the owner to this code, duplicates included. A blank
	 * code is ignored, so an owner without a loyalty code loses nothing.
	 */
	private void removeVrstaKupcaFromOwner(Long idLastnika, String vrstaKupca) {
		if (StringUtils.isBlank(vrstaKupca)) {
			return;
		}
		List<KupciVrsta> vrsteKupca = em.createNamedQuery("KupciVrsta.getByIdKupcaAndVrsta", KupciVrsta.class)
				.setParameter("idKupca", idLastnika).setParameter("vrsta", vrstaKupca).getResultList();
		for (KupciVrsta vrsta : vrsteKupca) {
			em.remove(vrsta);
		}
	}
	
	/**
	 * KupciVrsta rows of the owner whose type is selected by the yacht-club named query.
	 */
	private List<KupciVrsta> getYachtClubVrsteRacunaForLastnik(Long idLastnika) {
		return em.createNamedQuery("KupciVrsta.getByIdKupcaAndYachtClubType", KupciVrsta.class)
				.setParameter("idKupca", idLastnika).getResultList();
	}

	/**
	 * Walks the owner's yacht-club types and, for each one, the reservation-cancellation
	 * attributes valid today, first those for the given location and then the location-free ones.
	 * It returns false as soon as one such attribute's check holds, meaning the owner's
	 * cancellations in the past year are at or under that attribute's limit. It returns true when
	 * none holds or the owner has no such types.
	 */
	@Override
	public boolean isReservationCancellationsFeeConditionCompleted(Long idLastnika, Long locationId) {
		boolean result = true;
		List<KupciVrsta> vrsteKupca = getYachtClubVrsteRacunaForLastnik(idLastnika);
		for (KupciVrsta vrstaKupca : vrsteKupca) {
			List<NnvrskupAtributi> atributi = null;
			atributi = em.createNamedQuery("NnvrskupAtributi.getAllByValidFromAndVrskupAndLocationAndTypeCompare", NnvrskupAtributi.class)
					.setParameter("validFrom", utilsEJB.getCurrentDBLocalDate())
					.setParameter("sifraVrskup", vrstaKupca.getVrsta())
					.setParameter("locationId", locationId)
					.setParameter("typeCompare", AtributeCompareType.RESERVATION_CANCELLATION.getCode())
					.getResultList();
			for (NnvrskupAtributi atribut : atributi) {
				if (checkReservationCancelationsForAtribut(idLastnika, atribut, locationId)) {
					return false;
				}
			}

			// The location-free attributes are checked with a null location, so their
			// cancellations are counted across all locations.
			atributi = em.createNamedQuery("NnvrskupAtributi.getAllByValidFromAndVrskupAndTypeCompare", NnvrskupAtributi.class)
					.setParameter("validFrom", utilsEJB.getCurrentDBLocalDate())
					.setParameter("sifraVrskup", vrstaKupca.getVrsta())
					.setParameter("typeCompare", AtributeCompareType.RESERVATION_CANCELLATION.getCode())
					.getResultList();
			for (NnvrskupAtributi atribut : atributi) {
				if (checkReservationCancelationsForAtribut(idLastnika, atribut, null)) {
					return false;
				}
			}
		}
		
		return result;
	}

	/**
	 * Loads the owner and delegates; a missing owner makes the call a no-op.
	 */
	private void createVrstaKupcaForOwner(Long idLastnika, String vrstaKupca) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		createLoyaltyVrstaKupcaForOwner(owner, vrstaKupca);	
	}

	/**
	 * Writes the code into both the owner's vrsta and loyalty code and merges the owner. A blank
	 * or null code still overwrites those fields but adds no KupciVrsta row.
	 */
	private void createLoyaltyVrstaKupcaForOwner(Kupci owner, String vrstaKupca) {
		if (Objects.isNull(owner)) {
			return;
		}
		owner.setVrsta(vrstaKupca);
		owner.setLoyaltyCode(vrstaKupca);
		em.merge(owner);
		if (StringUtils.isNotBlank(vrstaKupca)) {
			List<KupciVrsta> vrsteKupca = getKupciVrstaForOwnerByType(owner.getId(), vrstaKupca);
			// The KupciVrsta row is inserted only when none exists for this owner and code, so
			// repeated recalculations do not pile up duplicate links.
			if (Utils.isNullOrEmpty(vrsteKupca)) {
				insertKupciVrsta(owner.getId(), vrstaKupca);
			}
		}
	}

	private List<KupciVrsta> getKupciVrstaForOwnerByType(Long idLastnika, String vrstaKupca) {
		return em.createNamedQuery("KupciVrsta.getByIdKupcaAndVrsta", KupciVrsta.class)
				.setParameter("idKupca", idLastnika).setParameter("vrsta", vrstaKupca).getResultList();
	}

	/**
	 * Persists a bare link row with only the owner id and type code set.
	 */
	private void insertKupciVrsta(Long idLastnika, String vrstaKupca) {
		KupciVrsta vrsta = new KupciVrsta();	
		vrsta.setIdKupca(idLastnika);
		vrsta.setVrsta(vrstaKupca);
		em.persist(vrsta);
	}
	
	/**
	 * An owner meets a type when the type has at least one attribute valid today, for the location
	 * or location-free for null, and every mandatory attribute passes its check. Optional
	 * attributes are never evaluated, so a type whose attributes are all optional is met by any
	 * owner.
	 */
	private boolean doesLastnikMeetVrstaKupcaRequirement(String vrstaKupca, Long idLastnika, Long locationId) {
		boolean result = true;
		List<NnvrskupAtributi> atributi = null;
		if (Objects.isNull(locationId)) {
			atributi = em.createNamedQuery("NnvrskupAtributi.getAllByValidFromAndVrskup", NnvrskupAtributi.class)
					.setParameter("validFrom", utilsEJB.getCurrentDBLocalDate())
					.setParameter("sifraVrskup", vrstaKupca)
					.getResultList();
		} else {
			atributi = em.createNamedQuery("NnvrskupAtributi.getAllByValidFromAndVrskupAndLocation", NnvrskupAtributi.class)
					.setParameter("validFrom", utilsEJB.getCurrentDBLocalDate())
					.setParameter("sifraVrskup", vrstaKupca)
					.setParameter("locationId", locationId)
					.getResultList();
		}
		// A type with no valid attributes can never be met, which keeps unconfigured types from
		// matching every owner.
		if (Objects.isNull(atributi) || atributi.size() == 0) {
			return false;
		}
		
		for (NnvrskupAtributi atribut : atributi) {
			if (StringUtils.getBoolFromEngStr(atribut.getMandatory())) {
				// Short-circuits: after the first failing mandatory attribute, the remaining
				// checks are skipped together with their queries and log lines.
				result = result && checkAtributForLastnik(idLastnika, atribut, locationId);
			}
		}
		return result;
	}
	
	/**
	 * Dispatches on the attribute's compare type to the matching check. LOYALTY_MEMBER passes
	 * without a query, and any other type falls back to the total income check.
	 */
	private boolean checkAtributForLastnik(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		AtributeCompareType compareType = AtributeCompareType.fromCode(atribut.getTypeCompare());
		switch (compareType) {
			case RESERVATIONS:
				return checkReservationForAtribut(idLastnika, atribut, locationId);
			case RESERVATION_CANCELLATION:
				return checkReservationCancelationsForAtribut(idLastnika, atribut, locationId);
			case CONTRACTS:
				return checkContractDaysForAtribut(idLastnika, atribut, locationId);
			case CONTRACT_EXISTS:
				return checkContractExistsForAtribut(idLastnika, atribut, locationId);
			case CONTRACT_SEASONAL:
				return checkContractSeasonalForAtribut(idLastnika, atribut, locationId);
			case CONTRACT_ANNUAL:
				return checkContractAnnualForAtribut(idLastnika, atribut, locationId);
			case SERVICE_VALUE:
				return checkServiceIncomeForAtribut(idLastnika, atribut, locationId);
			case SERVICE_QUANTITY:
				return checkServiceQuantityForAtribut(idLastnika, atribut, locationId);
			case PRODUCT_VALUE:
				return checkProductIncomeForAtribut(idLastnika, atribut, locationId);
			case PRODUCT_QUANTITY:
				return checkProductQuantityForAtribut(idLastnika, atribut, locationId);
			case PRODUCT_GROUP_VALUE:
				return checkProductGroupIncomeForAtribut(idLastnika, atribut, locationId);
			case PRODUCT_GROUP_QUANTITY:
				return checkProductGroupQuantityForAtribut(idLastnika, atribut, locationId);
			case PRODUCT_CATEGORY_VALUE:
				return checkProductCategoryIncomeForAtribut(idLastnika, atribut, locationId);
			case PRODUCT_CATEGORY_QUANTITY:
				return checkProductCategoryQuantityForAtribut(idLastnika, atribut, locationId);
			case LOYALTY_MEMBER:
				return true;
			default:
				return checkIncomeForAtribut(idLastnika, atribut, locationId);
		}
	}

	/**
	 * Sums the owner's Loyalty income from one year before the server's current date up to the
	 * database's current date, limited to the location when one is given. It passes when the sum
	 * reaches the attribute's value; for example, income of 1500 against a value of 1000 passes,
	 * while 800 does not.
	 */
	private boolean checkIncomeForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
			// A missing or zero threshold is only logged as an internal error; the comparison
			// below still runs with that value.
			if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
				Logger.log(new StringBuilder("Internal ERROR: CheckIncome SIFRA_VRSKUP:")
						.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
						.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
						.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
			}
			BigDecimal value = BigDecimal.ZERO;
			if (Objects.isNull(locationId)) {
				value = QueryUtils.getSingleResultOrNull(
						em.createNamedQuery("Loyalty.GetSumIncomeByOwnerAndDatePeriod", BigDecimal.class)
								.setParameter("dateFrom", getDateFromForCheckAtribut())
								.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
								.setParameter("idLastnika", idLastnika));
			} else {
				value = QueryUtils.getSingleResultOrNull(
						em.createNamedQuery("Loyalty.GetSumIncomeByOwnerAndDatePeriodAndLocation", BigDecimal.class)
								.setParameter("dateFrom", getDateFromForCheckAtribut())
								.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
								.setParameter("idLastnika", idLastnika)
								.setParameter("locationId", locationId));
			}
			isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
			Logger.log(new StringBuilder("ATRIBUTCHECK ")
					.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
					.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
					.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}
	
	/**
	 * Same pattern over reservation days: the owner's summed reservation day counts in the
	 * one-year window must reach the attribute's value, so 45 booked days against a value of 30
	 * passes.
	 */
	private boolean checkReservationForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckReservation SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumReservationDaysByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumReservationDaysByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}
	
	/**
	 * Inverse comparison: counts the owner's canceled reservations in the one-year window and
	 * passes while the count stays at or below the attribute's value.
	 */
	private boolean checkReservationCancelationsForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckReservationCancelations SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		Long value = 0L;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetCountReservationCancelationsByOwnerAndDatePeriod", Long.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetCountReservationCancelationsByOwnerAndDatePeriodAndLocation", Long.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId));
		}
		// A null threshold is treated as 0, so any cancellation then fails; 2 cancellations
		// against a value of 3 pass, and 4 do not. The value is truncated to a long, so 2.9 acts
		// as 2.
		isOk = value <= NumberUtils.zeroIfNull(atribut.getNvrednost()).longValue();
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Sums the owner's contract day counts from Loyalty rows over the one-year window and passes
	 * when they reach the attribute's value.
	 */
	private boolean checkContractDaysForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckContract SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumContractDaysByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumContractDaysByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Passes when the owner has at least one open or active contract; neither the attribute's
	 * value nor the location takes part in the decision.
	 */
	private boolean checkContractExistsForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckContractExists SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		List<MPogodbe> contracts = em.createNamedQuery("MPogodbe.getAllOpenOrActiveByIdLastnika", MPogodbe.class)
				.setParameter("idLastnika", idLastnika).getResultList();
		long value = 0L;
		if (Objects.nonNull(contracts)) {
			value = contracts.size();
		}
		isOk = value >= 1;
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(" > 1 ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Passes when the owner's joined contract span is from 180 to 359 days. An open-ended contract
	 * counts as 365 and therefore fails here.
	 */
	private boolean checkContractSeasonalForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckContractSeasonal SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		long value = getNumberOfConsecutiveContractDaysForOwner(idLastnika);
		isOk = value >= 180 && value < 360;
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(" between 180 and 359 ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Passes when the joined contract span is 360 days or more, which includes the 365 returned
	 * for open-ended or whole-year periods.
	 */
	private boolean checkContractAnnualForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckContractAnnual SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		long value = getNumberOfConsecutiveContractDaysForOwner(idLastnika);
		isOk = value >= 360;
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(" >= 360 ").append(isOk).toString());
		return isOk;
	}	

	// Joins the owner's active contracts with directly adjoining ones; a period without end or covering a whole year counts as 365 days
	private long getNumberOfConsecutiveContractDaysForOwner(Long idLastnika) {
		// The running period keeps the earliest start and latest end over all active contracts, so
		// two active contracts from D to D+99 and from D+200 to D+299 give one span of 300 days,
		// gap included.
		List<MPogodbe> contracts = em.createNamedQuery("MPogodbe.getAllOpenOrActiveByIdLastnika", MPogodbe.class)
				.setParameter("idLastnika", idLastnika).getResultList();
		LocalDate datumZacetka = null;
		LocalDate datumKonca = null;
		long days = 0L;
		for (MPogodbe contract : contracts) {
			// A single active contract without an end date ends the search at once with 365.
			if (Objects.isNull(contract.getDatumKonca())) {
				return 365;
			}
			if (Objects.isNull(datumZacetka)
					|| DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(datumZacetka, contract.getDatumZacetka())) {
				datumZacetka = contract.getDatumZacetka();
			}
			
			if (Objects.isNull(datumKonca)
					|| DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(datumKonca, contract.getDatumKonca())) {
				datumKonca = contract.getDatumKonca();
			}
			if (isDatePeriodWholeYearPeriodForContractDates(datumZacetka, datumKonca)) {
				return 365;
			}
			
			// Only contracts ending exactly the day before the current start are pulled in. This
			// is one step back per active contract; the widened start is not queried again.
			List<MPogodbe> contractsBefore = em.createNamedQuery("MPogodbe.getAllByIdLastnikaAndDatumKonca", MPogodbe.class)
					.setParameter("idLastnika", idLastnika).setParameter("datumKonca", datumZacetka.minusDays(1)).getResultList();
			for (MPogodbe before : contractsBefore) {
				if (DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(datumZacetka, before.getDatumZacetka())) {
					datumZacetka = before.getDatumZacetka();
				}
				
				if (isDatePeriodWholeYearPeriodForContractDates(datumZacetka, datumKonca)) {
					return 365;
				}
			}
			
			// Same single step forwards: contracts starting the day after the current end can push
			// the end further.
			List<MPogodbe> contractsAfter = em.createNamedQuery("MPogodbe.getAllByIdLastnikaAndDatumZacetka", MPogodbe.class)
					.setParameter("idLastnika", idLastnika).setParameter("datumZacetka", datumKonca.plusDays(1)).getResultList();
			for (MPogodbe after : contractsAfter) {
				if (DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(datumKonca, after.getDatumKonca())) {
					datumKonca = after.getDatumKonca();
				}
				
				if (isDatePeriodWholeYearPeriodForContractDates(datumZacetka, datumKonca)) {
					return 365;
				}
			}
		}
		
		// Inclusive length of the final span, so a start of D and an end of D+179 give 180 days.
		// With no active contracts both dates stay null and the result is 0.
		if (Objects.nonNull(datumZacetka) && Objects.nonNull(datumKonca)) {
			days = ChronoUnit.DAYS.between(datumZacetka, datumKonca) + 1;
		}
		return days;
	}

	/**
	 * True when the period lasts at least a year less one day, for example from D to
	 * D.plusYears(1).minusDays(1) or later; callers then stop and report 365. The start must not
	 * be null.
	 */
	private boolean isDatePeriodWholeYearPeriodForContractDates(LocalDate dateFrom, LocalDate dateTo) {
		LocalDate wholeYearDate = dateFrom.plusYears(1).minusDays(1);
		
		return DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(dateTo, wholeYearDate);
	}

	/**
	 * Sums the owner's service income for the service named by the attribute's compare id, passed
	 * as text, over the one-year window. It passes when the sum reaches the attribute's value.
	 */
	private boolean checkServiceIncomeForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckServiceIncome SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumIncomeServiceByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("storitev", atribut.getCompareId()));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumIncomeServiceByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId)
							.setParameter("storitev", atribut.getCompareId()));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Same as the service income check but sums service quantity; for example, 12 units against a
	 * value of 10 passes.
	 */
	private boolean checkServiceQuantityForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckServiceQuantity SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumQtyServiceByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("storitev", atribut.getCompareId()));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumQtyServiceByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId)
							.setParameter("storitev", atribut.getCompareId()));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Product checks turn the compare id into a long article id through getLongFromStringOrZero
	 * and sum the owner's product income for that article over the one-year window.
	 */
	private boolean checkProductIncomeForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckProductIncome SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumIncomeProductByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("idArtikel", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumIncomeProductByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId)
							.setParameter("idArtikel", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Quantity counterpart of the product income check for the same article id.
	 */
	private boolean checkProductQuantityForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckProductQuantity SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumQtyProductByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("idArtikel", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumQtyProductByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId)
							.setParameter("idArtikel", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Sums income for the product group whose id is parsed from the compare id.
	 */
	private boolean checkProductGroupIncomeForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckProductGroupIncome SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumIncomeProductGroupByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("idGrupa", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumIncomeProductGroupByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId)
							.setParameter("idGrupa", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Quantity counterpart of the product group income check.
	 */
	private boolean checkProductGroupQuantityForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckProductGroupQuantity SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumQtyProductGroupByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("idGrupa", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumQtyProductGroupByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId)
							.setParameter("idGrupa", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Sums income for the product category whose id is parsed from the compare id; its error log
	 * uses the product group label.
	 */
	private boolean checkProductCategoryIncomeForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckProductGroupIncome SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumIncomeProductCategoryByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("idCategory", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumIncomeProductCategoryByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId)
							.setParameter("idCategory", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Quantity counterpart of the category income check.
	 */
	private boolean checkProductCategoryQuantityForAtribut(Long idLastnika, NnvrskupAtributi atribut, Long locationId) {
		boolean isOk = true;
		if (Objects.isNull(atribut.getNvrednost()) || atribut.getNvrednost().equals(BigDecimal.ZERO)) {
			Logger.log(new StringBuilder("Internal ERROR: CheckProductGroupQuantity SIFRA_VRSKUP:")
					.append(atribut.getSifraVrskup()).append("; SIFRA_ATRIBUT: ").append(atribut.getSifraAtribut())
					.append("; TYPE_COMPARE: ").append(atribut.getTypeCompare()).append("; COMPARE_ID: ")
					.append(StringUtils.emptyIfNull(atribut.getCompareId())).toString());
		}
		BigDecimal value = BigDecimal.ZERO;
		if (Objects.isNull(locationId)) {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumQtyProductCategoryByOwnerAndDatePeriod", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("idCategory", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		} else {
			value = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Loyalty.GetSumQtyProductCategoryByOwnerAndDatePeriodAndLocation", BigDecimal.class)
							.setParameter("dateFrom", getDateFromForCheckAtribut())
							.setParameter("dateTo", utilsEJB.getCurrentDBLocalDate())
							.setParameter("idLastnika", idLastnika)
							.setParameter("locationId", locationId)
							.setParameter("idCategory", NumberUtils.getLongFromStringOrZero(atribut.getCompareId())));
		}
		isOk = NumberUtils.isBiggerThanOrEqualTo(value, atribut.getNvrednost());
		Logger.log(new StringBuilder("ATRIBUTCHECK ")
				.append(atribut.getSifraVrskup()).append(" for ").append(idLastnika)
				.append(" ").append(atribut.getTypeCompare()).append(": ").append(atribut.getCompareId())
				.append(": ").append(value).append(">=").append(atribut.getNvrednost()).append(" ").append(isOk).toString());
		return isOk;
	}

	/**
	 * Start of every summing window: one year before the server's current date, paired with the
	 * database's current date as the end.
	 */
	private LocalDate getDateFromForCheckAtribut() {
		return LocalDate.now().minusYears(1);
	}

	/**
	 * Evaluates which type the owner would get for the location without writing anything. Unlike
	 * recalculation, it checks neither the LOYALTY setting nor the owner's loyalty flag.
	 */
	@Override
	public String checkAndReturnLoyaltyForOwnerByLocation(Long idLastnika, Long locationId) {
		List<Nnvrskup> vrsteKupcev = getAllActiveOwnerLoyaltyTypes(locationId);		
		return getVrstaKupcaForLoyalty(idLastnika, locationId, vrsteKupcev);
	}
	
	/**
	 * Active loyalty types for a location, or the location-free ones when the id is null; their
	 * order decides which qualifying type wins.
	 */
	@Override
	public List<Nnvrskup> getAllActiveOwnerLoyaltyTypes(Long nnlocationId) {
		if (Objects.isNull(nnlocationId)) {
			return em.createNamedQuery("Nnvrskup.getAllByYcAndLevel", Nnvrskup.class)
					.getResultList();
		}
		return em.createNamedQuery("Nnvrskup.getAllByYcAndLocationAndLevel", Nnvrskup.class)
				.setParameter("locationId", nnlocationId)
				.getResultList();
	}

	/**
	 * Applies each owner's new loyalty code from the view rows, without checking settings or
	 * whether the code changed. A blank code clears the owner's type fields, and owners that
	 * cannot be found are skipped.
	 */
	@Override
	public void updateOwnersLoyaltyTypes(MarinaProxy marinaProxy, List<VKupci> owners) {
		for (VKupci owner : owners) {
			updateOwnerLoyaltyType(marinaProxy, owner.getId(), owner.getNewLoyaltyCode());
		}
	}

	private void updateOwnerLoyaltyType(MarinaProxy marinaProxy, Long idLastnika, String newLoyaltyType) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		updateOwnerLoyaltyType(marinaProxy, owner, newLoyaltyType);
	}

	/**
	 * Deletes the KupciVrsta rows of the owner's current loyalty code before assigning the new
	 * one, so the old code's link rows do not stay behind.
	 */
	private void updateOwnerLoyaltyType(MarinaProxy marinaProxy, Kupci owner, String newLoyaltyType) {
		if (Objects.nonNull(owner)) {
			removeVrstaKupcaFromOwner(owner.getId(), owner.getLoyaltyCode());
			createLoyaltyVrstaKupcaForOwner(owner, newLoyaltyType);
		}
	}

	/**
	 * Manual change path: it is ignored when the LOYALTY setting is off or the new code is blank.
	 * It applies the code only when it differs from the current loyalty code after trimming, so
	 * saving an unchanged owner leaves its rows alone.
	 */
	@Override
	public void checkAndManuallyUpdateOwnerLoyaltyTypeOnChange(MarinaProxy marinaProxy, Long idLastnika, String newLoyaltyType) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY) || StringUtils.isBlank(newLoyaltyType)) {
			return;
		}
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.nonNull(owner) && !StringUtils.areTrimmedStrEql(owner.getLoyaltyCode(), newLoyaltyType)) {
			updateOwnerLoyaltyType(marinaProxy, owner, newLoyaltyType);
		}		
	}
}
