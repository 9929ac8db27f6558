package si.galsavo.mm.ejb.kupci;
import java.util.Arrays;
import java.util.LinkedHashMap;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.enums.NntipcorrType;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {

	@PersistenceContext
	private EntityManager em;

	/**
	 * Binds only the parameters whose filter value is set, so queryStr must declare exactly the
	 * same named parameters under the same conditions. JPA rejects a parameter name the query does
	 * not contain, and a declared parameter left unbound fails when the query runs.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPlovilaKupci(MarinaProxy marinaProxy, Class<T> resultClass,
			VKupciPlovila kupciPlovilaFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, resultClass);

		// When partial search is on, the affected text filters become "contains" matches instead
		// of "starts with". For example, "abc" binds as "%ABC%" rather than "ABC%". Fields built
		// without startParam stay prefix-only either way.
		String startParam = "";
		if(kupciPlovilaFilterData.getPartialSearch() != null && kupciPlovilaFilterData.getPartialSearch()){
			startParam = "%";
		}

		// A zero id counts as no filter, the same as null.
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getPlovilaId())){
			query.setParameter("plovilaId", kupciPlovilaFilterData.getPlovilaId());
		}
		// Text filters are trimmed and upper-cased using the user's locale, so the query must
		// compare against upper-cased columns for these to match.
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaIme())){
			query.setParameter("plovilaIme", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getPlovilaIme()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaRegistrskaN())){
			query.setParameter("plovilaRegistrskaN", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getPlovilaRegistrskaN()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaModel())){
			query.setParameter("plovilaModel", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getPlovilaModel()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaNtip())){
			query.setParameter("plovilaNtip", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getPlovilaNtip()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaNzastava())){
			query.setParameter("plovilaNzastava", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getPlovilaNzastava()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutniObjektPriveza())){
			query.setParameter("trenutniObjektPriveza", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getTrenutniObjektPriveza()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutnaNPriveza())){
			query.setParameter("trenutnaNPriveza", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getTrenutnaNPriveza()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutnaKategorija())){
			query.setParameter("trenutnaKategorija", kupciPlovilaFilterData.getTrenutnaKategorija());
		}
		if(kupciPlovilaFilterData.getTrenutnoDo() != null){
			query.setParameter("trenutnoDo", kupciPlovilaFilterData.getTrenutnoDo());
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbeniObjektPriveza())){
			query.setParameter("pogodbeniObjektPriveza", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getPogodbeniObjektPriveza()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbenaNPriveza())){
			query.setParameter("pogodbenaNPriveza", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getPogodbenaNPriveza()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbenaKategorija())){
			query.setParameter("pogodbenaKategorija", kupciPlovilaFilterData.getPogodbenaKategorija());
		}
		if(kupciPlovilaFilterData.getPogodbaDo() != null){
			query.setParameter("pogodbaDo", kupciPlovilaFilterData.getPogodbaDo());
		}
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLocationTemp())){
			query.setParameter("idLocationTemp", kupciPlovilaFilterData.getIdLocationTemp());
		}
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLocationContract())){
			query.setParameter("idLocationContract", kupciPlovilaFilterData.getIdLocationContract());
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaBooking())){
			query.setParameter("plovilaBooking", kupciPlovilaFilterData.getPlovilaBooking());
		}
		// The three charter parameters are bound together and only when the flag and both dates
		// are present. The exclude id is bound even when it is null, so the query must accept a
		// null there.
		if(kupciPlovilaFilterData.getFreeForCharterBooking() != null && kupciPlovilaFilterData.getCharterBookingDateFrom() != null 
				&& kupciPlovilaFilterData.getCharterBookingDateTo() != null){
			query.setParameter("charterBookingDateFrom", kupciPlovilaFilterData.getCharterBookingDateFrom());
			query.setParameter("charterBookingDateTo", kupciPlovilaFilterData.getCharterBookingDateTo());
			query.setParameter("charterBookingExcludeId", kupciPlovilaFilterData.getCharterBookingExcludeId());
		}
		// An empty owner list is skipped rather than bound, because an empty IN list is not
		// portable across databases.
		if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getIdLastnikaList())){
			query.setParameter("idLastnikaList", kupciPlovilaFilterData.getIdLastnikaList());
		}
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLastnika())){
			query.setParameter("idLastnika", kupciPlovilaFilterData.getIdLastnika());
		}
		
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciPriimek())){
			query.setParameter("kupciPriimek", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciPriimek()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIme())){
			query.setParameter("kupciIme", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciIme()) + "%");
		}
		// The customer type is matched exactly, with no wildcard appended.
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciVrsta())){
			query.setParameter("kupciVrsta", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciVrsta()));
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciNdrzava())){
			query.setParameter("kupciNdrzava", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciNdrzava()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getYachtClubId())){
			query.setParameter("yachtClubId", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getYachtClubId()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIdMember())){
			query.setParameter("kupciIdMember", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciIdMember()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIntCode())){
			query.setParameter("kupciIntCode", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciIntCode()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciNDokumenta())){
			query.setParameter("kupciNDokumenta", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciNDokumenta()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciVehicleRegistrationNum())){
			query.setParameter("kupciVehicleRegistrationNum", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciVehicleRegistrationNum()) + "%");
		}
		// Email, manager, folder number and the category filters bind the raw value, without
		// trimming or upper-casing, unlike the text filters around them.
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciEmail())){
			query.setParameter("kupciEmail", kupciPlovilaFilterData.getKupciEmail());
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciDavcnaStevilka())){
			query.setParameter("kupciDavcnaStevilka", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciDavcnaStevilka()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTelephone())){
			// Only the digits of the input are kept, with "%" placed between them, so spaces,
			// dashes or other separators in the stored number do not stop a match. For example,
			// "041-23" is reduced to the digits "04123" before the wildcards are added.
			String telephoneParam = StringUtils.insertStringAfterEachCharInString(StringUtils.getOnlyDigitsFromString(kupciPlovilaFilterData.getTelephone()), "%", false);
			query.setParameter("telephone", startParam+telephoneParam+"%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciManager())){
			query.setParameter("kupciManager", kupciPlovilaFilterData.getKupciManager());
		}

		if(kupciPlovilaFilterData.getKupciCorrespondenceFilterData() != null){		
			if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList())){
				query.setParameter("kupciCorrespondenceTipCorrList", kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList());			
			}
			if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getNaslov())){
				String naslovParam = null;
				// An email correspondence type takes precedence over telephone types when the list
				// holds both. The address then binds trimmed and upper-cased with no wildcards, as
				// an exact match even under partial search.
				if(StringUtils.doStringsContainAnyOfStrings(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList(), 
						Arrays.asList(new String[]{NntipcorrType.EMAIL_ADDRESS.getCode()}))){
					naslovParam = StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getNaslov());
					query.setParameter("kupciCorrespondenceNaslov", naslovParam);	
				}else if(StringUtils.doStringsContainAnyOfStrings(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList(), 
						NntipcorrType.getTelephoneTypeCodes())){
					// Telephone addresses use the same digits-and-wildcards form as the telephone
					// filter above.
					naslovParam = StringUtils.insertStringAfterEachCharInString(StringUtils.getOnlyDigitsFromString(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getNaslov()), "%", false);
					query.setParameter("kupciCorrespondenceNaslov", startParam+naslovParam+"%");
				}else{
					naslovParam = StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getNaslov());
					query.setParameter("kupciCorrespondenceNaslov", startParam+naslovParam+"%");					
				}
			}			
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getnMape())){
			query.setParameter("nMape", kupciPlovilaFilterData.getnMape());
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getGeneralSearch())){
			query.setParameter("generalSearch", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getGeneralSearch()) + "%");
		}
		
		return query;
	}
	
	/**
	 * With no requested sort, the default is a single entry for plovilaIme. The new map is
	 * assigned to the local variable only, so the caller's null or empty map is left untouched.
	 */
	private String getVKupciPlovilaSortCriteria(MarinaProxy marinaProxy, String tableAlias, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			propertiesSortStates = new LinkedHashMap<>();
			propertiesSortStates.put("plovilaIme", true);
		}
		// kupciPlovilaId is passed alongside the requested properties so that rows with equal sort
		// values still come back in a fixed order.
		return QueryUtils.createSortCriteria(tableAlias, "kupciPlovilaId", propertiesSortStates);
	}
	
	/**
	 * Returns a bare chain of OR conditions over the owner columns, with no surrounding
	 * parentheses. A caller that joins it to other conditions with AND must wrap it, or the OR
	 * will bind loosely and widen the result.
	 */
	private String getOwnerGeneralSearchCriteria(String tableAlias, String generalSearchParam){
		StringBuilder ownersGeneralSearchSb = new StringBuilder();
		// Only the id condition passes the extra flag to createLikeCondition. Every other column
		// uses the default form.
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "id", generalSearchParam, true)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "priimek", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "ime", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "nickname", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "naslov", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "mesto", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "posta", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "state", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "mestoRojstva", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "maticnaStevilka", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "davcnaStevilka", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "sifraDob", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "NDokumenta", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "NKk", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "ziroRacun", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "kontaktnaOseba", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "email", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "uporabniskoIme", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "telefon1", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "telefon2", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "telex", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "gsm", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "belezka", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "citizenship", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "occupation", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "codeReferral", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "referralName", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "nameZh", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "interests", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "hobbies", generalSearchParam)).append(" OR ");
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "medicNum", generalSearchParam)).append(" OR ");
		// The last condition has no trailing " OR ", so a new column must be added before it, or
		// the separator must move with it.
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "medicComment", generalSearchParam));
		return ownersGeneralSearchSb.toString();
	}
	

}
