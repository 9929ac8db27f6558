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
import si.galsavo.mm.entities.CreditLimitType;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.KupciAddress;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.enums.OwnerDataType;
import si.galsavo.mm.enums.StartMarinaType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import java.util.Collections;
import java.util.LinkedHashMap;
import javax.persistence.TypedQuery;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.common.utils.NumberUtils;
import java.util.Arrays;
import si.galsavo.mm.enums.NntipcorrType;
import java.util.ArrayList;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.utils.data.SortCriteria;
import java.util.stream.Collectors;
import javax.persistence.TemporalType;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.enums.NdogodekType;
import java.util.Map;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.KupciReferral;
import si.galsavo.mm.entities.Nndokume;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnmarstat;
import si.galsavo.mm.entities.Nnspol;
import si.galsavo.mm.entities.Nntaxpayer;
import si.galsavo.mm.entities.Nntitle;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PlatniInstrumenti;
import si.galsavo.mm.util.SecurityUtils;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedList;
import javax.ejb.Asynchronous;
import javax.persistence.Query;
import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.KontOsbLastnik;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.KupciZdruzeni;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.enums.OwnerJoinTables;

/**
 * Stateless local bean: all state is container-injected references, so nothing carries over
 * between calls. With no transaction attribute on a method, the container default applies and each
 * call joins the caller's transaction. updateKupciWithTransaction is the only method that asks for
 * its own transaction.
 */
