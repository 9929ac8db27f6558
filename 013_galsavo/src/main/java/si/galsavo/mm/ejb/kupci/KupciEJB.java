package si.galsavo.mm.ejb.kupci;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.ejb.dogodki.DogodkiEJBLocal;
import si.galsavo.mm.ejb.enquiry.EnquiryEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CountryEJBLocal;
import si.galsavo.mm.ejb.sifranti.CreditLimitEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.DuplicateCheckEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.FormFieldPropertyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DuplicateCheck;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SKljuciCounter;
import si.galsavo.mm.utils.enums.AttachmentSystemType;

/**
 * Stateless service for creating, updating and validating owners (Kupci) and the rows that hang
 * off them.
 */
@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {
	private final int MAX_BPAY_REFERENCE_LENGTH = 19;

	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private DogodkiEJBLocal dogodkiEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private OwnerCredentialEJBLocal ownerCredentialEJB;
	@EJB
	private FormFieldPropertyEJBLocal formFieldPropertyEJB;
	@EJB
	private EnquiryEJBLocal enquiryEJB;
	@EJB
	private OwnerCorrespondenceEJBLocal ownerCorrespondenceEJB;
	@EJB
	private OwnerActivityEJBLocal ownerActivityEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private OwnerTypeEJBLocal ownerTypeEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerBalanceEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private LoyaltyEJBLocal loyaltyEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private CountryEJBLocal countryEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;
	@EJB
	private CreditLimitEJBLocal creditLimitEJB;
	@EJB
	private DuplicateCheckEJBLocal duplicateCheckEJB;
	@EJB
	private AttachmentsEJBLocal attachmentsEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	
	
	/**
	 * Defaults and audit fields are set before persist. Every step after em.persist links child
	 * rows through kupci.getId_2(), so none of them can be moved above it.
	 */
	@Override
	public Long insertKupci(MarinaProxy marinaProxy, Kupci kupci) {
		setDefaultOwnerValues(kupci);
		kupci.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		kupci.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		doActionsBeforeKupciInsertOrUpdate(marinaProxy, kupci);
		em.persist(kupci);
		ownerActivityEJB.createDefaultOwnerMailActivities(marinaProxy, kupci.getId_2());
		creditLimitEJB.insertOwnerCreditLimitFromOwnerType(marinaProxy, kupci.getId_2(), kupci.getVrsta(), true);
		if(Objects.nonNull(kupci.getEnquiry())){
			// The enquiry id is cleared so it is inserted as a new row tied to this owner rather
			// than reusing an incoming id.
			kupci.getEnquiry().setIdEnquiry(null);
			kupci.getEnquiry().setIdKupca(kupci.getId_2());
			enquiryEJB.insertOrUpdateEnquiry(marinaProxy, kupci.getEnquiry());
		}
		if(Objects.nonNull(kupci.getKupciVrsta()) && StringUtils.isNotBlank(kupci.getKupciVrsta().getVrsta())){
			kupci.getKupciVrsta().setIdKupciVrsta(null);
			kupci.getKupciVrsta().setIdKupca(kupci.getId_2());
			ownerTypeEJB.insertKupciVrsta(marinaProxy, kupci.getKupciVrsta());
		}
		// A subtype becomes a second KupciVrsta row, separate from the one handled above.
		if(StringUtils.isNotBlank(kupci.getSubtype())){
			ownerTypeEJB.insertKupciVrsta(marinaProxy, new KupciVrsta(kupci.getId_2(), kupci.getSubtype()));
		}
		// An int code supplied by the caller is kept. It is only generated when blank, and it may
		// still stay null.
		if(StringUtils.isBlank(kupci.getIntCode())){
			kupci.setIntCode(createOwnerHriCode(marinaProxy, kupci, kupci.getDatumKreiranja()));
		}
		if(settingsEJB.isCalculateCRNForNewCustomers(false)){
			calculateAndFillCRNForOwner(marinaProxy, kupci);
		}
		if(Objects.nonNull(kupci.getOwnerFiles())){
			kupci.getOwnerFiles().stream().forEach(f -> {
				f.setIdDatotekeKupcev(null);
				f.setIdKupca(kupci.getId_2());
			});
			ownerFileEJB.insertOwnerFiles(marinaProxy, kupci.getOwnerFiles());
		}
		if(kupci.isGenerateHashedPassword() && StringUtils.isNotBlank(kupci.getPassword())) {
			ownerCredentialEJB.savePasswordForKupec(marinaProxy, kupci, kupci.getPassword());
		}
		// The change log is written after the int code and CRN are filled, so it records the owner
		// in its final state.
		actEJB.writeTableChange(ActSfact.INSERT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), kupci);
		// Pending changes are flushed before the attachment-system step, so that step runs after
		// this owner's data is written.
		em.flush();
		doActionsAfterOwnerInsertOrUpdate(marinaProxy, kupci);
		return kupci.getId_2();
	}
	
	/**
	 * Returns the owner id as text when the setting asks for it. Otherwise it takes the next value
	 * of the owner type's HRI counter for the given date. Returns null when the type is missing,
	 * has no counter, or no counter value is found.
	 */
	private String createOwnerHriCode(MarinaProxy marinaProxy, Kupci owner, Date date) {
		if(settingsEJB.isUpdateCustomerHRICodeWithId(false)) {
			return StringUtils.getStringFromLong(owner.getId_2()); 
		}
		Nnvrskup ownerType = utilsEJB.findEntity(Nnvrskup.class, owner.getVrsta());
		if(Objects.nonNull(ownerType) && StringUtils.isNotBlank(ownerType.getHriCodeCounter())){
			SKljuciCounter counter = sKljuciEJB.getCounterOnDate(marinaProxy, ownerType.getHriCodeCounter(), date, true, null);
			return Objects.nonNull(counter) ? counter.getCounterFormattedValue() : null;
		}
		return null;
	}
	

	@Override
	public Kupci insertOwnerWithDuplicateCheck(MarinaProxy marinaProxy, Long idDuplicateCheck, Kupci owner) {
		DuplicateCheck duplicateCheck = utilsEJB.findEntity(DuplicateCheck.class, idDuplicateCheck);
		Kupci ownerDuplicate = duplicateCheckEJB.getObjectDuplicateByDuplicateCheck(duplicateCheck, Kupci.class, owner);
		if(Objects.nonNull(ownerDuplicate)){
			if(StringUtils.getBoolFromEngStr(duplicateCheck.getInsertInactiveDuplicate())){
				owner.setAct(YesNoKey.NO.engVal());
				insertKupci(marinaProxy, owner);
			}
			return ownerDuplicate;
		}
		insertKupci(marinaProxy, owner);
		return owner;
	}

	@Override
	public void setDefaultOwnerValues(Kupci kupci) {
		// Country and currency are filled first. The remaining defaults only touch fields that are
		// still null or blank, so caller values always win.
		setDefaultOwnerCountryAndCurrency(kupci);
		if(StringUtils.isBlank(kupci.getVrsta()) && !StringUtils.isBlank(kupci.getYachtClubId())){
			// The owner type is derived from the yacht club only when no type was given.
			Nnvrskup ycType = ownerTypeEJB.getFirstYachtClubType();
			kupci.setVrsta(Objects.isNull(ycType) ? null : ycType.getSifra());
		}
		if(Objects.nonNull(kupci.getIdState()) && StringUtils.isBlank(kupci.getState())) {
			Nnstate state = utilsEJB.findEntity(Nnstate.class, kupci.getIdState());
			kupci.setState(Objects.nonNull(state) ? state.getDescription() : null);
		}
		if(StringUtils.isBlank(kupci.getDavcniZavezanec())){
			// This flag is stored with sloVal while act and checkin use engVal, so the two
			// encodings must not be swapped.
			kupci.setDavcniZavezanec(YesNoKey.NO.sloVal());
		}
		if(Objects.isNull(kupci.getSaldakontiSit())){
			kupci.setSaldakontiSit(BigDecimal.ZERO);
		}
		if(Objects.isNull(kupci.getSaldakontiDem())){
			kupci.setSaldakontiDem(BigDecimal.ZERO);
		}
		if(Objects.isNull(kupci.getSaldakontiKom())){
			kupci.setSaldakontiKom(BigDecimal.ZERO);
		}
		if(Objects.isNull(kupci.getProvizijaDelitve())){
			kupci.setProvizijaDelitve(BigDecimal.ZERO);
		}
		if(StringUtils.isBlank(kupci.getProvizijaDdv())){
			kupci.setProvizijaDdv("N");
		}
		if(Objects.isNull(kupci.getAktiven())){
			kupci.setAktiven(1);
		}
		if(StringUtils.isBlank(kupci.getAct())){
			kupci.setAct(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(kupci.getCheckin())){
			kupci.setCheckin(YesNoKey.NO.engVal());
		}
	}

	/**
	 * Fills missing country, payment currency and home/foreign flag ("D"/"T"). The country is set
	 * first because the two-currency branch compares it with the home country.
	 */
	private void setDefaultOwnerCountryAndCurrency(Kupci kupci) {
		String homeCountry = settingsEJB.getDefaultCountryCode(false);
		String homeCurrency = settingsEJB.getHomeCurrency(false);
		String foreignCurrency = settingsEJB.getForeignCurrency(false);
		if(StringUtils.isBlank(kupci.getNdrzava())){
			kupci.setNdrzava(homeCountry);
		}
		if(!settingsEJB.isTwoCurrencySystem(false)) {
			if(StringUtils.isBlank(kupci.getValutaPlacila())){
				kupci.setValutaPlacila(homeCurrency);
			}
			if(StringUtils.isBlank(kupci.getDomaciTuji())){
				if(!StringUtils.areTrimmedStrEql(kupci.getValutaPlacila(), homeCurrency)){
					kupci.setDomaciTuji("T");
				}else{
					kupci.setDomaciTuji("D");
				}
			}
		}else{
			// Example with both values blank: a home-country owner gets the home currency and "D",
			// any other country gets the foreign currency and "T".
			if(StringUtils.isBlank(kupci.getValutaPlacila()) && StringUtils.isBlank(kupci.getDomaciTuji())){
				if(StringUtils.areTrimmedStrEql(kupci.getNdrzava(), homeCountry)){
					kupci.setValutaPlacila(homeCurrency);
					kupci.setDomaciTuji("D");
				}else{
					kupci.setValutaPlacila(foreignCurrency);
					kupci.setDomaciTuji("T");
				}
			}
			if(StringUtils.isBlank(kupci.getValutaPlacila())){
				// Only the currency is blank here. "T" picks the foreign currency. Any other flag
				// picks the home currency and is forced to "D".
				if(StringUtils.areTrimmedStrEql(kupci.getDomaciTuji(), "T")){
					kupci.setValutaPlacila(foreignCurrency);
				}else{
					kupci.setValutaPlacila(homeCurrency);
					kupci.setDomaciTuji("D");
				}
			}
			if(StringUtils.isBlank(kupci.getDomaciTuji())){
				// Only the flag is blank here. A blank or home currency means "D", any other
				// currency means "T".
				if(StringUtils.isBlank(kupci.getValutaPlacila()) || StringUtils.areTrimmedStrEql(kupci.getValutaPlacila(), homeCurrency)){
					kupci.setDomaciTuji("D");
				}else{
					kupci.setDomaciTuji("T");
				}
			}
		}
	}

	@Override
	public void updateKupci(MarinaProxy marinaProxy, Kupci kupci) {
		kupci.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		kupci.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		doActionsBeforeOwnerUpdate(marinaProxy, kupci);
		doActionsBeforeKupciInsertOrUpdate(marinaProxy, kupci);
		utilsEJB.updateEntity(marinaProxy, kupci);
		em.flush();
		doActionsAfterOwnerUpdate(marinaProxy, kupci);
		doActionsAfterOwnerInsertOrUpdate(marinaProxy, kupci);
	}
	
	private void doActionsBeforeOwnerUpdate(MarinaProxy marinaProxy, Kupci kupci) {
		ownerCorrespondenceEJB.insertOrUpdateKupciAddress(marinaProxy, kupci.getKupciAddress());
		enquiryEJB.insertOrUpdateEnquiry(marinaProxy, kupci.getEnquiry());
		ownerCredentialEJB.checkLoginTokenOnOwnerChange(kupci.getId_2(), kupci);
		creditLimitEJB.insertOwnerCreditLimitFromOwnerType(marinaProxy, kupci.getId_2(), kupci.getVrsta(), false);
		// Loyalty is adjusted by hand only when automatic loyalty is off. When it is on, it is
		// recalculated after the update instead.
		if(!StringUtils.getBoolFromEngStr(kupci.getLoyalty())) {
			loyaltyEJB.checkAndManuallyUpdateOwnerLoyaltyTypeOnChange(marinaProxy, kupci.getId_2(), kupci.getLoyaltyCode());
		}
	}
	
	// Activates the owner when the yacht club membership start is set for the first time
	private void doActionsBeforeKupciInsertOrUpdate(MarinaProxy marinaProxy, Kupci kupec) {
		// This runs only when the setting is enabled. On update it compares with the stored owner,
		// so it must run before updateEntity. On insert (no id yet), any start date activates the
		// owner.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_WEB_SETTINGS_ACTIVE_ON_START_MEMBERSHIP)) {
			if(Objects.nonNull(kupec.getId_2())) {
				Kupci beforeKupec = utilsEJB.findEntity(Kupci.class, kupec.getId_2());
				if(Objects.nonNull(beforeKupec) && Objects.isNull(beforeKupec.getStartYcMembership()) && Objects.nonNull(kupec.getStartYcMembership())) {
					kupec.setAktiven(new Integer(YesNoKey.YES.numVal()));
				}
			} else if(Objects.nonNull(kupec.getStartYcMembership())) {
				kupec.setAktiven(new Integer(YesNoKey.YES.numVal()));
			}
		}
	}
	
	private void doActionsAfterOwnerUpdate(MarinaProxy marinaProxy, Kupci kupci) {
		if(!StringUtils.getBoolFromEngStr(kupci.getAllowCcUsage())){
			ownerCreditCardEJB.deactivateOwnerCreditCardsWithToken(marinaProxy, kupci.getId_2());
		}
		if(StringUtils.isNotBlank(kupci.getOwnerTypeForCreditLimitDeactivation())) {
			creditLimitEJB.deactivateActiveCreditLimitsForOwnerTypeAndDate(marinaProxy, kupci.getOwnerTypeForCreditLimitDeactivation(), kupci.getId_2(), utilsEJB.getCurrentDBLocalDate());
		}
		if(StringUtils.getBoolFromEngStr(kupci.getLoyalty())) {
			loyaltyEJB.calculateLoyalty(kupci.getId_2());
		}
	}
	
	private void doActionsAfterOwnerInsertOrUpdate(MarinaProxy marinaProxy, Kupci kupci){
		// Exceptions are printed and swallowed so that a failure here never aborts the owner save.
		if(StringUtils.isBlank(kupci.getMeterExtId()) && AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusCloud()) {
			try {
				attachmentsEJB.createPlusCloudUserAsynchronous(marinaProxy, kupci);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * REQUIRES_NEW suspends the caller's transaction and commits this update on its own,
	 * regardless of the caller's outcome.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateKupciWithTransaction(MarinaProxy marinaProxy, Kupci kupci) {
		updateKupci(marinaProxy, kupci);
	}

	@Override
	public void doCheckKupci(MarinaProxy marinaProxy, Kupci kupci, Kupci kupciOriginal, UserDecisions userDecisions,
			boolean checkAct, List<FormFieldProperty> formFieldProperties) throws IrmException {
		// A null or empty form field list falls back to the fixed field checks.
		if(Utils.isNullOrEmpty(formFieldProperties)){
			checkOwnerFieldsOldWay(marinaProxy, kupci);
		}else{
			checkOwnerFieldsNewWay(marinaProxy, kupci, formFieldProperties);
		}
		// Boats are checked only when the caller asks, via checkAct.
		if(checkAct){
			checkActiveBoatsForDeactivatedOwner(marinaProxy, kupci);
		}
		checkOwnerExistance(marinaProxy, kupci, userDecisions);
		checkOwnerCountryCurrencyAndHomeForeignStatus(marinaProxy, kupci, userDecisions);
		checkOwnerTaxNumber(marinaProxy, kupci);
		checkOwnerPostCode(marinaProxy, kupci);
		checkOwnerPhoneNumbers(marinaProxy, kupci);
		checkOwnerCreditLimits(marinaProxy, kupci, userDecisions);
		checkOwnerFollowUpActivity(marinaProxy, kupci, userDecisions);
		if(!StringUtils.isBlank(kupci.getPassword())){
			ownerCredentialEJB.validatePasswordInputFromDB(marinaProxy, kupci.getPassword());
		}
		checkOwnerDataChange(marinaProxy, kupci, kupciOriginal);
	}
}
