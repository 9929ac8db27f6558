/*
 * Maps rows of the V_KUPCI table to a JPA entity in which every column is declared updatable =
 * false, so an update through this entity writes none of them. The same bean also carries
 * @Transient state that is never stored: search criteria such as date ranges, code lists and boat
 * filters, plus paging and grid settings. Class annotations declare several grid column sets and
 * one form, and they bind by the String property-id constants, which must match the names derived
 * from the getters. ValueNameRetrievable exposes the id as the value and a surname-first name. A
 * few derived getters report whether a group of criteria is filled or whether a different loyalty
 * code was picked.
 */
package si.galsavo.mm.entities;

import static java.util.Objects.nonNull;
import static si.galsavo.common.utils.StringUtils.emptyIfNull;
import static si.galsavo.common.utils.StringUtils.isNotBlank;
import static si.galsavo.common.utils.Utils.isNotNullOrEmpty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The five grid sets give each column a position, and positions step by 10, which leaves room
 * between them; START_YC_MEMBERSHIP sits at 95 in the CRM set. The FB set holds the default set's
 * eight columns in the same order, with YACHT_CLUB_ID added after the two name columns. The single
 * default form binds both stored column properties and transient criteria. beanIdClass is String
 * for most combo boxes and Long where the bound property is a Long, as with CONTRACT_LOCATION_ID
 * and SAMPLE_TIMEKAT_ID_KAT.
 */
