/*
 * Manages guest registration records: a paged list of registrations filtered by person, vessel or
 * export date, a list of distinct check-in dates, and a validated insert or update of one
 * registration. The list methods build a JPQL string and then bind only the parameters whose
 * conditions were added. Both steps use the same filter checks, so the string and the bindings
 * stay in step. Saving validates first, then stamps audit fields and, for inserts, takes a new
 * number from the shared id table. When the default country is Slovenia, it also copies the guest
 * status onto the person. initRegistration fills a registration from the person view before it is
 * edited.
 */
package si.galsavo.mm.ejb.person;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Ids;
import si.galsavo.mm.entities.Nstagos;
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Prijave;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VPrijave;
import si.galsavo.mm.enums.DrzavaType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.GuestCheckInDateData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class RegistrationEJB implements RegistrationEJBLocal {

	/**
	 * Entry location and accommodation type codes that initNewRegistration writes into every new
	 * registration.
	 */
	private static final String DEFAULT_ENTRY_LOCATION = "999";
	private static final String DEFAULT_ACCOMODATION_TYPE = "91";

	/**
	 * Starting values for the two registration counters, used when the current year has no
	 * registration yet; the first Slovenian number of a year is then 5000001 and the first other
	 * one is 1.
	 */
	private static final long INIT_ID_SLO = 5000000L;
	private static final long INIT_ID_OTHER = 0L;

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public Long getCheckInDatesResultListCount(MarinaProxy marinaProxy) {
		// The count runs as native SQL, whose result type depends on the driver, so it is read as
		// a Number; it counts distinct OD values over rows with a positive person id, which is the
		// number of groups the list query returns.
		String queryStr = createCheckInDatesQueryStringWithoutSortCondition(true);
		return ((Number) em.createNativeQuery(queryStr).getSingleResult()).longValue();
	}

	@Override
	public List<GuestCheckInDateData> getCheckInDatesResultList(MarinaProxy marinaProxy, int startIndex, int count) {
		String queryStr = createCheckInDatesQueryStringWithoutSortCondition(false);
		TypedQuery<GuestCheckInDateData> query = em.createQuery(queryStr, GuestCheckInDateData.class);
		// A value of -1 for both start and count turns paging off and returns the whole list.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createCheckInDatesQueryStringWithoutSortCondition(boolean isCount) {
		if (isCount) {
			return "SELECT COUNT(*) FROM (SELECT DISTINCT P.OD FROM PRIJAVE P WHERE P.ID_OSEBE > 0)";
		}
		// Each row is one check-in date with the smallest record id among its registrations,
		// newest date first.
		return "SELECT new si.galsavo.mm.utils.data.GuestCheckInDateData(min(p.idZapisa), P.od) "
				+ "FROM Prijave P WHERE P.idOsebe > 0 GROUP BY P.od ORDER BY P.od DESC";
	}

	@Override
	public Long getRegistrationFilterResultsCount(MarinaProxy marinaProxy, VPrijave regFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(regFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, regFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPrijave> getRegistrationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPrijave regFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause built from propSortStates is appended after all WHERE conditions.
		String sortCriteria = QueryUtils.createSortCriteria("v", "idZapisa", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(regFilterData, false) + sortCriteria;
		TypedQuery<VPrijave> query = setParametersAndReturnQuery(marinaProxy, VPrijave.class, regFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortCondition(VPrijave regFilterData, boolean isCount) {
		// The variable condition holds the keyword for the next condition: the first one added
		// gets WHERE and each later one AND. Example: with a person filter and export set, the
		// query reads WHERE v.idOsebe = :idOsebe AND v.od = :od AND v.mup = :mup.
		StringBuilder sql = new StringBuilder("SELECT").append(isCount ? " COUNT(v)" : " v").append(" FROM VPrijave v");
		String condition = "WHERE";
		if (hasPersonFilter(regFilterData)) {
			sql.append(" ").append(condition).append(" v.idOsebe = :idOsebe");
			condition = "AND";
		}
		if (hasVesselFilter(regFilterData)) {
			sql.append(" ").append(condition).append(" v.idPlovila = :idPlovila");
			condition = "AND";
		}
		if (regFilterData.isFilterForExport()) {
			sql.append(" ").append(condition).append(" ").append("v.od = :od AND v.mup = :mup");
			condition = "AND";
		}
				
		return sql.toString();
	}

	/**
	 * A null or zero person id means no person filter; the query builder and the parameter binder
	 * both rely on this.
	 */
	private boolean hasPersonFilter(VPrijave regFilterData) {
		if (regFilterData.getIdOsebe() != null && regFilterData.getIdOsebe().compareTo(0L) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * A null or zero vessel id means no vessel filter.
	 */
	private boolean hasVesselFilter(VPrijave regFilterData) {
		if (regFilterData.getIdPlovila() != null && regFilterData.getIdPlovila().compareTo(0L) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Takes the same filter data that built queryStr and binds each parameter under the same check
	 * that added its placeholder, so the bound names match the string exactly.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			VPrijave regFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (hasPersonFilter(regFilterData)) {
			query.setParameter("idOsebe", regFilterData.getIdOsebe() != null ? regFilterData.getIdOsebe() : -1L);
		}
		if (hasVesselFilter(regFilterData)) {
			query.setParameter("idPlovila", regFilterData.getIdPlovila() != null ? regFilterData.getIdPlovila() : -1L);
		}
		if (regFilterData.isFilterForExport()) {
			query.setParameter("od", regFilterData.getOd());
			query.setParameter("mup", "D");
		}
		
		return query;
	}

	/**
	 * checkRegistration runs before any id is allocated and before any entity is inserted or
	 * updated, so a CheckException stops the save with nothing written.
	 */
	@Override
	public void checkAndInsertOrUpdateRegistration(MarinaProxy marinaProxy, Prijave registration, boolean insert) throws CheckException {
		checkRegistration(marinaProxy, registration, insert);
		if (insert) {
			initNewRegistration(marinaProxy, registration);
			utilsEJB.insertEntity(marinaProxy, registration);
		} else {
			initExistingRegistration(marinaProxy, registration);
			utilsEJB.updateEntity(marinaProxy, registration);
		}
		// The person's status is kept in step only when the default country setting is Slovenia.
		if (isSlovenia()) {
			updateStatusOsebe(marinaProxy, registration.getIdOsebe(), registration.getStatusGosta());
		}
	}

	private boolean isSlovenia() {
		return DrzavaType.SLOVENIJA.getCode().equals(settingsEJB.getDefaultCountry(false));
	}

	private void updateStatusOsebe(MarinaProxy marinaProxy, Long idOsebe, String statusGosta) throws CheckException {
		// A blank status skips the person update; if the person does not exist, the error names
		// the guest as missing.
		if (!StringUtils.isBlank(statusGosta)) {
			Osebe person = utilsEJB.findEntity(Osebe.class, idOsebe);
			if (person == null) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
						marinaProxy.getTranslation("GUEST_NS")));
			} else {
				person.setStatusOsebe(statusGosta);
				utilsEJB.updateEntity(marinaProxy, person);
			}
		}
	}

	/**
	 * An update refreshes the check-in time, or the check-out time for a check-out; both are
	 * HH:mm:ss from the server clock.
	 */
	private void initExistingRegistration(MarinaProxy marinaProxy, Prijave registration) {
		registration.setUserSpremembe(marinaProxy.getUser());
		registration.setDatumSpremembe(LocalDate.now());
		if (!registration.isOdjava()) {
			registration.setCasPrijave(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss", marinaProxy.getLocale())));
		} else {
			registration.setCasOdjave(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss", marinaProxy.getLocale())));
		}
	}

	/**
	 * getIdPrijave may first reset the yearly counters, and it persists the incremented counter
	 * before returning the new number.
	 */
	private void initNewRegistration(MarinaProxy marinaProxy, Prijave registration) {
		registration.setId(getIdPrijave());
		registration.setIdLastnika(0L);
		registration.setKrajVhodaVDrzavo(DEFAULT_ENTRY_LOCATION);
		registration.setTipObjekta(DEFAULT_ACCOMODATION_TYPE);
		registration.setCasPrijave(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss", marinaProxy.getLocale())));
		registration.setUserKreiranja(marinaProxy.getUser());
		registration.setUserSpremembe(marinaProxy.getUser());
		registration.setDatumKreiranja(LocalDate.now());
	}

	/**
	 * The checks run in order: guest status, start date, end date. A missing end date is set to
	 * the start date, so a one-day stay passes, and an end date before the start fails. Example:
	 * start day 10, end day 9 raises CHECKOUT_DATE_BEFORE_CHECKIN. The duplicate check depends on
	 * isNewEntry, not on the insert flag.
	 */
	private void checkRegistration(MarinaProxy marinaProxy, Prijave registration, boolean insert) throws CheckException {
		if (StringUtils.isBlank(registration.getStatusGosta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("GUEST_STATUS")));
		}
		if (registration.getOd() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_FROM")));
		}
		if (registration.getDoo() == null) {
			registration.setDoo(registration.getOd());
		}
		if(registration.getDoo().isBefore(registration.getOd())) {
			throw new CheckException(marinaProxy.getTranslation("CHECKOUT_DATE_BEFORE_CHECKIN"));
		}
		if (registration.isNewEntry() && registrationExists(registration)) {
			throw new CheckException(marinaProxy.getTranslation("REGISTRATION_EXISTS"));
		}
	}

	private boolean registrationExists(Prijave registration) {
		TypedQuery<Long> query;
		// A registration counts as a duplicate if it has the same person and the same non-zero
		// reservation; without a reservation, it needs the same person and the same start date.
		if (registration.getIdRezervacije() != null && registration.getIdRezervacije().compareTo(0L) != 0) {
			query = em.createNamedQuery("Prijave.countByIdOsebeAndIdRezervacije", Long.class).setParameter("idRezervacije", registration.getIdRezervacije());
		} else {
			query = em.createNamedQuery("Prijave.countByIdOsebeAndOd", Long.class).setParameter("od", registration.getOd());
		}
		query = query.setParameter("idOsebe", registration.getIdOsebe());
		Long count = QueryUtils.getSingleResultOrNull(query);
		// Any positive count means the registration already exists.
		if (count.longValue() != 0 && count.compareTo(0L) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The number comes from the single row of the id table: NPrijave for Slovenia, NPrijave1
	 * otherwise. Example: if NPrijave holds 5000041, the registration gets 5000042 and the row is
	 * saved with that value.
	 */
	private long getIdPrijave() {
		initIdPrijave();
		Ids id = utilsEJB.getSingleRecordFromIdTable();
		long result = 0L;
		if (isSlovenia()) {
			result = id.getNPrijave() + 1;
			id.setNPrijave(result);
		} else {
			result = id.getNPrijave1() + 1;
			id.setNPrijave1(result);
		}
		em.persist(id);
		return result;
	}

	// Resets the registration counters when no registration has been created yet in the current year
	private void initIdPrijave() {
		// ROWNUM < 2 stops after the first match, so the query only tests whether any registration
		// was created in the current calendar year.
		String sql = "SELECT DATUM_KREIRANJA FROM PRIJAVE "
				+ "WHERE TO_CHAR(DATUM_KREIRANJA, 'YYYY') = TO_CHAR(SYSDATE, 'YYYY') AND ROWNUM < 2";
		List<?> list = em.createNativeQuery(sql).getResultList();
		// Both counters are reset together and persisted before getIdPrijave reads the same row
		// again.
		if (list.size() == 0) {
			Ids id = utilsEJB.getSingleRecordFromIdTable();
			id.setNPrijave(INIT_ID_SLO);
			id.setNPrijave1(INIT_ID_OTHER);
			em.persist(id);
		}
	}

	@Override
	public void initRegistration(MarinaProxy marinaProxy, Prijave registration, Long selectedPersonId,
			Long idPlovila, Long idRezervacije) throws CheckException {
		// A new registration takes its person from selectedPersonId, and an existing one keeps its
		// own idOsebe.
		Long personId = registration.isNewEntry() ? selectedPersonId : registration.getIdOsebe();
		VOsebe person = utilsEJB.findEntity(VOsebe.class, personId);
		if (person != null) {
			registration.setIdOsebe(person.getId_2());
			registration.setPriimek(person.getPriimek());
			registration.setIme(person.getIme());
			registration.setDatumRojstva(person.getDatumRojstva());
			registration.setDrzava(person.getNdrzavaOpis());
			registration.setMestoRojstva(person.getMestoRojstva());
			if (registration.isNewEntry()) {
				registration.setStatusGosta(person.getStatusOsebe());
			}

			// The vessel and reservation ids from the arguments always overwrite the ones already
			// on the registration.
			registration.setIdPlovila(idPlovila);
			if (idPlovila != null && idPlovila.compareTo(0L) != 0) {
				Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
				// If no vessel is found for the id, the vessel name is set to empty; a null or
				// zero id leaves the name unchanged.
				registration.setImePlovila(plovilo != null ? plovilo.getIme() : "");
			}

			registration.setIdRezervacije(idRezervacije);
			if (registration.isNewEntry()) {
				// A new entry with no dates defaults to a stay from today to tomorrow.
				registration.setOd(registration.getOd() != null ? registration.getOd() : LocalDate.now());
				registration.setDoo(registration.getDoo() != null ? registration.getDoo() : LocalDate.now().plusDays(1));
				// If the person has no status, the Nstagos row with key "0" supplies it when that
				// row exists.
				if (registration.getStatusGosta() == null || "".equals(registration.getStatusGosta())) {
					Nstagos statusPolnaTT = em.find(Nstagos.class, "0");
					if(statusPolnaTT != null) {
						registration.setStatusGosta(statusPolnaTT.getSifra());
					}
				}
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("GUEST_NS")));
		}
	}

}
