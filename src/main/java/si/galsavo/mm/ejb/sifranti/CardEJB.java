/*
 * Stateless service logic for Ncard and NcardType records. A new card gets default values and a
 * number one above the current maximum. Updating a card can also deactivate its accesses, and
 * validation runs before any insert or update. Both record kinds have a filtered count and a
 * filtered, sorted, paged list, built as JPQL text whose optional clauses must line up with the
 * bound parameters. Cards are deactivated by setting the DELETED status and updating, either after
 * a deposit closes with none left open or in bulk for invoice overdues.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.hikvision.HikvisionAccessControlEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoicePaymentEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardType;
import si.galsavo.mm.entities.ServiceImportType;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Container-managed stateless bean: it keeps no per-call state, only the injected persistence
 * context and collaborating beans, so every method works purely from its arguments and the
 * database.
 */
@Stateless
@LocalBean
public class CardEJB implements CardEJBLocal {

		@PersistenceContext
		private EntityManager em;
		@EJB
		private ActEJBLocal actEJB;
		@EJB
		private UtilsEJBLocal utilsEJB;
		@EJB
		private InvoicePaymentEJBLocal invoicePaymentEJB;
		@EJB
		private KnjizbaEJBLocal knjizbaEJB;
		@EJB
		private SettingsEJBLocal settingsEJB;
		@EJB
		private AccessDataEJBLocal accessDataEJB;
		@EJB
		private HikvisionAccessControlEJBLocal hikvisionAccessControlEJB;
		
		/**
		 * The number is the current maximum plus one; on an empty table the maximum reads as 0, so
		 * the first card gets 1. Defaults are filled in before insertion, so a caller may leave
		 * location, valid-from date and status unset.
		 */
		@Override
		public Long insertNcard(MarinaProxy marinaProxy, Ncard card) {
			setDefaultNcardValues(marinaProxy, card);
			Long maxNcard = getMaxNcardFromNCard();
			card.setNcard(maxNcard + 1);
			utilsEJB.insertEntity(marinaProxy, card);
			return card.getNcard();
		}
	