@Entity
@Table(name = "V_KUPCI")
@NamedQueries(value = {
		@NamedQuery(name = VKupci.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT V FROM VKupci V WHERE V.id IN :idList")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VKupci.PRIIMEK, captionKey = "SURNAME_NS", position = 10),
				@TableProperties(propertyId = VKupci.IME, captionKey = "NAME_NS", position = 20),
				@TableProperties(propertyId = VKupci.VRSTA_DESC, captionKey = "TYPE_NS", position = 30),
				@TableProperties(propertyId = VKupci.NASLOV, captionKey = "ADDRESS_NS", position = 40),
				@TableProperties(propertyId = VKupci.MESTO, captionKey = "CITY_NS", position = 50),
				@TableProperties(propertyId = VKupci.POSTA, captionKey = "POST_OFFICE", position = 60),
				@TableProperties(propertyId = VKupci.EMAIL, captionKey = "EMAIL_NS", position = 70),
				@TableProperties(propertyId = VKupci.TELEX, captionKey = "GSM", position = 80)
		}),
		@TablePropertiesSet(id = VKupci.TABLE_PROPERTY_ID_FB, tableProperties = {
				@TableProperties(propertyId = VKupci.PRIIMEK, captionKey = "SURNAME_NS", position = 20),
				@TableProperties(propertyId = VKupci.IME, captionKey = "NAME_NS", position = 30),
				@TableProperties(propertyId = VKupci.YACHT_CLUB_ID, captionKey = "CARD_ID", position = 40),
				@TableProperties(propertyId = VKupci.VRSTA_DESC, captionKey = "TYPE_NS", position = 50),
				@TableProperties(propertyId = VKupci.NASLOV, captionKey = "ADDRESS_NS", position = 60),
				@TableProperties(propertyId = VKupci.MESTO, captionKey = "CITY_NS", position = 70),
				@TableProperties(propertyId = VKupci.POSTA, captionKey = "POST_OFFICE", position = 80),
				@TableProperties(propertyId = VKupci.EMAIL, captionKey = "EMAIL_NS", position = 90),
				@TableProperties(propertyId = VKupci.TELEX, captionKey = "GSM", position = 100)
		}),
		@TablePropertiesSet(id = VKupci.TABLE_PROPERTY_ID_CRM, tableProperties = {
				@TableProperties(propertyId = VKupci.INITIAL_CONTACT_DATE, captionKey = "INITIAL_CONTACT", position = 10),
				@TableProperties(propertyId = VKupci.VRSTA_DESC, captionKey = "TYPE_NS", position = 20),
				@TableProperties(propertyId = VKupci.PRIIMEK, captionKey = "SURNAME_NS", position = 30),
				@TableProperties(propertyId = VKupci.IME, captionKey = "NAME_NS", position = 40),
				@TableProperties(propertyId = VKupci.EMAIL, captionKey = "EMAIL_NS", position = 50),
				@TableProperties(propertyId = VKupci.TELEX, captionKey = "GSM", position = 60),
				@TableProperties(propertyId = VKupci.POSTA, captionKey = "POST_OFFICE", position = 70),
				@TableProperties(propertyId = VKupci.MESTO, captionKey = "CITY_NS", position = 80),
				@TableProperties(propertyId = VKupci.STATE, captionKey = "STATE_NS", position = 90),
				@TableProperties(propertyId = VKupci.START_YC_MEMBERSHIP, captionKey = "MEMBERSHIP_START_DATE", position = 95, visible = false),
				@TableProperties(propertyId = VKupci.BOAT_LOCATION_OPIS, captionKey = "MARINA_LOCATION", position = 100),
				@TableProperties(propertyId = VKupci.SELL_PHASE_OPIS, captionKey = "SELL_PHASE", position = 110),
				@TableProperties(propertyId = VKupci.LAST_CONTACT_DATE, captionKey = "LAST_CONTACT_DATE", position = 120)
		}),
		@TablePropertiesSet(id = VKupci.TABLE_PROPERTY_SET_ID_LOYALTY, tableProperties = {
				@TableProperties(propertyId = VKupci.SELECTED, widthPoints = 20, position = 10, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
				@TableProperties(propertyId = VKupci.PRIIMEK, captionKey = "SURNAME_NS", position = 20),
				@TableProperties(propertyId = VKupci.IME, captionKey = "NAME_NS", position = 30),
				@TableProperties(propertyId = VKupci.NASLOV, captionKey = "ADDRESS_NS", position = 40),
				@TableProperties(propertyId = VKupci.LOYALTY_TYPE_DESCRIPTION, captionKey = "LOYALTY_TYPE_NS", position = 50),
				@TableProperties(propertyId = VKupci.NEW_LOYALTY_CODE, captionKey = "NEW_LOYALTY_TYPE", position = 60,
					formFieldReadOnly = false,
					formFieldWidthPoints = 150,
					formFieldType = FieldType.COMBO_BOX,
					formFieldBeanClass = Nnvrskup.class,
					formFieldBeanIdClass = String.class,
					formFieldBeanPropertyId = "sifra")
		}),
		@TablePropertiesSet(id = VKupci.TABLE_PROPERTY_SET_ID_DUPLICATION, tableProperties = {
				@TableProperties(propertyId = VKupci.OWNER, captionKey = "OWNER_NS", position = 10),
				@TableProperties(propertyId = VKupci.EMAIL, captionKey = "EMAIL_NS", position = 20),
				@TableProperties(propertyId = VKupci.TELEX, captionKey = "GSM", position = 30),
				@TableProperties(propertyId = VKupci.DAVCNA_STEVILKA, captionKey = "TAX_NUMBER", position = 40)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VKupci.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.MESTO, captionKey = "CITY_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.STATE, captionKey = "STATE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.NDRZAVA, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VKupci.VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VKupci.MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
				@FormProperties(propertyId = VKupci.ID_MEMBER, captionKey = "MEMBERSHIP_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.YACHT_CLUB_ID, captionKey = "CARD_ID", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.TELEX, captionKey = "GSM", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.KODA_JEZIKA, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrevodJeziki.class, beanIdClass = String.class, beanPropertyId = "kodaJezika"),
				@FormProperties(propertyId = VKupci.ENQUIRY_BOAT_LENGTH_ID, captionKey = "ENQUIRY_BOAT_LENGTH", fieldType = FieldType.COMBO_BOX, beanClass = NnenquiryBoatLength.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = VKupci.SELL_PHASE_STATUS, captionKey = "SELL_PHASE_STATUS", fieldType = FieldType.COMBO_BOX, beanClass = NnsellPhaseStatus.class, beanIdClass = String.class, beanPropertyId = "code"),
				@FormProperties(propertyId = VKupci.CODE_REFERRAL, captionKey = "REFERRAL_NS", fieldType = FieldType.COMBO_BOX, beanClass = KupciReferral.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VKupci.LOYALTY, captionKey = "LOYALTY_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VKupci.LOYALTY_CODE, captionKey = "LOYALTY_TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VKupci.SEND_TEXT, captionKey = "SEND_TEXT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VKupci.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VKupci.INITIAL_CONTACT_DATE_FROM, captionKey = "INITIAL_CONTACT_DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.INITIAL_CONTACT_DATE_TO, captionKey = "INITIAL_CONTACT_DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.BOAT_NAME, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.BOAT_LENGTH_FROM, captionKey = "LOA_FROM", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.BOAT_LENGTH_TO, captionKey = "LOA_TO", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VKupci.BOAT_TEMPORARY_AREA, captionKey = "BOAT_TEMPORARY_AREA", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VKupci.NNACTIVITY, captionKey = "MAILING", fieldType = FieldType.COMBO_BOX, beanClass = Nnactivity.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VKupci.NNTIPCORR, captionKey = "TYPE_NS", fieldType = FieldType.OPTION_GROUP, orientationType = OrientationType.HORIZONTAL, beanClass = Nntipcorr.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VKupci.CONTRACT_LOCATION_ID, captionKey = "CONTRACT_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VKupci.FILTER_ONLY_CHANGED_BY_LOYALTY, captionKey = "SHOW_ONLY_CHANGED", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VKupci.FILTER_ONLY_NONSEASONAL, captionKey = "SHOW_ONLY_NONSEASONAL", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VKupci.CONVERSION_DATE_FROM, captionKey = "CONVERSION_DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.CONVERSION_DATE_TO, captionKey = "CONVERSION_DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.MEMBERSHIP_START_DATE_FROM, captionKey = "MEMBERSHIP_START_DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.MEMBERSHIP_START_DATE_TO, captionKey = "MEMBERSHIP_START_DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.SAMPLE_TIMEKAT_ID_KAT, captionKey = "BILLING_RULE_TIME_CATEGORY", fieldType = FieldType.COMBO_BOX, beanClass = MNnkateg.class, beanIdClass = Long.class, beanPropertyId = "idKat"),
				@FormProperties(propertyId = VKupci.SAMPLE_DATE_FROM, captionKey = "BILLING_RULE_DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.SAMPLE_DATE_TO, captionKey = "BILLING_RULE_DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.EXCLUDE_UNSUBSCRIBED, captionKey = "EXCLUDE_UNSUBSCRIBED", fieldType = FieldType.CHECK_BOX),
				@FormProperties(propertyId = VKupci.LAST_CONTACT_DATE_FROM, captionKey = "LAST_CONTACT_DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VKupci.LAST_CONTACT_DATE_TO, captionKey = "LAST_CONTACT_DATE_TO", fieldType = FieldType.DATE_FIELD)
		})
})
public class VKupci implements Serializable, ValueNameRetrievable {

	// Serializable keeps this value in the stream. If it changes, instances written under the old
	// value fail to deserialize with an InvalidClassException.
	private static final long serialVersionUID = 1L;

	// Must stay equal to the name given in @NamedQuery on the class. That query binds its list to
	// the :idList parameter, which is the same text as ID_LIST.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "VKupci.getAllByIdList";

	// Ids of the alternative grid column sets declared in @TablePropertiesSets. The remaining set
	// uses the literal "default". The annotations reference these constants, so editing a value
	// keeps them consistent. Anything else that stores or compares the raw id text must follow the
	// change.
	public static final String TABLE_PROPERTY_ID_FB = "tablePropertyIdFb";
	// Id of the CRM grid set. Its columns run from the initial contact date to the last contact
	// date, and the membership start date sits among them with visible = false.
	public static final String TABLE_PROPERTY_ID_CRM = "tablePropertyIdCrm";
	// Id of the loyalty grid set. It is the only set here whose columns are declared with
	// formFieldReadOnly = false, so rows shown with it have editable cells.
	public static final String TABLE_PROPERTY_SET_ID_LOYALTY = "tablePropertySetIdLoyalty";
	// Id of the four-column set made of owner, email, telex (captioned GSM) and tax number. It has
	// no name or address column.
	public static final String TABLE_PROPERTY_SET_ID_DUPLICATION = "tablePropertySetIdDuplication";

	// Each constant is the bean property name derived from a getter, for example getId gives "id".
	// The table and form annotations use these as property ids. Renaming a getter without updating
	// its constant breaks that binding.
	public static final String ID = "id";
	// The form shows the membership number as a plain text field, even though its column is
	// updatable = false.
	public static final String ID_MEMBER = "idMember";
	// ime and priimek appear in every grid set except the duplication set, and each time the
	// surname comes before the first name.
	public static final String IME = "ime";
	public static final String PRIIMEK = "priimek";
	public static final String MESTO = "mesto";
	public static final String NASLOV = "naslov";
	public static final String POSTA = "posta";
	public static final String TELEFON1 = "telefon1";
	public static final String TELEFON2 = "telefon2";
	public static final String EMAIL = "email";
	// Shown under the caption CARD_ID, both in the FB grid set and as a text field in the form.
	public static final String YACHT_CLUB_ID = "yachtClubId";
	// vrstaOpis has its own column, but no grid or form set here references this constant. The
	// grids show vrstaDesc instead.
	public static final String VRSTA_OPIS = "vrstaOpis";
	// Used by the default, FB and CRM grid sets, always under the caption TYPE_NS.
	public static final String VRSTA_DESC = "vrstaDesc";
	public static final String VRSTA_DOKUMENTA_DESC = "vrstaDokumentaDesc";
	public static final String NNDRZAVA_DESC = "nndrzavaDesc";
	public static final String NNTITLE_DESC = "nntitleDesc";
	// The constant's name lacks the second v, but its value matches getDrzavaRojstvaDesc. The
	// annotations and bean binding use the value, not the constant's name.
	public static final String DRZAVA_ROJSTA_DESC = "drzavaRojstvaDesc";
	public static final String MARITAL_STATUS_DESC = "maritalStatusDesc";
	public static final String CITIZENSHIP_DESC = "citizenshipDesc";
	// telex is captioned GSM in every grid set and in the form, so the label shown and the
	// property name differ.
	public static final String TELEX = "telex";
	// Holds a code. The form edits it through a combo box over Nnvrskup items identified by their
	// sifra property.
	public static final String VRSTA = "vrsta";
	// Form combo box over Nuser, keyed by the nuser property, whereas most combos here key by
	// sifra or code.
	public static final String MANAGER = "manager";
	// Country code edited through an Nndrzave combo keyed by sifra. nndrzavaDesc is a separate
	// column and is not derived from this code here.
	public static final String NDRZAVA = "ndrzava";
	public static final String BELEZKA = "belezka";
	// The three saldakonti constants name BigDecimal column properties that no grid or form set on
	// this class references.
	public static final String SALDAKONTI_SIT = "saldakontiSit";
	public static final String SALDAKONTI_DEM = "saldakontiDem";
	public static final String SALDAKONTI_KOM = "saldakontiKom";
	public static final String TYPES_DESCRIPTIONS = "typesDescriptions";
	// act, loyalty and sendText are the three form check boxes bound to stored String columns with
	// the true and false values "Y" and "N".
	public static final String ACT = "act";
	// initialContactDate is a single date column. The form does not edit it; it exposes the
	// separate initialContactDateFrom and initialContactDateTo properties instead.
	public static final String INITIAL_CONTACT_DATE = "initialContactDate";
	public static final String SELL_PHASE = "sellPhase";
	// SELL_PHASE_STATUS is a form combo over NnsellPhaseStatus keyed by code, whereas SELL_PHASE
	// itself has no form field here.
	public static final String SELL_PHASE_STATUS = "sellPhaseStatus";
	// Stores a Long id. The CRM grid shows the boatLocationOpis text column under MARINA_LOCATION
	// instead of this id.
	public static final String BOAT_LOCATION_ID = "boatLocationId";
	public static final String SELL_PHASE_OPIS = "sellPhaseOpis";
	public static final String BOAT_LOCATION_OPIS = "boatLocationOpis";
	// Language code edited through a PrevodJeziki combo keyed by kodaJezika, which is the same
	// name as this property.
	public static final String KODA_JEZIKA = "kodaJezika";
	// Edited through a KupciReferral combo keyed by sifra and captioned REFERRAL_NS.
	public static final String CODE_REFERRAL = "codeReferral";
	public static final String LOYALTY = "loyalty";
	// Nnvrskup codes back three properties: vrsta, this loyaltyCode and the transient
	// newLoyaltyCode. Each uses a combo keyed by sifra with a String id class.
	public static final String LOYALTY_CODE = "loyaltyCode";
	// Description column shown in the loyalty grid next to the editable new code column.
	public static final String LOYALTY_TYPE_DESCRIPTION = "loyaltyTypeDescription";
	// owner is the first field of the form and the first column of the duplication grid set.
	public static final String OWNER = "owner";
	// The tax number appears only in the duplication grid set.
	public static final String DAVCNA_STEVILKA = "davcnaStevilka";
	public static final String SEND_TEXT = "sendText";
	// datumSpremembe and datumKreiranja are LocalDateTime columns, unlike the LocalDate contact
	// and membership dates.
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String ID_EXTERNAL = "idExternal";
	public static final String DATE_EXTERNAL = "dateExternal";
	// Edited through an NnenquiryBoatLength combo keyed by code.
	public static final String ENQUIRY_BOAT_LENGTH_ID = "enquiryBoatLengthId";
	public static final String UNSUBSCRIBED = "unsubscribed";
	// idState and state are separate columns. The form edits the String state as a text field, and
	// the CRM grid shows the same String, not the id.
	public static final String ID_STATE = "idState";
	public static final String STATE = "state";
	// Shown in the CRM set at position 95 and declared there with visible = false.
	public static final String START_YC_MEMBERSHIP = "startYcMembership";
	// Last column of the CRM set, at position 120. The form's last contact date fields bind the
	// separate transient From and To properties, not this column.
	public static final String LAST_CONTACT_DATE = "lastContactDate";

	// From here on the constants name @Transient properties: paging, grid state and search
	// criteria. None of them is backed by a V_KUPCI column.
	public static final String NUMBER_OF_ROWS = "numberOfRows";
	// tablePropertySetId holds a String set id. Neither the grid sets nor the form reference this
	// constant.
	public static final String TABLE_PROPERTY_SET_ID = "tablePropertySetId";
	public static final String NNVRSKUP_ATRIBUTI = "nnvrskupAtributi";
	// None of the list constants below appears in a grid or form set, so the annotated form binds
	// none of these lists.
	public static final String ENQUIRY_SUBJECT_LIST = "enquirySubjectList";
	public static final String ENQUIRY_TERM_LIST = "enquiryTermList";
	public static final String SELL_PHASE_LIST = "sellPhaseList";
	public static final String OWNER_TYPE_LIST = "ownerTypeList";
	// boatLocationList, contractLocationList and currentLocationList hold Long ids. The other
	// criteria lists hold String codes.
	public static final String BOAT_LOCATION_LIST = "boatLocationList";
	public static final String COUNTRY_LIST = "countryList";
	public static final String CONTRACT_LOCATION_LIST = "contractLocationList";
	public static final String CURRENT_LOCATION_LIST = "currentLocationList";
	public static final String SAMPLE_SERVICE_CODE_LIST = "sampleServiceCodeList";
	public static final String ID_LIST = "idList";

	// member is a nullable Boolean, so null, true and false are three distinct states for it.
	public static final String MEMBER = "member";

	public static final String NNVRSKUP = "nnvrskup";
	// Captioned MAILING in the form. The combo lists Nnactivity items keyed by sifra, while the
	// property stores only the String code.
	public static final String NNACTIVITY = "nnactivity";
	// The only OPTION_GROUP field in the form, laid out horizontally over Nntipcorr items keyed by
	// sifra.
	public static final String NNTIPCORR = "nntipcorr";
	// Each From and To pair from here on is two separate LocalDate fields set independently, so
	// either end may be null.
	public static final String INITIAL_CONTACT_DATE_FROM = "initialContactDateFrom";
	public static final String INITIAL_CONTACT_DATE_TO = "initialContactDateTo";
	// boatName is one of the six criteria that isAnyBoatFieldFilled checks.
	public static final String BOAT_NAME = "boatName";
	public static final String BOAT_LENGTH_FROM = "boatLengthFrom";
	public static final String BOAT_LENGTH_TO = "boatLengthTo";
	// Combo over Nnobjekt keyed by sifra. Its value is also one of the boat criteria.
	public static final String BOAT_TEMPORARY_AREA = "boatTemporaryArea";
	// No form field on this class binds filterOnlyNonActive.
	public static final String FILTER_ONLY_NON_ACTIVE = "filterOnlyNonActive";
	public static final String SHOW_ALL_RESULTS = "showAllResults";

	// The loyalty grid's first column, 20 points wide. Its check box map class is Boolean,
	// matching the Boolean field, unlike the "Y"/"N" String check boxes of the form.
	public static final String SELECTED = "selected";
	// Editable combo in the loyalty grid, 150 points wide, placed last at position 60.
	public static final String NEW_LOYALTY_CODE = "newLoyaltyCode";

	// Captioned SHOW_ONLY_CHANGED in the form.
	public static final String FILTER_ONLY_CHANGED_BY_LOYALTY = "filterOnlyChangedByLoyalty";
	// Captioned SHOW_ONLY_NONSEASONAL in the form.
	public static final String FILTER_ONLY_NONSEASONAL = "filterOnlyNonseasonal";
	public static final String CONTRACT_LOCATION_ID = "contractLocationId";
	// conversionDate has no constant of its own. Only its From and To range properties are named,
	// so no grid set shows the stored date.
	public static final String CONVERSION_DATE_FROM = "conversionDateFrom";
	public static final String CONVERSION_DATE_TO = "conversionDateTo";
	// Membership start range for the form. The stored column it relates to is startYcMembership.
	public static final String MEMBERSHIP_START_DATE_FROM = "membershipStartDateFrom";
	public static final String MEMBERSHIP_START_DATE_TO = "membershipStartDateTo";
	// These three sample constants, together with SAMPLE_SERVICE_CODE_LIST, name the four criteria
	// that isAnySampleFieldFilled checks.
	public static final String SAMPLE_TIMEKAT_ID_KAT = "sampleTimekatIdKat";
	public static final String SAMPLE_DATE_FROM = "sampleDateFrom";
	public static final String SAMPLE_DATE_TO = "sampleDateTo";
	// The value "imePriimek" is the property read through getImePriimek, not a stored column, even
	// though the constant's own name differs.
	public static final String FIRSTNAME_LASTNAME = "imePriimek";
	// Check box bound to a Boolean with no map class and no "Y"/"N" values, unlike ACT or LOYALTY.
	// The stored unsubscribed column is a String.
	public static final String EXCLUDE_UNSUBSCRIBED = "excludeUnsubscribed";
	public static final String LAST_CONTACT_DATE_FROM = "lastContactDateFrom";
	public static final String LAST_CONTACT_DATE_TO = "lastContactDateTo";

	// Primary key, read through the @Id getter below. Its column is also updatable = false.
	private Long id;
	private String idMember;
	private String ime;
	private String priimek;
	private String mesto;
	private String naslov;
	private String posta;
	private String telefon1;
	private String telefon2;
	private String email;
	private String yachtClubId;
	// vrstaOpis and vrstaDesc are distinct columns loaded side by side. Neither is computed from
	// vrsta in this class.
	private String vrstaOpis;
	private String vrstaDesc;
	private String vrstaDokumentaDesc;
	private String nndrzavaDesc;
	private String nntitleDesc;
	private String drzavaRojstvaDesc;
	private String maritalStatusDesc;
	private String citizenshipDesc;
	private String telex;
	private String vrsta;
	private String manager;
	private String ndrzava;
	private String belezka;
	// The account balances are BigDecimal, so exact decimal values are kept rather than binary
	// floating point.
	private BigDecimal saldakontiSit;
	private BigDecimal saldakontiDem;
	private BigDecimal saldakontiKom;
	private String typesDescriptions;
	// The form maps its check box to the strings "Y" and "N", so this holds one of those strings
	// rather than a boolean. The same applies to loyalty and sendText.
	private String act;
	private LocalDate initialContactDate;
	private String sellPhase;
	private String sellPhaseStatus;
	// Long id of a location, the same element type as boatLocationList.
	private Long boatLocationId;
	private String sellPhaseOpis;
	private String boatLocationOpis;
	private String kodaJezika;
	private String codeReferral;
	private String loyalty;
	private String loyaltyCode;
	private String loyaltyTypeDescription;
	private String owner;
	private String davcnaStevilka;
	private String sendText;
	// Read from its column but given no property constant, so no grid or form set declared here
	// shows it.
	private LocalDate conversionDate;
	private LocalDate startYcMembership;
	// The change and creation timestamps carry a time of day, hence LocalDateTime.
	private LocalDateTime datumSpremembe;
	private LocalDateTime datumKreiranja;
	private String idExternal;
	private LocalDateTime dateExternal;
	private String enquiryBoatLengthId;
	// Stored as a String column, whereas excludeUnsubscribed further down is a Boolean criterion.
	private String unsubscribed;
	private Long idState;
	private String state;
	private LocalDate lastContactDate;

	// Integer, so null means no row count was given. No form field binds it.
	private Integer numberOfRows;
	private String tablePropertySetId;
	// A LinkedHashMap keeps insertion order. The properties are therefore iterated in the order
	// they were put, each with its Boolean flag.
	private LinkedHashMap<String, Boolean> propSortStates;
	private NnvrskupAtributi nnvrskupAtributi;
	private List<String> enquirySubjectList;
	private List<String> enquiryTermList;
	private List<String> sellPhaseList;
	private List<String> ownerTypeList;
	private List<Long> boatLocationList;
	private List<String> countryList;
	private List<Long> contractLocationList;
	private List<Long> currentLocationList;
	// These two lists have no property constants, so no form or grid column declared on this class
	// binds to them. They still count as boat criteria in isAnyBoatFieldFilled.
	private List<String> boatTypeList;
	private List<String> manufacturerList;
	private List<String> sampleServiceCodeList;
	private List<Long> idList;

	private Boolean member;

	// Holds a whole Nnvrskup object, whereas vrsta and loyaltyCode hold only codes.
	private Nnvrskup nnvrskup;
	// Plain String codes, unlike the nnvrskup object above, to match the String beanIdClass of
	// their form fields.
	private String nnactivity;
	private String nntipcorr;
	private LocalDate initialContactDateFrom;
	private LocalDate initialContactDateTo;
	private String boatName;
	// The form edits the length bounds in text fields but stores them as BigDecimal. A bound that
	// is set counts as a boat criterion whatever its value.
	private BigDecimal boatLengthFrom;
	private BigDecimal boatLengthTo;
	// Text code of an Nnobjekt item. isAnyBoatFieldFilled counts it as a boat criterion.
	private String boatTemporaryArea;
	private Boolean filterOnlyNonActive;
	// Primitive, so it is false when never set. The Boolean filter flags around it are different:
	// for them null means the criterion was not given at all.
	private boolean showAllResults;

	// Backs the check box column of the loyalty grid. That column is editable there, and so is
	// newLoyaltyCode, a combo box over Nnvrskup codes keyed by "sifra".
	private Boolean selected;
	// String code that shouldLoyaltyTypeBeUpdated compares with the stored loyaltyCode.
	private String newLoyaltyCode;
	// Has no property constant, so no grid column or form field declared here binds to it. Being
	// primitive, it is false until set.
	private boolean calculateNewLoyaltyCode;
	private Boolean filterOnlyChangedByLoyalty;
	private Boolean filterOnlyNonseasonal;
	// Long to match the Nnlocation "id" that the contract location combo box uses as its bean id
	// class.
	private Long contractLocationId;
	// Has no property constant and is false until set, like calculateNewLoyaltyCode.
	private boolean touchMode;
	private LocalDate conversionDateFrom;
	private LocalDate conversionDateTo;
	private LocalDate membershipStartDateFrom;
	private LocalDate membershipStartDateTo;
	// Long to match the MNnkateg "idKat" used by the billing rule time category combo box.
	private Long sampleTimekatIdKat;
	private LocalDate sampleDateFrom;
	private LocalDate sampleDateTo;
	private Boolean excludeUnsubscribed;
	private LocalDate lastContactDateFrom;
	private LocalDate lastContactDateTo;

	// The @Id on this getter puts the whole entity on JPA property access, so mapping annotations
	// belong on getters, not on the fields. Every getter that is not a V_KUPCI column must carry
	// @Transient, or the provider will try to map it to a column. That includes the derived
	// getters at the bottom of the class.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	// Bean property id_2, marked transient so the id is not mapped a second time while still being
	// readable under a second name.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Every @Column here, including the id, has updatable = false, so a changed value is left out
	// of the UPDATE for that column. Insertable is left at its default.
	@Column(name = "ID_MEMBER", updatable = false)
	public String getIdMember() {
		return idMember;
	}

	public void setIdMember(String idMember) {
		this.idMember = idMember;
	}

	@Column(name = "YACHT_CLUB_ID", updatable = false)
	public String getYachtClubId() {
		return yachtClubId;
	}

	public void setYachtClubId(String yachtClubId) {
		this.yachtClubId = yachtClubId;
	}

	@Column(name = "IME", updatable = false)
	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	@Column(name = "PRIIMEK", updatable = false)
	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	@Column(name = "MESTO", updatable = false)
	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	@Column(name = "NASLOV", updatable = false)
	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	@Column(name = "POSTA", updatable = false)
	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	// The column names TELEFON_1 and TELEFON_2 differ from the property names, so only the name
	// attribute ties each getter to its column.
	@Column(name = "TELEFON_1", updatable = false)
	public String getTelefon1() {
		return telefon1;
	}

	public void setTelefon1(String telefon1) {
		this.telefon1 = telefon1;
	}

	@Column(name = "TELEFON_2", updatable = false)
	public String getTelefon2() {
		return telefon2;
	}

	public void setTelefon2(String telefon2) {
		this.telefon2 = telefon2;
	}

	@Column(name = "EMAIL", updatable = false)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "VRSTA_OPIS", updatable = false)
	public String getVrstaOpis() {
		return vrstaOpis;
	}

	public void setVrstaOpis(String vrstaOpis) {
		this.vrstaOpis = vrstaOpis;
	}

	@Column(name = "VRSTA_DESC", updatable = false)
	public String getVrstaDesc() {
		return vrstaDesc;
	}

	public void setVrstaDesc(String vrstaDesc) {
		this.vrstaDesc = vrstaDesc;
	}

	@Column(name = "VRSTA_DOKUMENTA_DESC", updatable = false)
	public String getVrstaDokumentaDesc() {
		return vrstaDokumentaDesc;
	}

	public void setVrstaDokumentaDesc(String vrstaDokumentaDesc) {
		this.vrstaDokumentaDesc = vrstaDokumentaDesc;
	}

	@Column(name = "NNDRZAVA_DESC", updatable = false)
	public String getNndrzavaDesc() {
		return nndrzavaDesc;
	}

	public void setNndrzavaDesc(String nndrzavaDesc) {
		this.nndrzavaDesc = nndrzavaDesc;
	}

	@Column(name = "NNTITLE_DESC", updatable = false)
	public String getNntitleDesc() {
		return nntitleDesc;
	}

	public void setNntitleDesc(String nntitleDesc) {
		this.nntitleDesc = nntitleDesc;
	}

	@Column(name = "DRZAVA_ROJSTVA_DESC", updatable = false)
	public String getDrzavaRojstvaDesc() {
		return drzavaRojstvaDesc;
	}

	public void setDrzavaRojstvaDesc(String drzavaRojstvaDesc) {
		this.drzavaRojstvaDesc = drzavaRojstvaDesc;
	}

	@Column(name = "MARITAL_STATUS_DESC", updatable = false)
	public String getMaritalStatusDesc() {
		return maritalStatusDesc;
	}

	public void setMaritalStatusDesc(String maritalStatusDesc) {
		this.maritalStatusDesc = maritalStatusDesc;
	}

	@Column(name = "CITIZENSHIP_DESC", updatable = false)
	public String getCitizenshipDesc() {
		return citizenshipDesc;
	}

	public void setCitizenshipDesc(String citizenshipDesc) {
		this.citizenshipDesc = citizenshipDesc;
	}

	@Column(name = "TELEX", updatable = false)
	public String getTelex() {
		return telex;
	}

	public void setTelex(String telex) {
		this.telex = telex;
	}

	@Column(name = "VRSTA", updatable = false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "MANAGER", updatable = false)
	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	@Column(name = "NDRZAVA", updatable = false)
	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	@Column(name = "BELEZKA", updatable = false)
	public String getBelezka() {
		return belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	@Column(name = "SALDAKONTI_SIT", updatable = false)
	public BigDecimal getSaldakontiSit() {
		return saldakontiSit;
	}

	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}

	@Column(name = "SALDAKONTI_DEM", updatable = false)
	public BigDecimal getSaldakontiDem() {
		return saldakontiDem;
	}

	public void setSaldakontiDem(BigDecimal saldakontiDem) {
		this.saldakontiDem = saldakontiDem;
	}

	@Column(name = "SALDAKONTI_KOM", updatable = false)
	public BigDecimal getSaldakontiKom() {
		return saldakontiKom;
	}

	public void setSaldakontiKom(BigDecimal saldakontiKom) {
		this.saldakontiKom = saldakontiKom;
	}

	@Column(name = "TYPES_DESCRIPTIONS", updatable = false)
	public String getTypesDescriptions() {
		return typesDescriptions;
	}

	public void setTypesDescriptions(String typesDescriptions) {
		this.typesDescriptions = typesDescriptions;
	}

	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "INITIAL_CONTACT_DATE", updatable = false)
	public LocalDate getInitialContactDate() {
		return initialContactDate;
	}

	public void setInitialContactDate(LocalDate initialContactDate) {
		this.initialContactDate = initialContactDate;
	}

	@Column(name = "SELL_PHASE", updatable = false)
	public String getSellPhase() {
		return sellPhase;
	}

	public void setSellPhase(String sellPhase) {
		this.sellPhase = sellPhase;
	}

	@Column(name = "SELL_PHASE_STATUS", updatable = false)
	public String getSellPhaseStatus() {
		return sellPhaseStatus;
	}

	public void setSellPhaseStatus(String sellPhaseStatus) {
		this.sellPhaseStatus = sellPhaseStatus;
	}

	@Column(name = "BOAT_LOCATION_ID", updatable = false)
	public Long getBoatLocationId() {
		return boatLocationId;
	}

	public void setBoatLocationId(Long boatLocationId) {
		this.boatLocationId = boatLocationId;
	}

	@Column(name = "SELL_PHASE_OPIS", updatable = false)
	public String getSellPhaseOpis() {
		return sellPhaseOpis;
	}

	public void setSellPhaseOpis(String sellPhaseOpis) {
		this.sellPhaseOpis = sellPhaseOpis;
	}

	@Column(name = "BOAT_LOCATION_OPIS", updatable = false)
	public String getBoatLocationOpis() {
		return boatLocationOpis;
	}

	public void setBoatLocationOpis(String boatLocationOpis) {
		this.boatLocationOpis = boatLocationOpis;
	}

	@Column(name = "KODA_JEZIKA", updatable = false)
	public String getKodaJezika() {
		return kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

	@Column(name = "CODE_REFERRAL", updatable = false)
	public String getCodeReferral() {
		return codeReferral;
	}

	public void setCodeReferral(String codeReferral) {
		this.codeReferral = codeReferral;
	}

	@Column(name = "LOYALTY", updatable = false)
	public String getLoyalty() {
		return loyalty;
	}

	public void setLoyalty(String loyalty) {
		this.loyalty = loyalty;
	}

	@Column(name = "LOYALTY_CODE", updatable = false)
	public String getLoyaltyCode() {
		return loyaltyCode;
	}

	public void setLoyaltyCode(String loyaltyCode) {
		this.loyaltyCode = loyaltyCode;
	}

	@Column(name = "LOYALTY_TYPE_DESCRIPTION", updatable = false)
	public String getLoyaltyTypeDescription() {
		return loyaltyTypeDescription;
	}

	public void setLoyaltyTypeDescription(String loyaltyTypeDescription) {
		this.loyaltyTypeDescription = loyaltyTypeDescription;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "DAVCNA_STEVILKA", updatable = false)
	public String getDavcnaStevilka() {
		return davcnaStevilka;
	}

	public void setDavcnaStevilka(String davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}

	@Column(name = "SEND_TEXT", updatable = false)
	public String getSendText() {
		return sendText;
	}

	public void setSendText(String sendText) {
		this.sendText = sendText;
	}

	@Column(name = "CONVERSION_DATE", updatable = false)
	public LocalDate getConversionDate() {
		return conversionDate;
	}

	public void setConversionDate(LocalDate conversionDate) {
		this.conversionDate = conversionDate;
	}

	@Column(name = "START_YC_MEMBERSHIP", updatable = false)
	public LocalDate getStartYcMembership() {
		return startYcMembership;
	}

	public void setStartYcMembership(LocalDate startYcMembership) {
		this.startYcMembership = startYcMembership;
	}

	@Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "ID_EXTERNAL", updatable = false)
	public String getIdExternal() {
		return idExternal;
	}

	public void setIdExternal(String idExternal) {
		this.idExternal = idExternal;
	}

	@Column(name = "DATE_EXTERNAL", updatable = false)
	public LocalDateTime getDateExternal() {
		return dateExternal;
	}

	public void setDateExternal(LocalDateTime dateExternal) {
		this.dateExternal = dateExternal;
	}

	@Column(name = "ENQUIRY_BOAT_LENGTH_ID", updatable = false)
	public String getEnquiryBoatLengthId() {
		return enquiryBoatLengthId;
	}

	public void setEnquiryBoatLengthId(String enquiryBoatLengthId) {
		this.enquiryBoatLengthId = enquiryBoatLengthId;
	}

	@Column(name = "UNSUBSCRIBED", updatable = false)
	public String getUnsubscribed() {
		return unsubscribed;
	}

	public void setUnsubscribed(String unsubscribed) {
		this.unsubscribed = unsubscribed;
	}

	@Column(name = "ID_STATE", updatable = false)
	public Long getIdState() {
		return idState;
	}

	public void setIdState(Long idState) {
		this.idState = idState;
	}
	
	@Column(name = "STATE", updatable = false)
	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	@Column(name = "LAST_CONTACT_DATE", updatable = false)
	public LocalDate getLastContactDate() {
		return lastContactDate;
	}
	
	public void setLastContactDate(LocalDate lastContactDate) {
		this.lastContactDate = lastContactDate;
	}
	
	// The return type is Object, so callers receive the Long id boxed as an Object and must cast
	// it to use it as a Long.
	@Override
	@Transient
	public Object getValue() {
		// The id is the value that selection components carry for this row. A row without an id
		// therefore has a null value.
		return getId();
	}

	// Surname comes first here, the same order in which every grid set with names places priimek
	// before ime.
	@Override
	@Transient
	public String getName() {
		// Surname first, then first name, joined with a single space. getInternalDesc returns this
		// same text, so both change together.
		return StringUtils.concat(getPriimek(), " ", getIme());
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// Same text as getName, so any change to the name format also changes this description.
		return getName();
	}

	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	// Returns the map itself, not a copy, so a caller that changes it changes this bean's sort
	// state.
	@Transient
	public LinkedHashMap<String, Boolean> getPropSortStates() {
		return propSortStates;
	}

	// Stores the given reference as is, so later changes to the caller's map show up in this bean.
	public void setPropSortStates(LinkedHashMap<String, Boolean> propSortStates) {
		this.propSortStates = propSortStates;
	}

	@Transient
	public NnvrskupAtributi getNnvrskupAtributi() {
		return nnvrskupAtributi;
	}

	public void setNnvrskupAtributi(NnvrskupAtributi nnvrskupAtributi) {
		this.nnvrskupAtributi = nnvrskupAtributi;
	}

	@Transient
	public List<String> getEnquirySubjectList() {
		return enquirySubjectList;
	}

	public void setEnquirySubjectList(List<String> enquirySubjectList) {
		this.enquirySubjectList = enquirySubjectList;
	}

	@Transient
	public List<String> getEnquiryTermList() {
		return enquiryTermList;
	}

	public void setEnquiryTermList(List<String> enquiryTermList) {
		this.enquiryTermList = enquiryTermList;
	}

	@Transient
	public List<String> getSellPhaseList() {
		return sellPhaseList;
	}

	public void setSellPhaseList(List<String> sellPhaseList) {
		this.sellPhaseList = sellPhaseList;
	}

	@Transient
	public List<String> getOwnerTypeList() {
		return ownerTypeList;
	}

	public void setOwnerTypeList(List<String> ownerTypeList) {
		this.ownerTypeList = ownerTypeList;
	}

	@Transient
	public List<Long> getBoatLocationList() {
		return boatLocationList;
	}

	public void setBoatLocationList(List<Long> boatLocationList) {
		this.boatLocationList = boatLocationList;
	}

	@Transient
	public List<String> getCountryList() {
		return countryList;
	}

	public void setCountryList(List<String> countryList) {
		this.countryList = countryList;
	}

	@Transient
	public List<Long> getContractLocationList() {
		return contractLocationList;
	}

	public void setContractLocationList(List<Long> contractLocationList) {
		this.contractLocationList = contractLocationList;
	}

	@Transient
	public List<Long> getCurrentLocationList() {
		return currentLocationList;
	}

	public void setCurrentLocationList(List<Long> currentLocationList) {
		this.currentLocationList = currentLocationList;
	}

	@Transient
	public List<String> getBoatTypeList() {
		return boatTypeList;
	}

	public void setBoatTypeList(List<String> boatTypeList) {
		this.boatTypeList = boatTypeList;
	}

	@Transient
	public List<String> getManufacturerList() {
		return manufacturerList;
	}

	public void setManufacturerList(List<String> manufacturerList) {
		this.manufacturerList = manufacturerList;
	}

	@Transient
	public List<String> getSampleServiceCodeList() {
		return sampleServiceCodeList;
	}
	
	public void setSampleServiceCodeList(List<String> sampleServiceCodeList) {
		this.sampleServiceCodeList = sampleServiceCodeList;
	}
	
	// Used as a filter value, not a column. Its text "idList" matches the parameter of the named
	// query on this class.
	@Transient
	public List<Long> getIdList() {
		return idList;
	}

	public void setIdList(List<Long> idList) {
		this.idList = idList;
	}

	@Transient
	public Boolean getMember() {
		return member;
	}
	
	public void setMember(Boolean member) {
		this.member = member;
	}
	
	@Transient
	public Nnvrskup getNnvrskup() {
		return nnvrskup;
	}

	public void setNnvrskup(Nnvrskup nnvrskup) {
		this.nnvrskup = nnvrskup;
	}

	@Transient
	public String getNnactivity() {
		return nnactivity;
	}

	public void setNnactivity(String nnactivity) {
		this.nnactivity = nnactivity;
	}

	@Transient
	public String getNntipcorr() {
		return nntipcorr;
	}

	public void setNntipcorr(String nntipcorr) {
		this.nntipcorr = nntipcorr;
	}

	@Transient
	public LocalDate getInitialContactDateFrom() {
		return initialContactDateFrom;
	}

	public void setInitialContactDateFrom(LocalDate initialContactDateFrom) {
		this.initialContactDateFrom = initialContactDateFrom;
	}

	@Transient
	public LocalDate getInitialContactDateTo() {
		return initialContactDateTo;
	}

	public void setInitialContactDateTo(LocalDate initialContactDateTo) {
		this.initialContactDateTo = initialContactDateTo;
	}

	@Transient
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	@Transient
	public BigDecimal getBoatLengthFrom() {
		return boatLengthFrom;
	}

	public void setBoatLengthFrom(BigDecimal boatLengthFrom) {
		this.boatLengthFrom = boatLengthFrom;
	}

	@Transient
	public BigDecimal getBoatLengthTo() {
		return boatLengthTo;
	}

	public void setBoatLengthTo(BigDecimal boatLengthTo) {
		this.boatLengthTo = boatLengthTo;
	}

	@Transient
	public String getBoatTemporaryArea() {
		return boatTemporaryArea;
	}

	public void setBoatTemporaryArea(String boatTemporaryArea) {
		this.boatTemporaryArea = boatTemporaryArea;
	}

	@Transient
	public Boolean getFilterOnlyNonActive() {
		return filterOnlyNonActive;
	}

	public void setFilterOnlyNonActive(Boolean filterOnlyNonActive) {
		this.filterOnlyNonActive = filterOnlyNonActive;
	}

	// The "is" prefix follows the bean convention for a primitive boolean. The property id is
	// still "showAllResults".
	@Transient
	public boolean isShowAllResults() {
		return showAllResults;
	}

	// The flag is a primitive, so it can be set only to true or false and never cleared to null
	// like the Boolean filters.
	public void setShowAllResults(boolean showAllResults) {
		this.showAllResults = showAllResults;
	}
	
	@Transient
	public Boolean getSelected() {
		return selected;
	}
	
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	
	@Transient
	public String getNewLoyaltyCode() {
		return newLoyaltyCode;
	}
	
	public void setNewLoyaltyCode(String newLoyaltyCode) {
		this.newLoyaltyCode = newLoyaltyCode;
	}

	// The "is" form again comes from the primitive type. The bean property is
	// "calculateNewLoyaltyCode".
	@Transient
	public boolean isCalculateNewLoyaltyCode() {
		return calculateNewLoyaltyCode;
	}

	public void setCalculateNewLoyaltyCode(boolean calculateNewLoyaltyCode) {
		this.calculateNewLoyaltyCode = calculateNewLoyaltyCode;
	}
	
	@Transient
	public Boolean getFilterOnlyChangedByLoyalty() {
		return filterOnlyChangedByLoyalty;
	}

	public void setFilterOnlyChangedByLoyalty(Boolean filterOnlyChangedByLoyalty) {
		this.filterOnlyChangedByLoyalty = filterOnlyChangedByLoyalty;
	}
	
	@Transient
	public Boolean getFilterOnlyNonseasonal() {
		return filterOnlyNonseasonal;
	}
	
	public void setFilterOnlyNonseasonal(Boolean filterOnlyNonseasonal) {
		this.filterOnlyNonseasonal = filterOnlyNonseasonal;
	}
	
	@Transient
	public Long getContractLocationId() {
		return contractLocationId;
	}
	
	public void setContractLocationId(Long contractLocationId) {
		this.contractLocationId = contractLocationId;
	}
	
	// The primitive getter uses the "is" form, so the bean property is "touchMode".
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}
	
	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}
	
	@Transient
	public LocalDate getConversionDateFrom() {
		return conversionDateFrom;
	}
	
	public void setConversionDateFrom(LocalDate conversionDateFrom) {
		this.conversionDateFrom = conversionDateFrom;
	}
	
	@Transient
	public LocalDate getConversionDateTo() {
		return conversionDateTo;
	}
	
	public void setConversionDateTo(LocalDate conversionDateTo) {
		this.conversionDateTo = conversionDateTo;
	}
	
	@Transient
	public LocalDate getMembershipStartDateFrom() {
		return membershipStartDateFrom;
	}
	
	public void setMembershipStartDateFrom(LocalDate membershipStartDateFrom) {
		this.membershipStartDateFrom = membershipStartDateFrom;
	}
	
	@Transient
	public LocalDate getMembershipStartDateTo() {
		return membershipStartDateTo;
	}
	
	public void setMembershipStartDateTo(LocalDate membershipStartDateTo) {
		this.membershipStartDateTo = membershipStartDateTo;
	}
	
	@Transient
	public Long getSampleTimekatIdKat() {
		return sampleTimekatIdKat;
	}
	
	public void setSampleTimekatIdKat(Long sampleTimekatIdKat) {
		this.sampleTimekatIdKat = sampleTimekatIdKat;
	}
	
	@Transient
	public LocalDate getSampleDateFrom() {
		return sampleDateFrom;
	}
	
	public void setSampleDateFrom(LocalDate sampleDateFrom) {
		this.sampleDateFrom = sampleDateFrom;
	}
	
	@Transient
	public LocalDate getSampleDateTo() {
		return sampleDateTo;
	}
	
	public void setSampleDateTo(LocalDate sampleDateTo) {
		this.sampleDateTo = sampleDateTo;
	}
	
	@Transient
	public Boolean getExcludeUnsubscribed() {
		return excludeUnsubscribed;
	}
	
	public void setExcludeUnsubscribed(Boolean excludeUnsubscribed) {
		this.excludeUnsubscribed = excludeUnsubscribed;
	}

	@Transient
	public LocalDate getLastContactDateFrom() {
		return lastContactDateFrom;
	}
	
	public void setLastContactDateFrom(LocalDate lastContactDateFrom) {
		this.lastContactDateFrom = lastContactDateFrom;
	}

	@Transient
	public LocalDate getLastContactDateTo() {
		return lastContactDateTo;
	}
	
	public void setLastContactDateTo(LocalDate lastContactDateTo) {
		this.lastContactDateTo = lastContactDateTo;
	}
	
	// Derived getter with the bean property ownerKnown. Its value follows id and has no field of
	// its own.
	@Transient
	public boolean isOwnerKnown() {
		// Only id is checked. A bean that carries a name, email or tax number but no id still
		// reports the owner as unknown.
		return nonNull(id);
	}

	// Bean property anyBoatFieldFilled. It is recomputed on each call from the current criteria
	// fields, so it needs no reset.
	@Transient
	public boolean isAnyBoatFieldFilled() {
		// False only when all six boat criteria are empty. A blank name or temporary area counts
		// as empty, and so does a null or empty type list or manufacturer list. Any non-null
		// length bound counts as filled, even zero. A new boat criterion must be added to this
		// condition, or it will not be reported here.
		if (!isNotBlank(boatName) && !nonNull(boatLengthFrom) && !nonNull(boatLengthTo) 
				&& !isNotBlank(boatTemporaryArea) && !isNotNullOrEmpty(boatTypeList) && !isNotNullOrEmpty(manufacturerList)) {
			// Reached, for example, when boatTypeList is an empty list and every other boat
			// criterion is null: each negated test holds.
			return false;
		}
		// For example, if only manufacturerList holds one entry, isNotNullOrEmpty is true, the
		// combined condition fails and true is returned.
		return true;
	}

	// Bean property anyServiceFieldFilled does not exist here. The property is
	// anySampleFieldFilled, recomputed on each call.
	@Transient
	public boolean isAnySampleFieldFilled() {
		// Same rule for the billing-rule sample criteria. A time category, either date bound, or a
		// non-empty service code list is enough to make this true.
		if (!nonNull(sampleTimekatIdKat) && !nonNull(sampleDateFrom) && !nonNull(sampleDateTo) 
				&& !isNotNullOrEmpty(sampleServiceCodeList)) {
			// Reached only when sampleTimekatIdKat and both sample dates are null and the service
			// code list is null or empty.
			return false;
		}
		// For example, if only sampleDateTo is set, its nonNull test breaks the chain of negations
		// and this true is returned.
		return true;
	}

	// The name has no get or is prefix, so bean tooling does not treat it as a property the way it
	// treats isOwnerKnown.
	@Transient
	public boolean shouldLoyaltyTypeBeUpdated() {
		// True when the stored loyaltyCode and the newLoyaltyCode picked in the loyalty grid's
		// combo box differ according to StringUtils.areTrimmedStrEql. newLoyaltyCode is transient
		// and nothing here copies it into loyaltyCode. This method only reports whether a
		// different code was chosen.
		return !StringUtils.areTrimmedStrEql(loyaltyCode, newLoyaltyCode);
	}

	// Bean property imePriimek. With priimek "Kos" and ime null, the builder holds " Kos" and the
	// trim gives "Kos". The trim also strips any space at the outer ends of the values, so ime "
	// Ana" loses its leading space.
	@Transient
	public String getImePriimek() {
		// First name then surname, the reverse of getName. Nulls become empty strings and the trim
		// removes the separator when one part is missing. For example, ime "Ana" with priimek null
		// gives "Ana", and both null give an empty string, never null.
		return new StringBuilder()
			.append(emptyIfNull(ime)).append(" ")
			.append(emptyIfNull(priimek))
			.toString().trim();
	}
}
