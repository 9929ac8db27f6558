package si.galsavo.mm.ejb.kupci;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CountryEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciReferral;
import si.galsavo.mm.entities.Nndokume;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnmarstat;
import si.galsavo.mm.entities.Nnspol;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Nntaxpayer;
import si.galsavo.mm.entities.Nntitle;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private EnquiryEJBLocal enquiryEJB;
	@EJB
	private OwnerTypeEJBLocal ownerTypeEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	@EJB
	private CountryEJBLocal countryEJB;

	private String getPhonePrefixFromPhoneOrOwnerCountryCode(String phoneCountryCode, String ownerCountryCode) {
		Nndrzave country = getCountryByPhoneOrOwnerCountryCode(phoneCountryCode, ownerCountryCode);
		// Returns null both when no country is found and when the found country has a blank phone
		// code.
		if (Objects.nonNull(country) && StringUtils.isNotBlank(country.getPhoneCode())) {
			return country.getPhoneCode();
		}
		return null;
	}

	// Falls back to the owner's country only when the marina setting allows it
	private Nndrzave getCountryByPhoneOrOwnerCountryCode(String phoneCountryCode, String ownerCountryCode) {
		Nndrzave phoneCountry = utilsEJB.findEntity(Nndrzave.class, phoneCountryCode);
		if (Objects.nonNull(phoneCountry)) {
			return phoneCountry;
		}
		// The phone country code always wins. The owner's country is tried only when this setting
		// is on.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CHECK_OWNER_COUNTRY_FOR_PHONE_PREFIXES)) {
			return utilsEJB.findEntity(Nndrzave.class, ownerCountryCode);
		}
		return null;
	}

	@Override
	public String getPrimaryTelephoneNumberForOwner(Kupci owner) {
		// Returns null for a missing owner or a blank number, so no formatting is attempted.
		if (Objects.isNull(owner) || StringUtils.isBlank(owner.getTelefon1())) {
			return null;
		}
		return getFormattedPhoneNumberForOwner(owner.getTelefon1(), owner.getPrimaryPhoneCountryCode(), owner.getNdrzava());
	}

	@Override
	public String getSecondaryTelephoneNumberForOwner(Kupci owner) {
		if (Objects.isNull(owner) || StringUtils.isBlank(owner.getTelefon2())) {
			return null;
		}
		return getFormattedPhoneNumberForOwner(owner.getTelefon2(), owner.getSecondaryPhoneCountryCode(), owner.getNdrzava());
	}

	@Override
	public String getAllGsmNumbersInOneStringForOwners(List<Long> idKupciList) {
		List<Kupci> owners = getAllKupciByIdList(idKupciList, null);
		StringBuilder numberBuilder = new StringBuilder();
		for (Kupci owner : owners) {
			if (StringUtils.isBlank(owner.getTelex())) {
				continue;
			}
			// Commas are turned into semicolons, and each owner's entry is closed with one. For
			// example, "123,456" and "789;" give "123;456;789;", and the final semicolon is then
			// removed.
			String numberDelimited = owner.getTelex().replaceAll(",", ";");
			numberBuilder.append(numberDelimited);
			if (!numberDelimited.endsWith(";")) {
				numberBuilder.append(";");
			}
		}
		// trim only strips whitespace at the two ends. Spaces inside or between the numbers are
		// kept.
		String gsmNumbers = numberBuilder.toString().trim();
		if (StringUtils.isNotBlank(gsmNumbers) && gsmNumbers.charAt(gsmNumbers.length() - 1) == ';') {
			return gsmNumbers.substring(0, gsmNumbers.length() - 1);
		}
		return gsmNumbers;
	}

	@Override
	public void calculateAndFillCRNForOwner(MarinaProxy marinaProxy, Kupci kupci) {
		// An existing CRN is never overwritten, and owners without an id are skipped. The new
		// value is saved at once through updateKupci.
		if (kupci.getId_2() != null && StringUtils.isBlank(kupci.getNKk())) {
			String strWithCheckNumber = calculateCRNForOwner(marinaProxy, kupci);
			kupci.setNKk(strWithCheckNumber);
			updateKupci(marinaProxy, kupci);
		}
	}

	@Override
	public String calculateCRNForOwner(MarinaProxy marinaProxy, Kupci kupci) {
		return internalCalculateCRNForOwner(marinaProxy, kupci, null);
	}

	@Override
	public String calculateCRNForOwnerAndIdSaldkont(MarinaProxy marinaProxy, Kupci kupci, Long idSaldkont) {
		return internalCalculateCRNForOwner(marinaProxy, kupci, idSaldkont);
	}

	/**
	 * Returns null when the owner has no id yet. Otherwise the result is the padded code,
	 * optionally followed by idSaldkont, with the check number always added last.
	 */
	private String internalCalculateCRNForOwner(MarinaProxy marinaProxy, Kupci kupci, Long idSaldkont) {
		if (kupci.getId_2() == null) {
			return null;
		}
		String strWithoutCheckNumber;
		String code = kupci.getId_2().toString();
		Kupci.CrnCodeType crnType = Kupci.CrnCodeType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CRN_CODE_INSTRUCTION));
		// The code starts as the owner id, so any instruction other than the two listed keeps the
		// id.
		switch (crnType) {
			case CUSTOMER:
				code = kupci.getId_2().toString();
				break;
			case CUSTOMER_INT_REFERENCE_NUMBER:
				// Falls back to the owner id when the internal reference is blank, so the CRN is
				// never built from an empty code.
				code = StringUtils.isBlank(kupci.getIntCode()) ? kupci.getId_2().toString() : kupci.getIntCode();
				break;
			default:
				break;
		}
		Integer padLength = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.CUSTOMER_CRN_PAD_LENGTH, false);
		String padString = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CUSTOMER_CRN_PAD_STRING, false);
		// Pads on the left up to padLength. For example, code "42" with length 8 and pad "0" gives
		// "00000042". A code already that long is left as is.
		strWithoutCheckNumber = org.apache.commons.lang3.StringUtils.leftPad(code, padLength, padString);

		// idSaldkont is appended only when it is zero or more and the result stays within 19
		// characters. Otherwise it is dropped without notice and the CRN falls back to the
		// owner-only form.
		if (idSaldkont != null && idSaldkont.compareTo(0L) >= 0) {
			String str = strWithoutCheckNumber + idSaldkont.toString();
			if (str.length() <= 19) {
				strWithoutCheckNumber = str;
			}
		}
		// The check number is computed over the full string, including any appended idSaldkont.
		int checkNumber = SecurityUtils.calculateCheckNumberByMod10V1(strWithoutCheckNumber);
		String strWithCheckNumber = strWithoutCheckNumber + checkNumber;
		return strWithCheckNumber;
	}

	@Override
	public void calculateAndFillCRNsForAllOwners(MarinaProxy marinaProxy) {
		List<Kupci> ownersWithoutCRNs = getAllOwnersByEmptyNKk();
		for (Kupci owner : ownersWithoutCRNs) {
			calculateAndFillCRNForOwner(marinaProxy, owner);
		}
	}

	private List<Kupci> getAllOwnersByEmptyNKk() {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getAllByEmptyNKk", Kupci.class);
		// Each call loads at most the first 1000 owners, so a larger backlog needs repeated calls.
		return query.setFirstResult(0).setMaxResults(1000).getResultList();
	}

	@Override
	public boolean addEnquirySubjectForOwnerByHash(MarinaProxy marinaProxy, String idHash, String code) {
		// Returns false and writes nothing when the hash matches no owner.
		Kupci owner = getByIdHash(idHash);
		if (Objects.isNull(owner)) {
			return false;
		}
		enquiryEJB.insertOrUpdateEnquirySubjectForOwner(marinaProxy, owner.getId_2(), code);
		return true;
	}

	@Override
	public void setListDataSourceValuesForOwner(MarinaProxy marinaProxy, Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap,
												boolean checkFormFieldProperties, List<FormFieldProperty> formFieldProperties) {
		// Keys already in the map are never replaced, so a caller can preload its own sources.
		// When checkFormFieldProperties is set, a source is added only if its column appears in
		// formFieldProperties.
		if (!dataSourceMap.containsKey("ntitle") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "NTITLE"))) {
			dataSourceMap.put("ntitle", new ListDataSource<Nntitle>(
					sifrantiEJB.getAllEntries(Nntitle.class, "sifra"), Nntitle.class));
		}
		if (!dataSourceMap.containsKey("vrsta") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "VRSTA"))) {
			dataSourceMap.put("vrsta", new ListDataSource<Nnvrskup>(
					ownerTypeEJB.getAllActiveOwnerMainTypes(), Nnvrskup.class));
		}
		if (!dataSourceMap.containsKey("vrstaDokumenta") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "VRSTA_DOKUMENTA"))) {
			dataSourceMap.put("vrstaDokumenta", new ListDataSource<Nndokume>(
					sifrantiEJB.getAllEntries(Nndokume.class, "opis"), Nndokume.class));
		}
		if (!dataSourceMap.containsKey("davcniZavezanec") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "DAVCNI_ZAVEZANEC"))) {
			dataSourceMap.put("davcniZavezanec", new ListDataSource<Nntaxpayer>(
					sifrantiEJB.getAllActiveEntriesOrdered(Nntaxpayer.class, "act", YesNoKey.YES.engVal(), "opis", true), Nntaxpayer.class));
		}
		if (!dataSourceMap.containsKey("valutaPlacila") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "VALUTA_PLACILA"))) {
			dataSourceMap.put("valutaPlacila", new ListDataSource<Nnvalute>(
					currencyEJB.getAllValutaForKupci(), Nnvalute.class));
		}
		if (!dataSourceMap.containsKey("ndrzava") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "NDRZAVA"))) {
			dataSourceMap.put("ndrzava", new ListDataSource<Nndrzave>(
					sifrantiEJB.getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		}
		if (!dataSourceMap.containsKey("idState") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "ID_STATE"))) {
			// The state list depends on the owner's current country, so it must be rebuilt if that
			// country changes.
			dataSourceMap.put("idState", new ListDataSource<Nnstate>(
					countryEJB.getAllStatesForCountry(kupci.getNdrzava()), Nnstate.class));
		}
		if (!dataSourceMap.containsKey("drzavaRojstva") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "DRZAVA_ROJSTVA"))) {
			dataSourceMap.put("drzavaRojstva", new ListDataSource<Nndrzave>(
					sifrantiEJB.getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		}
		if (!dataSourceMap.containsKey("citizenship") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "CITIZENSHIP"))) {
			dataSourceMap.put("citizenship", new ListDataSource<Nndrzave>(
					sifrantiEJB.getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		}
		if (!dataSourceMap.containsKey("kodaJezika") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "KODA_JEZIKA"))) {
			dataSourceMap.put("kodaJezika", new ListDataSource<PrevodJeziki>(
					sifrantiEJB.getAllEntries(PrevodJeziki.class, "opis"), PrevodJeziki.class));
		}
		if (!dataSourceMap.containsKey("maritalStatus") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "MARITAL_STATUS"))) {
			dataSourceMap.put("maritalStatus", new ListDataSource<Nnmarstat>(
					sifrantiEJB.getAllActiveEntriesOrdered(Nnmarstat.class, "akt", YesNoKey.YES.engVal(), false, "opis", true), Nnmarstat.class));
		}
		if (!dataSourceMap.containsKey("spol") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "SPOL"))) {
			dataSourceMap.put("spol", new ListDataSource<Nnspol>(
					sifrantiEJB.getAllEntries(Nnspol.class, "opis"), Nnspol.class));
		}
		if (!dataSourceMap.containsKey("codeReferral") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "CODE_REFERRAL"))) {
			dataSourceMap.put("codeReferral", new ListDataSource<KupciReferral>(
					sifrantiEJB.getAllEntries(KupciReferral.class, "opis"), KupciReferral.class));
		}
		if (!dataSourceMap.containsKey("paymentType") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "PAYMENT_TYPE"))) {
			dataSourceMap.put("paymentType", new ListDataSource<PlatniInstrumenti>(
					sifrantiEJB.getAllActiveEntriesOrdered(PlatniInstrumenti.class, "active", YesNoKey.YES.engVal(), "opis"), PlatniInstrumenti.class));
		}
		if (!dataSourceMap.containsKey("manager") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "MANAGER"))) {
			dataSourceMap.put("manager", new ListDataSource<Nuser>(
					sifrantiEJB.getAllActiveEntriesOrdered(Nuser.class, "akt", YesNoKey.YES.engVal(), "user"), Nuser.class));
		}
		if (!dataSourceMap.containsKey("subtype") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "SUBTYPE"))) {
			// A saved owner gets the subtypes tied to its id. A new owner, which has no id yet,
			// gets every active subtype.
			List<Nnvrskup> ownerSubtypes = Objects.nonNull(kupci.getId_2()) ? ownerTypeEJB.getNnvrskupListByIdKupca(kupci.getId_2()) :
					sifrantiEJB.getAllActiveEntriesOrdered(Nnvrskup.class, "active", YesNoKey.YES.engVal(), true, "opis", true);
			dataSourceMap.put("subtype", new ListDataSource<Nnvrskup>(
					ownerSubtypes, Nnvrskup.class));
		}
		if (!dataSourceMap.containsKey("primaryPhoneCountryCode") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "PRIMARY_PHONE_COUNTRY_CODE"))) {
			dataSourceMap.put("primaryPhoneCountryCode", new ListDataSource<Nndrzave>(
					countryEJB.getCountriesWithPhoneCode(), Nndrzave.class));
		}
		if (!dataSourceMap.containsKey("secondaryPhoneCountryCode") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "SECONDARY_PHONE_COUNTRY_CODE"))) {
			dataSourceMap.put("secondaryPhoneCountryCode", new ListDataSource<Nndrzave>(
					countryEJB.getCountriesWithPhoneCode(), Nndrzave.class));
		}
		if (!dataSourceMap.containsKey("mobilePhoneCountryCode") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "MOBILE_PHONE_COUNTRY_CODE"))) {
			dataSourceMap.put("mobilePhoneCountryCode", new ListDataSource<Nndrzave>(
					countryEJB.getCountriesWithPhoneCode(), Nndrzave.class));
		}
		if (!dataSourceMap.containsKey("loyaltyCode") &&
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "loyaltyCode"))) {
			// With the loyalty setting off, the source is still added, but with an empty list.
			List<Nnvrskup> loyaltyTypes = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY) ?
					loyaltyEJB.getAllActiveOwnerLoyaltyTypes(marinaProxy.getLocationId()) : Collections.emptyList();
			dataSourceMap.put("loyaltyCode", new ListDataSource<Nnvrskup>(loyaltyTypes, Nnvrskup.class));
		}
	}

	private boolean doFormFieldProperiesContainColumnName(List<FormFieldProperty> formFieldProperties, String columnName) {
		// A null or empty property list matches no column, so with checking on, no sources are
		// added.
		if (Utils.isNullOrEmpty(formFieldProperties)) {
			return false;
		}
		return formFieldProperties.stream()
				.anyMatch(ffp -> StringUtils.areTrimmedStrEql(ffp.getColumnName(), columnName));
	}

	@Override
    public void joinMultipleOwners(MarinaProxy marinaProxy, Map<Long, List<Long>> ownerMergeMap) throws CheckException {
	    // Each key is the owner that remains, and every id in its list is merged into it one at a
	    // time, in list order. A CheckException from one pair stops all pairs after it.
	    for(Long ownerIdToBeJoinedInto : ownerMergeMap.keySet()) {
	        List<Long> ownerIdsToBeDeleted = ownerMergeMap.get(ownerIdToBeJoinedInto);
	        for(Long ownerIdToBeDeleted : ownerIdsToBeDeleted) {
                joinTwoOwnersIntoOne(marinaProxy, ownerIdToBeDeleted, ownerIdToBeJoinedInto);
	        }
	    }
    }

}
