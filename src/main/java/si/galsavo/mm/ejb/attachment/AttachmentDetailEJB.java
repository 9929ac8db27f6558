/*
 * Stateless bean that reads and writes meter attachment detail rows (Priklj) and the uninvoiced
 * view rows (VPriklj). Most finders run one named query with bound parameters. The filter methods
 * build a JPQL string from whichever filter fields are set and bind those same fields in a second
 * pass; paging fetches ordered ids first and then loads the rows. The string methods turn
 * uninvoiced view rows into a comma-separated label. The edit methods load by id and check that
 * the initial reading is not above the final one. Delete reopens the latest remaining detail and
 * moves its parent attachment back to match it.
 */
package si.galsavo.mm.ejb.attachment;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class AttachmentDetailEJB implements AttachmentDetailEJBLocal {
	
	/**
	 * Used for every named and dynamically built query here; inserts, updates, deletes and finds
	 * by id go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	/**
	 * Supplies the metering-mode check used when computing a row's state, and the parent Nnpriklj
	 * lookup used after a delete.
	 */
	@EJB
	private AttachmentsEJBLocal attachmentEJB;

	/**
	 * The id is read back from the same instance that was passed to insertEntity, so the caller
	 * gets whatever id that instance holds after the insert.
	 */
	@Override
	public Long insertPriklj(MarinaProxy marinaProxy, Priklj priklj) {
		utilsEJB.insertEntity(marinaProxy, priklj);
		return priklj.getIdPriklj();
	}

	@Override
	public void updatePriklj(MarinaProxy marinaProxy, Priklj priklj) {
		utilsEJB.updateEntity(marinaProxy, priklj);
	}

	@Override
	public List<Priklj> getAllWorkingAttachmentsUninvoicedById(Long nnprikljId) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getAllUninvoicedById", Priklj.class);
		query.setParameter("nnprikljId", nnprikljId);
		return query.getResultList();
	}

	@Override
	public List<Priklj> getAllWorkingAttachmentsByOznakaAndPrikljucek(String oznaka, Integer prikljucek) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getAllByOznakaAndPrikljucek", Priklj.class);
		query.setParameter("oznaka", oznaka);
		query.setParameter("prikljucek", prikljucek);
		return query.getResultList();
	}

	@Override
	public List<Priklj> getAllWorkingAttachmentsById(Long nnprikljId) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getAllById", Priklj.class);
		query.setParameter("nnprikljId", nnprikljId);
		return query.getResultList();
	}

	@Override
	public List<Priklj> getAllWorkingAttachmentsUninvoicedWithNoEndDateById(Long nnprikljId) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getAllUninvoicedWithNoEndDateByNnprikljId", Priklj.class);
		query.setParameter("nnprikljId", nnprikljId);
		return query.getResultList();
	}

	@Override
	public List<Priklj> getAllAttachmentDetailsByIdPrikljList(List<Long> idPrikljList) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getAllByIdPrikljList", Priklj.class);
		query.setParameter("idPrikljList", idPrikljList);
		return query.getResultList();
	}

	@Override
	public List<Priklj> getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnika(Long idLastnika) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getByOwnerNotInvoiced", Priklj.class);
		query.setParameter("idLastnika", idLastnika);
		return query.getResultList();
	}
	
	@Override
	public List<Priklj> getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnikaAndIdPlovila(Long idLastnika, Long idPlovila) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getByOwnerAndBoatNotInvoiced", Priklj.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}

	/**
	 * True when the owner-and-boat query returns at least one row; marinaProxy is not used.
	 */
	@Override
	public boolean hasBoatAnyUninvoicedMeters(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		return Utils.isNotNullOrEmpty(getAllWorkingAttachmentsUninvoicedWithNoEndDateByIdLastnikaAndIdPlovila(idLastnika, idPlovila));
	}

	@Override
	public List<Priklj> getAllWorkingAttachmentsUninvoicedByIdLastnikaAndIdPlovilaAndNnprikljIdAfterLastInvoice(Long idLastnika,
			Long idPlovila, Long nnprikljId) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getByOwnerAndBoatAndNnprikljNotInvoicedAfterLastInvoice", Priklj.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("nnprikljId", nnprikljId);
		return query.getResultList();
	}

	@Override
	public List<VPriklj> getAllUninvoicedAttachmentDetails() {
		TypedQuery<VPriklj> query = em.createNamedQuery("VPriklj.getAllUninvoiced", VPriklj.class);
		return query.getResultList();
	}

	/**
	 * Folds the statuses of all uninvoiced rows into one: the first non-null status is kept, and a
	 * kept ON turns into OFF as soon as any later row is OFF. For example [null, ON, OFF, ON]
	 * gives ON, then OFF, and OFF is kept. A first OFF is never replaced. The result is null when
	 * there are no rows or every status is null.
	 */
	@Override
	public String getUninvoicedAttachmentsStatusForOwnerAndBoatInString(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		List<VPriklj> uninvoicedAttachments = getAllUninvoicedAttachmentDetailsByIdLastnikaAndIdPlovila(idLastnika, idPlovila);
		String status = null;
		for (VPriklj priklj : uninvoicedAttachments) {
			if (Objects.nonNull(priklj.getNnprikljStatus())) {
				if (Objects.isNull(status)) {
					status = priklj.getNnprikljStatus();
				} else {
					if (status.equals(Nnpriklj.NnprikljStatusType.ON.getCode()) && priklj.getNnprikljStatus().equals(Nnpriklj.NnprikljStatusType.OFF.getCode())) {
						status = Nnpriklj.NnprikljStatusType.OFF.getCode();
					}
				}
			}
		}
		
		return status;
	}

	@Override
	public String getUninvoicedAttachmentsForOwnerAndBoatInString(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		List<VPriklj> uninvoicedAttachments = getAllUninvoicedAttachmentDetailsByIdLastnikaAndIdPlovila(idLastnika, idPlovila);
		return generateStringFromUninvoicedAttachmentDetails(marinaProxy, uninvoicedAttachments);
	}

	@Override
	public List<VPriklj> getAllUninvoicedAttachmentDetailsByIdLastnikaAndIdPlovila(Long idLastnika, Long idPlovila) {
		TypedQuery<VPriklj> query = em.createNamedQuery("VPriklj.getAllUninvoicedByIdLastnikaAndIdPlovila", VPriklj.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}
	
	/**
	 * Returns "-" for a null or empty list; otherwise it joins one label per row with ", ", so two
	 * rows give "A, B" with no trailing separator.
	 */
	private String generateStringFromUninvoicedAttachmentDetails(MarinaProxy marinaProxy, List<VPriklj> attachmentDetails) {
		if (Utils.isNullOrEmpty(attachmentDetails)) {
			return "-";
		}
		
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < attachmentDetails.size(); i++) {
			VPriklj attachmentDetail = attachmentDetails.get(i);
			stringBuilder.append(generateStringFromUninvoicedAttachmentDetail(marinaProxy, attachmentDetail));
			if (i < attachmentDetails.size() - 1) {
				stringBuilder.append(", ");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * The build instruction is fetched again for every row. Without an instruction the label is
	 * "oznaka - opis (state)", with the state formatted for the proxy's locale; String.valueOf
	 * turns a null oznaka into the text "null".
	 */
	private String generateStringFromUninvoicedAttachmentDetail(MarinaProxy marinaProxy, VPriklj priklj) {
		String buildInstruction = getMeterNameBuildInstructionFromProxy(marinaProxy);
		if (StringUtils.isNotBlank(buildInstruction)) {
			return generateMeterDescriptionFromInstruction(marinaProxy, priklj, buildInstruction);
		}
		
		BigDecimal state = getStateForAttachmentDetail(priklj);
		String stateString = FormatUtils.formatNumberByLocale(state, marinaProxy.getLocale());
		return new StringBuilder(String.valueOf(priklj.getOznaka())).append(" - ")
				.append(priklj.getNnprikljOpis()).append(" (").append(stateString).append(")")
				.toString();
	}

	/**
	 * Only master-portal proxies use the configured instruction; every other proxy gets null and
	 * so uses the fixed fallback format.
	 */
	private String getMeterNameBuildInstructionFromProxy(MarinaProxy marinaProxy) {
		if (marinaProxy.isMarinaMasterPortal()) {
			return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.PORTAL_METER_NAME_BUILD_INSTRUCTION);
		}
		
		return null;
	}

	/**
	 * A null row is replaced with an empty VPriklj so that the getters below can be called. Each
	 * tag in the instruction is replaced in turn: the code and description as text, and the four
	 * readings and amounts as numbers formatted for the proxy's locale.
	 */
	private String generateMeterDescriptionFromInstruction(MarinaProxy marinaProxy, VPriklj priklj, String buildInstruction) {
		if (Objects.isNull(priklj)) {
			priklj = new VPriklj();
		}
		
		String description = new String(buildInstruction);
		
		description = StringUtils.replaceString(description, Priklj.MeterInstructionTag.METER_CODE.getCode(), priklj.getOznaka());
		description = StringUtils.replaceString(description, Priklj.MeterInstructionTag.METER_DESCRIPTION.getCode(), priklj.getNnprikljOpis());
		description = StringUtils.replaceStringWithNumber(description, Priklj.MeterInstructionTag.METER_INITIAL_STATE.getCode(), priklj.getZacetnoStanje(), marinaProxy.getLocale());
		description = StringUtils.replaceStringWithNumber(description, Priklj.MeterInstructionTag.METER_FINAL_STATE.getCode(), priklj.getKoncnoStanje(), marinaProxy.getLocale());
		description = StringUtils.replaceStringWithNumber(description, Priklj.MeterInstructionTag.METER_CONSUMPTION.getCode(), priklj.getUsedAmount(), marinaProxy.getLocale());
		description = StringUtils.replaceStringWithNumber(description, Priklj.MeterInstructionTag.METER_CONSUMPTION_PRICE.getCode(), priklj.getPriceUsedAmount(), marinaProxy.getLocale());
		
		return description;
	}
	
	/**
	 * With online metering the state is the consumption, final minus initial; for example 1250.5
	 * and 1200 give 50.5. Otherwise it is the final reading alone, and zero when that reading is
	 * null.
	 */
	private BigDecimal getStateForAttachmentDetail(VPriklj attachmentDetail) {
		if (attachmentEJB.isOnlineMeteringSystem()) {
			return NumberUtils.subtract(attachmentDetail.getKoncnoStanje(), attachmentDetail.getZacetnoStanje());
		} else {
			return NumberUtils.zeroIfNull(attachmentDetail.getKoncnoStanje());
		}
	}

	/**
	 * With emptyBoatFilter true, only the owner's rows that have no boat are listed; with false,
	 * all of the owner's uninvoiced rows are listed.
	 */
	@Override
	public String getUninvoicedAttachmentsForOwnerInString(MarinaProxy marinaProxy, Long idLastnika, boolean emptyBoatFilter) {
		List<VPriklj> uninvoicedAttachments = getAllUninvoicedAttachmentDetailsByIdLastnikaAndEmptyIdPlovila(idLastnika, emptyBoatFilter);
		return generateStringFromUninvoicedAttachmentDetails(marinaProxy, uninvoicedAttachments);
	}

	private List<VPriklj> getAllUninvoicedAttachmentDetailsByIdLastnikaAndEmptyIdPlovila(Long idLastnika, boolean emptyBoatFilter) {
		String queryStr = emptyBoatFilter ? "VPriklj.getAllUninvoicedByIdLastnikaAndEmptyIdPlovila"
				: "VPriklj.getAllUninvoicedByIdLastnika";
		TypedQuery<VPriklj> query = em.createNamedQuery(queryStr, VPriklj.class);
		query.setParameter("idLastnika", idLastnika);
		return query.getResultList();
	}

	/**
	 * Uses the same WHERE clause as the list query, so the count matches the unpaged list; the
	 * result can be null when the query returns no row.
	 */
	@Override
	public Long getVPrikljFilterResultsCount(MarinaProxy marinaProxy, VPriklj prikljFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPriklj(prikljFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPriklj(Long.class, prikljFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Paging runs in two steps: ordered ids are fetched with an offset and a limit, and then the
	 * rows are loaded with IN. The sort is applied again in the second step because IN keeps no
	 * order. startIndex and count both -1 mean no paging. An empty id list returns early, so the
	 * IN query never gets an empty list.
	 */
	@Override
	public List<VPriklj> getVPrikljFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPriklj prikljFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The "V" prefix must match the alias used in both query strings below.
		String sortCriteria = getPrikljSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForPriklj(prikljFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQueryForPriklj(Long.class, prikljFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(" SELECT V FROM VPriklj V WHERE V.idPriklj IN :idList ")
				.append(sortCriteria)
				.toString();
		TypedQuery<VPriklj> queryObject = em.createQuery(queryObjectStr, VPriklj.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The always-true "idPriklj IS NOT NULL" clause lets each optional filter start with AND. A
	 * blank oznaka adds no clause. The uninvoiced flag adds a fixed condition that matches
	 * obracunan null or 'N' and binds no parameter.
	 */
	private String createQueryStringWithoutSortConditionForPriklj(VPriklj prikljFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VPriklj V ");
		} else {
			queryBuilder.append("SELECT V.idPriklj FROM VPriklj V ");
		}
		queryBuilder.append("WHERE V.idPriklj IS NOT NULL ");
		if (Objects.nonNull(prikljFilterData.getIdPlovila())) {
			queryBuilder.append("AND V.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(prikljFilterData.getIdLastnika())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(prikljFilterData.getNnlocationId())) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if (StringUtils.isNotBlank(prikljFilterData.getOznaka())) {
			queryBuilder.append("AND V.oznaka = :oznaka ");
		}
		if (Objects.nonNull(prikljFilterData.getPrikljucek())) {
			queryBuilder.append("AND V.prikljucek = :prikljucek ");
		}
		// A null uninvoiced flag is treated as false by getPrimitiveFromBoolean, so no invoicing
		// filter is added.
		if (Utils.getPrimitiveFromBoolean(prikljFilterData.getUninvoiced())) {
			queryBuilder.append("AND (V.obracunan IS NULL OR V.obracunan = 'N') ");				
		}
		return queryBuilder.toString();
	}
	
	/**
	 * The checks here must mirror createQueryStringWithoutSortConditionForPriklj exactly. A clause
	 * without its binding, or a binding without its clause, makes the query fail when it runs. The
	 * uninvoiced condition has no parameter, so it is not handled here.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPriklj(Class<T> targetClass, VPriklj prikljFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(prikljFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", prikljFilterData.getIdPlovila());
		}
		if (Objects.nonNull(prikljFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", prikljFilterData.getIdLastnika());
		}
		if (Objects.nonNull(prikljFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", prikljFilterData.getNnlocationId());
		}
		if (StringUtils.isNotBlank(prikljFilterData.getOznaka())) {
			query.setParameter("oznaka", prikljFilterData.getOznaka());
		}
		if (Objects.nonNull(prikljFilterData.getPrikljucek())) {
			query.setParameter("prikljucek", prikljFilterData.getPrikljucek());
		}		
		return query;
	}
	
	/**
	 * With no sort states given, it falls back to koncnoStanje mapped to false. idPriklj is passed
	 * to createSortCriteria in both cases.
	 */
	private String getPrikljSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("koncnoStanje", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idPriklj", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idPriklj", propertiesSortStates);
	}

	/**
	 * A null count is treated as zero, so the method returns true only when at least one row
	 * matches.
	 */
	@Override
	public boolean doesAnyVPrikljExistsByFilterData(MarinaProxy marinaProxy, VPriklj prikljFilterData) {
		Long resultsCount = getVPrikljFilterResultsCount(marinaProxy, prikljFilterData);
		if (NumberUtils.zeroIfNull(resultsCount) > 0L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the row and then the latest row for the same owner, boat, oznaka and prikljucek, and
	 * compares their ids. If either row is missing, the result is false.
	 */
	@Override
	public boolean isAttachmentDetailLastForSameBoatOwnerAndAttachment(Long idPriklj) {
		Priklj originalAttachmentDetail = utilsEJB.findEntity(Priklj.class, idPriklj);
		if (Objects.isNull(originalAttachmentDetail)) {
			return false;
		}
		Priklj lastAttachmentDetail = getLastAttachmentDetailForSameAttachment(originalAttachmentDetail);
		if (Objects.nonNull(lastAttachmentDetail)
				&& NumberUtils.isEqualTo(originalAttachmentDetail.getIdPriklj(), lastAttachmentDetail.getIdPriklj())) {
			return true;
		} else {
			return false;
		}
	}
	
	private Priklj getLastAttachmentDetailForSameAttachment(Priklj priklj) {
		return getLastAttachmentDetailForOwnerBoatAndAttachment(priklj.getIdLastnika(), priklj.getIdPlovila(), priklj.getOznaka(), priklj.getPrikljucek());
	}
	
	/**
	 * Returns null when the named query finds no row.
	 */
	private Priklj getLastAttachmentDetailForOwnerBoatAndAttachment(
			Long idLastnika, Long idPlovila, String oznaka, Integer prikljucek) {
		TypedQuery<Priklj> query = em.createNamedQuery("Priklj.getLastByOwnerBoatAndAttachment", Priklj.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("oznaka", oznaka);
		query.setParameter("prikljucek", prikljucek);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * A missing row is ignored. An initial state above an existing final state is rejected, while
	 * an equal value is accepted: with a final state of 100, 120 throws and 100 passes.
	 * zacetnoStanjeObracun is overwritten only when it already has a value.
	 */
	@Override
	public void updateAttachmentDetailInitialState(MarinaProxy marinaProxy, Long idPriklj,
			BigDecimal initialState) throws CheckException {
		Priklj attachmentDetail = utilsEJB.findEntity(Priklj.class, idPriklj);
		if (Objects.isNull(attachmentDetail)) {
			return;
		}
		
		if (Objects.nonNull(attachmentDetail.getKoncnoStanje())
				&& NumberUtils.isBiggerThan(initialState, attachmentDetail.getKoncnoStanje())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE",
					marinaProxy.getTranslation("INITIAL_STATE"), marinaProxy.getTranslation("FINAL_STATE")));
		}
		
		attachmentDetail.setZacetnoStanje(initialState);
		if (Objects.nonNull(attachmentDetail.getZacetnoStanjeObracun())) {
			attachmentDetail.setZacetnoStanjeObracun(initialState);
		}
		
		updatePriklj(marinaProxy, attachmentDetail);
	}

	/**
	 * A missing row is ignored. The check throws only when the stored initial state is above the
	 * new value, so a final equal to the initial passes. The same value is then written to both
	 * the final state and the hardware counter state.
	 */
	@Override
	public void updateAttachmentDetailFinalState(MarinaProxy marinaProxy, Long idPriklj, BigDecimal hardwareState)
			throws CheckException {
		Priklj attachmentDetail = utilsEJB.findEntity(Priklj.class, idPriklj);
		if (Objects.isNull(attachmentDetail)) {
			return;
		}
		
		if (Objects.nonNull(attachmentDetail.getZacetnoStanje())
				&& NumberUtils.isBiggerThan(attachmentDetail.getZacetnoStanje(), hardwareState)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("FINAL_STATE"), marinaProxy.getTranslation("INITIAL_STATE")));
		}
		
		attachmentDetail.setKoncnoStanje(hardwareState);
		attachmentDetail.setStevecHwStanje(hardwareState);
		
		updatePriklj(marinaProxy, attachmentDetail);
	}

	/**
	 * The entity is deleted first. The follow-up step then looks up the latest detail still stored
	 * for the same owner, boat and attachment.
	 */
	@Override
	public void deleteAttachmentDetail(MarinaProxy marinaProxy, Long idPriklj) {
		Priklj attachmentDetail = utilsEJB.findEntity(Priklj.class, idPriklj);
		if (Objects.isNull(attachmentDetail)) {
			return;
		}
		
		utilsEJB.deleteEntity(marinaProxy, attachmentDetail);
		updateLastAttachmentDetailAndAttachmentAfterAttachmentDetailDelete(marinaProxy, attachmentDetail);
	}

	/**
	 * Nothing else changes when no detail remains. The parent attachment takes the latest row's
	 * initial state as its final state, and that row's end date as its ext date. This must run
	 * before the row's end date is cleared below, or the parent would get null.
	 */
	private void updateLastAttachmentDetailAndAttachmentAfterAttachmentDetailDelete(MarinaProxy marinaProxy, Priklj deletedAttachmentDetail) {
		Priklj lastAttachmentDetail = getLastAttachmentDetailForSameAttachment(deletedAttachmentDetail);
		if (Objects.isNull(lastAttachmentDetail)) {
			return;
		}
		
		Nnpriklj nnpriklj = attachmentEJB.getAttachmentById(lastAttachmentDetail.getNnprikljId());
		if (Objects.nonNull(nnpriklj)) {
			nnpriklj.setKoncnoStanje(lastAttachmentDetail.getZacetnoStanje());
			nnpriklj.setExtDate(lastAttachmentDetail.getDatumKonca());
			utilsEJB.updateEntity(marinaProxy, nnpriklj);
		}
		
		// The remaining last detail becomes open and uninvoiced again
		lastAttachmentDetail.setKoncnoStanje(lastAttachmentDetail.getZacetnoStanje());
		// With the final reading and the counter both set back to the initial reading, the
		// reopened row shows zero consumption.
		lastAttachmentDetail.setStevecHwStanje(lastAttachmentDetail.getZacetnoStanje());
		lastAttachmentDetail.setDatumKonca(null);
		lastAttachmentDetail.setObracunan(YesNoKey.NO.engVal());
		// The service is reversed using its id before that id is cleared on the next line; after
		// clearing, the link to the service would be lost.
		servicesEJB.doReversalOnServiceIfStillOpen(marinaProxy, lastAttachmentDetail.getIdStoritve());
		lastAttachmentDetail.setIdStoritve(null);
		
		// A single update saves all the changes above to the reopened row.
		utilsEJB.updateEntity(marinaProxy, lastAttachmentDetail);
	}

}
