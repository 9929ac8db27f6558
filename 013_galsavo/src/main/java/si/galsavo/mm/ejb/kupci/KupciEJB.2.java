package si.galsavo.mm.ejb.kupci;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.sifranti.CreditLimitEJBLocal;
import si.galsavo.mm.ejb.util.FormFieldPropertyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.CreditLimitType;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciAddress;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.enums.OwnerDataType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.StartMarinaType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Validation checks for owners. A UserInputRequiredException carries a decision key, and the
 * caller can record the user's answer under it and call again.
 */
@Stateless
@LocalBean
public class KupciEJB implements KupciEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;

	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private FormFieldPropertyEJBLocal formFieldPropertyEJB;

	@EJB
	private PlovilaEJBLocal plovilaEJB;

	@EJB
	private CreditLimitEJBLocal creditLimitEJB;
	
	private void checkOwnerFieldsOldWay(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		if(settingsEJB.isMandatoryOwnerSurname(false) && StringUtils.isBlank(kupci.getPriimek())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SURNAME_NS")));
		}				
		if(StringUtils.isBlank(kupci.getNdrzava())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COUNTRY_NS")));
		}				
		if(StringUtils.isBlank(kupci.getValutaPlacila())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CURRENCY_NS")));
		}
		// Title, address, city and post office are required everywhere except the VERUDA start
		// marina.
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

	/**
	 * Each table's properties are filtered out of one shared list, and the owner, its enquiry and
	 * its address are each checked against their own table's rules.
	 */
	private void checkOwnerFieldsNewWay(MarinaProxy marinaProxy, Kupci kupci, List<FormFieldProperty> formFieldProperties) throws CheckException {
		List<FormFieldProperty> kupciFormFieldProperties = formFieldPropertyEJB.getFormFieldPropertiesFromListByTableName(formFieldProperties, "KUPCI");
		formFieldPropertyEJB.checkObjectOnFormFieldProperties(marinaProxy, Kupci.class, kupci, kupciFormFieldProperties);
		List<FormFieldProperty> enquiryFormFieldProperties = formFieldPropertyEJB.getFormFieldPropertiesFromListByTableName(formFieldProperties, "ENQUIRY");
		formFieldPropertyEJB.checkObjectOnFormFieldProperties(marinaProxy, Enquiry.class, kupci.getEnquiry(), enquiryFormFieldProperties);
		List<FormFieldProperty> kupciAddressFormFieldProperties = formFieldPropertyEJB.getFormFieldPropertiesFromListByTableName(formFieldProperties, "KUPCI_ADDRESS");
		formFieldPropertyEJB.checkObjectOnFormFieldProperties(marinaProxy, KupciAddress.class, kupci.getKupciAddress(), kupciAddressFormFieldProperties);
	}

	private void checkActiveBoatsForDeactivatedOwner(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// Only deactivating an owner is checked. An active owner may keep any number of active
		// boats.
		if(!StringUtils.getBoolFromEngStr(kupci.getAct())){
			List<Plovila> activeVesselsForOwner = plovilaEJB.getAllActiveVesselsForOwner(kupci.getId_2());
			if(!Utils.isNullOrEmpty(activeVesselsForOwner)){
				throw new CheckException(marinaProxy.getTranslation("OWNER_HAS_ACTIVE_BOATS"));
			}
		}				
	}

	private void checkOwnerExistance(MarinaProxy marinaProxy, Kupci kupci, UserDecisions userDecisions) throws IrmException {
		// A null UserDecisions skips this prompt and the other confirmable ones below. A yes
		// recorded under the same key lets the save go on.
		if(kupci.getPriimek() != null && userDecisions != null && !userDecisions.isYesDecision("OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS")) {
			boolean otherOwnerWithSameSurnameAndNameExists = false;
			if(!StringUtils.isBlank(kupci.getIme())) {
				if(doesAnyOtherOwnerWithSameSurnameAndNameExists(marinaProxy, kupci.getId_2(), kupci.getPriimek(), kupci.getIme())) {
					otherOwnerWithSameSurnameAndNameExists = true;
				}
			}else {
				// Without a first name, any other owner sharing the surname counts as a duplicate.
				if(doesAnyOtherOwnerWithSameSurnameExists(marinaProxy, kupci.getId_2(), kupci.getPriimek())) {
					otherOwnerWithSameSurnameAndNameExists = true;
				}
			}
			
			if(otherOwnerWithSameSurnameAndNameExists){
				// The key must match the one tested above, or confirming never clears the prompt.
				throw new UserInputRequiredException("OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS",
						marinaProxy.getTranslation("OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS")
							+ " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
			}
		}
		// Runs only when the marina enables the setting and a yes for this key has not been given.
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
		// Yacht club id and username clashes throw CheckException, which the user cannot confirm
		// past, unlike the prompts above.
		if(doesAnyOtherOwnerWithSameYachtClubIdExist(kupci.getId_2(), kupci.getYachtClubId())){
			throw new CheckException(marinaProxy.getTranslation("MEMBER_WITH_SAME_YACHT_CLUB_ID_ALREADY_EXISTS"));
		}
		if(doesAnyOtherOwnerWithSameUsernameExist(kupci.getId_2(), kupci.getUporabniskoIme())){
			throw new CheckException(marinaProxy.getTranslation("USER_WITH_SPECIFIED_USERNAME_ALREADY_EXISTS"));
		}					
	}

	private void checkOwnerCountryCurrencyAndHomeForeignStatus(MarinaProxy marinaProxy, Kupci kupci, UserDecisions userDecisions) throws IrmException {
		// Both country and currency prompts apply only in a two-currency system.
		if(!settingsEJB.isTwoCurrencySystem(false)){
			return; 
		}
		
		String homeCountry = settingsEJB.getDefaultCountryCode(false);
		String homeCurrency = settingsEJB.getHomeCurrency(false);		
		// Only a country against currency mismatch triggers the prompt. If home is SI with EUR, SI
		// paying USD or DE paying EUR asks, while SI paying EUR or DE paying USD passes.
		if(!StringUtils.isBlank(kupci.getNdrzava()) && !StringUtils.isBlank(kupci.getValutaPlacila())
				&& ((StringUtils.areTrimmedStrEql(kupci.getNdrzava(), homeCountry) && !StringUtils.areTrimmedStrEql(kupci.getValutaPlacila(), homeCurrency))
						|| (!StringUtils.areTrimmedStrEql(kupci.getNdrzava(), homeCountry) && StringUtils.areTrimmedStrEql(kupci.getValutaPlacila(), homeCurrency)))
				&& Objects.nonNull(userDecisions) && !userDecisions.isYesDecision("COUNTRY_AND_CURRENCY_ARE_NOT_CONSISTENT")
				){
			throw new UserInputRequiredException("COUNTRY_AND_CURRENCY_ARE_NOT_CONSISTENT", 
					marinaProxy.getTranslation("COUNTRY_AND_CURRENCY_ARE_NOT_CONSISTENT")
						+ " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE"));
		}	
		if(!StringUtils.isBlank(kupci.getValutaPlacila()) && !StringUtils.isBlank(kupci.getDomaciTuji())){
			// Line 151 already requires a non-blank value, so an owner counts as a home customer
			// only when the trimmed value equals "D", ignoring case.
			boolean isHomeCustomer = StringUtils.isBlank(kupci.getDomaciTuji()) || StringUtils.areTrimmedUpperStrEql(kupci.getDomaciTuji(), "D");
			// An owner whose flag is "D" but pays in another currency, or who pays in the home
			// currency without "D", is asked to confirm.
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
		// The tax number is required only when the setting is on and the owner is a taxpayer.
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

	/**
	 * A blank value always passes, so optional fields are not made mandatory by this check.
	 */
	private void checkOwnerFieldForOnlyDigits(MarinaProxy marinaProxy, String fieldValue, String fieldCaption) throws CheckException {
		if(StringUtils.isNotBlank(fieldValue) && !StringUtils.containsOnlyDigits(fieldValue)) {
			throw new CheckException(marinaProxy.getTranslation("ONLY_DIGITS_ARE_ALLOWED_FOR_FIELD", fieldCaption));
		}
	}

	private void checkOwnerPhoneNumbers(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		// Prefixes are checked first, so a missing prefix is reported before digit or length
		// errors on the same number.
		checkOwnerPhoneNumbersPrefixes(marinaProxy, kupci);
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ALLOW_ONLY_DIGITS_FOR_PHONE_NUMBERS, false)) {
			checkOwnerFieldForOnlyDigits(marinaProxy, kupci.getTelefon1(), marinaProxy.getTranslation("TELEPHONE_NS"));
			checkOwnerFieldForOnlyDigits(marinaProxy, kupci.getTelefon2(), marinaProxy.getTranslation("SECONDARY_PHONE"));
			checkOwnerFieldForOnlyDigits(marinaProxy, kupci.getTelex(), marinaProxy.getTranslation("GSM"));
		}
		// A null setting means phone numbers have no length limit.
		Integer phoneNumberMaxLength = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.PHONE_NUMBERS_MAX_LENGTH, false);
		if(Objects.nonNull(phoneNumberMaxLength)) {
			checkOwnerFieldForMaximumLength(marinaProxy, kupci.getTelefon1(), marinaProxy.getTranslation("TELEPHONE_NS"), phoneNumberMaxLength);
			checkOwnerFieldForMaximumLength(marinaProxy, kupci.getTelefon2(), marinaProxy.getTranslation("SECONDARY_PHONE"), phoneNumberMaxLength);
			checkOwnerFieldForMaximumLength(marinaProxy, kupci.getTelex(), marinaProxy.getTranslation("GSM"), phoneNumberMaxLength);
		}
	}

	private void checkOwnerPhoneNumbersPrefixes(MarinaProxy marinaProxy, Kupci kupci) throws CheckException {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANDATORY_PHONE_PREFIX, false)) {
			// A prefix is required only for numbers that are filled in.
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
		// Length counts the raw value, spaces included. With a limit of 10, "+386 1 234" has 10
		// characters and passes.
		if(StringUtils.isNotBlank(fieldValue) && fieldValue.length() > maxLength) {
			throw new CheckException(marinaProxy.getTranslation("MAX_ALLOWED_LENGTH_FOR_FIELD_IS_N_CHARACTERS", fieldCaption, maxLength.toString()));
		}
	}

	//If the owner has some active credit limits of certain type and we want to change the type, we should inform the user with message,
	//that owner has active credit limits of certain type and ask him if he want to deactivate them and continue.
	private void checkOwnerCreditLimits(MarinaProxy marinaProxy, Kupci kupci, UserDecisions userDecisions) throws UserInputRequiredException {
		Kupci originalKupci = utilsEJB.findEntity(Kupci.class, kupci.getId_2());
		// Returns when the owner has no stored row, has no id, or no decisions were passed. It
		// also returns once the credit-limit question has any recorded answer, yes or no, so it is
		// asked at most once.
		if(Objects.isNull(originalKupci) || Objects.isNull(kupci.getId_2()) || Objects.isNull(userDecisions)
				|| userDecisions.containsDecision("CUSTOMER_HAS_ACTIVE_CREDIT_LIMIT_DO_YOU_WANT_TO_DEACTIVATE")) {
			return;
		}
		if(!StringUtils.areTrimmedStrEql(kupci.getVrsta(), originalKupci.getVrsta())) {
			Nnvrskup originalOwnerType = utilsEJB.findEntity(Nnvrskup.class, originalKupci.getVrsta());
			if(Objects.nonNull(originalOwnerType) && originalOwnerType.isCreditLimitDataPresent()) {
				// Uses the stored type's credit limit kind, not the new one, because those limits
				// are what the type change would leave behind. They are checked against the
				// current database date.
				if(Utils.isNotNullOrEmpty(creditLimitEJB.getAllActiveCreditLimitsForOwnerByTypeAndDate(CreditLimitType.Type.fromCode(originalOwnerType.getCreditLimitIdType()), 
						kupci.getId_2(), utilsEJB.getCurrentDBLocalDate()))) {
					throw new UserInputRequiredException("CUSTOMER_HAS_ACTIVE_CREDIT_LIMIT_DO_YOU_WANT_TO_DEACTIVATE", 
							marinaProxy.getTranslation("CUSTOMER_HAS_ACTIVE_CREDIT_LIMIT_DO_YOU_WANT_TO_DEACTIVATE"));
				}
			}
		}
	}
	
	private void checkOwnerFollowUpActivity(MarinaProxy marinaProxy, Kupci kupci, UserDecisions userDecisions) throws UserInputRequiredException {
		// Uses containsDecision, like the credit limit check, so any answer to this prompt stops
		// it from being asked again.
		if(kupci.getId_2() != null 
				&& OwnerDataType.fromString(settingsEJB.getDataToOpenAfterOwnerInsert(false)) == OwnerDataType.ENQUIRY_DATA
				&& kupci.getEnquiry() != null && kupci.getEnquiry().getNextFollowUpDate() == null
				&& Objects.nonNull(userDecisions) && !userDecisions.containsDecision("OWNER_DOES_NOT_HAVE_ANY_FOLLOW_UP_ACTIVITY_SET") ){
			throw new UserInputRequiredException("OWNER_DOES_NOT_HAVE_ANY_FOLLOW_UP_ACTIVITY_SET", 
					marinaProxy.getTranslation("OWNER_DOES_NOT_HAVE_ANY_FOLLOW_UP_ACTIVITY_SET") + " " + marinaProxy.getTranslation("DO_YOU_WANT_TO_ENTER_IT"));
		}
	}
	
}
