/*
 * Maps one customer row of the KUPCI table to a JPA entity through property access. Every getter
 * not marked @Transient is a persisted column; the many @Transient getters carry form or screen
 * values that are never stored with the row. The class also holds its named JPQL queries and the
 * string constants that name them, plus property id constants that tie the form and table layout
 * annotations, the JPQL paths and bean property lookups to the same names. A few derived getters
 * build display text, split the stored email list or read flag columns. Nested enums turn stored
 * or form codes into constants and build lists of name/value pairs. The id comes from a database
 * sequence on persist and is null until then, which is how the object tells whether it is a new
 * entry.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.ActProperties;
import si.galsavo.common.annotations.Constraint;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(catalog = "", schema = "", name = "KUPCI")
@NamedQueries({
		// Each query is registered under the name constant declared in the class body, and the
		// constant, not the JPQL, is what callers use. Paths use property names such as
		// K.NDokumenta, K.NKk and K.act, not column names. Where a query applies UPPER or LOWER,
		// it applies it only to the column side and compares the parameter as passed. So with
		// "Abc" stored, the UPPER username query finds it for "ABC" but not for "abc". LIKE
		// queries get their wildcards only from the parameter itself.
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL, query = "SELECT k FROM Kupci k"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_UPORABNISKO_IME, query = "SELECT K FROM Kupci K WHERE K.uporabniskoIme = :uporabniskoIme"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_UPPER_UPORABNISKO_IME, query = "SELECT K FROM Kupci K WHERE UPPER(K.uporabniskoIme) = :uporabniskoIme"),
		@NamedQuery(name = Kupci.QUERY_NAME_COUNT_BY_UPPER_UPORABNISKO_IME_ID_AND_NON_ID, query = "SELECT COUNT(K) FROM Kupci K WHERE K.id <> :idExclude AND UPPER(K.uporabniskoIme) = :uporabniskoIme"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_TOKEN, query = "SELECT K FROM Kupci K WHERE K.token = :token"),
		@NamedQuery(name = Kupci.QUERY_NAME_COUNT_BY_INT_CODE_AND_NON_ID, query = "SELECT COUNT(K) FROM Kupci K WHERE K.id <> :idExclude AND K.intCode = :intCode"),
		@NamedQuery(name = Kupci.QUERY_NAME_COUNT_BY_N_DOKUMENTA_AND_NON_ID, query = "SELECT COUNT(K) FROM Kupci K WHERE K.id <> :idExclude AND K.NDokumenta = :nDokumenta"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_BY_INT_CODE, query = "SELECT K FROM Kupci K WHERE K.intCode = :intCode"),
		@NamedQuery(name = Kupci.QUERY_NAME_COUNT_BY_YACHT_CLUB_ID_AND_NON_ID, query = "SELECT COUNT(K) FROM Kupci K WHERE K.id <> :idExclude AND K.yachtClubId = :yachtClubId"),
		@NamedQuery(name = Kupci.QUERY_NAME_COUNT_BY_PRIIMEK_AND_NON_ID, query = "SELECT COUNT(K) FROM Kupci K WHERE K.act = 'Y' AND K.id <> :idExclude AND UPPER(K.priimek) = :priimek"),
		@NamedQuery(name = Kupci.QUERY_NAME_COUNT_BY_PRIIMEK_AND_IME_AND_NON_ID, query = "SELECT COUNT(K) FROM Kupci K WHERE K.act = 'Y' AND K.id <> :idExclude AND UPPER(K.priimek) = :priimek AND UPPER(K.ime) = :ime"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_ID_MEMBER, query = "SELECT K FROM Kupci K WHERE K.idMember LIKE :idMember "
				+ "AND K.idMember NOT LIKE :idMemberExclude ORDER BY K.idMember DESC"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_NON_NULL_DATUM_ROJSTVA, query = "SELECT K FROM Kupci K WHERE K.datumRojstva IS NOT NULL"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_BY_EMAIL, query = "SELECT K FROM Kupci K WHERE LOWER(K.email) LIKE :email"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_BY_DATUM_SPREMEMBE, query = "SELECT K FROM Kupci K "
				+ "WHERE K.datumKreiranja >= :datum or K.datumSpremembe >= :datum"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_EMPTY_N_KK, query = "SELECT K FROM Kupci K WHERE K.NKk IS NULL"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_N_KK, query = "SELECT K FROM Kupci K WHERE K.NKk = :nkk"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_BY_VEHICLE_REGISTRATION_NUM, query = "SELECT K FROM Kupci K "
				+ "WHERE UPPER(K.vehicleRegistrationNum) LIKE :vehicleRegistrationNum"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_BY_ID_HASH, query = "SELECT K FROM Kupci K WHERE K.idHash = :idHash"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_BY_LOYALTY, query = "SELECT K FROM Kupci K WHERE K.loyalty = 'Y'"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_FOR_PORTAL_PUBLISH, query = "SELECT K FROM Kupci K "
				+ "WHERE K.act = 'Y' AND K.publishOnPortal = 'Y' ORDER BY K.priimek ASC"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_EMPTY_ID_EXTERNAL, query = "SELECT K FROM Kupci K WHERE K.idExternal IS NULL"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_BY_NON_EMPTY_ID_EXTERNAL_AND_CHANGED, query = "SELECT K FROM Kupci K "
				+ "WHERE K.idExternal IS NOT NULL AND K.dateExternal IS NOT NULL AND K.datumSpremembe IS NOT NULL AND K.datumSpremembe > K.dateExternal"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_IDS_FOR_YC_MEMBERS_DRAW, query = "SELECT K.id FROM Kupci K WHERE K.act = 'Y' AND "
				+ "(K.vrsta IN (SELECT N1.sifra FROM Nnvrskup N1 WHERE N1.vrsta = 'YC' AND COALESCE(N1.note, ' ') <> 'NO_DRAW') "
				+ "OR K.id IN (SELECT KV.idKupca FROM KupciVrsta KV WHERE KV.vrsta IN (SELECT N2.sifra FROM Nnvrskup N2 WHERE N2.vrsta = 'YC' AND COALESCE(N2.note, ' ') <> 'NO_DRAW'))) "),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_ALL_EMPTY_METER_EXT_ID, query = "SELECT K FROM Kupci K WHERE K.email IS NOT NULL AND "
				+ " K.meterExtId IS NULL ORDER BY K.id"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_BY_METER_EXT_ID, query = "SELECT K FROM Kupci K WHERE K.meterExtId = :meterExtId"),
		@NamedQuery(name = Kupci.QUERY_NAME_GET_BY_SIFRA_DOB, query = "SELECT K FROM Kupci K WHERE K.sifraDob = :sifraDob") })

@TablePropertiesSets(tablePropertiesSets = @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = Kupci.ID, captionKey = "ID_NS", position = 1, visible = false),
		@TableProperties(propertyId = Kupci.ID_MEMBER, captionKey = "MEMBERSHIP_NUMBER", position = 5),
		@TableProperties(propertyId = Kupci.PRIIMEK, captionKey = "SURNAME_NS", position = 10),
		@TableProperties(propertyId = Kupci.IME, captionKey = "NAME_NS", position = 20),
		@TableProperties(propertyId = Kupci.NASLOV, captionKey = "ADDRESS_NS", position = 30),
		@TableProperties(propertyId = Kupci.MESTO, captionKey = "CITY_NS", position = 40),
		@TableProperties(propertyId = Kupci.POSTA, captionKey = "POST_OFFICE", position = 50),
		@TableProperties(propertyId = Kupci.STATE, captionKey = "STATE_NS", position = 60),
		@TableProperties(propertyId = Kupci.TELEX, captionKey = "GSM", position = 70),
		@TableProperties(propertyId = Kupci.EMAIL, captionKey = "EMAIL_NS", position = 80),
		@TableProperties(propertyId = Kupci.DAVCNA_STEVILKA, captionKey = "VAT_NUMBER", position = 90) }))
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Kupci.ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.AKTIVEN, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Integer.class, checkBoxTrueAndFalseValue = { "1", "0" }),
		@FormProperties(propertyId = Kupci.BELEZKA, captionKey = "NOTE_NP", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
		@FormProperties(propertyId = Kupci.DATUM_ROJSTVA, captionKey = "DATE_OF_BIRTH", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.DAVCNA_STEVILKA, captionKey = "VAT_NUMBER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.DAVCNI_ZAVEZANEC, captionKey = "TAXPAYER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntaxpayer.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.DOMACI_TUJI, captionKey = "FOREIGN_CUSTOMER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "T", "D" }),
		@FormProperties(propertyId = Kupci.DRZAVA_ROJSTVA, captionKey = "COUNTRY_OF_BIRTH", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.EMAIL, captionKey = "EMAIL_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
		@FormProperties(propertyId = Kupci.IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.LONG_NAME, captionKey = "LONG_NAME", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = Kupci.NICKNAME, captionKey = "NICKNAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.IZDAJATELJ_DOKUMENTA, captionKey = "DOCUMENT_ISSUED_BY", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.KONTAKTNA_OSEBA, captionKey = "CONTACT_PERSON", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.KONTAKTNA_OSEBA_TUJINA, captionKey = "CONTACT_PERSON", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.MATICNA_STEVILKA, captionKey = "CUSTOMER_REGISTRATION_NUMBER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.MESTO, captionKey = "CITY_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.MESTO_ROJSTVA, captionKey = "CITY_OF_BIRTH", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.N_DOKUMENTA, captionKey = "IDENTIFICATION_DOCUMENT_NUMBER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.N_KK, captionKey = "CUSTOMER_REFERENCE_NUMBER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.NASLOV, captionKey = "ADDRESS_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
		@FormProperties(propertyId = Kupci.NDRZAVA, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.ID_STATE, captionKey = "STATE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnstate.class, beanIdClass = Long.class, beanPropertyId = "idState"),
		@FormProperties(propertyId = Kupci.NTITLE, captionKey = "TITLE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntitle.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.POSTA, captionKey = "POST_OFFICE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.PROVIZIJA_DDV, captionKey = "COMMISSION_VAT", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = Kupci.PROVIZIJA_KK, captionKey = "KK_COMMISSION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.SALDAKONTI_DEM, captionKey = "FOREIGN_BALANCE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.SALDAKONTI_KOM, captionKey = "COMMERCIAL_BALANCE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.SALDAKONTI_SIT, captionKey = "HOME_BALANCE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.SIFRA_DOB, captionKey = "SUPPLIER_CODE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.TELEFAX, captionKey = "TELEFAX", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.TELEFON1, captionKey = "TELEPHONE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.TELEFON2, captionKey = "SECONDARY_PHONE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.TELEX, captionKey = "GSM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.UPORABNISKO_IME, captionKey = "USERNAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.VALUTA_PLACILA, captionKey = "CURRENCY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvalute.class, beanIdClass = String.class, beanPropertyId = "oznaka"),
		@FormProperties(propertyId = Kupci.VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.VRSTA_DOKUMENTA, captionKey = "DOCUMENT_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nndokume.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.YACHT_CLUB_ID, captionKey = "CARD_ID", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.CITIZENSHIP, captionKey = "CITIZENSHIP_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.OCCUPATION, captionKey = "OCCUPATION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.COM_ACTIVITY, captionKey = "COMMERCIAL_ACTIVITY", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.ID_MEMBER, captionKey = "MEMBERSHIP_NUMBER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.START_YC_MEMBERSHIP, captionKey = "MEMBERSHIP_START_DATE", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.SCHOOL, captionKey = "SCHOOL_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
		@FormProperties(propertyId = Kupci.MARITAL_STATUS, captionKey = "MARITAL_STATUS", fieldType = FieldType.COMBO_BOX, beanClass = Nnmarstat.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.CERTIFICATE_HELD, captionKey = "CERTIFICATES_HELD", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.KODA_JEZIKA, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrevodJeziki.class, beanIdClass = String.class, beanPropertyId = "kodaJezika"),
		@FormProperties(propertyId = Kupci.INTERESTS, captionKey = "INTEREST_NP", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
		@FormProperties(propertyId = Kupci.HOBBIES, captionKey = "HOBBY_NP", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
		@FormProperties(propertyId = Kupci.CODE_REFERRAL, captionKey = "REFERRAL_NS", fieldType = FieldType.COMBO_BOX, beanClass = KupciReferral.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.INT_CODE, captionKey = "HRI_CODE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.SPOL, captionKey = "GENDER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnspol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.COM_USE, captionKey = "COMMERCIAL_USE", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
		@FormProperties(propertyId = Kupci.FB_REMARKS, captionKey = "FACEBOOK", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
		@FormProperties(propertyId = Kupci.REFERRAL_NAME, captionKey = "REFERRAL_PERSON", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
		@FormProperties(propertyId = Kupci.CUST_TYPE, captionKey = "COMMERCIAL_CUSTOMER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "C", "P" }),
		@FormProperties(propertyId = Kupci.MATURITY, captionKey = "PAYMENT_TERMS_IN_DAYS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.MEDIC_NUM, captionKey = "MEDICARE_NO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.MEDIC_COMMENT, captionKey = "MEDICAL_COMMENTS", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
		@FormProperties(propertyId = Kupci.STATE, captionKey = "STATE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.PAYMENT_TYPE, captionKey = "PAYMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = PlatniInstrumenti.class, beanIdClass = String.class, beanPropertyId = "platniInstrument"),
		@FormProperties(propertyId = Kupci.ALLOW_CC_USAGE, captionKey = "ALLOW_CC_STORAGE_AND_USAGE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Kupci.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Kupci.SEND_EMAILS, captionKey = "EMAIL_INVOICE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Kupci.SEND_TEXT, captionKey = "SEND_TEXT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Kupci.VELJAVNOST_DOKUMENTA, captionKey = "DOCUMENT_VALID_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.VEHICLE_REGISTRATION_NUM, captionKey = "VEHICLE_REGISTRATION_NUM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.ACCESS_PASS_EXPIRY, captionKey = "EXPIRY_OF_INDUCTION_ACCESS_PASS", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.LIABILITY_INSURANCE_EXPIRY, captionKey = "PUBLIC_LIABILITY_INSURANCE_EXPIRY", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.WORKCOVER_EXPIRY, captionKey = "WORKCOVER_EXPIRY", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
		@FormProperties(propertyId = Kupci.FISCAL_CODE, captionKey = "FISCAL_CODE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.REGISTRATION_DATE, captionKey = "REGISTRATION_DATE", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.SUBTYPE, captionKey = "TYPE_NP", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.PRIMARY_PHONE_COUNTRY_CODE, captionKey = "PREFIX_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.SECONDARY_PHONE_COUNTRY_CODE, captionKey = "PREFIX_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.MOBILE_PHONE_COUNTRY_CODE, captionKey = "PREFIX_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.WEBSITE, captionKey = "WEBSITE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.PUBLIC_TEXT, captionKey = "PORTAL_PUBLICATION", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = Kupci.PUBLISH_ON_PORTAL, captionKey = "PUBLISH_ON_PORTAL", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Kupci.LOYALTY, captionKey = "LOYALTY_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Kupci.LOYALTY_CODE, captionKey = "LOYALTY_TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = Kupci.PET, captionKey = "PET_NP", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.UNSUBSCRIBED, captionKey = "UNSUBSCRIBED_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),

		@FormProperties(propertyId = Kupci.PASSWORD, captionKey = "PASSWORD_NS", fieldType = FieldType.PASSWORD_FIELD),
		@FormProperties(propertyId = Kupci.PASSWORD_REPEATED, captionKey = "REPEATED_PASSWORD", fieldType = FieldType.PASSWORD_FIELD),

		@FormProperties(propertyId = Kupci.KUPCIBELEZKE, captionKey = "NOTE_NP", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = Kupci.RACUNI_KUPCEV, captionKey = "BANK_ACCOUNT", fieldType = FieldType.COMBO_BOX, beanClass = VRacuniKupcev.class, beanIdClass = Long.class, beanPropertyId = "idRacuna", widthPoints = 0),
		@FormProperties(propertyId = Kupci.KONT_OSB_LASTNIK, captionKey = "OTHER_CONTACTS", fieldType = FieldType.COMBO_BOX, beanClass = VKontOsbLastnik.class, beanIdClass = Long.class, beanPropertyId = "idKontOsbLastnik", widthPoints = 0),
		@FormProperties(propertyId = Kupci.PREFERRED_EMAIL, captionKey = "EMAIL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.SAME_COMPANY_AS_PARTNER, captionKey = "SAME_COMPANY_AS_PARTNER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Kupci.BOAT, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.ACTIVITY_MAIL, captionKey = "MAILING", fieldType = FieldType.COMBO_BOX, beanClass = VActivitiesMail.class, beanIdClass = Long.class, beanPropertyId = "idActivitiesMail"),
		@FormProperties(propertyId = Kupci.VRSTA_CORR, captionKey = "CORRESPONDENCE_NS", fieldType = FieldType.COMBO_BOX, beanClass = VKupciCorrespondence.class, beanIdClass = Long.class, beanPropertyId = "idKupciCorrespondence", widthPoints = 0),
		@FormProperties(propertyId = Kupci.COMPANY_NAME, captionKey = "COMPANY_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
		@FormProperties(propertyId = Kupci.SUBLEASE_BERTH, captionKey = "SUBLEASE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.BERTH_OWNER_DESC, captionKey = "BERTH_OWNER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.OWNER_OCCUPIED_BERTH, captionKey = "OWNER_OCCUPIED", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.PRIVATE_RENTAL_BERTH, captionKey = "PRIVATE_RENTAL", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.TAXPAYER_DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.FORM_FIELD_PROPERTY_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = FormFieldPropertyType.class, beanIdClass = Long.class, beanPropertyId = "idFormFieldPropertyType"),
		@FormProperties(propertyId = Kupci.BERTH_OWNER, captionKey = "BERTH_OWNER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = Kupci.BERTH_OWNER_FROM, captionKey = "BERTH_OWNER_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Kupci.BERTH_OWNER_TO, captionKey = "BERTH_OWNER_TO", fieldType = FieldType.DATE_FIELD),

		@FormProperties(propertyId = Kupci.FULL_NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.CARDS, captionKey = "CARD_NP", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.ACCESSES, captionKey = "ACCESS_NP", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.PARENT_CUSTOMERS, captionKey = "PARENT_CUSTOMER_NP", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Kupci.CONTACTS, captionKey = "CONTACT_NP", fieldType = FieldType.TEXT_FIELD),

		@FormProperties(propertyId = Kupci.LOGIN_TYPE, captionKey = "LOGIN_NS", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = Kupci.LOYALTY_OPT_OUT, captionKey = "LOYALTY_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })

}))
public class Kupci implements Serializable, ValueNameRetrievable {

	// Fixed at 1L, so Java serialization treats streams written before and after a field change as
	// compatible and gives fields missing from the stream their default values.
	private static final long serialVersionUID = 1L;
	// query names
	public static final String QUERY_NAME_GET_ALL = "Kupci.getAll";
	// Exact, case-sensitive match on the stored username. Returns a list, so a caller must cope
	// with zero rows or several. Unlike the UPPER variant below, it treats "Abc" and "ABC" as
	// different names.
	public static final String QUERY_NAME_GET_ALL_BY_UPORABNISKO_IME = "Kupci.getByUporabniskoIme";
	// Compares UPPER(uporabniskoIme) with the parameter unchanged, so the parameter must already
	// be upper-case. Passing "abc" finds nothing even when "abc" is stored, because the column
	// side becomes "ABC" and the parameter stays "abc".
	public static final String QUERY_NAME_GET_ALL_BY_UPPER_UPORABNISKO_IME = "Kupci.getByUpperUporabniskoIme";
	// Uniqueness check for a username. It counts rows other than :idExclude whose upper-cased name
	// equals the parameter, so 0 means no other row uses it. In SQL, id <> NULL is never true, so
	// a null :idExclude filters out every row and the count is 0 whatever the name. The count
	// therefore finds anything only when :idExclude is non-null. The same rule applies to every
	// count query here that takes :idExclude.
	public static final String QUERY_NAME_COUNT_BY_UPPER_UPORABNISKO_IME_ID_AND_NON_ID = "Kupci.countByUpperUporabniskoImeAndNonId";
	// Exact match on token. The copy constructor copies token, so once a copy and its source are
	// both saved, this query can return both rows.
	public static final String QUERY_NAME_GET_ALL_BY_TOKEN = "Kupci.getByToken";
	// Counts other rows with the same intCode, compared exactly with =. A null :intCode never
	// equals anything, so it counts 0.
	public static final String QUERY_NAME_COUNT_BY_INT_CODE_AND_NON_ID = "Kupci.countByIntCodeAndNonId";
	// Exact match on intCode. All matching rows are returned, so duplicate codes show up as a list
	// with more than one entry rather than as an error here.
	public static final String QUERY_NAME_GET_BY_INT_CODE = "Kupci.getByIntCode";
	// Counts other rows with the same document number. The match is exact and case-sensitive,
	// unlike the username count, which upper-cases the column.
	public static final String QUERY_NAME_COUNT_BY_N_DOKUMENTA_AND_NON_ID = "Kupci.countByNDokumentaAndNonId";
	// Counts other rows holding the same yachtClubId, compared exactly and case-sensitively, with
	// the same :idExclude rule as the username count.
	public static final String QUERY_NAME_COUNT_BY_YACHT_CLUB_ID_AND_NON_ID = "Kupci.countByYachtClubIdAndNonId";
	// Counts only rows whose act is exactly 'Y', other than :idExclude, whose upper-cased surname
	// equals :priimek. A row with act 'N' or null never counts, even with the same surname. The
	// parameter must be upper-case.
	public static final String QUERY_NAME_COUNT_BY_PRIIMEK_AND_NON_ID = "Kupci.countByPriimekAndNonId";
	// Like the surname count, but the upper-cased surname and first name must both match, so both
	// parameters must be upper-case. Only rows with act exactly 'Y' count. Two active rows "Novak,
	// Ana" and "Novak, Ana" collide; "Novak, Ana" and "Novak, Anja" do not.
	public static final String QUERY_NAME_COUNT_BY_PRIIMEK_AND_IME_AND_NON_ID = "Kupci.countByPriimekAndImeAndNonId";
	// Matches idMember against the :idMember LIKE pattern, excludes rows that match
	// :idMemberExclude, and sorts descending as text. Text order compares character by character,
	// so "9" sorts above "10" and the first row is not always the highest number. With equal-width
	// values such as "0009" and "0010", text and number order agree. A null idMember never matches
	// LIKE and is left out.
	public static final String QUERY_NAME_GET_ALL_BY_ID_MEMBER = "Kupci.getAllByIdMemberOrdered";
	// Returns every row with a birth date set, in no defined order.
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_DATUM_ROJSTVA = "Kupci.getByDatumRojstvaNotNull";
	public static final String QUERY_NAME_GET_BY_EMAIL = "Kupci.getByEmail";
	// Returns rows created or changed at or after :datum. Thanks to the OR, a row never changed,
	// with datumSpremembe null, still qualifies through datumKreiranja. A row created earlier
	// qualifies once its datumSpremembe reaches :datum. A row with both dates null never
	// qualifies.
	public static final String QUERY_NAME_GET_BY_DATUM_SPREMEMBE = "Kupci.getByDatumSpremembe";
	// Rows whose NKk is null, in no defined order.
	public static final String QUERY_NAME_GET_ALL_BY_EMPTY_N_KK = "Kupci.getAllByEmptyNKk";
	// Exact match on NKk through :nkk. A null parameter finds nothing, because = never matches
	// NULL.
	public static final String QUERY_NAME_GET_ALL_BY_N_KK = "Kupci.getAllByNKk";
	// Upper-cases the stored registration and compares it with LIKE, so :vehicleRegistrationNum
	// must be upper-case and carry its own wildcards. Spaces and dashes are compared as stored, so
	// "AB 123" does not match "AB123".
	public static final String QUERY_NAME_GET_BY_VEHICLE_REGISTRATION_NUM = "Kupci.getByVehicleRegistrationNum";
	// Exact match on idHash. The copy constructor copies idHash, so a copy saved next to its
	// source shares the value and this query can return both rows.
	public static final String QUERY_NAME_GET_BY_ID_HASH = "Kupci.getByIdHash";
	// Rows whose loyalty column holds exactly 'Y'. Lower-case 'y', 'N' and null do not qualify.
	public static final String QUERY_NAME_GET_BY_LOYALTY = "Kupci.getByLoyalty";
	// Orders by surname only, so rows with the same surname come back in no defined order among
	// themselves.
	public static final String QUERY_NAME_GET_ALL_FOR_PORTAL_PUBLISH = "Kupci.getAllForPortalPublish";
	// Rows with no external id, in no defined order. Copies made by the copy constructor start
	// here, because idExternal is not copied.
	public static final String QUERY_NAME_GET_ALL_BY_EMPTY_ID_EXTERNAL = "Kupci.getAllByEmptyIdExternal";
	// Example: datumSpremembe 10:05 with dateExternal 10:00 is selected. With both at 10:00 the
	// row is not selected. With dateExternal at 10:05 and datumSpremembe at 10:00 it is not
	// selected either.
	public static final String QUERY_NAME_GET_ALL_BY_NON_EMPTY_ID_EXTERNAL_AND_CHANGED = "Kupci.getAllByNonEmptyIdExternalAndChanged";
	// Selects ids only, so the result holds Long values, not entities. A row qualifies when act is
	// 'Y' and either its own vrsta, or any of its KupciVrsta codes, is a Nnvrskup code of vrsta
	// 'YC' whose note is not 'NO_DRAW'. COALESCE turns a null note into ' ', so a code with no
	// note counts as eligible. An active row whose main type is excluded can still qualify through
	// a secondary KupciVrsta code.
	public static final String QUERY_NAME_GET_ALL_IDS_FOR_YC_MEMBERS_DRAW = "Kupci.getAllIdsForYcMembersDraw";
	// Ordering by id gives the same row order on every run while the data is unchanged.
	public static final String QUERY_NAME_GET_ALL_EMPTY_METER_EXT_ID = "Kupci.getAllEmptyMeterExtId";
	// Exact match on meterExtId. A null parameter finds nothing.
	public static final String QUERY_NAME_GET_BY_METER_EXT_ID = "Kupci.getByMeterExtId";
	// Exact match on sifraDob. Several rows may share the value, so a list comes back.
	public static final String QUERY_NAME_GET_BY_SIFRA_DOB = "Kupci.getBySifraDob";
	// column names
	public static final String ID_COLUMN_NAME = "ID";
	// Not every @Column below uses these constants; several carry literal names. Check the
	// annotation on the getter, not this list, for the column actually mapped.
	public static final String MATURITY_COLUMN_NAME = "MATURITY";
	public static final String CARD_ISSUE_COLUMN_NAME = "CARD_ISSUE";
	public static final String SPOL_COLUMN_NAME = "SPOL";
	public static final String NAME_ZH_COLUMN_NAME = "NAME_ZH";
	public static final String FB_REMARKS_COLUMN_NAME = "FB_REMARKS";
	public static final String AUTOPAY_LIMIT_COLUMN_NAME = "AUTOPAY_LIMIT";
	public static final String SEND_EMAILS_COLUMN_NAME = "SEND_EMAILS";
	public static final String ACS_LIMIT_COLUMN_NAME = "ACS_LIMIT";
	public static final String CARD_EXPIRE_COLUMN_NAME = "CARD_EXPIRE";
	public static final String AKTIVEN_COLUMN_NAME = "AKTIVEN";
	public static final String NIVO_DOSTOPA_COLUMN_NAME = "NIVO_DOSTOPA";
	public static final String DATUM_KREIRANJA_COLUMN_NAME = "DATUM_KREIRANJA";
	public static final String DATUM_ROJSTVA_COLUMN_NAME = "DATUM_ROJSTVA";
	public static final String DATUM_SPREMEMBE_COLUMN_NAME = "DATUM_SPREMEMBE";
	public static final String BELEZKA_COLUMN_NAME = "BELEZKA";
	public static final String CHARTER_COLUMN_NAME = "CHARTER";
	public static final String CHECKIN_COLUMN_NAME = "CHECKIN";
	public static final String DAVCNA_STEVILKA_COLUMN_NAME = "DAVCNA_STEVILKA";
	public static final String DAVCNI_ZAVEZANEC_COLUMN_NAME = "DAVCNI_ZAVEZANEC";
	public static final String DOMACI_TUJI_COLUMN_NAME = "DOMACI_TUJI";
	public static final String DRZAVA_ROJSTVA_COLUMN_NAME = "DRZAVA_ROJSTVA";
	public static final String EMAIL_COLUMN_NAME = "EMAIL";
	public static final String GESLO_COLUMN_NAME = "GESLO";
	public static final String IME_COLUMN_NAME = "IME";
	public static final String INICIALKE_COLUMN_NAME = "INICIALKE";
	public static final String IZDAJATELJ_DOKUMENTA_COLUMN_NAME = "IZDAJATELJ_DOKUMENTA";
	public static final String KONTAKTNA_OSEBA_COLUMN_NAME = "KONTAKTNA_OSEBA";
	public static final String KONTAKTNA_OSEBA_TUJINA_COLUMN_NAME = "KONTAKTNA_OSEBA_TUJINA";
	public static final String MATICNA_STEVILKA_COLUMN_NAME = "MATICNA_STEVILKA";
	public static final String MESTO_COLUMN_NAME = "MESTO";
	public static final String MESTO_ROJSTVA_COLUMN_NAME = "MESTO_ROJSTVA";
	public static final String N_DOKUMENTA_COLUMN_NAME = "N_DOKUMENTA";
	public static final String N_KK_COLUMN_NAME = "N_KK";
	public static final String NASLOV_COLUMN_NAME = "NASLOV";
	public static final String NDRZAVA_COLUMN_NAME = "NDRZAVA";
	public static final String NTITLE_COLUMN_NAME = "NTITLE";
	public static final String ODBITEK_TAKSE_KK_COLUMN_NAME = "ODBITEK_TAKSE_KK";
	public static final String POSTA_COLUMN_NAME = "POSTA";
	public static final String PRIIMEK_COLUMN_NAME = "PRIIMEK";
	public static final String PROVIZIJA_DDV_COLUMN_NAME = "PROVIZIJA_DDV";
	public static final String SIFRA_DOB_COLUMN_NAME = "SIFRA_DOB";
	public static final String TELEFAX_COLUMN_NAME = "TELEFAX";
	public static final String TELEFON1_COLUMN_NAME = "TELEFON1";
	public static final String TELEFON2_COLUMN_NAME = "TELEFON2";
	public static final String TELEX_COLUMN_NAME = "TELEX";
	public static final String UPORABNISKO_IME_COLUMN_NAME = "UPORABNISKO_IME";
	public static final String USER_KREIRANJA_COLUMN_NAME = "USER_KREIRANJA";
	public static final String USER_SPREMEMBE_COLUMN_NAME = "USER_SPREMEMBE";
	public static final String VALUTA_KK_COLUMN_NAME = "VALUTA_KK";
	public static final String VALUTA_PLACILA_COLUMN_NAME = "VALUTA_PLACILA";
	public static final String VRSTA_COLUMN_NAME = "VRSTA";
	public static final String VRSTA_DOKUMENTA_COLUMN_NAME = "VRSTA_DOKUMENTA";
	public static final String YACHT_CLUB_ID_COLUMN_NAME = "YACHT_CLUB_ID";
	public static final String ZIRO_RACUN_COLUMN_NAME = "ZIRO_RACUN";
	public static final String PROVIZIJA_DELITVE_COLUMN_NAME = "PROVIZIJA_DELITVE";
	public static final String PROVIZIJA_KK_COLUMN_NAME = "PROVIZIJA_KK";
	public static final String SALDAKONTI_DEM_COLUMN_NAME = "SALDAKONTI_DEM";
	public static final String SALDAKONTI_KOM_COLUMN_NAME = "SALDAKONTI_KOM";
	public static final String SALDAKONTI_SIT_COLUMN_NAME = "SALDAKONTI_SIT";
	public static final String SALDAKONTNO_OBDOBJE_COLUMN_NAME = "SALDAKONTNO_OBDOBJE";
	public static final String GESLO_NAPAKE_COLUMN_NAME = "GESLO_NAPAKE";
	public static final String SOL_COLUMN_NAME = "SOL";
	public static final String GESLO_HASH_COLUMN_NAME = "GESLO_HASH";
	public static final String TOKEN_COLUMN_NAME = "TOKEN";
	public static final String CUST_TYPE_COLUMN_NAME = "CUST_TYPE";
	public static final String CITIZENSHIP_COLUMN_NAME = "CITIZENSHIP";
	public static final String OCCUPATION_COLUMN_NAME = "OCCUPATION";
	public static final String COM_ACTIVITY_COLUMN_NAME = "COM_ACTIVITY";
	public static final String COM_USE_COLUMN_NAME = "COM_USE";
	public static final String CODE_REFERRAL_COLUMN_NAME = "CODE_REFERRAL";
	public static final String REFERRAL_NAME_COLUMN_NAME = "REFERRAL_NAME";
	public static final String ACT_COLUMN_NAME = "ACT";
	public static final String INT_CODE_COLUMN_NAME = "INT_CODE";
	public static final String ID_MEMBER_COLUMN_NAME = "ID_MEMBER";
	public static final String ID_COMPANY_COLUMN_NAME = "ID_COMPANY";
	public static final String START_YC_MEMBERSHIP_COLUMN_NAME = "START_YC_MEMBERSHIP";
	public static final String EMAIL_IZPISEK_COLUMN_NAME = "EMAIL_IZPISEK";
	public static final String EMAIL_PROMO_COLUMN_NAME = "EMAIL_PROMO";
	public static final String SCHOOL_COLUMN_NAME = "SCHOOL";
	public static final String MARITAL_STATUS_COLUMN_NAME = "MARITAL_STATUS";
	public static final String CERTIFICATE_HELD_COLUMN_NAME = "CERTIFICATE_HELD";
	public static final String ID_APP_FORM_COLUMN_NAME = "ID_APP_FORM";
	public static final String ID_PLACNIKA_COLUMN_NAME = "ID_PLACNIKA";
	public static final String USE_AUTOPAY_COLUMN_NAME = "USE_AUTOPAY";
	public static final String POST_IZPISEK_COLUMN_NAME = "POST_IZPISEK";
	public static final String GSM_COLUMN_NAME = "GSM";
	public static final String KODA_JEZIKA_COLUMN_NAME = "KODA_JEZIKA";
	public static final String INTERESTS_COLUMN_NAME = "INTERESTS";
	public static final String HOBBIES_COLUMN_NAME = "HOBBIES";
	public static final String MEDIC_NUM_COLUMN_NAME = "MEDIC_NUM";
	public static final String MEDIC_COMMENT_COLUMN_NAME = "MEDIC_COMMENT";
	public static final String STATE_COLUMN_NAME = "STATE";
	public static final String PAYMENT_TYPE_COLUMN_NAME = "PAYMENT_TYPE";
	public static final String VELJAVNOST_DOKUMENTA_COLUMN_NAME = "VELJAVNOST_DOKUMENTA";
	public static final String NICKNAME_COLUMN_NAME = "NICKNAME_COLUMN_NAME";
	public static final String VEHICLE_REGISTRATION_NUM_COLUMN_NAME = "VEHICLE_REGISTRATION_NUM";
	public static final String LONG_NAME_COLUMN_NAME = "LONG_NAME";
	public static final String ACCESS_PASS_EXPIRY_COLUMN_NAME = "ACCESS_PASS_EXPIRY";
	public static final String LIABILITY_INSURANCE_EXPIRY_COLUMN_NAME = "LIABILITY_INSURANCE_EXPIRY";
	public static final String WORKCOVER_EXPIRY_COLUMN_NAME = "WORKCOVER_EXPIRY";
	public static final String MANAGER_COLUMN_NAME = "MANAGER";
	public static final String FISCAL_CODE_COLUMN_NAME = "FISCAL_CODE";
	public static final String LEGAL_STATUS_COLUMN_NAME = "LEGAL_STATUS";
	public static final String REGISTRATION_DATE_COLUMN_NAME = "REGISTRATION_DATE";
	public static final String SUBTYPE_COLUMN_NAME = "SUBTYPE";
	public static final String LOYALTY_COLUMN_NAME = "LOYALTY";
	public static final String LOYALTY_CODE_COLUMN_NAME = "LOYALTY_CODE";
	public static final String PRIMARY_PHONE_COUNTRY_CODE_COLUMN_NAME = "PRIMARY_PHONE_COUNTRY_CODE";
	public static final String SECONDARY_PHONE_COUNTRY_CODE_COLUMN_NAME = "SECONDARY_PHONE_COUNTRY_CODE";
	public static final String MOBILE_PHONE_COUNTRY_CODE_COLUMN_NAME = "MOBILE_PHONE_COUNTRY_CODE";
	public static final String ID_STATE_COLUMN_NAME = "ID_STATE";
	// property ids
	public static final String ID = "id";
	// Each value must equal a bean property name defined by the getters. Form and table
	// annotations look properties up by these strings, and the JPQL paths above use the same
	// names. Renaming a getter without changing its constant breaks the lookup at run time, not at
	// compile time.
	public static final String MATURITY = "maturity";
	public static final String CARD_ISSUE = "cardIssue";
	public static final String SPOL = "spol";
	public static final String NAME_ZH = "nameZh";
	public static final String FB_REMARKS = "fbRemarks";
	public static final String AUTOPAY_LIMIT = "autopayLimit";
	public static final String SEND_EMAILS = "sendEmails";
	public static final String ACS_LIMIT = "acsLimit";
	public static final String CARD_EXPIRE = "cardExpire";
	// The form maps this check box to Integer 1/0. It is a separate column from ACT, whose values
	// are the strings "Y"/"N", and isActive() reads ACT, not this one.
	public static final String AKTIVEN = "aktiven";
	public static final String NIVO_DOSTOPA = "nivoDostopa";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_ROJSTVA = "datumRojstva";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String BELEZKA = "belezka";
	public static final String CHARTER = "charter";
	public static final String CHECKIN = "checkin";
	public static final String DAVCNA_STEVILKA = "davcnaStevilka";
	public static final String DAVCNI_ZAVEZANEC = "davcniZavezanec";
	public static final String DOMACI_TUJI = "domaciTuji";
	public static final String DRZAVA_ROJSTVA = "drzavaRojstva";
	public static final String EMAIL = "email";
	public static final String GESLO = "geslo";
	public static final String IME = "ime";
	public static final String INICIALKE = "inicialke";
	public static final String IZDAJATELJ_DOKUMENTA = "izdajateljDokumenta";
	public static final String KONTAKTNA_OSEBA = "kontaktnaOseba";
	public static final String KONTAKTNA_OSEBA_TUJINA = "kontaktnaOsebaTujina";
	public static final String MATICNA_STEVILKA = "maticnaStevilka";
	public static final String MESTO = "mesto";
	public static final String MESTO_ROJSTVA = "mestoRojstva";
	// Spelled "NDokumenta", not "nDokumenta". Under JavaBeans naming, when the part after "get"
	// starts with two capitals (getNDokumenta), the property name keeps its case. The JPQL paths
	// K.NDokumenta and K.NKk use the same spelling. N_KK below follows the same rule.
	public static final String N_DOKUMENTA = "NDokumenta";
	public static final String N_KK = "NKk";
	public static final String NASLOV = "naslov";
	public static final String NDRZAVA = "ndrzava";
	public static final String NTITLE = "ntitle";
	public static final String ODBITEK_TAKSE_KK = "odbitekTakseKk";
	public static final String POSTA = "posta";
	public static final String PRIIMEK = "priimek";
	public static final String PROVIZIJA_DDV = "provizijaDdv";
	public static final String SIFRA_DOB = "sifraDob";
	public static final String TELEFAX = "telefax";
	public static final String TELEFON1 = "telefon1";
	public static final String TELEFON2 = "telefon2";
	public static final String TELEX = "telex";
	public static final String UPORABNISKO_IME = "uporabniskoIme";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VALUTA_KK = "valutaKk";
	public static final String VALUTA_PLACILA = "valutaPlacila";
	public static final String VRSTA = "vrsta";
	public static final String VRSTA_DOKUMENTA = "vrstaDokumenta";
	public static final String YACHT_CLUB_ID = "yachtClubId";
	public static final String ZIRO_RACUN = "ziroRacun";
	public static final String PROVIZIJA_DELITVE = "provizijaDelitve";
	public static final String PROVIZIJA_KK = "provizijaKk";
	public static final String SALDAKONTI_DEM = "saldakontiDem";
	public static final String SALDAKONTI_KOM = "saldakontiKom";
	public static final String SALDAKONTI_SIT = "saldakontiSit";
	public static final String SALDAKONTNO_OBDOBJE = "saldakontnoObdobje";
	public static final String GESLO_NAPAKE = "gesloNapake";
	public static final String SOL = "sol";
	public static final String GESLO_HASH = "gesloHash";
	public static final String TOKEN = "token";
	public static final String CUST_TYPE = "custType";
	public static final String CITIZENSHIP = "citizenship";
	public static final String OCCUPATION = "occupation";
	public static final String COM_ACTIVITY = "comActivity";
	public static final String COM_USE = "comUse";
	public static final String CODE_REFERRAL = "codeReferral";
	public static final String REFERRAL_NAME = "referralName";
	// The queries filter on the literal 'Y' here, and isActive() reads this value. The form writes
	// "Y" or "N".
	public static final String ACT = "act";
	public static final String INT_CODE = "intCode";
	public static final String ID_MEMBER = "idMember";
	public static final String ID_COMPANY = "idCompany";
	public static final String START_YC_MEMBERSHIP = "startYcMembership";
	public static final String EMAIL_IZPISEK = "emailIzpisek";
	public static final String EMAIL_PROMO = "emailPromo";
	public static final String SCHOOL = "school";
	public static final String MARITAL_STATUS = "maritalStatus";
	public static final String CERTIFICATE_HELD = "certificateHeld";
	public static final String ID_APP_FORM = "idAppForm";
	public static final String ID_PLACNIKA = "idPlacnika";
	public static final String USE_AUTOPAY = "useAutopay";
	public static final String POST_IZPISEK = "postIzpisek";
	public static final String GSM = "gsm";
	public static final String KODA_JEZIKA = "kodaJezika";
	public static final String INTERESTS = "interests";
	public static final String HOBBIES = "hobbies";
	public static final String MEDIC_NUM = "medicNum";
	public static final String MEDIC_COMMENT = "medicComment";
	public static final String STATE = "state";
	public static final String PAYMENT_TYPE = "paymentType";
	public static final String VELJAVNOST_DOKUMENTA = "veljavnostDokumenta";
	// Mapped with the literal column name "LOGIN_TOKEN", not a *_COLUMN_NAME constant. The same
	// holds for nickname, idHash, allowCcUsage and every persisted property from website onward.
	public static final String LOGIN_TOKEN = "loginToken";
	public static final String NICKNAME = "nickname";
	public static final String VEHICLE_REGISTRATION_NUM = "vehicleRegistrationNum";
	public static final String LONG_NAME = "longName";
	public static final String ACCESS_PASS_EXPIRY = "accessPassExpiry";
	public static final String LIABILITY_INSURANCE_EXPIRY = "liabilityInsuranceExpiry";
	public static final String WORKCOVER_EXPIRY = "workcoverExpiry";
	public static final String ID_HASH = "idHash";
	public static final String MANAGER = "manager";
	public static final String FISCAL_CODE = "fiscalCode";
	public static final String LEGAL_STATUS = "legalStatus";
	public static final String REGISTRATION_DATE = "registrationDate";
	public static final String SUBTYPE = "subtype";
	public static final String LOYALTY = "loyalty";
	public static final String LOYALTY_CODE = "loyaltyCode";
	public static final String PRIMARY_PHONE_COUNTRY_CODE = "primaryPhoneCountryCode";
	public static final String SECONDARY_PHONE_COUNTRY_CODE = "secondaryPhoneCountryCode";
	public static final String MOBILE_PHONE_COUNTRY_CODE = "mobilePhoneCountryCode";
	public static final String ID_STATE = "idState";
	public static final String ALLOW_CC_USAGE = "allowCcUsage";
	public static final String WEBSITE = "website";
	public static final String PUBLIC_TEXT = "publicText";
	public static final String PUBLISH_ON_PORTAL = "publishOnPortal";
	public static final String SEND_TEXT = "sendText";
	// The all-args constructor takes neither this nor DATE_EXTERNAL. So a copy starts in
	// getAllByEmptyIdExternal and outside the external-change query.
	public static final String ID_EXTERNAL = "idExternal";
	public static final String DATE_EXTERNAL = "dateExternal";
	public static final String PET = "pet";
	public static final String UNSUBSCRIBED = "unsubscribed";
	// Not copied either, so a copy that has an email appears in getAllEmptyMeterExtId until a
	// value is set.
	public static final String METER_EXT_ID = "meterExtId";
	public static final String SYNC = "sync";
	//transient fields
	public static final String PASSWORD = "password";
	// The ids from here on name @Transient properties. They can drive form fields but have no
	// column, so JPQL cannot refer to them.
	public static final String PASSWORD_REPEATED = "passwordRepeated";
	public static final String KUPCIBELEZKE = "kupcibelezke";
	public static final String RACUNI_KUPCEV = "racuniKupcev";
	public static final String KONT_OSB_LASTNIK = "kontOsbLastnik";
	// Names an object-valued transient property, a KupciAddress. No form or table annotation
	// refers to it, and ENQUIRY is in the same position.
	public static final String KUPCI_ADDRESS = "kupciAddress";
	public static final String PREFERRED_EMAIL = "preferredEmail";
	public static final String SAME_COMPANY_AS_PARTNER = "sameCompanyAsPartner";
	public static final String COMMON_FILTER = "commonFilter";
	public static final String ENQUIRY = "enquiry";
	public static final String BOAT = "boat";
	public static final String ACTIVITY_MAIL = "activityMail";
	public static final String VRSTA_CORR = "vrstaCorr";
	public static final String COMPANY_NAME = "companyName";
	public static final String SUBLEASE_BERTH = "subleaseBerth";
	public static final String OWNER_OCCUPIED_BERTH = "ownerOccupiedBerth";
	public static final String PRIVATE_RENTAL_BERTH = "privateRentalBerth";
	public static final String TAXPAYER_DATE_FROM = "taxpayerDateFrom";
	public static final String FORM_FIELD_PROPERTY_TYPE = "formFieldPropertyType";
	public static final String BERTH_OWNER = "berthOwner";
	// No form or table annotation uses this id. The matching Long value is only set and read
	// through its own getter and setter.
	public static final String BERTH_OWNER_ID_PRIVEZ = "berthOwnerIdPrivez";
	public static final String BERTH_OWNER_FROM = "berthOwnerFrom";
	public static final String BERTH_OWNER_TO = "berthOwnerTo";
	// The transient fullName is independent of getName(). Setting it changes nothing that
	// getName() or getInternalDesc() returns.
	public static final String FULL_NAME = "fullName";
	public static final String CARDS = "cards";
	public static final String ACCESSES = "accesses";
	public static final String PARENT_CUSTOMERS = "parentCustomers";
	public static final String CONTACTS = "contacts";
	// The form shows this as an option group over NameValueData values.
	// LoginType.getAvailableTypes builds entries whose values are the Integer codes 1 and 2, the
	// same type as loginType.
	public static final String LOGIN_TYPE = "loginType";
	public static final String LOYALTY_OPT_OUT = "loyaltyOptOut";
	public static final String BERTH_OWNER_DESC = "berthOwnerDesc";
	// This property and the next two, MFA_KEY and REQUIRE_MFA, are persisted despite sitting among
	// the transient ids. Their getters carry @Column, so JPQL can refer to them.
	public static final String ID_EXTERNAL_PAYMENT = "idExternalPayment";
	public static final String MFA_KEY = "mfaKey";
	public static final String REQUIRE_MFA = "requireMfa";

	// Boxed so that null can mean not yet persisted. A primitive long would read 0 on a new
	// object, and isNewEntry() could not tell it apart from a saved row.
	private Long id;
	private Integer maturity;
	private Date cardIssue;
	private String spol;
	private String nameZh;
	private String fbRemarks;
	// BigDecimal.equals also compares scale, so 10.0 and 10.00 are not equal through equals but
	// are equal through compareTo. The same applies to acsLimit and the commission and balance
	// values below.
	private BigDecimal autopayLimit;
	private String sendEmails;
	private BigDecimal acsLimit;
	private Date cardExpire;
	private Integer aktiven;
	private Integer nivoDostopa;
	private Integer gesloNapake;
	private Date datumKreiranja;
	private Date datumRojstva;
	private Date datumSpremembe;
	private String belezka;
	private String charter;
	private String checkin;
	private String davcnaStevilka;
	private String davcniZavezanec;
	private String domaciTuji;
	private String drzavaRojstva;
	private String email;
	private String geslo;
	private String ime;
	private String inicialke;
	private String izdajateljDokumenta;
	private String kontaktnaOseba;
	private String kontaktnaOsebaTujina;
	private String maticnaStevilka;
	private String mesto;
	private String mestoRojstva;
	// The field's own name does not matter to the mapping. Property access takes the name from
	// getNDokumenta, so JPQL and the form constants say NDokumenta.
	private String nDokumenta;
	private String nKk;
	private String naslov;
	private String ndrzava;
	private String ntitle;
	private String odbitekTakseKk;
	private String posta;
	private String priimek;
	private String provizijaDdv;
	private String sifraDob;
	private String telefax;
	private String telefon1;
	private String telefon2;
	private String telex;
	private String uporabniskoIme;
	private String userKreiranja;
	private String userSpremembe;
	private String valutaKk;
	private String valutaPlacila;
	private String vrsta;
	private String vrstaDokumenta;
	private String yachtClubId;
	private String ziroRacun;
	private String sol;
	private String gesloHash;
	private String token;
	private BigDecimal provizijaDelitve;
	private BigDecimal provizijaKk;
	private BigDecimal saldakontiDem;
	private BigDecimal saldakontiKom;
	private BigDecimal saldakontiSit;
	private BigDecimal saldakontnoObdobje;
	private String custType;
	private String citizenship;
	private String occupation;
	private String comActivity;
	private String comUse;
	private String codeReferral;
	private String referralName;
	private String act;
	private String intCode;
	private String idMember;
	private Long idCompany;
	// Typed LocalDate, like the expiry dates and registrationDate. None of the java.time
	// properties carries @Temporal; only the java.util.Date properties that need a time or date
	// precision do.
	private LocalDate startYcMembership;
	private String emailIzpisek;
	private String emailPromo;
	private String school;
	private String maritalStatus;
	private String certificateHeld;
	private Long idAppForm;
	private Long idPlacnika;
	private String useAutopay;
	private String postIzpisek;
	private String gsm;
	private String kodaJezika;
	private String interests;
	private String hobbies;
	private String medicNum;
	private String medicComment;
	private String state;
	private String paymentType;
	private Date veljavnostDokumenta;
	private String loginToken;
	private String nickname;
	private String vehicleRegistrationNum;
	private String longName;
	private LocalDate accessPassExpiry;
	private LocalDate liabilityInsuranceExpiry;
	private LocalDate workcoverExpiry;
	private String idHash;
	private String manager;
	private String fiscalCode;
	private String legalStatus;
	private LocalDate registrationDate;
	private String subtype;
	private String loyalty;
	private String loyaltyCode;
	private String primaryPhoneCountryCode;
	private String secondaryPhoneCountryCode;
	private String mobilePhoneCountryCode;
	private Long idState;
	// This default holds only for the no-arg constructor. The all-args and copy constructors
	// overwrite it with their argument, null included.
	private String allowCcUsage = "Y";
	private String website;
	private String publicText;
	private String publishOnPortal;
	private String sendText;
	private String idExternal;
	private LocalDateTime dateExternal;
	private String pet;
	private String unsubscribed;
	private String meterExtId;
	private String sync;
	//transient fields
	private String password;
	private String passwordRepeated;
	// Primitive, so it is false unless set. It is transient, never persisted, and not carried over
	// by the copy constructor.
	private boolean generateHashedPassword;
	// Like every @Transient value here, JPA neither loads nor stores it. An entity read from the
	// database holds null until a caller sets a value, and saving the entity writes nothing of it.
	private String kupcibelezke;
	private Long racuniKupcev;
	private Long kontOsbLastnik;
	private String preferredEmail;
	private String sameCompanyAsPartner;
	private String commonFilter;
	private Enquiry enquiry;
	private String boat;
	private Long activityMail;
	private Long vrstaCorr;
	private String companyName;
	// Holds a KupciAddress object only in memory. It is not copied by the copy constructor and is
	// not reached by any named query.
	private KupciAddress kupciAddress;
	private String subleaseBerth;
	private String ownerOccupiedBerth;
	private String privateRentalBerth;
	private Date taxpayerDateFrom;
	private Long formFieldPropertyType;
	private String berthOwner;
	private Long berthOwnerIdPrivez;
	private LocalDate berthOwnerFrom;
	private LocalDate berthOwnerTo;
	private String fullName;
	// No form annotation binds it. getAllIdsForYcMembersDraw reads KupciVrsta rows through its own
	// subquery, not through this field.
	private KupciVrsta kupciVrsta;
	private String cards;
	private String accesses;
	private String parentCustomers;
	private String contacts;
	private Integer loginType;
	private String ownerTypeForCreditLimitDeactivation;
	private Long idPlovila;
	// The setter stores the caller's list reference as is, so later changes the caller makes
	// through that list show up here too.
	private List<DatotekeKupcev> ownerFiles;
	private String loyaltyOptOut;
	private String berthOwnerDesc;
	private String idExternalPayment;
	private String mfaKey;
	private String requireMfa;
	private String generalSearch;

	// JPA instantiates the entity through this constructor. It leaves allowCcUsage at "Y" and
	// everything else null, the id included, so isNewEntry() is true.
	public Kupci() {
		//empty constructor for entity framework
	}
	
	// Copy constructor. It passes null as the id, so the copy is a new entry (isNewEntry() is
	// true) and gets its own sequence value when persisted. Only what the all-args constructor
	// takes is copied. idExternal, dateExternal, meterExtId, sync and every transient field
	// (password, kupciAddress, loginType, ownerFiles and the rest) stay at their defaults.
	// allowCcUsage is copied as it stands, so a null in the source stays null instead of becoming
	// "Y". Getters return the fields themselves, so Date and BigDecimal instances are shared with
	// the source. Mutating a shared Date through setTime shows up in both objects. A null argument
	// fails with NullPointerException on the first getter.
	public Kupci(Kupci kupci) {
		// Credentials and tokens carry over: geslo, gesloHash, sol, token, loginToken and idHash.
		// So do username, intCode, yachtClubId and document number. Once both rows are saved, each
		// uniqueness count run for one of them finds the other and returns at least 1.
		this(null, kupci.getMaturity(), kupci.getCardIssue(), kupci.getSpol(), kupci.getNameZh(), kupci.getFbRemarks(), kupci.getAutopayLimit(),
				kupci.getSendEmails(), kupci.getAcsLimit(), kupci.getCardExpire(), kupci.getAktiven(), kupci.getNivoDostopa(), kupci.getGesloNapake(),
				kupci.getDatumKreiranja(), kupci.getDatumRojstva(), kupci.getDatumSpremembe(), kupci.getBelezka(), kupci.getCharter(),
				kupci.getCheckin(), kupci.getDavcnaStevilka(), kupci.getDavcniZavezanec(), kupci.getDomaciTuji(), kupci.getDrzavaRojstva(),
				kupci.getEmail(), kupci.getGeslo(), kupci.getIme(), kupci.getInicialke(), kupci.getIzdajateljDokumenta(), kupci.getKontaktnaOseba(), 
				kupci.getKontaktnaOsebaTujina(), kupci.getMaticnaStevilka(), kupci.getMesto(), kupci.getMestoRojstva(), kupci.getNDokumenta(), 
				kupci.getNKk(), kupci.getNaslov(), kupci.getNdrzava(), kupci.getNtitle(), kupci.getOdbitekTakseKk(), kupci.getPosta(), 
				kupci.getPriimek(), kupci.getProvizijaDdv(), kupci.getSifraDob(), kupci.getTelefax(), kupci.getTelefon1(), kupci.getTelefon2(), 
				kupci.getTelex(), kupci.getUporabniskoIme(), kupci.getUserKreiranja(), kupci.getUserSpremembe(), kupci.getValutaKk(), 
				kupci.getValutaPlacila(), kupci.getVrsta(), kupci.getVrstaDokumenta(), kupci.getYachtClubId(), kupci.getZiroRacun(), kupci.getSol(), 
				kupci.getGesloHash(), kupci.getToken(), kupci.getProvizijaDelitve(), kupci.getProvizijaKk(), kupci.getSaldakontiDem(), 
				kupci.getSaldakontiKom(), kupci.getSaldakontiSit(), kupci.getSaldakontnoObdobje(), kupci.getCustType(), kupci.getCitizenship(), 
				kupci.getOccupation(), kupci.getComActivity(), kupci.getComUse(), kupci.getCodeReferral(), kupci.getReferralName(), 
				kupci.getAct(), kupci.getIntCode(), kupci.getIdMember(), kupci.getIdCompany(), kupci.getStartYcMembership(), kupci.getEmailIzpisek(),
				kupci.getEmailPromo(), kupci.getSchool(), kupci.getMaritalStatus(), kupci.getCertificateHeld(), kupci.getIdAppForm(),
				kupci.getIdPlacnika(), kupci.getUseAutopay(), kupci.getPostIzpisek(), kupci.getGsm(), kupci.getKodaJezika(), 
				kupci.getInterests(), kupci.getHobbies(), kupci.getMedicNum(), kupci.getMedicComment(), kupci.getState(), 
				kupci.getPaymentType(), kupci.getVeljavnostDokumenta(), kupci.getLoginToken(), kupci.getNickname(),
				kupci.getVehicleRegistrationNum(), kupci.getLongName(), kupci.getAccessPassExpiry(), kupci.getLiabilityInsuranceExpiry(),
				kupci.getWorkcoverExpiry(), kupci.getIdHash(), kupci.getManager(), kupci.getFiscalCode(), kupci.getLegalStatus(),
				kupci.getRegistrationDate(), kupci.getSubtype(), kupci.getLoyalty(), kupci.getLoyaltyCode(), kupci.getPrimaryPhoneCountryCode(),
				kupci.getSecondaryPhoneCountryCode(), kupci.getMobilePhoneCountryCode(), kupci.getIdState(), kupci.getAllowCcUsage(),
				kupci.getWebsite(), kupci.getPublicText(), kupci.getPublishOnPortal(), kupci.getSendText(), kupci.getPet(), kupci.getUnsubscribed());
	}

	// Arguments are matched only by position, and long runs of them share a type (mostly String).
	// Inserting or swapping one therefore still compiles but shifts values into the wrong columns.
	// Keep this list and the call in the copy constructor in the same order. This constructor
	// overwrites the "Y" default of allowCcUsage with whatever is passed, null included.
	public Kupci(Long id, Integer maturity, Date cardIssue, String spol, String nameZh, String fbRemarks, BigDecimal autopayLimit,
			String sendEmails, BigDecimal acsLimit, Date cardExpire, Integer aktiven, Integer nivoDostopa, Integer gesloNapake,
			Date datumKreiranja, Date datumRojstva, Date datumSpremembe, String belezka, String charter, String checkin,
			String davcnaStevilka, String davcniZavezanec, String domaciTuji, String drzavaRojstva, String email, String geslo,
			String ime, String inicialke, String izdajateljDokumenta, String kontaktnaOseba, String kontaktnaOsebaTujina,
			String maticnaStevilka, String mesto, String mestoRojstva, String nDokumenta, String nKk, String naslov, String ndrzava,
			String ntitle, String odbitekTakseKk, String posta, String priimek, String provizijaDdv, String sifraDob, String telefax,
			String telefon1, String telefon2, String telex, String uporabniskoIme, String userKreiranja, String userSpremembe,
			String valutaKk, String valutaPlacila, String vrsta, String vrstaDokumenta, String yachtClubId, String ziroRacun,
			String sol, String gesloHash, String token, BigDecimal provizijaDelitve, BigDecimal provizijaKk, BigDecimal saldakontiDem,
			BigDecimal saldakontiKom, BigDecimal saldakontiSit, BigDecimal saldakontnoObdobje, String custType, String citizenship,
			String occupation, String comActivity, String comUse, String codeReferral, String referralName, String act,
			String intCode, String idMember, Long idCompany, LocalDate startYcMembership, String emailIzpisek, String emailPromo,
			String school, String maritalStatus, String certificateHeld, Long idAppForm, Long idPlacnika, String useAutopay, String postIzpisek,
			String gsm, String kodaJezika, String interests, String hobbies, String medicNum, String medicComment,
			String state, String paymentType, Date veljavnostDokumenta, String loginToken, String nickname,
			String vehicleRegistrationNum, String longName, LocalDate accessPassExpiry, LocalDate liabilityInsuranceExpiry,
			LocalDate workcoverExpiry, String idHash, String manager, String fiscalCode, String legalStatus,
			LocalDate registrationDate, String subtype, String loyalty, String loyaltyCode, String primaryPhoneCountryCode,
			String secondaryPhoneCountryCode, String mobilePhoneCountryCode, Long idState, String allowCcUsage, String website,
			String publicText, String publishOnPortal, String sendText, String pet, String unsubscribed) {
		// No argument is checked or normalised. Nulls, blanks and strings longer than a
		// @Constraint maxLength are stored exactly as given.
		this.id = id;
		this.maturity = maturity;
		this.cardIssue = cardIssue;
		this.spol = spol;
		this.nameZh = nameZh;
		this.fbRemarks = fbRemarks;
		this.autopayLimit = autopayLimit;
		this.sendEmails = sendEmails;
		this.acsLimit = acsLimit;
		this.cardExpire = cardExpire;
		this.aktiven = aktiven;
		this.nivoDostopa = nivoDostopa;
		this.gesloNapake = gesloNapake;
		this.datumKreiranja = datumKreiranja;
		this.datumRojstva = datumRojstva;
		this.datumSpremembe = datumSpremembe;
		this.belezka = belezka;
		this.charter = charter;
		this.checkin = checkin;
		this.davcnaStevilka = davcnaStevilka;
		this.davcniZavezanec = davcniZavezanec;
		this.domaciTuji = domaciTuji;
		this.drzavaRojstva = drzavaRojstva;
		this.email = email;
		this.geslo = geslo;
		this.ime = ime;
		this.inicialke = inicialke;
		this.izdajateljDokumenta = izdajateljDokumenta;
		this.kontaktnaOseba = kontaktnaOseba;
		this.kontaktnaOsebaTujina = kontaktnaOsebaTujina;
		this.maticnaStevilka = maticnaStevilka;
		this.mesto = mesto;
		this.mestoRojstva = mestoRojstva;
		this.nDokumenta = nDokumenta;
		this.nKk = nKk;
		this.naslov = naslov;
		this.ndrzava = ndrzava;
		this.ntitle = ntitle;
		this.odbitekTakseKk = odbitekTakseKk;
		this.posta = posta;
		this.priimek = priimek;
		this.provizijaDdv = provizijaDdv;
		this.sifraDob = sifraDob;
		this.telefax = telefax;
		this.telefon1 = telefon1;
		this.telefon2 = telefon2;
		this.telex = telex;
		this.uporabniskoIme = uporabniskoIme;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.valutaKk = valutaKk;
		this.valutaPlacila = valutaPlacila;
		this.vrsta = vrsta;
		this.vrstaDokumenta = vrstaDokumenta;
		this.yachtClubId = yachtClubId;
		this.ziroRacun = ziroRacun;
		this.sol = sol;
		this.gesloHash = gesloHash;
		this.token = token;
		this.provizijaDelitve = provizijaDelitve;
		this.provizijaKk = provizijaKk;
		this.saldakontiDem = saldakontiDem;
		this.saldakontiKom = saldakontiKom;
		this.saldakontiSit = saldakontiSit;
		this.saldakontnoObdobje = saldakontnoObdobje;
		this.custType = custType;
		this.citizenship = citizenship;
		this.occupation = occupation;
		this.comActivity = comActivity;
		this.comUse = comUse;
		this.codeReferral = codeReferral;
		this.referralName = referralName;
		this.act = act;
		this.intCode = intCode;
		this.idMember = idMember;
		this.idCompany = idCompany;
		this.startYcMembership = startYcMembership;
		this.emailIzpisek = emailIzpisek;
		this.emailPromo = emailPromo;
		this.school = school;
		this.maritalStatus = maritalStatus;
		this.certificateHeld = certificateHeld;
		this.idAppForm = idAppForm;
		this.idPlacnika = idPlacnika;
		this.useAutopay = useAutopay;
		this.postIzpisek = postIzpisek;
		this.gsm = gsm;
		this.kodaJezika = kodaJezika;
		this.interests = interests;
		this.hobbies = hobbies;
		this.medicNum = medicNum;
		this.medicComment = medicComment;
		this.state = state;
		this.paymentType = paymentType;
		this.veljavnostDokumenta = veljavnostDokumenta;
		this.loginToken = loginToken;
		this.nickname = nickname;
		this.vehicleRegistrationNum = vehicleRegistrationNum;
		this.longName = longName;
		this.accessPassExpiry = accessPassExpiry;
		this.liabilityInsuranceExpiry = liabilityInsuranceExpiry;
		this.workcoverExpiry = workcoverExpiry;
		this.idHash = idHash;
		this.manager = manager;
		this.fiscalCode = fiscalCode;
		this.legalStatus = legalStatus;
		this.registrationDate = registrationDate;
		this.subtype = subtype;
		this.loyalty = loyalty;
		this.loyaltyCode = loyaltyCode;
		this.primaryPhoneCountryCode = primaryPhoneCountryCode;
		this.secondaryPhoneCountryCode = secondaryPhoneCountryCode;
		this.mobilePhoneCountryCode = mobilePhoneCountryCode;
		this.idState = idState;
		this.allowCcUsage = allowCcUsage;
		this.website = website;
		this.publicText = publicText;
		this.publishOnPortal = publishOnPortal;
		this.sendText = sendText;
		this.pet = pet;
		this.unsubscribed = unsubscribed;
	}

	// Ids come from sequence KUPCI_SEQ, one sequence call per insert with no pre-allocated block
	// (allocationSize 1). The id stays null until persist, and isNewEntry() relies on that.
	@Id
	@SequenceGenerator(name = "KUPCI_ID_GENERATOR", sequenceName = "KUPCI_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KUPCI_ID_GENERATOR")
	@Column(name = ID_COLUMN_NAME)
	@ActProperties(position = 1)
	public Long getId() {
		// Under property access the provider also writes the generated id back through setId after
		// persist.
		return id;
	}

	// Marked @Transient so that property access does not map a second column for the same value.
	// It returns getId() unchanged, so it is null before persist.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		// Setting any non-null id makes isNewEntry() return false, whether or not a row with that
		// id exists.
		this.id = id;
	}

	@Column(name = MATURITY_COLUMN_NAME)
	@ActProperties(position = 66)
	public Integer getMaturity() {
		return maturity;
	}

	public void setMaturity(Integer maturity) {
		this.maturity = maturity;
	}

	@Column(name = CARD_ISSUE_COLUMN_NAME)
	@ActProperties(position = 78)
	public Date getCardIssue() {
		return cardIssue;
	}

	public void setCardIssue(Date cardIssue) {
		this.cardIssue = cardIssue;
	}

	@Column(name = SPOL_COLUMN_NAME)
	@ActProperties(position = 79)
	public String getSpol() {
		return spol;
	}

	public void setSpol(String spol) {
		this.spol = spol;
	}

	@Column(name = NAME_ZH_COLUMN_NAME)
	@ActProperties(position = 80)
	public String getNameZh() {
		return nameZh;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	@Column(name = FB_REMARKS_COLUMN_NAME)
	@ActProperties(position = 81)
	public String getFbRemarks() {
		return fbRemarks;
	}

	public void setFbRemarks(String fbRemarks) {
		this.fbRemarks = fbRemarks;
	}

	@Column(name = AUTOPAY_LIMIT_COLUMN_NAME)
	@ActProperties(position = 83)
	public BigDecimal getAutopayLimit() {
		return autopayLimit;
	}

	public void setAutopayLimit(BigDecimal autopayLimit) {
		this.autopayLimit = autopayLimit;
	}

	@Column(name = SEND_EMAILS_COLUMN_NAME)
	@ActProperties(position = 84)
	public String getSendEmails() {
		return sendEmails;
	}

	public void setSendEmails(String sendEmails) {
		this.sendEmails = sendEmails;
	}

	@Column(name = ACS_LIMIT_COLUMN_NAME)
	@ActProperties(position = 87)
	public BigDecimal getAcsLimit() {
		return acsLimit;
	}

	public void setAcsLimit(BigDecimal acsLimit) {
		this.acsLimit = acsLimit;
	}

	@Column(name = CARD_EXPIRE_COLUMN_NAME)
	@ActProperties(position = 88)
	public Date getCardExpire() {
		return cardExpire;
	}

	public void setCardExpire(Date cardExpire) {
		this.cardExpire = cardExpire;
	}

	@Column(name = AKTIVEN_COLUMN_NAME)
	@ActProperties(position = 47)
	public Integer getAktiven() {
		return aktiven;
	}

	public void setAktiven(Integer aktiven) {
		this.aktiven = aktiven;
	}

	// Persisted note column. The transient kupcibelezke uses the same caption key NOTE_NP but is
	// never saved through this entity.
	@Column(name = BELEZKA_COLUMN_NAME)
	@ActProperties(position = 23)
	public String getBelezka() {
		return belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	@Column(name = CHARTER_COLUMN_NAME)
	@ActProperties(position = 39)
	public String getCharter() {
		return charter;
	}

	public void setCharter(String charter) {
		this.charter = charter;
	}

	@Column(name = CHECKIN_COLUMN_NAME)
	@ActProperties(position = 51)
	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	// TIMESTAMP keeps the time of day. getByDatumSpremembe compares this value with >= :datum, so
	// a row created after :datum on the same day still matches.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = DATUM_KREIRANJA_COLUMN_NAME)
	@ActProperties(position = 27)
	public Date getDatumKreiranja() {
		return datumKreiranja;
	}

	// Nothing in this class sets datumKreiranja or datumSpremembe on its own. They hold whatever a
	// caller stores, and the date-based queries depend on that.
	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	// TemporalType.DATE drops the time of day, so a value read back carries midnight.
	// getByDatumRojstvaNotNull lists only rows where this is set.
	@Temporal(TemporalType.DATE)
	@Column(name = DATUM_ROJSTVA_COLUMN_NAME)
	@ActProperties(position = 37)
	public Date getDatumRojstva() {
		return datumRojstva;
	}

	public void setDatumRojstva(Date datumRojstva) {
		this.datumRojstva = datumRojstva;
	}

	// Both getByDatumSpremembe and the external-change query read this column. An edit that leaves
	// it unchanged is invisible to them.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = DATUM_SPREMEMBE_COLUMN_NAME)
	@ActProperties(position = 29)
	public Date getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(Date datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = DAVCNA_STEVILKA_COLUMN_NAME)
	@ActProperties(position = 33)
	public String getDavcnaStevilka() {
		return davcnaStevilka;
	}

	public void setDavcnaStevilka(String davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}

	@Column(name = DAVCNI_ZAVEZANEC_COLUMN_NAME)
	@ActProperties(position = 40)
	public String getDavcniZavezanec() {
		return davcniZavezanec;
	}

	public void setDavcniZavezanec(String davcniZavezanec) {
		this.davcniZavezanec = davcniZavezanec;
	}

	// The FOREIGN_CUSTOMER check box writes "T" when ticked and "D" when not.
	@Column(name = DOMACI_TUJI_COLUMN_NAME)
	@ActProperties(position = 48)
	public String getDomaciTuji() {
		return domaciTuji;
	}

	public void setDomaciTuji(String domaciTuji) {
		this.domaciTuji = domaciTuji;
	}

	@Column(name = DRZAVA_ROJSTVA_COLUMN_NAME)
	@ActProperties(position = 36)
	public String getDrzavaRojstva() {
		return drzavaRojstva;
	}

	public void setDrzavaRojstva(String drzavaRojstva) {
		this.drzavaRojstva = drzavaRojstva;
	}

	// May hold several addresses separated by ',' or ';' (see getSplitMail), and the 250-character
	// cap applies to the whole list. getByEmail compares LOWER(email) with LIKE. To hit one
	// address inside a list, :email must be lower-case and wrapped in % wildcards.
	@Column(name = EMAIL_COLUMN_NAME)
	@Constraint(maxLength = 250)
	@ActProperties(position = 38)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = GESLO_COLUMN_NAME)
	@ActProperties(position = 45)
	public String getGeslo() {
		return geslo;
	}

	public void setGeslo(String geslo) {
		this.geslo = geslo;
	}

	// The first name is capped at 20 characters and the surname at 100. Both feed getName() and
	// getPriimekAndIme().
	@Column(name = IME_COLUMN_NAME)
	@Constraint(maxLength = 20)
	@ActProperties(position = 3)
	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	@Column(name = INICIALKE_COLUMN_NAME)
	@ActProperties(position = 67)
	public String getInicialke() {
		return inicialke;
	}

	public void setInicialke(String inicialke) {
		this.inicialke = inicialke;
	}

	@Column(name = IZDAJATELJ_DOKUMENTA_COLUMN_NAME)
	@ActProperties(position = 15)
	public String getIzdajateljDokumenta() {
		return izdajateljDokumenta;
	}

	public void setIzdajateljDokumenta(String izdajateljDokumenta) {
		this.izdajateljDokumenta = izdajateljDokumenta;
	}

	@Column(name = KONTAKTNA_OSEBA_COLUMN_NAME)
	@ActProperties(position = 21)
	public String getKontaktnaOseba() {
		return kontaktnaOseba;
	}

	public void setKontaktnaOseba(String kontaktnaOseba) {
		this.kontaktnaOseba = kontaktnaOseba;
	}

	@Column(name = KONTAKTNA_OSEBA_TUJINA_COLUMN_NAME)
	@ActProperties(position = 22)
	public String getKontaktnaOsebaTujina() {
		return kontaktnaOsebaTujina;
	}

	public void setKontaktnaOsebaTujina(String kontaktnaOsebaTujina) {
		this.kontaktnaOsebaTujina = kontaktnaOsebaTujina;
	}

	@Column(name = MATICNA_STEVILKA_COLUMN_NAME)
	@ActProperties(position = 32)
	public String getMaticnaStevilka() {
		return maticnaStevilka;
	}

	public void setMaticnaStevilka(String maticnaStevilka) {
		this.maticnaStevilka = maticnaStevilka;
	}

	@Column(name = MESTO_COLUMN_NAME)
	@ActProperties(position = 6)
	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	@Column(name = MESTO_ROJSTVA_COLUMN_NAME)
	@ActProperties(position = 35)
	public String getMestoRojstva() {
		return mestoRojstva;
	}

	public void setMestoRojstva(String mestoRojstva) {
		this.mestoRojstva = mestoRojstva;
	}

	@Column(name = N_DOKUMENTA_COLUMN_NAME)
	@ActProperties(position = 14)
	public String getNDokumenta() {
		return nDokumenta;
	}

	public void setNDokumenta(String nDokumenta) {
		this.nDokumenta = nDokumenta;
	}

	@Column(name = N_KK_COLUMN_NAME)
	@ActProperties(position = 16)
	public String getNKk() {
		return nKk;
	}

	public void setNKk(String nKk) {
		this.nKk = nKk;
	}

	@Column(name = NASLOV_COLUMN_NAME)
	@ActProperties(position = 5)
	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	// Filled from a Nndrzave combo box keyed by sifra. drzavaRojstva, citizenship and the three
	// phone country-code properties pick from the same list but are stored independently.
	@Column(name = NDRZAVA_COLUMN_NAME)
	@ActProperties(position = 8)
	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	@Column(name = NIVO_DOSTOPA_COLUMN_NAME)
	@ActProperties(position = 46)
	public Integer getNivoDostopa() {
		return nivoDostopa;
	}

	public void setNivoDostopa(Integer nivoDostopa) {
		this.nivoDostopa = nivoDostopa;
	}

	@Column(name = NTITLE_COLUMN_NAME)
	@ActProperties(position = 2)
	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	@Column(name = ODBITEK_TAKSE_KK_COLUMN_NAME)
	@ActProperties(position = 19)
	public String getOdbitekTakseKk() {
		return odbitekTakseKk;
	}

	public void setOdbitekTakseKk(String odbitekTakseKk) {
		this.odbitekTakseKk = odbitekTakseKk;
	}

	@Column(name = POSTA_COLUMN_NAME)
	@ActProperties(position = 7)
	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	@Column(name = PRIIMEK_COLUMN_NAME)
	@Constraint(maxLength = 100)
	@ActProperties(position = 4)
	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	@Column(name = PROVIZIJA_DDV_COLUMN_NAME)
	@ActProperties(position = 49)
	public String getProvizijaDdv() {
		return provizijaDdv;
	}

	public void setProvizijaDdv(String provizijaDdv) {
		this.provizijaDdv = provizijaDdv;
	}

	@Column(name = PROVIZIJA_DELITVE_COLUMN_NAME)
	@ActProperties(position = 43)
	public BigDecimal getProvizijaDelitve() {
		return provizijaDelitve;
	}

	public void setProvizijaDelitve(BigDecimal provizijaDelitve) {
		this.provizijaDelitve = provizijaDelitve;
	}

	@Column(name = PROVIZIJA_KK_COLUMN_NAME)
	@ActProperties(position = 18)
	public BigDecimal getProvizijaKk() {
		return provizijaKk;
	}

	public void setProvizijaKk(BigDecimal provizijaKk) {
		this.provizijaKk = provizijaKk;
	}

	@Column(name = SALDAKONTI_DEM_COLUMN_NAME)
	@ActProperties(position = 25)
	public BigDecimal getSaldakontiDem() {
		return saldakontiDem;
	}

	public void setSaldakontiDem(BigDecimal saldakontiDem) {
		this.saldakontiDem = saldakontiDem;
	}

	@Column(name = SALDAKONTI_KOM_COLUMN_NAME)
	@ActProperties(position = 42)
	public BigDecimal getSaldakontiKom() {
		return saldakontiKom;
	}

	public void setSaldakontiKom(BigDecimal saldakontiKom) {
		this.saldakontiKom = saldakontiKom;
	}

	@Column(name = SALDAKONTI_SIT_COLUMN_NAME)
	@ActProperties(position = 24)
	public BigDecimal getSaldakontiSit() {
		return saldakontiSit;
	}

	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}

	@Column(name = SALDAKONTNO_OBDOBJE_COLUMN_NAME)
	@ActProperties(position = 31)
	public BigDecimal getSaldakontnoObdobje() {
		return saldakontnoObdobje;
	}

	public void setSaldakontnoObdobje(BigDecimal saldakontnoObdobje) {
		this.saldakontnoObdobje = saldakontnoObdobje;
	}

	@Column(name = SIFRA_DOB_COLUMN_NAME)
	@ActProperties(position = 41)
	public String getSifraDob() {
		return sifraDob;
	}

	public void setSifraDob(String sifraDob) {
		this.sifraDob = sifraDob;
	}

	@Column(name = TELEFAX_COLUMN_NAME)
	@ActProperties(position = 11)
	public String getTelefax() {
		return telefax;
	}

	public void setTelefax(String telefax) {
		this.telefax = telefax;
	}

	// The column name is the literal "TELEFON_1", with an underscore that the property name lacks.
	// JPQL and the form still refer to the property as telefon1, and getTelefon2 follows the same
	// pattern with "TELEFON_2".
	@Column(name = "TELEFON_1")
	@ActProperties(position = 9)
	public String getTelefon1() {
		return telefon1;
	}

	public void setTelefon1(String telefon1) {
		this.telefon1 = telefon1;
	}

	@Column(name = "TELEFON_2")
	@ActProperties(position = 10)
	public String getTelefon2() {
		return telefon2;
	}

	public void setTelefon2(String telefon2) {
		this.telefon2 = telefon2;
	}

	// Both the table and the form sets caption this property GSM. The separate gsm property has no
	// form or table entry.
	@Column(name = TELEX_COLUMN_NAME)
	@ActProperties(position = 12)
	public String getTelex() {
		return telex;
	}

	public void setTelex(String telex) {
		this.telex = telex;
	}

	// Looked up both exactly (getByUporabniskoIme) and case-insensitively
	// (getByUpperUporabniskoIme and the uniqueness count). Two names differing only in case are
	// therefore distinct to the first query but collide for the others.
	@Constraint(maxLength = 100)
	@Column(name = UPORABNISKO_IME_COLUMN_NAME)
	@ActProperties(position = 44)
	public String getUporabniskoIme() {
		return uporabniskoIme;
	}

	public void setUporabniskoIme(String uporabniskoIme) {
		this.uporabniskoIme = uporabniskoIme;
	}

	@Column(name = USER_KREIRANJA_COLUMN_NAME)
	@ActProperties(position = 26)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = USER_SPREMEMBE_COLUMN_NAME)
	@ActProperties(position = 28)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = VALUTA_KK_COLUMN_NAME)
	@ActProperties(position = 17)
	public String getValutaKk() {
		return valutaKk;
	}

	public void setValutaKk(String valutaKk) {
		this.valutaKk = valutaKk;
	}

	@Column(name = VALUTA_PLACILA_COLUMN_NAME)
	@ActProperties(position = 34)
	public String getValutaPlacila() {
		return valutaPlacila;
	}

	public void setValutaPlacila(String valutaPlacila) {
		this.valutaPlacila = valutaPlacila;
	}

	@Column(name = VRSTA_COLUMN_NAME)
	@ActProperties(position = 30)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = VRSTA_DOKUMENTA_COLUMN_NAME)
	@ActProperties(position = 13)
	public String getVrstaDokumenta() {
		return vrstaDokumenta;
	}

	public void setVrstaDokumenta(String vrstaDokumenta) {
		this.vrstaDokumenta = vrstaDokumenta;
	}

	@Column(name = YACHT_CLUB_ID_COLUMN_NAME)
	@ActProperties(position = 50)
	public String getYachtClubId() {
		return yachtClubId;
	}

	public void setYachtClubId(String yachtClubId) {
		this.yachtClubId = yachtClubId;
	}

	@Column(name = ZIRO_RACUN_COLUMN_NAME)
	@ActProperties(position = 20)
	public String getZiroRacun() {
		return ziroRacun;
	}

	public void setZiroRacun(String ziroRacun) {
		this.ziroRacun = ziroRacun;
	}

	@Column(name = GESLO_NAPAKE_COLUMN_NAME)
	@ActProperties(position = 55)
	public Integer getGesloNapake() {
		return gesloNapake;
	}

	public void setGesloNapake(Integer gesloNapake) {
		this.gesloNapake = gesloNapake;
	}

	@Column(name = SOL_COLUMN_NAME)
	@ActProperties(position = 53)
	public String getSol() {
		return sol;
	}

	public void setSol(String sol) {
		this.sol = sol;
	}

	// The copy constructor copies this together with sol and geslo, so a copy starts with the same
	// stored credential values as its source.
	@Column(name = GESLO_HASH_COLUMN_NAME)
	@ActProperties(position = 54)
	public String getGesloHash() {
		return gesloHash;
	}

	public void setGesloHash(String gesloHash) {
		this.gesloHash = gesloHash;
	}

	// getByToken matches this value exactly, so a null token is never found through that query.
	@Column(name = TOKEN_COLUMN_NAME)
	@ActProperties(position = 56)
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	// The COMMERCIAL_CUSTOMER check box writes "C" when ticked and "P" when not. Any other value
	// can only come from elsewhere.
	@Column(name = CUST_TYPE_COLUMN_NAME)
	@ActProperties(position = 59)
	public String getCustType() {
		return custType;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

	@Column(name = CITIZENSHIP_COLUMN_NAME)
	@ActProperties(position = 60)
	public String getCitizenship() {
		return citizenship;
	}

	public void setCitizenship(String citizenship) {
		this.citizenship = citizenship;
	}

	@Column(name = OCCUPATION_COLUMN_NAME)
	@ActProperties(position = 61)
	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	@Column(name = COM_ACTIVITY_COLUMN_NAME)
	@ActProperties(position = 62)
	public String getComActivity() {
		return comActivity;
	}

	public void setComActivity(String comActivity) {
		this.comActivity = comActivity;
	}

	@Column(name = COM_USE_COLUMN_NAME)
	@ActProperties(position = 63)
	public String getComUse() {
		return comUse;
	}

	public void setComUse(String comUse) {
		this.comUse = comUse;
	}

	@Column(name = CODE_REFERRAL_COLUMN_NAME)
	@ActProperties(position = 64)
	public String getCodeReferral() {
		return codeReferral;
	}

	public void setCodeReferral(String codeReferral) {
		this.codeReferral = codeReferral;
	}

	@Column(name = REFERRAL_NAME_COLUMN_NAME)
	@ActProperties(position = 65)
	public String getReferralName() {
		return referralName;
	}

	public void setReferralName(String referralName) {
		this.referralName = referralName;
	}

	// Form-only value capped at 100 characters and never written to a column. The stored columns
	// are geslo, gesloHash and sol, and nothing in this class derives them from it.
	@Transient
	@Constraint(maxLength = 100)
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Transient
	public String getPasswordRepeated() {
		// Kept apart from password. Nothing in this class compares the two, so any check that they
		// match happens outside it.
		return passwordRepeated;
	}

	public void setPasswordRepeated(String passwordRepeated) {
		this.passwordRepeated = passwordRepeated;
	}

	// A primitive boolean with the is- prefix, so its bean property name is
	// generateHashedPassword. No property id constant names it and no form field binds it.
	@Transient
	public boolean isGenerateHashedPassword() {
		return generateHashedPassword;
	}

	public void setGenerateHashedPassword(boolean generateHashedPassword) {
		this.generateHashedPassword = generateHashedPassword;
	}

	@Transient
	public String getKupcibelezke() {
		return kupcibelezke;
	}

	public void setKupcibelezke(String kupcibelezke) {
		this.kupcibelezke = kupcibelezke;
	}

	// Holds only the id chosen in the BANK_ACCOUNT combo box, whose items are VRacuniKupcev beans
	// keyed by idRacuna. kontOsbLastnik, activityMail and vrstaCorr do the same for their own view
	// classes. None of these choices is stored with this row.
	@Transient
	public Long getRacuniKupcev() {
		return racuniKupcev;
	}

	public void setRacuniKupcev(Long racuniKupcev) {
		this.racuniKupcev = racuniKupcev;
	}

	@Transient
	public Long getKontOsbLastnik() {
		return kontOsbLastnik;
	}

	public void setKontOsbLastnik(Long kontOsbLastnik) {
		this.kontOsbLastnik = kontOsbLastnik;
	}

	@Column(name = ACT_COLUMN_NAME)
	@ActProperties(position = 52)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = INT_CODE_COLUMN_NAME)
	@ActProperties(position = 57)
	public String getIntCode() {
		return intCode;
	}

	public void setIntCode(String intCode) {
		this.intCode = intCode;
	}

	// Stored as a string. The member-number query orders it as text, and getName() includes it.
	@Column(name = ID_MEMBER_COLUMN_NAME)
	@ActProperties(position = 68)
	public String getIdMember() {
		return idMember;
	}

	public void setIdMember(String idMember) {
		this.idMember = idMember;
	}

	@Column(name = ID_COMPANY_COLUMN_NAME)
	@ActProperties(position = 70)
	public Long getIdCompany() {
		return idCompany;
	}

	public void setIdCompany(Long idCompany) {
		this.idCompany = idCompany;
	}

	@Column(name = START_YC_MEMBERSHIP_COLUMN_NAME)
	@ActProperties(position = 69)
	public LocalDate getStartYcMembership() {
		return startYcMembership;
	}

	public void setStartYcMembership(LocalDate startYcMembership) {
		this.startYcMembership = startYcMembership;
	}

	@Column(name = EMAIL_IZPISEK_COLUMN_NAME)
	@ActProperties(position = 73)
	public String getEmailIzpisek() {
		return emailIzpisek;
	}

	public void setEmailIzpisek(String emailIzpisek) {
		this.emailIzpisek = emailIzpisek;
	}

	@Column(name = EMAIL_PROMO_COLUMN_NAME)
	@ActProperties(position = 74)
	public String getEmailPromo() {
		return emailPromo;
	}

	public void setEmailPromo(String emailPromo) {
		this.emailPromo = emailPromo;
	}

	@Column(name = SCHOOL_COLUMN_NAME)
	@ActProperties(position = 71)
	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	@Column(name = MARITAL_STATUS_COLUMN_NAME)
	@ActProperties(position = 76)
	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	@Column(name = CERTIFICATE_HELD_COLUMN_NAME)
	@ActProperties(position = 77)
	public String getCertificateHeld() {
		return certificateHeld;
	}

	public void setCertificateHeld(String certificateHeld) {
		this.certificateHeld = certificateHeld;
	}

	@Column(name = ID_APP_FORM_COLUMN_NAME)
	@ActProperties(position = 75)
	public Long getIdAppForm() {
		return idAppForm;
	}

	public void setIdAppForm(Long idAppForm) {
		this.idAppForm = idAppForm;
	}

	@Column(name = ID_PLACNIKA_COLUMN_NAME)
	@ActProperties(position = 72)
	public Long getIdPlacnika() {
		return idPlacnika;
	}

	public void setIdPlacnika(Long idPlacnika) {
		this.idPlacnika = idPlacnika;
	}

	@Column(name = USE_AUTOPAY_COLUMN_NAME)
	@ActProperties(position = 82)
	public String getUseAutopay() {
		return useAutopay;
	}

	public void setUseAutopay(String useAutopay) {
		this.useAutopay = useAutopay;
	}

	@Column(name = POST_IZPISEK_COLUMN_NAME)
	@ActProperties(position = 85)
	public String getPostIzpisek() {
		return postIzpisek;
	}

	public void setPostIzpisek(String postIzpisek) {
		this.postIzpisek = postIzpisek;
	}

	// No form field or table column binds this property; telex is the property the forms label
	// GSM.
	@Column(name = GSM_COLUMN_NAME)
	@ActProperties(position = 86)
	public String getGsm() {
		return gsm;
	}

	public void setGsm(String gsm) {
		this.gsm = gsm;
	}

	@Column(name = KODA_JEZIKA_COLUMN_NAME)
	@ActProperties(position = 58)
	public String getKodaJezika() {
		return kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

	@Column(name = INTERESTS_COLUMN_NAME)
	@ActProperties(position = 89)
	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	@Column(name = HOBBIES_COLUMN_NAME)
	@ActProperties(position = 90)
	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	@Column(name = MEDIC_NUM_COLUMN_NAME)
	@ActProperties(position = 91)
	public String getMedicNum() {
		return medicNum;
	}

	public void setMedicNum(String medicNum) {
		this.medicNum = medicNum;
	}

	@Column(name = MEDIC_COMMENT_COLUMN_NAME)
	@ActProperties(position = 92)
	public String getMedicComment() {
		return medicComment;
	}

	public void setMedicComment(String medicComment) {
		this.medicComment = medicComment;
	}

	// A free-text state shown in the table set. The form binds this as a text field and idState as
	// a Nnstate combo box. The two are stored independently and can disagree.
	@Column(name = STATE_COLUMN_NAME)
	@ActProperties(position = 93)
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Column(name = PAYMENT_TYPE_COLUMN_NAME)
	@ActProperties(position = 94)
	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	@Column(name = VELJAVNOST_DOKUMENTA_COLUMN_NAME)
	@ActProperties(position = 94)
	public Date getVeljavnostDokumenta() {
		return veljavnostDokumenta;
	}

	public void setVeljavnostDokumenta(Date veljavnostDokumenta) {
		this.veljavnostDokumenta = veljavnostDokumenta;
	}

	@Column(name = "LOGIN_TOKEN")
	@ActProperties(position = 95)
	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	@Column(name = "NICKNAME")
	@ActProperties(position = 96)
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Column(name = VEHICLE_REGISTRATION_NUM_COLUMN_NAME)
	@ActProperties(position = 97)
	public String getVehicleRegistrationNum() {
		return vehicleRegistrationNum;
	}

	public void setVehicleRegistrationNum(String vehicleRegistrationNum) {
		this.vehicleRegistrationNum = vehicleRegistrationNum;
	}

	@Column(name = LONG_NAME_COLUMN_NAME)
	@ActProperties(position = 98)
	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	@Column(name = ACCESS_PASS_EXPIRY_COLUMN_NAME)
	@ActProperties(position = 99)
	public LocalDate getAccessPassExpiry() {
		return accessPassExpiry;
	}

	public void setAccessPassExpiry(LocalDate accessPassExpiry) {
		this.accessPassExpiry = accessPassExpiry;
	}

	@Column(name = LIABILITY_INSURANCE_EXPIRY_COLUMN_NAME)
	@ActProperties(position = 100)
	public LocalDate getLiabilityInsuranceExpiry() {
		return liabilityInsuranceExpiry;
	}

	public void setLiabilityInsuranceExpiry(LocalDate liabilityInsuranceExpiry) {
		this.liabilityInsuranceExpiry = liabilityInsuranceExpiry;
	}

	@Column(name = WORKCOVER_EXPIRY_COLUMN_NAME)
	@ActProperties(position = 101)
	public LocalDate getWorkcoverExpiry() {
		return workcoverExpiry;
	}

	public void setWorkcoverExpiry(LocalDate workcoverExpiry) {
		this.workcoverExpiry = workcoverExpiry;
	}

	@Column(name = "ID_HASH")
	@ActProperties(position = 102)
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name = MANAGER_COLUMN_NAME)
	@ActProperties(position = 103)
	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	@Column(name = FISCAL_CODE_COLUMN_NAME)
	@ActProperties(position = 104)
	public String getFiscalCode() {
		return fiscalCode;
	}

	public void setFiscalCode(String fiscalCode) {
		this.fiscalCode = fiscalCode;
	}

	@Column(name = LEGAL_STATUS_COLUMN_NAME)
	@ActProperties(position = 105)
	public String getLegalStatus() {
		return legalStatus;
	}

	public void setLegalStatus(String legalStatus) {
		this.legalStatus = legalStatus;
	}

	@Column(name = REGISTRATION_DATE_COLUMN_NAME)
	@ActProperties(position = 106)
	public LocalDate getRegistrationDate() {
		return registrationDate;
	}

	public void setRegistrationDate(LocalDate registrationDate) {
		this.registrationDate = registrationDate;
	}

	@Column(name = SUBTYPE_COLUMN_NAME)
	@ActProperties(position = 107)
	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	// Has no @Column, so the column name defaults to the one taken from the property, loyalty.
	// getByLoyalty selects the rows holding 'Y'.
	@ActProperties(position = 108)
	public String getLoyalty() {
		return loyalty;
	}

	public void setLoyalty(String loyalty) {
		this.loyalty = loyalty;
	}

	// vrsta, subtype and loyaltyCode all pick from Nnvrskup codes through their combo boxes. Of
	// the three, only vrsta is read by the draw query.
	@Column(name = LOYALTY_CODE_COLUMN_NAME)
	@ActProperties(position = 109)
	public String getLoyaltyCode() {
		return loyaltyCode;
	}

	public void setLoyaltyCode(String loyaltyCode) {
		this.loyaltyCode = loyaltyCode;
	}

	@Column(name = PRIMARY_PHONE_COUNTRY_CODE_COLUMN_NAME)
	@ActProperties(position = 110)
	public String getPrimaryPhoneCountryCode() {
		return primaryPhoneCountryCode;
	}

	public void setPrimaryPhoneCountryCode(String primaryPhoneCountryCode) {
		this.primaryPhoneCountryCode = primaryPhoneCountryCode;
	}

	@Column(name = SECONDARY_PHONE_COUNTRY_CODE_COLUMN_NAME)
	@ActProperties(position = 111)
	public String getSecondaryPhoneCountryCode() {
		return secondaryPhoneCountryCode;
	}

	public void setSecondaryPhoneCountryCode(String secondaryPhoneCountryCode) {
		this.secondaryPhoneCountryCode = secondaryPhoneCountryCode;
	}

	@Column(name = MOBILE_PHONE_COUNTRY_CODE_COLUMN_NAME)
	@ActProperties(position = 112)
	public String getMobilePhoneCountryCode() {
		return mobilePhoneCountryCode;
	}

	public void setMobilePhoneCountryCode(String mobilePhoneCountryCode) {
		this.mobilePhoneCountryCode = mobilePhoneCountryCode;
	}

	@Column(name = ID_STATE_COLUMN_NAME)
	@ActProperties(position = 113)
	public Long getIdState() {
		return idState;
	}

	public void setIdState(Long idState) {
		this.idState = idState;
	}

	// The form check box writes "Y" or "N" here.
	@Column(name = "ALLOW_CC_USAGE")
	@ActProperties(position = 114)
	public String getAllowCcUsage() {
		return allowCcUsage;
	}

	public void setAllowCcUsage(String allowCcUsage) {
		this.allowCcUsage = allowCcUsage;
	}
	
	@Column(name = "WEBSITE")
	@ActProperties(position = 115)
	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	@Column(name = "PUBLIC_TEXT")
	@ActProperties(position = 116)
	public String getPublicText() {
		return publicText;
	}

	public void setPublicText(String publicText) {
		this.publicText = publicText;
	}

	// getAllForPortalPublish needs both this value and act to be 'Y'. It returns those rows
	// ordered by surname.
	@Column(name = "PUBLISH_ON_PORTAL")
	@ActProperties(position = 117)
	public String getPublishOnPortal() {
		return publishOnPortal;
	}

	public void setPublishOnPortal(String publishOnPortal) {
		this.publishOnPortal = publishOnPortal;
	}
	
	// The SEND_TEXT check box writes "Y" or "N". No named query filters on it.
	@Column(name = "SEND_TEXT")
	@ActProperties(position = 118)
	public String getSendText() {
		return sendText;
	}

	public void setSendText(String sendText) {
		this.sendText = sendText;
	}

	// A null value puts the row in getAllByEmptyIdExternal. A non-null value is one of the
	// conditions of the external-change query.
	@Column(name = "ID_EXTERNAL")
	@ActProperties(position = 119)
	public String getIdExternal() {
		return idExternal;
	}

	public void setIdExternal(String idExternal) {
		this.idExternal = idExternal;
	}

	// getAllByNonEmptyIdExternalAndChanged selects rows with idExternal set whose datumSpremembe
	// is strictly later than this value. A row where either date is null is never selected, and
	// neither is one changed at exactly dateExternal. Setting this to the pushed datumSpremembe or
	// later removes the row from that query until its next change.
	@Column(name = "DATE_EXTERNAL")
	@ActProperties(position = 120)
	public LocalDateTime getDateExternal() {
		return dateExternal;
	}

	public void setDateExternal(LocalDateTime dateExternal) {
		this.dateExternal = dateExternal;
	}

	@Column(name = "PET")
	@ActProperties(position = 121)
	public String getPet() {
		return pet;
	}

	public void setPet(String pet) {
		this.pet = pet;
	}

	// The form check box writes "Y" or "N". None of the named queries filters on this value.
	@Column(name = "UNSUBSCRIBED")
	@ActProperties(position = 122)
	public String getUnsubscribed() {
		return unsubscribed;
	}

	public void setUnsubscribed(String unsubscribed) {
		this.unsubscribed = unsubscribed;
	}

	// getAllEmptyMeterExtId lists rows with an email and no value here, ordered by id. Setting
	// this removes the row from that list. getByMeterExtId matches it exactly.
	@Column(name = "METER_EXT_ID")
	@ActProperties(position = 123)
	public String getMeterExtId() {
		return meterExtId;
	}

	public void setMeterExtId(String meterExtId) {
		this.meterExtId = meterExtId;
	}

	// Carries neither @Column nor @Transient, so under property access it is persisted under the
	// default column name taken from the property, sync. The all-args constructor does not take
	// it, so copies start with null.
	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

	// Returns the id, so the value is null for an entry not yet persisted.
	@Override
	@Transient
	public Object getValue() {
		return getId();
	}

	// Together with getValue(), this implements ValueNameRetrievable, pairing the id with the
	// display text built below.
	@Override
	@Transient
	public String getName() {
		// Built from idMember, ime and priimek. getInternalDesc() returns the same text, so
		// changing this changes both.
		return CommonUtils.getOwnerFromMemberIdNameAndSurname(idMember, ime, priimek);
	}

	@Transient
	public String getPriimekAndIme() {
		// Same inputs as getName() minus idMember.
		return CommonUtils.getOwnerFromNameAndSurname(ime, priimek);
	}

	@Transient
	public String getPostaInMesto() {
		// Joined with one space, and the trim removes the space when either side is missing. posta
		// "1234" with mesto null gives "1234"; both null give "".
		return new StringBuilder(StringUtils.emptyIfNull(posta)).append(" ").append(StringUtils.emptyIfNull(mesto)).toString().trim();
	}

	@Transient
	public String getNaslovInMesto() {
		// The trim removes surrounding whitespace only, never the comma. naslov null with mesto
		// "Town" gives ", Town"; naslov "Street 1" with mesto null gives "Street 1,".
		return new StringBuilder(StringUtils.emptyIfNull(naslov)).append(", ").append(StringUtils.emptyIfNull(mesto)).toString().trim();
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}

	@Transient
	public boolean isTaxPayer() {
		// Null or blank counts as not a taxpayer. Any other value counts as a taxpayer unless it
		// equals YesNoKey.NO.sloVal() under areTrimmedUpperStrEql.
		if (StringUtils.isNotBlank(davcniZavezanec) && !StringUtils.areTrimmedUpperStrEql(davcniZavezanec, YesNoKey.NO.sloVal())) {
			return true;
		}
		return false;
	}

	@Transient
	public boolean isNotTaxPayer() {
		// Also true when davcniZavezanec is null or blank.
		return !isTaxPayer();
	}

	@Transient
	public boolean isActive() {
		// Reads act, not aktiven. The two are separate columns and can disagree.
		return StringUtils.getBoolFromEngStr(act);
	}

	// A plain negation, so it is true for every act value that isActive() does not read as true.
	@Transient
	public boolean isNotActive() {
		return !isActive();
	}

	// Edge cases: ",x" splits into "" and "x", so the result is the empty string, not null. An
	// email made only of separators, such as ";", splits into an empty array, and index 0 then
	// throws ArrayIndexOutOfBoundsException.
	@Transient
	public String getFirstEmail() {
		// Blank or null gives null. Otherwise the first entry of the ','/';'-separated list is
		// returned trimmed, so "first ;second" gives "first".
		if (StringUtils.isBlank(email)) {
			return null;
		}
		return getSplitMail()[0].trim();
	}

	// String.split drops trailing empty entries but keeps inner ones. "a,b," gives ["a", "b"],
	// while "a,,b" gives ["a", "", "b"]. replaceAll takes a regular expression, and ";" has no
	// special meaning there.
	@Transient
	private String[] getSplitMail() {
		// Semicolons are turned into commas first, so both separators split alike. Entries are not
		// trimmed. Requires a non-null email.
		return email.replaceAll(";", ",").split(",");
	}

	// Worked example: "a; b," gives ["a", " b"]. The trailing separator leaves no entry, and the
	// leading space of the second entry stays.
	@Transient
	public List<String> getMailAddresses() {
		// Returns null only for a null email; a blank one gives a one-element list. Entries keep
		// their surrounding spaces. The list comes from Arrays.asList, so it is fixed-size and add
		// or remove throws UnsupportedOperationException.
		if (email != null) {
			return Arrays.asList(getSplitMail());
		}
		return null;
	}

	@Transient
	public String getPreferredEmail() {
		return preferredEmail;
	}

	public void setPreferredEmail(String preferredEmail) {
		this.preferredEmail = preferredEmail;
	}

	@Transient
	public String getSameCompanyAsPartner() {
		return sameCompanyAsPartner;
	}

	public void setSameCompanyAsPartner(String sameCompanyAsPartner) {
		this.sameCompanyAsPartner = sameCompanyAsPartner;
	}

	@Transient
	public String getCommonFilter() {
		return commonFilter;
	}

	public void setCommonFilter(String commonFilter) {
		this.commonFilter = commonFilter;
	}

	@Transient
	public Enquiry getEnquiry() {
		return enquiry;
	}

	public void setEnquiry(Enquiry enquiry) {
		this.enquiry = enquiry;
	}

	@Transient
	public String getBoat() {
		return boat;
	}

	public void setBoat(String boat) {
		this.boat = boat;
	}

	@Transient
	public Long getActivityMail() {
		return activityMail;
	}

	public void setActivityMail(Long activityMail) {
		this.activityMail = activityMail;
	}

	@Transient
	public Long getVrstaCorr() {
		return vrstaCorr;
	}

	public void setVrstaCorr(Long vrstaCorr) {
		this.vrstaCorr = vrstaCorr;
	}

	@Transient
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	@Transient
	public KupciAddress getKupciAddress() {
		return kupciAddress;
	}

	public void setKupciAddress(KupciAddress kupciAddress) {
		this.kupciAddress = kupciAddress;
	}

	@Transient
	public String getSubleaseBerth() {
		return subleaseBerth;
	}

	public void setSubleaseBerth(String subleaseBerth) {
		this.subleaseBerth = subleaseBerth;
	}

	@Transient
	public String getOwnerOccupiedBerth() {
		return ownerOccupiedBerth;
	}

	public void setOwnerOccupiedBerth(String ownerOccupiedBerth) {
		this.ownerOccupiedBerth = ownerOccupiedBerth;
	}

	@Transient
	public String getPrivateRentalBerth() {
		return privateRentalBerth;
	}

	public void setPrivateRentalBerth(String privateRentalBerth) {
		this.privateRentalBerth = privateRentalBerth;
	}

	@Transient
	public Date getTaxpayerDateFrom() {
		return taxpayerDateFrom;
	}

	public void setTaxpayerDateFrom(Date taxpayerDateFrom) {
		this.taxpayerDateFrom = taxpayerDateFrom;
	}

	@Transient
	public Long getFormFieldPropertyType() {
		return formFieldPropertyType;
	}

	public void setFormFieldPropertyType(Long formFieldPropertyType) {
		this.formFieldPropertyType = formFieldPropertyType;
	}

	// A transient flag that the BERTH_OWNER check box sets to "Y" or "N". berthOwnerFrom,
	// berthOwnerTo and berthOwnerIdPrivez sit beside it, also unsaved.
	@Transient
	public String getBerthOwner() {
		return berthOwner;
	}

	public void setBerthOwner(String berthOwner) {
		this.berthOwner = berthOwner;
	}

	@Transient
	public Long getBerthOwnerIdPrivez() {
		return berthOwnerIdPrivez;
	}

	public void setBerthOwnerIdPrivez(Long berthOwnerIdPrivez) {
		this.berthOwnerIdPrivez = berthOwnerIdPrivez;
	}

	@Transient
	public LocalDate getBerthOwnerFrom() {
		return berthOwnerFrom;
	}

	public void setBerthOwnerFrom(LocalDate berthOwnerFrom) {
		this.berthOwnerFrom = berthOwnerFrom;
	}

	@Transient
	public LocalDate getBerthOwnerTo() {
		return berthOwnerTo;
	}

	public void setBerthOwnerTo(LocalDate berthOwnerTo) {
		this.berthOwnerTo = berthOwnerTo;
	}

	@Transient
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Transient
	public KupciVrsta getKupciVrsta() {
		return kupciVrsta;
	}

	public void setKupciVrsta(KupciVrsta kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}

	@Transient
	public String getCards() {
		return cards;
	}

	public void setCards(String cards) {
		this.cards = cards;
	}

	@Transient
	public String getAccesses() {
		return accesses;
	}

	public void setAccesses(String accesses) {
		this.accesses = accesses;
	}

	@Transient
	public String getParentCustomers() {
		return parentCustomers;
	}

	public void setParentCustomers(String parentCustomers) {
		this.parentCustomers = parentCustomers;
	}

	@Transient
	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	@Transient
	public Integer getLoginType() {
		return loginType;
	}

	public void setLoginType(Integer loginType) {
		this.loginType = loginType;
	}

	@Transient
	public String getOwnerTypeForCreditLimitDeactivation() {
		return ownerTypeForCreditLimitDeactivation;
	}

	public void setOwnerTypeForCreditLimitDeactivation(String ownerTypeForCreditLimitDeactivation) {
		this.ownerTypeForCreditLimitDeactivation = ownerTypeForCreditLimitDeactivation;
	}

	// Transient with no property id constant and no form entry. It is reached only through this
	// getter and its setter.
	@Transient
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Transient
	public List<DatotekeKupcev> getOwnerFiles() {
		return ownerFiles;
	}

	public void setOwnerFiles(List<DatotekeKupcev> ownerFiles) {
		this.ownerFiles = ownerFiles;
	}

	@Transient
	public String getLoyaltyOptOut() {
		return loyaltyOptOut;
	}

	public void setLoyaltyOptOut(String loyaltyOptOut) {
		this.loyaltyOptOut = loyaltyOptOut;
	}
	
	@Transient
	public String getBerthOwnerDesc() {
		return berthOwnerDesc;
	}
	
	public void setBerthOwnerDesc(String berthOwnerDesc) {
		this.berthOwnerDesc = berthOwnerDesc;
	}
	
	@Transient
	public boolean isNewEntry() {
		// True until persist assigns an id, and always true for a copy made by the copy
		// constructor.
		return Objects.isNull(id);
	}

	@Transient
	public LoginType getOwnerLoginType() {
		// Any loginType that no constant's code matches yields UNKNOWN.
		return LoginType.fromCode(loginType);
	}
	
	// constants
	public enum CrnCodeType {
		/**
		 * Codes are case-sensitive here. fromCode("ID") gives CUSTOMER_ID, fromCode("id") gives
		 * UNKNOWN.
		 */
		UNKNOWN("UNKNOWN"), 
		CUSTOMER_ID("ID"), 
		HRI_CODE("HRI");

		private final String code;
		
		private CrnCodeType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isId() {
			if (this == CUSTOMER_ID) {
				return true;
			}
			return false;
		}
		
		public boolean isHri() {
			if (this == HRI_CODE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Uses exact equals, unlike the other enums in this class, which compare through
		 * areTrimmedUpperStrEql. A null code never equals a non-null string, so it yields UNKNOWN.
		 */
		public static CrnCodeType fromCode(String code) {
			// Example: fromCode("ID") gives CUSTOMER_ID, while fromCode(" ID"), with a leading
			// space, gives UNKNOWN because nothing is trimmed.
			for (CrnCodeType type : CrnCodeType.values()) {
				if (StringUtils.emptyIfNull(type.getCode()).equals(code)) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * UNKNOWN is not offered. The labels are fixed English text, not translations.
		 */
		public static List<NameValueData> getAvailableTypes() {
			// The order is fixed: CUSTOMER_ID first, then HRI_CODE.
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData("Customer ID", CUSTOMER_ID.getCode()));
			availableTypes.add(new NameValueData("HRI code", HRI_CODE.getCode()));
			return availableTypes;
		}
	}
	
	// Has no unknown constant. fromCode falls back to NEGATIVE_BALANCE.
	public enum OwnerAlarmSituation {
		/**
		 * The codes are "NB" and "OI". fromCode returns the first constant in declaration order
		 * whose code matches.
		 */
		NEGATIVE_BALANCE("NB"),
		OVERDUE_INVOICES("OI");
		
		private final String code;
		
		private OwnerAlarmSituation(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isNegativeBalance() {
			if (this == NEGATIVE_BALANCE) {
				return true;
			}
			return false;
		}
		
		public boolean isOverdueInvoices() {
			if (this == OVERDUE_INVOICES) {
				return true;
			}
			return false;
		}

		/**
		 * Any code that matches neither constant becomes NEGATIVE_BALANCE, not an error.
		 */
		public static OwnerAlarmSituation fromCode(String code) {
			for (OwnerAlarmSituation type : OwnerAlarmSituation.values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			// Because the fallback is also the first constant, an unrecognised code cannot be told
			// apart from "NB": fromCode("XX") and fromCode("NB") both give NEGATIVE_BALANCE.
			return NEGATIVE_BALANCE;
		}

		/**
		 * Labels come from marinaProxy translations, so a null marinaProxy throws
		 * NullPointerException.
		 */
		public static List<NameValueData> getAvailableTypes(final MarinaProxy marinaProxy) {
			List<NameValueData> types = new ArrayList<>();
			// Order is NEGATIVE_BALANCE then OVERDUE_INVOICES. The translation keys are the
			// constant names themselves.
			types.add(new NameValueData(marinaProxy.getTranslation("NEGATIVE_BALANCE"), NEGATIVE_BALANCE.getCode()));
			types.add(new NameValueData(marinaProxy.getTranslation("OVERDUE_INVOICES"), OVERDUE_INVOICES.getCode()));
			return types;
		}
	}
	
	// Placeholder tags delimited by '%'. getAvailableTypes uses each tag as both display name and
	// value, in declaration order.
	public enum KupciInstructionTag {
		/**
		 * Each code repeats the constant name between percent signs, so getCode() equals "%" +
		 * name() + "%" for every constant here, e.g. "%OWNER_NAME%".
		 */
		OWNER_NAME("%OWNER_NAME%"),
		OWNER_SURNAME("%OWNER_SURNAME%"),
		OWNER_BALANCE("%OWNER_BALANCE%"),
		OWNER_MOBILE_PHONE("%OWNER_MOBILE_PHONE%"),
		OWNER_TELEPHONE_1("%OWNER_TELEPHONE_1%"),
		OWNER_TELEPHONE_2("%OWNER_TELEPHONE_2%"),
		OWNER_EMAIL("%OWNER_EMAIL%"),
		OWNER_NOTE("%OWNER_NOTE%"),
		OWNER_TYPE_DESCRIPTION("%OWNER_TYPE_DESCRIPTION%"),
		OWNER_TYPES_DESCRIPTIONS("%OWNER_TYPES_DESCRIPTIONS%");
		
		private final String code;
		
		private KupciInstructionTag(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			// Entries follow declaration order, from OWNER_NAME to OWNER_TYPES_DESCRIPTIONS.
			for (KupciInstructionTag tag : values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}
	
	// fromCode falls back to UNKNOWN, and UNKNOWN is never offered in getAvailableTypes.
	public enum OwnerInfoDefaultScreen {
		/**
		 * UNKNOWN's code is the word "UNKNOWN" itself. fromCode("UNKNOWN") and any unmatched code
		 * both give UNKNOWN.
		 */
		UNKNOWN("UNKNOWN"),
		IMAGE("IM"),
		SIGNATURE("SI"),
		NOTES("NO");
		
		private final String code;
		
		private OwnerInfoDefaultScreen(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public static OwnerInfoDefaultScreen fromCode(String code) {
			for (OwnerInfoDefaultScreen type : OwnerInfoDefaultScreen.values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * NOTES is labelled with translation key NOTE_NP, not a key named after the constant.
		 */
		public static List<NameValueData> getAvailableTypes(final MarinaProxy marinaProxy) {
			List<NameValueData> types = new ArrayList<>();
			// Order is IMAGE, SIGNATURE, NOTES, with codes "IM", "SI" and "NO".
			types.add(new NameValueData(marinaProxy.getTranslation("IMAGE_NS"), IMAGE.getCode()));
			types.add(new NameValueData(marinaProxy.getTranslation("SIGNATURE_NS"), SIGNATURE.getCode()));
			types.add(new NameValueData(marinaProxy.getTranslation("NOTE_NP"), NOTES.getCode()));
			return types;
		}
	}
	
	// The legalStatus column holds one of these codes.
	public enum LegalStatusType {
		/**
		 * UNKNOWN has the real code "UN", unlike the UNKNOWN constants of the other enums here.
		 * fromCode("UN") and an unmatched code such as "XX" both give UNKNOWN, so the two cases
		 * cannot be told apart.
		 */
		UNKNOWN("UN"),
		PERSON("PR"),
		COMPANY("CO");

		private final String code;

		private LegalStatusType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public static LegalStatusType fromCode(String code) {
			for (LegalStatusType type : LegalStatusType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Unlike the other lists here, this one includes UNKNOWN, and it shows the raw code as the
		 * label ("UN", "PR", "CO").
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			// Declaration order gives "UN", "PR", "CO".
			for (LegalStatusType tag : values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}

	// Integer codes for the transient loginType. UNKNOWN is 0 and is what getOwnerLoginType()
	// returns for unmatched values.
	public enum LoginType {
		/**
		 * Codes 0, 1 and 2 in declaration order. The transient loginType holds one of these
		 * values, or null.
		 */
		UNKNOWN(0),
		PASSWORD(1),
		PHONE(2);

		private final Integer code;

		private LoginType(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}

		public boolean isPassword() {
			return this == PASSWORD;
		}

		public boolean isPhone() {
			return this == PHONE;
		}

		/**
		 * Compares through NumberUtils.isEqualTo, not ==, so Integer codes are not compared by
		 * identity.
		 */
		public static LoginType fromCode(Integer code) {
			for (LoginType type : LoginType.values()) {
				// Returns the first constant whose code NumberUtils.isEqualTo accepts, in
				// declaration order UNKNOWN, PASSWORD, PHONE.
				if (NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Labels come from Translations for the given locale, and PHONE is labelled with key GSM.
		 * UNKNOWN is not offered.
		 */
		public static List<NameValueData> getAvailableTypes(final Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			// Order is PASSWORD then PHONE.
			availableTypes.add(new NameValueData(Translations.get(locale, "PASSWORD_NS"), PASSWORD.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "GSM"), PHONE.getCode()));
			return availableTypes;
		}
	}

	// getName() returns the tag text, such as "owner_name". The enum's built-in name() still
	// returns the constant name, such as "OWNER_NAME". fieldName is a property id constant of
	// Kupci.
	public enum WebPageTag {
		/**
		 * Each fieldName is one of the property id constants above, so it can be used for a bean
		 * property lookup on Kupci. For example, OWNER_NAME resolves to "ime".
		 */
		OWNER_NAME("owner_name", IME),
		OWNER_SURNAME("owner_surname", PRIIMEK),
		OWNER_ADDRESS("owner_address", NASLOV),
		OWNER_CITY("owner_city", MESTO),
		OWNER_STATE("owner_state", STATE),
		/**
		 * Points to idState, a Long id, not to the free-text state.
		 */
		OWNER_STATE_CODE("owner_state_code", ID_STATE),
		OWNER_POSTAL_CODE("owner_postal_code", POSTA),
		/**
		 * Points to telefon1, whose column is "TELEFON_1".
		 */
		OWNER_PHONE("owner_phone", TELEFON1),
		/**
		 * Points to telex, the property the forms caption as GSM.
		 */
		OWNER_MOBILE("owner_mobile", TELEX),
		OWNER_EMAIL("owner_email", EMAIL),
		OWNER_CONTACT_PERSON("owner_contact_person", KONTAKTNA_OSEBA),
		OWNER_DOCUMENT_TYPE("owner_document_type", VRSTA_DOKUMENTA),
		/**
		 * Points to the property id "NDokumenta", with its capital N.
		 */
		OWNER_DOCUMENT_NUMBER("owner_document_number", N_DOKUMENTA),
		OWNER_TAX_NUMBER("owner_tax_number", DAVCNA_STEVILKA);

		private final String name;
		private final String fieldName;

		WebPageTag(String name, String fieldName) {
			this.name = name;
			this.fieldName = fieldName;
		}

		public String getName() {
			return name;
		}

		public String getFieldName() {
			return fieldName;
		}

		/**
		 * Returns null when nothing matches, unlike the other lookups in this class, so callers
		 * must handle null.
		 */
		public static WebPageTag fromName(String name) {
			for (WebPageTag type : WebPageTag.values()) {
				if (StringUtils.areTrimmedUpperStrEql(name, type.getName())) {
					return type;
				}
			}
			return null;
		}
	}

	// Persisted, though unlike most columns it carries no @ActProperties, and mfaKey and
	// requireMfa below are the same. The all-args constructor takes none of the three, so copies
	// start with null in each.
	@Column(name = "ID_EXTERNAL_PAYMENT")
	public String getIdExternalPayment() {
		return idExternalPayment;
	}

	public void setIdExternalPayment(String idExternalPayment) {
		this.idExternalPayment = idExternalPayment;
	}

	@Column(name = "MFA_KEY")
	public String getMfaKey() {
		return mfaKey;
	}

	public void setMfaKey(String mfaKey) {
		this.mfaKey = mfaKey;
	}

	// Stored as a String. Nothing in this class reads it as a flag.
	@Column(name = "REQUIRE_MFA")
	public String getRequireMfa() {
		return requireMfa;
	}

	public void setRequireMfa(String requireMfa) {
		this.requireMfa = requireMfa;
	}

	@Transient
	public String getGeneralSearch() {
		return generalSearch;
	}

	public void setGeneralSearch(String generalSearch) {
		this.generalSearch = generalSearch;
	}

	// The tax number with every character other than a digit removed, e.g. "SI 123-456" gives
	// "123456".
	@Transient
	public String getDavcnaStevilkaBrezZnakov() {
		// Input with no digits, such as "N/A", gives "" rather than null. Only a null tax number
		// gives null.
		return Objects.isNull(davcnaStevilka) ? null : davcnaStevilka.replaceAll("[^0-9]", "");
	}

}
