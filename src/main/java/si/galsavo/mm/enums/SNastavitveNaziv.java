/*
 * Catalogues the application's settings as enum constants, each holding a section name, a stored
 * key, a default object and a startup flag, which four getters expose read-only. Two shorter
 * constructors chain into the four-argument one. The two-argument form supplies the "MARINA"
 * section and true, and the three-argument form, called with SNastavitveSekcija names, keeps true.
 * The enum holds data only and does no lookups or I/O of its own. The defaults mix Boolean,
 * Integer, Long, BigDecimal, String, String[], null and codes from other enums, so a reader has to
 * cast each one to the type its own literal gives.
 */
package si.galsavo.mm.enums;

import java.math.BigDecimal;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.ConnectionSecurityType;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.common.enums.MobilePrinterBrand;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.BerthSublease;
import si.galsavo.mm.entities.BerthSubleaseCalcType;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.utils.data.PlovilaSvgData;

/**
 * Each constant ties a stored setting key (name) in a section to a default value and a flag saying
 * whether it is added at startup. The Java constant name and the stored key often differ, so code
 * that looks a setting up must go through getName(). All defaults are built once, when the enum
 * class is initialised. That includes the build-instruction strings put together from other
 * classes' tag codes. If any of those getCode() calls throws, the whole enum fails to initialise,
 * and every constant with it.
 */
