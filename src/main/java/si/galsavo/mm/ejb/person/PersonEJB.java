/*
 * Filters and saves person records. Filter queries read either the VOsebePlovilo or the VOsebe
 * view, chosen by the filter's prijavljeni flag; the query builder, the parameter binder and the
 * result class all derive from getHasVesselFilter and the same field tests, so clauses and bound
 * parameters stay paired. Saving marks the person with MUP_DA, validates required fields and the
 * birth date, and on insert assigns the next id as the current maximum plus one. checkPersonAge is
 * also offered on its own; with validateAge set it enforces the marina's minimum and maximum guest
 * age and reports a breach with UserInputRequiredException instead of CheckException.
 */
package si.galsavo.mm.ejb.person;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.time.temporal.ChronoUnit;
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
import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VOsebeBase;
import si.galsavo.mm.entities.VOsebePlovilo;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class PersonEJB implements PersonEJBLocal {

	/**
	 * Written into the mup field of every person saved through checkAndInsertOrUpdatePerson.
	 */
	private static final String MUP_DA = "D";
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public Long getPersonFilterResultsCount(MarinaProxy marinaProxy, VOsebe personFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(personFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, personFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<VOsebeBase> getPersonFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VOsebe personFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The given sort map is used as is; no default order is substituted here.
		String sortCriteria = QueryUtils.createSortCriteria("O", "id", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortCondition(personFilterData, false))
								.append(sortCriteria).toString();

		// The result class must match the entity name the builder chose, so both come from the
		// same flag.
		Class<? extends VOsebeBase> clazz = getHasVesselFilter(personFilterData) ? VOsebePlovilo.class : VOsebe.class;
		TypedQuery<? extends VOsebeBase> query = setParametersAndReturnQuery(marinaProxy, clazz, personFilterData, queryIdStr);
		
		List<VOsebeBase> resultList;
		// Both -1 means all rows; otherwise startIndex is the offset and count the maximum. Unlike
		// an id-then-object scheme, this single query loads the entities directly.
		if (startIndex == -1 && count == -1) {
			// The cast is unchecked because the query's element type is a wildcard; both possible
			// classes extend VOsebeBase.
			resultList = (List<VOsebeBase>) query.getResultList();
		} else {
			resultList = (List<VOsebeBase>) query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		return resultList;
	}

	private String createQueryStringWithoutSortCondition(VOsebe personFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		boolean hasVesselFilter = getHasVesselFilter(personFilterData);
		String entityName = hasVesselFilter ? "VOsebePlovilo" : "VOsebe";

		if (count) {
			queryBuilder.append("SELECT COUNT(O)");
		} else {
			queryBuilder.append("SELECT O");
		}
		queryBuilder.append(" FROM ").append(entityName).append(" O ");
		
		// op starts as WHERE and turns into AND after the first clause, so surname plus id gives
		// "WHERE UPPER(O.priimek) LIKE :priimek AND O.id = :id"; with no filter set there is no
		// WHERE at all.
		String op = "WHERE";
		if(!StringUtils.isBlank(personFilterData.getPriimek())){
			queryBuilder.append(op).append(" UPPER(O.priimek) LIKE :priimek ");
			op = "AND";
		}
		
		if (hasVesselFilter) {
			queryBuilder.append(op).append(" O.idPlovila = :idPlovila ");
			op = "AND";
		}
		
		// The id clause is added whenever id_2 differs from 0; the binder below uses the same
		// test.
		if (Long.valueOf(0L).compareTo(personFilterData.getId_2()) != 0) {
			queryBuilder.append(op).append(" O.id = :id ");
			op = "AND";
		}
		return queryBuilder.toString();
	}

	/**
	 * When the prijavljeni flag is true, results come from VOsebePlovilo and are limited to one
	 * vessel.
	 */
	private boolean getHasVesselFilter(VOsebe personFilterData) {
		return personFilterData.getPrijavljeni();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VOsebe personFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (!StringUtils.isBlank(personFilterData.getPriimek())) {
			// Prefix match on surname: trimmed, upper-cased with the user's locale and followed by
			// %, so " novak" becomes "NOVAK%".
			query.setParameter("priimek", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), personFilterData.getPriimek()))
					.append("%").toString());
		}
		
		if (getHasVesselFilter(personFilterData)) {
			// A missing vessel id is bound as 0.
			Long idPlovila = personFilterData.getIdPlovila() != null ? personFilterData.getIdPlovila().longValue() : 0L;
			query.setParameter("idPlovila", idPlovila);
		}
		
		if (Long.valueOf(0L).compareTo(personFilterData.getId_2()) != 0) {
			query.setParameter("id", personFilterData.getId_2());
		}
		return query;
	}
	
	@Override
	public void checkAndInsertOrUpdatePerson(MarinaProxy marinaProxy, Osebe person, boolean insert) throws CheckException {
		// Set before validation, so the value is on the entity whether or not the check passes.
		person.setMup(MUP_DA);
		checkOsebe(marinaProxy, person, insert);
		// The caller decides between insert and update; the entity's id is not consulted.
		if(insert){
			// The id is assigned only after all checks pass.
			person.setId(getNextPersonId());
			utilsEJB.insertEntity(marinaProxy, person);
		}else{
			utilsEJB.updateEntity(marinaProxy, person);
		}
	}
	
	private Long getNextPersonId() {
		String sql = "SELECT MAX(o.id) FROM Osebe o";
		TypedQuery<Long> query = em.createQuery(sql, Long.class);
		Long result = QueryUtils.getSingleResultOrNull(query);
		// An empty table gives null and so id 1; a maximum of 41 gives 42.
		return result != null ? result + 1L : 1L;
	}
	
	/**
	 * Fields are checked in a fixed order and the first missing one throws, so the message names
	 * only that field.
	 */
	private void checkOsebe(MarinaProxy marinaProxy, Osebe person, boolean insert) throws CheckException {
		if (StringUtils.isBlank(person.getPriimek())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("SURNAME_NS")));
		}

		if (StringUtils.isBlank(person.getVrstaDokumenta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DOCUMENT_TYPE")));
		}

		if (StringUtils.isBlank(person.getIme())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("FIRST_NAME")));
		}

		if (StringUtils.isBlank(person.getNdokumenta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("IDENTIFICATION_DOCUMENT_NUMBER")));
		}

		try {
			// With validateAge false only presence and the past-date rule apply; any
			// UserInputRequiredException is converted so this method throws only CheckException.
			checkPersonAge(marinaProxy, person.getDatumRojstva(), false);
		} catch (UserInputRequiredException e) {
			throw new CheckException(e.getMessage());
		}

		if (StringUtils.isBlank(person.getDrzavaRojstva())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("COUNTRY_OF_BIRTH")));
		}

		if (StringUtils.isBlank(person.getNdrzava())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("COUNTRY_NS")));
		}

		if (StringUtils.isBlank(person.getSpol())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("GENDER_NS")));
		}
	}
	
	@Override
	public void checkPersonAge(MarinaProxy marinaProxy, LocalDate birthDate, boolean validateAge) 
			throws CheckException, UserInputRequiredException {
		
		if (birthDate == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_OF_BIRTH")));
		}
		
		LocalDate today = LocalDate.now();
		// A birth date after yesterday fails, so a birth today is rejected and one yesterday
		// passes; the message shows today's date in the short localized format.
		if (birthDate.isAfter(today.plusDays(-1L))) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_OF_BIRTH"), today.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))));
		}

		if (validateAge) {
			// preverja najmanjšo starost
			int minAge = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.GUEST_REGISTRATION_MINIMUM_AGE);
			// A minimum of 0 or less disables the check. YEARS.between counts full years, so a
			// person one day before their 18th birthday counts as 17 and fails a minimum of 18.
			if (minAge > 0 && ChronoUnit.YEARS.between(birthDate, today) < minAge) {
				throw new UserInputRequiredException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
						marinaProxy.getTranslation("AGE"), String.valueOf(minAge)));
			}
	
			// preverja najvišjo starost
			int maxAge = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.GUEST_REGISTRATION_MAXIMUM_AGE);
			// Skipped when the maximum is 0 or less or below the minimum; with a maximum of 90, 91
			// full years fails and 90 passes.
			if (maxAge > 0 && maxAge >= minAge && ChronoUnit.YEARS.between(birthDate, today) > maxAge) {
				throw new UserInputRequiredException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE",
						marinaProxy.getTranslation("AGE"), String.valueOf(maxAge)));
			}
		}
	}
}
