package si.galsavo.mm.ejb.kupci;

import java.util.ArrayList;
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
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.dogodki.DogodkiEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean for owner (Kupci) lookups, activation, check-in/out, duplicate checks and display
 * helpers; every entity change goes through updateKupci.
 */
@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private DogodkiEJBLocal dogodkiEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	
	@EJB
	private OwnerTypeEJBLocal ownerTypeEJB;
	
	@EJB
	private OwnerBalanceEJBLocal ownerBalanceEJB;
	
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	
	@EJB
	private RezervacEJBLocal rezervacEJB;
	
	@EJB
	private LocationEJBLocal locationEJB;
	
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	

	@Override
	public String getCSVRGBColorForOwner(Kupci kupci) {
		// An inactive owner is always grey, whatever its types; a null owner skips this branch and
		// reaches the owner-type lookup.
		if(Objects.nonNull(kupci) && kupci.isNotActive()){
			return "215,215,215";
		}else{
			Nnvrskup ownerTypeForColoring = ownerTypeEJB.getMostImportantOwnerTypeBasedOnColorPriority(kupci);
			if(Objects.nonNull(ownerTypeForColoring)){
				return ownerTypeForColoring.getBarva();
			}else{
				// Colors are returned as "R,G,B" strings; this is the default when no owner type
				// supplies one.
				return "223, 223, 255";
			}
		}
	}

	@Override
	public Long getDefaultLocationIdForOwner(MarinaProxy marinaProxy, Kupci kupci) {
		// The owner must not be null. Only the first active vessel is considered.
		List<VPlovila> ownerBoats = plovilaEJB.getAllActiveViewVesselsForOwner(marinaProxy, kupci.getId_2());
		if(Utils.isNotNullOrEmpty(ownerBoats)){
			VPlovila firstBoat = ownerBoats.get(0);
			// A vessel in the marina resolves to its temporary location; otherwise the contract
			// location is used, but only when both the berth object and the berth number are
			// filled.
			if(StringUtils.getBoolFromEngStr(firstBoat.getInMarina())){
				return plovilaEJB.getMarinaLocationIdForVesselTemporaryLocation(firstBoat.getId());
			}else if(StringUtils.isNotBlank(firstBoat.getPogodbeniObjektPriveza()) && StringUtils.isNotBlank(firstBoat.getPogodbenaNPriveza())){
				return  plovilaEJB.getMarinaLocationIdForVesselContractLocation(firstBoat.getId());
			}
		}
		//Če nima plovil
		List<Rezervac> reservations = rezervacEJB.getAllFutureRegularReservationsForOwner(kupci.getId_2());
		// Only the first future regular reservation counts, and only if it has a berth.
		if(Utils.isNotNullOrEmpty(reservations) && Objects.nonNull(reservations.get(0).getIdPrivez())){
			return locationEJB.getLocationIdForBerth(reservations.get(0).getIdPrivez());
		}
		return null;
	}
	
	@Override
	public String getIso6392LanguageCodeForOwner(Long idLastnika) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if(Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getKodaJezika())) {
			PrevodJeziki language = utilsEJB.findEntity(PrevodJeziki.class, owner.getKodaJezika());
			// Null when the owner is missing, has no language code, or the code has no language
			// row.
			return Objects.nonNull(language) ? language.getIso6392() : null;
		}
		return null;
	}

	@Override
	public void activateOwners(MarinaProxy marinaProxy, List<Long> idKupciList) {
		// A null sort map keeps whatever order the id-list query returns.
		List<Kupci> owners = getAllKupciByIdList(idKupciList, null);
		for(Kupci owner : owners){
			activateOwnerAndHisContacts(marinaProxy, owner);
		}
	}	
	
	private void activateOwnerAndHisContacts(MarinaProxy marinaProxy, Kupci owner){
		activateOwner(marinaProxy, owner);
		// The owner is activated before their contact persons, and each one is saved separately.
		List<Kupci> ownerContacts = ownerContactPersonEJB.getContactPersonsByIdLastnika(owner.getId_2());
		for(Kupci ownerContact : ownerContacts){
			activateOwner(marinaProxy, ownerContact);
		}
	}
	
	private void activateOwner(MarinaProxy marinaProxy, Kupci owner){
		owner.setAct(YesNoKey.YES.engVal());
		updateKupci(marinaProxy, owner);
	}
	
	@Override
	public void checkInOut(MarinaProxy marinaProxy, Kupci kupci, Long idPlovila, String checkIn) {
		kupci.setCheckin(checkIn);
		updateKupci(marinaProxy, kupci);
		// Any value other than the trimmed YES, null included, is logged as CHECK_OUT.
		NdogodekType eventType = StringUtils.areTrimmedStrEql(checkIn, YesNoKey.YES.engVal()) ? NdogodekType.CHECK_IN : NdogodekType.CHECK_OUT;
		// A null vessel id is logged as 0.
		dogodkiEJB.insertDogodki(marinaProxy, eventType, NumberUtils.zeroIfNull(idPlovila), kupci.getId_2());
	}

	@Override
	public void copyBasicDataFromOneOwnerToAnother(Long idKupcaCopyFrom, Kupci kupci) {
		// If the source owner is missing, every field below is cleared to null rather than left
		// unchanged. The first name is not copied.
		Kupci ownerToCopyFrom = utilsEJB.findEntity(Kupci.class, idKupcaCopyFrom);
		kupci.setPriimek(ownerToCopyFrom == null ? null : ownerToCopyFrom.getPriimek());
		kupci.setNaslov(ownerToCopyFrom == null ? null : ownerToCopyFrom.getNaslov());
		kupci.setPosta(ownerToCopyFrom == null ? null : ownerToCopyFrom.getPosta());
		kupci.setMesto(ownerToCopyFrom == null ? null : ownerToCopyFrom.getMesto());
		kupci.setNdrzava(ownerToCopyFrom == null ? null : ownerToCopyFrom.getNdrzava());
		kupci.setCitizenship(ownerToCopyFrom == null ? null : ownerToCopyFrom.getCitizenship());
		kupci.setState(ownerToCopyFrom == null ? null : ownerToCopyFrom.getState());
		kupci.setKodaJezika(ownerToCopyFrom == null ? null : ownerToCopyFrom.getKodaJezika());
		kupci.setEmail(ownerToCopyFrom == null ? null : ownerToCopyFrom.getEmail());
		kupci.setTelefon1(ownerToCopyFrom == null ? null : ownerToCopyFrom.getTelefon1());
		kupci.setTelefon2(ownerToCopyFrom == null ? null : ownerToCopyFrom.getTelefon2());
		kupci.setTelex(ownerToCopyFrom == null ? null : ownerToCopyFrom.getTelex());
		kupci.setTelefax(ownerToCopyFrom == null ? null : ownerToCopyFrom.getTelefax());
		kupci.setGsm(ownerToCopyFrom == null ? null : ownerToCopyFrom.getGsm());
	}

	@Override
	public boolean isKupecInKupciVrsta(Long idLastnika, String sifra) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		// Both the owner and the owner type must exist, or the answer is false.
		if(Objects.isNull(owner)) {
			return false;
		}
		Nnvrskup kupciVrsta = utilsEJB.findEntity(Nnvrskup.class, sifra);
		if(Objects.isNull(kupciVrsta)) {
			return false;
		}
		TypedQuery<Long> query = em.createNamedQuery("KupciVrsta.countAllByIdKupcaAndNnvrskupSifra", Long.class);
		query.setParameter("idKupca", idLastnika);
		query.setParameter("nnvrskupSifra", sifra);
		// The count covers additional owner types; a null result counts as zero.
		Long count = QueryUtils.getSingleResultOrNull(query);
		if(Objects.isNull(count)) {
			count = 0L;
		}
		// An owner matches through its primary type or through any additional type row.
		if((Objects.nonNull(owner.getVrsta()) && owner.getVrsta().equals(sifra)) || count > 0L) {
			return true;
		}else {
			return false;
		}
	}
	
	@Override
	public boolean doesAnyOtherOwnerWithSameSurnameExists(MarinaProxy marinaProxy, Long idExclude, String priimek){
		TypedQuery<Long> query = em.createNamedQuery("Kupci.countByPriimekAndNonId", Long.class);
		// A null id is bound as -1 so the exclusion parameter is never null, as when checking an
		// owner that is not yet saved.
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
		// Names are trimmed and upper-cased with the marina locale before comparison.
		query.setParameter("priimek", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), priimek));
		if(QueryUtils.getSingleResultOrNull(query) > 0){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean doesAnyOtherOwnerWithSameSurnameAndNameExists(MarinaProxy marinaProxy, Long idExclude, String priimek, String ime){
		TypedQuery<Long> query = em.createNamedQuery("Kupci.countByPriimekAndImeAndNonId", Long.class);
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
		query.setParameter("priimek", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), priimek));
		query.setParameter("ime", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), ime));
		if(QueryUtils.getSingleResultOrNull(query) > 0){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean doesAnyOtherOwnerWithSameIntCodeExist(Long idExclude, String intCode){
		TypedQuery<Long> query = em.createNamedQuery("Kupci.countByIntCodeAndNonId", Long.class);
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
		// A null code is searched as an empty string.
		query.setParameter("intCode", StringUtils.emptyIfNull(intCode).trim());
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	private boolean doesAnyOtherOwnerWithSameNDokumentaExist(Long idExclude, String nDokumenta){
		TypedQuery<Long> query = em.createNamedQuery("Kupci.countByNDokumentaAndNonId", Long.class);
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
		query.setParameter("nDokumenta", StringUtils.emptyIfNull(nDokumenta).trim());
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	@Override
	public boolean doesAnyOtherOwnerWithSameYachtClubIdExist(Long idExclude, String yachtClubId){
		TypedQuery<Long> query = em.createNamedQuery("Kupci.countByYachtClubIdAndNonId", Long.class);
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
		query.setParameter("yachtClubId", StringUtils.emptyIfNull(yachtClubId).trim());
		if(QueryUtils.getSingleResultOrNull(query) > 0){
			return true;
		}else{
			return false;
		}		
	}
	
	private boolean doesAnyOtherOwnerWithSameUsernameExist(Long idExclude, String uporabniskoIme){
		TypedQuery<Long> query = em.createNamedQuery("Kupci.countByUpperUporabniskoImeAndNonId", Long.class);
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
		// Upper-casing here uses the JVM default locale, unlike the surname checks, which use the
		// marina locale.
		query.setParameter("uporabniskoIme", StringUtils.emptyIfNull(uporabniskoIme).trim().toUpperCase());
		if(QueryUtils.getSingleResultOrNull(query) > 0){
			return true;
		}else{
			return false;
		}		
	}

	@Override
	public boolean doesOwnerHaveAnyAlarmSituationForColoring(MarinaProxy marinaProxy, Long idLastnika, Boolean ownerNegativeBalance, Boolean ownerOverdueInvoices) {
		// The setting selects at most one check; any other setting value means no alarm.
		Kupci.OwnerAlarmSituation alarmSituation = Kupci.OwnerAlarmSituation.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.OWNER_ALARM_SITUATION_FOR_COLORING, false));
		if(alarmSituation.isNegativeBalance()){
			return doesOwnerHaveNegativeBalance(marinaProxy, idLastnika, ownerNegativeBalance);
		}else if(alarmSituation.isOverdueInvoices()){
			return doesOwnerHaveAnyOpenOverdueInvoice(marinaProxy, idLastnika, ownerOverdueInvoices);
		} else {
			return false;
		}
	}
	
	private boolean doesOwnerHaveNegativeBalance(MarinaProxy marinaProxy, Long idLastnika, Boolean ownerNegativeBalance){
		// A flag the caller has already computed takes precedence; only when it is null is the
		// full list of negative-balance owners loaded.
		if(Objects.isNull(ownerNegativeBalance)){
			List<Long> ownerIdsForNegativeBalance = saldkontEJB.getOwnerIdsForNegativeBalance(marinaProxy);
			return ownerIdsForNegativeBalance.contains(idLastnika);
		}else{
			return ownerNegativeBalance;
		}
	}

	private boolean doesOwnerHaveAnyOpenOverdueInvoice(MarinaProxy marinaProxy, Long idLastnika, Boolean ownerOverdueInvoices){
		// Same rule as the negative-balance check, applied to overdue invoices.
		if(Objects.isNull(ownerOverdueInvoices)){
			List<Long> ownerIdsForOverdueInvoices = saldkontEJB.getOwnerIdsForOverdueInvoices(marinaProxy);
			return ownerIdsForOverdueInvoices.contains(idLastnika);
		}else{
			return ownerOverdueInvoices;
		}
	}	
	
	@Override
	public List<VKupci> getAllVKupciByIdList(List<Long> idList) {
		if(Utils.isNullOrEmpty(idList)) {
			// Returns the immutable empty list, unlike getAllKupciByIdList, which returns a new
			// modifiable list.
			return Collections.emptyList();
		}
		TypedQuery<VKupci> query = em.createNamedQuery("VKupci.getAllByIdList", VKupci.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}
	
	@Override
	public List<Kupci> getAllKupciByIdList(List<Long> idList, LinkedHashMap<String, Boolean> propSortStates) {
		List<Kupci> kupciList = new ArrayList<>();
		if(Utils.isNullOrEmpty(idList)) {
			return kupciList;
		}
		String sortCriteria = Objects.nonNull(propSortStates) ? QueryUtils.createSortCriteria("K", "id", propSortStates) : null;
		TypedQuery<Kupci> query = QueryUtils.getFinalQueryForIdList(em, Kupci.class, Kupci.class.getName(), "K", 
				"id", idList, sortCriteria);
		return query.getResultList();
	}
	
	@Override
	public List<Kupci> getKupciFromVKupciList(List<VKupci> vKupciList, LinkedHashMap<String, Boolean> propSortStates) {
		List<Long> idKupciList = new ArrayList<>();
		// Results come from a fresh query by id; they keep the order of propSortStates, not the
		// order of the view list.
		for(VKupci vKupci : vKupciList){
			idKupciList.add(vKupci.getId_2());
		}
		return getAllKupciByIdList(idKupciList, propSortStates);
	}
	
	@Override
	public List<Kupci> getAllByIdMemberOrdered(String idMember, String idMemberExclude, int maxResults) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getAllByIdMemberOrdered", Kupci.class);
		query.setParameter("idMember", idMember);
		query.setParameter("idMemberExclude", idMemberExclude);
		// Returns only the first page, at most maxResults rows.
		return query.setFirstResult(0).setMaxResults(maxResults).getResultList();
	}
	
	@Override
	public List<Kupci> getAllOwnersByBirthdayDateFilled() {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByDatumRojstvaNotNull", Kupci.class);
		return query.getResultList();
	}

	@Override
	public List<Kupci> getAllOwnersForPortalPublish() {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getAllForPortalPublish", Kupci.class);
		return query.getResultList();
	}
	
	@Override
	public String generateOwnerNameFromInstruction(MarinaProxy marinaProxy, VKupci kupci, String buildInstruction) {
		if(Objects.isNull(kupci)){
			// A null owner becomes an empty view, so every tag is still replaced with that view's
			// values.
			kupci = new VKupci();
		}
		String ownerName = new String(buildInstruction);
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_NAME.getCode(), kupci.getIme());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_SURNAME.getCode(), kupci.getPriimek());
		// The mobile-phone tag is filled from telex, the same field getGsmNumberForOwner uses.
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_MOBILE_PHONE.getCode(), kupci.getTelex());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_TELEPHONE_1.getCode(), kupci.getTelefon1());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_TELEPHONE_2.getCode(), kupci.getTelefon2());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_EMAIL.getCode(), kupci.getEmail());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_NOTE.getCode(), kupci.getBelezka());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_TYPE_DESCRIPTION.getCode(), kupci.getVrstaDesc());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_TYPES_DESCRIPTIONS.getCode(), kupci.getTypesDescriptions());
		// The balance is queried only when the instruction contains its tag. An unsaved owner with
		// a null id gets a null balance.
		if(ownerName.contains(Kupci.KupciInstructionTag.OWNER_BALANCE.getCode())) {
			VKupciBalance ownerBalance = Objects.isNull(kupci.getId_2()) ? null : ownerBalanceEJB.getOwnerBalance(marinaProxy, kupci.getId_2());
			ownerName = StringUtils.replaceStringWithNumber(ownerName, Kupci.KupciInstructionTag.OWNER_BALANCE.getCode(), 
					Objects.nonNull(ownerBalance) ? ownerBalanceEJB.getFinalOwnerBalance(ownerBalance.getBalance()) : null, marinaProxy.getLocale());
		}
		return ownerName;
	}

	@Override
	public String getGsmNumberForOwner(Kupci owner) {
		// Only the telex field is used as the mobile number.
		if(!Objects.isNull(owner) && !StringUtils.isBlank(owner.getTelex())) {
			return getFormattedPhoneNumberForOwner(owner.getTelex(), owner.getMobilePhoneCountryCode(), owner.getNdrzava());
		}else {
			return null;
		}
	}
	
	private String getFormattedPhoneNumberForOwner(String phoneNumber, String phoneCountryCode, String ownerCountryCode) {
		// Only the first number is kept when the field holds several, and whitespace is stripped.
		String number = StringUtils.splitStringByColorOrSemiColonAndReturnFirstString(phoneNumber);			
		number = StringUtils.removeAllWhitespacesFromString(number);							
		String phonePrefix = getPhonePrefixFromPhoneOrOwnerCountryCode(phoneCountryCode, ownerCountryCode);
		// The prefix is added only if the number does not already start with it, and the first
		// zero is removed when it is. For example, prefix +386 with 041 123 456 gives
		// +38641123456.
		if(StringUtils.isNotBlank(phonePrefix) && !number.startsWith(phonePrefix)) {
			return phonePrefix + StringUtils.removeFirstZeroFromString(number);
		}else {
			return number;
		}
	}
}
