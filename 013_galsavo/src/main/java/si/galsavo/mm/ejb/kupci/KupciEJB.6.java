package si.galsavo.mm.ejb.kupci;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SortCriteria;

/**
 * Stateless bean that reads owner records (VKupci/Kupci) through JPQL that is built from whichever
 * fields of the filter object are set.
 */
@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	

	

	@Override
	public VKupciPlovila getKupciPlovilaByIdLastnikaAndPlovilaId(Long idLastnika, Long plovilaId) {
		TypedQuery<VKupciPlovila> query = em.createNamedQuery("VKupciPlovila.getAllByIdLastnikaAndPlovilaId", VKupciPlovila.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("plovilaId", plovilaId);
		// If the named query matches several rows, only the first is returned; if it matches none,
		// null is returned.
		return QueryUtils.getFirstResultOrNull(query);
	}	
	
	
	
	/* ------------- vkupci ---- */
	
	@Override
	public Long getVKupciFilterResultsCount(MarinaProxy marinaProxy, VKupci kupciFilterData) {
		// The count query selects COUNT(DISTINCT VK.id) because the optional joins can repeat one
		// owner over several rows.
		String queryStr = createQueryStringForVKupci(marinaProxy, kupciFilterData, true, null);
		TypedQuery<Long> query = setParametersAndReturnQueryForVKupci(marinaProxy, Long.class, kupciFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VKupci> getVKupciFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VKupci kupciFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		
		// The same sort criteria order both the id query and the final entity query, so the chosen
		// page keeps its order.
		SortCriteria sortCriteria = getVKupciSortCriteria(marinaProxy, "VK", propSortStates);
		
		// Paging runs on distinct ids, not on entities. The sort columns are selected next to the
		// id because SELECT DISTINCT needs its ORDER BY columns in the select list.
		String queryIdStr = createQueryStringForVKupci(marinaProxy, kupciFilterData, false, sortCriteria) 
				+ sortCriteria.getSortWithOrderByAndId();
		TypedQuery<Object[]> queryId = setParametersAndReturnQueryForVKupci(marinaProxy, Object[].class, kupciFilterData, queryIdStr);
		
		List<Object[]> idList;
		// Paging is skipped only when both values are -1. Any other pair goes to setFirstResult
		// and setMaxResults as given.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}

		List<VKupci> resultList = new ArrayList<>();
		
		if(!idList.isEmpty()) {

			// The second query loads full VKupci rows for just the ids of this page and re-applies
			// the same ORDER BY.
			TypedQuery<VKupci> query = QueryUtils.getFinalQueryForIdList(em, VKupci.class,
					"VKupci", "VK", "id",
					getIdListFromResultList(idList), sortCriteria.getSortWithOrderByAndId());
			
			resultList = query.getResultList();
			// Calculated values are set before the second pass because that pass filters on them.
			// The returned list is whatever that call gives back, not the fetched page itself.
			setCalculatedValuesToOwnerResultList(marinaProxy, kupciFilterData, resultList);
			resultList = filterOwnerResultListAfterKnownCalculatedValues(kupciFilterData, resultList);
		}
		return resultList;
	}
	
	/**
	 * Takes the id from column 0 of each row. This relies on VK.id being the first selected
	 * column.
	 */
	private List<Long> getIdListFromResultList(List<Object[]> resultList) {
		List<Long> idList = new ArrayList<>();
		for (Object[] result : resultList) {
			idList.add((Long)result[0]);
		}
		return idList;
	}

	/**
	 * Builds the FROM and WHERE text only. Every :name appended here has to be bound by
	 * setParametersAndReturnQueryForVKupci under the same condition, or the query fails when it
	 * runs.
	 */
	private String createQueryStringForVKupci(MarinaProxy marinaProxy, VKupci kupciFilterData, boolean count, SortCriteria sortCriteria) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count){
			queryBuilder.append("SELECT COUNT(DISTINCT VK.id) ");
			queryBuilder.append("FROM VKupci VK, Kupci K ");
		}else{
			// With null sortCriteria only the id is selected.
			queryBuilder.append("SELECT DISTINCT VK.id ");
			if(sortCriteria != null){
				queryBuilder.append(", ").append(sortCriteria.getCommaSeparatedColumns());
			}
			// The leading space separates FROM from the sort column list, which has no trailing
			// space.
			queryBuilder.append(" FROM VKupci VK, Kupci K ");
		}
		
		// Aliases added to FROM here must be matched by the join conditions after WHERE, and by
		// the filter conditions that use NV, NA, ES and ET further down.
		if(kupciFilterData.getNnvrskupAtributi() != null) {
			queryBuilder.append(", KupciVrsta KV, Nnvrskup NV, NnvrskupAtributi NA ");
		}
		
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList()) || !Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
			queryBuilder.append(", Enquiry E ");
			
			if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList())) {
				queryBuilder.append(", EnquirySubject ES ");
			}
			
			if(!Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
				queryBuilder.append(", EnquiryTerm ET ");
			}
			
		}
		
		// This clause is always present, so every condition after it can start with AND.
		queryBuilder.append(" WHERE VK.id = K.id ");
		
		if(kupciFilterData.getNnvrskupAtributi() != null) {
			queryBuilder.append(" AND K.id = KV.idKupca ");
			queryBuilder.append(" AND KV.vrsta = NV.sifra ");
			queryBuilder.append(" AND NA.sifraVrskup = NV.sifra ");
		}
		
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList()) || !Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
			queryBuilder.append(" AND VK.id = E.idKupca ");
			
			if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList())) {
				queryBuilder.append(" AND E.idEnquiry = ES.idEnquiry ");
			}
			
			if(!Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
				queryBuilder.append(" AND E.idEnquiry = ET.idEnquiry ");
			}
			
		}
		
		if(kupciFilterData.getId_2() != null){
			queryBuilder.append(" AND K.id = :id ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getIdMember())){
			// The column is upper-cased, so a LIKE value only matches if it is upper case as well.
			queryBuilder.append(" AND UPPER(K.idMember) LIKE :idMember ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getYachtClubId())){
			queryBuilder.append(" AND UPPER(K.yachtClubId) LIKE :yachtClubId ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getPriimek())){
			queryBuilder.append(" AND UPPER(K.priimek) LIKE :priimek ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getIme())){
			queryBuilder.append(" AND UPPER(K.ime) LIKE :ime ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getOwner())){
			queryBuilder.append(" AND UPPER(VK.owner) LIKE :owner ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getVrsta())){
			queryBuilder.append(" AND UPPER(K.vrsta) LIKE :vrsta ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getLoyaltyCode())){
			queryBuilder.append(" AND K.loyaltyCode = :loyaltyCode ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getManager())){
			queryBuilder.append(" AND K.manager = :manager ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getMesto())){
			queryBuilder.append(" AND UPPER(K.mesto) LIKE :mesto ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getState())){
			queryBuilder.append(" AND UPPER(K.state) LIKE :state ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getNdrzava())){
			queryBuilder.append(" AND K.ndrzava = :ndrzava ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getKodaJezika())){
			queryBuilder.append(" AND K.kodaJezika = :kodaJezika ");
		}
		if(!StringUtils.isBlank(kupciFilterData.getCodeReferral())){
			queryBuilder.append(" AND K.codeReferral = :codeReferral ");
		}
		if(StringUtils.isNotBlank(kupciFilterData.getTelex())){
			queryBuilder.append(" AND UPPER(K.telex) LIKE :telex ");
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getIdList())) {
			queryBuilder.append(" AND K.id IN :idList ");
		}
		// A null Boolean applies no membership filter. True keeps owners with an application form,
		// and false keeps owners without one.
		if(kupciFilterData.getMember() != null){
			if(kupciFilterData.getMember()){
				queryBuilder.append(" AND K.idAppForm IS NOT NULL ");
			}else{
				queryBuilder.append(" AND K.idAppForm IS NULL ");
			}
		}
		if(StringUtils.getBoolFromEngStr(kupciFilterData.getLoyalty())){
			queryBuilder.append(" AND K.loyalty = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(kupciFilterData.getSendText())){
			queryBuilder.append(" AND K.sendText = 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(kupciFilterData.getExcludeUnsubscribed())){
			queryBuilder.append(" AND (K.unsubscribed = 'N' OR K.unsubscribed IS NULL) ");
		}
		// An active filter takes precedence, so filterOnlyNonActive is ignored whenever act is
		// set.
		if(StringUtils.getBoolFromEngStr(kupciFilterData.getAct())){
			queryBuilder.append(" AND K.act = 'Y' ");
		}else if(Utils.getPrimitiveFromBoolean(kupciFilterData.getFilterOnlyNonActive())){
			queryBuilder.append(" AND (K.act = 'N' OR K.act IS NULL) ");
		}
		if(kupciFilterData.getNnvrskupAtributi() != null) {
			queryBuilder.append(" AND NV.vrsta = :nnvrskupVrsta ");
			queryBuilder.append(" AND NA.sifraAtribut = :sifraAtribut ");
			queryBuilder.append(" AND NA.validFrom <= :validFrom ");
			
			// Only the first non-null of cvrednost, nvrednost and dvrednost is compared. If all
			// three are null, no value condition is added.
			if(kupciFilterData.getNnvrskupAtributi().getCvrednost() != null) {
				queryBuilder.append(" AND NA.cvrednost = :cvrednost ");
			}else if(kupciFilterData.getNnvrskupAtributi().getNvrednost() != null) {
				queryBuilder.append(" AND NA.nvrednost = :nvrednost ");
			}else if(kupciFilterData.getNnvrskupAtributi().getDvrednost() != null) {
				queryBuilder.append(" AND NA.dvrednost = :dvrednost ");
			}
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getBoatLocationList())){
			queryBuilder.append(" AND VK.boatLocationId IN :boatLocationList ");
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getContractLocationList())){
			queryBuilder.append(" AND VK.id IN (");
			// The owner matches if at least one MPogodbe row with status O or A is in the given
			// locations.
			queryBuilder.append("SELECT MP.idLastnika FROM MPogodbe MP WHERE MP.idLastnika = VK.id AND MP.status IN ('O', 'A') ");
			queryBuilder.append("AND MP.nnlocationId IN :contractLocationList) ");
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getCurrentLocationList())){
			queryBuilder.append(" AND VK.id IN (");
			queryBuilder.append("SELECT P.idLastnika FROM Plovila P WHERE P.idLastnika = VK.id ");
			queryBuilder.append("AND P.id IN (");
			// Only berth rows with no contract count here. The boat's berth must lie in one of the
			// given locations.
			queryBuilder.append("SELECT PR.idPlovila FROM Privezi PR WHERE PR.idPogodbe IS NULL AND PR.idPlovila = P.id ");
			queryBuilder.append("AND PR.idPrivez IN (");
			queryBuilder.append("SELECT VN.idPrivez FROM VPrivezLocation VN WHERE VN.nnlocationId IN :currentLocationList))) "); 
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getCountryList())) {
			queryBuilder.append(" AND K.ndrzava IN :countryList ");
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getOwnerTypeList())) {
			// The owner matches on the main type in K.vrsta or on any extra type row in
			// KupciVrsta.
			queryBuilder.append(" AND (K.vrsta IN :ownerTypeList ");
			queryBuilder.append("OR (SELECT COUNT(KV) FROM KupciVrsta KV WHERE KV.idKupca = K.id AND KV.vrsta IN :ownerTypeList) > 0) ");
		}
		
		if(Objects.nonNull(kupciFilterData.getInitialContactDateFrom())) {
			queryBuilder.append(" AND VK.initialContactDate >= :initialContactDateFrom ");
		}

		if(Objects.nonNull(kupciFilterData.getInitialContactDateTo())) {
			queryBuilder.append(" AND VK.initialContactDate <= :initialContactDateTo ");
		}

		if(Objects.nonNull(kupciFilterData.getLastContactDateFrom())) {
			queryBuilder.append(" AND VK.lastContactDate >= :lastContactDateFrom ");
		}

		if(Objects.nonNull(kupciFilterData.getLastContactDateTo())) {
			queryBuilder.append(" AND VK.lastContactDate <= :lastContactDateTo ");
		}

		if(Objects.nonNull(kupciFilterData.getConversionDateFrom())) {
			queryBuilder.append(" AND VK.conversionDate >= :conversionDateFrom ");
		}

		if(Objects.nonNull(kupciFilterData.getConversionDateTo())) {
			queryBuilder.append(" AND VK.conversionDate <= :conversionDateTo ");
		}

		if(Objects.nonNull(kupciFilterData.getMembershipStartDateFrom())) {
			queryBuilder.append(" AND VK.startYcMembership >= :membershipStartDateFrom ");
		}

		if(Objects.nonNull(kupciFilterData.getMembershipStartDateTo())) {
			queryBuilder.append(" AND VK.startYcMembership <= :membershipStartDateTo ");
		}
		
		if(!StringUtils.isBlank(kupciFilterData.getEnquiryBoatLengthId())) {
			queryBuilder.append(" AND VK.enquiryBoatLengthId = :enquiryBoatLengthId ");
		}
		
		if(!StringUtils.isBlank(kupciFilterData.getSellPhaseStatus())){
			queryBuilder.append(" AND VK.sellPhaseStatus = :sellPhaseStatus ");
		}
		
		if(!Utils.isNullOrEmpty(kupciFilterData.getSellPhaseList())){
			queryBuilder.append(" AND VK.sellPhase IN :sellPhaseList ");
		}
		
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList())){
			queryBuilder.append(" AND ES.enquirySubject IN :enquirySubjectList ");
		}
		
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())){
			queryBuilder.append(" AND ET.enquiryTerm IN :enquiryTermList ");
		}

		if(Objects.nonNull(kupciFilterData.getContractLocationId())) {
			queryBuilder.append(" AND VK.id IN (");
			queryBuilder.append("SELECT VP.idLastnika FROM VPogodbe VP WHERE VP.idLastnika = VK.id AND VP.status IN ('O', 'A') ");
			queryBuilder.append("AND VP.nnlocationId = :contractLocationId) ");
		}
		
		if(Utils.getPrimitiveFromBoolean(kupciFilterData.getFilterOnlyNonseasonal())) {
			queryBuilder.append(" AND VK.id NOT IN (");
			// This excludes every owner who has any MPogodbe row with status O or A, whatever its
			// location.
			queryBuilder.append("SELECT MP.idLastnika FROM MPogodbe MP WHERE MP.idLastnika = VK.id AND MP.status IN ('O', 'A')) ");
		}
		
		if(!StringUtils.isBlank(kupciFilterData.getNnactivity())){
			queryBuilder.append(" AND VK.id IN (");
			queryBuilder.append("SELECT AM.idKupca FROM ActivitiesMail AM WHERE AM.sifraAktivnosti = :nnactivity AND AM.akt = 'Y' AND AM.subscribe = 'Y' ");
			// A mail row matches the correspondence type in one of two ways. Either it has no
			// linked correspondence and its own vrstaCorr has that type, or its linked
			// correspondence belongs to the same owner, is active and has that type.
			if(!StringUtils.isBlank(kupciFilterData.getNntipcorr())) {
				queryBuilder.append("AND (");
				queryBuilder.append("(AM.idKupciCorrespondence IS NULL AND AM.vrstaCorr IN (SELECT VC.sifra FROM Nnvrscorr VC WHERE VC.tip = :nntipcorr) )");
				queryBuilder.append(" OR ");
				queryBuilder.append("(AM.idKupciCorrespondence IS NOT NULL AND AM.idKupciCorrespondence IN (");
				queryBuilder.append("SELECT KC.id FROM KupciCorrespondence KC WHERE KC.idKupca = AM.idKupca  AND KC.akt = 'Y' AND KC.vrstaCorr IN (");
				queryBuilder.append("SELECT VC.sifra FROM Nnvrscorr VC WHERE VC.tip = :nntipcorr) ) )");
				queryBuilder.append(") ");
			}
			queryBuilder.append(") ");
		}
		
		if(kupciFilterData.isAnyBoatFieldFilled()) {
			queryBuilder.append(" AND VK.id IN (");
			// This condition is always true. It lets each optional boat condition below start with
			// AND.
			queryBuilder.append("SELECT P.idLastnika FROM Plovila P WHERE P.id IS NOT NULL ");
			
			if(StringUtils.isNotBlank(kupciFilterData.getBoatName())) {
				queryBuilder.append("AND UPPER(P.ime) LIKE :boatName ");
			}
			
			if(Objects.nonNull(kupciFilterData.getBoatLengthFrom())) {
				queryBuilder.append("AND P.dolzina >= :boatLengthFrom ");
			}
			
			if(Objects.nonNull(kupciFilterData.getBoatLengthTo())) {
				queryBuilder.append("AND P.dolzina <= :boatLengthTo ");
			}
			
			if(StringUtils.isNotBlank(kupciFilterData.getBoatTemporaryArea())) {
				queryBuilder.append("AND P.trenutniObjektPriveza = :boatTemporaryArea ");
			}
			
			if(Utils.isNotNullOrEmpty(kupciFilterData.getBoatTypeList())) {
				queryBuilder.append("AND P.ntip IN :boatTypeList ");
			}
			
			if(Utils.isNotNullOrEmpty(kupciFilterData.getManufacturerList())) {
				queryBuilder.append("AND P.idProizvajalca IN :manufacturerList ");
			}
			
			queryBuilder.append(") ");
		}
		
		if(kupciFilterData.isAnySampleFieldFilled()) {
			queryBuilder.append(" AND VK.id IN (");
			// The first condition always holds, so each optional sample condition starts with AND.
			queryBuilder.append("SELECT VMS.pogodbaIdLastnika FROM VMVzorciPs VMS WHERE VMS.idVps IS NOT NULL ");
			
			if(Utils.isNotNullOrEmpty(kupciFilterData.getSampleServiceCodeList())) {
				queryBuilder.append("AND VMS.storitev IN :sampleServiceCodeList ");
			}
			
			if(Objects.nonNull(kupciFilterData.getSampleTimekatIdKat())) {
				queryBuilder.append("AND VMS.timekat = (SELECT TC.id.sifra From MNnkateg TC WHERE TC.idKat = :sampleTimekatIdKat) ");
				queryBuilder.append("AND VMS.storitev IN (SELECT MN.sifra FROM MNnstomar MN WHERE MN.timekat = ");
				queryBuilder.append("(SELECT TC.id.sifraSklopa FROM MNnkateg TC WHERE TC.idKat = :sampleTimekatIdKat) )");
			}
			
			if(Objects.nonNull(kupciFilterData.getSampleDateFrom())) {
				// The sample and the date range overlap when the sample ends on or after the start
				// date. A null end date is treated as open-ended.
				queryBuilder.append("AND (VMS.datumKonca IS NULL OR VMS.datumKonca >= :sampleDateFrom) ");
			}
			
			if(Objects.nonNull(kupciFilterData.getSampleDateTo())) {
				queryBuilder.append("AND VMS.datumZacetka <= :sampleDateTo ");
			}
			
			queryBuilder.append(") ");
		}
		
		return queryBuilder.toString();
	}

}