public enum SNastavitveNaziv {
	/**
	 * The SMTP settings are split in two places. Host, port, credentials, security type and auth
	 * flag sit here, while the SMTP connection, read and write timeouts and the auth method and
	 * application ID appear much further down. A null host means the defaults alone name no
	 * outgoing server.
	 */
	EMAIL_SMTP_HOST("emailsmtp", null),
	/**
	 * 587 is the standard SMTP message-submission port.
	 */
	EMAIL_SMTP_PORT("EmailPort", 587),
	/**
	 * User name and password both default to null even though EMAIL_SMTP_AUTH defaults to true.
	 * The shipped defaults therefore switch authentication on without supplying any credentials,
	 * and both have to be stored before that combination has anything to authenticate with.
	 */
	EMAIL_SMTP_USER("EmailUsername", null),
	EMAIL_SMTP_PASS("EmailPassword", null),
	/**
	 * Like most enum-based defaults, this stores the enum's getCode() string, not the enum
	 * constant. Readers compare against codes.
	 */
	EMAIL_SMTP_TYPE("EmailAuthType", SmtpSecurityType.DEFAULT.getCode()),
	/**
	 * The literal true autoboxes to Boolean, so this default must be read as Boolean, not parsed
	 * from a String. It is a separate key from EMAIL_SMTP_AUTH_METHOD further down, which starts
	 * at the BASIC code of EmailAuthMethod; changing one leaves the other as it was.
	 */
	EMAIL_SMTP_AUTH("EmailAuthentication", true),
	/**
	 * The only String default in this email block that is not a getCode() value. Because it is
	 * non-null, a caller cannot use a null default to tell that no recipient has been configured.
	 */
	EMAIL_ADDRESS_TO("emailaddress", "helpdesk@vendor.example"),
	/**
	 * Incoming and outgoing locales are two keys that start from the same en_GB code, and
	 * SHOWN_LANGUAGES wraps that code in an array. Altering one of these three defaults leaves the
	 * other two untouched.
	 */
	EMAIL_INGOING_LOCALE("EmailIngoingLocale", BaseLocaleID.en_GB.getCode()),
	EMAIL_OUTGOING_LOCALE("EmailOutgoingLocale", BaseLocaleID.en_GB.getCode()),
	/**
	 * The dimension defaults here are BigDecimal. BigDecimal.equals compares scale as well as
	 * value, so new BigDecimal("2") does not equal new BigDecimal("2.0"). Use compareTo when
	 * checking them.
	 */
	VESSEL_WIDTH_IF_NULL("SIRINA_PLOVILA_NAMESTO_NULL", BigDecimal.ONE),
	/**
	 * With the width fallback of BigDecimal.ONE, a vessel missing both values is taken as 2 long
	 * and 1 wide wherever these fallbacks apply. new BigDecimal("2") has scale 0, the same scale
	 * BigDecimal.ONE and TEN have, so equals between these particular defaults agrees with numeric
	 * comparison.
	 */
	VESSEL_LENGTH_IF_NULL("DOLZINA_PLOVILA_NAMESTO_NULL", new BigDecimal("2")),
	/**
	 * new BigDecimal("1") equals BigDecimal.ONE, since both are unscaled 1 with scale 0. Added to
	 * a measured width of 3.5 it gives 4.5. BigDecimal.add takes the larger of the two scales, so
	 * the sum keeps scale 1.
	 */
	VESSEL_WIDTH_APPEND_ON_STAT_CALC("DODANA_SIRINA_PLOVILA_ZA_STAT", new BigDecimal("1")),
	/**
	 * Same shape for length: adding this default to 12.00 yields 13.00. The result keeps scale 2
	 * from the measured value rather than scale 0 from the default.
	 */
	VESSEL_LENGTH_APPEND_ON_STAT_CALC("DODANA_DOLZINA_PLOVILA_ZA_STAT", new BigDecimal("1")),
	/**
	 * Each berth fallback (5 wide, 10 long, and 3 high further down) is larger than the matching
	 * vessel fallback (1, 2 and 2). A vessel and a berth both running on fallbacks therefore
	 * compare as 1 < 5, 2 < 10 and 2 < 3.
	 */
	BERTH_WIDTH_IF_NULL("SirinaPrivezaNamestoNull", new BigDecimal("5")),
	BERTH_LENGTH_IF_NULL("DolzinaPrivezaNamestoNull", BigDecimal.TEN),
	/**
	 * The portal password rules (MIN_GSL, GSL_OBV_*) and the user password rules (USER_MIN_GSL,
	 * USER_GSL_OBV_*) are separate keys. Changing a default in one set leaves the other unchanged.
	 */
	PASS_MIN_LENGTH("MIN_GSL", 5),
	/**
	 * Of the four character-class rules for this password set, only the digit rule starts as true;
	 * the upper-case, lower-case and sign rules start as false. The USER_PASS_MANDATORY_* set
	 * further down starts from the same four values.
	 */
	PASS_MANDATORY_NUMBER("GSL_OBV_CIFRE", true),
	PASS_MANDATORY_UC_LETTER("GSL_OBV_UPPER", false),
	PASS_MANDATORY_LC_LETTER("GSL_OBV_LOWER", false),
	PASS_MANDATORY_SIGNS("GSL_OBV_ZNAKI", false),
	/**
	 * No USER_ prefixed copy of this key exists. The user-side case-sensitivity key is
	 * USER_PASS_CASE_SENSITIVE, so the two rule sets do not pair one-to-one just by adding a
	 * prefix.
	 */
	USERNAME_CASE_SENSITIVE("USR_CASE_SENS", false),
	/**
	 * The default is an array, and getDefaultValue() hands out this same instance to every caller.
	 * Writing into it changes the default for all later readers in the same run.
	 */
	SHOWN_LANGUAGES("PRIKAZANI_JEZIKI", new String[]{BaseLocaleID.en_GB.getCode()}),
	/**
	 * This default ends with "/" while APPLICATION_SERVER_ADDRESS_SECURE's does not. Code that
	 * joins a path onto either must not assume one form.
	 */
	APPLICATION_SERVER_ADDRESS("MMService", "http://app.vendor.example:18080/"),
	/**
	 * Scheme, port and trailing slash all differ from APPLICATION_SERVER_ADDRESS. Neither default
	 * can be turned into the other just by swapping http for https.
	 */
	APPLICATION_SERVER_ADDRESS_SECURE("MMWebAppAddress", "https://app.vendor.example:18443"),
	/**
	 * 5300000 bytes is about 5.05 MiB (5300000 / 1048576). It fits in an int, so the default is an
	 * Integer.
	 */
	FILE_SIZE_UPLOAD_LIMIT_IN_BYTES("UPLOAD_LIMIT_DATOTEK_V_BAJTIH", 5300000),
	/**
	 * The upload component checks the type read from an uploaded file's bytes against the accepted
	 * types (";"-separated prefixes, e.g. "image/;application/pdf"; none set: any type).
	 */
	VERIFY_UPLOAD_CONTENTS("VerifyUploadContents", false),
	ACCEPTED_UPLOAD_MIME_TYPES("AcceptedUploadMimeTypes", null),
	/**
	 * A plain String literal, not a code from another enum, so renaming constants elsewhere does
	 * not change it. String.equals is case-sensitive, so exit in lower case would be a different
	 * value.
	 */
	IZHOD("StartIzhod", "EXIT"),
	UPOSTEVANJE_PREDRACUNOV_V_SALDU("UpostevanjePredracunovVSaldu", false),
	/**
	 * The default is zero. Any caller that divides by this ratio has to handle zero first, since
	 * BigDecimal division by zero throws ArithmeticException.
	 */
	PICTURE_UNIT_METER_RATIO("RAZMERJE_SLIK_ELEMENT_METER", BigDecimal.ZERO),
	STORITVE_CALCULATION_RULES("StoritveCalculationRules", false),
	/**
	 * getCode() runs while this enum is being initialised, which forces StartMarinaType to
	 * initialise first. If that class's static setup read a SNastavitveNaziv constant, it would
	 * see null, because Java returns early from a class initialisation already in progress on the
	 * same thread.
	 */
	START_KATERA_MARINA("StartKateraMarina", StartMarinaType.DEFAULT.getCode()),
	KONTROLA_DAVCNA_STEVILKA("KontrolaDavcnaStevilka", false),
	WINTERING("JE_ZIMOVANJE", false),
	VERSION_TYPE("VERSION", VersionType.FULL.getCode()),
	CHECK_EXCHANGE_RATE("PreverjajMenjTecaj", true),
	/**
	 * The default is a single lower-case letter. String.equals is case-sensitive, so a stored P
	 * would not match it; a comparison meant to accept both cases has to use equalsIgnoreCase.
	 */
	PRERACUN("StartPreracun", "p"),
	ENABLE_FOREIGN_CUSTOMERS("OmogociTujeKupce", false),
	CHARTER_AKO_PONUDBA("CharterAkoPonudba", new BigDecimal("30")),
	/**
	 * The number is read under VESSEL_LENGTH_TOLERANCE_TYPE, whose default is PERCENTAGE. As a
	 * percentage, 10 of a 12 m length is 1.2 m.
	 */
	VESSEL_LENGTH_TOLERANCE_PERCENTAGE("TOLERANCA_PLOVILA_DOLZINA", 10),
	/**
	 * Width and draught tolerances also start at Integer 10 with a PERCENTAGE type by default. As
	 * percentages they give 0.4 m on a 4 m beam and 0.2 m on a 2 m draught. Being Integer, they
	 * need converting before exact decimal arithmetic with the BigDecimal dimension defaults.
	 */
	VESSEL_WIDTH_TOLERANCE_PERCENTAGE("TOLERANCA_PLOVILA_SIRINA", 10),
	VESSEL_DRAUGHT_TOLERANCE_PERCENTAGE("TOLERANCA_PLOVILA_GREZ", 10),
	REST_AUTHENTICATION("RestAuthentication", false),
	PARTIAL_PROFORMA_INVOICES("PartialProformaInvoices", false),
	/**
	 * Portal logo offsets of 14 left and 4 top are keys of their own. The MM_WEB_LOGO_OFFSET_*
	 * pair further down starts at 25 and 7, and storing a value for one pair leaves the other pair
	 * as it is.
	 */
	MM_PORTAL_LOGO_OFFSET_LEFT("MM_PORTAL_LOGO_OFFSET_LEFT", 14),
	MM_PORTAL_LOGO_OFFSET_TOP("MM_PORTAL_LOGO_OFFSET_TOP", 4),
	BERTH_RESERVATION_SYSTEM("BerthReservationSystem", false),
	/**
	 * Both ends of the crane operating window default to null, as do both ends of the
	 * CRANE_NON_WORK_TIME_* window, so the defaults alone describe no crane hours at all.
	 */
	CRANE_OPERATING_TIME_FROM("CraneOperatingTimeFrom", null),
	CRANE_OPERATING_TIME_TO("CraneOperatingTimeTo", null),
	/**
	 * Width and height both default to 500, with IMAGE_MAINTAIN_PROPORTIONALITY true. If a 2000 by
	 * 1000 image is fitted inside that box while keeping its proportions, the scale factor is 500
	 * / 2000 = 0.25. That gives 500 by 250 rather than a square.
	 */
	IMAGE_RESIZE_WIDTH_TO("ImageResizeWidthTo", 500),
	IMAGE_RESIZE_HEIGHT_TO("ImageResizeHeightTo", 500),
	IMAGE_MAINTAIN_PROPORTIONALITY("ImageMaintainProportionality", true),
	VESSEL_HEIGHT_IF_NULL("VisinaPlovilaNamestoNull", new BigDecimal("2")),
	BERTH_HEIGHT_IF_NULL("VisinaPrivezaNamestoNull", new BigDecimal("3")),
	DEFAULT_BERTH_LOCATION_FOR_RESERVATIONS("PrivzetaLokacijaPrivezRezervac", null),
	/**
	 * An Integer whose key carries no unit. The other interval and timeout defaults in this enum
	 * are plain Integers too, so the unit is fixed only by whatever reads the value.
	 */
	WEB_APP_USER_MAX_INACTIVE_INTERVAL("WebMaxIntervalNeaktivnosti", 3600),
	NEW_CONTRACT_NEW_NUMBER("NovaPogodbaNovaStevilka", false),
	TRANSITION_TO_RESERVATION_SYSTEM("PrehodNaRezervacijskiSistem", false),
	/**
	 * Another zero ratio, like PICTURE_UNIT_METER_RATIO and the marina-locations ratio. Each is
	 * its own key, so storing a ratio for the marina plan leaves this shelf ratio at zero.
	 */
	PICTURE_UNIT_METER_RATIO_SHELF("RazmerjeSlikElementMeterRegal", BigDecimal.ZERO),
	/**
	 * Font sizes are BigDecimal: ONE for the marina situation and shelf views, TEN for marina
	 * locations, and ONE again for berth info and the TV variant. The locations default is
	 * therefore ten times the others in the same units.
	 */
	SVG_FONT_SIZE_MARINA_SITUATION("SvgVelikostPisaveStanjeMarine", BigDecimal.ONE),
	SVG_FONT_SIZE_SHELF("SvgVelikostPisaveRegal", BigDecimal.ONE),
	SVG_VESSEL_FLIPPED_MARINA_SITUATION("SvgObrnjenaPlovilaStanjeMarine", false),
	SVG_VESSEL_FLIPPED_SHELF("SvgObrnjenaPlovilaRegal", false),
	REZERVAC_OWNER_VESSEL_INSERT("RezervacVnosKupcaInPlovila", false),
	ADVANCED_RESERVATION_FUNCTIONS("AdvancedReservationFunctions", false),
	AUTO_SEND_RESERVATION_EMAIL("AutoSendReservationEmail", false),
	AUTO_UPDATE_CONTRACT_STATUSES("AutoUpdateContractStatuses", true),
	DEFAULT_PARTIAL_SEARCH("DefaultPartialSearch", false),
	/**
	 * Defaults to the MARINA code of VrstaVerzije, in the same way VERSION_TYPE defaults to
	 * VersionType.FULL's code.
	 */
	PROGRAM_TYPE("VerzijaMarine", VrstaVerzije.MARINA.getCode()),
	AUTOMATIC_INVOICES("AutomaticInvoices", false),
	WEB_APP_SERVICES("WebAppServices", false),
	OWNER_DEFAULT_USERNAME_FIELDS("OwnerDefaultUsernameFields", null),
	OWNER_MIN_USERNAME_LENGTH("OwnerMinUsernameLength", 5),
	/**
	 * EmailDelay 2 and GroupDelay 10 are Integers read in whatever unit the sender uses. If both
	 * share one unit, a group pause lasts as long as five per-email pauses.
	 */
	DELAY_AFTER_EACH_EMAIL_SENT("EmailDelay", 2),
	DELAY_AFTER_EMAIL_GROUP_SENT("GroupDelay", 10),
	/**
	 * Read together with DELAY_AFTER_EACH_EMAIL_SENT and DELAY_AFTER_EMAIL_GROUP_SENT. With the
	 * defaults, 100 emails form 5 groups of 20.
	 */
	NUM_OF_EMAILS_SENT_BEFORE_GROUP_DELAY("EmailsInGroup", 20),
	EMAIL_MODULE("EmailModule", false),
	STC_TIME_STEP("StcTimeStep", 30),
	STC_START_HOUR("StcStartHour", 8),
	/**
	 * The default is an empty string, not null. A null check alone does not tell that this value
	 * is unset.
	 */
	AUTOPAY_BANK_CODE("AutopayBankCode", ""),
	CHANGE_FIRST_LAST_NAME("ChangeFirstLastName", false),
	/**
	 * Same default of 60 as CHARTER_TIME_OFFSET_FOR_TODAY_ORDERS, but a separate key, so the crane
	 * and charter offsets can be set apart.
	 */
	CRANE_TIME_OFFSET_FOR_TODAY_ORDERS("CraneTimeOffsetForTodayOrders", 60),
	/**
	 * Its key starts in lower case, unlike the PORTAL_* keys around it. getName() returns it
	 * exactly as written, and String.equals would not treat PortalSendEmailOnFileUpload as the
	 * same key.
	 */
	PORTAL_SEND_EMAIL_ON_FILE_UPLOAD("portalSendEmailOnFileUpload", false),
	PORTAL_VESSEL_DATA_MODIFICATION("PortalVesselDataModification", true),
	PORTAL_OWNER_DATA_MODIFICATION("PortalOwnerDataModification", true),
	/**
	 * Every PORTAL_VESSEL_SHOW_* key in this enum defaults to true, counting the ATTACHMENTS, CRM
	 * and QUESTIONNAIRES keys further down.
	 */
	PORTAL_VESSEL_SHOW_WORK_ORDERS("PortalVesselShowWorkOrders", true),
	PORTAL_VESSEL_SHOW_SERVICES("PortalVesselShowServices", true),
	PORTAL_VESSEL_SHOW_PROFORMA_INVOICES("PortalVesselShowProformaInvoices", true),
	PORTAL_VESSEL_SHOW_INVOICES("PortalVesselShowInvoices", true),
	PORTAL_VESSEL_SHOW_OWNER_INFO("PortalVesselShowOwnerInfo", true),
	PORTAL_VESSEL_SHOW_COMMERCIAL_INFO("PortalVesselShowCommercialInfo", true),
	PORTAL_VESSEL_SHOW_TEMPORARY_INFO("PortalVesselShowTemporaryInfo", true),
	PORTAL_VESSEL_SHOW_CONTRACT_INFO("PortalVesselShowContractInfo", true),
	PORTAL_VESSEL_SHOW_WORK_ORDERS_INFO("PortalVesselShowWorkOrdersInfo", true),
	PORTAL_VESSEL_SHOW_SERVICES_INFO("PortalVesselShowServicesInfo", true),
	PORTAL_VESSEL_SHOW_CHECKIN("PortalVesselShowCheckin", true),
	/**
	 * In the PORTAL_VESSEL_FORM_SHOW_* run only OTHER_DATA defaults to false; the other five start
	 * true.
	 */
	PORTAL_VESSEL_FORM_SHOW_FORM("PortalVesselFormShowForm", true),
	PORTAL_VESSEL_FORM_SHOW_ADDITIONAL_DATA("PortalVesselFormShowAdditionalData", true),
	PORTAL_VESSEL_FORM_SHOW_TECHNICAL_DATA("PortalVesselFormShowTechnicalData", true),
	PORTAL_VESSEL_FORM_SHOW_OTHER_TECHNICAL_DATA("PortalVesselFormShowOtherTechnicalData", true),
	PORTAL_VESSEL_FORM_SHOW_CHARTER_DATA("PortalVesselFormShowCharterData", true),
	PORTAL_VESSEL_FORM_SHOW_OTHER_DATA("PortalVesselFormShowOtherData", false),
	/**
	 * Every PORTAL_OWNER_SHOW_* key here defaults to true as well, including ATTACHMENTS,
	 * SUBLEASES, CRM and QUESTIONNAIRES further down.
	 */
	PORTAL_OWNER_SHOW_FILES("PortalOwnerShowFiles", true),
	PORTAL_OWNER_SHOW_WORK_ORDERS("PortalOwnerShowWorkOrders", true),
	PORTAL_OWNER_SHOW_SERVICES("PortalOwnerShowServices", true),
	PORTAL_OWNER_SHOW_PROFORMA_INVOICES("PortalOwnerShowProformaInvoices", true),
	PORTAL_OWNER_SHOW_INVOICES("PortalOwnerShowInvoices", true),
	PORTAL_OWNER_SHOW_COMMUNICATION_INFO("PortalOwnerShowCommunicationInfo", true),
	PORTAL_OWNER_SHOW_COMMERCIAL_INFO("PortalOwnerShowCommercialInfo", true),
	PORTAL_OWNER_SHOW_CONTRACT_INFO("PortalOwnerShowContractInfo", true),
	PORTAL_OWNER_SHOW_WORK_ORDERS_INFO("PortalOwnerShowWorkOrdersInfo", true),
	PORTAL_OWNER_SHOW_SERVICES_INFO("PortalOwnerShowServicesInfo", true),
	PORTAL_OWNER_SHOW_CHECKIN("PortalOwnerShowCheckin", true),
	/**
	 * In the PORTAL_OWNER_FORM_SHOW_* run the first six keys start true. The last three,
	 * OTHER_DATA, ENQUIRY_DATA and NEWSLETTER_DATA, start false.
	 */
	PORTAL_OWNER_FORM_SHOW_FORM("PortalOwnerFormShowForm", true),
	PORTAL_OWNER_FORM_SHOW_PERSONAL_DATA("PortalOwnerFormShowPersonalData", true),
	PORTAL_OWNER_FORM_SHOW_COMMUNICATION_DATA("PortalOwnerFormShowCommunicationData", true),
	PORTAL_OWNER_FORM_SHOW_BUSINESS_DATA("PortalOwnerFormShowBusinessData", true),
	PORTAL_OWNER_FORM_SHOW_CORRESPONDENCE_DATA("PortalOwnerFormShowCorrespondenceData", true),
	PORTAL_OWNER_FORM_SHOW_INTERNET_SETTINGS_DATA("PortalOwnerFormShowInternetSettingsData", true),
	PORTAL_OWNER_FORM_SHOW_OTHER_DATA("PortalOwnerFormShowOtherData", false),
	PORTAL_OWNER_FORM_SHOW_ENQUIRY_DATA("PortalOwnerFormShowEnquiryData", false),
	PORTAL_OWNER_FORM_SHOW_NEWSLETTER_DATA("PortalOwnerFormShowNewsletterData", false),
	/**
	 * Declared with 4L, so the default is a Long, not an Integer. Reading it with an Integer cast
	 * throws.
	 */
	STC_SERVICE_FILTER("StcServiceFilter", 4L),
	/**
	 * Copies to the marina address start on and copies to the user address start off. They are
	 * independent Booleans, so both, either or neither can be set.
	 */
	EMAIL_COPY_TO_MARINA_EMAIL("PovratnicaNaEmailMarine", true),
	EMAIL_COPY_TO_USER_EMAIL("PovratnicaNaEmailUporabnika", false),
	MAX_RECIPIENTS_IN_ONE_EMAIL("MaxRecipientsInOneEmail", 500),
	MARINA_LOCATIONS_MODULE("MarinaLocationsModule", false),
	PICTURE_UNIT_METER_RATIO_MARINA_LOCATIONS("RazmerjeSlikElementMeterMarinaLokacije", BigDecimal.ZERO),
	SVG_FONT_SIZE_MARINA_LOCATIONS("SvgVelikostPisaveLokacijeMarine", BigDecimal.TEN),
	USE_365_DAYS_ON_LEAP_YEAR_FOR_SERVICES("Storitve365PrestopnoLeto", false),
	NUM_OF_DAYS_IN_WEEK_CHARTER("StDniCharterTeden", 7),
	CREATE_SERVICE_COMMENT("KreiranjeKomentarja", true),
	PREPARE_SERVICES_ON_COUNTER_INVENTORY("PrepareServicesOnCounterInventory", false),
	PRICE_RECALCULATION("PriceRecalculation", false),
	/**
	 * Middle-rate checking starts true. Both switches for falling back to a rate on the last known
	 * date start false.
	 */
	CHECK_MIDDLE_RATE("CheckMiddleRate", true),
	USE_MIDDLE_RATE_ON_LAST_KNOWN_DATE_WHEN_NON_CURRENT("UseMiddleRateOnLastKnownDateWhenNonCurrent", false),
	USE_EXCHANGE_RATE_ON_LAST_KNOWN_DATE_WHEN_NON_CURRENT("UseExchangeRateOnLastKnownDateWhenNonCurrent", false),
	REZERVAC_OWNER_LANGUAGE_ENTRY("RezervacOwnerLanguageEntry", false),
	/**
	 * Off by default, yet SECOND_LENGTH_MEASURE_FACTOR still carries its non-null default, so the
	 * factor is present even when the second measure is not switched on.
	 */
	SECOND_LENGTH_MEASURE("ShowDualMeasurement", false),
	/**
	 * Kept as a string-built BigDecimal so all five decimals are exact. A value of 10 multiplied
	 * by it gives 32.8084.
	 */
	SECOND_LENGTH_MEASURE_FACTOR("SecondLengthMeasureFactor", new BigDecimal("3.28084")),
	DEFAULT_OWNER_ON_VESSEL_INSERT("DefaultOwnerOnVesselInsert", null),
	HOME_CURRENCY_SETTING("DomacaValuta", true),
	AUTO_PRICES("AvtomatskeCene", true),
	/**
	 * The price category defaults are the strings "1" and "2", not numbers. They must be read as
	 * String.
	 */
	STC_MEMBER_PRICE_CATEGORY("StcMemberPriceCategory", "1"),
	STC_NON_MEMBER_PRICE_CATEGORY("StcNonMemberPriceCategory", "2"),
	/**
	 * The pattern letters follow Java date-format case rules. "MM" is month and "mm" is minutes,
	 * so changing their case changes their meaning.
	 */
	SERVICE_COMMENT_DATE_FORMAT("ServiceCommentDateFormat", "dd.MM.yyyy"),
	/**
	 * HH is the 0 to 23 hour field in Java date patterns. hh would give 1 to 12 and need an am/pm
	 * marker to stay unambiguous.
	 */
	SERVICE_COMMENT_TIME_FORMAT("ServiceCommentTimeFormat", "HH:mm:ss"),
	MOBILE_INVOICING("MobileInvoicing", false),
	/**
	 * NONE is a bare literal rather than a getCode() value, so it is not tied to any enum's code
	 * set in this file.
	 */
	FISCALIZATION_TYPE("Fiskalizacija", "NONE"),
	FISCALIZATION_WSDL_ADDRESS("FISKALIZACIJAWDSL", null),
	/**
	 * Same key and default as FISKALICACIJA_TEXT. Both constants address one stored setting, so a
	 * change to the key or default has to be made in both.
	 */
	FISCALIZATION_TEST("FiskalizacijaTest", false),
	/**
	 * Stored under the REGISTER_CLOSURE section, not MARINA. The key "PLACILO" belongs to that
	 * section.
	 */
	REGISTER_CLOSURE_PAYMENT(SNastavitveSekcija.REGISTER_CLOSURE.getName(), "PLACILO", null),
	DEFAULT_BERTH_SERVICE("DefaultBerthService", null),
	PORTAL_SHOW_ONLY_PUBLISHED_INVOICES("PortalShowOnlyPublishedInvoices", false),
	/**
	 * Both crane service defaults are short literal codes stored as String. They are not derived
	 * from any enum here, so they stay as written whatever codes other classes use.
	 */
	CRANE_LIFT_SERVICE("CraneLiftService", "D"),
	CRANE_LAUNCH_SERVICE("CraneLaunchService", "SP"),
	AUTOMATIC_INVOICES_STATEMENT("AutomaticInvoicesStatement", false),
	DATA_TO_OPEN_AFTER_OWNER_INSERT("DataToOpenAfterOwnerInsert", null),
	/**
	 * Defaults to the METER code of MeasurementUnit. SECOND_LENGTH_MEASURE_FACTOR is a separate
	 * BigDecimal key and does not follow a change here.
	 */
	MEASUREMENT_UNIT("MeasurementType", MeasurementUnit.METER.getCode()),
	ENABLE_STATISTICS_INCOME("EnableStatisticsIncome", false),
	CALCULATE_STATISTICS_INCOME_ONLINE("CalculateStatisticsIncomeOnline", false),
	ALARM_MODULE("Alarmiranje", false),
	AUTOMATIC_ACTIVITY_CREATION("AutomaticActivityCreation", false),
	QUESTIONNAIRE_MODULE("QuestionnaireModule", false),
	CALCULATE_BERTH_INCOME("CalculateBerthFullIncome", false),
	/**
	 * The four BERTH_INCOME_* service and time-category keys default to an empty string, not null,
	 * so "not set" shows up as "".
	 */
	BERTH_INCOME_SERVICE("BerthIncomeService", ""),
	BERTH_INCOME_TIMEKAT("BerthIncomeTimekat", ""),
	BERTH_INCOME_SERVICE_BY_LOCATION("BerthIncomeServiceByLocation", ""),
	BERTH_INCOME_TIMEKAT_BY_LOCATION("BerthIncomeTimekatByLocation", ""),
	/**
	 * The six SERVICE_FILTER_* settings all live in the DLGSTO section. Each is keyed by its own
	 * code there.
	 */
	SERVICE_FILTER_WORK_ORDER(SNastavitveSekcija.DLGSTO.getName(), "MARINA_O", null),
	SERVICE_FILTER_ORDER(SNastavitveSekcija.DLGSTO.getName(), "MARINA_A", null),
	SERVICE_FILTER_OFFER(SNastavitveSekcija.DLGSTO.getName(), "MARINA_P", null),
	SERVICE_FILTER_REGULAR(SNastavitveSekcija.DLGSTO.getName(), "STO", null),
	SERVICE_FILTER_CONTRACT(SNastavitveSekcija.DLGSTO.getName(), "POG", null),
	SERVICE_FILTER_CHARTER(SNastavitveSekcija.DLGSTO.getName(), "CHARTER", null),
	SVG_FONT_SIZE_BERTH_INFO("SvgFontSizeBerthInfo", BigDecimal.ONE),
	/**
	 * Of the nine PORTAL_MAIN_VIEW_SHOW_* keys in this run, MARINA_STATE, EVENTS and ASSISTANCE
	 * start false and the other six start true. Later main-view keys have their own defaults.
	 */
	PORTAL_MAIN_VIEW_SHOW_MARINA_STATE("PortalMainViewShowMarinaState", false),
	PORTAL_MAIN_VIEW_SHOW_VESSELS("PortalMainViewShowVessels", true),
	PORTAL_MAIN_VIEW_SHOW_OWNER("PortalMainViewShowOwner", true),
	PORTAL_MAIN_VIEW_SHOW_ORDERS("PortalMainViewShowOrders", true),
	PORTAL_MAIN_VIEW_SHOW_NOTIFICATIONS("PortalMainViewShowNotifications", true),
	PORTAL_MAIN_VIEW_SHOW_EXIT_RETURN("PortalMainViewShowExitReturn", true),
	PORTAL_MAIN_VIEW_SHOW_CONTACT_US("PortalMainViewShowContactUs", true),
	PORTAL_MAIN_VIEW_SHOW_EVENTS("PortalMainViewShowEvents", false),
	PORTAL_MAIN_VIEW_SHOW_ASSISTANCE("PortalMainViewShowAssistance", false),
	/**
	 * Stores the TRANZIT code of RezervacTipRezervac, computed once when this enum initialises.
	 */
	DEFAULT_RESERVATION_TYPE("DefaultReservationType", RezervacTipRezervac.TRANZIT.getCode()),
	/**
	 * An Integer 20. DEFAULT_SHOW_ONLY_FREE_BERTHS_FOR_RESERVATIONS below is a separate Boolean
	 * key.
	 */
	DEFAULT_NUMBER_OF_RECORDS_FOR_RESERVATIONS("DefaultNumberOfRecordsForReservations", 20),
	DEFAULT_SHOW_ONLY_FREE_BERTHS_FOR_RESERVATIONS("DefaultShowOnlyFreeBerthsForReservations", true),
	/**
	 * The simplest of the build instructions: one tag code with no separators.
	 * SVG_BOAT_NAME_BUILD_INSTRUCTION_TV further down starts from the same code.
	 */
	SVG_BOAT_NAME_BUILD_INSTRUCTION("SvgBoatNameBuildInstruction", PlovilaSvgData.BoatNameInstructionTag.BOAT_NAME.getCode()),
	MANDATORY_BOAT_NAME("MandatoryBoatName", true),
	/**
	 * The default is a template put together from tag codes, shaped as <BOAT_NAME> (<BOAT_TYPE>,
	 * <BOAT_LENGTH> x <BOAT_WIDTH>) / <OWNER_SURNAME>, where each <…> is that tag's getCode(). The
	 * literal separators between the tags are part of the default.
	 */
	RESERVATION_NAME_BUILD_INSTRUCTION("ReservationNameBuildInstruction", Plovila.PlovilaInstructionTag.BOAT_NAME.getCode() + " ("
			+ Plovila.PlovilaInstructionTag.BOAT_TYPE.getCode() + ", " + Plovila.PlovilaInstructionTag.BOAT_LENGTH.getCode()
			+ " x " + Plovila.PlovilaInstructionTag.BOAT_WIDTH.getCode() + ") / " + Kupci.KupciInstructionTag.OWNER_SURNAME.getCode()),
	/**
	 * Template shape: <BOAT_NAME> / <BOAT_REG_NUM> / <BOAT_TYPE> / <BOAT_FLAG>. Each part is a tag
	 * code, joined by " / ".
	 */
	DOCKWALK_NAME_BUILD_INSTRUCTION("DockwalkNameBuildInstruction", Plovila.PlovilaInstructionTag.BOAT_NAME.getCode() + " / "
			+ Plovila.PlovilaInstructionTag.BOAT_REG_NUM.getCode() + " / " + Plovila.PlovilaInstructionTag.BOAT_TYPE.getCode() + " / "
			+ Plovila.PlovilaInstructionTag.BOAT_FLAG.getCode()),
	/**
	 * Template shape: <OWNER_SURNAME> <OWNER_NAME>, <BOAT_NAME>. Owner tags come from Kupci and
	 * the boat tag from Plovila.
	 */
	SERVICE_TITLE_BUILD_INSTRUCTION("ServiceTitleBuildInstruction",
			Kupci.KupciInstructionTag.OWNER_SURNAME.getCode() + " " + Kupci.KupciInstructionTag.OWNER_NAME.getCode() + ", " + Plovila.PlovilaInstructionTag.BOAT_NAME.getCode()),
	/**
	 * Template shape: <OWNER_SURNAME> <OWNER_NAME>, separated by one space.
	 */
	CONTACT_PERSON_BUILD_INSTRUCTION("ContactPersonBuildInstruction",
			Kupci.KupciInstructionTag.OWNER_SURNAME.getCode() + " " + Kupci.KupciInstructionTag.OWNER_NAME.getCode()),
	/**
	 * Const.THREE supplies both value and type; if it is a primitive, passing it as Object boxes
	 * it. SVG_BERTH_EDGE_WIDTH uses the same constant, so the two start equal.
	 */
	SVG_BOAT_LABEL_SHOW_DIMENSION_LIMIT("SvgBoatLabelShowDimensionLimit", Const.THREE),
	COUNTER_INVENTORY_DAILY_READ_DATE("CounterInventoryDailyReadDate", null),
	CHANGE_FIRST_LAST_NAME_ADDRESS("ChangeFirstLastNameAddress", false),
	GSM_MESSAGES_MODULE("GSMSporocila", false),
	GSM_SERVER("GsmServer", null),
	SMS_SIGNATURE("SmsPodpis", null),
	/**
	 * 70 is the character limit of a single SMS segment in UCS-2 encoding. With GSM-7 text a
	 * segment holds 160.
	 */
	SMS_MAX_LENGTH("SmsMaxLength", 70),
	/**
	 * Of the minimum-fee keys only MINIMUM_FEE_SERVICE_YEAR_DIVISION has a value (4). Generation
	 * is off, and the service, services to check, amount and comment template start null.
	 */
	MINIMUM_FEE_SERVICE_GENERATION("MinimumFeeServiceGeneration", false),
	MINIMUM_FEE_SERVICE("MinimumFeeService", null),
	MINIMUM_FEE_SERVICES_TO_CHECK("MinimumFeeServicesToCheck", null),
	MINIMUM_FEE_SERVICE_AMOUNT("MinimumFeeServiceAmount", null),
	MINIMUM_FEE_SERVICE_YEAR_DIVISION("MinimumFeeServiceYearDivision", 4),
	MINIMUM_FEE_SERVICE_COMMENT_BUILD("MinimumFeeServiceCommentBuild", null),
	OWNER_FORM_SHOW_DYNAMIC_CREATED_CONTENT("OwnerFormShowDynamicCreatedContent", false),
	VESSEL_FORM_SHOW_DYNAMIC_CREATED_CONTENT("VesselFormShowDynamicCreatedContent", false),
	DELETE_EMAILS_ON_SERVER_ON_READ("DeleteEmailsOnServerOnRead", false),
	ONLINE_INVOICE_PAYMENTS("OnlineInvoicePayments", false),
	/**
	 * Uses %-prefixed tokens, as do TIMELINE_DATE_FORMAT_FOR_DAY and TIMELINE_TIME_FORMAT, unlike
	 * the Java-style SERVICE_COMMENT_DATE_FORMAT. Handing this String to SimpleDateFormat would
	 * throw IllegalArgumentException, because n and j are not pattern letters there.
	 */
	TIMELINE_DATE_FORMAT("TimelineDateFormat", "%n/%j/%y"),
	MANDATORY_OWNER_SURNAME("MandatoryOwnerSurname", true),
	HELPDESK_LINK("HelpdeskLink", "https://support.vendor.example:18443/MarinaMasterWeb/portal"),
	CONTRACT_BOAT_PRICE("ContractBoatPrice", null),
	/**
	 * Long default (2L), like STC_SERVICE_FILTER and CRANE_FILE_GROUP. Read it as Long.
	 */
	DOCKWALK_FILE_GROUP("DockwalkFileGroup", 2L),
	AUTOMATIC_EMAIL_READ("AutomaticEmailRead", false),
	AUTOMATIC_EMAIL_READ_INTERVAL("AutomaticEmailReadInterval", 300),
	/**
	 * The "HH:mm:ss"-style string "00:00:00" stands for midnight. CHECKIN_TIME uses the same form.
	 */
	FREE_BERTH_TIME("DefaultPrivezTime", "00:00:00"),
	DYNAMIC_QUESTIONNAIRES("DynamicQuestionnaires", false),
	PORTAL_MAIN_VIEW_SHOW_CAMERA("PortalMainViewShowCamera", false),
	PORTAL_USER_CAN_LOGOUT("PortalUserCanLogout", true),
	SVG_FAST_ZOOM_SCALE("SvgFastZoomScale", Const.TWELVE),
	USE_GSM_SERVER_CUSTOM_PATH("UseGsmServerCustomPath", false),
	GSM_SERVER_CUSTOM_PATH("GsmServerCustomPath", null),
	PORTAL_MAIN_VIEW_SHOW_MENU_ORDER("PortalMainViewShowMenuOrder", false),
	ANNOUNCEMENT_WORK_ORDER_INSERT("AnnouncementWorkOrderInsert", false),
	MORE_THAN_ONE_COUNTER_SET_IN_DAY("MoreThanOneCounterSetInDay", false),
	/**
	 * Key written in lower case with an underscore, unlike the upper-case RFID_* keys and the
	 * TrackRfidOnServer key right after it. getName() returns it as written.
	 */
	TRACK_RFID("track_rfid", false),
	TRACK_RFID_ON_SERVER("TrackRfidOnServer", true),
	/**
	 * Empty String rather than null. A null test does not show that no antenna address is set;
	 * isEmpty does, for the default.
	 */
	RFID_ANTENNA_IP("RFID_ANTENNA_IP", ""),
	PING_RFID_ANTENNA("PING_RFID_ANTENNA", false),
	TRACK_SECOND_ANTENNA("TrackSecondAntenna", false),
	RFID_SIGNAL("Rfidsignal", false),
	/**
	 * GATE is a bare literal, not an enum code, and RFID_READER_TYPE below is likewise free text.
	 * RFID_TABLE after it holds a dotted two-part name as one String.
	 */
	RFID_TYPE("RFID_TYPE", "GATE"),
	RFID_TABLE("RFID_TABLE", "MARINA.RFID_DATA"),
	/**
	 * Integers 60 and 15 for the two RFID timeouts, with 180 further down for RFID_TIMER_INTERVAL.
	 * The three keys are independent.
	 */
	RFID_TIMEOUT("RFID_TIMEOUT", 60),
	RFID_GARBAGE_TIMEOUT("RFID_GARBAGE_TIMEOUT", 15),
	RFID_DIRECTION("RFID_DIRECTION", false),
	/**
	 * Of the three RFID notification channels, email and SMS start true and push starts false.
	 */
	RFID_EMAIL_NOTIFY("RFID_EMAIL_NOTIFY", true),
	RFID_PUSH_NOTIFY("RFID_PUSH_NOTIFY", false),
	RFID_SMS_NOTIFY("RFID_SMS_NOTIFY", true),
	RFID_READER_TYPE("RfidReaderType", "CityLocate"),
	ENABLE_TXT_FILE("EnableTxtFile", false),
	/**
	 * Each of the three *_TOLERANCE_TYPE keys sets how the matching *_TOLERANCE_PERCENTAGE number
	 * is read. A tolerance value and its type belong together.
	 */
	VESSEL_LENGTH_TOLERANCE_TYPE("VesselLengthToleranceType", DimensionType.PERCENTAGE.getCode()),
	VESSEL_WIDTH_TOLERANCE_TYPE("VesselWidthToleranceType", DimensionType.PERCENTAGE.getCode()),
	VESSEL_DRAUGHT_TOLERANCE_TYPE("VesselDraughtToleranceType", DimensionType.PERCENTAGE.getCode()),
	/**
	 * All four berth checks start false. Length, width and draught line up with the three
	 * tolerance and tolerance-type pairs above; weight has no tolerance key in this enum.
	 */
	BERTH_CHECK_BOAT_DIMENSIONS_BY_LENGTH("BerthCheckBoatDimensionsByLength", false),
	BERTH_CHECK_BOAT_DIMENSIONS_BY_WIDTH("BerthCheckBoatDimensionsByWidth", false),
	BERTH_CHECK_BOAT_DIMENSIONS_BY_DRAUGHT("BerthCheckBoatDimensionsByDraught", false),
	BERTH_CHECK_BOAT_BY_WEIGHT("BerthCheckBoatByWeight", false),
	/**
	 * Stores the UNKNOWN code of MDeNa.WorkOrderType, not null, so a caller sees a code even when
	 * no creation type has been chosen.
	 */
	ANNOUNCEMENT_AUTOMATIC_WORK_ORDER_CREATION_TYPE("AnnouncementAutomaticWorkOrderCreationType", MDeNa.WorkOrderType.UNKNOWN.getCode()),
	WORK_ORDER_TITLE_BUILD_INSTRUCTION("WorkOrderTitleBuildInstruction", null),
	SHOW_MAIN_OWNER_BOAT_SEARCH_VIEW_ON_RECEPTION("ShowMainOwnerBoatSearchViewOnReception", false),
	BOAT_PLACING_ON_BERTH("BoatPlacingOnBerth", BoatGroupPlacingType.LEFT_TO_RIGHT.getCode()),
	MARINA_STATE_SHOW_ONLY_PRESENT_BOATS("MarinaStateShowOnlyPresentBoats", true),
	/**
	 * POP reading is off by default and its host is null. The port, security, timeouts and read
	 * count still carry non-null defaults while the host is unset.
	 */
	USE_POP_FOR_EMAIL_READ("UsePopForEmailRead", false),
	EMAIL_POP_HOST("EmailPopHost", null),
	/**
	 * 995 is the standard POP3-over-TLS port. It goes with the SSL_TLS default of
	 * EMAIL_POP_SECURITY, so the port and the security type should be changed together.
	 */
	EMAIL_POP_PORT("EmailPopPort", 995),
	EMAIL_POP_USERNAME("EmailPopUsername", null),
	EMAIL_POP_PASSWORD("EmailPopPassword", null),
	EMAIL_POP_SECURITY("EmailPopSecurity", ConnectionSecurityType.SSL_TLS.getCode()),
	/**
	 * POP timeouts start at 10, 300 and 300, the same as the IMAP timeouts further down. The SMTP
	 * connection, read and write timeouts all start at 10.
	 */
	EMAIL_POP_CONNECTION_TIMEOUT("EmailPopConnectionTimeout", 10),
	EMAIL_POP_READ_TIMEOUT("EmailPopReadTimeout", 300),
	EMAIL_POP_WRITE_TIMEOUT("EmailPopWriteTimeout", 300),
	LOCATION_CLOSURE("LokacijaZakljucek", null),
	LOCATION_NUMBERING("LokacijaStevilcenje", false),
	SEPARATE_NUMBERING_CASH_INVOICES("RAZ_ST_BLAGAJNE", false),
	SHOW_REZERVAC_ON_RECEIVE_AND_DEPARTURE_ON_SAME_DAY("ShowRezervacOnReceiveAndDepartureOnSameDay", false),
	ADD_ONE_DAY_TO_END_DATE_IN_DATE_RANGES("AddOneDayToEndDateInDateRanges", true),
	/**
	 * Both rate-import addresses default to null, and AUTOMATIC_MIDDLE_RATE_READING starts false.
	 */
	EXCHANGE_RATE_IMPORT_URL_ADDRESS("TecajnicaMenjImport", null),
	MIDDLE_RATE_IMPORT_URL_ADDRESS("TecajnicaSredImport", null),
	AUTOMATIC_MIDDLE_RATE_READING("AutomaticMiddleRateReading", false),
	PORTAL_FIRST_VIEW_SHOW_RESERVATION("PortalFirstViewShowReservation", false),
	PORTAL_FIRST_VIEW_SHOW_SIGNUP("PortalFirstViewShowSignup", true),
	AUTO_SERVICE_ON_RECEIVE("AutoHStoritveSprejem", false),
	AUTO_SERVICE_UPDATE_ON_TEMPORARY_DATE_TO_CHANGE("AutoServiceUpdateOnTemporaryDateToChange", false),
	AUTO_SERVICE_UPDATE_ON_RESERVATION_CHANGE("AutoServiceUpdateOnReservationChange", false),
	MARINA_VERIFICATION_CODE("MarinaVerificationCode", null),
	ASSIGN_CATEGORIES_TO_SERVICES_FOR_METER_READINGS("AssignCategoriesToServicesForMeterReadings", false),
	REZERVAC_DATE_FROM_OFFSET_IN_DAYS_FROM_TODAY("RezervacDateFromOffsetInDaysFromToday", null),
	AUTOMATIC_FINAL_DEPARTURE_EXECUTION_IN_ADVANCE("AutomaticFinalDepartureExecutionInAdvance", true),
	DEFAULT_YC_SERVICE("DefaultYCService", null),
	ONE_RESERVATION_PER_BERTH_IN_DATE_RANGE_CHECK("OneReservationPerBerthInDateRangeCheck", false),
	RESERVATION_IN_CONTRACT_EXTENSION_PERIOD_CHECK("ReservationInContractExtensionPeriodCheck", false),
	SUBLEASE_BERTH_COLOR("SubleaseBerthColor", null),
	/**
	 * All four SVG print adjustments default to null rather than zero. Unboxing a null default
	 * into an int or double throws NullPointerException, so null has to be handled before
	 * arithmetic.
	 */
	SVG_PRINT_HORIZONTAL_OFFSET("SvgPrintHorizontalOffset", null),
	SVG_PRINT_VERTICAL_OFFSET("SvgPrintVerticalOffset", null),
	SVG_PRINT_ZOOM_SCALE("SvgPrintZoomScale", null),
	SVG_PRINT_ROTATE_DEGREES("SvgPrintRotateDegrees", null),
	CHECKIN_TIME("CheckinTime", "00:00:00"),
	REZERVAC_DATES_FROM_CHECKIN_CHECKOUT_TIMES("RezervacDatesFromCheckinCheckoutTimes", false),
	/**
	 * Template shape: <ASSISTANCE_TYPE_DESCRIPTION> <ASSISTANCE_COMMENT>, separated by one space.
	 */
	OWNER_ASSISTANCE_BUILD_INSTRUCTION("OwnerAssistanceBuildInstruction", Assistance.AssistanceInstructionTag.ASSISTANCE_TYPE_DESCRIPTION.getCode()
			+ " " + Assistance.AssistanceInstructionTag.ASSISTANCE_COMMENT.getCode()),
	/**
	 * Like the other Const-based defaults, its value and boxed type come from Const rather than a
	 * literal here. RESERVATION_OFFER_PREPAYMENT_SHARE and CHARTER_BOOKING_OFFER_PREPAYMENT_SHARE
	 * use Const.ONE_HUNDRED, while OFFER_PREPAYMENT_SHARE and CONTRACT_PREPAYMENT_SHARE default to
	 * null.
	 */
	SUBLEASE_OWNER_PAYMENT_SHARE("SubleaseOwnerPaymentShare", Const.NINTY),
	SUBLEASE_OWNER_RECEIVED_INVOICE_RECORD_TYPE("SubleaseOwnerReceivedInvoiceRecordType", null),
	ENABLE_MOBILE_PUSH_NOTIFICATIONS("EnableMobilePushNotifications", false),
	SUBLEASE_PROFIT_CENTER("SubleaseProfitCenter", null),
	/**
	 * Stored in the AVTO_RACUNI section under key "ZAPADLOST".
	 */
	MATURITY(SNastavitveSekcija.AVTO_RACUNI.getName(), "ZAPADLOST", null),
	/**
	 * Each time-unit key takes its code from its own enum: Najave.TimeUnit here, Delavci.TimeUnit
	 * for timesheets and FbReservation.TimeUnit, all at HOUR. CHARTER_PLANNING_TIME_UNIT instead
	 * uses the literal DAY.
	 */
	CRANE_TIME_UNIT("CraneTimeUnit", Najave.TimeUnit.HOUR.getCode()),
	/**
	 * Template shape: <BERTH_NAME> (<BERTH_LENGTH> x <BERTH_WIDTH> x <BERTH_DEPTH>).
	 */
	BERTH_NAME_BUILD_INSTRUCTION("BerthNameBuildInstruction", Nnprivez.NnprivezInstructionTag.BERTH_NAME.getCode()
			+ " (" + Nnprivez.NnprivezInstructionTag.BERTH_LENGTH.getCode() + " x " + Nnprivez.NnprivezInstructionTag.BERTH_WIDTH.getCode()
			+ " x " + Nnprivez.NnprivezInstructionTag.BERTH_DEPTH.getCode() + ")"),
	/**
	 * Offset and offset type both default to null, unlike the tolerance pairs, whose type defaults
	 * to the PERCENTAGE code.
	 */
	VESSEL_LENGTH_OFFSET_FROM_BERTH("VesselLengthOffsetFromBerth", null),
	VESSEL_LENGTH_OFFSET_FROM_BERTH_TYPE("VesselLengthOffsetFromBerthType", null),
	CRANE_NON_WORK_TIME_FROM("CraneNonWorkTimeFrom", null),
	CRANE_NON_WORK_TIME_TO("CraneNonWorkTimeTo", null),
	GSM_SYSTEM_TYPE("SmsType", GsmSystemType.FOXBOX.getCode()),
	CLICKATELL_API_KEY("ClickatellApiKey", null),
	CLICKATELL_REST_BASE_URL("ClickatellRestBaseUrl", "https://platform.clickatell.com/"),
	AUTOMATIC_BERTH_SUBLEASE_UPDATE("AutomaticBerthSubleaseUpdate", false),
	/**
	 * The boat-name tag here comes from PlovilaSvgData.BoatNameInstructionTag, not
	 * Plovila.PlovilaInstructionTag as in RESERVATION_NAME_BUILD_INSTRUCTION. Its code follows
	 * that enum. Shape: <BOAT_NAME> / <OWNER_SURNAME> <OWNER_NAME>.
	 */
	CRANE_NAME_BUILD_INSTRUCTION("CraneNameBuildInstruction", PlovilaSvgData.BoatNameInstructionTag.BOAT_NAME.getCode() + " / "
			+ Kupci.KupciInstructionTag.OWNER_SURNAME.getCode() + " " +  Kupci.KupciInstructionTag.OWNER_NAME.getCode()),
	/**
	 * Each endpoint of this payment gateway is its own key with its own default URL. The two URL
	 * keys after this group default to null instead.
	 */
	MERCHANT_WARRIOR_PAYLINK_URL("MerchantWarriorPaylinkUrl", "https://base.merchantwarrior.com/paylink/"),
	MERCHANT_WARRIOR_TOKEN_PAYMENTS_URL("MerchantWarriorTokenPaymentsUrl", "https://base.merchantwarrior.com/token/"),
	MERCHANT_WARRIOR_TRANSFER_URL("MerchantWarriorTransferUrl", "https://base.merchantwarrior.com/transfer/"),
	MERCHANT_WARRIOR_DIRECT_API_URL("MerchantWarriorDirectApiUrl", "https://base.merchantwarrior.com/post/"),
	MERCHANT_WARRIOR_HOSTED_PAYMENTS_URL("MerchantWarriorHostedPaymentsUrl", "https://securetest.merchantwarrior.com/"),
	MERCHANT_WARRIOR_API_URL("MerchantWarriorApiUrl", null),
	MERCHANT_WARRIOR_APPLE_PAY_URL("MerchantWarriorApplePayUrl", null),
	/**
	 * The storage account URL, access signature and container name all default to null, so none of
	 * them has a built-in value.
	 */
	AZURE_STORAGE_ACCOUNT_URL("AzureStorageAccountUrl", null),
	AZURE_STORAGE_BLOB_SAS("AzureStorageBlobSas", null),
	AZURE_STORAGE_CONTAINER_NAME("AzureStorageContainerName", null),
	MERCHANT_WARRIOR_UUID("MerchantWarriorUuid", null),
	MERCHANT_WARRIOR_API_KEY("MerchantWarriorApiKey", null),
	MERCHANT_WARRIOR_API_PASSPHRASE("MerchantWarriorApiPassphrase", null),
	SEND_OWNER_DATA_TO_MERCHANT_WARRIOR("SendOwnerDataToMerchantWarrior", false),
	DEFAULT_PAYMENT_SYSTEM("DefaultPaymentSystem", null),
	GLOBAL_APPLICATION_SERVER_ADDRESS("GlobalApplicationServerAddress", null),
	MERCHANT_WARRIOR_RETURN_URL("MerchantWarriorReturnUrl", "http://www.product.example/"),
	BERTH_OWNER_COLOR("BerthOwnerColor", null),
	ADVANCE_PAYMENT_CLOSE_USE_ADVANCE_RATE("ZapAkontTecajAko", false),
	PRERACUNSKI_TECAJ("PRERACUNSKITECAJ", false),
	CALCULATE_CRN_FOR_NEW_CUSTOMERS("CalculateCRNForNewCustomers", false),
	SVG_BERTH_EDGE_WIDTH("SvgBerthEdgeWidth", Const.THREE),
	BERTH_MAINTENANCE_COLOR("BerthMaintenanceColor", null),
	EXPORT_CUSTOMERS("ExportCustomers", null),
	INCLUDE_TO_DIMENSION_ON_BERTH_COLOURING("IncludeToDimensionOnBerthColouring", false),
	/**
	 * An Integer count of 3. A different limit means changing this default or the stored value.
	 */
	PORTAL_MAX_INVALID_LOGIN_ATTEMPTS("PortalMaxInvalidLoginAttempts", 3),
	AUTO_SERVICE_ON_RESERVATION("AutoServiceOnReservation", false),
	/**
	 * Paired with CHARTER_OPEN_TO (20). The from value must stay below the to value for the range
	 * to be non-empty.
	 */
	CHARTER_OPEN_FROM("CharterOpenFrom", 8),
	CHARTER_OPEN_TO("CharterOpenTo", 20),
	/**
	 * Check-in is shown by default for vessels and owners alike. These two keys are separate from
	 * the PORTAL_*_SHOW_CHECKIN keys, which also start true.
	 */
	VESSEL_SHOW_CHECKIN("VesselShowCheckin", true),
	OWNER_SHOW_CHECKIN("OwnerShowCheckin", true),
	DEFAULT_SERVICE_GROUP_TEMPLATE_FOR_RESERVATION("DefaultServiceGroupTemplateForReservation", null),
	/**
	 * Long zero (0L), not the Integer 0 used by other numeric defaults here such as
	 * MAX_LINES_IN_FILE_EXPORT.
	 */
	MONTH_PRORATA_DAYS("MonthProrataDays", 0L),
	RFID_EMAIL_SENDER_ADDRESS("RfidEmailSenderAddress", null),
	AUTO_INVOICE_ON_RECEIVE("AutoInvoiceOnReceive", true),
	MANDATORY_FINAL_DEPARTURE_REASEON("MandatoryFinalDepartureReason", true),
	MANDATORY_RECIPIENT_FOR_ISSUE("MandatoryRecipientForIssue", true),
	CHARTER_PLANNING_TIME_UNIT("CharterPlanningTimeUnit", "DAY"),
	VESSEL_LIVEABOARD_COLOR("VesselLiveaboardColor", null),
	VESSEL_CHARTER_COLOR("VesselCharterColor", null),
	WRITE_FINAL_DEPARTURE_TO_BOAT_NOTE("WriteFinalDepartureToBoatNote", true),
	DEFAULT_VESSEL_TYPE("DefaultVesselType", null),
	BERTH_PRIVATE_RENTAL_COLOR("BerthPrivateRentalColor", null),
	UPDATE_CUSTOMER_HRI_CODE_WITH_ID("UpdateCustomerHRICodeWithId", false),
	BERTH_STORAGE_COLOR("BerthStorageColor", null),
	/**
	 * Stores the TAX_INCLUDED code of BerthSubleaseCalcType.Type. The tax-payer-status flag right
	 * after it starts false.
	 */
	BERTH_SUBLEASE_CALCULATION_TYPE("BerthSubleaseCalculationType", BerthSubleaseCalcType.Type.TAX_INCLUDED.getCode()),
	BERTH_SUBLEASE_USE_TAX_PAYER_STATUS_FROM_OWNER("BerthSubleaseUseTaxPayerStatusFromOwner", false),
	/**
	 * Stored in the BLAGAJNA section and, unlike most section-specific settings here, it has a
	 * Boolean default.
	 */
	SAME_NUMBERING_FOR_INVOICES(SNastavitveSekcija.BLAGAJNA.getName(), "ENOTNOSTEVILCENJE", false),
	EXPORT_FILE_NAME_FOR_PAYMENTS("ExportFileNameForPayments", null),
	CREATE_EXPORT_FILE_ON_PAYMENT_CREATION("CreateExportFileOnPaymentCreation", false),
	UPDATE_VESSEL_UNDERWATER_HULL_WITH_LENGTH_IF_NULL("UpdateVesselUnderwaterHullWithLengthIfNull", false),
	CHECK_PRIVATE_RENTAL_ON_CONTRACT_BERTHS("CheckPrivateRentalOnContractBerths", false),
	DEFAULT_OFFER_TEMPLATE_FOR_RESERVATION("DefaultOfferTemplateForReservation", null),
	PROPORTIONALLY_CHANGE_SVG_BERTH_MARK_FONT_SIZE("ProportionallyChangeSvgBerthMarkFontSize", true),
	NUMBER_OF_CHARACTERS_TO_SKIP_IN_SVG_BERTH_MARK("NumberOfCharactersToSkipInSvgBerthMark", null),
	PORTAL_MAIN_VIEW_SHOW_RESERVATION("PortalMainViewShowReservation", false),
	TIMELINE_DATE_FORMAT_FOR_DAY("TimelineDateFormatForDay", "%d. %m."),
	FREEWAY_STORE_ID("FreewayStoreId", null),
	FREEWAY_TERMINAL_ID("FreewayTerminalId", null),
	FREEWAY_MERCHANT_REFERENCE_CODE("FreewayMerchantReferenceCode", null),
	FREEWAY_FCC_XML_SERVER_ADDRESS("FreewayFccXmlServerAddress", null),
	FREEWAY_POS_TRACK_KSN("FreewayPosTrackKsn", null),
	FREEWAY_WSDL_URL("FreewayWsdlUrl", null),
	FREEWAY_HPP_WSDL_URL("FreewayHppWsdlUrl", null),
	FREEWAY_PUBLIC_KEY("FreewayPublicKey", null),
	/**
	 * Null rather than a number of minutes, so there is no built-in transaction timeout. Unboxing
	 * the null default into an int would throw NullPointerException.
	 */
	FREEWAY_HPP_TRANSACTION_TIMEOUT_IN_MINUTES("FreewayHppTransactionTimeoutInMinutes", null),
	FREEWAY_AVS_CHECK("FreewayAvsCheck", false),
	SUBLEASE_NUMBERING("SubleaseNumbering", false),
	/**
	 * Sublease invoice date and amount split take codes from nested enums of BerthSublease,
	 * LAST_DAY_OF_MONTH and SPLIT_PER_MONTH, fixed when this enum initialises.
	 */
	SUBLEASE_INVOICE_DATE("SubleaseInvoiceDate", BerthSublease.ReceivedInvoiceDate.LAST_DAY_OF_MONTH.getCode()),
	PCI_DSS_COMPLIANCE("PciDssCompliance", false),
	DOCUMENT_NUMBERING_BY_LOCATION("LociStevilcenjeDocPoLokacijah", false),
	RESERVATION_OFFER_PREPAYMENT_SHARE("ReservationOfferPrepaymentShare", Const.ONE_HUNDRED),
	SUBLEASE_AMOUNT_SPLIT("SubleaseAmountSplit", BerthSublease.AmountSplit.SPLIT_PER_MONTH.getCode()),
	ENABLE_CASH_INVOICE_DATE_CHANGE("EnableCashInvoiceDateChange", false),
	/**
	 * ZAKLJUCEKDDV, ZAKLJUCEK_KNJIZENJE and YEAR_FINISH all live in the KNJIZENJE section, with no
	 * default.
	 */
	ZAKLJUCEKDDV(SNastavitveSekcija.KNJIZENJE.getName(), "ZAKLJUCEKDDV", null),
	/**
	 * The constant name and its key DATUMDO share no text, so one cannot be derived from the
	 * other.
	 */
	ZAKLJUCEK_KNJIZENJE(SNastavitveSekcija.KNJIZENJE.getName(), "DATUMDO", null),
	DEPOSIT_CREDIT_ON_RETURN("DepositCreditOnReturn", false),
	PAYMENT_EXPORT_RECORD_TYPES("PaymentExportRecordTypes", null),
	GL_EXPORT_DEFERRALS_ONLY("GlExportDeferralsOnly", false),
	GL_EXPORT_NEGATIVE_AMOUNT_ALLOWED("GlExportNegativeAmountAllowed", true),
	GL_EXPORT_RECORD_TYPES("GlExportRecordTypes", null),
	SUPPORT_LINK("SupportLink", "https://www.islonline.net/start/ISLLightClient"),
	ENABLE_RESERVATION_OFFERS("EnableReservationOffers", false),
	BERTH_INCOME_CONTRACT_SERVICES("BerthIncomeContractServices", null),
	BERTH_INCOME_TRANSIT_SERVICES("BerthIncomeTransitServices", null),
	SALES_INVOICE_ON_BEHALF_OF_SUBLEASE_OWNER("SalesInvoiceOnBehalfOfSubleaseOwner", false),
	SUBLEASE_TAX_CODE_FOR_NON_TAX_PAYER("SubleaseTaxCodeForNonTaxPayer", null),
	DEFAULT_COOWNER_SEARCH("DefaultCoownerSearch", true),
	RECEIVE_BOAT_AFTER_WORK_ORDER_CONFIRMATION("ReceiveBoatAfterWorkOrderConfirmation", false),
	ENABLE_HOURLY_BERTH_RESERVATION_PLANNING("EnableHourlyBerthReservationPlanning", false),
	/**
	 * Time given as "8:00", without a leading zero, while other time defaults such as
	 * WORKER_TIMESHEET_TIME_FROM use "08:00". Whatever parses these has to accept both forms.
	 */
	BERTH_RESERVATION_PLANNING_TIME_FROM("BerthReservationPlanningTimeFrom", "8:00"),
	/**
	 * From 8:00 to 20:00 spans 12 hours. RESERVATION_CALENDAR_TIME_FROM and _TO further down
	 * repeat this pair exactly, including the unpadded 8:00.
	 */
	BERTH_RESERVATION_PLANNING_TIME_TO("BerthReservationPlanningTimeTo", "20:00"),
	SHOW_RESERVATION_INFO_ON_HOVER("ShowReservationInfoOnHover", true),
	AUTOMATICALLY_MOVE_BOAT_IN_MARINA_ON_RECEIVE("AutomaticallyMoveBoatInMarinaOnReceive", false),
	/**
	 * Both contract colours default to null and ENABLE_BERTH_CONTRACT_COLORING starts false.
	 * Contract colouring has neither a switch nor a colour by default.
	 */
	BERTH_CONTRACT_COLOR("BerthContractColor", null),
	BERTH_CONTRACT_FREE_COLOR("BerthContractFreeColor", null),
	ENABLE_BERTH_CONTRACT_COLORING("EnableBerthContractColoring", false),
	CAR_PARK_SERVICE("CarParkService", null),
	DEFAULT_DEPARTURE_CHECK_SERVICE("DefaultDepartureCheckService", null),
	SHOW_SERVICE_FORM_ON_TEMPORARY_DATE_TO_CHANGE("ShowServiceFormOnTemporaryDateToChange", false),
	RECORD_COMMISSION_SERVICE("RecordCommisionService", false),
	/**
	 * In Java source each \\ is one backslash, so the runtime default is a Windows-style path
	 * ending in a single backslash. FISCALIZATION_SAVE_FILE_FOLDER is written the same way.
	 */
	CRYSTAL_REPORTS_PATH("CrystalReportsPath", "C:\\Vendor\\MarinaMaster\\Report\\"),
	WEB_SERVER_NAME("WebServerName", null),
	/**
	 * Two plain Integers bounding a range of day numbers. The from value 5 sits below the to value
	 * 7, covering 5, 6 and 7 if both ends count.
	 */
	WEEK_DAY_FROM("WeekDayFrom", 5),
	WEEK_DAY_TO("WeekDayTo", 7),
	SERVICE_PLANNING("ServicePlanning", false),
	/**
	 * The main files path is null and file-system storage starts false, so by default no directory
	 * is named.
	 */
	FILES_MAIN_PATH("FilesMainPath", null),
	USE_FILE_SYSTEM_FOR_FILES("UseFileSystemForFiles", false),
	OFFER_DURATION("OfferDuration", null),
	AUTOMATIC_OFFER_STATUS_UPDATE("AutomaticOfferStatusUpdate", false),
	USE_JAVA_CRYSTAL_REPORTS("UseJavaCrystalReports", false),
	CONTRACT_STILL_VALID_ON_CANCELLATION_DATE("ContractStillValidOnCancellationDate", false),
	CONTRACT_STILL_VALID_ON_DEPARTURE_DATE("ContractStillValidOnDepartureDate", false),
	UNINVOICED_WORK_ORDER_VALUE_LIMIT("UninvoicedWorkOrderValueLimit", null),
	CUSTOM_SERVICES_PERIOD("CustomServicesPeriod", false),
	USER_PRICE_IS_FOR_PAYMENT_METHOD("UserPriceIsForPaymentMethod", false),
	AUTOMATIC_PREAUTHORIZATION_REVERSAL("AutomaticPreauthorizationReversal", false),
	WAREHOUSE_BY_LOCATIONS("WarehouseByLocations", false),
	WORK_ORDER_SERVICES_SIGNATURE_CHECK("WorkOrderServicesSignatureCheck", false),
	/**
	 * Key Servis shares no text with the constant name and defaults to true. WAREHOUSE_MANAGEMENT
	 * further down is a separate Boolean key, also true.
	 */
	WAREHOUSE_MODULE("Servis", true),
	/**
	 * Null section and addOnStartup false make this the one setting here that is not added at
	 * startup. Its getSection() returns null.
	 */
	ALLOW_NEGATIVE_STOCKS(null, "NEGATIVNAZALOGA", false, false),
	MANDATORY_SERVICE_DISCOUNT_PURPOSE("ServiceDiscountPurpose", false),
	AUTOMATIC_PENDING_TRANSACTION_CHECK("AutomaticPendingTransactionCheck", false),
	MARINA_SVG_DEFAULT_POINT_X("MarinaSvgDefaultPointX", null),
	MARINA_SVG_DEFAULT_POINT_Y("MarinaSvgDefaultPointY", null),
	MARINA_SVG_DEFAULT_ZOOM_SCALE("MarinaSvgDefaultZoomScale", null),
	COMPUTER_LOCATION("LOKACIJA_MAIN", null),
	ELECTRONIC_DEVICE("BlagajnaId", null),
	DEPOSIT_MANAGEMENT("DepositManagement", false),
	FISKALIZACIJA_STEVILCI_VSE("FiskalizacijaStevilciVse", false),
	/**
	 * Shares key "FiskalizacijaTest" and default false with FISCALIZATION_TEST.
	 */
	FISKALICACIJA_TEXT("FiskalizacijaTest", false),
	FISKALIZACIJA_POS("FiskalizacijaPos", false),
	FISKALIZACIJA_ENOTNO_STEVILCENJE("FiskalizacijaEnotnoStevilcenje", false),
	DEFAULT_OWNER_ACCOUNT_PAYMENT_TYPE("DefaultOwnerAccountPaymentType", null),
	USE_REGISTER_NUMBER_FOR_ELECTRONIC_DEVICE("UseRegisterNumberForElectronicDevice", false),
	CONTRACT_CLASSIFICATION_NUMBERING("NnClasspog", false),
	FILTER_OWNER_MANAGER_BY_LOGGED_IN_USER("FilterOwnerManagerByLoggedInUser", false),
	BERTH_INCOME_BERTH_FROM_SERVICE("BerthIncomeBerthFromService", false),
	QUOTE_REMOVE_BERTH_FROM_SERVICE("QuoteRemoveBerthFromService", false),
	AUTOMATICALLY_RECALCULATE_VESSEL_UNDERWATER_HULL("AutomaticallyRecalculateVesselUnderwaterHull", false),
	AUTOMATICALLY_RECALCULATE_VESSEL_TOP_SIDES("AutomaticallyRecalculateVesselTopSides", false),
	/**
	 * DEFAULT_SUPPLIER, DEFAULT_ISSUE_CUSTOMER and WAREHOUSE_START_DATE all live in the SKLADISCE
	 * section.
	 */
	DEFAULT_SUPPLIER(SNastavitveSekcija.SKLADISCE.getName(), "DOBAVITELJ", null),
	DEFAULT_ISSUE_CUSTOMER(SNastavitveSekcija.SKLADISCE.getName(), "DefaultIssueCustomer", null),
	DEFAULT_MARINA_ACCOUNT("PrivzetiRacunMarine", null),
	USER_IDENTIFICATION_NUMBER("UserIdentificationNumber", null),
	SPR_LAST_PRENOS_POGODBE("SprLastPRenosPogodbe", true),
	SPR_LAST_PRENOS_POGODBE_H("SprLastPRenosPogodbeH", true),
	SHOW_TRANSIT_BOATS_IN_MARINA_ON_MAIN_SEARCH("ShowTransitBoatsInMarinaOnMainSearch", false),
	DOCKWALK_STATE_RESET_TIME("DockwalkStateResetTime", null),
	OWNER_REPORT_ID("OwnerReportId", null),
	MM_WEB_LOGO_OFFSET_LEFT("MMWebLogoOffsetLeft", 25),
	MM_WEB_LOGO_OFFSET_TOP("MMWebLogoOffsetTop", 7),
	ENABLE_CRANE_COMMENT_AUTO_GENERATION("EnableCraneCommentAutoGeneration", true),
	/**
	 * All four CRANE_MANDATORY_* keys start true: owner, boat, crane and service.
	 */
	CRANE_MANDATORY_OWNER("CraneMandatoryOwner", true),
	CRANE_MANDATORY_BOAT("CraneMandatoryBoat", true),
	CRANE_MANDATORY_CRANE("CraneMandatoryCrane", true),
	CRANE_MANDATORY_SERVICE("CraneMandatoryService", true),
	SAVE_INVOICE_TO_DATABASE("ShraniRacunVBazi", true),
	REGIME_FISCALE("RegimeFiscale", "RF01"),
	FISCAL_ITALY_VALIDATE_XML("FiscalItaliaValidateXml", false),
	FISCAL_ITALY_OFFICE("FiscItOffice", ""),
	FISCAL_ITALY_NR_REA("FiscItReaNr", ""),
	/**
	 * Kept as the String 0.00, not a BigDecimal. Converted with new BigDecimal it has scale 2,
	 * which matches BigDecimal.ZERO under compareTo but not under equals.
	 */
	FISCAL_ITALY_BASIC_FUNDS("FiscItFunds", "0.00"),
	FISCAL_ITALY_SHAREHODERS_TYPE("FiscItShType", "SM"),
	FISCAL_ITALY_IN_LIQUIDATION("FiscItLiquidation", "LN"),
	FISCALIZATION_FOLDER_PATH("FiscalizationFolderPath", null),
	/**
	 * Integer 0, not null, so a device number is always present in the default.
	 */
	FISCALIZATION_DEVICE("FiskalizacijaDevice", 0),
	FISCALIZATION_SAVE_FILE_FOLDER("FISKALIZACIJAFOLDER", "c:\\Metaline\\Exch\\Lnk\\"),
	/**
	 * Key RacuniPos. STORE_CUSTOMER and DEFAULT_POS_OWNER use the separate KupecPos key.
	 */
	STORE_MODULE("RacuniPos", false),
	MOBILE_PRINTER_PORT_SETTINGS("MobilePrinterPortSettings", null),
	STATISTICS_START_DATE("StatisticsStartDate", null),
	/**
	 * Same key and default as DEFAULT_POS_OWNER.
	 */
	STORE_CUSTOMER("KupecPos", null),
	FAST_BOAT_CHECKIN_MODULE("FastBoatCheckinModule", false),
	FAST_BOAT_CHECKIN_RETURN_DAY("FastBoatCheckinReturnDay", null),
	DEFAULT_OWNER_TYPE_FOR_CRM_QUERY("DefaultOwnerTypeForCrmQuery", null),
	USE_CC_FIRST_THEN_DD_FOR_PAYMENTS("UseCCFirstThenDDForPayments", true),
	GUEST_ARRIVAL_CHECKIN_MODULE("GuestArrivalCheckinModule", false),
	PREVAJANJE_REPORTOV("PrevajanjeReportov", false),
	/**
	 * All four occupancy statistic variants start true.
	 */
	OCCUPANCY_STATISTICS_BY_NUMBER("OccupancyStatisticsByNumber", true),
	OCCUPANCY_STATISTICS_BY_AREA("OccupancyStatisticsByArea", true),
	OCCUPANCY_STATISTICS_BY_LENGTH("OccupancyStatisticsByLength", true),
	OCCUPANCY_STATISTICS_BY_LENGTH_SOLD("OccupancyStatisticsByLengthSold", true),
	DOCKWALK_SKIP_OWNER_INSERT_ON_RECEIVE("DockwalkSkipOwnerInsertOnReceive", false),
	PORTAL_MAIN_VIEW_SHOW_BOAT_ASSISTANCE("PortalMainViewShowBoatAssistance", false),
	PORTAL_MAIN_VIEW_SHOW_CAR_ASSISTANCE("PortalMainViewShowCarAssistance", false),
	/**
	 * The user-side counterpart of PASS_MIN_LENGTH, with its own key and the same default of 5.
	 */
	USER_PASS_MIN_LENGTH("USER_MIN_GSL", 5),
	/**
	 * These keys differ from the PASS_* set only by the USER_ prefix. A value stored under one
	 * prefix is a different key from the other, so the caller must pick the constant of the right
	 * set.
	 */
	USER_PASS_MANDATORY_NUMBER("USER_GSL_OBV_CIFRE", true),
	USER_PASS_MANDATORY_UC_LETTER("USER_GSL_OBV_UPPER", false),
	USER_PASS_MANDATORY_LC_LETTER("USER_GSL_OBV_LOWER", false),
	USER_PASS_MANDATORY_SIGNS("USER_GSL_OBV_ZNAKI", false),
	USER_PASS_CASE_SENSITIVE("USER_PASS_CASE_SENSITIVE", false),
	/**
	 * An Integer 4, used alongside the other USER_PASS_* rules.
	 */
	USER_PASS_NUM_LAST_DIFF("USER_PASS_NUM_LAST_DIFF", 4),
	/**
	 * Null here, so no expiry length is set by default, and unboxing it would throw
	 * NullPointerException. USER_PASS_NUM_LAST_DIFF above has a number, 4.
	 */
	USER_PASS_EXPIRED_DAYS("USER_PASS_EXPIRED_DAYS", null),
	USER_PCI_PASS_MANAGEMENT("USER_PCI_PASS_MANAGEMENT", false),
	USER_PASS_NON_REPETITIVE_CONSECUTIVE_CHARS_CHECK("USER_PASS_NON_REPETITIVE_CONSECUTIVE_CHARS_CHECK", false),
	USER_PASS_DICTIONARY_CHECK("USER_PASS_DICTIONARY_CHECK", false),
	USER_PASS_DICTIONARY_FOLDER_PATH("USER_PASS_DICTIONARY_FOLDER_PATH", null),
	USER_PASS_BREACH_CHECK("USER_PASS_BREACH_CHECK", false),
	/**
	 * The thirteen DOCK_WALK_BOAT_OPTION_* keys in this run all start true. The SHOW_BOAT_PHOTO,
	 * SHOW_OWNER_PHOTO and SHOW_WAITLIST options further down start false.
	 */
	DOCK_WALK_BOAT_OPTION_REGISTER_INVOICE("DockWalkBoatOptionRegisterInvoice", true),
	DOCK_WALK_BOAT_OPTION_REVIEWS("DockWalkBoatOptionReviews", true),
	DOCK_WALK_BOAT_OPTION_NOTES("DockWalkBoatOptionNotes", true),
	DOCK_WALK_BOAT_OPTION_BOAT_INFORMATION("DockWalkBoatOptionBoatInformation", true),
	DOCK_WALK_BOAT_OPTION_CREDIT_CARDS("DockWalkBoatOptionCreditCards", true),
	DOCK_WALK_BOAT_OPTION_CARDS("DockWalkBoatOptionCards", true),
	DOCK_WALK_BOAT_OPTION_GUEST_ARRIVAL_AGREEMENT("DockWalkBoatOptionGuestArrivalAgreement", true),
	DOCK_WALK_BOAT_OPTION_PHOTO("DockWalkBoatOptionPhoto", true),
	DOCK_WALK_BOAT_OPTION_MOVEMENT("DockWalkBoatOptionMovement", true),
	DOCK_WALK_BOAT_OPTION_TEMPORARY_EXIT("DockWalkBoatOptionTemporaryExit", true),
	DOCK_WALK_BOAT_OPTION_FINAL_DEPARTURE("DockWalkBoatOptionFinalDeparture", true),
	DOCK_WALK_BOAT_OPTION_BOAT_PRESENT_ABSENT("DockWalkBoatOptionBoatPresentAbsent", true),
	DOCK_WALK_BOAT_OPTION_DAILY_EXIT_RETURN("DockWalkBoatOptionDailyExitReturn", true),
	/**
	 * Uses name(), not getCode() like most enum-based defaults. The stored default is the
	 * constant's Java name, "ALARM".
	 */
	DEFAULT_RESERVATIONS_MANAGEMENT_SECTION("DefaultReservationsManagementSection", ReservationsManagementSectionType.ALARM.name()),
	PAYMENT_SYSTEM_GLOBAL_CREDIT_CARD_TOKEN("PaymentSystemGlobalCreditCardToken", true),
	COMPENSATION_ISSUED_RECORD_TYPE("CompensationIssuedRecordType", null),
	COMPENSATION_RECEIVED_RECORD_TYPE("CompensationReceivedRecordType", null),
	OWNER_INFO_DEFAULT_SCREEN("OwnerInfoDefaultScreen", Kupci.OwnerInfoDefaultScreen.IMAGE.getCode()),
	EXCLUDE_DEPOSITS_FROM_CLOSING("ExcludeDepositsFromClosing", false),
	METER_READINGS_STATE_RESET_TIME("MeterReadingsStateResetTime", null),
	EXCLUDE_DEPOSITS_FROM_STATEMENTS_OF_ACCOUNTS("ExcludeDepositsFromStatementsOfAccounts", false),
	SPREADSHEET_DATA_EXPORT_TYPE("SpreadsheetDataExportType", null),
	CRANE_COLOR_PRIORITY("CraneColorPriority", null),
	/**
	 * Key ZeroAmountInvoice, default false, while ENABLE_NEGATIVE_AMOUNT_INVOICE further down
	 * defaults to true. Zero and negative amounts have separate switches with opposite defaults.
	 */
	ENABLE_ZERO_AMOUNT_INVOICE("ZeroAmountInvoice", false),
	BERTH_MAIN_OWNER_COLOR("BerthMainOwnerColor", null),
	ENABLE_CRANE_PLANNER_TYPES("EnableCranePlannerTypes", false),
	IS_ONLINE_PLUS_MARINE("IsOnlinePlusMarine", false),
	READ_ONLINE_PLUS_MARINE("ReadOnlinePlusMarine", false),
	MARINA_INTERFACE_REST_URL("MarinaInterfaceRestUrl", "http://localhost:18080/MarinaInterfaceRest/rest/interface/post"),
	MARINE_PLUS_DB_PATH("MarinePlusDbPath", null),
	MARINE_PLUS_DB_FILENAME("MarinePlusDbFileName", null),
	ATTACHMENT_SYSTEM("AttachmentSystem", null),
	/**
	 * Takes VESSEL_NOTES from Plovila.VesselInfoDefaultScreen, while OWNER_INFO_DEFAULT_SCREEN
	 * above takes IMAGE from Kupci.OwnerInfoDefaultScreen. The two screens are chosen from
	 * different enums.
	 */
	VESSEL_INFO_DEFAULT_SCREEN("VesselInfoDefaultScreen", Plovila.VesselInfoDefaultScreen.VESSEL_NOTES.getCode()),
	/**
	 * Shares key "KupecPos" with STORE_CUSTOMER. Both resolve to the same stored setting.
	 */
	DEFAULT_POS_OWNER("KupecPos", null),
	/**
	 * A negative offset, so the default start lies seven days before today.
	 */
	CRM_DATE_FROM_OFFSET_IN_DAYS_FROM_TODAY("CrmDateFromOffsetInDaysFromToday", -7),
	FAST_DOCKWALK("FastDockWalk", false),
	AUTOMATIC_CONTRACT_BOAT_RETURN_EXECUTION("AutomaticContractBoatReturnExecution", false),
	YEAR_FINISH(SNastavitveSekcija.KNJIZENJE.getName(), "ZAKLJUCEKLETA", null),
	DEVIZNI_SALDAKONTI("DevizniSaldakonti", false),
	LOCENO_STEVILCENJE_ZAKLJ_BLAGAJNE("LocenoStevZakljBlagajne", false),
	/**
	 * Integer 50, a count for POP reads, separate from the POP timeouts above.
	 */
	EMAIL_POP_NUMBER_EMAILS_TO_READ("EmailPopNumberEmailsToRead", 50),
	/**
	 * A second REGISTER_CLOSURE setting next to REGISTER_CLOSURE_PAYMENT, keyed "KUPEC".
	 */
	KUPEC(SNastavitveSekcija.REGISTER_CLOSURE.getName(), "KUPEC", null),
	VODENJE_ZAC_STANJ_VALUTE_DOM("VodenjeZacStanjValuteDom", false),
	VODENJE_ZAC_STANJ_VALUTE_TUJ("VodenjeZacStanjValuteTuj", false),
	VODENJE_ZAC_STANJ_VALUTE("VodenjeZacStanjValute", false),
	DONT_SET_INITIAL_STATE_TO_TODAY("DontSetInitialStateToToday", false),
	ZAC_STANJE_VAL("ZAC_STANJE_VAL", null),
	ZAC_STANJE_MEN("ZAC_STANJE_MEN", null),
	/**
	 * Goes with CUSTOMER_CRN_PAD_STRING "0". Bringing a two-digit value such as 42 up to five
	 * characters takes three pad characters.
	 */
	CUSTOMER_CRN_PAD_LENGTH("CustomerCRNPadLength", 5),
	CUSTOMER_CRN_PAD_STRING("CustomerCRNPadString", "0"),
	FISCALIZATION_XML_GENERATION("FiscalizationXmlGeneration", false),
	INVOICE_SUBTYPE("InvoiceSubtype", false),
	GEN_GOVERNMENT_INPUT_INVOICE("GenGovernmentInputInvoice", false),
	/**
	 * BigDecimal 2 with scale 0. GOVERNMENT_INPUT_INVOICE_MINIMUM_AMOUNT further down defaults to
	 * null, so only this amount has a value.
	 */
	GOVERNMENT_INPUT_INVOICE_AMOUNT("GovernmentInputInvoiceAmount", new BigDecimal("2")),
	PORTAL_SHOW_ONLY_ACTIVE_BOATS("PortalShowOnlyActiveBoats", true),
	SHOW_ADVANCE_PAYMENTS_TOGETHER_WITH_SERVICES("ShowAdvancePaymentsTogetherWithServices", false),
	FILTER_ONLY_VACANT_BERTHS_ON_FREE_BERTH_SEARCH("FilterOnlyVacantBerthsOnFreeBerthSearch", false),
	/**
	 * The three AUTO_PRICE_* keys start true, like AUTO_PRICES above, and each is a separate key.
	 */
	ROUND_ONLY_AUTOPRICE_SERVICES("RoundOnlyAutopriceServices", false),
	NUMBER_DOCUMENTS_BY_CODEBOOK_COUNTER("NumberDocumentsByCodebookCounter", false),
	AUTO_PRICE_CONTRACT("AutoPriceContract", true),
	AUTO_PRICE_WORK_ORDER("AutoPriceWorkOrder", true),
	AUTO_PRICE_SERVICE("AutoPriceService", true),
	CODA_IMPORT_USE_ENTRY_DATE_FOR_TRANSACTION_DATE("CodaImportUseEntryDateForTransactionDate", false),
	INCLUDE_GST_ON_YIELD_ANALYSIS("IncludeGstOnYieldAnalysis", true),
	GOVERNMENT_INPUT_INVOICE_MINIMUM_AMOUNT("GovernmentInputInvoiceMinimumAmount", null),
	PAYMENT_IMPORT_FORMAT("PaymentImportFormat", PaymentImportFormat.CODA.getCode()),
	VESSEL_LIVEABOARD_TEXT_COLOR("VesselLiveaboardTextColor", null),
	BERTH_PRIVATE_RENTAL_TEXT_COLOR("BerthPrivateRentalTextColor", null),
	BERTH_STORAGE_TEXT_COLOR("BerthStorageTextColor", null),
	SAVE_CONTRACT_TO_OWNER_FILES("SaveContractToOwnerFiles", false),
	SAVE_WORK_ORDER_DOCUMENT_TO_OWNER_FILES("SaveWorkOrderDocumentToOwnerFiles", false),
	SAVE_SERVICE_DOCUMENT_TO_OWNER_FILES("SaveServiceDocumentToOwnerFiles", false),
	SHOW_LANGUAGE_SELECTION_FOR_DOCUMENTS("ShowLanguageSelectionForDocuments", false),
	CRANE_ADDITIONAL_SERVICES("CraneAdditionalServices", false),
	INVOICE_GENERATOR_INCLUDE_OPEN_WORK_ORDERS("InvoiceGeneratorIncludeOpenWorkOrders", false),
	/**
	 * The key AutoInvProcPayments shares little text with the constant name, like
	 * IncludeExpiredContracts for INVOICE_GENERATOR_INCLUDE_EXPIRED_CONTRACTS. The key cannot be
	 * worked out from the name.
	 */
	INVOICE_GENERATOR_PROCESS_PAYMENTS("AutoInvProcPayments", false),
	SEPA_INVOICE_PAYMENT_DESCRIPTION("SepaPaymentInvoiceDescription", "PLA\u010f\u017c\u02ddANJE RA\u010f\u017c\u02ddUNA"),
	DEFAULT_SUPPLIER_PAYMENT_TYPE("DefaultSupplierPaymentType", null),
	INVOICE_GENERATOR_REPORT_SELECTION("InvGeneratorSelectReport", false),
	POS_INVOICE_DETAILS("PosInvoiceDetails", false),
	REINVOICE_REVERSED_INVOICES("ReinvoiceReversedInvoices", false),
	EDIT_INVOICE("EditInvoice", false),
	/**
	 * Loyalty starts off while manual loyalty assignment starts on. The manual flag keeps its true
	 * default even while the loyalty switch is false.
	 */
	LOYALTY("EnableLoyalty", false),
	LOYALTY_MANUAL_ASSIGN("ManuallyAssignLoyalty", true),
	OWNER_ALARM_SITUATION_FOR_COLORING("OwnerAlarmSituationForColoring", Kupci.OwnerAlarmSituation.NEGATIVE_BALANCE.getCode()),
	WAREHOUSE_START_DATE(SNastavitveSekcija.SKLADISCE.getName(), "DatumSkladisceStart", null),
	ENABLE_NEGATIVE_AMOUNT_INVOICE("NegativeAmountInvoice", true),
	GEN_ADV_PAYMENT_IF_PAYMENT_GREATER_THAN_INVOICE("GenAdvPayIfPayGreaterThanInv", true),
	DEFAULT_WORK_ORDER_PROFIT_CENTER("DefaultWorkOrderProfitCenter", null),
	CHECK_CREDIT_CARD_ON_CONTRACT_SIGNATURE("CheckCreditCardOnContractSignature", false),
	ENABLE_INVENTORY_TRANSFER_BETWEEN_LOCATIONS("EnableInventoryTransferBetweenLocations", false),
	MANAGE_CREDIT_CARDS_BY_BOAT("ManageCreditCardsByBoat", false),
	AUTOMATIC_BOAT_MOVEMENT_EXECUTION("AutomaticBoatMovementExecution", false),
	SHOW_RECENT_RECEIPTS_IN_STORE("ShowRecentReceiptsInStore", false),
	ENABLE_RECEIPT_MOVEMENT_TO_BILL_OF_ISSUE("EnableReceiptMovementToBillOfIssue", false),
	ENABLE_MULTIPLE_CRANE_SERVICES_PLANNING("EnableMultipleCraneServicesPlanning", false),
	/**
	 * The invoice-generator flags here have mixed defaults. Services and samples selection start
	 * true, work-orders selection false, the prorata and auto-price flags false, and showing
	 * zero-amount services true.
	 */
	INVOICE_GENERATOR_PRORATA_PERIOD("InvoiceGeneratorProrataPeriod", false),
	INVOICE_GENERATOR_ENABLE_SERVICES_SELECTION("InvoiceGeneratorEnableServicesSelection", true),
	INVOICE_GENERATOR_ENABLE_SAMPLES_SELECTION("InvoiceGeneratorEnableSamplesSelection", true),
	INVOICE_GENERATOR_ENABLE_WORK_ORDERS_SELECTION("InvoiceGeneratorEnableWorkOrdersSelection", false),
	INVOICE_GENERATOR_AUTO_CALC_PRICE_FROM_WORK("InvoiceGeneratorAutoCalcPriceFromWork", false),
	INVOICE_GENERATOR_SHOW_ZERO_AMOUNT_SERVICES("InvoiceGeneratorShowZeroAmountServices", true),
	ACCESS_CONTROL_SYSTEM("AccessControlSystem", null),
	ACCESS_CONTROL_FILE_PATH("AccessControlFilePath", null),
	INVOICE_GENERATOR_INCLUDE_EXPIRED_CONTRACTS("IncludeExpiredContracts", false),
	BOAT_AND_BERTH_OWNER_COLOR("BoatAndBerthOwnerColor", null),
	/**
	 * CRM query filters mix defaults. Owner, initial contact date, manager, country, language,
	 * sell phase status, boat length, owner type, enquiry subject, enquiry term and sell phase
	 * start true; the rest in this run start false. Later CRM_QUERY_FILTER_* keys have their own
	 * defaults.
	 */
	CRM_QUERY_FILTER_OWNER("CrmQueryFilterOwner", true),
	CRM_QUERY_FILTER_INITIAL_CONTACT_DATE("CrmQueryFilterInitialContactDate", true),
	CRM_QUERY_FILTER_MANAGER("CrmQueryFilterManager", true),
	CRM_QUERY_FILTER_REFERRAL("CrmQueryFilterReferral", false),
	CRM_QUERY_FILTER_COUNTRY("CrmQueryFilterCountry", true),
	CRM_QUERY_FILTER_COUNTRY_MULTIPLE_SELECTION("CrmQueryFilterCountryMultipleSelection", false),
	CRM_QUERY_FILTER_LANGUAGE("CrmQueryFilterLanguage", true),
	CRM_QUERY_FILTER_SELL_PHASE_STATUS("CrmQueryFilterSellPhaseStatus", true),
	CRM_QUERY_FILTER_LOYALTY("CrmQueryFilterLoyalty", false),
	CRM_QUERY_FILTER_SEND_TEXT("CrmQueryFilterSendText", false),
	CRM_QUERY_FILTER_ACTIVE_STATUS("CrmQueryFilterActiveStatus", false),
	CRM_QUERY_FILTER_BOAT_LENGTH("CrmQueryFilterBoatLength", true),
	CRM_QUERY_FILTER_BOAT_TEMPORARY_AREA("CrmQueryFilterBoatTemporaryArea", false),
	CRM_QUERY_FILTER_CONTRACT_LOCATION("CrmQueryFilterContractLocation", false),
	CRM_QUERY_FILTER_CURRENT_LOCATION("CrmQueryFilterCurrentLocation", false),
	CRM_QUERY_FILTER_OWNER_TYPE("CrmQueryFilterOwnerType", true),
	CRM_QUERY_FILTER_ENQUIRY_SUBJECT("CrmQueryFilterEnquirySubject", true),
	CRM_QUERY_FILTER_ENQUIRY_TERM("CrmQueryFilterEnquiryTerm", true),
	CRM_QUERY_FILTER_SELL_PHASE("CrmQueryFilterSellPhase", true),
	CRM_QUERY_FILTER_BILLING_RULE("CrmQueryFilterBillingRule", false),
	USER_MANUAL_LINK("UserManualLink", "https://support.vendor.example/navodila/m-navodila/eng/18.0/"),
	ASSETS_AND_MAINTENANCE_MODULE("AssetsAndMaintenanceModule", false),
	ENABLE_BARCODE_SCAN_FOR_ISSUES_AND_RECEIPTS("EnableBarcodeScanForIssuesAndReceipts", false),
	BANK_FEED_MODULE("BankFeedModule", false),
	DEFAULT_PAYMENT_IMPORT_RECORD("DefaultPaymentImportRecord", null),
	/**
	 * new BigDecimal("0") equals BigDecimal.ZERO, as both have scale 0. DEFAULT_MARGIN further
	 * down uses the same form.
	 */
	GENERAL_CREDIT_CARDS_COMMISION("GeneralCreditCardsCommission", new BigDecimal("0")),
	VISTA_MONEY_TERMINAL_ID("VistaMoneyTerminalId", null),
	VISTA_MONEY_TERMINAL_PASSWORD("VistaMoneyTerminalPassword", null),
	VISTA_MONEY_DIRECT_API_URL("VistaMoneyDirectApiUrl", "https://test.vistamoney.info/paymentgateway/payments/performXmlTransaction"),
	VISTA_MONEY_PAYLINK_URL("VistaMoneyPaylinkUrl", "https://test.vistamoney.info/paymentgateway-external/pghostedvista.xhtml"),
	VISTA_MONEY_PUBLIC_KEY_FILE_PATH("VistaMoneyPublicKeyFilePath", null),
	/**
	 * All four phone and post-code input rules start false, and PHONE_NUMBERS_MAX_LENGTH is null,
	 * so there is no built-in length.
	 */
	ALLOW_ONLY_DIGITS_FOR_POST_CODE("AllowOnlyDigitsForPostCode", false),
	ALLOW_ONLY_DIGITS_FOR_PHONE_NUMBERS("AllowOnlyDigitsForPhoneNumbers", false),
	ENABLE_PHONE_PREFIXES("EnablePhonePrefixes", false),
	MANDATORY_PHONE_PREFIX("MandatoryPhonePrefix", false),
	PHONE_NUMBERS_MAX_LENGTH("PhoneNumbersMaxLength", null),
	VESSEL_OWNER_INFO_SHOW_CARDS("VesselOwnerInfoShowCards", false),
	VESSEL_OWNER_INFO_SHOW_COOWNERS("VesselOwnerInfoShowCoowners", false),
	OWNER_INFO_SHOW_CARDS("OwnerInfoShowCards", false),
	OWNER_INFO_SHOW_ACCESSES("OwnerInfoShowAccesses", false),
	CHARTER_BOOKING_OFFER_TEMPLATE("CharterBookingOfferTemplate", null),
	PORTAL_MAIN_VIEW_SHOW_CHARTER_BOOKING("PortalMainViewShowCharterBooking", false),
	CHARTER_BOOKING_OFFER_PREPAYMENT_SHARE("CharterBookingOfferPrepaymentShare", Const.ONE_HUNDRED),
	PAYMENT_SYSTEM_DEFAULT_PAYMENT_TYPE("PaymentSystemDefaultPaymentType", null),
	/**
	 * Colour defaults that are set use three comma-separated 0–255 components, as in "0,255,0".
	 * Colour keys with a null default have no preset colour.
	 */
	CONTRACT_RESERVATION_COLOR("ContractReservationColor", "0,255,0"),
	/**
	 * Differs from CONTRACT_RESERVATION_COLOR only in the middle component, 180 instead of 255.
	 */
	CONTRACT_RESERVATION_NOT_ON_CONTRACT_BERTH_COLOR("ContractReservationNotOnContractBerthColor", "0,180,0"),
	/**
	 * Const.TWELVE, the same constant SVG_FAST_ZOOM_SCALE uses, so search and fast zoom start at
	 * one scale.
	 */
	MARINA_SVG_SEARCH_ZOOM_SCALE("MarinaSvgSearchZoomScale", Const.TWELVE),
	OWNER_DUPLICATED_HRI_CODE_CHECK("OwnerDuplicatedHriCodeCheck", false),
	OWNER_DUPLICATED_ID_DOC_NUM_CHECK("OwnerDuplicatedIdDocNumCheck", false),
	CREATE_CREDIT_AFTER_CONTRACT_CANCELLATION("CreateCreditAfterContractCancellation", false),
	WAREHOUSE_MANDATORY_PURCHASE_PRICE("WarehouseMandatoryPurchasePrice", false),
	EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH("ExcludeContractsOnFreeBerthSearch", false),
	INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH("IncludeBoatsNotOnContractBerthOnFreeBerthSearch", false),
	PORTAL_MAIN_VIEW_SHOW_MARINA_BUSINESSES("PortalMainViewShowMarinaBusinesses", false),
	MANDATORY_PROFIT_CENTER_FOR_QUOTES("MandatoryProfitCenterForQuotes", false),
	MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS("MandatoryProfitCenterForWorkOrders", false),
	MIN_BERTH_PRICE_TYPE("MinBerthPriceType", "YP"),
	SHOW_PRINT_DIALOG_INSTEAD_OF_PRINTING_ON_MOBILE("ShowPrintDialogInsteadOfPrintingOnMobile", false),
	NAV_DATA_EXCHANGE("NAV_DATA_EXCHANGE", false),
	/**
	 * Built from "0.05", so its scale is 2. That is the same scale a two-decimal amount has, which
	 * matters when it is compared with equals rather than compareTo.
	 */
	MINOR_ADJUSTMENTS_MAX_AMOUNT(SNastavitveSekcija.SALDAKONTI.getName(), "SALDOIZRDOM", new BigDecimal("0.05")),
	/**
	 * Key OnlineIzravnava. It sits next to MINOR_ADJUSTMENTS_MAX_AMOUNT, which is stored in the
	 * SALDAKONTI section, while this one stays in MARINA.
	 */
	MINOR_ADJUSTMENTS_AUTO_GENERATION("OnlineIzravnava", false),
	SHOW_ONLY_OCCUPIED_METERS_ON_GRAPHICAL_VIEW("ShowOnlyOccupiedMetersOnGraphicalView", false),
	MOBILE_PRINTER_BRAND("MobilePrinterBrand", MobilePrinterBrand.STAR.getCode()),
	AUTO_FINISH_WAREHOUSE_DOCUMENT("AutoFinishWarehouseDocument", true),
	DISABLE_SERVICES_CREATION_FROM_INACTIVE_SAMPLES("DisableServicesCreationFromInactiveSamples", false),
	INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK("IncludeContractsInOneReservationPerBerthCheck", false),
	ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK("OneContractPerBerthInDateRangeCheck", false),
	TIMESHEET_MANAGEMENT_MODULE("TimesheetManagementModule", false),
	/**
	 * From 08:00 to 16:00 is 8 hours, written with leading zeros. FB_WORK_TIME_FROM and _TO
	 * further down repeat the same pair.
	 */
	WORKER_TIMESHEET_TIME_FROM("WorkerTimesheetTimeFrom", "08:00"),
	WORKER_TIMESHEET_TIME_TO("WorkerTimesheetTimeTo", "16:00"),
	WORKER_TIMESHEET_TIME_UNIT("WorkerTimesheetTimeUnit", Delavci.TimeUnit.HOUR.getCode()),
	WORKER_TASK_MANDATORY_PLANNED_HOURS("WorkerTaskMandatoryPlannedHours", true),
	WORKER_TASK_OVERLAPPING_ALLOWED("WorkerTaskOverlappingAllowed", false),
	WORKER_TASK_NAME_BUILD_INSTRUCTION("WorkerTaskNameBuildInstruction", null),
	/**
	 * BigDecimal zero, while FIXED_MARGIN below defaults to Integer 0. The two margin keys need
	 * different casts.
	 */
	DEFAULT_MARGIN("PrivzetaMarza", new BigDecimal("0")),
	INTERNAL_WORK_ORDER_COUNTER("InternalWorkOrderCounter", null),
	ASSET_WORK_ORDER_COUNTER("AssetWorkOrderCounter", null),
	SC_EVENTS_MODULE("ScEventsModule", false),
	CHARTER_TIME_OFFSET_FOR_TODAY_ORDERS("CharterTimeOffsetForTodayOrders", 60),
	CHARTER_OFFSET_IN_DAYS_FROM_TODAY("CharterOffsetInDaysFromToday", null),
	PORTAL_CREATE_PDF_FOR_PAYMENTS("PortalCreatePdfForPayments", false),
	FIXED_MARGIN("FixedMargin", 0),
	/**
	 * Same key and default as CATEGORY_TYPE_FOR_DATE, so the two constants read one stored value.
	 */
	COMMENT_DATE_TYPE_CATEGORY("VrstaKategorijeDatum", "nibp"),
	DATE_TO_COMMENT("StartDatumVKomentar", true),
	/**
	 * Shares key "VrstaKategorijeDatum" and default "nibp" with COMMENT_DATE_TYPE_CATEGORY.
	 */
	CATEGORY_TYPE_FOR_DATE("VrstaKategorijeDatum", "nibp"),
	/**
	 * Timer intervals sit here as Integers 360, 180 and 900, with 1100 and 1200 for the interface
	 * and survey timers below. None of the keys names its unit.
	 */
	NAV_DATA_EXCHANGE_INTERVAL("NavDataEchangeInterval", 360),
	RFID_TIMER_INTERVAL("RfidTimerInterval", 180),
	MEETERING_TIMER_INTERVAL("MeteringTimerInterval", 900),
	/**
	 * Rounding is null by default, while the final-amount check after it starts true.
	 */
	INVOICE_ROUNDING("InvoiceRounding", null),
	INVOICE_GENERATOR_CHECK_FINAL_AMOUNT("InvoiceGenChekFinalAmount", true),
	FISCALIZATION_SOFTWARE_CODE("FiscSoftwareCode", null),
	DALBORA_APP("DalboraApp", false),
	INTERFACE_TIMER_INTERVAL("InterfaceTimerInterval", 1100),
	INTERFACE_SERVICES("InterfaceServices", false),
	REFRESH_ATTACHMENT_AT_BOAT_OPEN("RefreshAttachmentAtBoatOpen", true),
	QUALTRICS_SURVEY_MANAGEMENT("QualtricsSurveyManagement", false),
	QUALTRICS_TIMER_INTERVAL("QualtricsTimerInterval", 1200),
	OWNER_WEB_SETTINGS_ACTIVE_ON_START_MEMBERSHIP("OwnerWebSettinsActiveOnMembershipStart", false),
	OWNER_WEB_SETTINS_INACTIVE_ON_DEPARTURE("OwnerWebSettingsInactiveOnDeparture", false),
	ONLINE_SAP_DATA_EXCHANGE("OnlineSapDataExchange", false),
	CRM_QUERY_FILTER_CONVERSION_DATE("CrmQueryFilterConversionDate", true),
	CRM_QUERY_FILTER_MEMBERSHIP_DATE("CrmQueryFilterMembershipDate", true),
	SHOW_COMPLETED_CRANE_PLANS("ShowCompletedCranePlans", true),
	AUTOMATIC_INVOICE_ONLY_BY_OWNER("AutomaticInvOnlyByOwner", false),
	SALDKONT_DATE_TO_OFFSET("SALDKONT_DATE_TO_OFFSET", 0),
	SHOW_NEW_RELEASES("SHOW_NEW_RELEASES", false),
	PAYMENT_TRANSACTION_EXCLUDE_DESC("PAYMENT_TRANSACTION_EXCLUDE_DESC", null),
	PRICE_LISTS("PRICE_LISTS", false),
	ATTACHMENT_STATE_AUTO_PUSH("ATTACHMENT_STATE_AUTO_PUSH", false),
	FOB_CARD_READER("FOB_CARD_READER", false),
	GENERATE_DEPOSIT_WHEN_FULLY_PAID("GenerateDepositWhenFullyPaid", false),
	PROFORMA_BUTTON_VISIBLE("ProformaButtonVisible", false),
	/**
	 * The default is the three letters TAB, not a tab character. Used directly as a delimiter
	 * string, it would split or join on those letters.
	 */
	KNJIZBA_EXPORT_FILE_DELIMITER("KnjizbaExportFileDelimiter", "TAB"),
	PRESERVE_SERVICES_ON_PROFORMA_CREATE("OhraniStorPrenPredracun", false),
	SHOW_WORK_ORDERS_IN_SERVICES("ShowWorkOrdersInServices", false),
	PARTIAL_PAYMENT_CLOSE_APPLY_AMOUNT("PartialPaymentCloseApplyAmount", false),
	CRN_CODE_INSTRUCTION("CrnCodeInstruction", "ID"),
	INSERT_NETO_PRICES("InsertNetoPrices", false),
	/**
	 * Integer 60 under key TemPasswordExpires. String.equals on keys is exact, so the key text has
	 * to be used as written.
	 */
	TEMP_PASSWORD_EXPIRES("TemPasswordExpires", 60),
	PRINT_ON_DEVICE("PrintOnDevice", null),
	/**
	 * Both invoice copy counts default to 1, and printing the default invoice when there are
	 * several copies starts false.
	 */
	RACUN_KOPIJ("RacunKopij", 1),
	RACUN_B_KOPIJ("RacunBKopij", 1),
	PRINT_DEFAULT_INVOICE_WHEN_MULTICOPIES("DefaultRacunPriVecKopijah", false),
	PURCHASE_ORDERS("PurchaseOrders", false),
	SHOW_MARK_EXPORTED("ShowMarkExported", true),
	INVOICE_TRANSFER_USE_RAC_COUNTER("InvoiceTransferUseRacCounter", false),
	/**
	 * The transition window has null ends, while its rate is the String 1 rather than a
	 * BigDecimal. Converting it with new BigDecimal gives scale 0.
	 */
	CURRENCY_TRANSITION_DATE_FROM("CurrencyTransitionDateFrom", null),
	CURRENCY_TRANSITION_DATE_TO("CurrencyTransitionDateTo", null),
	CURRENCY_TRANSITION_RATE("CurrencyTransitionRate", "1"),
	FISCAL_USE_DEVICE_FROM_DOC_TYPE("UseDeviceFromDocType", false),
	ENABLE_TRANSFER_INCOME("EnableTransferIncome", false),
	WAREHOUSE_MANAGEMENT("WarehouseManagement", true),
	FB_USE_REGISTER_FROM_LOCATION("FbUseRegisterFromLocation", false),
	REGISTER_FLOAT_AMOUNT("RegisterFloatAmount", BigDecimal.ZERO),
	/**
	 * 365 days, the length of a non-leap year. USE_365_DAYS_ON_LEAP_YEAR_FOR_SERVICES above is a
	 * separate switch.
	 */
	BERTH_INCOME_DAYS("BerthIncomeDays", 365),
	BERTH_INCOME_CALCULATE_ALL_DAYS("BerthIncomeCalculateAllDays", 365),
	BERTH_INCOME_CALCULATE_PER_NIGHT("BerthIncomeCalculatePerNight", 50),
	ATTACHMENT_ASSIGN_MULTIPLE_BOATS("AttachmentAssignMultipleBoats", true),
	/**
	 * Key starts in lower case, like maxLinesInFileExport and track_rfid, and getName() returns it
	 * as written.
	 */
	CROATIA_E_INVOICES("croatiaEInvoices", false),
	ATTACHMENT_SEND_ON_OFF_ATTACHMENT("AttachmentSendOnOffAttachment", true),
	PREPAYMENTS_ON_CUSTOMERS_ACCOUNT("PrepaymentsOnCustomersAccount", false),
	PREPAYMENTS_FOR_LAV("PrepaymentsForLav", false),
	PREPAYMENT_RECORD_BRUTO("PrepaymentRecordBruto", false),
	RECORD_DEFERRALS("KnjizenjeRazmejitev", false),
	RECORD_DSU_DEFERRALS("KnjizenjeRazmejitevDsu", false),
	DEFERRALS_INTO_PAST("RazmejitveVPreteklost", false),
	DEFERRALS_INCOME_DETAILS("DefferalsIncomeDetails", false),
	DEFERRALS_MARK_SUM_AS_DEFERRAL("MarkSumDeferralsAsDeferral", true),
	/**
	 * Empty String, while SUBLEASE_TAX_CODE_FOR_NON_TAX_PAYER above starts null. The two sublease
	 * tax codes mark an unset value differently.
	 */
	SUBLEASE_COMISSION_TAX_CODE("SubleaseComissionTaxCode", ""),
	BOOKKEEPING_ON_WEB("BookeepingOnWeb", false),
	BOOKKEEPING_ONLINE("BookeepingOnline", false),
	MAX_LINES_IN_FILE_EXPORT("maxLinesInFileExport", 0),
	FISCALIZATION_RESEND_COUNT("FiscalizationResendCount", 100),
	ENABLE_DEPOSIT_INVOICE("EnableDepositInvoice", false),
	SORT_BERTHS_BY_SORT("SortBerthsBySort", false),
	UTILITIES_API_SERVICE("UtilitieyApiService", null),
	HIDE_EXPIRED_CONTRACT_DATA_ON_BOAT("HideExpiredContractDataOnBoat", false),
	MANAGE_COMBINED_JAVA_TRUST_STORE("ManageCombinedJavaTrustStore", false),
	/**
	 * Both default to the empty String, not null, so isEmpty, not a null test, shows they are
	 * unset.
	 */
	DEFAULT_PAYMENT_TYPE("PrivzetiTipPlacila", ""),
	PROFIT_CENTER_EXTERNAL_NAME("ProfitCenterExternalName", ""),
	SHOW_PRINT_DIALOG_AT_INVOICE_PAYMENT_ASSING("ShowPrintDialogAtInvoicePaymentAssign", false),
	AUTO_ASSIGN_RECORD_CLOSINGS("AutoAssignRecordClosings", true),
	SHOW_BOAT_BALANCE("ShowBoatBalance", false),
	ENABLE_PREPAYMENTS_AKO("EnablePrepaymentsAko", true),
	SUBLEASE_FEE_ACCOUNT("SubleaseFeeAccount", null),
	RECORDING_CATEGORY("RecordingCategory", "SPM"),
	MYOB_JOIN_CUSTOMER_NAME("MyobJoinCustomerName", false),
	MYOB_CREATE_DEFERRALS("MyobCreateDeferrals", true),
	MYOB_EMPTY_CUSTOMER_PO("MyobEmptyCustomerPo", false),
	MYOB_EXPORT_PAYMENTS("MyobExportPayments", true),
	MYOB_SUBLEASE_CODE("MyobSubleaseCode", "RC"),
	INT_CODE_AS_CUSTOMER_ID("IntCodeAsCurtomerId", false),
	CRM_QUERY_FILTER_MANUFACTURER("CrmQueryFilterManufacturer", false),
	SHOW_ROUNDED_MATERIAL_PRICES("ShowRoundedMaterialPrices", false),
	MANDATORY_OWNER_FOR_BERTH_RESERVATION("MandatoryOwnerForBerthReservation", false),
	CRM_QUERY_FILTER_LAST_CONTACT_DATE("CrmQueryFilterLastContactDate", false),
	OWNER_LAST_CONTACT_DATE_FROM_NOTES("OwnerLastContactDateFromNotes", true),
	OWNER_LAST_CONTACT_DATE_FROM_ACTIVITIES("OwnerLastContactDateFromActivities", false),
	OWNER_LAST_CONTACT_DATE_FROM_EMAILS("OwnerLastContactDateFromEmails", false),
	OWNER_LAST_CONTACT_DATE_FROM_SMS("OwnerLastContactDateFromSms", false),
	/**
	 * Three comma-separated components, 192, 202 and 51, none of them 0 or 255, unlike the
	 * contract reservation colours.
	 */
	CRANE_BOAT_SEARCH_COLOR("CraneBoatSearchColor", "192,202,51"),
	USE_DISTRIBUTED_CACHE_FOR_MEMORY_DATA("UseDistributedCacheForMemoryData", false),
	ENABLE_CONTRACT_UPGRADE_DOWNGRADE("EnableContractUpgradeDowngrade", false),
	ENABLE_CONTINUOUS_NUMBERING_FOR_DOCUMENTS("EnableContinuousNumberingForDocuments", false),
	/**
	 * Built from "0.3", so it is exactly three tenths with scale 1. new BigDecimal(0.3) from a
	 * double would carry the binary approximation instead.
	 */
	SVG_ZOOM_SENSITIVITY("SvgZoomSensitivity", new BigDecimal("0.3")),
	FB_MODULE("FbModule", false),
	FB_WORK_TIME_FROM("FbWorkTimeFrom", "08:00"),
	FB_WORK_TIME_TO("FbWorkTimeTo", "16:00"),
	FB_TIME_UNIT("FbTimeUnit", FbReservation.TimeUnit.HOUR.getCode()),
	/**
	 * Integer 60; FB_TIME_UNIT above defaults to the HOUR code of FbReservation.TimeUnit.
	 */
	FB_DEFAULT_TIME_SLOT("FbDefaultTimeSlot", 60),
	FB_RESERVATION_NAME_BUILD_INSTRUCTION("FbReservationNameBuildInstruction", null),
	FB_ORDER_NUMBER_COUNTER("FbOrderNumberCounter", null),
	RCB_MERCHANT_ID("RcbMerchantId", null),
	RCB_MERCHANT_PASSWORD("RcbMerchantPassword", null),
	RCB_DIRECT_API_URL("RcbDirectApiUrl", "https://mpids2.rcbcy.com:9774/Exec"),
	/**
	 * Apart from this and WAREHOUSE_MODULE, every *_MODULE key in this enum starts false.
	 */
	SUBLEASE_MODULE("SubleaseModule", true),
	OFFER_PREPAYMENT_SHARE("OfferPrepaymentShare", null),
	YACHT_CLUB_MODULE("YachtClubModule", false),
	PORTAL_VESSEL_SHOW_ATTACHMENTS("PortalVesselShowAttachments", true),
	PORTAL_OWNER_SHOW_ATTACHMENTS("PortalOwnerShowAttachments", true),
	PORTAL_OWNER_SHOW_SUBLEASES("PortalOwnerShowSubleases", true),
	INVOICE_GENERATOR_MIN_INVOICE_AMOUNT("InvoiceGeneratorMinInvoiceAmount", null),
	PAYMENT_SYSTEM_TRANSACTION_FEE("PaymentSystemTransactionFee", null),
	SURCHARGE_APPLIED_BY_PAYMENT_SYSTEM("SurchargeAppliedByPaymentSystem", false),
	MARINA_LOCATION_SELECTION_AFTER_LOGIN("MarinaLocationSelectionAfterLogin", false),
	USE_ACTIVE_OWNERS_SEARCH("UseActiveOwnersSearch", true),
	USE_ACTIVE_BOATS_SEARCH("UseActiveBoatsSearch", true),
	AUTOMATIC_TEMPORARY_EXIT_EXECUTION("AutomaticTemporaryExitExecution", false),
	/**
	 * Uses getValue() rather than getCode(), so the default's type is whatever
	 * QuarterPercentageType.getValue() returns for P_100.
	 */
	DEFAULT_SERVICE_COMPLETION("DefaultServiceCompletion", QuarterPercentageType.P_100.getValue()),
	REMEMBER_WEB_USER("RememberWebUser", false),
	USE_SIMPLIFIED_BANK_FEED("UseSimplifiedBankFeed", false),
	ACCESS_CONTROL_MODULE("AccessControlModule", false),
	TIME_BETWEEN_DAILY_EXIT_RETURN("TimeBetweenDailyExitReturn", 60),
	CANCELLATION_FEE_SERVICE_GROUP("CancellationFeeServiceGroup", null),
	RESERVATION_CANCELLATION_OPTION("ReservationCancellationOption", false),
	DUPLICATES_MANAGEMENT_ACTIVE_OWNERS("DuplicatesManagementActiveOwners", true),
	/**
	 * Dates and times for the automatic warehouse close and bookkeeping all default to null. Their
	 * keys are written fully in upper case.
	 */
	AUTO_WAREHOUSE_CLOSE_DATE("AUTO_WAREHOUSE_CLOSE_DATE", null),
	AUTO_WAREHOUSE_CLOSE_TIME("AUTO_WAREHOUSE_CLOSE_TIME", null),
	AUTO_BOOKEEPING_DATE("AUTO_BOOKEEPING_DATE", null),
	AUTO_BOOKEEPING_TIME("AUTO_BOOKEEPING_TIME", null),
	ADD_TIMES_TO_DEFAULT_BOAT_MOVEMENT_DATES("AddTimesToDefaultBoatMovementDates", false),
	AUTOMATIC_FINAL_DEPARTURE_EXECUTION("AutomaticFinalDepartureExecution", false),
	AUTOMATIC_ONLINE_PAYMENT_TRANSACTION_CHECK("AutomaticOnlinePaymentTransactionCheck", false),
	PORTAL_MAIN_VIEW_SHOW_QUESTIONNAIRES("PortalMainViewShowQuestionnaires", false),
	OWNER_INFO_SHOW_PARENT_CUSTOMERS("OwnerInfoShowParentCustomers", false),
	GSM_NUMBER_FROM("GsmNumberFrom", null),
	PORTAL_QUESTIONNAIRE_DEFAULT_LOCATION("PortalQuestionnaireDefaultLocation", null),
	PORTAL_MOBILE_BACKGROUND_COLOR("PortalMobileBackgroundColor", null),
	PORTAL_MOBILE_CAPTION_COLOR("PortalMobileCaptionColor", null),
	PORTAL_MOBILE_INFO_TEXT("PortalMobileInfoText", null),
	/**
	 * Balance, outstanding balance and commercial balance start true on the main view. Meter
	 * status, logo and reservation process start false, and the logo height and width are null.
	 */
	PORTAL_MAIN_VIEW_SHOW_BALANCE("PortalMainViewShowBalance", true),
	PORTAL_MAIN_VIEW_SHOW_OUTSTANDING_BALANCE("PortalMainViewShowOutstandingBalance", true),
	PORTAL_MAIN_VIEW_SHOW_COMMERCIAL_BALANCE("PortalMainViewShowCommercialBalance", true),
	PORTAL_MAIN_VIEW_SHOW_METER_STATUS("PortalMainViewShowMeterStatus", false),
	PORTAL_MAIN_VIEW_SHOW_LOGO("PortalMainViewShowLogo", false),
	PORTAL_MAIN_VIEW_LOGO_HEIGHT("PortalMainViewLogoHeight", null),
	PORTAL_MAIN_VIEW_LOGO_WIDTH("PortalMainViewLogoWidth", null),
	PORTAL_MAIN_VIEW_SHOW_RESERVATION_PROCESS("PortalMainViewShowReservationProcess", false),
	PORTAL_METER_NAME_BUILD_INSTRUCTION("PortalMeterNameBuildInstruction", null),
	MY_PURE_CLOUD_AUTH_SERVER_URL("MyPureCloudAuthServerUrl", "https://login.mypurecloud.com.au"),
	MY_PURE_CLOUD_APP_SERVER_URL("MyPureCloudAppServerUrl", "https://apps.mypurecloud.com.au"),
	MY_PURE_CLOUD_API_URL("MyPureCloudApiUrl", "https://api.mypurecloud.com.au"),
	MY_PURE_CLOUD_CLIENT_ID("MyPureCloudClientId", null),
	MY_PURE_CLOUD_CLIENT_SECRET("MyPureCloudClientSecret", null),
	CALCULATE_RESERVATION_DATE_TO("CalculateReservationDateTo", false),
	CONTRACT_BLOCK_OUT("ContractBlockOut", false),
	INTEGRITI_APPLICATION_SERVER_URL_ADDRESS("IntegritiApplicationServerUrlAddress", null),
	INTEGRITI_API_USERNAME("IntegritiApiUsername", null),
	INTEGRITI_API_PASSWORD("IntegritiApiPassword", null),
	CLICKATELL_API_USERNAME("ClickatellApiUsername", null),
	CLICKATELL_API_PASSWORD("ClickatellApiPassword", null),
	CLICKATELL_API_ID("ClickatellApiId", null),
	CLICKATELL_USE_OLD_API("ClickatellUseOldApi", false),
	OWNER_INFO_SHOW_VOUCHERS("OwnerInfoShowVouchers", false),
	OWNER_INFO_SHOW_CONTACTS("OwnerInfoShowContacts", false),
	PORTAL_VESSEL_SHOW_CRM("PortalVesselShowCRM", true),
	PORTAL_VESSEL_SHOW_QUESTIONNAIRES("PortalVesselShowQuestionnaires", true),
	PORTAL_OWNER_SHOW_CRM("PortalOwnerShowCRM", true),
	PORTAL_OWNER_SHOW_QUESTIONNAIRES("PortalOwnerShowQuestionnaires", true),
	PORTAL_LONG_TERM_BOOKING_URL("PortalLongTermBookingUrl", null),
	CAPTURE_FUNDS_FOR_RESERVATION_PAYMENTS("CaptureFundsForReservationPayments", false),
	CREATE_INVOICE_ON_RESERVATION_PAYMENT("CreateInvoiceOnReservationPayment", false),
	ENABLE_CC_DATA_INPUT_BEFORE_CONTRACT_SIGNATURE("EnableCcDataInputBeforeContractSignature", false),
	SHOW_INFO_ON_LONG_OPERATION_COMPLETE("ShowInfoOnLongOperationComplete", false),
	DEFAULT_ACCESS_CARD_TYPE("DefaultAccessCardType", null),
	ONLINE_BOOKING_CUSTOMER_TYPE("OnlineBookingCustomerType", Rezervac.OnlineBookingCustomerType.BALMAIN.getCode()),
	ONLINE_BOOKING_MAX_DATE_TO("OnlineBookingMaxDateTo", null),
	ONLINE_BOOKING_MAX_DURATION("OnlineBookingMaxDuration", null),
	ENABLE_METER_STATE_INPUT_ON_QUICK_DOCK_WALK("EnableMeterStateInputOnQuickDockWalk", false),
	/**
	 * Both defaults are codes from other enums: OPEN from NnstatpogType and RECEIVED_OK from
	 * NnemailStatus.EmailStatus.
	 */
	DEFAULT_CONTRACT_STATUS("DefaultContractStatus", NnstatpogType.OPEN.getCode()),
	OWNER_DEFAULT_EMAIL_STATUS("OwnerDefaultEmailStatus", NnemailStatus.EmailStatus.RECEIVED_OK.getCode()),
	WORK_ORDER_ENABLE_BERTH_RESERVATION_INSERTION("WorkOrderEnableBerthReservationInsertion", false),
	CONFIRM_QUOTE_WHEN_SIGNED("ConfirmQuoteWhenSigned", true),
	CONFIRM_LIFT_SCHEDULE_ON_OFFER_CONFIRMATION("ConfirmLiftScheduleOnOfferConfirmation", false),
	CONFIRM_BERTH_RESERVATION_ON_OFFER_CONFIRMATION("ConfirmBerthReservationOnOfferConfirmation", false),
	APCOPAY_BUILD_TOKEN_URL("ApcopayBuildTokenUrl", "https://apsp.biz/merchanttools/MerchantTools.svc/BuildXMLToken"),
	APCOPAY_ACTION_URL("ApcopayActionUrl", "https://www.apsp.biz/pay/fp5a/Checkout.aspx"),
	APCOPAY_MERCHANT_ID("ApcopayMerchantId", null),
	APCOPAY_MERCHANT_PASSWORD("ApcopayMerchantPassword", null),
	APCOPAY_PROFILE_ID("ApcopayProfileId", null),
	CONTRACT_PREPAYMENT_SHARE("ContractPrepaymentShare", null),
	CREATE_INVOICE_AFTER_CONTRACT_SIGNATURE("CreateInvoiceAfterContractSignature", false),
	CHARTER_BOAT_NAME_BUILD_INSTRUCTION("CharterBoatNameBuildInstruction", null),
	CHARTER_ADDITIONAL_SERVICES("CharterAdditionalServices", null),
	ENABLE_SIGNATURE_FOR_CHARTER_BOOKING("EnableSignatureForCharterBooking", false),
	CREATE_REPORT_AFTER_CHARTER_BOOKING("CreateReportAfterCharterBooking", false),
	CREATE_INVOICE_AFTER_CHARTER_BOOKING("CreateInvoiceAfterCharterBooking", false),
	CHARTER_INCOME_TRANSFER_SERVICE("CharterIncomeTransferService", null),
	/**
	 * Three equal components, 128 each, in the same comma-separated form as the other colour
	 * defaults.
	 */
	CONTRACT_NOT_IN_MARINA_RESERVATION_COLOR("ContractNotInMarinaReservationColor", "128,128,128"),
	PREVENT_CLOSING_STATEMENTS_ON_DIFFERENT_LOCATIONS("PreventClosingStatementsOnDifferentLocations", false),
	FB_TIP_SERVICE("FbTipService", null),
	CHECK_OWNER_COUNTRY_FOR_PHONE_PREFIXES("CheckOwnerCountryForPhonePrefixes", false),
	OWNER_BALANCE_OPPOSITE_SIGN("OwnerBalanceOppositeSign", false),
	ENABLE_SUBUSERS("EnableSubusers", false),
	SHOW_WORKERS_ON_WORK_ORDER_FORM("ShowWorkersOnWorkOrderForm", false),
	DEFAULT_WORKER_SERVICE("DefaultWorkerService", null),
	USE_SHOW_SORT_FOR_BERTHS_ON_DOCKWALK("UseShowSortForBerthsOnDockwalk", false),
	/**
	 * Long 4, the same value and type as STC_SERVICE_FILTER, so an Integer cast fails on it in the
	 * same way.
	 */
	CRANE_FILE_GROUP("CraneFileGroup", 4L),
	SEND_EMAIL_FOR_RESERVATION_OFFER("SendEmailForReservationOffer", true),
	SHOW_OPTIONS_ON_QUICK_CRANE_PLAN_CREATION("ShowOptionsOnQuickCranePlanCreation", false),
	WORKER_TASK_DEFAULT_PLANNED_HOURS("WorkerTaskDefaultPlannedHours", null),
	ENABLE_CRANE_DATE_TO("EnableCraneDateTo", false),
	VIVA_WALLET_API_URL("VivaWalletApiUrl", "https://demo-api.vivapayments.com"),
	VIVA_WALLET_PAYMENT_URL("VivaWalletPaymentUrl", "https://demo.vivapayments.com/web/checkout"),
	VIVA_WALLET_AUTH_SERVER_URL("VivaWalletAuthServerUrl", "https://demo-accounts.vivapayments.com/connect/token"),
	VIVA_WALLET_PAYMENT_SOURCE_CODE("VivaWalletPaymentSourceCode", null),
	VIVA_WALLET_CLIENT_ID("VivaWalletClientId", null),
	VIVA_WALLET_CLIENT_SECRET("VivaWalletClientSecret", null),
	CHARTER_CONTRACT_COUNTER("CharterContractCounter", null),
	CHARTER_DAILY_SERVICE("RezervacijaStoritev", null),
	CRM_QUERY_EXCLUDE_OWNER_SUBTYPES("CrmQueryExcludeOwnerSubtypes", false),
	WASTAGE_CUSTOMER("WastageCustomer", null),
	/**
	 * All three SMTP timeouts start at 10, shorter than the 300 read and write timeouts of POP and
	 * IMAP.
	 */
	EMAIL_SMTP_CONNECTION_TIMEOUT("EmailSmtpConnectionTimeout", 10),
	EMAIL_SMTP_READ_TIMEOUT("EmailSmtpReadTimeout", 10),
	EMAIL_SMTP_WRITE_TIMEOUT("EmailSmtpWriteTimeout", 10),
	CRANE_PREVENT_LAUNCH_IF_BOAT_NOT_PRESENT("CranePreventLaunchIfBoatNotPresent", false),
	FREEWAY_ALLOW_INTERNATIONAL_ADDRESSES("FreewayAllowInternationalAddresses", false),
	CRM_QUERY_FILTER_ENQUIRY_BOAT_LENGTH("CrmQueryFilterEnquiryBoatLength", false),
	CRM_QUERY_FILTER_BOAT_TYPE("CrmQueryFilterBoatType", false),
	PORTAL_ENABLE_SIGNATURE_UPLOAD("PortalEnableSignatureUpload", false),
	MAINTENANCE_DEFAULT_WORKER_FILTER("MaintenanceDefaultWorkerFilter", true),
	ONE_RESERVATION_PER_BOAT_IN_DATE_RANGE_CHECK("OneReservationPerBoatInDateRangeCheck", false),
	USE_EMAIL_TEMPLATE_FOR_EXISTING_SOA_DOCUMENT_SEND("UseEmailTemplateForExistingSoaDocumentSend", false),
	CONTRACT_EXTENSION_ENABLE_LOCATION_SELECTION("ContractExtensionEnableLocationSelection", false),
	/**
	 * Creating a new contract on extension starts true, and every other CONTRACT_EXTENSION_* flag
	 * in this run starts false.
	 */
	CONTRACT_EXTENSION_CREATE_NEW_CONTRACT("ContractExtensionCreateNewContract", true),
	CONTRACT_EXTENSION_CREATE_CREATE_ONLY_QUOTE("ContractExtensionCreateOnlyQuote", false),
	CONTRACT_EXTENSION_SAMPLE_START_DATE_FROM_NEW_CONTRACT("ContractExtensionSampleStartDateFromNewContract", false),
	CONTRACT_EXTENSION_SAMPLE_END_DATE_FROM_NEW_CONTRACT("ContractExtensionSampleEndDateFromNewContract", false),
	CONTRACT_EXTENSION_START_DATE_IS_SAME_AS_OLD_END_DATE("ContractExtensionStartDateIsSameAsOldEndDate", false),
	CONTRACT_EXTENSION_KEEP_MANUAL_PRICES_FROM_OLD_CONTRACT("ContractExtensionKeepManualPricesFromOldContract", false),
	CREATE_SERVICES_AFTER_CONTRACT_SIGNATURE("CreateServicesAfterContractSignature", false),
	FB_SHOW_ALL_ORDERS_REGARDLESS_OF_AREA("FbShowAllOrdersRegardlessOfArea", false),
	FILE_SYSTEM_TRANSFERED_TABLES("FileSystemTransferedTables", null),
	SHOW_PAYMENT_FORM_FOR_REGISTER_INVOICE_AUTOMATICALLY("ShowPaymentFormForRegisterInvoiceAutomatically", false),
	EMAIL_IMAP_HOST("EmailImapHost", null),
	/**
	 * 993 is the standard IMAP-over-TLS port. It matches the SSL_TLS default of
	 * EMAIL_IMAP_SECURITY.
	 */
	EMAIL_IMAP_PORT("EmailImapPort", 993),
	EMAIL_IMAP_USERNAME("EmailImapUsername", null),
	EMAIL_IMAP_PASSWORD("EmailImapPassword", null),
	EMAIL_IMAP_SECURITY("EmailImapSecurity", ConnectionSecurityType.SSL_TLS.getCode()),
	EMAIL_IMAP_CONNECTION_TIMEOUT("EmailImapConnectionTimeout", 10),
	EMAIL_IMAP_READ_TIMEOUT("EmailImapReadTimeout", 300),
	EMAIL_IMAP_WRITE_TIMEOUT("EmailImapWriteTimeout", 300),
	/**
	 * IMAP and SMTP auth methods both start at EmailAuthMethod.BASIC's code, and both application
	 * IDs are null. Each protocol keeps its own pair of keys.
	 */
	EMAIL_IMAP_AUTH_METHOD("EmailImapAuthMethod", EmailAuthMethod.BASIC.getCode()),
	EMAIL_IMAP_APPLICATION_ID("EmailImapApplicationId", null),
	/**
	 * IMAP reading starts false, as POP reading does, so neither inbound protocol is switched on
	 * by default.
	 */
	USE_IMAP_FOR_EMAIL_READ("UseImapForEmailRead", false),
	EMAIL_SMTP_AUTH_METHOD("EmailSmtpAuthMethod", EmailAuthMethod.BASIC.getCode()),
	EMAIL_SMTP_APPLICATION_ID("EmailSmtpApplicationId", null),
	CRM_QUERY_FILTER_EXCLUDE_UNSUBSCRIBED("CrmQueryFilterExcludeUnsubscribed", false),
	FREEWAY_UPDATE_OWNER_ADDRESS_DATA("FreewayUpdateOwnerAddressData", false),
	DEFAULT_SHOW_ONLY_AVAILABLE_BERTHS_FOR_RESERVATIONS("DefaultShowOnlyAvailableBerthsForReservations", true),
	DOCK_WALK_BOAT_OPTION_SHOW_BOAT_PHOTO("DockWalkBoatOptionShowBoatPhoto", false),
	DOCK_WALK_BOAT_OPTION_SHOW_OWNER_PHOTO("DockWalkBoatOptionShowOwnerPhoto", false),
	CRANE_SHOW_NON_WORK_TIMES("CraneShowNonWorkTimes", false),
	PORTAL_PREVENT_CRANE_ORDERS_FOR_DEBTORS("PortalPreventCraneOrdersForDebtors", false),
	PORTAL_PREVENT_CRANE_ORDERS_FOR_EXPIRED_INSURANCE("PortalPreventCraneOrdersForExpiredInsurance", false),
	PORTAL_ALLOW_CRANE_CANCEL_TODAY("PortalAllowCraneCancelToday", false),
	MOBILE_PRINTER_COPIES("MobilePrinterCopies", 1),
	CONTRACT_QUOTE_EXPIRATION_DAYS("ContractQuoteExpirationDays", null),
	ENABLE_DEVICE_LOGIN("EnableDeviceLogin", false),
	ENABLE_ORDERED_DOCK_OPENING_ON_DOCKWALK("EnableOrderedDockOpeningOnDockwalk", false),
	ENABLE_CONTRACT_ADDITIONAL_LOCATIONS("EnableContractAdditionalLocations", true),
	VESSEL_OWNER_INFO_SHOW_QUESTIONNAIRES("VesselOwnerInfoShowQuestionnaires", false),
	IMAGE_FIX_ORIENTATION("ImageFixOrientation", false),
	CLOSE_OFFER_ON_RESERVATION_CONFIRMATION("CloseOfferOnReservationConfirmation", true),
	FREEWAY_SEND_LEVEL_2_AND_LEVEL_3_DATA("FreewaySendLevel2AndLevel3Data", false),
	ENABLE_CONTRACT_APPROVALS_FROM_MULTIPLE_USERS("EnableContractApprovalsFromMultipleUsers", false),
	MARK_BOATS_AS_PRESENT_FOR_FAST_CHECKIN_CHECKOUT("MarkBoatsAsPresentForFastCheckinCheckout", false),
	WAITLIST_DATE_CREATED_FROM_OFFSET("WaitlistDateCreatedFromOffset", null),
	WAITLIST_DATE_FROM_OFFSET("WaitlistDateFromOffset", null),
	SHOW_SIGNATURE_FORM_STORE_INVOICE_BY_POST("ShowSignatureFormOnStoreInvoiceByPost", false),
	STORE_MANDATORY_BOAT("StoreMandatoryBoat", false),
	ENABLE_CONTRACT_TYPE_SELECTION("EnableContractTypeSelection", true),
	ENABLE_REGISTER_NUMBER_FILTER_FOR_SOA("EnableRegisterNumberFilterForSoa", false),
	DEFAULT_RESERVATION_TIME_FROM("DefaultReservationTimeFrom", null),
	DEFAULT_RESERVATION_TIME_TO("DefaultReservationTimeTo", null),
	DEFAULT_CONTRACT_TIME_FROM("DefaultContractTimeFrom", null),
	DEFAULT_CONTRACT_TIME_TO("DefaultContractTimeTo", null),
	ALLOW_ZERO_CONSUMPTION_FOR_METERS("AllowZeroConsuptionForMeters", false),
	/**
	 * Group reservations and the prompt for each reservation in a group both start true.
	 */
	ENABLE_GROUP_RESERVATIONS("EnableGroupReservations", true),
	PROMPT_FOR_EACH_RESERVATION_IN_GROUP("PromptForEachReservationInGroup", true),
	COLORIZE_TEXT_ON_DOCKWALK("ColorizeTextOnDockwalk", true),
	REVERSE_OFFER_ON_RESERVATION_REVERSAL("ReverseOfferOnReservationReversal", false),
	/**
	 * NUMBER_OF_DAYS_ON_MARINA_STATE defaults to 1 and NUMBER_OF_DAYS_ON_RESERVATION_SYSTEM to 30.
	 * Both are Integers.
	 */
	NUMBER_OF_DAYS_ON_MARINA_STATE("NumberOfDaysOnMarinaState", 1),
	NUMBER_OF_DAYS_ON_RESERVATION_SYSTEM("NumberOfDaysOnReservationSystem", 30),
	DEFAULT_SERVICE_TYPE_FILTER("DefaultServiceTypeFilter", MStoritve.ServiceTypeFilter.SERVICE_AND_CONTRACT.getCode()),
	NETWORK_INTERNATIONAL_API_URL("NetworkInternationalApiUrl", "https://api-gateway.sandbox.ngenius-payments.com"),
	NETWORK_INTERNATIONAL_API_KEY("NetworkInternationalApiKey", null),
	NETWORK_INTERNATIONAL_OUTLET_REFERENCE("NetworkInternationalOutletReference", null),
	STORE_FILTER_PRODUCTS_BY_WAREHOUSE("StoreFilterProductsByWarehouse", false),
	BERTH_CHECK_BOAT_DIMENSIONS_INCLUDE_RESERVATIONS("BerthCheckBoatDimensionsIncludeReservations", false),
	SAVE_RESERVATION_DOCUMENT_TO_OWNER_FILES("SaveReservationDocumentToOwnerFiles", false),
	FB_INVOICE_DUE_DATE_LAST_DAY_OF_MONTH("FbInvoiceDueDateLastDayOfMonth", false),
	PAYMENT_SYSTEM_SURCHARGE_REFUND("PaymentSystemSurchargeRefund", true),
	DIRTY_ROOM_COLOR("DirtyRoomColor", null),
	INSERT_BERTH_MAINTENANCE_ON_ROOM_DEPARTURE("InsertBerthMaintenanceOnRoomDeparture", true),
	OWNER_CREDIT_CARD_PREFERRED("OwnerCreditCardPreferred", true),
	DEFAULT_MARINA_LANGUAGE("DefaultMarinaLanguage", null),
	MM_AUTH_USER_COOKIE_NAME("MmAuthUserCookieName", null),
	CONTRACT_MAIN_APPROVER("ContractMainApprover", null),
	SERVICES_DATE_FROM_OFFSET_IN_DAYS_FROM_TODAY("ServicesDateFromOffsetInDaysFromToday", null),
	SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM("SurchargeReceivedFromPaymentSystem", false),
	SHOW_OUTSTANDING_INVOICES_BY_DEFAULT("ShowOutstandingInvoicesByDefault", true),
	DEFAULT_ATTACHMENT_TYPE_FILTER("DefaultAttachmentTypeFilter", null),
	CRM_QUERY_FILTER_CITY("CrmQueryFilterCity", false),
	CRM_QUERY_FILTER_STATE("CrmQueryFilterState", false),
	STORE_MATERIAL_GROUP_FONT_SIZE("StoreMaterialGroupFontSize", null),
	DEBTOR_PAYMENTS_USE_CURRENT_MONTH_FOR_DATE_FILTER("DebtorPaymentsUseCurrentMonthForDateFilter", true),
	DEBTOR_PAYMENTS_AUTO_SELECT_APPLICABLE_CUSTOMERS("DebtorPaymentsAutoSelectApplicableCustomers", true),
	NEXI_API_URL("NexiApiUrl", "https://stg-ta.nexigroup.com/api/phoenix-0.0/psp/api/v1"),
	NEXI_API_KEY("NexiApiKey", null),
	SHOW_ONLY_CONFIRMED_WO_SERVICES("ShowOnlyConfirmedWoServices", false),
	FB_TAB_LIMIT_PERCENTAGE("FbTabLimitPercentage", null),
	FB_REGISTER_CLOSURE_REPORT("FbRegisterClosureReport", null),
	FB_NUMBER_OF_COURSES("FbNumberOfCourses", null),
	/**
	 * The TV variants start from the same values as SVG_BOAT_NAME_BUILD_INSTRUCTION and
	 * SVG_FONT_SIZE_MARINA_SITUATION, but are separate keys.
	 */
	SVG_BOAT_NAME_BUILD_INSTRUCTION_TV("SvgBoatNameBuildInstructionTv", PlovilaSvgData.BoatNameInstructionTag.BOAT_NAME.getCode()),
	SVG_FONT_SIZE_MARINA_SITUATION_TV("SvgFontSizeMarinaSituationTv", BigDecimal.ONE),
	MAIL_CHIMP("MailChimp", false),
	MAIL_CHIMP_API_KEY("MailChimpApiKey", null),
	MAIL_CHIMP_DATA_CENTER("MailChimpDataCenter", null),
	/**
	 * The default holds one %s placeholder, which has to be filled before the URL is usable.
	 */
	MAIL_CHIMP_BASE_URL("MailChimpBaseUrl", "https://%s.api.mailchimp.com/3.0/"),
	MAIL_CHIMP_USER("MailChimpUser", "anystring"),
	HIKVISION_ACCESS_CONTROL("HikvisionAccessControl", false),
	NO_IMAGE_RESIZE_IF_RESIZED_LARGER_OR_EQUAL("NoImageResizeIfResizedLargerOrEqual", true),
	/**
	 * A semicolon-separated list of extensions, each with its leading dot.
	 */
	HIKVISION_SUPPORTED_IMAGE_FORMATS("HikvisionSupportedImageFormats", ".jpg;.jpeg;.png"),
	/**
	 * The size limits are in kilobytes, by key name. The default range is 1 to 200, and the
	 * minimum has to stay below the maximum.
	 */
	HIKVISION_MAX_IMAGE_SIZE_KB("HikvisionMaxImageSizeKB", 200),
	HIKVISION_MIN_IMAGE_SIZE_KB("HikvisionMinImageSizeKB", 1),
	/**
	 * Empty-String default, like ALLOWED_CORS_ORIGINS and CONTRACT_SIGNING_USER below.
	 */
	DIAS_CREDITOR_CODE("DIASCreditorCode", ""),
	ENABLE_CORS("EnableCORS", false),
	/**
	 * Empty String while ENABLE_CORS is false. An empty origin list is a value, not null.
	 */
	ALLOWED_CORS_ORIGINS("AllowedCORSOrigins", ""),
	CONTRACT_SIGNING_USER("ContractSigningUser", ""),
	/**
	 * Both reference prefixes carry the same percent-delimited token and differ only in the digits
	 * after it, 555 against 777.
	 */
	REFERENCE_PREFIX_OFFER("ReferencePrefixOffer", "%DEFAULT_SUPPLIER%-555-"),
	REFERENCE_PREFIX_CONTRACT("ReferencePrefixContract", "%DEFAULT_SUPPLIER%-777-"),
	ENABLE_MFA("EnableMFA", false),
	REQUIRE_MFA("RequireMFA", false),
	MFA_KEY_FILE("MFAKeyFile", ""),
	/**
	 * An Integer 256, kept next to MFA_KEY_FILE, which defaults to an empty string rather than
	 * null.
	 */
	MFA_KEY_SIZE("MFAKeySize", 256),
	/**
	 * Together with GUEST_REGISTRATION_MAXIMUM_AGE, this gives a default range of 1 to 100. The
	 * minimum must not exceed the maximum.
	 */
	GUEST_REGISTRATION_MINIMUM_AGE("GuestRegistrationMinimumAge", 1),
	GUEST_REGISTRATION_MAXIMUM_AGE("GuestRegistrationMaximumAge", 100),
	/**
	 * Both payment-type keys for these gateway methods default to the empty String.
	 */
	BPAY_MW_PAYMENT_TYPE("BPAY_MW_PaymentType", ""),
	HIKVISION_CAMERA_DELAY_MS("HikvisionCameraDelayMs", 100),
	HIKVISION_CAMERA_PHOTO_UPLOAD_DELAY_MS("HikvisionCameraPhotoUploadDelayMs", 100),
	HIKVISION_CAMERA_PHOTO_UPLOAD_SAVE_REQUEST_TO_FILE("HikvisionCameraPhotoUploadSaveRequestToFile", false),
	HIKVISION_CAMERA_PHOTO_MIN_HEIGHT_WIDTH("HikvisionCameraPhotoMinHeightWidth", 300),
	/**
	 * A step in percent. One 10 percent step takes 1000 to 900, and the next takes 900 to 810.
	 * HIKVISION_CAMERA_PHOTO_MIN_HEIGHT_WIDTH (300) is the related lower size.
	 */
	HIKVISION_CAMERA_PHOTO_SCALE_DOWN_STEP_PERCENT("HikvisionCameraPhotoScaleDownStepPercent", 10),
	EFT_MW_PAYMENT_TYPE("EFT_MW_PaymentType", ""),
	SETTINGS_TAB_SELECTOR_VISIBLE("SettingsTabSelectorVisible", true),
	/**
	 * Records are sent to the configured ERP as they are saved.
	 */
	ONLINE_DATA_EXCHANGE("OnlineDataExchange", false),
	CREATE_API_ALARM("CreateApiAlarm", false),
	/**
	 * No record dated before this date is sent to an ERP; empty sends every date.
	 */
	API_DATE("ApiDate", null),
	/**
	 * Days back from today from which payments are read from an ERP; 0 reads them all.
	 */
	API_DATE_FROM("ApiDateFrom", 0),
	XERO_API_URL("XeroApiUrl", "https://api.xero.com/api.xro/2.0"),
	XERO_IDENTITY_URL("XeroIdentityUrl", "https://identity.xero.com/connect/token"),
	XERO_CLIENT_ID("XeroClientId", null),
	XERO_CLIENT_SECRET("XeroClientSecret", null),
	/**
	 * Xero account code of the sales lines and of the bank account that payments are made to.
	 */
	XERO_SALES_ACCOUNT_CODE("XeroSalesAccountCode", "200"),
	/**
	 * 090 is a String, so its leading zero is kept. Read as an Integer it would become 90 and no
	 * longer match the text.
	 */
	XERO_BANK_ACCOUNT_CODE("XeroBankAccountCode", "090"),
	VASCO_API_URL("VascoApiUrl", null),
	VASCO_API_KEY("VascoApiKey", null),
	PUBLIC_FILES_DIRECTORY_PATH("PublicFilesDirectoryPath", null),
	ALARM_BROADCAST_DELAY_MS("AlarmBroadcastDelayMs", 0),
	MYOB_OWNER_ON_PAYMENTS_EXPORT("MyobOwnerOnPaymentsExport", false),
	RECORD_TRANSFER_DOCUMENT_AS_INVOICE("RecordTransferDocumentAsInvoice", false),
	CASH_INVOICE_NO_CUSTOMER_RECORD("CashInvoiceNoCustomerRecord", false),
	PREPAYMENT_CLOSING_INVOICE_NUMBER("PrepaymentClosingInvoiceNumber", false),
	PREPAYMENT_CLOSURE_GEN_ACCOUNT_RECORD("PrepaymentClosureGenAccountRecord", false),
	BOOKKEEPING_EXCLUDE_TRANSFERED("BookkeepingExcludeTransfered", false),
	CONTRACT_EXTENSION_ENABLE_MANUAL_SAMPLE_EDITING("ContractExtensionEnableManualSampleEditing", false),
	HIKVISION_CAMERA_ENABLE_TLS("HikvisionCameraEnableTls", false),
	HIKVISION_CAMERA_NO_HTTP_CONNECTION_REUSE("HikvisionCameraNoHttpConnectionReuse", false),
	/**
	 * 30 is used whenever the stored value is outside 1..1000.
	 */
	HIKVISION_MAX_SEARCH_RESULTS("HikvisionMaxSearchResults", 30),
	HIKVISION_CAMERA_SYNC_LOG_BY_DT("HikvisionCameraSyncLogByDt", false),
	WEB_ECR_NEW_API_URL("WebEcrNewApiUrl", null),
	AUTO_ASSIGN_CONTRACT_METERS("AutoAssignContractMeters", false),
	AUTO_SEND_ACCES_CARDS("AutoSendAccesCards", false),
	BERTH_INCOME_NIGHTLY_BATCH("BerthIncomeNightlyBatch", false),
	BITLY_ACCESS_TOKEN("BitlyAccessToken", null),
	BITLY_API_URL("BitlyApiUrl", null),
	BITLY_GROUP_GUID("BitlyGroupGuid", null),
	CENTRAL_WAREHOUSE_CALCULATION("CentralWarehouseCalculation", false),
	CHANGE_CONTRACT_BERTH_ON_BOAT_MOVE("ChangeContractBerthOnBoatMove", false),
	CLOUD_ECR_API_KEY("CloudEcrApiKey", null),
	CLOUD_ECR_API_URL("CloudEcrApiUrl", null),
	CLOUD_ECR_SLAVE_ID("CloudEcrSlaveId", null),
	CRANE_PLANNING_ENABLE_DAILY_VIEW_FOR_LIFTS("CranePlanningEnableDailyViewForLifts", false),
	/**
	 * All fourteen CRANE_PLAN_OPTION_* keys in this run start true.
	 */
	CRANE_PLAN_OPTION_ADDITIONAL_SERVICES("CranePlanOptionAdditionalServices", true),
	CRANE_PLAN_OPTION_BOAT_FILES("CranePlanOptionBoatFiles", true),
	CRANE_PLAN_OPTION_BOAT_FINAL_DEPARTURE("CranePlanOptionBoatFinalDeparture", true),
	CRANE_PLAN_OPTION_BOAT_INFORMATION("CranePlanOptionBoatInformation", true),
	CRANE_PLAN_OPTION_BOAT_MOVEMENT("CranePlanOptionBoatMovement", true),
	CRANE_PLAN_OPTION_BOAT_PHOTO("CranePlanOptionBoatPhoto", true),
	CRANE_PLAN_OPTION_BOAT_RECEPTION("CranePlanOptionBoatReception", true),
	CRANE_PLAN_OPTION_BOAT_RETURN("CranePlanOptionBoatReturn", true),
	CRANE_PLAN_OPTION_BOAT_TEMP_EXIT("CranePlanOptionBoatTempExit", true),
	CRANE_PLAN_OPTION_COMPLETE("CranePlanOptionComplete", true),
	CRANE_PLAN_OPTION_EDIT("CranePlanOptionEdit", true),
	CRANE_PLAN_OPTION_OFFER("CranePlanOptionOffer", true),
	CRANE_PLAN_OPTION_QUESTIONNAIRE("CranePlanOptionQuestionnaire", true),
	CRANE_PLAN_OPTION_WORK_ORDER("CranePlanOptionWorkOrder", true),
	CREATE_INVENTORY_FOR_ALL_MATERIALS("CreateInventoryForAllMaterials", false),
	CRM_QUERY_FILTER_SEND_NOTIFICATION("CrmQueryFilterSendNotification", false),
	DEFAULT_MANAGE_STOCKS_FILTER("DefaultManageStocksFilter", false),
	DEFAULT_USERNAME_TIMER_REPORTS("DefaultUsernameTimerReports", null),
	DEFAULT_WAREHOUSE("DefaultWarehouse", null),
	DOCK_WALK_BOAT_OPTION_SHOW_WAITLIST("DockWalkBoatOptionShowWaitlist", false),
	ENABLE_GL_JOURNAL_EXPORT("EnableGlJournalExport", false),
	ENABLE_GREENTREE_EXPORT("EnableGreentreeExport", false),
	ENABLE_OWNER_BOAT_SEARCH_WITH_EXPIRED_CONTRACTS("EnableOwnerBoatSearchWithExpiredContracts", false),
	FILE_STORAGE_TYPE("FileStorageType", null),
	HIKVISION_CAMERA_ACCESS_LOG_REFRESH_ALL_ASYNC("HikvisionCameraAccessLogRefreshAllAsync", false),
	HIKVISION_CAMERA_ACCESS_LOG_REFRESH_ASYNC("HikvisionCameraAccessLogRefreshAsync", false),
	HIKVISION_CAMERA_IMMEDIATE_USER_SYNC("HikvisionCameraImmediateUserSync", false),
	INVOICE_GENERATOR_UPDATE_SERVICES_COMMENT("InvoiceGeneratorUpdateServicesComment", false),
	MANDATORY_CONTRACT_CANCELLATION_COMMENT("MandatoryContractCancellationComment", false),
	MARGIN_ALERT_PERCENTAGE("MarginAlertPercentage", null),
	MARK_BERTHS_WITH_ASSIGNED_METERS_ON_DOCKWALK("MarkBerthsWithAssignedMetersOnDockwalk", false),
	/**
	 * Same extension list as the camera image-format key above, but a separate key, so changing
	 * one list leaves the other as it was.
	 */
	MENU_IMAGE_EXTENSIONS("MenuImageExtensions", ".jpg;.jpeg;.png"),
	MENU_IMAGE_HEIGHT("MenuImageHeight", null),
	MENU_IMAGE_WIDTH("MenuImageWidth", null),
	/**
	 * A fourth SKLADISCE setting alongside DEFAULT_SUPPLIER, DEFAULT_ISSUE_CUSTOMER and
	 * WAREHOUSE_START_DATE, keyed METODA, with no default.
	 */
	METODA(SNastavitveSekcija.SKLADISCE.getName(), "METODA", null),
	MONRI_API_KEY("MonriApiKey", null),
	MONRI_API_URL("MonriApiUrl", null),
	MONRI_AUTH_TOKEN("MonriAuthToken", null),
	/**
	 * Integer 7. It equals NUM_OF_DAYS_IN_WEEK_CHARTER only by value; the keys are independent.
	 */
	NUMBER_OF_DAYS_FOR_PAYMENT_TRANSACTION_CHECK("NumberOfDaysForPaymentTransactionCheck", 7),
	ONLINE_BOOKING_REFERRAL_CODE("OnlineBookingReferralCode", null),
	ONLINE_BOOKING_SELL_PHASE("OnlineBookingSellPhase", null),
	ONLINE_WAREHOUCE_CALCULATION("OnlineWarehouceCalculation", false),
	OWNER_LAST_CONTACT_DATE_FROM_QUESTIONNAIRES("OwnerLastContactDateFromQuestionnaires", false),
	OWNER_LAST_CONTACT_DATE_QUESTIONNAIRE_ID("OwnerLastContactDateQuestionnaireId", null),
	PAYMENT_SYSTEM_DIRECT_DEBIT_TYPE("PaymentSystemDirectDebitType", null),
	PHANTOM_JS_PATH("PhantomJsPath", null),
	PORTAL_CRANE_ORDER_INSURANCE_DAYS_OFFSET("PortalCraneOrderInsuranceDaysOffset", 0),
	PORTAL_SIGNATURE_BACKGROUND_COLOR("PortalSignatureBackgroundColor", null),
	PORTAL_SIGNATURE_HEADER_BACKGROUND_COLOR("PortalSignatureHeaderBackgroundColor", null),
	PORTAL_SIGNATURE_HEADER_CAPTION_COLOR("PortalSignatureHeaderCaptionColor", null),
	PORTAL_SIGNATURE_LABEL_COLOR("PortalSignatureLabelColor", null),
	PREFILL_DATE_FROM_CRANE_PLAN("PrefillDateFromCranePlan", false),
	PROCESS_CC_PAYMENTS("ProcessCcPayments", false),
	PROCESS_DD_PAYMENTS("ProcessDdPayments", false),
	RESERVATION_CALENDAR_NAME_BUILD_INSTRUCTION("ReservationCalendarNameBuildInstruction", null),
	RESERVATION_CALENDAR_TIME_FROM("ReservationCalendarTimeFrom", "8:00"),
	RESERVATION_CALENDAR_TIME_TO("ReservationCalendarTimeTo", "20:00"),
	SHARE_FILES_WITH_SERVERS("ShareFilesWithServers", false),
	SHOW_DD_AND_CC_OPTION_IN_SOA("ShowDdAndCcOptionInSoa", false),
	SQUARE_ACCESS_TOKEN("SquareAccessToken", null),
	SQUARE_API_URL("SquareApiUrl", null),
	STOCKCOUNT_ONLINE_EAN_CODE_SCANNER("StockcountOnlineEanCodeScanner", false),
	STRIPE_API_KEY("StripeApiKey", null),
	STRIPE_SIGNATURE_SECRET("StripeSignatureSecret", null),
	STRIPE_SIGNATURE_TOLERANCE("StripeSignatureTolerance", 300),
	SUPPORT_MODULE("SupportModule", false),
	TEMPORARY_CREDIT_CARD_TOKEN_FOR_STAFF("TemporaryCreditCardTokenForStaff", false),
	/**
	 * A %-token time format in the same style as the timeline date formats above, not a Java date
	 * pattern.
	 */
	TIMELINE_TIME_FORMAT("TimelineTimeFormat", "%H:%i"),
	UPDATE_ONLINE_ATTACHMENTS_IN_BACKGROUND("UpdateOnlineAttachmentsInBackground", false),
	URL_SHORTENER("UrlShortener", null),
	WAITLIST_RESERVATION_VIA_BERTH_RESERVATION_SYSTEM("WaitlistReservationViaBerthReservationSystem", false),
	WAREHOUSE_CLOSE_BY_DAYS("WarehouseCloseByDays", 30),
	WEB_ECR_API_PASS("WebEcrApiPass", null),
	WEB_ECR_API_USER("WebEcrApiUser", null),
	/**
	 * The semicolon ends the constant list, so new constants go before it. values() and ordinal()
	 * follow declaration order, so inserting a constant in the middle shifts the ordinal of every
	 * constant after it.
	 */
	WEB_ECR_OLD_API_URL("WebEcrOldApiUrl", null);
	