@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {
	/**
	 * Nineteen characters, the same maximum length that internalCalculateCRNForOwner checks before
	 * it appends a ledger id to a customer reference.
	 */
	private final int MAX_BPAY_REFERENCE_LENGTH = 19;

	/**
	 * Shared persistence context: used for persist and flush on insert, and for every dynamic,
	 * named and native query in this bean.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * The injected beans below each own one related area (events, settings, rates, enquiries,
	 * credit limits, loyalty and so on); this bean calls them from its save pipeline and its
	 * lookups.
	 */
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
	 * Inserts a new owner and returns its id. The order matters: defaults and the creation stamp
	 * are set before persist, and every step after persist reads getId_2() to link child rows, so
	 * none of them can move above persist.
	 */
	@Override
	public Long insertKupci(MarinaProxy marinaProxy, Kupci kupci) {
		// Only blank fields are filled, so values the caller already set are kept.
		setDefaultOwnerValues(kupci);
		kupci.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		// The database clock, not the server clock, is used; the same date later picks the HRI
		// counter value in createOwnerHriCode.
		kupci.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		// At this point getId_2() is still null, so the yacht club rule activates the owner
		// whenever a membership start date is present.
		doActionsBeforeKupciInsertOrUpdate(marinaProxy, kupci);
		em.persist(kupci);
		// Runs only after persist, because it needs the new owner id to attach the default mail
		// activities.
		ownerActivityEJB.createDefaultOwnerMailActivities(marinaProxy, kupci.getId_2());
		// Seeds the credit limit configured on the owner's type; updateKupci calls the same method
		// with false instead of true.
		creditLimitEJB.insertOwnerCreditLimitFromOwnerType(marinaProxy, kupci.getId_2(), kupci.getVrsta(), true);
		if(Objects.nonNull(kupci.getEnquiry())){
			// Clears any id that arrived on the incoming enquiry object so it is not reused, then
			// ties the enquiry to the new owner before saving it.
			kupci.getEnquiry().setIdEnquiry(null);
			kupci.getEnquiry().setIdKupca(kupci.getId_2());
			enquiryEJB.insertOrUpdateEnquiry(marinaProxy, kupci.getEnquiry());
		}
		// A type row is written only when it carries a non-blank type code; its id is cleared for
		// the same reason as the enquiry's.
		if(Objects.nonNull(kupci.getKupciVrsta()) && StringUtils.isNotBlank(kupci.getKupciVrsta().getVrsta())){
			kupci.getKupciVrsta().setIdKupciVrsta(null);
			kupci.getKupciVrsta().setIdKupca(kupci.getId_2());
			ownerTypeEJB.insertKupciVrsta(marinaProxy, kupci.getKupciVrsta());
		}
		// A subtype chosen on the form becomes an additional KupciVrsta row next to the main type
		// stored in vrsta.
		if(StringUtils.isNotBlank(kupci.getSubtype())){
			ownerTypeEJB.insertKupciVrsta(marinaProxy, new KupciVrsta(kupci.getId_2(), kupci.getSubtype()));
		}
		// A code supplied by the caller is kept. Otherwise createOwnerHriCode supplies one, and it
		// can return null, in which case intCode stays empty.
		if(StringUtils.isBlank(kupci.getIntCode())){
			kupci.setIntCode(createOwnerHriCode(marinaProxy, kupci, kupci.getDatumKreiranja()));
		}
		// calculateAndFillCRNForOwner saves through updateKupci, so with this setting on, the
		// whole update pipeline (before and after actions) also runs inside the insert.
		if(settingsEJB.isCalculateCRNForNewCustomers(false)){
			calculateAndFillCRNForOwner(marinaProxy, kupci);
		}
		if(Objects.nonNull(kupci.getOwnerFiles())){
			// File ids are reset and linked to the new owner, so the files are inserted as new
			// rows owned by this customer.
			kupci.getOwnerFiles().stream().forEach(f -> {
				f.setIdDatotekeKupcev(null);
				f.setIdKupca(kupci.getId_2());
			});
			ownerFileEJB.insertOwnerFiles(marinaProxy, kupci.getOwnerFiles());
		}
		// The password is stored through the credential bean only when the form asked for a hashed
		// password and one was entered.
		if(kupci.isGenerateHashedPassword() && StringUtils.isNotBlank(kupci.getPassword())) {
			ownerCredentialEJB.savePasswordForKupec(marinaProxy, kupci, kupci.getPassword());
		}
		// The audit record is written after every field above has been set, so it records the
		// final inserted state.
		actEJB.writeTableChange(ActSfact.INSERT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), kupci);
		// Pushes the insert and all pending changes to the database before the after-actions,
		// which may start asynchronous work that reads this owner.
		em.flush();
		doActionsAfterOwnerInsertOrUpdate(marinaProxy, kupci);
		return kupci.getId_2();
	}
	
	@Override
	public String createOwnerHriCode(MarinaProxy marinaProxy, Kupci owner, Date date) {
		// With this setting on, the HRI code is the owner id as a string, so it relies on the
		// owner already having an id; insertKupci calls this after persist.
		if(settingsEJB.isUpdateCustomerHRICodeWithId(false)) {
			return StringUtils.getStringFromLong(owner.getId_2()); 
		}
		// Otherwise the counter named on the owner's type decides the code. The result is null
		// when the type is missing, has no counter name, or the counter lookup returns nothing.
		Nnvrskup ownerType = utilsEJB.findEntity(Nnvrskup.class, owner.getVrsta());
		if(Objects.nonNull(ownerType) && StringUtils.isNotBlank(ownerType.getHriCodeCounter())){
			// The counter value is taken for the given date, which insertKupci passes as the
			// creation date.
			SKljuciCounter counter = sKljuciEJB.getCounterOnDate(marinaProxy, ownerType.getHriCodeCounter(), date, true, null);
			return Objects.nonNull(counter) ? counter.getCounterFormattedValue() : null;
		}
		return null;
	}
	

	@Override
	public Kupci insertOwnerWithDuplicateCheck(MarinaProxy marinaProxy, Long idDuplicateCheck, Kupci owner) {
		// The duplicate rule is loaded by id, and the duplicate bean compares the new owner
		// against existing ones using that rule.
		DuplicateCheck duplicateCheck = utilsEJB.findEntity(DuplicateCheck.class, idDuplicateCheck);
		Kupci ownerDuplicate = duplicateCheckEJB.getObjectDuplicateByDuplicateCheck(duplicateCheck, Kupci.class, owner);
		// When a duplicate exists the caller gets the existing owner back. If the rule asks for
		// it, the new record is still inserted with act set to N, but its id is not returned.
		// Without a duplicate, the passed owner is inserted and returned carrying its new id.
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
		// Country and currency come first because the currency defaults depend on the country
		// chosen there.
		setDefaultOwnerCountryAndCurrency(kupci);
		// An owner with a yacht club id but no type gets the first yacht club type; when no such
		// type exists, vrsta is set to null.
		if(StringUtils.isBlank(kupci.getVrsta()) && !StringUtils.isBlank(kupci.getYachtClubId())){
			Nnvrskup ycType = ownerTypeEJB.getFirstYachtClubType();
			kupci.setVrsta(Objects.isNull(ycType) ? null : ycType.getSifra());
		}
		// When only the state id is given, its description is copied into the text field, or null
		// if the id does not resolve.
		if(Objects.nonNull(kupci.getIdState()) && StringUtils.isBlank(kupci.getState())) {
			Nnstate state = utilsEJB.findEntity(Nnstate.class, kupci.getIdState());
			kupci.setState(Objects.nonNull(state) ? state.getDescription() : null);
		}
		if(StringUtils.isBlank(kupci.getDavcniZavezanec())){
			// This flag defaults through sloVal while act and checkin below use engVal, so the
			// stored encodings of "no" differ between these fields.
			kupci.setDavcniZavezanec(YesNoKey.NO.sloVal());
		}
		// The three balance fields and the commission share start at zero rather than null, so
		// later arithmetic on a new owner sees numbers.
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
			// aktiven is an integer flag separate from the Y/N act field; new owners start with 1.
			kupci.setAktiven(1);
		}
		if(StringUtils.isBlank(kupci.getAct())){
			kupci.setAct(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(kupci.getCheckin())){
			kupci.setCheckin(YesNoKey.NO.engVal());
		}
	}

	private void setDefaultOwnerCountryAndCurrency(Kupci kupci) {
		// All three settings are read up front because the two-currency branch below may need any
		// of them.
		String homeCountry = settingsEJB.getDefaultCountryCode(false);
		String homeCurrency = settingsEJB.getHomeCurrency(false);
		String foreignCurrency = settingsEJB.getForeignCurrency(false);
		if(StringUtils.isBlank(kupci.getNdrzava())){
			kupci.setNdrzava(homeCountry);
		}
		// Single-currency system: a blank currency becomes the home currency, and a blank
		// domestic/foreign flag follows the currency. Example with home currency EUR: an owner
		// paying in USD gets T, an owner paying in EUR gets D.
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
			// Two-currency system with both fields blank: the country decides. A home-country
			// owner gets the home currency and D; anyone else gets the foreign currency and T.
			if(StringUtils.isBlank(kupci.getValutaPlacila()) && StringUtils.isBlank(kupci.getDomaciTuji())){
				if(StringUtils.areTrimmedStrEql(kupci.getNdrzava(), homeCountry)){
					kupci.setValutaPlacila(homeCurrency);
					kupci.setDomaciTuji("D");
				}else{
					kupci.setValutaPlacila(foreignCurrency);
					kupci.setDomaciTuji("T");
				}
			}
			// Only the currency is blank: T selects the foreign currency; any other flag value
			// selects the home currency and forces the flag to D, so a flag of "X" would become D.
			if(StringUtils.isBlank(kupci.getValutaPlacila())){
				if(StringUtils.areTrimmedStrEql(kupci.getDomaciTuji(), "T")){
					kupci.setValutaPlacila(foreignCurrency);
				}else{
					kupci.setValutaPlacila(homeCurrency);
					kupci.setDomaciTuji("D");
				}
			}
			// Only the flag is blank: D when the currency is blank or equals the home currency,
			// otherwise T.
			if(StringUtils.isBlank(kupci.getDomaciTuji())){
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
		// Stamps the changing user and the database time; the creation fields set by insertKupci
		// are not touched.
		kupci.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		kupci.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		// Both before-hooks run before updateEntity. doActionsBeforeKupciInsertOrUpdate must read
		// the previous membership start date by id, so it has to see the state before the new
		// values are written.
		doActionsBeforeOwnerUpdate(marinaProxy, kupci);
		doActionsBeforeKupciInsertOrUpdate(marinaProxy, kupci);
		// Writes the changed entity through the utility bean rather than em.merge directly, then
		// flushes so the after-hooks act on saved data.
		utilsEJB.updateEntity(marinaProxy, kupci);
		em.flush();
		// The update-only hooks run first, then the hook shared with insertKupci.
		doActionsAfterOwnerUpdate(marinaProxy, kupci);
		doActionsAfterOwnerInsertOrUpdate(marinaProxy, kupci);
	}
	
	private void doActionsBeforeOwnerUpdate(MarinaProxy marinaProxy, Kupci kupci) {
		// Related address and enquiry objects held on the owner are saved together with it.
		ownerCorrespondenceEJB.insertOrUpdateKupciAddress(marinaProxy, kupci.getKupciAddress());
		enquiryEJB.insertOrUpdateEnquiry(marinaProxy, kupci.getEnquiry());
		// Receives both the id and the changed owner so the credential bean can compare them with
		// the stored login data.
		ownerCredentialEJB.checkLoginTokenOnOwnerChange(kupci.getId_2(), kupci);
		// Same credit limit seeding as on insert, but with false in place of insertKupci's true.
		creditLimitEJB.insertOwnerCreditLimitFromOwnerType(marinaProxy, kupci.getId_2(), kupci.getVrsta(), false);
		// When loyalty is not Y, a manually changed loyalty code is checked here before saving.
		// When it is Y, calculateLoyalty runs after the save in doActionsAfterOwnerUpdate instead.
		if(!StringUtils.getBoolFromEngStr(kupci.getLoyalty())) {
			loyaltyEJB.checkAndManuallyUpdateOwnerLoyaltyTypeOnChange(marinaProxy, kupci.getId_2(), kupci.getLoyaltyCode());
		}
	}
	
	// Activates the owner when the yacht club membership start is set for the first time
	private void doActionsBeforeKupciInsertOrUpdate(MarinaProxy marinaProxy, Kupci kupec) {
		// For a stored owner, activation happens only on the transition from no start date in the
		// database to a start date on the form; editing a date that was already set leaves aktiven
		// as it is. A new owner without an id is activated whenever a start date is present.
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
		// When card usage is not allowed (anything but Y), the owner's tokenised cards are
		// deactivated.
		if(!StringUtils.getBoolFromEngStr(kupci.getAllowCcUsage())){
			ownerCreditCardEJB.deactivateOwnerCreditCardsWithToken(marinaProxy, kupci.getId_2());
		}
		// When a type has been marked for credit-limit deactivation, that owner's active limits of
		// that type are ended as of the current database date.
		if(StringUtils.isNotBlank(kupci.getOwnerTypeForCreditLimitDeactivation())) {
			creditLimitEJB.deactivateActiveCreditLimitsForOwnerTypeAndDate(marinaProxy, kupci.getOwnerTypeForCreditLimitDeactivation(), kupci.getId_2(), utilsEJB.getCurrentDBLocalDate());
		}
		if(StringUtils.getBoolFromEngStr(kupci.getLoyalty())) {
			loyaltyEJB.calculateLoyalty(kupci.getId_2());
		}
	}
	
	private void doActionsAfterOwnerInsertOrUpdate(MarinaProxy marinaProxy, Kupci kupci){
		// Creates an attachment-cloud user only for owners without an external meter id, and only
		// when the configured attachment system is PlusCloud. An Exception thrown here is printed
		// and not rethrown, so the save itself still completes.
		if(StringUtils.isBlank(kupci.getMeterExtId()) && AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusCloud()) {
			try {
				attachmentsEJB.createPlusCloudUserAsynchronous(marinaProxy, kupci);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * REQUIRES_NEW makes the update commit or roll back on its own, independent of the caller's
	 * transaction. The container applies this only when the call goes through the bean reference,
	 * not through a plain this-call.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateKupciWithTransaction(MarinaProxy marinaProxy, Kupci kupci) {
		updateKupci(marinaProxy, kupci);
	}

	/**
	 * Runs every save-time check in a fixed order and stops at the first failure. A CheckException
	 * is final. A UserInputRequiredException carries a decision key; the caller asks the user and
	 * calls again with that key answered, so the order decides which question appears first.
	 */
	@Override
	public void doCheckKupci(MarinaProxy marinaProxy, Kupci kupci, Kupci kupciOriginal, UserDecisions userDecisions,
			boolean checkAct, List<FormFieldProperty> formFieldProperties) throws IrmException {
		// An empty property list selects the fixed field rules; otherwise the configured per-field
		// rules for KUPCI, ENQUIRY and KUPCI_ADDRESS apply.
		if(Utils.isNullOrEmpty(formFieldProperties)){
			checkOwnerFieldsOldWay(marinaProxy, kupci);
		}else{
			checkOwnerFieldsNewWay(marinaProxy, kupci, formFieldProperties);
		}
		// The active-boat check runs only when the caller asks for it.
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
		// Password rules apply only when a new password was typed; a blank field keeps the stored
		// one.
		if(!StringUtils.isBlank(kupci.getPassword())){
			ownerCredentialEJB.validatePasswordInputFromDB(marinaProxy, kupci.getPassword());
		}
		// Runs last so that all field problems are reported before the concurrent-change check.
		checkOwnerDataChange(marinaProxy, kupci, kupciOriginal);
	}


	private void checkOwnerFieldsOldWay(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// The surname is required only when the setting says so, while country and currency are
		// always required on this path.
		if(settingsEJB.isMandatoryOwnerSurname(false) && StringUtils.isBlank(kupci.getPriimek())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SURNAME_NS")));
		}				
		if(StringUtils.isBlank(kupci.getNdrzava())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COUNTRY_NS")));
		}				
		if(StringUtils.isBlank(kupci.getValutaPlacila())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CURRENCY_NS")));
		}
		// Installations whose start marina is anything other than VERUDA also require title,
		// address, city and post office.
		if(!settingsEJB.getStartKateraMarina(false).equalsIgnoreCase(StartMarinaType.VERUDA.getCode())){
			if(StringUtils.isBlank(kupci.getNtitle())){
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TITLE_NS")));
			}
			if(StringUtils.isBlank(kupci.getNaslov())){
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ADDRESS_NS")));
			}
			if(StringUtils.isBlank(kupci.getMesto())){
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CITY_NS")));
			}
			if(StringUtils.isBlank(kupci.getPosta())){
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("POST_OFFICE")));
			}	
		}	
	}

	private void checkOwnerFieldsNewWay(MarinaProxy marinaProxy, Kupci kupci, List<FormFieldProperty> formFieldProperties) throws CheckException {
		// The shared list is split by table name, and each slice is checked against the object it
		// describes: the owner, its enquiry and its address.
		List<FormFieldProperty> kupciFormFieldProperties = formFieldPropertyEJB.getFormFieldPropertiesFromListByTableName(formFieldProperties, "KUPCI");
		formFieldPropertyEJB.checkObjectOnFormFieldProperties(marinaProxy, Kupci.class, kupci, kupciFormFieldProperties);
		List<FormFieldProperty> enquiryFormFieldProperties = formFieldPropertyEJB.getFormFieldPropertiesFromListByTableName(formFieldProperties, "ENQUIRY");
		formFieldPropertyEJB.checkObjectOnFormFieldProperties(marinaProxy, Enquiry.class, kupci.getEnquiry(), enquiryFormFieldProperties);
		List<FormFieldProperty> kupciAddressFormFieldProperties = formFieldPropertyEJB.getFormFieldPropertiesFromListByTableName(formFieldProperties, "KUPCI_ADDRESS");
		formFieldPropertyEJB.checkObjectOnFormFieldProperties(marinaProxy, KupciAddress.class, kupci.getKupciAddress(), kupciAddressFormFieldProperties);
	}

	private void checkActiveBoatsForDeactivatedOwner(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// An owner whose act is anything but Y counts as deactivated. For example, act N with one
		// active vessel fails with OWNER_HAS_ACTIVE_BOATS.
		if(!StringUtils.getBoolFromEngStr(kupci.getAct())){
			List<Plovila> activeVesselsForOwner = plovilaEJB.getAllActiveVesselsForOwner(kupci.getId_2());
			if(!Utils.isNullOrEmpty(activeVesselsForOwner)){
				throw new CheckException(marinaProxy.getTranslation("OWNER_HAS_ACTIVE_BOATS"));
			}
		}				
	}

	private void checkOwnerExistance(MarinaProxy marinaProxy, Kupci kupci, UserDecisions userDecisions) throws IrmException {
		// The name check needs a surname and a decisions object, and is skipped once the user has
		// answered yes. With a first name it looks for the same surname and first name; without
		// one, for the same surname alone. Both cases raise the same key, so one yes covers
		// either.
		if(kupci.getPriimek() != null && userDecisions != null && !userDecisions.isYesDecision("OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS")) {
			boolean otherOwnerWithSameSurnameAndNameExists = false;
			if(!StringUtils.isBlank(kupci.getIme())) {
				if(doesAnyOtherOwnerWithSameSurnameAndNameExists(marinaProxy, kupci.getId_2(), kupci.getPriimek(), kupci.getIme())) {
					otherOwnerWithSameSurnameAndNameExists = true;
				}
			}else {
				if(doesAnyOtherOwnerWithSameSurnameExists(marinaProxy, kupci.getId_2(), kupci.getPriimek())) {
					otherOwnerWithSameSurnameAndNameExists = true;
				}
			}
			
			if(otherOwnerWithSameSurnameAndNameExists){
				throw new UserInputRequiredException("OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS",
						marinaProxy.getTranslation("OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS")
							+ " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
			}
		}
		// The HRI code and document number checks are each switched on by their own setting and
		// asked as yes/no questions. Without a decisions object, none of the three questions is
		// asked.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_DUPLICATED_HRI_CODE_CHECK, false) 
				&& Objects.nonNull(userDecisions) && !userDecisions.isYesDecision("OWNER_WITH_SAME_HRI_CODE_ALREADY_EXISTS") 
				&& doesAnyOtherOwnerWithSameIntCodeExist(kupci.getId_2(), kupci.getIntCode())){
			throw new UserInputRequiredException("OWNER_WITH_SAME_HRI_CODE_ALREADY_EXISTS",
					marinaProxy.getTranslation("OWNER_WITH_SAME_HRI_CODE_ALREADY_EXISTS")
						+ " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
		}		
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_DUPLICATED_ID_DOC_NUM_CHECK, false) 
				&& Objects.nonNull(userDecisions) && !userDecisions.isYesDecision("OWNER_WITH_SAME_IDENTIFICATION_DOCUMENT_NUMBER_ALREADY_EXISTS") 
				&& doesAnyOtherOwnerWithSameNDokumentaExist(kupci.getId_2(), kupci.getNDokumenta())){
			throw new UserInputRequiredException("OWNER_WITH_SAME_IDENTIFICATION_DOCUMENT_NUMBER_ALREADY_EXISTS",
					marinaProxy.getTranslation("OWNER_WITH_SAME_IDENTIFICATION_DOCUMENT_NUMBER_ALREADY_EXISTS")
						+ " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
		}		
		// Yacht club id and username clashes are hard errors that no user decision can override.
		if(doesAnyOtherOwnerWithSameYachtClubIdExist(kupci.getId_2(), kupci.getYachtClubId())){
			throw new CheckException(marinaProxy.getTranslation("MEMBER_WITH_SAME_YACHT_CLUB_ID_ALREADY_EXISTS"));
		}
		if(doesAnyOtherOwnerWithSameUsernameExist(kupci.getId_2(), kupci.getUporabniskoIme())){
			throw new CheckException(marinaProxy.getTranslation("USER_WITH_SPECIFIED_USERNAME_ALREADY_EXISTS"));
		}					
	}

	private void checkOwnerCountryCurrencyAndHomeForeignStatus(MarinaProxy marinaProxy, Kupci kupci, UserDecisions userDecisions) throws IrmException {
		// Currency consistency is checked only in two-currency systems.
		if(!settingsEJB.isTwoCurrencySystem(false)){
			return; 
		}
		
		String homeCountry = settingsEJB.getDefaultCountryCode(false);
		String homeCurrency = settingsEJB.getHomeCurrency(false);		
		// Country and currency must both point home or both point abroad. Example with home SI and
		// EUR: SI with USD or DE with EUR asks the question, while DE with USD passes.
		if(!StringUtils.isBlank(kupci.getNdrzava()) && !StringUtils.isBlank(kupci.getValutaPlacila())
				&& ((StringUtils.areTrimmedStrEql(kupci.getNdrzava(), homeCountry) && !StringUtils.areTrimmedStrEql(kupci.getValutaPlacila(), homeCurrency))
						|| (!StringUtils.areTrimmedStrEql(kupci.getNdrzava(), homeCountry) && StringUtils.areTrimmedStrEql(kupci.getValutaPlacila(), homeCurrency)))
				&& Objects.nonNull(userDecisions) && !userDecisions.isYesDecision("COUNTRY_AND_CURRENCY_ARE_NOT_CONSISTENT")
				){
			throw new UserInputRequiredException("COUNTRY_AND_CURRENCY_ARE_NOT_CONSISTENT", 
					marinaProxy.getTranslation("COUNTRY_AND_CURRENCY_ARE_NOT_CONSISTENT")
						+ " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
		}	
		// Second question: the D/T flag must agree with the currency. The flag is compared trimmed
		// and upper-cased, so "d" counts as domestic. Example: flag T with the home currency, or D
		// with a foreign currency, asks the question.
		if(!StringUtils.isBlank(kupci.getValutaPlacila()) && !StringUtils.isBlank(kupci.getDomaciTuji())){
			boolean isHomeCustomer = StringUtils.isBlank(kupci.getDomaciTuji()) || StringUtils.areTrimmedUpperStrEql(kupci.getDomaciTuji(), "D");
			if((isHomeCustomer && !StringUtils.areTrimmedUpperStrEql(homeCurrency, kupci.getValutaPlacila())
					|| !isHomeCustomer && StringUtils.areTrimmedUpperStrEql(homeCurrency, kupci.getValutaPlacila()))
					&& Objects.nonNull(userDecisions) && !userDecisions.isYesDecision("OWNER_CURRENCY_AND_DOMESTIC_FOREIGN_SETTINGS_ARE_NOT_CONSISTENT")){
				throw new UserInputRequiredException("OWNER_CURRENCY_AND_DOMESTIC_FOREIGN_SETTINGS_ARE_NOT_CONSISTENT", 
						marinaProxy.getTranslation("OWNER_CURRENCY_AND_DOMESTIC_FOREIGN_SETTINGS_ARE_NOT_CONSISTENT")
							+ " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
			}
		}		
	}

	private void checkOwnerTaxNumber(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// Taxpayers must have a tax number only when the tax-number control setting is on.
		if(settingsEJB.isKontrolaDavcnaStevilka(false) && kupci.isTaxPayer()
				&& StringUtils.isBlank(kupci.getDavcnaStevilka())){
			throw new CheckException(marinaProxy.getTranslation("VAT_NUMBER_FOR_TAXPAYERS_IS_MANDATORY"));
		}
	}

	private void checkOwnerPostCode(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ALLOW_ONLY_DIGITS_FOR_POST_CODE, false)) {
			checkOwnerFieldForOnlyDigits(marinaProxy, kupci.getPosta(), marinaProxy.getTranslation("POST_OFFICE"));
		}
	}

	private void checkOwnerFieldForOnlyDigits(MarinaProxy marinaProxy, String fieldValue, String fieldCaption) throws CheckException {
		// Blank values pass; anything else must consist only of digits.
		if(StringUtils.isNotBlank(fieldValue) && !StringUtils.containsOnlyDigits(fieldValue)) {
			throw new CheckException(marinaProxy.getTranslation("ONLY_DIGITS_ARE_ALLOWED_FOR_FIELD", fieldCaption));
		}
	}

	private void checkOwnerPhoneNumbers(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// The prefix rule is checked first, then the digit rule and the length rule; telex is
		// validated under the GSM caption.
		checkOwnerPhoneNumbersPrefixes(marinaProxy, kupci);
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ALLOW_ONLY_DIGITS_FOR_PHONE_NUMBERS, false)) {
			checkOwnerFieldForOnlyDigits(marinaProxy, kupci.getTelefon1(), marinaProxy.getTranslation("TELEPHONE_NS"));
			checkOwnerFieldForOnlyDigits(marinaProxy, kupci.getTelefon2(), marinaProxy.getTranslation("SECONDARY_PHONE"));
			checkOwnerFieldForOnlyDigits(marinaProxy, kupci.getTelex(), marinaProxy.getTranslation("GSM"));
		}
		// No length rule applies when the setting is absent. Example with a limit of 10: an
		// 11-character number fails.
		Integer phoneNumberMaxLength = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.PHONE_NUMBERS_MAX_LENGTH, false);
		if(Objects.nonNull(phoneNumberMaxLength)) {
			checkOwnerFieldForMaximumLength(marinaProxy, kupci.getTelefon1(), marinaProxy.getTranslation("TELEPHONE_NS"), phoneNumberMaxLength);
			checkOwnerFieldForMaximumLength(marinaProxy, kupci.getTelefon2(), marinaProxy.getTranslation("SECONDARY_PHONE"), phoneNumberMaxLength);
			checkOwnerFieldForMaximumLength(marinaProxy, kupci.getTelex(), marinaProxy.getTranslation("GSM"), phoneNumberMaxLength);
		}
	}

	private void checkOwnerPhoneNumbersPrefixes(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// A number that is entered needs its matching country code field; blank numbers need none.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANDATORY_PHONE_PREFIX, false)) {
			if(StringUtils.isNotBlank(kupci.getTelefon1()) && StringUtils.isBlank(kupci.getPrimaryPhoneCountryCode())) {
				throw new CheckException(marinaProxy.getTranslation("PREFIX_MUST_BE_INSERTED_FOR_FIELD", marinaProxy.getTranslation("TELEPHONE_NS")));
			}
			if(StringUtils.isNotBlank(kupci.getTelefon2()) && StringUtils.isBlank(kupci.getSecondaryPhoneCountryCode())) {
				throw new CheckException(marinaProxy.getTranslation("PREFIX_MUST_BE_INSERTED_FOR_FIELD", marinaProxy.getTranslation("SECONDARY_PHONE")));
			}
			if(StringUtils.isNotBlank(kupci.getTelex()) && StringUtils.isBlank(kupci.getMobilePhoneCountryCode())) {
				throw new CheckException(marinaProxy.getTranslation("PREFIX_MUST_BE_INSERTED_FOR_FIELD", marinaProxy.getTranslation("GSM")));
			}
		}		
	}

	private void checkOwnerFieldForMaximumLength(MarinaProxy marinaProxy, String fieldValue, String fieldCaption, Integer maxLength) throws CheckException {
		// Length counts the raw string, spaces included, so "041 123 456" counts as 11 characters.
		if(StringUtils.isNotBlank(fieldValue) && fieldValue.length() > maxLength) {
			throw new CheckException(marinaProxy.getTranslation("MAX_ALLOWED_LENGTH_FOR_FIELD_IS_N_CHARACTERS", fieldCaption, maxLength.toString()));
		}
	}

	//that owner has active credit limits of certain type and ask him if he want to deactivate them and continue.
	private void checkOwnerCreditLimits(MarinaProxy marinaProxy, Kupci kupci, UserDecisions userDecisions) throws UserInputRequiredException {
		// Loads the stored version of the owner to compare types. The check returns early for a
		// new owner, for missing decisions, or once the key has any answer (containsDecision, not
		// isYesDecision), so the question is asked at most once.
		Kupci originalKupci = utilsEJB.findEntity(Kupci.class, kupci.getId_2());
		if(Objects.isNull(originalKupci) || Objects.isNull(kupci.getId_2()) || Objects.isNull(userDecisions)
				|| userDecisions.containsDecision("CUSTOMER_HAS_ACTIVE_CREDIT_LIMIT_DO_YOU_WANT_TO_DEACTIVATE")) {
			return;
		}
		// Only a change of main type matters. The question is asked when the old type carries
		// credit-limit data and the owner still has active limits of that limit type on the
		// current database date.
		if(!StringUtils.areTrimmedStrEql(kupci.getVrsta(), originalKupci.getVrsta())) {
			Nnvrskup originalOwnerType = utilsEJB.findEntity(Nnvrskup.class, originalKupci.getVrsta());
			if(Objects.nonNull(originalOwnerType) && originalOwnerType.isCreditLimitDataPresent()) {
				if(Utils.isNotNullOrEmpty(creditLimitEJB.getAllActiveCreditLimitsForOwnerByTypeAndDate(CreditLimitType.Type.fromCode(originalOwnerType.getCreditLimitIdType()), 
						kupci.getId_2(), utilsEJB.getCurrentDBLocalDate()))) {
					throw new UserInputRequiredException("CUSTOMER_HAS_ACTIVE_CREDIT_LIMIT_DO_YOU_WANT_TO_DEACTIVATE", 
							marinaProxy.getTranslation("CUSTOMER_HAS_ACTIVE_CREDIT_LIMIT_DO_YOU_WANT_TO_DEACTIVATE"));
				}
			}
		}
	}

	private void checkOwnerFollowUpActivity(MarinaProxy marinaProxy, Kupci kupci, UserDecisions userDecisions) throws UserInputRequiredException {
		// Asked only for stored owners when the setting opens enquiry data after insert and the
		// enquiry has no next follow-up date. Any answer to the key, yes or no, lets the save go
		// on.
		if(kupci.getId_2() != null 
				&& OwnerDataType.fromString(settingsEJB.getDataToOpenAfterOwnerInsert(false)) == OwnerDataType.ENQUIRY_DATA
				&& kupci.getEnquiry() != null && kupci.getEnquiry().getNextFollowUpDate() == null
				&& Objects.nonNull(userDecisions) && !userDecisions.containsDecision("OWNER_DOES_NOT_HAVE_ANY_FOLLOW_UP_ACTIVITY_SET") ){
			throw new UserInputRequiredException("OWNER_DOES_NOT_HAVE_ANY_FOLLOW_UP_ACTIVITY_SET", 
					marinaProxy.getTranslation("OWNER_DOES_NOT_HAVE_ANY_FOLLOW_UP_ACTIVITY_SET") + " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_ENTER_IT"));
		}
	}

	private void checkOwnerDataChange(MarinaProxy marinaProxy, Kupci kupci, Kupci kupciOriginal) throws CheckException {
		// kupciOriginal is the copy the caller loaded before editing. If the database row no
		// longer matches it property by property, someone else saved in between and DATA_CHANGE is
		// thrown.
		if(Objects.nonNull(kupci.getId_2()) && Objects.nonNull(kupciOriginal)) {
			Kupci kupciDb = utilsEJB.findEntity(Kupci.class, kupci.getId_2());
			if(!Utils.areObjectPropertyValuesEqual(Kupci.class, kupciOriginal, kupciDb, false)) {
				throw new CheckException(CheckException.CheckType.DATA_CHANGE);
			}
		}
	}

	@Override
	public void checkKupciOriginatedFromExternalSource(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// Only the post code and phone rules apply to owners arriving from outside, because these
		// need no user decisions.
		checkOwnerPostCode(marinaProxy, kupci);	
		checkOwnerPhoneNumbers(marinaProxy, kupci);	
	}

	@Override
	public Long getKupciFilterResultsCount(MarinaProxy marinaProxy, Kupci kupci) {
		// Uses the same WHERE builder and parameter setter as the list query, so the count matches
		// the rows the list returns.
		String queryStr = createQueryStringWithoutSortCondition(kupci, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, kupci, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Kupci> getKupciFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Kupci kupci,
			LinkedHashMap<String, Boolean> propSortStates) {
		// Sorts by the requested properties with alias K, passing id as the id column.
		String sortCriteria = QueryUtils.createSortCriteria("K", "id", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(kupci, false) + sortCriteria;
		TypedQuery<Kupci> query = setParametersAndReturnQuery(marinaProxy, Kupci.class, kupci, queryStr);
		// Passing -1 for both values returns every match; any other pair is applied as offset and
		// page size.
		if(startIndex == -1 && count == -1){
            return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	private String createQueryStringWithoutSortCondition(Kupci kupci, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(K) FROM Kupci K");
		}else {
			queryBuilder.append("SELECT K FROM Kupci K");
		}
		// Always true for stored rows; it lets every optional clause below start with AND.
		queryBuilder.append(" WHERE K.id IS NOT NULL ");
		if(kupci.getId_2() != null){
            queryBuilder.append(" AND K.id = :id ");
        }
		if(!StringUtils.isBlank(kupci.getSifraDob())){
            queryBuilder.append(" AND K.sifraDob = :sifraDob ");
        }
		if(!StringUtils.isBlank(kupci.getDavcnaStevilka())){
            queryBuilder.append(" AND K.davcnaStevilka = :davcnaStevilka ");
        }
		if(!StringUtils.isBlank(kupci.getPriimek())){
            // Text filters match a prefix on the upper-cased column; the parameter setter
            // upper-cases the input and appends %.
            queryBuilder.append(" AND UPPER(K.priimek) LIKE :priimek ");
        }
		if(!StringUtils.isBlank(kupci.getIme())){
			queryBuilder.append(" AND UPPER(K.ime) LIKE :kupciIme ");
        }
		if(!StringUtils.isBlank(kupci.getNaslov())){
            queryBuilder.append(" AND UPPER(K.naslov) LIKE :naslov ");
        }
		if(!StringUtils.isBlank(kupci.getEmail())){
            // Email and mobile match anywhere in the value, because the setter wraps them in % on
            // both sides.
            queryBuilder.append(" AND UPPER(K.email) LIKE :email ");
        }
		if(!StringUtils.isBlank(kupci.getTelex())){
            queryBuilder.append(" AND UPPER(K.telex) LIKE :telex ");
        }
		if(!StringUtils.isBlank(kupci.getVrsta())){
            queryBuilder.append(" AND UPPER(K.vrsta) LIKE :vrsta ");
        }
		if(StringUtils.isNotBlank(kupci.getManager())){
            queryBuilder.append(" AND K.manager = :manager ");
        }
		if(!StringUtils.isBlank(kupci.getNdrzava())){
            queryBuilder.append(" AND UPPER(K.ndrzava) LIKE :ndrzava ");
        }
		if(!StringUtils.isBlank(kupci.getYachtClubId())){
            queryBuilder.append(" AND UPPER(K.yachtClubId) LIKE :yachtClubId ");
        }
		if(!StringUtils.isBlank(kupci.getIdMember())){
            queryBuilder.append(" AND UPPER(K.idMember) LIKE :idMember ");
        }
		if(!StringUtils.isBlank(kupci.getVehicleRegistrationNum())){
            queryBuilder.append(" AND UPPER(K.vehicleRegistrationNum) LIKE :vehicleRegistrationNum ");
        }
		if(!StringUtils.isBlank(kupci.getNDokumenta())){
            queryBuilder.append(" AND UPPER(K.NDokumenta) LIKE :nDokumenta ");
        }
		// Only act Y narrows the search; any other value returns active and inactive owners alike.
		if(StringUtils.getBoolFromEngStr(kupci.getAct())) {
			queryBuilder.append(" AND K.act = 'Y' ");
        }
		// Matches the text anywhere in member id, first name or surname; the clause is joined with
		// OR inside its own parentheses.
		if(!StringUtils.isBlank(kupci.getCommonFilter())) {
            queryBuilder.append("AND (");
            queryBuilder.append("(UPPER(K.idMember) LIKE :idMember)").append(" OR ");
            queryBuilder.append("(UPPER(K.ime) LIKE :ime)").append(" OR ");
            queryBuilder.append("(UPPER(K.priimek) LIKE :priimek)");
            queryBuilder.append(") ");
        }
		
		// Keeps owners who hold a berth. The dates test overlap with the requested period: a
		// holding ending on or after the start and beginning before the end. For example, a
		// holding from mid-May to mid-June matches a June filter.
		if(StringUtils.getBoolFromEngStr(kupci.getBerthOwner())) {
			queryBuilder.append("AND K.id IN (SELECT BO.idLastnika FROM BerthOwner BO "
					+ "WHERE BO.id IS NOT NULL ");
			if(Objects.nonNull(kupci.getBerthOwnerIdPrivez())){
	            queryBuilder.append("AND BO.idPrivez = :berthOwnerIdPrivez ");
	        }
			if(Objects.nonNull(kupci.getBerthOwnerFrom())){
	            queryBuilder.append("AND BO.dateTo >= :berthOwnerFrom ");
	        }
			if(Objects.nonNull(kupci.getBerthOwnerTo())){
	            queryBuilder.append("AND BO.dateFrom < :berthOwnerTo ");
	        }
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			Kupci kupci, String queryStr) {
		// Every setParameter below is guarded by exactly the condition that added its clause; JPA
		// fails on a named parameter the query does not contain, or one it contains but that was
		// never bound.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(kupci.getId_2() != null){
            query.setParameter("id", kupci.getId_2());
        }
		if(!StringUtils.isBlank(kupci.getSifraDob())){
            query.setParameter("sifraDob", kupci.getSifraDob());
        }
		if(!StringUtils.isBlank(kupci.getDavcnaStevilka())){
            query.setParameter("davcnaStevilka", kupci.getDavcnaStevilka());
        }
		if(!StringUtils.isBlank(kupci.getPriimek())){
            // The surname is trimmed and upper-cased with the caller's locale, then % is appended,
            // so "  novak " becomes "NOVAK%".
            query.setParameter("priimek", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getPriimek())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getIme())){
            query.setParameter("kupciIme", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupci.getIme())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getNaslov())){
            query.setParameter("naslov", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getNaslov())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getEmail())){
            // Contains-match pattern: "ana" becomes "%ANA%".
            query.setParameter("email", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getEmail())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getTelex())){
            query.setParameter("telex", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getTelex())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getVrsta())){
            query.setParameter("vrsta", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getVrsta())).append("%").toString());
        }
		if(StringUtils.isNotBlank(kupci.getManager())){
            query.setParameter("manager", kupci.getManager());
        }
		if(!StringUtils.isBlank(kupci.getNdrzava())){
            query.setParameter("ndrzava", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getNdrzava())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getYachtClubId())){
            query.setParameter("yachtClubId", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getYachtClubId())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getIdMember())){
            query.setParameter("idMember", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getIdMember())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getVehicleRegistrationNum())){
            query.setParameter("vehicleRegistrationNum", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getVehicleRegistrationNum())).append("%").toString());
        }
		if(!StringUtils.isBlank(kupci.getNDokumenta())){
            query.setParameter("nDokumenta", 
            		new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getNDokumenta())).append("%").toString());
        }
		// One value feeds all three common-filter parameters as a contains pattern.
		if(!StringUtils.isBlank(kupci.getCommonFilter())) {
            query.setParameter("idMember", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getCommonFilter())).append("%").toString());
            query.setParameter("ime", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getCommonFilter())).append("%").toString());
            query.setParameter("priimek", 
            		new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
            				kupci.getCommonFilter())).append("%").toString());
        }
		if(StringUtils.getBoolFromEngStr(kupci.getBerthOwner())) {
			if(Objects.nonNull(kupci.getBerthOwnerIdPrivez())){
	            query.setParameter("berthOwnerIdPrivez", kupci.getBerthOwnerIdPrivez());
	        }
			if(Objects.nonNull(kupci.getBerthOwnerFrom())){
	            query.setParameter("berthOwnerFrom", kupci.getBerthOwnerFrom());
	        }
			if(Objects.nonNull(kupci.getBerthOwnerTo())){
	            query.setParameter("berthOwnerTo", kupci.getBerthOwnerTo());
	        }
		}
		return query;
	}

	@Override
	public Long getKupciPlovilaFilterResultsCount(MarinaProxy marinaProxy, VKupciPlovila kupciPlovilaFilterData) {
		// Counts distinct kupciPlovilaId because the owner/vessel view can return the same row
		// more than once through the OR branches.
		String queryStr = createQueryStringWithoutSortConditionForPlovilaKupci(kupciPlovilaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPlovilaKupci(marinaProxy, Long.class,
				kupciPlovilaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKupciPlovila> getKupciPlovilaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VKupciPlovila kupciPlovilaFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Without caller sort states, results are ordered by boat name.
		String sortCriteria = getVKupciPlovilaSortCriteria(marinaProxy, "V", propertiesSortStates);
		String queryStr = createQueryStringWithoutSortConditionForPlovilaKupci(kupciPlovilaFilterData, false)
				+ sortCriteria;
		TypedQuery<VKupciPlovila> query = setParametersAndReturnQueryForPlovilaKupci(marinaProxy, VKupciPlovila.class,
				kupciPlovilaFilterData, queryStr);
		List<VKupciPlovila> resultList;
		if(startIndex == -1 && count == -1){
            resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// An empty result comes back as Collections.emptyList(), which cannot be modified; callers
		// must copy it before adding rows.
		if(resultList.isEmpty()) {
			return Collections.emptyList();
		} else {
			return resultList;
		}
	}

	private String createQueryStringWithoutSortConditionForPlovilaKupci(VKupciPlovila kupciPlovilaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			// The list query selects DISTINCT(V) for the same reason the count uses DISTINCT.
			queryBuilder.append("SELECT COUNT(DISTINCT V.kupciPlovilaId) ");
			queryBuilder.append("FROM VKupciPlovila V ");
		}else {
			queryBuilder.append("SELECT DISTINCT(V) ");
			queryBuilder.append("FROM VKupciPlovila V ");
		}
		queryBuilder.append("WHERE V.kupciPlovilaId IS NOT NULL ");
		// Boat filters and owner filters are ANDed onto the base condition.
		appendQueryForBoatFields(queryBuilder, kupciPlovilaFilterData);
		appendQueryForOwnerFields(queryBuilder, kupciPlovilaFilterData);
		
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getContactSearch())) {
			// Also include contact persons of the owners matching the owner filters
			queryBuilder.append(" OR V.idLastnika IN (");		
			queryBuilder.append("SELECT KOL.idOsebe FROM KontOsbLastnik KOL ");
			queryBuilder.append("WHERE KOL.idLastnika IN (");
			queryBuilder.append("SELECT V.idLastnika FROM VKupciPlovila V ");
			queryBuilder.append("WHERE V.idLastnika IS NOT NULL ");
			appendQueryForOwnerFields(queryBuilder, kupciPlovilaFilterData);
			queryBuilder.append(")");
			queryBuilder.append(")");
		}
		
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getCoownerSearch())) {
			// Co-owners are matched only when exactly one of the boat or owner filter groups is used
			if(kupciPlovilaFilterData.isAnyBoatFilterPresentForOwnerVesselSearch() &&
					!kupciPlovilaFilterData.isAnyOwnerFilterPresentForOwnerVesselSearch()) {
				// Boat filters only: adds owners recorded as co-owners (coOwner Y) of the boats
				// that match. Owner filters only: adds boats whose co-owners match. With both
				// kinds of filter or neither, no co-owner branch is added.
				queryBuilder.append(" OR V.idLastnika IN (");
				queryBuilder.append("SELECT KOP.idOsebe FROM KontOsbPlovila KOP ");
				queryBuilder.append("WHERE KOP.coOwner = 'Y' ");
				queryBuilder.append("AND KOP.idPlovila IN (");
				queryBuilder.append("SELECT V.plovilaId FROM VKupciPlovila V ");
				queryBuilder.append("WHERE V.plovilaId IS NOT NULL ");
				appendQueryForBoatFields(queryBuilder, kupciPlovilaFilterData);
				queryBuilder.append(")");
				queryBuilder.append(")");
			} else if(!kupciPlovilaFilterData.isAnyBoatFilterPresentForOwnerVesselSearch() &&
					kupciPlovilaFilterData.isAnyOwnerFilterPresentForOwnerVesselSearch()) {
				queryBuilder.append(" OR V.plovilaId IN (");
				queryBuilder.append("SELECT KOP.idPlovila FROM KontOsbPlovila KOP ");
				queryBuilder.append("WHERE KOP.coOwner = 'Y' ");
				queryBuilder.append("AND KOP.idOsebe IN (");
				queryBuilder.append("SELECT V.idLastnika FROM VKupciPlovila V ");
				queryBuilder.append("WHERE V.idLastnika IS NOT NULL ");
				appendQueryForOwnerFields(queryBuilder, kupciPlovilaFilterData);
				queryBuilder.append(")");
				queryBuilder.append(") ");
			}
		}
		
		// The general search is ANDed here, so with an OR branch above it attaches to the last
		// alternative only. A row matches when its owner matches any owner field or its boat
		// matches the vessel criteria; both sides share :generalSearch.
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getGeneralSearch())) {
			queryBuilder.append(" AND (");
            queryBuilder.append("(V.idLastnika IN ")
            .append("(SELECT K.id FROM Kupci K WHERE ")
            .append(getOwnerGeneralSearchCriteria("K", "generalSearch")).append("))");
            queryBuilder.append(" OR ");
            queryBuilder.append("(V.plovilaId IN ")
            .append("(SELECT P.id FROM Plovila P WHERE ")
            .append(plovilaEJB.getVesselGeneralSearchCriteria("P", "generalSearch")).append(")) ) ");
        }
		return queryBuilder.toString();
	}

    private void appendQueryForBoatFields(StringBuilder queryBuilder, VKupciPlovila kupciPlovilaFilterData) {
		// Zero and null both mean "no filter" for numeric ids.
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getPlovilaId())){
			queryBuilder.append(" AND V.plovilaId = :plovilaId ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaIme())){
			queryBuilder.append(" AND UPPER(V.plovilaIme) LIKE :plovilaIme ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaRegistrskaN())){
			queryBuilder.append(" AND UPPER(V.plovilaRegistrskaN) LIKE :plovilaRegistrskaN ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaModel())){
			queryBuilder.append(" AND UPPER(V.plovilaModel) LIKE :plovilaModel ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaNtip())){
			queryBuilder.append(" AND UPPER(V.plovilaNtip) LIKE :plovilaNtip ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaNzastava())){
			queryBuilder.append(" AND UPPER(V.plovilaNzastava) LIKE :plovilaNzastava ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutniObjektPriveza())){
			queryBuilder.append(" AND UPPER(V.trenutniObjektPriveza) LIKE :trenutniObjektPriveza ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutnaNPriveza())){
			queryBuilder.append(" AND UPPER(V.trenutnaNPriveza) LIKE :trenutnaNPriveza ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTrenutnaKategorija())){
			queryBuilder.append(" AND V.trenutnaKategorija = :trenutnaKategorija ");
		}
		// Only stays with an end date strictly before the given date match; open-ended stays are
		// excluded.
		if(kupciPlovilaFilterData.getTrenutnoDo() != null) {
			queryBuilder.append(" AND V.trenutnoDo IS NOT NULL AND V.trenutnoDo < :trenutnoDo ");
		}
		// Matches the row's contract area, or any of the owner's contracts without a boat in
		// status O or A whose area matches. This lets owners with berth-only contracts be found by
		// area.
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbeniObjektPriveza())){
			queryBuilder.append(" AND (");
			queryBuilder.append("(UPPER(V.pogodbeniObjektPriveza) LIKE :pogodbeniObjektPriveza)");
			queryBuilder.append(" OR ");
			queryBuilder.append("(EXISTS (SELECT M.idLastnika FROM MPogodbe M WHERE M.idLastnika = V.idLastnika AND M.idPlovila IS NULL " );
			queryBuilder.append("AND M.status IN ('O', 'A') AND M.objekt LIKE :pogodbeniObjektPriveza) )");
			queryBuilder.append(") ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbenaNPriveza())) {
			queryBuilder.append(" AND (");
			queryBuilder.append("(UPPER(V.pogodbenaNPriveza) LIKE :pogodbenaNPriveza)");
			queryBuilder.append(" OR ");
			queryBuilder.append("(EXISTS (SELECT M.idLastnika FROM MPogodbe M WHERE M.idLastnika = V.idLastnika AND M.idPlovila IS NULL " );
			queryBuilder.append("AND M.status IN ('O', 'A') AND M.NPriveza LIKE :pogodbenaNPriveza) )");
			queryBuilder.append(") ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPogodbenaKategorija())){
			queryBuilder.append(" AND V.pogodbenaKategorija = :pogodbenaKategorija ");
		}
		if(kupciPlovilaFilterData.getPogodbaDo() != null) {
			queryBuilder.append(" AND V.pogodbaDo IS NOT NULL AND V.pogodbaDo < :pogodbaDo ");
		}
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLocationTemp())) {
			queryBuilder.append(" AND V.idLocationTemp = :idLocationTemp ");
		}
		// Same pattern for contract location: either the row's own contract location, or an O or A
		// boatless contract of the owner at that location.
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLocationContract())) {
			queryBuilder.append(" AND (");
			queryBuilder.append("(V.idLocationContract = :idLocationContract)");
			queryBuilder.append(" OR ");
			queryBuilder.append("(EXISTS (SELECT M.idLastnika FROM MPogodbe M WHERE M.idLastnika = V.idLastnika AND M.idPlovila IS NULL " );
			queryBuilder.append("AND M.status IN ('O', 'A') AND M.nnlocationId = :idLocationContract) )");
			queryBuilder.append(") ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getPlovilaBooking())){
			queryBuilder.append(" AND V.plovilaBooking = :plovilaBooking ");
		}
		// "In marina" means the current berth is set and differs from the StartIzhod setting
		// value, with EXIT used when that value is null.
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getBoatInMarina())){
			queryBuilder.append(" AND V.trenutnaNPriveza IS NOT NULL AND V.trenutnaNPriveza <> ");
			queryBuilder.append("(SELECT NVL(S.vrednost, 'EXIT') FROM SNastavitve S WHERE S.id.naziv = 'StartIzhod') ");
		}
		// Transit means no contract berth number; the contract filter below requires one.
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getTransitBoat())){
			queryBuilder.append(" AND V.pogodbenaNPriveza IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getContractBoat())){
			queryBuilder.append(" AND V.pogodbenaNPriveza IS NOT NULL ");
		}
		// Liveaboard records with status above zero that cover today. Open-ended records count
		// from their start date; a record whose end date is today no longer counts, because the
		// end must be later than today.
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getLiveaboard())){
			queryBuilder.append(" AND V.plovilaId IN (");
			queryBuilder.append("SELECT L.idPlovila FROM Liveaboard L WHERE L.status > 0 AND (");
			queryBuilder.append("(L.dateTo IS NULL AND L.dateFrom <= TRUNC(CURRENT_DATE))")
					    .append(" OR ");
			queryBuilder.append("(L.dateFrom <= TRUNC(CURRENT_DATE) AND L.dateTo > TRUNC(CURRENT_DATE)) ");
			queryBuilder.append(") ) ");
		}
		// With active boats requested and the owner-active flag not set, inactive boats drop out
		// but owner rows without any boat stay.
		if(StringUtils.getBoolFromEngStr(kupciPlovilaFilterData.getPlovilaAct()) && !StringUtils.getBoolFromEngStr(kupciPlovilaFilterData.getKupciAct())) {
			queryBuilder.append(" AND (V.plovilaAct = 'Y' OR V.plovilaId IS NULL) ");
		}
		// Null or All adds nothing. For Boat, a null booking code counts as a boat.
		if(kupciPlovilaFilterData.getSTCFilterType() != null && !VKupciPlovila.STCFilterType.All.equals(kupciPlovilaFilterData.getSTCFilterType())) {
			switch (kupciPlovilaFilterData.getSTCFilterType()) {
				case Boat:
					// Room is booking code R; other enum values add nothing.
					queryBuilder.append(" AND V.plovilaId IS NOT NULL AND (V.plovilaBooking IS NULL OR V.plovilaBooking != 'R') ");
					break;
				case Room:
					queryBuilder.append(" AND V.plovilaBooking = 'R' ");
					break;
				default:
					break;
			}
		}
		// Excludes boats with a non-STORNO reservation that overlaps the requested period; a
		// reservation ending exactly at the start does not block. The excluded id lets the
		// reservation being edited ignore itself, and null excludes none.
		if (kupciPlovilaFilterData.getFreeForCharterBooking() != null && kupciPlovilaFilterData.getCharterBookingDateFrom() != null
				&& kupciPlovilaFilterData.getCharterBookingDateTo() != null) {
			queryBuilder.append(" AND V.plovilaId NOT IN (SELECT RE.idplovila FROM Rezervacije RE WHERE RE.tip <> 'STORNO' ");
			queryBuilder.append(" AND RE.datumOd < :charterBookingDateTo AND RE.datumDo > :charterBookingDateFrom ");
			queryBuilder.append(" AND (:charterBookingExcludeId IS NULL OR RE.idRezervacije <> :charterBookingExcludeId)) ");
		}
	}

	private void appendQueryForOwnerFields(StringBuilder queryBuilder, VKupciPlovila kupciPlovilaFilterData) {
		if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getIdLastnikaList())){
			// Id lists use JPQL IN with a collection parameter, bound in the setter.
			queryBuilder.append(" AND V.idLastnika IN :idLastnikaList ");
		}
		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getIdLastnika())){
			queryBuilder.append(" AND V.idLastnika = :idLastnika ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciPriimek())){
			queryBuilder.append(" AND UPPER(V.kupciPriimek) LIKE :kupciPriimek ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIme())){
			queryBuilder.append(" AND UPPER(V.kupciIme) LIKE :kupciIme ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciVrsta())){
			// Matches the main type by LIKE, or any extra type row of the owner by exact code. The
			// setter binds this value without %, so LIKE acts as an equality test here.
			queryBuilder.append(" AND (UPPER(V.kupciVrsta) LIKE :kupciVrsta ");
			queryBuilder.append("OR UPPER(:kupciVrsta) IN (SELECT DISTINCT(KV.vrsta) FROM KupciVrsta KV WHERE KV.idKupca = V.idLastnika)) ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciNdrzava())){
			queryBuilder.append(" AND UPPER(V.kupciNdrzava) LIKE :kupciNdrzava ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getYachtClubId())){
			queryBuilder.append(" AND UPPER(V.yachtClubId) LIKE :yachtClubId ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIdMember())){
			queryBuilder.append(" AND UPPER(V.kupciIdMember) LIKE :kupciIdMember ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciIntCode())){
			queryBuilder.append(" AND UPPER(V.kupciIntCode) LIKE :kupciIntCode ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciNDokumenta())){
			queryBuilder.append(" AND UPPER(V.kupciNDokumenta) LIKE :kupciNDokumenta ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciVehicleRegistrationNum())){
			queryBuilder.append(" AND UPPER(V.kupciVehicleRegistrationNum) LIKE :kupciVehicleRegistrationNum ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciEmail())){
			// Email is compared exactly, without upper-casing or wildcards.
			queryBuilder.append(" AND V.kupciEmail = :kupciEmail ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciDavcnaStevilka())){
			queryBuilder.append(" AND UPPER(V.kupciDavcnaStevilka) LIKE :kupciDavcnaStevilka ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTelephone())){
			// Any of four phone columns can match. The setter keeps only the digits of the input
			// and inserts % through insertStringAfterEachCharInString, so separators stored
			// between digits do not stop a match.
			queryBuilder.append(" AND ((UPPER(V.kupciTelex) LIKE :telephone) OR ");
			queryBuilder.append(" (UPPER(V.kupciGsm) LIKE :telephone) OR ");
			queryBuilder.append(" (UPPER(V.kupciTelefon1) LIKE :telephone) OR ");
			queryBuilder.append(" (UPPER(V.kupciTelefon2) LIKE :telephone)) ");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciManager())){
			queryBuilder.append(" AND V.kupciManager = :kupciManager ");
		}
		if(kupciPlovilaFilterData.getKupciCorrespondenceFilterData() != null) {
			// Another top-level OR: the owner also matches through any correspondence entry that
			// fits the filters below, and clauses appended after this one attach to that
			// alternative only. The type list adds a join to Nnvrscorr; without it the base
			// condition starts the WHERE.
			queryBuilder.append(" OR V.idLastnika IN (");
			queryBuilder.append("SELECT KC.idKupca FROM VKupciCorrespondence KC ");
			if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList())){
				queryBuilder.append(", Nnvrscorr NNV WHERE NNV.sifra = KC.vrstaCorr ");
			}else{
				queryBuilder.append("WHERE KC.idKupciCorrespondence IS NOT NULL ");
			}
			if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList())){
				queryBuilder.append("AND NNV.tip IN :kupciCorrespondenceTipCorrList ");
			}
			if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getNaslov())) {
				queryBuilder.append("AND UPPER(KC.naslov) LIKE :kupciCorrespondenceNaslov ");
			}
			// Active-only correspondence unless getBoolFromStr, with default true, says otherwise.
			if(StringUtils.getBoolFromStr(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getAkt(), true)) {
				queryBuilder.append("AND KC.akt = 'Y' ");
			}
			queryBuilder.append(")");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getnMape())) {
			// Matches when either the boat or the owner is in the given folder.
			queryBuilder.append(" AND ((V.plovilaId in  (SELECT NM.idPlovila FROM Nmape NM WHERE NM.NMape = :nMape)) OR (V.idLastnika in  (SELECT NM.idLastnika FROM Nmape NM WHERE NM.NMape = :nMape))) ");
		}
		if(StringUtils.getBoolFromEngStr(kupciPlovilaFilterData.getKupciAct())){
			queryBuilder.append(" AND V.kupciAct = 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(kupciPlovilaFilterData.getOwnerContractOnBerth())){
			// Owners holding a berth contract without a boat.
			queryBuilder.append(" AND V.idLastnika IN (");
			queryBuilder.append("SELECT MP.idLastnika FROM MPogodbe MP WHERE MP.objekt IS NOT NULL AND MP.idPlovila IS NULL ");
			queryBuilder.append(") ");
		}
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForPlovilaKupci(MarinaProxy marinaProxy, Class<T> resultClass,
			VKupciPlovila kupciPlovilaFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, resultClass);

		// partialSearch turns prefix matching into contains matching, but only for fields whose
		// value is prefixed with startParam below; model, type, flag, areas and country stay
		// prefix-only. Example: "ana" gives "ANA%" or, with partialSearch, "%ANA%".
		String startParam = "";
		if(kupciPlovilaFilterData.getPartialSearch() != null && kupciPlovilaFilterData.getPartialSearch()){
			startParam = "%";
		}

		if(!NumberUtils.isEmptyOrZero(kupciPlovilaFilterData.getPlovilaId())){
			query.setParameter("plovilaId", kupciPlovilaFilterData.getPlovilaId());
		}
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
		// All three charter parameters are bound together, including the exclude id when it is
		// null, because the clause tests that parameter for null itself.
		if(kupciPlovilaFilterData.getFreeForCharterBooking() != null && kupciPlovilaFilterData.getCharterBookingDateFrom() != null 
				&& kupciPlovilaFilterData.getCharterBookingDateTo() != null){
			query.setParameter("charterBookingDateFrom", kupciPlovilaFilterData.getCharterBookingDateFrom());
			query.setParameter("charterBookingDateTo", kupciPlovilaFilterData.getCharterBookingDateTo());
			query.setParameter("charterBookingExcludeId", kupciPlovilaFilterData.getCharterBookingExcludeId());
		}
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
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciVrsta())){
			// No % here, since the clause uses this value both in LIKE and in an exact IN
			// comparison.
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
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciEmail())){
			query.setParameter("kupciEmail", kupciPlovilaFilterData.getKupciEmail());
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciDavcnaStevilka())){
			query.setParameter("kupciDavcnaStevilka", startParam+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciDavcnaStevilka()) + "%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getTelephone())){
			String telephoneParam = StringUtils.insertStringAfterEachCharInString(StringUtils.getOnlyDigitsFromString(kupciPlovilaFilterData.getTelephone()), "%", false);
			query.setParameter("telephone", startParam+telephoneParam+"%");
		}
		if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciManager())){
			query.setParameter("kupciManager", kupciPlovilaFilterData.getKupciManager());
		}

		if(kupciPlovilaFilterData.getKupciCorrespondenceFilterData() != null){		
			// The correspondence value depends on the type list. With email types it is
			// upper-cased with no wildcard. With telephone types it becomes a digits pattern.
			// Otherwise it is a prefix or contains pattern. Email is tested first, so a list
			// holding both email and phone types gets the email form.
			if(!Utils.isNullOrEmpty(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList())){
				query.setParameter("kupciCorrespondenceTipCorrList", kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList());			
			}
			if(!StringUtils.isBlank(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getNaslov())){
				String naslovParam = null;
				if(StringUtils.doStringsContainAnyOfStrings(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList(), 
						Arrays.asList(new String[]{NntipcorrType.EMAIL_ADDRESS.getCode()}))){
					naslovParam = StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getNaslov());
					query.setParameter("kupciCorrespondenceNaslov", naslovParam);	
				}else if(StringUtils.doStringsContainAnyOfStrings(kupciPlovilaFilterData.getKupciCorrespondenceFilterData().getTipCorrList(), 
						NntipcorrType.getTelephoneTypeCodes())){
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

	private String getVKupciPlovilaSortCriteria(MarinaProxy marinaProxy, String tableAlias, LinkedHashMap<String, Boolean> propertiesSortStates){
		// Without caller sort states, boat name becomes the only sort property.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			propertiesSortStates = new LinkedHashMap<>();
			propertiesSortStates.put("plovilaIme", true);
		}
		return QueryUtils.createSortCriteria(tableAlias, "kupciPlovilaId", propertiesSortStates);
	}

	private String getOwnerGeneralSearchCriteria(String tableAlias, String generalSearchParam){
		StringBuilder ownersGeneralSearchSb = new StringBuilder();
		// ORs LIKE conditions over 32 owner columns, all sharing one parameter. The first call,
		// for id, passes an extra true flag to QueryUtils. The caller wraps the result as the
		// whole WHERE of a subquery.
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
		ownersGeneralSearchSb.append(QueryUtils.createLikeCondition(tableAlias, "medicComment", generalSearchParam));
		return ownersGeneralSearchSb.toString();
	}


	@Override
	public VKupciPlovila getKupciPlovilaByIdLastnikaAndPlovilaId(Long idLastnika, Long plovilaId) {
		// Returns the first matching view row, or null when none exists.
		TypedQuery<VKupciPlovila> query = em.createNamedQuery("VKupciPlovila.getAllByIdLastnikaAndPlovilaId", VKupciPlovila.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("plovilaId", plovilaId);
		return QueryUtils.getFirstResultOrNull(query);
	}	

	@Override
	public Long getVKupciFilterResultsCount(MarinaProxy marinaProxy, VKupci kupciFilterData) {
		// Counting needs no sort columns, so sortCriteria is null.
		String queryStr = createQueryStringForVKupci(marinaProxy, kupciFilterData, true, null);
		TypedQuery<Long> query = setParametersAndReturnQueryForVKupci(marinaProxy, Long.class, kupciFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VKupci> getVKupciFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VKupci kupciFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		
		// Without caller states, sorts on priimek.
		SortCriteria sortCriteria = getVKupciSortCriteria(marinaProxy, "VK", propSortStates);
		
		// First step: DISTINCT ids plus the sort columns. SQL requires ORDER BY columns of a
		// DISTINCT select to appear in the select list, so each row is an Object[] such as [id,
		// priimek], and only index 0 is used.
		String queryIdStr = createQueryStringForVKupci(marinaProxy, kupciFilterData, false, sortCriteria) 
				+ sortCriteria.getSortWithOrderByAndId();
		TypedQuery<Object[]> queryId = setParametersAndReturnQueryForVKupci(marinaProxy, Object[].class, kupciFilterData, queryIdStr);
		
		List<Object[]> idList;
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}

		List<VKupci> resultList = new ArrayList<>();
		
		if(!idList.isEmpty()) {

			// Second step: loads the full view rows for the page's ids, in the same order.
			TypedQuery<VKupci> query = QueryUtils.getFinalQueryForIdList(em, VKupci.class,
					"VKupci", "VK", "id",
					getIdListFromResultList(idList), sortCriteria.getSortWithOrderByAndId());
			
			resultList = query.getResultList();
			// Calculated values and the loyalty filter run after paging, so with
			// filterOnlyChangedByLoyalty a page can hold fewer rows than count, and the count
			// query does not apply this filter.
			setCalculatedValuesToOwnerResultList(marinaProxy, kupciFilterData, resultList);
			resultList = filterOwnerResultListAfterKnownCalculatedValues(kupciFilterData, resultList);
		}
		return resultList;
	}

	private List<Long> getIdListFromResultList(List<Object[]> resultList) {
		List<Long> idList = new ArrayList<>();
		for (Object[] result : resultList) {
			// Takes the id from index 0 of each row; the other entries are only sort columns.
			idList.add((Long)result[0]);
		}
		return idList;
	}

	private String createQueryStringForVKupci(MarinaProxy marinaProxy, VKupci kupciFilterData, boolean count, SortCriteria sortCriteria) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count){
			queryBuilder.append("SELECT COUNT(DISTINCT VK.id) ");
			// The view and the table are joined on id; the filters mix view columns (VK) and table
			// columns (K).
			queryBuilder.append("FROM VKupci VK, Kupci K ");
		}else{
			queryBuilder.append("SELECT DISTINCT VK.id ");
			if(sortCriteria != null){
				queryBuilder.append(", ").append(sortCriteria.getCommaSeparatedColumns());
			}
			queryBuilder.append(" FROM VKupci VK, Kupci K ");
		}
		
		// The attribute filter joins the owner's extra types, their definitions and attributes.
		// These joins can repeat owners, and DISTINCT collapses them.
		if(kupciFilterData.getNnvrskupAtributi() != null) {
			queryBuilder.append(", KupciVrsta KV, Nnvrskup NV, NnvrskupAtributi NA ");
		}
		
		// Enquiry joins are added only when a subject or term list is given, each list adding its
		// own table.
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList()) || !Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
			queryBuilder.append(", Enquiry E ");
			
			if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList())) {
				queryBuilder.append(", EnquirySubject ES ");
			}
			
			if(!Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
				queryBuilder.append(", EnquiryTerm ET ");
			}
			
		}
		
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
		// A non-null member flag tests whether an application form is linked; null applies no
		// test.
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
		// Owners with unsubscribed N or null are kept.
		if(Utils.getPrimitiveFromBoolean(kupciFilterData.getExcludeUnsubscribed())){
			queryBuilder.append(" AND (K.unsubscribed = 'N' OR K.unsubscribed IS NULL) ");
		}
		// act Y gives active owners only; otherwise the non-active flag gives N or null; with
		// neither, all owners are returned.
		if(StringUtils.getBoolFromEngStr(kupciFilterData.getAct())){
			queryBuilder.append(" AND K.act = 'Y' ");
		}else if(Utils.getPrimitiveFromBoolean(kupciFilterData.getFilterOnlyNonActive())){
			queryBuilder.append(" AND (K.act = 'N' OR K.act IS NULL) ");
		}
		if(kupciFilterData.getNnvrskupAtributi() != null) {
			queryBuilder.append(" AND NV.vrsta = :nnvrskupVrsta ");
			queryBuilder.append(" AND NA.sifraAtribut = :sifraAtribut ");
			queryBuilder.append(" AND NA.validFrom <= :validFrom ");
			
			// Only one value column is compared, chosen in the order c, n, d; the setter binds the
			// same one. With all three null, no value test is added.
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
		// Owners with an O or A contract at any listed location.
		if(!Utils.isNullOrEmpty(kupciFilterData.getContractLocationList())){
			queryBuilder.append(" AND VK.id IN (");
			queryBuilder.append("SELECT MP.idLastnika FROM MPogodbe MP WHERE MP.idLastnika = VK.id AND MP.status IN ('O', 'A') ");
			queryBuilder.append("AND MP.nnlocationId IN :contractLocationList) ");
		}
		// Owners with a boat on a berth record that has no contract, where that berth belongs to a
		// listed location.
		if(!Utils.isNullOrEmpty(kupciFilterData.getCurrentLocationList())){
			queryBuilder.append(" AND VK.id IN (");
			queryBuilder.append("SELECT P.idLastnika FROM Plovila P WHERE P.idLastnika = VK.id ");
			queryBuilder.append("AND P.id IN (");
			queryBuilder.append("SELECT PR.idPlovila FROM Privezi PR WHERE PR.idPogodbe IS NULL AND PR.idPlovila = P.id ");
			queryBuilder.append("AND PR.idPrivez IN (");
			queryBuilder.append("SELECT VN.idPrivez FROM VPrivezLocation VN WHERE VN.nnlocationId IN :currentLocationList))) "); 
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getCountryList())) {
			queryBuilder.append(" AND K.ndrzava IN :countryList ");
		}
		// Matches the main type or any extra type row.
		if(!Utils.isNullOrEmpty(kupciFilterData.getOwnerTypeList())) {
			queryBuilder.append(" AND (K.vrsta IN :ownerTypeList ");
			queryBuilder.append("OR (SELECT COUNT(KV) FROM KupciVrsta KV WHERE KV.idKupca = K.id AND KV.vrsta IN :ownerTypeList) > 0) ");
		}
		
		// Date bounds are inclusive on both sides.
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

		// This location test uses the VPogodbe view, while the list variant above uses MPogodbe.
		if(Objects.nonNull(kupciFilterData.getContractLocationId())) {
			queryBuilder.append(" AND VK.id IN (");
			queryBuilder.append("SELECT VP.idLastnika FROM VPogodbe VP WHERE VP.idLastnika = VK.id AND VP.status IN ('O', 'A') ");
			queryBuilder.append("AND VP.nnlocationId = :contractLocationId) ");
		}
		
		// Owners without any O or A contract.
		if(Utils.getPrimitiveFromBoolean(kupciFilterData.getFilterOnlyNonseasonal())) {
			queryBuilder.append(" AND VK.id NOT IN (");
			queryBuilder.append("SELECT MP.idLastnika FROM MPogodbe MP WHERE MP.idLastnika = VK.id AND MP.status IN ('O', 'A')) ");
		}
		
		// Owners with an active, subscribed mail activity. With a correspondence type, the
		// activity must either have no specific correspondence and be of a kind of that type, or
		// point to an active correspondence entry of that type.
		if(!StringUtils.isBlank(kupciFilterData.getNnactivity())){
			queryBuilder.append(" AND VK.id IN (");
			queryBuilder.append("SELECT AM.idKupca FROM ActivitiesMail AM WHERE AM.sifraAktivnosti = :nnactivity AND AM.akt = 'Y' AND AM.subscribe = 'Y' ");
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
		
		// All boat conditions apply to the same boat row, so one boat must satisfy all of them.
		// For example, lengths 10 to 15 plus a name prefix need a single boat with both.
		if(kupciFilterData.isAnyBoatFieldFilled()) {
			queryBuilder.append(" AND VK.id IN (");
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
		
		// Sample rows: the service list, a time category that must match both the category's code
		// and the service's group, and overlap dates. A sample matches when it ends on or after
		// the start (or has no end) and starts on or before the end.
		if(kupciFilterData.isAnySampleFieldFilled()) {
			queryBuilder.append(" AND VK.id IN (");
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
				queryBuilder.append("AND (VMS.datumKonca IS NULL OR VMS.datumKonca >= :sampleDateFrom) ");
			}
			
			if(Objects.nonNull(kupciFilterData.getSampleDateTo())) {
				queryBuilder.append("AND VMS.datumZacetka <= :sampleDateTo ");
			}
			
			queryBuilder.append(") ");
		}
		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForVKupci(MarinaProxy marinaProxy, Class<T> targetClass, VKupci kupciFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(kupciFilterData.getId_2() != null) {
			query.setParameter("id", kupciFilterData.getId_2());
		}
		if(!StringUtils.isBlank(kupciFilterData.getIdMember())) {
			query.setParameter("idMember", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getIdMember())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getYachtClubId())) {
			query.setParameter("yachtClubId", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getYachtClubId())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getPriimek())) {
			query.setParameter("priimek", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getPriimek())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getIme())) {
			query.setParameter("ime", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getIme())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getOwner())) {
			// Owner name is a contains match; the other text filters are prefix matches.
			query.setParameter("owner", "%"+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getOwner())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getVrsta())) {
			query.setParameter("vrsta", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getVrsta())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getLoyaltyCode())) {
			query.setParameter("loyaltyCode", kupciFilterData.getLoyaltyCode());
		}
		if(!StringUtils.isBlank(kupciFilterData.getManager())) {
			query.setParameter("manager", kupciFilterData.getManager());
		}
		if(!StringUtils.isBlank(kupciFilterData.getMesto())) {
			query.setParameter("mesto", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getMesto())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getState())) {
			query.setParameter("state", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getState())+"%");
		}
		if(!StringUtils.isBlank(kupciFilterData.getNdrzava())) {
			query.setParameter("ndrzava", kupciFilterData.getNdrzava());
		}
		if(!StringUtils.isBlank(kupciFilterData.getKodaJezika())) {
			query.setParameter("kodaJezika", kupciFilterData.getKodaJezika());
		}
		if(!StringUtils.isBlank(kupciFilterData.getCodeReferral())) {
			query.setParameter("codeReferral", kupciFilterData.getCodeReferral());
		}
		if(StringUtils.isNotBlank(kupciFilterData.getTelex())) {
			query.setParameter("telex", "%"+StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getTelex())+"%");
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getIdList())) {
			query.setParameter("idList", kupciFilterData.getIdList());
		}
		if(kupciFilterData.getNnvrskupAtributi() != null) {
			// Bound whenever attributes are given because the clause is always present then. The
			// type comes from the filter's Nnvrskup when one is set.
			query.setParameter("nnvrskupVrsta", kupciFilterData.getNnvrskup() == null ? "" : StringUtils.emptyIfNull(kupciFilterData.getNnvrskup().getVrsta()));
			query.setParameter("sifraAtribut", StringUtils.emptyIfNull(kupciFilterData.getNnvrskupAtributi().getSifraAtribut()));
			// Bound as DATE with today's date without time, so attributes valid from today count.
			query.setParameter("validFrom", utilsEJB.getCurrentDBDateWithoutTime(), TemporalType.DATE);
			// Same precedence as the builder, so exactly the parameter that the builder referenced
			// is bound.
			if(kupciFilterData.getNnvrskupAtributi().getCvrednost() != null) {
				query.setParameter("cvrednost", StringUtils.emptyIfNull(kupciFilterData.getNnvrskupAtributi().getCvrednost()));
			} else if(kupciFilterData.getNnvrskupAtributi().getNvrednost() != null) {
				query.setParameter("nvrednost", kupciFilterData.getNnvrskupAtributi().getNvrednost());
			} else if(kupciFilterData.getNnvrskupAtributi().getDvrednost() != null) {
				query.setParameter("dvrednost", kupciFilterData.getNnvrskupAtributi().getDvrednost());
			}
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getBoatLocationList())) {
			query.setParameter("boatLocationList", kupciFilterData.getBoatLocationList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getContractLocationList())) {
			query.setParameter("contractLocationList", kupciFilterData.getContractLocationList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getCurrentLocationList())) {
			query.setParameter("currentLocationList", kupciFilterData.getCurrentLocationList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getCountryList())) {
			query.setParameter("countryList", kupciFilterData.getCountryList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getOwnerTypeList())) {
			query.setParameter("ownerTypeList", kupciFilterData.getOwnerTypeList());
		}
		if(Objects.nonNull(kupciFilterData.getInitialContactDateFrom())) {
			query.setParameter("initialContactDateFrom", kupciFilterData.getInitialContactDateFrom());
		}
		if(Objects.nonNull(kupciFilterData.getInitialContactDateTo())) {
			query.setParameter("initialContactDateTo", kupciFilterData.getInitialContactDateTo());
		}
		if(Objects.nonNull(kupciFilterData.getLastContactDateFrom())) {
			query.setParameter("lastContactDateFrom", kupciFilterData.getLastContactDateFrom());
		}
		if(Objects.nonNull(kupciFilterData.getLastContactDateTo())) {
			query.setParameter("lastContactDateTo", kupciFilterData.getLastContactDateTo());
		}
		if(Objects.nonNull(kupciFilterData.getConversionDateFrom())) {
			query.setParameter("conversionDateFrom", kupciFilterData.getConversionDateFrom());
		}
		if(Objects.nonNull(kupciFilterData.getConversionDateTo())) {
			query.setParameter("conversionDateTo", kupciFilterData.getConversionDateTo());
		}
		if(Objects.nonNull(kupciFilterData.getMembershipStartDateFrom())) {
			query.setParameter("membershipStartDateFrom", kupciFilterData.getMembershipStartDateFrom());
		}
		if(Objects.nonNull(kupciFilterData.getMembershipStartDateTo())) {
			query.setParameter("membershipStartDateTo", kupciFilterData.getMembershipStartDateTo());
		}
		if(!StringUtils.isBlank(kupciFilterData.getEnquiryBoatLengthId())) {
			query.setParameter("enquiryBoatLengthId", kupciFilterData.getEnquiryBoatLengthId());
		}
		if(!StringUtils.isBlank(kupciFilterData.getSellPhaseStatus())) {
			query.setParameter("sellPhaseStatus", kupciFilterData.getSellPhaseStatus());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getSellPhaseList())) {
			query.setParameter("sellPhaseList", kupciFilterData.getSellPhaseList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquirySubjectList())) {
			query.setParameter("enquirySubjectList", kupciFilterData.getEnquirySubjectList());
		}
		if(!Utils.isNullOrEmpty(kupciFilterData.getEnquiryTermList())) {
			query.setParameter("enquiryTermList", kupciFilterData.getEnquiryTermList());
		}
		if(Objects.nonNull(kupciFilterData.getContractLocationId())) {
			query.setParameter("contractLocationId", kupciFilterData.getContractLocationId());
		}
		if(!StringUtils.isBlank(kupciFilterData.getNnactivity())) {
			query.setParameter("nnactivity", kupciFilterData.getNnactivity());
			if(!StringUtils.isBlank(kupciFilterData.getNntipcorr())) {
				query.setParameter("nntipcorr", kupciFilterData.getNntipcorr());
			}
		}
		// Boat and sample parameters sit under the same gate methods as their clauses, so both
		// must stay in step.
		if(kupciFilterData.isAnyBoatFieldFilled()) {
			if(StringUtils.isNotBlank(kupciFilterData.getBoatName())) {
				query.setParameter("boatName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), kupciFilterData.getBoatName())+"%");
			}
			if(Objects.nonNull(kupciFilterData.getBoatLengthFrom())) {
				query.setParameter("boatLengthFrom", kupciFilterData.getBoatLengthFrom());
			}
			if(Objects.nonNull(kupciFilterData.getBoatLengthTo())) {
				query.setParameter("boatLengthTo", kupciFilterData.getBoatLengthTo());
			}
			if(StringUtils.isNotBlank(kupciFilterData.getBoatTemporaryArea())) {
				query.setParameter("boatTemporaryArea", kupciFilterData.getBoatTemporaryArea());
			}
			if(Utils.isNotNullOrEmpty(kupciFilterData.getBoatTypeList())) {
				query.setParameter("boatTypeList", kupciFilterData.getBoatTypeList());
			}
			if(Utils.isNotNullOrEmpty(kupciFilterData.getManufacturerList())) {
				query.setParameter("manufacturerList", kupciFilterData.getManufacturerList());
			}
		}
		if(kupciFilterData.isAnySampleFieldFilled()) {
			if(Utils.isNotNullOrEmpty(kupciFilterData.getSampleServiceCodeList())) {
				query.setParameter("sampleServiceCodeList", kupciFilterData.getSampleServiceCodeList());
			}
			if(Objects.nonNull(kupciFilterData.getSampleTimekatIdKat())) {
				query.setParameter("sampleTimekatIdKat", kupciFilterData.getSampleTimekatIdKat());
			}
			if(Objects.nonNull(kupciFilterData.getSampleDateFrom())) {
				query.setParameter("sampleDateFrom", kupciFilterData.getSampleDateFrom());
			}
			if(Objects.nonNull(kupciFilterData.getSampleDateTo())) {
				query.setParameter("sampleDateTo", kupciFilterData.getSampleDateTo());
			}
		}
		return query;
	}

	@Override
	public SortCriteria getVKupciSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Builds both parts needed by the two-step VKupci query: the ORDER BY text including id,
		// and the column list added to the DISTINCT select.
		SortCriteria sortCriteria = new SortCriteria();
		LinkedHashMap<String, Boolean> finalPropSortStates = propertiesSortStates;
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			finalPropSortStates = new LinkedHashMap<String, Boolean>();
			finalPropSortStates.put("priimek", false);
		}
		sortCriteria.setSortWithOrderByAndId(QueryUtils.createSortCriteria(entityPrefix, "id", finalPropSortStates));
		sortCriteria.setCommaSeparatedColumns(QueryUtils.getCommaSeparatedColumnsFromSortMap(entityPrefix, finalPropSortStates));
		return sortCriteria;
	}

	private void setCalculatedValuesToOwnerResultList(MarinaProxy marinaProxy, VKupci kupciFilterData, List<VKupci> owners) {
		// Looks up loyalty once per owner on the page, with no location.
		if(kupciFilterData.isCalculateNewLoyaltyCode()) {
			for(VKupci owner : owners) {
				String newLoyaltyCode = loyaltyEJB.checkAndReturnLoyaltyForOwnerByLocation(owner.getId_2(), null);
				owner.setNewLoyaltyCode(newLoyaltyCode);
			}
		}
	}

	private List<VKupci> filterOwnerResultListAfterKnownCalculatedValues(VKupci kupciFilterData, List<VKupci> owners) {
		// Relies on setCalculatedValuesToOwnerResultList having run first, so the calculated
		// loyalty code is present when shouldLoyaltyTypeBeUpdated is asked.
		if(Utils.getPrimitiveFromBoolean(kupciFilterData.getFilterOnlyChangedByLoyalty())) {
			return owners.stream().filter(o -> o.shouldLoyaltyTypeBeUpdated()).collect(Collectors.toList());
		}
		return owners;
	}

	@Override
	public Kupci getByUporabniskoIme(String uporabniskoIme) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByUporabniskoIme", Kupci.class);
		// Exact username match; a null name is replaced before binding.
		query.setParameter("uporabniskoIme", StringUtils.emptyIfNull(uporabniskoIme));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Kupci getByUporabniskoImeCS(String uporabniskoIme) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByUpperUporabniskoIme", Kupci.class);
		// Upper-cases the input with String.toUpperCase() for the query on upper-cased usernames;
		// the selector below uses this when usernames are not case sensitive.
		query.setParameter("uporabniskoIme", StringUtils.emptyIfNull(uporabniskoIme).toUpperCase());
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Kupci getByUporabniskoImeAndSettings(String uporabniskoIme) {
		Kupci kupci = null;
		// Case-sensitive setting gives the exact lookup; otherwise the upper-cased one.
		if(settingsEJB.isUsernameCaseSensitive(false)) {
			kupci = getByUporabniskoIme(uporabniskoIme);
		} else {
			kupci = getByUporabniskoImeCS(uporabniskoIme);
		}
		return kupci;
	}

	@Override
	public Nmape getNmapeByIdLastnikaAndIdPlovila(Long idLastnika, Long idPlovila) {
		TypedQuery<Nmape> query = em.createNamedQuery("Nmape.getByIdLastnikaAndIdPlovila", Nmape.class);
		query.setParameter("idLastnika", idLastnika);
		// A missing boat id is bound as 0, so owner-level folders are looked up with boat id 0.
		query.setParameter("idPlovila", NumberUtils.zeroIfNull(idPlovila));
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Kupci getByToken(MarinaProxy marinaProxy, String token) throws CheckException {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByToken", Kupci.class);
		query.setParameter("token", StringUtils.emptyIfNull(token));
		Kupci kupci = QueryUtils.getSingleResultOrNull(query);
		// No owner for the token is reported as an expired token.
		if(kupci == null) {
			throw new CheckException(marinaProxy.getTranslation("TOKEN_HAS_EXPIRED"));
		}
		return kupci;
	}

	@Override
	public Kupci getByEmail(String email) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByEmail", Kupci.class);
		// Lower-cased contains match returning the first hit: "ANA" becomes "%ana%".
		query.setParameter("email", "%"+StringUtils.emptyIfNull(email).toLowerCase()+"%");
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Kupci getByIntCode(String intCode) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByIntCode", Kupci.class);
		// Lower-cased before binding; the first match is returned.
		query.setParameter("intCode", StringUtils.emptyIfNull(intCode).toLowerCase());
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Kupci getByMeterExtId(String meterExtId) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByMeterExtId", Kupci.class);
		query.setParameter("meterExtId", StringUtils.emptyIfNull(meterExtId).toLowerCase());
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Kupci getByPartialVehicleRegistrationNum(MarinaProxy marinaProxy, String vehicleRegistrationNum) {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByVehicleRegistrationNum", Kupci.class);
		// Prefix match on the upper-cased registration; the first match is returned.
		query.setParameter("vehicleRegistrationNum", 
				StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vehicleRegistrationNum)+"%");
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Kupci getByIdHash(String idHash) {
		// A blank hash returns null without running a query.
		if(StringUtils.isBlank(idHash)) {
			return null;
		}
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getByIdHash", Kupci.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Kupci getCompany(MarinaProxy marinaProxy) {
		return utilsEJB.findEntity(Kupci.class, getCompanyId(marinaProxy));
	}

	@Override
	public Long getCompanyId(MarinaProxy marinaProxy) {
		// The company of the caller's location supplies the default customer; failing that, the
		// DEFAULT_SUPPLIER setting in the SKLADISCE section is used.
		Nnfirma company = companyEJB.getCompany(marinaProxy.getLocationId());
		if(Objects.nonNull(company) && Objects.nonNull(company.getDefaultCustomer())) {
			return company.getDefaultCustomer(); 
		}
		return settingsEJB.getMarinaLongSetting(marinaProxy, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.DEFAULT_SUPPLIER, false);
	}

	@Override
	public Kupci getPosCustomer(MarinaProxy marinaProxy) {
		return utilsEJB.findEntity(Kupci.class, getPosCustomerId(marinaProxy));
	}

	@Override
	public Long getPosCustomerId(MarinaProxy marinaProxy) {
		// Same two-level fallback for the point-of-sale customer, ending at the STORE_CUSTOMER
		// setting.
		Nnfirma company = companyEJB.getCompany(marinaProxy.getLocationId());
		if(Objects.nonNull(company) && Objects.nonNull(company.getDefaultCustomerPos())) {
			return company.getDefaultCustomerPos();
		}
		return settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.STORE_CUSTOMER, false);
	}


	@Override
	public String getCSVRGBColorForOwner(Kupci kupci) {
		// Inactive owners are grey. Otherwise the colour of the type with the highest colour
		// priority is used, with a default when no type gives one. All values are comma-separated
		// RGB triples.
		if(Objects.nonNull(kupci) && kupci.isNotActive()){
			return "215,215,215";
		}else{
			Nnvrskup ownerTypeForColoring = ownerTypeEJB.getMostImportantOwnerTypeBasedOnColorPriority(kupci);
			if(Objects.nonNull(ownerTypeForColoring)){
				return ownerTypeForColoring.getBarva();
			}else{
				return "223, 223, 255";
			}
		}
	}

	@Override
	public Long getDefaultLocationIdForOwner(MarinaProxy marinaProxy, Kupci kupci) {
		// The first active boat, in the order the vessel bean returns them, decides. In the marina
		// it gives the temporary location; with both contract area and berth set it gives the
		// contract location.
		List<VPlovila> ownerBoats = plovilaEJB.getAllActiveViewVesselsForOwner(marinaProxy, kupci.getId_2());
		if(Utils.isNotNullOrEmpty(ownerBoats)){
			VPlovila firstBoat = ownerBoats.get(0);
			if(StringUtils.getBoolFromEngStr(firstBoat.getInMarina())){
				return plovilaEJB.getMarinaLocationIdForVesselTemporaryLocation(firstBoat.getId());
			}else if(StringUtils.isNotBlank(firstBoat.getPogodbeniObjektPriveza()) && StringUtils.isNotBlank(firstBoat.getPogodbenaNPriveza())){
				return  plovilaEJB.getMarinaLocationIdForVesselContractLocation(firstBoat.getId());
			}
		}
		//Če nima plovil
		List<Rezervac> reservations = rezervacEJB.getAllFutureRegularReservationsForOwner(kupci.getId_2());
		if(Utils.isNotNullOrEmpty(reservations) && Objects.nonNull(reservations.get(0).getIdPrivez())){
			return locationEJB.getLocationIdForBerth(reservations.get(0).getIdPrivez());
		}
		return null;
	}

	@Override
	public String getIso6392LanguageCodeForOwner(Long idLastnika) {
		// Follows owner, then language code, then language row, returning null at the first
		// missing step.
		Kupci owner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if(Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getKodaJezika())) {
			PrevodJeziki language = utilsEJB.findEntity(PrevodJeziki.class, owner.getKodaJezika());
			return Objects.nonNull(language) ? language.getIso6392() : null;
		}
		return null;
	}

	@Override
	public void activateOwners(MarinaProxy marinaProxy, List<Long> idKupciList) {
		// Each owner and all its contact persons are activated, each through a full updateKupci,
		// so every activation runs all save hooks.
		List<Kupci> owners = getAllKupciByIdList(idKupciList, null);
		for(Kupci owner : owners){
			activateOwnerAndHisContacts(marinaProxy, owner);
		}
	}	

	private void activateOwnerAndHisContacts(MarinaProxy marinaProxy, Kupci owner){
		activateOwner(marinaProxy, owner);
		List<Kupci> ownerContacts = ownerContactPersonEJB.getContactPersonsByIdLastnika(owner.getId_2());
		for(Kupci ownerContact : ownerContacts){
			activateOwner(marinaProxy, ownerContact);
		}
	}

	private void activateOwner(MarinaProxy marinaProxy, Kupci owner){
		// Saves through updateKupci, so the before and after hooks run for this change too.
		owner.setAct(YesNoKey.YES.engVal());
		updateKupci(marinaProxy, owner);
	}

	@Override
	public void checkInOut(MarinaProxy marinaProxy, Kupci kupci, Long idPlovila, String checkIn) {
		// The flag is saved before the event is written. Y records CHECK_IN; any other value,
		// including null, records CHECK_OUT. A missing boat id is written as 0.
		kupci.setCheckin(checkIn);
		updateKupci(marinaProxy, kupci);
		NdogodekType eventType = StringUtils.areTrimmedStrEql(checkIn, YesNoKey.YES.engVal()) ? NdogodekType.CHECK_IN : NdogodekType.CHECK_OUT;
		dogodkiEJB.insertDogodki(marinaProxy, eventType, NumberUtils.zeroIfNull(idPlovila), kupci.getId_2());
	}

	@Override
	public void copyBasicDataFromOneOwnerToAnother(Long idKupcaCopyFrom, Kupci kupci) {
		// Copies 14 contact and address fields; first name is not among them. An unknown source id
		// sets all 14 fields on the target to null.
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
		if(Objects.isNull(owner)) {
			return false;
		}
		// Returns false when the owner or the type code is unknown. Otherwise it is true when the
		// main type equals the code exactly (case-sensitive, untrimmed) or any extra type row has
		// it.
		Nnvrskup kupciVrsta = utilsEJB.findEntity(Nnvrskup.class, sifra);
		if(Objects.isNull(kupciVrsta)) {
			return false;
		}
		TypedQuery<Long> query = em.createNamedQuery("KupciVrsta.countAllByIdKupcaAndNnvrskupSifra", Long.class);
		query.setParameter("idKupca", idLastnika);
		query.setParameter("nnvrskupSifra", sifra);
		Long count = QueryUtils.getSingleResultOrNull(query);
		if(Objects.isNull(count)) {
			count = 0L;
		}
		if((Objects.nonNull(owner.getVrsta()) && owner.getVrsta().equals(sifra)) || count > 0L) {
			return true;
		}else {
			return false;
		}
	}

	@Override
	public boolean doesAnyOtherOwnerWithSameSurnameExists(MarinaProxy marinaProxy, Long idExclude, String priimek){
		TypedQuery<Long> query = em.createNamedQuery("Kupci.countByPriimekAndNonId", Long.class);
		// A null id becomes -1, so a new owner is compared against every stored owner; names are
		// trimmed and upper-cased with the caller's locale.
		query.setParameter("idExclude", NumberUtils.minusOneIfNull(idExclude));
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
		query.setParameter("intCode", StringUtils.emptyIfNull(intCode).trim());
		// A null count is treated as zero before comparing.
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
		// Trimmed and upper-cased, so usernames that differ only in case count as the same.
		query.setParameter("uporabniskoIme", StringUtils.emptyIfNull(uporabniskoIme).trim().toUpperCase());
		if(QueryUtils.getSingleResultOrNull(query) > 0){
			return true;
		}else{
			return false;
		}		
	}

	@Override
	public boolean doesOwnerHaveAnyAlarmSituationForColoring(MarinaProxy marinaProxy, Long idLastnika, Boolean ownerNegativeBalance, Boolean ownerOverdueInvoices) {
		// The setting selects one alarm kind. The Boolean arguments let callers pass an
		// already-known answer; null makes the bean load the full list of affected owner ids for
		// this single check.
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
		if(Objects.isNull(ownerNegativeBalance)){
			List<Long> ownerIdsForNegativeBalance = saldkontEJB.getOwnerIdsForNegativeBalance(marinaProxy);
			return ownerIdsForNegativeBalance.contains(idLastnika);
		}else{
			return ownerNegativeBalance;
		}
	}

	private boolean doesOwnerHaveAnyOpenOverdueInvoice(MarinaProxy marinaProxy, Long idLastnika, Boolean ownerOverdueInvoices){
		if(Objects.isNull(ownerOverdueInvoices)){
			List<Long> ownerIdsForOverdueInvoices = saldkontEJB.getOwnerIdsForOverdueInvoices(marinaProxy);
			return ownerIdsForOverdueInvoices.contains(idLastnika);
		}else{
			return ownerOverdueInvoices;
		}
	}	

	@Override
	public List<VKupci> getAllVKupciByIdList(List<Long> idList) {
		// An empty or null list returns an immutable empty list without running a query.
		if(Utils.isNullOrEmpty(idList)) {
			return Collections.emptyList();
		}
		TypedQuery<VKupci> query = em.createNamedQuery("VKupci.getAllByIdList", VKupci.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}

	@Override
	public List<Kupci> getAllKupciByIdList(List<Long> idList, LinkedHashMap<String, Boolean> propSortStates) {
		List<Kupci> kupciList = new ArrayList<>();
		// An empty input returns a new mutable list. Sorting is applied only when a sort map is
		// passed.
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
		// Ids are collected in the order of the view rows, then loaded as entities.
		List<Long> idKupciList = new ArrayList<>();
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
		// Returns only the first maxResults owners of the ordered named query.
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
			// A null owner is replaced by an empty view row, so the tags are replaced with its
			// null fields.
			kupci = new VKupci();
		}
		// Each tag is replaced in turn on the copy of the instruction; the input string is not
		// changed.
		String ownerName = new String(buildInstruction);
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_NAME.getCode(), kupci.getIme());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_SURNAME.getCode(), kupci.getPriimek());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_MOBILE_PHONE.getCode(), kupci.getTelex());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_TELEPHONE_1.getCode(), kupci.getTelefon1());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_TELEPHONE_2.getCode(), kupci.getTelefon2());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_EMAIL.getCode(), kupci.getEmail());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_NOTE.getCode(), kupci.getBelezka());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_TYPE_DESCRIPTION.getCode(), kupci.getVrstaDesc());
		ownerName = StringUtils.replaceString(ownerName, Kupci.KupciInstructionTag.OWNER_TYPES_DESCRIPTIONS.getCode(), kupci.getTypesDescriptions());
		// The balance is fetched only when the balance tag is present, and only for an owner with
		// an id; otherwise null is passed for formatting.
		if(ownerName.contains(Kupci.KupciInstructionTag.OWNER_BALANCE.getCode())) {
			VKupciBalance ownerBalance = Objects.isNull(kupci.getId_2()) ? null : ownerBalanceEJB.getOwnerBalance(marinaProxy, kupci.getId_2());
			ownerName = StringUtils.replaceStringWithNumber(ownerName, Kupci.KupciInstructionTag.OWNER_BALANCE.getCode(), 
					Objects.nonNull(ownerBalance) ? ownerBalanceEJB.getFinalOwnerBalance(ownerBalance.getBalance()) : null, marinaProxy.getLocale());
		}
		return ownerName;
	}

	@Override
	public String getGsmNumberForOwner(Kupci owner) {
		// The mobile number is stored in the telex field, as the GSM caption in
		// checkOwnerPhoneNumbers also shows.
		if(!Objects.isNull(owner) && !StringUtils.isBlank(owner.getTelex())) {
			return getFormattedPhoneNumberForOwner(owner.getTelex(), owner.getMobilePhoneCountryCode(), owner.getNdrzava());
		}else {
			return null;
		}
	}

	private String getFormattedPhoneNumberForOwner(String phoneNumber, String phoneCountryCode, String ownerCountryCode) {
		// Takes the first number through splitStringByColorOrSemiColonAndReturnFirstString and
		// removes all whitespace. When a prefix is known and missing, the prefix is prepended
		// after removeFirstZeroFromString. Example with phone code "386": "041 123 456" becomes
		// "38641123456", while "38641123456" stays as it is.
		String number = StringUtils.splitStringByColorOrSemiColonAndReturnFirstString(phoneNumber);			
		number = StringUtils.removeAllWhitespacesFromString(number);							
		String phonePrefix = getPhonePrefixFromPhoneOrOwnerCountryCode(phoneCountryCode, ownerCountryCode);
		if(StringUtils.isNotBlank(phonePrefix) && !number.startsWith(phonePrefix)) {
			return phonePrefix + StringUtils.removeFirstZeroFromString(number);
		}else {
			return number;
		}
	}

	private String getPhonePrefixFromPhoneOrOwnerCountryCode(String phoneCountryCode, String ownerCountryCode) {
		// The prefix is returned only when the resolved country has a non-blank phone code.
		Nndrzave country = getCountryByPhoneOrOwnerCountryCode(phoneCountryCode, ownerCountryCode);
		if (Objects.nonNull(country) && StringUtils.isNotBlank(country.getPhoneCode())) {
			return country.getPhoneCode();
		}
		return null;
	}

	// Falls back to the owner's country only when the marina setting allows it
	private Nndrzave getCountryByPhoneOrOwnerCountryCode(String phoneCountryCode, String ownerCountryCode) {
		// The phone's own country code wins; the owner's country is tried only under the
		// CHECK_OWNER_COUNTRY_FOR_PHONE_PREFIXES setting.
		Nndrzave phoneCountry = utilsEJB.findEntity(Nndrzave.class, phoneCountryCode);
		if (Objects.nonNull(phoneCountry)) {
			return phoneCountry;
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CHECK_OWNER_COUNTRY_FOR_PHONE_PREFIXES)) {
			return utilsEJB.findEntity(Nndrzave.class, ownerCountryCode);
		}
		return null;
	}

	@Override
	public String getPrimaryTelephoneNumberForOwner(Kupci owner) {
		// A missing owner or blank number gives null; otherwise the primary phone country code is
		// used.
		if (Objects.isNull(owner) || StringUtils.isBlank(owner.getTelefon1())) {
			return null;
		}
		return getFormattedPhoneNumberForOwner(owner.getTelefon1(), owner.getPrimaryPhoneCountryCode(), owner.getNdrzava());
	}

	@Override
	public String getSecondaryTelephoneNumberForOwner(Kupci owner) {
		// Same as the primary number, using the secondary phone and its country code.
		if (Objects.isNull(owner) || StringUtils.isBlank(owner.getTelefon2())) {
			return null;
		}
		return getFormattedPhoneNumberForOwner(owner.getTelefon2(), owner.getSecondaryPhoneCountryCode(), owner.getNdrzava());
	}

	@Override
	public String getAllGsmNumbersInOneStringForOwners(List<Long> idKupciList) {
		// Owners without a mobile number are skipped. Commas become semicolons, each owner's value
		// is made to end with ";", and after trimming the last ";" is removed. Example: "041,042"
		// and "043;" give "041;042;043".
		List<Kupci> owners = getAllKupciByIdList(idKupciList, null);
		StringBuilder numberBuilder = new StringBuilder();
		for (Kupci owner : owners) {
			if (StringUtils.isBlank(owner.getTelex())) {
				continue;
			}
			String numberDelimited = owner.getTelex().replaceAll(",", ";");
			numberBuilder.append(numberDelimited);
			if (!numberDelimited.endsWith(";")) {
				numberBuilder.append(";");
			}
		}
		String gsmNumbers = numberBuilder.toString().trim();
		if (StringUtils.isNotBlank(gsmNumbers) && gsmNumbers.charAt(gsmNumbers.length() - 1) == ';') {
			return gsmNumbers.substring(0, gsmNumbers.length() - 1);
		}
		return gsmNumbers;
	}

	@Override
	public void calculateAndFillCRNForOwner(MarinaProxy marinaProxy, Kupci kupci) {
		// Fills the reference only for stored owners that have none, and saves through
		// updateKupci.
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

	private String internalCalculateCRNForOwner(MarinaProxy marinaProxy, Kupci kupci, Long idSaldkont) {
		// No id gives null, since every code variant starts from the id.
		if (kupci.getId_2() == null) {
			return null;
		}
		String strWithoutCheckNumber;
		String code = kupci.getId_2().toString();
		// CRN_CODE_INSTRUCTION selects the base: HRI_CODE uses intCode, falling back to the id
		// when it is blank; CUSTOMER_ID and any other value use the id.
		Kupci.CrnCodeType crnType = Kupci.CrnCodeType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CRN_CODE_INSTRUCTION));
		switch (crnType) {
			case CUSTOMER_ID:
				code = kupci.getId_2().toString();
				break;
			case HRI_CODE:
				code = StringUtils.isBlank(kupci.getIntCode()) ? kupci.getId_2().toString() : kupci.getIntCode();
				break;
			default:
				break;
		}
		Integer padLength = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.CUSTOMER_CRN_PAD_LENGTH, false);
		String padString = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CUSTOMER_CRN_PAD_STRING, false);
		// Left-pads the base to the configured length with the configured string; a base already
		// that long stays unchanged.
		strWithoutCheckNumber = org.apache.commons.lang3.StringUtils.leftPad(code, padLength, padString);

		// A non-negative ledger id is appended only if the result stays within 19 characters.
		// Example: id 123 padded to "00000123" with ledger id 45 gives "0000012345", and the
		// mod-10 check digit then makes 11 characters.
		if (idSaldkont != null && idSaldkont.compareTo(0L) >= 0) {
			String str = strWithoutCheckNumber + idSaldkont.toString();
			if (str.length() <= 19) {
				strWithoutCheckNumber = str;
			}
		}
		int checkNumber = SecurityUtils.calculateCheckNumberByMod10V1(strWithoutCheckNumber);
		return strWithoutCheckNumber + checkNumber;
	}

	@Override
	public void calculateAndFillCRNsForAllOwners(MarinaProxy marinaProxy) {
		// Handles at most the first 1000 owners returned by the named query per call, each saved
		// through updateKupci; owners that already have a reference are skipped again in
		// calculateAndFillCRNForOwner.
		List<Kupci> ownersWithoutCRNs = getAllOwnersByEmptyNKk();
		for (Kupci owner : ownersWithoutCRNs) {
			calculateAndFillCRNForOwner(marinaProxy, owner);
		}
	}

	private List<Kupci> getAllOwnersByEmptyNKk() {
		TypedQuery<Kupci> query = em.createNamedQuery("Kupci.getAllByEmptyNKk", Kupci.class);
		return query.setFirstResult(0).setMaxResults(1000).getResultList();
	}

	@Override
	public boolean addEnquirySubjectForOwnerByHash(MarinaProxy marinaProxy, String idHash, String code) {
		// An unknown or blank hash returns false; otherwise the subject is recorded on the owner's
		// enquiry.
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
		// Each lookup list is loaded only when its key is still missing from the map. When
		// checkFormFieldProperties is true, it is loaded only if its column appears in the
		// properties, so with an empty property list nothing is added.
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
			// State options depend on the owner's current country.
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
			// Stored owners get their own type list; new owners get all active types.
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
				(!checkFormFieldProperties || doFormFieldProperiesContainColumnName(formFieldProperties, "LOYALTY_CODE"))) {
			// Loyalty options are empty when the LOYALTY setting is off.
			List<Nnvrskup> loyaltyTypes = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY) ?
					loyaltyEJB.getAllActiveOwnerLoyaltyTypes(marinaProxy.getLocationId()) : Collections.emptyList();
			dataSourceMap.put("loyaltyCode", new ListDataSource<Nnvrskup>(loyaltyTypes, Nnvrskup.class));
		}
	}

	private boolean doFormFieldProperiesContainColumnName(List<FormFieldProperty> formFieldProperties, String columnName) {
		if (Utils.isNullOrEmpty(formFieldProperties)) {
			return false;
		}
		// Column names are compared trimmed.
		return formFieldProperties.stream()
				.anyMatch(ffp -> StringUtils.areTrimmedStrEql(ffp.getColumnName(), columnName));
	}

	@Override
    public void joinMultipleOwners(MarinaProxy marinaProxy, Map<Long, List<Long>> ownerMergeMap) throws CheckException {
	    // Each key is the owner to keep, and every id in its list is merged into it one pair at a
	    // time; a CheckException stops the remaining merges.
	    for(Long ownerIdToBeJoinedInto : ownerMergeMap.keySet()) {
	        List<Long> ownerIdsToBeDeleted = ownerMergeMap.get(ownerIdToBeJoinedInto);
	        for(Long ownerIdToBeDeleted : ownerIdsToBeDeleted) {
                joinTwoOwnersIntoOne(marinaProxy, ownerIdToBeDeleted, ownerIdToBeJoinedInto);
	        }
	    }
    }

	@Override
	public void joinTwoOwnersIntoOne(MarinaProxy marinaProxy, Long idKupcaToBeDeleted, Long idKupcaToBeJoinedInto) throws CheckException {		
		// Both owners must exist and differ before any data is touched.
		Kupci deleteKupec = utilsEJB.findEntity(Kupci.class, idKupcaToBeDeleted);
		if(Objects.isNull(deleteKupec)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_TO_BE_DELETED")));
		}
		Kupci keepKupec = utilsEJB.findEntity(Kupci.class, idKupcaToBeJoinedInto);
		if(Objects.isNull(keepKupec)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_TO_BE_MERGED_INTO")));
		}
		
		if(idKupcaToBeDeleted.equals(idKupcaToBeJoinedInto)) {
			throw new CheckException("Internal error: Source and target id are the same!");
		}
		
		try {
			// The order is fixed: drop the removed owner's enquiry, delete the keeper's duplicate
			// contact links, then repoint every join table. Any exception from these steps is
			// logged and rethrown as a CheckException with its message.
			deleteEnquiryOnOwnerMerge(marinaProxy, idKupcaToBeDeleted, idKupcaToBeJoinedInto);
			deleteSameContactPersonsOnOwnerMerge(marinaProxy, idKupcaToBeJoinedInto);
			updateAllOwnerJoinTables(idKupcaToBeDeleted, idKupcaToBeJoinedInto);
		} catch (Exception e) {
			Logger.log(e);
			throw new CheckException(e.getMessage());
		}
		
		// A KupciZdruzeni row built from the removed owner, with idNew set to the keeper, records
		// the merge before the removed owner is deleted.
		KupciZdruzeni kupciZdruzeni = new KupciZdruzeni(deleteKupec);
		kupciZdruzeni.setIdNew(idKupcaToBeJoinedInto);
		utilsEJB.insertEntity(marinaProxy, kupciZdruzeni);
		utilsEJB.deleteEntity(marinaProxy, deleteKupec);
	}

	private void deleteEnquiryOnOwnerMerge(MarinaProxy marinaProxy, Long idKupcaToBeDeleted, Long idKupcaToBeJoinedInto) {
		Enquiry enquiryFromOwnerToBeDeleted = enquiryEJB.getEnquiryByIdKupca(idKupcaToBeDeleted);
		Enquiry enquiryFromOwnerToBeJoinedInto = enquiryEJB.getEnquiryByIdKupca(idKupcaToBeJoinedInto);
		// The removed owner's enquiry is deleted only when both owners have one, so the keeper's
		// enquiry stays; a lone enquiry is moved by the join-table updates.
		if(Objects.nonNull(enquiryFromOwnerToBeDeleted) && Objects.nonNull(enquiryFromOwnerToBeJoinedInto)) {
			enquiryEJB.deleteEnquiryAndAllDependentData(marinaProxy, enquiryFromOwnerToBeDeleted);
		}
	}

	private void deleteSameContactPersonsOnOwnerMerge(MarinaProxy marinaProxy, Long idKupcaToBeJoinedInto) {
		// Contact links returned by the named query for the keeper are deleted before the join
		// tables are repointed.
		TypedQuery<KontOsbLastnik> query = em.createNamedQuery("KontOsbLastnik.getAllSameContactsByIdLastnika", KontOsbLastnik.class);
		query.setParameter("idLastnika", idKupcaToBeJoinedInto);
		List<KontOsbLastnik> sameContactPersons = query.getResultList();
		utilsEJB.deleteEntities(marinaProxy, sameContactPersons);
	}

	private void updateAllOwnerJoinTables(Long idKupcaToBeDeleted, Long idKupcaToBeJoinedInto) {
		// Runs one native UPDATE per OwnerJoinTables constant, with both ids written into the SQL
		// as numbers. Example: table T, field F, merging 5 into 7 gives "UPDATE T SET F=7 WHERE
		// F=5". Native updates bypass the persistence context, so entities already loaded keep
		// their old owner id in memory.
		for(OwnerJoinTables table : OwnerJoinTables.values()) {
			StringBuilder sql = new StringBuilder();
			sql.append(new StringBuilder("UPDATE ").append(table.getTableName()).append(" ").toString());
			sql.append(new StringBuilder("SET ").append(table.getOwnerFieldName()).append("=").append(idKupcaToBeJoinedInto.toString()).append(" ").toString());
			sql.append(new StringBuilder("WHERE ").append(table.getOwnerFieldName()).append("=").append(idKupcaToBeDeleted.toString()).toString());
			Query query = em.createNativeQuery(sql.toString());
			query.executeUpdate();
		}
	}

	@Override
	public Map<VKupci, List<VKupci>> getDuplicatedOwnersForOwners(MarinaProxy marinaProxy, List<Long> idKupciList) {
		// A LinkedHashMap keeps owners in input order; owners without duplicates are left out.
		Map<VKupci, List<VKupci>> duplicatedOwnersMap = new LinkedHashMap<>();
		for(Long idKupca : idKupciList) {
			VKupci owner = utilsEJB.findEntity(VKupci.class, idKupca);
			List<VKupci> duplicatedOwners = getDuplicatedOwnersForOwner(marinaProxy, owner);
			if(Utils.isNotNullOrEmpty(duplicatedOwners)) {
				duplicatedOwnersMap.put(owner, duplicatedOwners);
			}
		}
		removeDoubleDuplicatesFromDuplicateOwnersMap(duplicatedOwnersMap);
		return duplicatedOwnersMap;
	}

	private List<VKupci> getDuplicatedOwnersForOwner(MarinaProxy marinaProxy, VKupci owner) {
		String queryStr = createQueryStringForDuplicatedOwners(marinaProxy, owner);
		TypedQuery<VKupci> query = setParametersAndReturnQueryForDuplicatedOwners(marinaProxy, owner, queryStr);
		return query.getResultList();
	}

	private String createQueryStringForDuplicatedOwners(MarinaProxy marinaProxy, VKupci owner) {
		StringBuilder queryBuilder = new StringBuilder();
		// Another owner counts as a duplicate when any filled field among name, email, mobile and
		// tax number matches. Values are upper-cased and bound without wildcards, so each LIKE is
		// an equality test.
		queryBuilder.append("SELECT V FROM VKupci V ");
		queryBuilder.append("WHERE V.id != :id ");
		queryBuilder.append("AND (");
		// Keeps the first condition from starting with OR.
		boolean firstOr = true;
		
		if(StringUtils.isNotBlank(owner.getOwner())) {
			queryBuilder.append(firstOr ? "" : "OR").append(" UPPER(V.owner) LIKE :owner ");
			firstOr = false;
		}
		if(StringUtils.isNotBlank(owner.getEmail())) {
			queryBuilder.append(firstOr ? "" : "OR").append(" UPPER(V.email) LIKE :email ");
			firstOr = false;
		}
		if(StringUtils.isNotBlank(owner.getTelex())) {
			queryBuilder.append(firstOr ? "" : "OR").append(" UPPER(V.telex) LIKE :telex ");
			firstOr = false;
		}
		if(StringUtils.isNotBlank(owner.getDavcnaStevilka())) {
			queryBuilder.append(firstOr ? "" : "OR").append(" UPPER(V.davcnaStevilka) LIKE :davcnaStevilka ");
			firstOr = false;
		}
		queryBuilder.append(") ");
		
		// The setting restricts duplicates to active owners.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DUPLICATES_MANAGEMENT_ACTIVE_OWNERS)) {
			queryBuilder.append("AND V.act = 'Y' ");	
		}
		queryBuilder.append("ORDER BY V.owner ASC");
		return queryBuilder.toString();
	}

	private TypedQuery<VKupci> setParametersAndReturnQueryForDuplicatedOwners(MarinaProxy marinaProxy, VKupci owner, String queryStr) {
		TypedQuery<VKupci> query = em.createQuery(queryStr, VKupci.class);
		query.setParameter("id", owner.getId_2());
		
		if(StringUtils.isNotBlank(owner.getOwner())) {
			query.setParameter("owner", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), owner.getOwner()));
		}
		if(StringUtils.isNotBlank(owner.getEmail())) {
			query.setParameter("email", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), owner.getEmail()));
		}
		if(StringUtils.isNotBlank(owner.getTelex())) {
			query.setParameter("telex", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), owner.getTelex()));
		}
		if(StringUtils.isNotBlank(owner.getDavcnaStevilka())) {
			query.setParameter("davcnaStevilka", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), owner.getDavcnaStevilka()));
		}
		return query;
	}

	// Drops owners that already appear as a duplicate of another owner in the map
	private void removeDoubleDuplicatesFromDuplicateOwnersMap(Map<VKupci, List<VKupci>> duplicatedOwnersMap) {
		// Example: A maps to [B] and B maps to [A]. The id list starts as [B, A]. A's id is
		// listed, so B is removed from the list and entry A is dropped. B's id is then no longer
		// listed, so the result is B mapping to [A].
		List<Long> duplicatedOwnerIds = new LinkedList<>();
		for(List<VKupci> duplicatedOwners : duplicatedOwnersMap.values()) {
			for(VKupci duplicatedOwner : duplicatedOwners) {
				duplicatedOwnerIds.add(duplicatedOwner.getId_2());
			}
		}
		
		Iterator<Map.Entry<VKupci, List<VKupci>>> iterator = duplicatedOwnersMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<VKupci, List<VKupci>> entry = iterator.next();
			if(duplicatedOwnerIds.contains(entry.getKey().getId_2())) {
				for(VKupci duplicatedOwner : entry.getValue()) {
					duplicatedOwnerIds.removeIf(id -> NumberUtils.isEqualTo(id, duplicatedOwner.getId_2()));
				}	
				iterator.remove();
			}
		}
	}

	@Override
	public CurrencyRateData getOwnerCurrencyRateData(Long idKupca) {
		// Delegates with no date; the rate bean then receives null as the date.
		return getOwnerCurrencyRateData(idKupca, null);
	}

	@Override
	public CurrencyRateData getOwnerCurrencyRateData(Long idKupca, LocalDate date) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, idKupca);
		return getOwnerCurrencyRateData(owner, date);
	}

	@Override
	public CurrencyRateData getOwnerCurrencyRateData(Kupci owner, LocalDate date) {
		CurrencyRateData currencyDateData = new CurrencyRateData();
		// With an owner currency, it and its rate are used. When it is the home currency, the
		// configured foreign currency and its rate are added too.
		if(Objects.nonNull(owner) && StringUtils.isNotBlank(owner.getValutaPlacila())) {
			currencyDateData.setCurrency(owner.getValutaPlacila());
			currencyDateData.setRate(tecajEJB.getForeignCurrencyRateWithoutException(date, owner.getValutaPlacila()));
			if(StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), owner.getValutaPlacila())) {
				currencyDateData.setForeignCurrency(settingsEJB.getForeignCurrency(false));
				currencyDateData.setForeignCurrencyRate(tecajEJB.getForeignCurrencyRateWithoutException(date, currencyDateData.getForeignCurrency()));
			}
		} else {
			// Without an owner or currency, the home currency at rate 1 is used, plus the foreign
			// currency.
			currencyDateData.setCurrency(settingsEJB.getHomeCurrency(false));
			currencyDateData.setRate(BigDecimal.ONE);
			currencyDateData.setForeignCurrency(settingsEJB.getForeignCurrency(false));
			currencyDateData.setForeignCurrencyRate(tecajEJB.getForeignCurrencyRateWithoutException(date, currencyDateData.getForeignCurrency()));
		}
		// Missing foreign values fall back to the owner's currency and rate. Example: home EUR and
		// owner USD give foreign currency USD at the USD rate.
		if(StringUtils.isBlank(currencyDateData.getForeignCurrency())) {
			currencyDateData.setForeignCurrency(currencyDateData.getCurrency());
		}
		if(Objects.isNull(currencyDateData.getForeignCurrencyRate())) {
			currencyDateData.setForeignCurrencyRate(currencyDateData.getRate());
		}
		return currencyDateData;
	}

	@Override
	public boolean JeTujiKupec(Saldkont record) {
		// Loads the owner of the ledger record and applies the entity check.
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());
		return JeTujiKupec(kupec);
	}

	@Override
	public boolean JeTujiKupec(Kupci kupec) {
		// Foreign means D/T flag T, compared upper-cased but untrimmed.
		if(Objects.nonNull(kupec) && Objects.nonNull(kupec.getDomaciTuji()) && kupec.getDomaciTuji().toUpperCase().equals("T")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean JeTujiEuKupec(Saldkont record) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());
		return JeTujiEuKupec(kupec);
	}

	@Override
	public boolean JeTujiEuKupec(Kupci kupec) {
		// A foreign owner whose country row has type EU, compared case-insensitively.
		if(JeTujiKupec(kupec)) {
			Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava());
			if(Objects.nonNull(drzava)) {
				return StringUtils.emptyIfNull(drzava.getVrstadrzave()).toUpperCase().equals("EU");
			}
		}
		return false;
	}

	@Override
	@Asynchronous
	public void createAllPlusCloudUser(MarinaProxy marinaProxy) {
		// The method is @Asynchronous, so the caller returns at once; a new MarinaProxy built from
		// the caller's is used for the whole run.
		MarinaProxy longProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		
		if(!AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusCloud()) {
			return;
		}
		
		// Every owner the named query returns is processed; with none, no long operation is
		// started.
		List<Kupci> kupciList = em.createNamedQuery("Kupci.getAllEmptyMeterExtId", Kupci.class).getResultList();
		
		if(Utils.isNullOrEmpty(kupciList)) {
			return;
		}
		
		// Progress is recorded in separate transactions so it stays visible while the loop runs
		// and survives a failure for one owner.
		LongOperation longOperation = longOperationEJB.startLongOperationInNewTransaction(longProxy, LongOperationType.Type.PLUS_MARINE_CLOUD, kupciList.size(), null);
		try {
			for(Kupci kupci : kupciList) {
				try {
					attachmentsEJB.createPlusCloudUser(longProxy, kupci);
					longOperationEJB.incrementExecutionCounterInNewTransaction(longProxy, longOperation);
				} catch (Exception e) {
					e.printStackTrace();
					longOperationEJB.updateDescriptionInNewTransaction(longProxy, longOperation, e.getMessage());
					Logger.log("Create Plus user " + kupci.getId_2().toString() + ": " + e.getMessage());
				}
			}
		} finally {
			// The long operation is always stopped, even when the loop ends with an exception.
			longOperationEJB.stopLongOperationInNewTransaction(longProxy, longOperation);
		}
	}

	@Override
	public Kupci getPayerForIdKupca(Long idKupca) {
		Kupci payer = null;
		// The first query's first row decides. The preferred-owner query is tried only when the
		// first query returns no rows, not when its person fails to load.
		List<KontOsbLastnik> preferredList = em.createNamedQuery("KontOsbLastnik.getPayerByIdLastnika", KontOsbLastnik.class)
				.setParameter("idLastnika", idKupca).getResultList();
		
		if(Utils.isNotNullOrEmpty(preferredList)) {
			Long idPayer = preferredList.get(0).getIdOsebe();
			if(Objects.nonNull(idPayer)) {
				payer = utilsEJB.findEntity(Kupci.class, idPayer);
			}
			if(Objects.nonNull(payer)) {
				return payer;
			}
		} else {
			preferredList = em.createNamedQuery("KontOsbLastnik.getPayerByIdPreferedLastnika", KontOsbLastnik.class)
					.setParameter("idLastnika", idKupca).getResultList();
			
			if(Utils.isNotNullOrEmpty(preferredList)) {
				Long idPayer = preferredList.get(0).getIdOsebe();
				if(Objects.nonNull(idPayer)) {
					payer = utilsEJB.findEntity(Kupci.class, idPayer);
				}
				if(Objects.nonNull(payer)) {
					return payer;
				}
			}
		}
		return null;
	}

	/**
	 * The first active contact person whose relation marks a guarantor, or null.
	 */
	@Override
	public Kupci getGuarantorForIdKupca(Long idKupca) {
		// Loads the person from the first row the query returns, or returns null when there are
		// none.
		List<KontOsbLastnik> guarantors = em.createNamedQuery("KontOsbLastnik.getGuarantorByIdLastnika", KontOsbLastnik.class)
				.setParameter("idLastnika", idKupca).getResultList();
		if(Utils.isNullOrEmpty(guarantors)) {
			return null;
		}
		return utilsEJB.findEntity(Kupci.class, guarantors.get(0).getIdOsebe());
	}

	/**
	 * The card whose id getPreferredIdCardsFromCreditCardsForIdKupcaIfExists gives, or null.
	 */
	@Override
	public VKupciCreditCard getPreferredCreditCardsForIdKupcaIfExists(Long idKupca) {
		// Returns the first row of the preferred-and-active query, or null.
		List<VKupciCreditCard> creditCards = em.createNamedQuery("VKupciCreditCard.getPreferredAndActiveByIdKupca", VKupciCreditCard.class)
				.setParameter("idKupca", idKupca).getResultList();
		return Utils.isNotNullOrEmpty(creditCards) ? creditCards.get(0) : null;
	}

	/**
	 * The first registration is kept: the date is set to today only while it is empty.
	 */
	@Override
	public void saveKupciRegistrationDateIfNeeded(MarinaProxy marinaProxy, Long idKupca) {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, idKupca);
		if(Objects.nonNull(kupci) && Objects.isNull(kupci.getRegistrationDate())) {
			kupci.setRegistrationDate(utilsEJB.getCurrentDBLocalDate());
			// Saves through updateEntity directly, so none of updateKupci's stamps or hooks run.
			utilsEJB.updateEntity(marinaProxy, kupci);
		}
	}

	@Override
	public Kupci getByIdSaldkont(Long idSaldkont) {
		// Returns null when the ledger record does not exist.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		return Objects.isNull(saldkont) ? null : utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
	}

	/**
	 * Berth owners are invoiced by their berths.
	 */
	@Override
	public boolean isInvoiceByBerth(Long idKupca) {
		if(Objects.isNull(idKupca)) {
			return false;
		}
		// True when the owner has at least one row in the active berth owner view.
		return Utils.isNotNullOrEmpty(em.createNamedQuery("VBerthOwner.getAllActiveByIdLastnikaList", VBerthOwner.class)
				.setParameter("idLastnikaList", Arrays.asList(idKupca)).getResultList());
	}

	/**
	 * Automatic closing is off for an owner of a type that excludes it.
	 */
	@Override
	public boolean isAutocloseEnabled(Long idKupca) {
		// True when the owner has no type row matched by the named query.
		return em.createNamedQuery("KupciVrsta.getByIdKupcaAndExcludeAutocloseType", KupciVrsta.class)
				.setParameter("idKupca", idKupca).getResultList().isEmpty();
	}

	/**
	 * Offsetting closes documents automatically too, so the same owner types exclude it.
	 */
	@Override
	public boolean isAutoOffsetEnabled(Long idKupca) {
		// Both answers always come from the same query; giving offsetting its own rule means
		// replacing this delegation.
		return isAutocloseEnabled(idKupca);
	}

	@Override
	public String getPreferredIdCardsFromCreditCardsForIdKupcaIfExists(Long idKupca) {
		String idCards = null;
		// Same query as getPreferredCreditCardsForIdKupcaIfExists; returns the first card's
		// idCards, or null.
		List<VKupciCreditCard> creditCards = em.createNamedQuery("VKupciCreditCard.getPreferredAndActiveByIdKupca", VKupciCreditCard.class)
				.setParameter("idKupca", idKupca).getResultList();
		if(Utils.isNotNullOrEmpty(creditCards)) {
			idCards = creditCards.get(0).getIdCards();
		}
		return idCards;
	}
}
