/*
 * Creates, validates, updates, deletes and queries reminder records (Opomini), and pages a
 * filtered reminder view (VOpomini). Each insert path ends in insertReminder: from an assistance
 * record, a sent owner e-mail, an SMS or a checked form. insertReminder fills a missing id and
 * template id before stamping the creating user and time. The count and list queries share one
 * JPQL builder and one parameter setter, which must test the same filter fields so that every
 * named parameter in the string gets a value. Lookups use named queries on the injected
 * EntityManager, and writes go through the utility bean.
 */
package si.galsavo.mm.ejb.reminder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Faksi;
import si.galsavo.mm.entities.Npismo;
import si.galsavo.mm.entities.Opomini;
import si.galsavo.mm.entities.VOpomini;
import si.galsavo.mm.enums.NpismoType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ReminderEJB implements ReminderEJBLocal {
	
	/**
	 * Container-managed persistence context. Entities returned by find or by queries are managed,
	 * so changes made to them are written back when the transaction commits.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
    private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	
	@Override
	public Long insertReminder(MarinaProxy marinaProxy, Opomini opomini) {
		setDefaultOpominiValues(marinaProxy, opomini);
		
		opomini.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		opomini.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, opomini);
		return opomini.getId();
	}
	
	@Override
	public void updateReminder(MarinaProxy marinaProxy, Opomini opomini) {
		opomini.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		opomini.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, opomini);
	}

	private void deleteReminder(MarinaProxy marinaProxy, Opomini opomini) {
		utilsEJB.deleteEntity(marinaProxy, opomini);
	}
	
	/**
	 * Runs before the creation stamp in insertReminder, so the entity already carries its id and
	 * template id when it is inserted. An id the caller has already set is kept. A template id is
	 * found only when the type code is set, because getFaksiByNpismo returns null for a blank
	 * code.
	 */
	private void setDefaultOpominiValues(MarinaProxy marinaProxy, Opomini opomini) {
		if(opomini.getId() == null) {
			// The new id is the current maximum plus one. With an empty table the null maximum
			// becomes 0, so the first reminder gets id 1.
			opomini.setId(getMaxIdFromOpomini() + 1);
		}
		if(opomini.getIdVzorca() == null) {
			Faksi faksi = getFaksiByNpismo(opomini.getNpismo());
			if(faksi != null) {
				opomini.setIdVzorca(faksi.getId());
			}				
		}
	}
	
	private Long getMaxIdFromOpomini() {
		TypedQuery<Long> query = em.createNamedQuery("Opomini.getMaxId", Long.class);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public void insertOpominiForAssistance(MarinaProxy marinaProxy, Assistance assistance) {
		Opomini opomini = new Opomini();
		opomini.setIdKupca(assistance.getIdLastnika());
		setOpominiValuesFromNpismoType(opomini, NpismoType.ASSISTANCE.getCode());
		insertReminder(marinaProxy, opomini);
	}
	
	@Override
	public void insertOpominiOnOwnerEmailSent(MarinaProxy marinaProxy, Long idKupca, Long idEmail) {
		// Inserts nothing when a reminder already links this customer and e-mail, so repeated
		// calls for the same sent e-mail leave a single record.
		if(!doesAnyEmailReminderAlreadyExistsByIdKupcaAndIdEmail(idKupca, idEmail)) {
			Opomini opomini = new Opomini();
			opomini.setIdKupca(idKupca);
			opomini.setIdEmail(idEmail);
			setOpominiValuesFromNpismoType(opomini, NpismoType.EMAIL.getCode());
			insertReminder(marinaProxy, opomini);
		}
	}
	
	@Override
	public void insertOpominiForOwnerSms(MarinaProxy marinaProxy, Long idKupca, Long idSms) {
		Opomini opomini = new Opomini();
		opomini.setIdKupca(idKupca);
		opomini.setIdSms(idSms);
		setOpominiValuesFromNpismoType(opomini, NpismoType.SMS.getCode());
		insertReminder(marinaProxy, opomini);
	}
	
	/**
	 * Resolves the type code to a Npismo record, then copies its code and the id of the matching
	 * Faksi onto the reminder. If no Npismo is found, both fields stay as they were, and
	 * setDefaultOpominiValues then finds no template either.
	 */
	private void setOpominiValuesFromNpismoType(Opomini opomini, String npismoType) {
		Npismo npismo = sifrantiEJB.getNpismoByNpismoType(npismoType);
		if(npismo != null) {
			opomini.setNpismo(npismo.getNpismo());
			Faksi faksi = getFaksiByNpismo(npismo.getNpismo());
			if(faksi != null) {
				opomini.setIdVzorca(faksi.getId());
			}
		}
	}
	
	@Override
	public Faksi getFaksiByNpismo(String npismo) {
		if(StringUtils.isBlank(npismo)) {
			return null;
		}
		TypedQuery<Faksi> query = em.createNamedQuery("Faksi.getAllByNpismo", Faksi.class);
		query.setParameter("npismo", npismo);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Long checkAndInsertOpomini(MarinaProxy marinaProxy, Opomini opomini) throws CheckException {
		checkOpomini(marinaProxy, opomini);
		// Validation runs first, so a CheckException leaves the reminder uninserted.
		return insertReminder(marinaProxy, opomini);	
	}
	
	@Override
	public void checkAndUpdateOpomini(MarinaProxy marinaProxy, Opomini opomini) throws CheckException {
		checkOpomini(marinaProxy, opomini);
		updateReminder(marinaProxy, opomini);
	}
	
	/**
	 * Only null is rejected, so an empty text or type code passes. The message is the translated
	 * VALUE_MUST_BE_INSERTED text, with the translated field name as its argument.
	 */
	private void checkOpomini(MarinaProxy marinaProxy, Opomini opomini) throws CheckException {
		if(opomini.getNpismo() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if(opomini.getTekst() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TEXT_NS")));
		}
	}

	@Override
	public Long getVOpominiFilterResultsCount(Locale locale, VOpomini opominiFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForVOpomini(locale, opominiFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVOpomini(locale, Long.class, opominiFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VOpomini> getVOpominiResultList(Locale locale, int startIndex, int count, VOpomini opominiFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("VO", "id", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForVOpomini(locale, opominiFilterData, false))
				.append(sortCriteria)
				.toString();
		TypedQuery<VOpomini> query = setParametersAndReturnQueryForVOpomini(locale, VOpomini.class, opominiFilterData, queryStr);
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	/**
	 * Builds the shared SELECT and WHERE part, selecting COUNT(VO) instead of VO when count is
	 * true. A clause is added only for a set filter field. Each clause has a matching parameter in
	 * setParametersAndReturnQueryForVOpomini under the same condition.
	 */
	private String createQueryStringWithoutSortConditionForVOpomini(Locale locale, VOpomini opominiFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(VO) FROM VOpomini VO ");
		} else {
			queryBuilder.append("SELECT VO FROM VOpomini VO ");
		}
		queryBuilder.append("WHERE VO.id IS NOT NULL ");
		// Rows linked to an e-mail are always excluded from this listing.
		queryBuilder.append("AND VO.idEmail IS NULL ");

		if(opominiFilterData.getKupciId() != null) {
			queryBuilder.append("AND VO.kupciId = :kupciId ");
		}
		if(!StringUtils.isBlank(opominiFilterData.getKupciIdMember())) {
			queryBuilder.append("AND UPPER(VO.kupciIdMember) LIKE :kupciIdMember ");
		}
		if(!StringUtils.isBlank(opominiFilterData.getKupciPriimek())) {
			queryBuilder.append("AND UPPER(VO.kupciPriimek) LIKE :kupciPriimek ");
		}
		if(!StringUtils.isBlank(opominiFilterData.getKupciIme())) {
			queryBuilder.append("AND UPPER(VO.kupciIme) LIKE :kupciIme ");
		}
		if(!StringUtils.isBlank(opominiFilterData.getNpismo())) {
			queryBuilder.append("AND VO.npismo = :npismo ");
		}
		if(!StringUtils.isBlank(opominiFilterData.getTekst())) {
			queryBuilder.append("AND UPPER(VO.tekst) LIKE :tekst ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Text filters are upper-cased with the given locale to match the UPPER columns. Member id,
	 * surname and name become prefix patterns, so "nov" gives "NOV%". Tekst becomes a contains
	 * pattern such as "%NOV%". Customer id and type code are bound as exact values.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForVOpomini(Locale locale, Class<T> targetClass, VOpomini opominiFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(opominiFilterData.getKupciId() != null) {
			query.setParameter("kupciId", opominiFilterData.getKupciId());
		}
		if(!StringUtils.isBlank(opominiFilterData.getKupciIdMember())) {
			query.setParameter("kupciIdMember", new StringBuilder(StringUtils.toUpperCase(locale, opominiFilterData.getKupciIdMember())).append("%").toString());
		}
		if(!StringUtils.isBlank(opominiFilterData.getKupciPriimek())) {
			query.setParameter("kupciPriimek", new StringBuilder(StringUtils.toUpperCase(locale, opominiFilterData.getKupciPriimek())).append("%").toString());
		}
		if(!StringUtils.isBlank(opominiFilterData.getKupciIme())) {
			query.setParameter("kupciIme", new StringBuilder(StringUtils.toUpperCase(locale, opominiFilterData.getKupciIme())).append("%").toString());
		}
		if(!StringUtils.isBlank(opominiFilterData.getNpismo())) {
			query.setParameter("npismo", opominiFilterData.getNpismo());
		}
		if(!StringUtils.isBlank(opominiFilterData.getTekst())) {
			query.setParameter("tekst", new StringBuilder("%").append(StringUtils.toUpperCase(locale, opominiFilterData.getTekst())).append("%").toString());
		}
		return query;
	}

	@Override
	public boolean doesAnyEmailReminderAlreadyExistsByIdKupcaAndIdEmail(Long idKupca, Long idEmail) {
		TypedQuery<Long> query = em.createNamedQuery("Opomini.countAllEmailByIdKupcaAndIdEmail", Long.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("idEmail", idEmail);
		// A null count is read as zero, so the result is true only when at least one row matches.
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean doesAnyEmailReminderAlreadyExistsByIdEmail(Long idEmail) {
		if(Objects.isNull(idEmail)) {
			return false;
		}
		TypedQuery<Long> query = em.createNamedQuery("Opomini.countAllEmailByIdEmail", Long.class);
		query.setParameter("idEmail", idEmail);
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public void deleteEmailRemindersByIdKupcaAndIdEmail(MarinaProxy marinaProxy, Long idKupca, Long idEmail) {
		// Each matching reminder is deleted through the utility bean, one at a time. With no
		// matches, nothing happens.
		List<Opomini> emailReminders = getEmailRemindersByIdKupcaAndIdEmail(idKupca, idEmail);
		for(Opomini opomini : emailReminders) {
			deleteReminder(marinaProxy, opomini);
		}
	}

	private List<Opomini> getEmailRemindersByIdKupcaAndIdEmail(Long idKupca, Long idEmail) {
		TypedQuery<Opomini> query = em.createNamedQuery("Opomini.getAllEmailByIdKupcaAndIdEmail", Opomini.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("idEmail", idEmail);
		return query.getResultList();
	}

	@Override
	public void markReminderAsReadByOwner(Long idOpomini) {
		if(idOpomini == null) {
			return;
		}
		Opomini opomini = em.find(Opomini.class, idOpomini);
		if(opomini == null) {
			return;
		}
		opomini.setLastnikObvescen(YesNoKey.YES.sloVal());
	}

	@Override
	public List<Opomini> getAllRemindersByIdEmail(Long idEmail) {
		TypedQuery<Opomini> query = em.createNamedQuery("Opomini.getAllByIdEmail", Opomini.class);
		query.setParameter("idEmail", idEmail);
		return query.getResultList();
	}

}