	/**
	 * Final, so each constant's section is fixed at initialisation. It is a plain String, not an
	 * SNastavitveSekcija constant, so matching it to a section means comparing with that section's
	 * getName().
	 */
	private final String section;
	/**
	 * Holds the stored key. A field called name does not interfere with Enum.name(), which is a
	 * final method and still returns the Java identifier, since fields and methods live in
	 * separate namespaces.
	 */
	private final String name;
	/**
	 * Typed Object so one field can hold any literal's boxed type. final fixes the reference only,
	 * so a mutable default such as the String[] can still change in place.
	 */
	private final Object defaultValue;
	/**
	 * Not final, but only the constructor below assigns it. The value is fixed per constant for
	 * the life of the class.
	 */
	private boolean addOnStartup;
	
	// Setting in the default "MARINA" section, added on startup
	private SNastavitveNaziv(String name, Object defaultValue) {
		// The section is a string literal here, not a value read from SNastavitveSekcija as in the
		// three-argument calls. this(...) must be the first statement, so nothing can run before
		// the delegation.
		this("MARINA", name, defaultValue, true);
	}
	
	/**
	 * Same as the two-argument form, but the setting is stored under the given section instead of
	 * "MARINA". It is still added at startup.
	 */
	private SNastavitveNaziv(String section, String name, Object defaultValue) {
		// Used by every section-specific constant except ALLOW_NEGATIVE_STOCKS. The section
		// argument is whatever getName() on the SNastavitveSekcija constant returned when this
		// enum initialised.
		this(section, name, defaultValue, true);
	}
	