		@Override
		public void setDefaultNcardValues(MarinaProxy marinaProxy, Ncard ncard) {
			if (Objects.isNull(ncard.getNnlocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
				ncard.setNnlocationId(marinaProxy.getLocationId());
			}
			if (Objects.isNull(ncard.getVeljaOd())) {
				ncard.setVeljaOd(utilsEJB.getCurrentDBLocalDate());
			}
			if (Objects.isNull(ncard.getStatus())) {
				ncard.setStatus(Ncard.Status.ACTIVE.getCode());
			}
		}
	
		/**
		 * The named query can give no row or a null maximum; zeroIfNull turns both into 0, which
		 * insertNcard relies on to start numbering at 1.
		 */
		private Long getMaxNcardFromNCard() {
			TypedQuery<Long> query = em.createNamedQuery("Ncard.getMaxNcard", Long.class);
			return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
		}
	
		@Override
		public void updateNcard(MarinaProxy marinaProxy, Ncard card) throws IrmException {
			utilsEJB.updateEntity(marinaProxy, card);
			doActionsAfterCardUpdate(marinaProxy, card);
		}
		
		/**
		 * The deactivate-accesses flag is read from the card passed in;
		 * deactivateCardsForInvoiceOverdues sets it before deactivating so accesses are switched
		 * off too.
		 */
		private void doActionsAfterCardUpdate(MarinaProxy marinaProxy, Ncard card) throws IrmException {
			if (Utils.getPrimitiveFromBoolean(card.getDeactivateAccesses())) {
				accessDataEJB.deactivateAccessesForCard(marinaProxy, card.getNcard());
			}
		}
	
		@Override
		public Long getNcardFilterResultsCount(MarinaProxy marinaProxy, VNcard cardFilterData) {
			String queryStr = createQueryStringWithoutSortConditionForNcard(cardFilterData, true);
			TypedQuery<Long> query = setParametersAndReturnQueryForNcard(marinaProxy, Long.class, cardFilterData, queryStr);
			return QueryUtils.getSingleResultOrNull(query);
		}
	
		@Override
		public List<VNcard> getNcardFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNcard cardFilterData, LinkedHashMap<String, Boolean> propSortStates) {
			String sortCriteria = getNcardSortCriteria(marinaProxy, "V", propSortStates);
			String queryStr = createQueryStringWithoutSortConditionForNcard(cardFilterData, false) + sortCriteria;
			TypedQuery<VNcard> query = setParametersAndReturnQueryForNcard(marinaProxy, VNcard.class, cardFilterData, queryStr);
			if (startIndex == -1 && count == -1) {
				return query.getResultList();
			}
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		/**
		 * Each optional clause added here needs a parameter bound under the same condition in
		 * setParametersAndReturnQueryForNcard; if the two drift apart, the query fails on an
		 * unbound or unknown parameter. The constant first condition lets every later clause start
		 * with AND.
		 */
		private String createQueryStringWithoutSortConditionForNcard(VNcard cardFilterData, boolean count) {
			StringBuilder queryBuilder = new StringBuilder();
			if (count) {
				queryBuilder.append("SELECT COUNT(V) FROM VNcard V ");
			} else {
				queryBuilder.append("SELECT V FROM VNcard V ");
			}
			queryBuilder.append("WHERE V.ncard IS NOT NULL ");
			if (Objects.nonNull(cardFilterData.getIdExclude())) {
				queryBuilder.append("AND V.ncard <> :idExclude ");
			}
			if (Objects.nonNull(cardFilterData.getNnlocationId())) {
				// With the location-can-be-empty flag, cards without a location also match
				// alongside the requested one.
				if (Utils.getPrimitiveFromBoolean(cardFilterData.getLocationCanBeEmpty())) {
					queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
				} else {
					queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
				}
			}
			if (Objects.nonNull(cardFilterData.getIdLastnika())) {
				queryBuilder.append("AND V.idLastnika = :idLastnika ");
			}
			if (Objects.nonNull(cardFilterData.getIdPlovila())) {
				queryBuilder.append("AND V.idPlovila = :idPlovila ");
			}
			if (Objects.nonNull(cardFilterData.getNcardType())) {
				queryBuilder.append("AND V.ncardType = :ncardType ");
			}
			if (Utils.isNotNullOrEmpty(cardFilterData.getNcardTypes())) {
				queryBuilder.append("AND V.ncardType IN :ncardTypes ");
			}
			// Only an ACTIVE status narrows the result; any other or missing status adds no status
			// filter at all.
			if (Ncard.Status.fromCode(cardFilterData.getStatus()) == Ncard.Status.ACTIVE) {
				queryBuilder.append("AND V.status = 1 ");
			}
			if (!StringUtils.isBlank(cardFilterData.getSerialnumber())) {
				// The exact match binds the serial number as given, while the other branch does a
				// case-insensitive prefix match.
				if (Utils.getPrimitiveFromBoolean(cardFilterData.getFilterExactSerialNumber())) {
					queryBuilder.append("AND V.serialnumber = :serialnumber ");
				} else {
					queryBuilder.append("AND UPPER(V.serialnumber) LIKE :serialnumber ");
				}
			}
			if (!StringUtils.isBlank(cardFilterData.getKupciPriimek())) {
				queryBuilder.append("AND UPPER(V.kupciPriimek) LIKE :kupciPriimek ");
			}
			if (!StringUtils.isBlank(cardFilterData.getKupciIme())) {
				queryBuilder.append("AND UPPER(V.kupciIme) LIKE :kupciIme ");
			}
			return queryBuilder.toString();
		}
		
		/**
		 * Mirrors the clause conditions of createQueryStringWithoutSortConditionForNcard one for
		 * one. LIKE values are trimmed, uppercased with the proxy's locale and given a trailing %,
		 * so " ab12 " becomes "AB12%" and matches any value starting with AB12.
		 */
		private <T> TypedQuery<T> setParametersAndReturnQueryForNcard(MarinaProxy marinaProxy, Class<T> targetClass, VNcard cardFilterData, String queryStr) {
			TypedQuery<T> query = em.createQuery(queryStr, targetClass);
			if (Objects.nonNull(cardFilterData.getIdExclude())) {
				query.setParameter("idExclude", cardFilterData.getIdExclude());
			}
			if (Objects.nonNull(cardFilterData.getNnlocationId())) {
				query.setParameter("nnlocationId", cardFilterData.getNnlocationId());
			}
			if (Objects.nonNull(cardFilterData.getIdLastnika())) {
				query.setParameter("idLastnika", cardFilterData.getIdLastnika());
			}
			if (Objects.nonNull(cardFilterData.getIdPlovila())) {
				query.setParameter("idPlovila", cardFilterData.getIdPlovila());
			}
			if (Objects.nonNull(cardFilterData.getNcardType())) {
				query.setParameter("ncardType", cardFilterData.getNcardType());
			}
			if (Utils.isNotNullOrEmpty(cardFilterData.getNcardTypes())) {
				query.setParameter("ncardTypes", cardFilterData.getNcardTypes());
			}
			if (!StringUtils.isBlank(cardFilterData.getSerialnumber())) {
				if (Utils.getPrimitiveFromBoolean(cardFilterData.getFilterExactSerialNumber())) {
					query.setParameter("serialnumber", cardFilterData.getSerialnumber());
				} else {
					query.setParameter("serialnumber", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), cardFilterData.getSerialnumber()) + "%");
				}
			}
			if (!StringUtils.isBlank(cardFilterData.getKupciPriimek())) {
				query.setParameter("kupciPriimek", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), cardFilterData.getKupciPriimek()) + "%");
			}
			if (!StringUtils.isBlank(cardFilterData.getKupciIme())) {
				query.setParameter("kupciIme", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), cardFilterData.getKupciIme()) + "%");
			}
			return query;
		}
	
		/**
		 * An empty or null sort map is replaced by a one-entry map for ncard with value true, so
		 * listings always have a stable order.
		 */
		private String getNcardSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
			if (Utils.isNullOrEmpty(propertiesSortStates)) {
				LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
				defaultPropSortStates.put("ncard", true);
				return QueryUtils.createSortCriteria(entityPrefix, "ncard", defaultPropSortStates);
			} else {
				return QueryUtils.createSortCriteria(entityPrefix, "ncard", propertiesSortStates);
			}
		}
	
		@Override
		public void checkAndInsertOrUpdateNcard(MarinaProxy marinaProxy, Ncard card) throws IrmException {
			checkNcard(marinaProxy, card);
			if (card.getNcard() == null) {
				insertNcard(marinaProxy, card);
			} else {
				updateNcard(marinaProxy, card);
			}
		}
	
		public void checkNcard(MarinaProxy marinaProxy, Ncard card) throws CheckException {
			// The card type must be set before anything else, because the type's settings drive
			// the remaining checks.
			if (Objects.isNull(card.getNcardType())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
			}
			NcardType cardType = utilsEJB.findEntity(NcardType.class, card.getNcardType());
			// The duplicate check runs only when the type's number-duplicate setting is true, the
			// serial number is not blank and the card is active. It then looks for another active
			// card with the same exact serial number.
			if (StringUtils.getBoolFromEngStr(cardType.getNumberDuplicate()) && StringUtils.isNotBlank(card.getSerialnumber()) && card.getCardStatus().isActive()) {
				VNcard existingCard = getActiveCardByNumber(marinaProxy, card.getNcard(), card.getSerialnumber());
				if (Objects.nonNull(existingCard)) {
					throw new CheckException(getMessageForExistingCard(marinaProxy, existingCard));
				}
			}
			// Applies only to existing cards when Hikvision access control is present and the
			// chosen type has no camera access control. It reads the card's row from the VNcard
			// view and refuses the change if that row had camera access and child data exists for
			// the card.
			if (card.getNcard() != null && hikvisionAccessControlEJB.hasHikvisionAccessControl() &&
					(cardType == null  || !YesNoKey.YES.engVal().equals(cardType.getCameraAccessControl()))) {
				VNcard original = em.find(VNcard.class, card.getNcard());
				if (original != null && YesNoKey.YES.engVal().equals(original.getCameraAccessControl()) && hikvisionAccessControlEJB.hasCardChildData(card.getNcard())) {
					throw new CheckException(marinaProxy.getTranslation("ERROR_CHANGING_CAMERA_ACCESS_CARD_TYPE"));
				}
			}
			
			// Camera-access types need both valid dates, with valid-to not earlier than
			// valid-from. Missing times get defaults, so later code can rely on both times being
			// present.
			if (YesNoKey.YES.engVal().equals(cardType.getCameraAccessControl())) {
				if (Objects.isNull(card.getVeljaOd())) {
					throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VALID_FROM")));
				} else if (Objects.isNull(card.getVeljaDo())) {
					throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VALID_TO")));
				} else if (card.getVeljaDo().isBefore(card.getVeljaOd())) {
					throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
						marinaProxy.getTranslation("VALID_FROM"), marinaProxy.getTranslation("VALID_TO")));
				} else {
					if (Objects.isNull(card.getTimeFrom())) {
						// The default start time is one second after midnight on the valid-from
						// day.
						card.setTimeFrom(card.getVeljaOd().atStartOfDay().plusSeconds(1));
					}
					if (Objects.isNull(card.getTimeTo())) {
						// Default end time is 23:59:59 on the valid-to day.
						card.setTimeTo(card.getVeljaDo().atTime(23, 59, 59));
					}
					
					// Time of day is compared only when both dates are the same day. For example,
					// from 18:00 to 09:00 on one day is rejected, but the same times across two
					// days pass.
					if (card.getVeljaOd().isEqual(card.getVeljaDo())) {
						if (card.getTimeFrom().toLocalTime().isAfter(card.getTimeTo().toLocalTime())) {
							throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", marinaProxy.getTranslation("TIME_FROM"), 
								marinaProxy.getTranslation("TIME_TO")));
						}
					}
				}
			}
		}
		
		/**
		 * Reuses the card filter list with a one-row page. A null idCardExclude, as for a card not
		 * yet inserted, adds no exclusion. Returns null when no other active card has the number.
		 */
		private VNcard getActiveCardByNumber(MarinaProxy marinaProxy, Long idCardExclude, String number) {
			VNcard cardFilterData = new VNcard();
			cardFilterData.setIdExclude(idCardExclude);
			cardFilterData.setSerialnumber(number);
			cardFilterData.setFilterExactSerialNumber(true);
			cardFilterData.setStatus(Ncard.Status.ACTIVE.getCode());
			List<VNcard> resultList = getNcardFilterResultList(marinaProxy, 0, 1, cardFilterData, null);
			return Utils.isNotNullOrEmpty(resultList) ? resultList.get(0) : null;
		}
		
		/**
		 * Builds an HTML message: the translated text, a <br /> break, the owner, the
		 * getPlovilaIme value when it is not blank, and the serial number, separated by commas.
		 */
		private String getMessageForExistingCard(MarinaProxy marinaProxy, VNcard existingCard) {
			StringBuilder builder = new StringBuilder();
			builder.append(marinaProxy.getTranslation("ACTIVE_CARD_WITH_SAME_NUMBER_ALREADY_EXISTS")).append("<br />");
			builder.append(existingCard.getOwner()).append(", ");
			if (StringUtils.isNotBlank(existingCard.getPlovilaIme())) {
				builder.append(existingCard.getPlovilaIme()).append(", ");
			}
			builder.append(existingCard.getSerialnumber());
			return builder.toString();
		}
		
		@Override
		public String getServiceCodeFromNCard(Long ncardId) {
			Ncard ncard = utilsEJB.findEntity(Ncard.class, ncardId);
			if (Objects.isNull(ncard)) {
				return null;
			}
			NcardType cardType = utilsEJB.findEntity(NcardType.class, ncard.getNcardType());
			return Objects.isNull(cardType) ? null : cardType.getService();
		}

		@Override
		public Ncard getActiveCardBySerialNumber(String serialNumber) {
			TypedQuery<Ncard> query = em.createNamedQuery("Ncard.getAllActiveBySerialnumber", Ncard.class);
			query.setParameter("serialnumber", serialNumber);
			return QueryUtils.getFirstResultOrNull(query);
		}
		
		@Override
		public void deactivateCardAfterDepositClosure(MarinaProxy marinaProxy, Long ncardId) throws IrmException {
			Ncard ncard = utilsEJB.findEntity(Ncard.class, ncardId);
			if (Objects.isNull(ncard)) {
				return;
			}
			NcardType cardType = utilsEJB.findEntity(NcardType.class, ncard.getNcardType());
			if (Objects.nonNull(cardType) && StringUtils.getBoolFromEngStr(cardType.getDeactivateOnRefund())) {
				if (countOpenDepositsForNcard(ncardId) == 0L) {
					deactivateCard(marinaProxy, ncard);
				}
			}
		}
		
		/**
		 * A missing count is read as 0, which counts as no open deposits.
		 */
		private Long countOpenDepositsForNcard(Long ncard) {
			TypedQuery<Long> query = em.createNamedQuery("Saldkont.countAllOpenDepositsByNcard", Long.class);
			query.setParameter("ncard", ncard);
			return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
		}
		
		/**
		 * Deactivation is a status change to DELETED saved through updateNcard, so the access
		 * deactivation there runs only if the card's flag is set.
		 */
		private void deactivateCard(MarinaProxy marinaProxy, Ncard ncard) throws IrmException {
			ncard.setStatus(Ncard.Status.DELETED.getCode());
			updateNcard(marinaProxy, ncard);
		}
		
		@Override
		public void deactivateCardsForInvoiceOverdues(MarinaProxy marinaProxy) {
			List<Ncard> activeCards = getAllActiveCardsForInvoiceOverdues();
			for (Ncard card : activeCards) {
				card.setDeactivateAccesses(true);
				tryToDeactivateCard(marinaProxy, card);
			}
		}
		
		private List<Ncard> getAllActiveCardsForInvoiceOverdues() {
			TypedQuery<Ncard> query = em.createNamedQuery("Ncard.getAllActiveForInvoiceOverdues", Ncard.class);
			return query.getResultList();
		}
		
		private void tryToDeactivateCard(MarinaProxy marinaProxy, Ncard ncard) {
			try {
				deactivateCard(marinaProxy, ncard);
			} catch (IrmException e) {
				Logger.log(e);
			}
		}
	
		@Override
		public Long insertNcardType(MarinaProxy marinaProxy, NcardType ncardType) {
			utilsEJB.insertEntity(marinaProxy, ncardType);
			return ncardType.getId_2();
		}
	
		@Override
		public void updateNcardType(MarinaProxy marinaProxy, NcardType ncardType) {
			utilsEJB.updateEntity(marinaProxy, ncardType);
		}

		@Override
		public void markNcardTypeAsDeleted(MarinaProxy marinaProxy, Long id) {
			NcardType ncardType = utilsEJB.findEntity(NcardType.class, id);
			if (ncardType == null) {
				return;
			}
			ncardType.setAct(YesNoKey.NO.engVal());
			updateNcardType(marinaProxy, ncardType);
		}

		@Override
		public Long getNcardTypeFilterResultsCount(MarinaProxy marinaProxy, NcardType cardTypeFilterData) {
			String queryStr = createQueryStringWithoutSortConditionForNcardType(cardTypeFilterData, true);
			TypedQuery<Long> query = setParametersAndReturnQueryForNcardType(marinaProxy, Long.class, cardTypeFilterData, queryStr);
			return QueryUtils.getSingleResultOrNull(query);
		}
	
		@Override
		public List<NcardType> getNcardTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, NcardType cardTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
			String sortCriteria = getNcardTypeSortCriteria(marinaProxy, "N", propSortStates);
			String queryIdStr = createQueryStringWithoutSortConditionForNcardType(cardTypeFilterData, false) + sortCriteria;
			
			TypedQuery<Long> queryId = setParametersAndReturnQueryForNcardType(marinaProxy, Long.class, cardTypeFilterData, queryIdStr);
			List<Long> idList;
			if (startIndex == -1 && count == -1) {
				idList = queryId.getResultList();
			} else {
				idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
			}
			if (idList.isEmpty()) {
				return Collections.emptyList();
			}
			
			String queryObjectStr = " SELECT N FROM NcardType N WHERE N.id IN :idList " + sortCriteria;
			TypedQuery<NcardType> queryObject = em.createQuery(queryObjectStr, NcardType.class);
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();
		}
		
		/**
		 * The list form selects only N.id, which getNcardTypeFilterResultList feeds into its
		 * second query. The constant first condition lets every optional clause start with AND.
		 */
		private String createQueryStringWithoutSortConditionForNcardType(NcardType cardTypeFilterData, boolean count) {
			StringBuilder queryBuilder = new StringBuilder();
			if (count) {
				queryBuilder.append("SELECT COUNT(N) FROM NcardType N ");
			} else {
				queryBuilder.append("SELECT N.id FROM NcardType N ");
			}
			queryBuilder.append("WHERE N.id IS NOT NULL ");
			if (!StringUtils.isBlank(cardTypeFilterData.getOpis())) {
				queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
			}
			if (!StringUtils.isBlank(cardTypeFilterData.getAct())) {
				queryBuilder.append("AND N.act = :act ");
			}
			return queryBuilder.toString();
		}
		
		/**
		 * The opis value is trimmed, uppercased with the proxy's locale and given a trailing % for
		 * a prefix match; act is bound as given for an exact match.
		 */
		private <T> TypedQuery<T> setParametersAndReturnQueryForNcardType(MarinaProxy marinaProxy, Class<T> targetClass, NcardType cardTypeFilterData, String queryStr) {
			TypedQuery<T> query = em.createQuery(queryStr, targetClass);
			if (!StringUtils.isBlank(cardTypeFilterData.getOpis())) {
				query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), cardTypeFilterData.getOpis()) + "%");
			}
			if (!StringUtils.isBlank(cardTypeFilterData.getAct())) {
				query.setParameter("act", cardTypeFilterData.getAct());
			}
			return query;
		}
			
		/**
		 * An empty or null sort map falls back to sorting on opis with value true. The same
		 * criteria text is used for both the id query and the entity query.
		 */
		private String getNcardTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
			if (Utils.isNullOrEmpty(propertiesSortStates)) {
				LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
				defaultPropSortStates.put("opis", true);
				return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
			} else {
				return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
			}
		}
		
		@Override
		public void checkAndInsertOrUpdateNcardType(MarinaProxy marinaProxy, NcardType ncardType) throws CheckException {
			checkNcardType(marinaProxy, ncardType);
			if (ncardType.getId_2() == null) {
				insertNcardType(marinaProxy, ncardType);
			} else {
				updateNcardType(marinaProxy, ncardType);
			}
		}
		
		public void checkNcardType(MarinaProxy marinaProxy, NcardType ncardType) throws CheckException {
			// Only a non-blank description (opis) is required for a card type.
			if (StringUtils.isBlank(ncardType.getOpis())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
			}
		}
		
		@Override
		public List<NcardType> getNcardTypesByServiceImportType(ServiceImportType.Type serviceImportType) {
			TypedQuery<NcardType> query = em.createNamedQuery("NcardType.getAllActiveByServiceImportType", NcardType.class);
			query.setParameter("serviceImportType", serviceImportType.getCode());
			return query.getResultList();
		}
		
		@Override
		public List<NcardType> getNcardTypesByServiceCode(String serviceCode) {
			TypedQuery<NcardType> query = em.createNamedQuery("NcardType.getAllActiveByService", NcardType.class);
			query.setParameter("service", serviceCode);
			return query.getResultList();
		}

}