	/**
	 * Only ALLOW_NEGATIVE_STOCKS calls this directly in this file. It passes a null section and
	 * addOnStartup false.
	 */
	private SNastavitveNaziv(String section, String name, Object defaultValue, boolean addOnStartup) {
		// Plain assignment with no checks: a null section, a null or repeated key and a null
		// default are all stored as given. An enum constructor may not read the enum's own
		// non-constant static fields, so any check comparing constants with each other would have
		// to run after they exist, for example in a static block.
		this.section = section;
		this.name = name;
		this.defaultValue = defaultValue;
		this.addOnStartup = addOnStartup;
	}

	/**
	 * "MARINA" unless the constant names another section. It is null for ALLOW_NEGATIVE_STOCKS, so
	 * callers must not assume a non-null section.
	 */
	public String getSection() {
		// Returns the field as stored. Two constants with equal key text but different sections
		// could be told apart only by this value.
		return section;
	}
	
	/**
	 * This is the stored key, not name(). Several keys are shared by two constants (for example
	 * "FiskalizacijaTest", "VrstaKategorijeDatum" and "KupecPos"). A key therefore does not map
	 * back to a single constant.
	 */
	public String getName() {
		// No reverse lookup from a key is provided. valueOf(String) takes the Java name, so
		// valueOf("VERSION") throws IllegalArgumentException while valueOf("VERSION_TYPE") returns
		// the constant whose key is VERSION.
		return name;
	}

	/**
	 * The default is returned as the very object held by the constant, not a copy. Its runtime
	 * type is whatever literal was given: Boolean, Integer, Long, BigDecimal, String, String[] or
	 * null. A cast must match that boxed type, or it fails with ClassCastException.
	 */
	public Object getDefaultValue() {
		// Of the literal-typed defaults, only the String[] of SHOWN_LANGUAGES is mutable; Boolean,
		// Integer, Long, BigDecimal and String objects cannot be changed through this reference.
		// Values from Const and from getCode() or getValue() calls carry whatever types those
		// classes give them.
		return defaultValue;
	}

	/**
	 * False only for ALLOW_NEGATIVE_STOCKS. Every other constant goes through a constructor that
	 * passes true.
	 */
	public boolean isAddOnStartup() {
		// A primitive boolean, so unlike getDefaultValue() it can never be null and needs no cast.
		return addOnStartup;
	}
}
