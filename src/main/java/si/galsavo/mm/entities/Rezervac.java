package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.DaysInWeekBooleanData;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.interfaces.BoatIDSettable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.LocationIDSettable;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.QuestionnaireAnswerMasterIDSettable;
import si.galsavo.common.interfaces.UserDateChangedSettable;
import si.galsavo.common.interfaces.UserDateCreatedSettable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.api.common.data.Reservation;
import si.galsavo.mm.enums.NnobjektObjectType;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.util.CommonUtils;

/**
 * The persistent class for the REZERVAC database table.
 * 
 */
@Entity
@NamedQueries({@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "select R from Rezervac R where R.id IN :idList"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_BY_ID_HASH, query = "select R from Rezervac R where R.idHash = :idHash"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_BY_ID_REZERVAC_GEN, query = "select R from Rezervac R where R.idRezervacGen = :idRezervacGen"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_WITHOUT_DETAIL_CONNECTION, query = "select R from Rezervac R where R.id not in (select RD.idRezervac from RezervacDetail RD)"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CHECKIN_BY_ID_PLOVILA, query = "select A from Rezervac A where A.idPlovila = :id and (A.statusRezervac = 1 or A.statusRezervac = 2) order by A.datumRezervacije"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CHECKIN_PRESENT_BY_ID_PLOVILA, query = "select A from Rezervac A where A.idPlovila = :id and A.statusRezervac = 1 order by A.datumRezervacije"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_WAITLIST, query = "select A from Rezervac A where A.idWaitlist = :idWaitlist and A.statusRezervac > 0"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_POGODBE, query = "select A from Rezervac A where A.idPogodbe = :idPogodbe and A.statusRezervac > 0"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_ACTIVE_OR_CHECKOUT_BY_ID_POGODBE, query = "select A from Rezervac A where A.idPogodbe = :idPogodbe and A.statusRezervac >= 0 order by A.datumRezervacije DESC, A.id DESC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PLOVILA_EXCLUDE_ID_POGODBE, query = "select A from Rezervac A where A.idPlovila = :idPlovila and (A.idPogodbe IS NULL OR A.idPogodbe <> :idPogodbeExclude) and A.statusRezervac > 0 order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_FUTURE_BY_ID_PLOVILA_AND_DATE, query = "select A from Rezervac A where A.idPlovila = :idPlovila and A.statusRezervac >= 0 and TRUNC(A.datumDo) > :date"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_FUTURE_BY_ID_LASTNIKA_AND_DATE, query = "select A from Rezervac A where A.idLastnika = :idLastnika and A.statusRezervac >= 0 and TRUNC(A.datumDo) > :date"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_FUTURE_BY_ID_LASTNIKA_AND_STATUS_LIST_AND_VRSTA_AND_DATE, query = "select A from Rezervac A where A.idLastnika = :idLastnika and A.statusRezervac IN :statusRezervacList AND A.vrsta = :vrsta and TRUNC(A.datumDo) > :date"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_FUTURE_BY_DATE, query = "select A from Rezervac A where A.statusRezervac >= 0 and TRUNC(A.datumDo) > :date"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_ID_BY_DATE, query = "select A.id from Rezervac A where A.statusRezervac >= 0 and TRUNC(A.datumRezervacije) >= :date AND TRUNC(A.datumRezervacije) <= :dateTo"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PLOVILA_AND_VRSTA, query = "select A from Rezervac A where A.idPlovila = :idPlovila and A.vrsta = :vrsta and A.statusRezervac > 0"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CONFIRMED_BY_ID_PLOVILA_AND_VRSTA_AND_DATE_FROM, query = "select A from Rezervac A where A.id != :idRezervacExclude and A.statusRezervac = 3 and A.idPlovila = :idPlovila and A.vrsta = :vrsta and TRUNC(A.datumRezervacije) >= :dateFrom order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_POGODBE_AND_VRSTA, query = "select A from Rezervac A where A.idPogodbe = :idPogodbe and A.vrsta = :vrsta and A.statusRezervac > 0"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_GET_ALL_BY_ID_POGODBE, query = "select A from Rezervac A where A.idPogodbe = :idPogodbe"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_GET_RECENT_TO_OLDEST_CHECKIN_BY_ID_PLOVILA, query = "select A from Rezervac A where (A.statusRezervac = 1 or A.statusRezervac = 2) and A.idPlovila = :idPlovila order by A.datumRezervacije DESC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CONFIRMED_BY_VRSTA_LIST_AND_DATE, query = "select A from Rezervac A where A.statusRezervac = 3 AND A.vrsta IN :vrstaList AND TRUNC(A.datumRezervacije) <= :date AND TRUNC(A.datumDo) > :date order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CONFIRMED_BY_VRSTA_LIST_AND_DATE_AND_ID_PLOVILA, query = "select A from Rezervac A where A.idPlovila = :idPlovila AND A.vrsta IN :vrstaList AND A.statusRezervac = 3 AND TRUNC(A.datumRezervacije) <= :date AND TRUNC(A.datumDo) > :date order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CONFIRMED_BY_VRSTA_LIST_BEFORE_DATE_BY_ID_PLOVILA, query = "select A from Rezervac A where A.idPlovila = :idPlovila AND A.vrsta IN :vrstaList AND A.statusRezervac = 3 AND TRUNC(A.datumRezervacije) <= :date order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CONFIRMED_OR_UNCONFIRMED_BY_ID_PLOVILA, query = "select A from Rezervac A where A.idPlovila = :idPlovila AND A.statusRezervac IN (3, 4) order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CONFIRMED_OR_UNCONFIRMED_BY_ID_PLOVILA_AND_DATE, query = "select A from Rezervac A where A.idPlovila = :idPlovila AND A.statusRezervac IN (3, 4) and TRUNC(A.datumRezervacije) < :date order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_DATE_RANGE, query = "select A from Rezervac A where A.idPlovila = :idPlovila AND A.statusRezervac >= 0 AND A.odpoved IS NULL AND TRUNC(A.datumRezervacije) <= :dateTo AND TRUNC(A.datumDo) > :dateFrom order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_RECENT_TO_OLDEST_BY_ODPOVED_AND_ID_PLOVILA, query = "select A from Rezervac A where A.idPlovila = :idPlovila and A.odpoved = :odpoved order by A.datumRezervacije DESC, A.id DESC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_STORNO_BY_ID_PLOVILA_AND_DATE_RANGE, query = "select A from Rezervac A where A.idPlovila = :idPlovila AND A.statusRezervac = -2 AND TRUNC(A.datumRezervacije) <= :dateTo AND TRUNC(A.datumDo) > :dateFrom AND A.storno = :storno order by A.datumRezervacije ASC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CHECKOUT_BY_ID_PLOVILA_AND_VRSTA_AND_DATE_RANGE, query = "select A from Rezervac A where A.idPlovila = :idPlovila AND A.statusRezervac = 0 AND A.odpoved IS NULL AND A.vrsta = :vrsta AND TRUNC(A.datumRezervacije) <= :date AND TRUNC(A.datumDo) >= :date order by A.datumDo DESC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CHECKOUT_BY_ID_PLOVILA_AND_DATE_RANGE, query = "select A from Rezervac A where A.idPlovila = :idPlovila AND A.statusRezervac = 0 AND A.odpoved IS NULL AND TRUNC(A.datumRezervacije) <= :date AND TRUNC(A.datumDo) >= :date order by A.datumDo DESC"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER, query = "select A from Rezervac A where A.idQuestionnaireAnswerMaster = :idQuestionnaireAnswerMaster"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_FIRST_ACTIVE_IN_FUTURE_BY_ID_PLOVILA_AND_DATE, query = "SELECT R FROM Rezervac R WHERE R.idPlovila = :idPlovila AND R.statusRezervac > 0 AND TRUNC(R.datumDo) > :date AND TRUNC(R.datumRezervacije) = (SELECT TRUNC(MIN(R2.datumRezervacije)) FROM Rezervac R2 WHERE R2.idPlovila = :idPlovila AND R2.statusRezervac > 0 AND TRUNC(R2.datumDo) > :date)"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_LAST_ACTIVE_ID_PLOVILA, query = "SELECT R FROM Rezervac R WHERE R.idPlovila = :idPlovila AND R.statusRezervac > 0 AND TRUNC(R.datumRezervacije) = (SELECT TRUNC(MAX(R2.datumRezervacije)) FROM Rezervac R2 WHERE R2.idPlovila = :idPlovila AND R2.statusRezervac > 0)"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_BY_ID_PLOVILA_ON_OWNER_CHANGE, query = "SELECT R FROM Rezervac R WHERE R.idPlovila = :idPlovila AND (R.statusRezervac IN (1, 2) OR (R.statusRezervac >= 3 AND R.vrsta <> 'PO' AND R.datumDo >= :date)) ORDER BY R.datumRezervacije"),
	@NamedQuery(name = Rezervac.QUERY_NAME_COUNT_RESERVATION_DAYS_IN_PERIOD_FOR_OWNER, query = "SELECT SUM(L.loyaltyQuantity) FROM Rezervac R, Loyalty L WHERE R.id = L.idReservation AND R.id <> :idReservation AND R.idLastnika = :idLastnika AND R.vrsta <> 'PO' AND R.statusRezervac >= 0 AND L.dateCreate >= :dateFrom AND L.dateCreate <= :dateTo"),
	@NamedQuery(name = Rezervac.QUERY_NAME_COUNT_BY_ID_LASTNKA, query = "select count(R) from Rezervac R where R.idLastnika = :idLastnika"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_BY_ID_PLOVILA_IN_PERIOD, query = "SELECT R FROM Rezervac R WHERE R.idPlovila = :idPlovila AND R.statusRezervac >= 0 AND TRUNC(R.datumDo) > :dateFrom AND TRUNC(R.datumRezervacije) < :dateTo"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_BY_ID_LASTNIKA_IN_PERIOD, query = "SELECT R FROM Rezervac R WHERE R.idLastnika = :idLastnika AND R.statusRezervac >= 0 AND TRUNC(R.datumDo) > :dateFrom AND TRUNC(R.datumRezervacije) < :dateTo"),
	@NamedQuery(name = Rezervac.QUERY_NAME_GET_ALL_CHECKIN_HOURLY_BY_ID_LASTNIKA, query = "SELECT R FROM Rezervac R WHERE R.idLastnika = :idLastnika AND R.statusRezervac > 0 AND R.hourly = 'Y' AND (R.checkinStatus IS NULL OR R.checkinStatus = 'I') ORDER BY R.datumRezervacije DESC")})

@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = Rezervac.DATUM_REZERVACIJE, captionKey = "ARRIVAL_DATE", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
			@FormProperties(propertyId = Rezervac.DATUM_DO, captionKey = "DEPARTURE_DATE", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
			@FormProperties(propertyId = Rezervac.DOLZINA, captionKey = "LOA", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.SIRINA, captionKey = "BEAM_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.VISINA, captionKey = "HEIGHT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.GREZ, captionKey = "DRAUGHT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
			@FormProperties(propertyId = Rezervac.NAZIV, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD, targetSearchClass = VKupciPlovila.class, widthPoints = 111),
			@FormProperties(propertyId = Rezervac.NOBJEKT, captionKey = "AREA_NS", fieldType = FieldType.TEXT_FIELD, targetSearchClass = Nnprivez.class, widthPoints = 111),
			@FormProperties(propertyId = Rezervac.PLOVILO, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD, targetSearchClass = VKupciPlovila.class, widthPoints = 111),
			@FormProperties(propertyId = Rezervac.PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD, targetSearchClass = Nnprivez.class, widthPoints = 111),
			@FormProperties(propertyId = Rezervac.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
			@FormProperties(propertyId = Rezervac.VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Rezervac.IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD, targetSearchClass = VKupciPlovila.class, widthPoints = 111),
			@FormProperties(propertyId = Rezervac.PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD, targetSearchClass = VKupciPlovila.class, widthPoints = 111),
			@FormProperties(propertyId = Rezervac.EMAIL, captionKey = "EMAIL_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.TELEFON, captionKey = "DAYTIME_PHONE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.MOBILE_PHONE, captionKey = "MOBILE_PHONE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.NDRZAVA, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Rezervac.NASLOV, captionKey = "ADDRESS_NS", fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = Rezervac.MESTO, captionKey = "CITY_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.POSTA, captionKey = "POST_OFFICE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.STATE, captionKey = "STATE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.PET, captionKey = "PET_NP", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.ID_STATE, captionKey = "STATE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnstate.class, beanIdClass = Long.class, beanPropertyId = "idState"),
			@FormProperties(propertyId = Rezervac.TIP_REZERVAC, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NtipRezervac.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Rezervac.VIR_REZERVAC, captionKey = "SOURCE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NvirRezervac.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Rezervac.NTIP, captionKey = "VESSEL_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nntip.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Rezervac.ID_TIPA, captionKey = "MODEL_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntipp.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Rezervac.ID_PROIZVAJALCA, captionKey = "MANUFACTURER_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnproizvajalec.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Rezervac.REG_NUM, captionKey = "REG_NUM", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.N_ZAVAROVALNE_POLICE, captionKey = "INSURANCE_POLICY_NUMBER", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.DATUM_ZAVAROVANJE, captionKey = "INSURANCE_DATE", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = Rezervac.INSURANCE_COMPANY, captionKey = "INSURANCE_COMPANY", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.FUEL_TYPE, captionKey = "FUEL_NP", fieldType = FieldType.COMBO_BOX, beanClass = NnfuelType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Rezervac.KODA_JEZIKA, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrevodJeziki.class, beanIdClass = String.class, beanPropertyId = "kodaJezika"),
			@FormProperties(propertyId = Rezervac.DATUM_DO_ORG, captionKey = "ORIGINAL_DATE_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
			@FormProperties(propertyId = Rezervac.LAST_PORT, captionKey = "LAST_PORT", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.NEXT_PORT, captionKey = "NEXT_PORT", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.YACHT_CLUB_ID, captionKey = "YACHT_CLUB_ID", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.EXPIRY_DATE, captionKey = "EXPIRY_DATE", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = Rezervac.STATUS_REZERVAC, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Rezervac.TIME_FROM, captionKey = "TIME_FROM", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Rezervac.TIME_TO, captionKey = "TIME_TO", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Rezervac.PREFERRED_SIDE, captionKey = "PREFERRED_SIDE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnpreferredSide.class, beanIdClass = String.class, beanPropertyId = "code"),
			@FormProperties(propertyId = Rezervac.ID_AMPERAGE_TYPE, captionKey = "POWER_REQUIREMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnAmperageType.class, beanIdClass = Long.class, beanPropertyId = "idAmperageType"),
			@FormProperties(propertyId = Rezervac.BERTH_DIMENSIONS, captionKey = "BERTH_DIMENSIONS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.SEND_EMAIL, captionKey = "SEND_EMAIL", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = Rezervac.TERM_AGREEMENT, captionKey = "I_ACCEPT_TERMS", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = Rezervac.PERIODIC, captionKey = "PERIODIC_A_1SF", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = Rezervac.PERIOD_DATE_FROM, captionKey = "PERIOD_DATE_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = Rezervac.PERIOD_DATE_TO, captionKey = "PERIOD_DATE_TO", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = Rezervac.PAYER_NAME, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.REFERRAL_NAME, captionKey = "REFERRAL_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.ID_SERVICE_GROUP_TEMPLATE, captionKey = "SERVICE_GROUP_TEMPLATE", fieldType = FieldType.COMBO_BOX, beanClass = VServiceGroupTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = Rezervac.ID_OFFER_TEMPLATE, captionKey = "SERVICES_REQUESTED", fieldType = FieldType.COMBO_BOX, beanClass = WorkOrderTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = Rezervac.GROUP_RESERVATION, captionKey = "GROUP_NS", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = Rezervac.NUMBER_OF_RESERVATIONS, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.GROUP_RESERVATION_NAME, captionKey = "RESERVATION_NAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.NUMBER_OF_DAYS, captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.NUMBER_OF_HOURS, captionKey = "NUMBER_OF_HOURS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Rezervac.ID_LOCATION, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = Rezervac.OFFER_PRICE, captionKey = "PRICE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.ID_KUPCI_CC, captionKey = "CREDIT_CARD", fieldType = FieldType.COMBO_BOX, beanClass = KupciCreditCard.class, beanIdClass = Long.class, beanPropertyId = "idKupciCc"),
			@FormProperties(propertyId = Rezervac.DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = Rezervac.TIME_RANGE, captionKey = "TIME_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Rezervac.FREE_BERTH_ID, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
			@FormProperties(propertyId = Rezervac.OBJECT_FILTER, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Rezervac.CURRENT_TIME, captionKey = "TIME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Rezervac.CATEGORY_CODE, captionKey = "CATEGORY_NS", fieldType = FieldType.OPTION_GROUP, beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = "sifra", orientationType = OrientationType.VERTICAL),
			@FormProperties(propertyId = Rezervac.AMPERAGE, captionKey = "AMPERAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Rezervac.PLUG_TYPE, captionKey = "PLUG_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
		})
	}
)
public class Rezervac implements Serializable, IDRetrievable<Long>, LocationIDSettable, OwnerIDSettable, BoatIDSettable, QuestionnaireAnswerMasterIDSettable, UserDateCreatedSettable, UserDateChangedSettable {
	// Fixed so the serialized form doesn't change with each edit to the class. JPA @Transient is
	// not the Java transient modifier, so plovila, kupci, boatInsuranceFileData, reservationFiles
	// and the other form-only values are serialized too, and their types must be Serializable.
	private static final long serialVersionUID = 1L;
	
	// The named queries compare statusRezervac against literal numbers (0, 1, 2, 3, 4, -2) and
	// vrsta against 'PO', not against RezervacStatusRezervac or RezervacVrsta. A change to those
	// codes must be repeated in the query strings by hand.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "Rezervac.getAllByIdList";
	// Matches idHash exactly, with no status filter, so cancelled and checked-out rows are
	// returned too.
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "Rezervac.getAllByIdHash";
	// Returns every row that shares the given idRezervacGen, whatever its status, in no defined
	// order.
	public static final String QUERY_NAME_GET_ALL_BY_ID_REZERVAC_GEN = "Rezervac.getAllByIdRezervacGen";
	// Uses SQL NOT IN over RezervacDetail.idRezervac, so a null in that subquery result makes the
	// outer query match no rows. No status filter applies.
	public static final String QUERY_NAME_GET_ALL_WITHOUT_DETAIL_CONNECTION = "Rezervac.getAllWithoutDetailConnection";
	// The registered query name differs from the constant's wording, so lookups must go through
	// this constant rather than a name built from it. Rows with status 1 or 2 come back with the
	// earliest arrival first.
	public static final String QUERY_NAME_GET_ALL_CHECKIN_BY_ID_PLOVILA = "Rezervac.findPrijavljeniByIdPlovila";
	// Narrower than the previous query: only status 1, earliest arrival first.
	public static final String QUERY_NAME_GET_ALL_CHECKIN_PRESENT_BY_ID_PLOVILA = "Rezervac.getAllCheckinPresentByIdPlovila";
	// Status must be strictly above 0, so status 0 and every negative status are left out. No
	// ordering is applied.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_WAITLIST = "Rezervac.getActiveByIdWaitlist";
	// Same status rule as the waitlist query, keyed by idPogodbe, with no ordering.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_POGODBE = "Rezervac.getActiveByIdPogodbe";
	// Status 0 is included here (>= 0). Newest arrival comes first, and id DESC settles ties
	// between rows that share the same arrival timestamp.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_OR_CHECKOUT_BY_ID_POGODBE = "Rezervac.getActiveOrCheckoutByIdPogodbe";
	// The IS NULL branch is needed because idPogodbe <> :idPogodbeExclude is unknown in SQL when
	// idPogodbe is null, so rows without a contract would otherwise drop out. Results run oldest
	// arrival first.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PLOVILA_EXCLUDE_ID_POGODBE = "Rezervac.getActiveByIdPlovilaExcludeIdPogodbe";
	// Keeps rows whose truncated departure day is strictly after :date. Example: with :date at day
	// 10 00:00, a departure at day 10 18:00 truncates to day 10 and is excluded, while one at day
	// 11 09:00 is kept. Any time of day on :date also shifts which rows pass.
	public static final String QUERY_NAME_GET_ALL_FUTURE_BY_ID_PLOVILA_AND_DATE = "Rezervac.getFutureRezervacByIdPlovilaAndDate";
	// Same departure test as the vessel version, keyed by idLastnika.
	public static final String QUERY_NAME_GET_ALL_FUTURE_BY_ID_LASTNIKA_AND_DATE = "Rezervac.getFutureRezervacByIdLastnikaAndDate";
	// Status is tested against a list parameter instead of a fixed range, and vrsta must equal one
	// value. The departure test matches the other future queries.
	public static final String QUERY_NAME_GET_ALL_FUTURE_BY_ID_LASTNIKA_AND_STATUS_LIST_AND_VRSTA_AND_DATE = "Rezervac.getAllFutureByIdLastnikaAndStatusListAndVrstaAndDate";
	// Covers every vessel and owner, with no ordering, so the result can be large.
	public static final String QUERY_NAME_GET_ALL_FUTURE_BY_DATE = "Rezervac.getFutureRezervacByDate";
	// Returns ids (Long) rather than entities. Both ends of the arrival-day window are inclusive.
	public static final String QUERY_NAME_GET_ALL_ID_BY_DATE = "Rezervac.getAllIdByDate";
	// Status above 0, one vessel and one vrsta, unordered.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PLOVILA_AND_VRSTA = "Rezervac.getActiveByIdPlovilaAndVrsta";
	// Finds other confirmed (status 3) rows of the vessel by leaving out :idRezervacExclude.
	// Arrival day must be on or after :dateFrom, earliest first.
	public static final String QUERY_NAME_GET_ALL_CONFIRMED_BY_ID_PLOVILA_AND_VRSTA_AND_DATE_FROM = "Rezervac.getConfirmedByIdPlovilaAndVrstaAndDateFrom";
	// Same as the vessel and vrsta query, but keyed by contract.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_POGODBE_AND_VRSTA = "Rezervac.getActiveByIdPogodbeAndVrsta";
	// Has no status filter at all, so cancelled and reversed rows of the contract are included.
	public static final String QUERY_NAME_GET_ALL_GET_ALL_BY_ID_POGODBE = "Rezervac.getByIdPogodbe";
	// Same status pair as the check-in query, but newest arrival first, so the head of the list is
	// the latest check-in.
	public static final String QUERY_NAME_GET_ALL_GET_RECENT_TO_OLDEST_CHECKIN_BY_ID_PLOVILA = "Rezervac.getRecentToOldestCheckinByIdPlovila";
	// Confirmed rows whose stay covers :date: arrival day on or before it and departure day
	// strictly after. Example: arrival day 5 and departure day 10 match :date day 9, but not :date
	// day 10.
	public static final String QUERY_NAME_GET_ALL_CONFIRMED_BY_VRSTA_LIST_AND_DATE = "Rezervac.getAllConfirmedByVrstaListAndDate";
	// The vrsta list and date test from the previous query, limited to one vessel.
	public static final String QUERY_NAME_GET_ALL_CONFIRMED_BY_VRSTA_LIST_AND_DATE_AND_ID_PLOVILA = "Rezervac.getAllConfirmedByVrstaListAndDateAndIdPlovila";
	// Has no departure condition, so confirmed stays that ended before :date are also returned.
	public static final String QUERY_NAME_GET_ALL_CONFIRMED_BY_VRSTA_LIST_BEFORE_DATE_BY_ID_PLOVILA = "Rezervac.getAllConfirmedByVrstaListBeforeDateByIdPlovila";
	// Statuses 3 and 4 with no date condition, earliest arrival first.
	public static final String QUERY_NAME_GET_ALL_CONFIRMED_OR_UNCONFIRMED_BY_ID_PLOVILA = "Rezervac.getAllConfirmedOrUnconfirmedByIdPlovila";
	// Arrival day must be strictly before :date, so a stay arriving on :date itself is excluded.
	public static final String QUERY_NAME_GET_ALL_CONFIRMED_OR_UNCONFIRMED_BY_ID_PLOVILA_AND_DATE = "Rezervac.getAllConfirmedOrUnconfirmedByIdPlovilaAndDate";
	// Unlike the period queries, the start side here is inclusive (start on or before dateTo).
	// Rows with any odpoved value are excluded, and so is every negative status.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_AND_DATE_RANGE = "Rezervac.getAllByIdPlovilaAndDateRange";
	// Uses equality on odpoved, so passing null matches no rows in SQL. Newest first, with id
	// breaking ties.
	public static final String QUERY_NAME_GET_ALL_RECENT_TO_OLDEST_BY_ODPOVED_AND_ID_PLOVILA = "Rezervac.getRecentToOldestOdpovedByIdPlovila";
	// Only status -2 rows whose storno value equals the :storno parameter. The date overlap test
	// matches the period queries.
	public static final String QUERY_NAME_GET_ALL_STORNO_BY_ID_PLOVILA_AND_DATE_RANGE = "Rezervac.getAllStornoByIdPlovilaAndDateRange";
	// The same coverage test as the next query, narrowed to one vrsta.
	public static final String QUERY_NAME_GET_ALL_CHECKOUT_BY_ID_PLOVILA_AND_VRSTA_AND_DATE_RANGE  = "Rezervac.getAllCheckoutByIdPlovilaAndVrstaAndDateRange";
	// Matches checkout rows (status 0, no odpoved) whose stay covers :date, with both ends
	// inclusive. The most recent departure comes first.
	public static final String QUERY_NAME_GET_ALL_CHECKOUT_BY_ID_PLOVILA_AND_DATE_RANGE = "Rezervac.getAllCheckoutByIdPlovilaAndDateRange";
	// Links rows to a questionnaire answer master; no status filter applies.
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER  = "Rezervac.getAllByIdQuestionnaireAnswerMaster";
	// Compares only the day part of the earliest start. If several active reservations start on
	// that same day, all of them are returned, not just one.
	public static final String QUERY_NAME_GET_FIRST_ACTIVE_IN_FUTURE_BY_ID_PLOVILA_AND_DATE = "Rezervac.getFirstActiveInFutureByIdPlovilaAndDate";
	// Same day-level match as the first-active query: several rows come back when more than one
	// active reservation starts on the latest start day.
	public static final String QUERY_NAME_GET_LAST_ACTIVE_ID_PLOVILA = "Rezervac.getLastActiveByIdPlovila";
	// Statuses 1 and 2 are returned whatever their dates. Status 3 or higher is returned only when
	// vrsta isn't 'PO' and datumDo is on or after :date. That datumDo test is not truncated, so
	// the time part of :date matters.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PLOVILA_ON_OWNER_CHANGE = "Rezervac.getAllByIdPlovilaOnOwnerChange";
	// Sums Loyalty.loyaltyQuantity, not calendar days. The reservation passed as :idReservation is
	// excluded so it isn't counted against itself. When no rows match, SQL SUM yields null, not
	// zero.
	public static final String QUERY_NAME_COUNT_RESERVATION_DAYS_IN_PERIOD_FOR_OWNER = "Rezervac.countReservationDaysInPeriodForOwner";
	// Counts every row of the owner, including cancelled ones, and returns a Long.
	public static final String QUERY_NAME_COUNT_BY_ID_LASTNKA = "Rezervac.countByIdLastnika"; 
	// Overlap test: a reservation counts if it ends after dateFrom and starts before dateTo. The
	// comparison runs on TRUNC-ed stored dates, so a stay ending on the dateFrom day, or starting
	// on the dateTo day, is left out. Example: dateFrom day 10, dateTo day 15 keeps a stay from
	// day 8 to day 11 and drops one from day 8 to day 10.
	public static final String QUERY_NAME_GET_BY_ID_PLOVILA_IN_PERIOD = "Rezervac.getByIdPlovilaInPeriod";
	// The overlap test described above, keyed by owner instead of vessel.
	public static final String QUERY_NAME_GET_BY_ID_LASTNIKA_IN_PERIOD = "Rezervac.getByIdLastnikaInPeriod";
	// Requires hourly to be exactly 'Y', status above 0, and checkinStatus either null or 'I',
	// with the newest arrival first.
	public static final String QUERY_NAME_GET_ALL_CHECKIN_HOURLY_BY_ID_LASTNIKA = "Rezervac.getAllCheckinHourlyByIdLastnika";

	// Bean property names, used as propertyId in @FormProperties and by code that reads properties
	// by name. Each must match its getter's property name exactly, or the form field binds to
	// nothing.
	public static final String ID = "id";
	// Not carried over by the copy constructor, like ID and ID_HASH.
	public static final String ID_ORG = "idOrg";
	public static final String ID_HASH = "idHash";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String DATUM_DO = "datumDo";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_REZERVACIJE = "datumRezervacije";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DOLZINA = "dolzina";
	public static final String GREZ = "grez";
	public static final String KOMENTAR = "komentar";
	public static final String NAZIV = "naziv";
	public static final String NOBJEKT = "nobjekt";
	public static final String PLOVILO = "plovilo";
	public static final String PRIVEZ = "privez";
	public static final String SIRINA = "sirina";
	public static final String STORNO = "storno";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String STATUS_REZERVAC = "statusRezervac";
	public static final String VRSTA = "vrsta";
	// The form also has FREE_BERTH_ID, a second berth combo on Nnprivez.idPrivez; the two write
	// separate properties, and only this one is persisted.
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRESPR = "idPrespr";
	public static final String IME = "ime";
	public static final String PRIIMEK = "priimek";
	public static final String EMAIL = "email";
	public static final String TELEFON = "telefon";
	public static final String TIP_REZERVAC = "tipRezervac";
	public static final String VIR_REZERVAC = "virRezervac";
	public static final String NTIP = "ntip";
	public static final String VISINA = "visina";
	public static final String ODPOVED = "odpoved";
	public static final String KODA_JEZIKA = "kodaJezika";
	public static final String DATUM_DO_ORG = "datumDoOrg";
	public static final String LAST_PORT = "lastPort";
	public static final String NEXT_PORT = "nextPort";
	public static final String YACHT_CLUB_ID = "yachtClubId";
	public static final String ID_QUESTIONNAIRE_ANSWER_MASTER = "idQuestionnaireAnswerMaster";
	// The getter is getnZavarovalnePolice, and its lowercase n after "get" is what gives this
	// exact property name. Renaming the getter breaks this binding.
	public static final String N_ZAVAROVALNE_POLICE = "nZavarovalnePolice";
	public static final String DATUM_ZAVAROVANJE = "datumZavarovanje";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String ID_PROIZVAJALCA = "idProizvajalca";
	public static final String NASLOV = "naslov";
	public static final String MESTO = "mesto";
	public static final String POSTA = "posta";
	// Free-text state. ID_STATE is the combo-box variant with the same caption, and both are
	// stored.
	public static final String STATE = "state";
	public static final String MOBILE_PHONE = "mobilePhone";
	public static final String NDRZAVA = "ndrzava";
	public static final String ID_QUESTION_ANSWER_AGREEMENT = "idQuestionAnswerAgreement";
	public static final String OWNER_NOTIFIED = "ownerNotified";
	public static final String ID_REFERRAL = "idReferral";
	public static final String TIME_FROM = "timeFrom";
	public static final String TIME_TO = "timeTo";
	public static final String HOURLY = "hourly";
	public static final String CHECKIN_STATUS = "checkinStatus";
	public static final String CHECKIN_TIME = "checkinTime";
	public static final String CHECKOUT_TIME = "checkoutTime";
	public static final String PREFERRED_SIDE = "preferredSide";
	public static final String ID_AMPERAGE_TYPE = "idAmperageType";
	public static final String ID_STATE = "idState";
	public static final String ID_TIPA = "idTipa";
	public static final String REG_NUM = "regNum";
	public static final String FUEL_TYPE = "fuelType";
	public static final String INSURANCE_COMPANY = "insuranceCompany";
	public static final String PET = "pet";
	public static final String ID_WAITLIST = "idWaitlist";
	public static final String ID_REZERVAC_GROUP = "idRezervacGroup";
	public static final String BERTH_DIMENSIONS = "berthDimensions";
	public static final String OWNER_ONLY_INPUT = "ownerOnlyInput";	
	public static final String SEND_EMAIL = "sendEmail";
	public static final String TERM_AGREEMENT = "termAgreement";
	public static final String PERIODIC = "periodic";
	public static final String PERIOD_DATE_FROM = "periodDateFrom";
	public static final String PERIOD_DATE_TO = "periodDateTo";
	public static final String ID_PRIVEZ_FROM = "idPrivezFrom";
	public static final String ID_PAYER = "idPayer";	
	public static final String PAYER_NAME = "payerName";
	public static final String REFERRAL_NAME = "referralName";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	public static final String ID_OFFER_TEMPLATE = "idOfferTemplate";
	public static final String GROUP_RESERVATION = "groupReservation";
	public static final String NUMBER_OF_RESERVATIONS = "numberOfReservations";
	public static final String GROUP_RESERVATION_NAME = "groupReservationName";
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	public static final String NUMBER_OF_HOURS = "numberOfHours";
	public static final String ID_LOCATION = "idLocation";
	public static final String OBJECT_FILTER = "objectFilter";
	public static final String OFFER_PRICE = "offerPrice";
	public static final String ID_KUPCI_CC = "idKupciCc";
	// Form-only day, separate from DATUM_REZERVACIJE.
	public static final String DATE = "date";
	public static final String TIME_RANGE = "timeRange";
	public static final String FREE_BERTH_ID = "freeBerthId";
	public static final String CURRENT_TIME = "currentTime";
	public static final String CATEGORY_CODE = "categoryCode";
	public static final String AMPERAGE = "amperage";
	public static final String PLUG_TYPE = "plugType";

	// Fields carry no annotations; column mapping is read from the getters.
	private Long id;
	private Long idOrg;
	// Secondary lookup key used by QUERY_NAME_GET_ALL_BY_ID_HASH.
	private String idHash;
	private Long idPlovila;
	private Long idLastnika;
	// Departure timestamp. The queries compare it only after TRUNC, so its time of day counts only
	// in Java code such as getDurationInHours.
	private Date datumDo;
	private Date datumKreiranja;
	// Arrival timestamp; most queries order by it.
	private Date datumRezervacije;
	private Date datumSpremembe;
	private BigDecimal dolzina;
	private BigDecimal grez;
	private String komentar;
	private String naziv;
	private String nobjekt;
	private String plovilo;
	private String privez;
	private BigDecimal sirina;
	// Compared with :storno in the storno date-range query.
	private String storno;
	private String userKreiranja;
	private String userSpremembe;
	// Numeric status code. The Java checks parse it through RezervacStatusRezervac.fromCode, while
	// the queries compare raw numbers.
	private Long statusRezervac;
	// Type code, parsed through RezervacVrsta.fromCode. Several queries exclude the literal 'PO'.
	private String vrsta;
	private Long idPrivez;
	private Long idPogodbe;
	private Long idPrespr;
	private String ime;
	private String priimek;
	private String email;
	private String telefon;
	private String tipRezervac;
	private String virRezervac;
	private String ntip;
	private BigDecimal visina;
	// Any non-null value removes the row from the date-range and checkout queries.
	private String odpoved;
	private String kodaJezika;
	// Shown under the original departure date caption. Nothing in this class changes it when
	// datumDo changes.
	private Date datumDoOrg;
	private String lastPort;
	private String nextPort;
	private String yachtClubId;
	private Long idQuestionnaireAnswerMaster;
	private String nZavarovalnePolice;
	private Date datumZavarovanje;
	private Date expiryDate;
	private String idProizvajalca;
	private String naslov;
	private String mesto;
	private String posta;
	private String state;
	private String mobilePhone;
	private String ndrzava;
	private Long idQuestionAnswerAgreement;
	private String ownerNotified;
	private Long idReferral;
	// Only its time of day is used when building times; see the getter.
	private Date timeFrom;
	private Date timeTo;
	// Yes/no text read by isHourlyReservation.
	private String hourly;
	// Raw code, parsed through CheckinStatus.fromCode.
	private String checkinStatus;
	private LocalDateTime checkinTime;
	private LocalDateTime checkoutTime;
	private String preferredSide;
	private Long idAmperageType;
	private Long idState;
	private String idTipa;
	private String regNum;
	private String fuelType;
	private String insuranceCompany;
	private String pet;
	private Long idWaitlist;
	private Long idRezervacGroup;
	// Persisted, but left out of both constructors.
	private Long idRezervacGen;
	private String berthDimensions;
	// This and every later field down to berthAssist are mapped only through @Transient getters,
	// except idRezervacGen above.
	private Boolean ownerOnlyInput;
	private Boolean sendEmail;
	// The discount code typed at online booking; OnlineBookingEJB turns it into the discount purpose.
	private String discountCode;
	private Boolean termAgreement;
	private Boolean periodic;
	private LocalDate periodDateFrom;
	private LocalDate periodDateTo;
	// Weekday selection that goes with periodic, periodDateFrom and periodDateTo.
	private DaysInWeekBooleanData daysInWeekBooleanData;
	private RezervacPeriod rezervacPeriod;
	private Long idPrivezFrom;
	private Long idPayer;
	private String payerName;
	private String referralName;
	private Long idServiceGroupTemplate;
	private Long idOfferTemplate;
	private Long idPaymentLink;
	private Boolean groupReservation;
	// Holds the requested group size; see setNumberOfReservations.
	private Integer numberOfReservations;
	private String groupReservationName;
	private Integer numberOfHours;
	private Integer numberOfDays;
	private Long idLocation;
	private String objectFilter;
	private BigDecimal offerPrice;
	private Long idKupciCc;
	// In-memory copy only, not a JPA relation; setting it doesn't change idPlovila.
	private Plovila plovila;
	// Same as plovila: setting it doesn't change idLastnika.
	private Kupci kupci;
	// Uploaded insurance file held in memory; it is serialized with the entity.
	private FileByteData boatInsuranceFileData;
	private LocalDate date;
	private String timeRange;
	private Long freeBerthId;
	// A detail id passed along with the reservation for a later delete step.
	private Long idRezervacDetailToDelete;
	private Boolean captureFunds;
	private Boolean payable;
	private String currentTime;	
	private LocalDateTime serviceTimeFrom;
	private LocalDateTime serviceTimeTo;
	private String serviceCode;
	private String categoryCode;
	private List<DocumentFile> reservationFiles;
	private Long idDn;
	private String amperage;
	private String plugType;
	// Primitive, so it defaults to false and is never null.
	private boolean skipDefaultOfferAssignment;
	// Berth ids carried with the reservation, separate from the single idPrivez.
	private List<Long> idPrivezList;
	private Long categoryId;
	// Filled from the discount code; discountPurpose1 is a second, separate slot.
	private Long discountPurpose;
	private Long discountPurpose1;
	private String sellPhase;
	private String codeReferral;
	private String berthAssist;
	
	// The codes are the values of CHECKIN_STATUS; 'I' is the literal the hourly check-in query
	// compares against.
	public enum CheckinStatus {
		/**
		 * Its code is the empty string, and it is also the fallback from fromCode.
		 */
		UNKNOWN(""),
		CHECK_IN("I"),
		CHECK_OUT("O"),
		/**
		 * The only two-letter code.
		 */
		MANUAL_CHECK_OUT("MO");
		private final String code;
		private CheckinStatus(String code) {
			this.code = code; 
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Identity comparison, so only CHECK_IN gives true.
		 */
		public boolean isCheckin() {
			return this == CHECK_IN;
		}
		
		/**
		 * Only the automatic CHECK_OUT. MANUAL_CHECK_OUT gives false here;
		 * isCheckoutOrManualCheckout covers both.
		 */
		public boolean isCheckout() {
			return this == CHECK_OUT;
		}
		
		public boolean isManualCheckout() {
			return this == MANUAL_CHECK_OUT;
		}
		
		/**
		 * Groups the automatic and the manual checkout code; CHECK_IN and UNKNOWN are both false.
		 */
		public boolean isCheckoutOrManualCheckout() {			
			return isCheckout() || isManualCheckout();
		}		
		
		/**
		 * Codes are compared after trimming, so " I " matches CHECK_IN. Anything that matches no
		 * code falls back to UNKNOWN, whose code is the empty string.
		 */
		public static CheckinStatus fromCode(String code) {	
			// Scans in declaration order and returns the first match.
			for(CheckinStatus type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
	} 
	
	// Each known code equals its constant's name, so name() and getCode() agree for every value
	// except UNKNOWN.
	public enum OnlineBookingCustomerType {
		UNKNOWN(""),
		BALMAIN("BALMAIN"),
		BYS("BYS"),
		OCEAN_HAVENS("OCEAN_HAVENS");
		private final String code;
		private OnlineBookingCustomerType(String code) {
			this.code = code; 
		}
		
		/**
		 * The stored value, not the display label.
		 */
		public String getCode() {
			return code;
		}
		
		public boolean isBalmain() {
			return this == BALMAIN;
		}
		
		public boolean isBys() {
			return this == BYS;
		}
		
		public boolean isOceanHavens() {
			return this == OCEAN_HAVENS;
		}
		
		/**
		 * Trimmed comparison; an unmatched code gives UNKNOWN rather than null.
		 */
		public static OnlineBookingCustomerType fromCode(String code) {	
			// Same linear scan as CheckinStatus.fromCode.
			for(OnlineBookingCustomerType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
		
		/**
		 * Display names are fixed strings, not translation keys. Only the value (the code) is
		 * meant to be stored; UNKNOWN is never offered.
		 */
		public static List<NameValueData> getAvailableTypes() {
			// A new list is built on each call, so callers may modify it freely.
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData("Alpha Marina", BALMAIN.getCode()));
			availableTypes.add(new NameValueData("Beta Marina", BYS.getCode()));
			availableTypes.add(new NameValueData("Gamma Marina", OCEAN_HAVENS.getCode()));

			return availableTypes;
		}
	} 
	
	// Has no code string, unlike the other nested enums. isHourly and isDaily are plain identity
	// tests.
	public enum ReservationDurationType {
		HOURLY,
		DAILY;
		
		public boolean isHourly() {
			return this == HOURLY;
		}
		
		public boolean isDaily() {
			return this == DAILY;
		}
	}
	
	// Each tag is its name wrapped in percent signs, which is the text templates contain.
	public enum RezervacInstructionTag {
		/**
		 * Placeholders are matched literally, percent signs included, so changing a code breaks
		 * templates that already contain the old text.
		 */
		RESERVATION_DATE_FROM("%RESERVATION_DATE_FROM%"),
		RESERVATION_DATE_TO("%RESERVATION_DATE_TO%"),
		RESERVATION_TIME_FROM("%RESERVATION_TIME_FROM%"),
		RESERVATION_TIME_TO("%RESERVATION_TIME_TO%"),
		RESERVATION_COMMENT("%RESERVATION_COMMENT%");
		/**
		 * The full placeholder, percent signs included.
		 */
		private final String code;
		private RezervacInstructionTag(String code) {
			this.code = code; 
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Name and value are both the placeholder text, including the percent signs, so the stored
		 * value is the literal tag.
		 */
		public static List<NameValueData> getAvailableTypes() {
			// Entries follow declaration order, and a new list is built on each call.
			List<NameValueData> types = new ArrayList<>();
			for(RezervacInstructionTag tag : values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	} 
	
	// minutes is the length of one unit. Example: THREE_HOUR is 180 minutes, three units of HOUR
	// at 60.
	public enum TimeUnit {
		/**
		 * Its 0 minutes make arithmetic with it give zero; check isKnown before using getMinutes.
		 */
		UNKNOWN("UNKNOWN", 0),
		/**
		 * 1440 is 24 × 60, the reference that isLessThanDay compares against.
		 */
		DAY("DAY", 1440),
		THREE_HOUR("THREE_HOUR", 180),
		HOUR("HOUR", 60),
		HALF_HOUR("HALF_HOUR", 30),
		QUARTER_HOUR("QUARTER_HOUR", 15);
		
		private final String code;
		private final int minutes;		
		private TimeUnit(String code, int minutes) {
			this.code = code;
			this.minutes = minutes;
		}
		
		public String getCode() {
			return code;
		}
		
		public int getMinutes() {
			return minutes;
		}			
		
		/**
		 * Negation of isUnknown; true for DAY and for every shorter unit.
		 */
		public boolean isKnown() {
			return !(isUnknown());
		}
		
		public boolean isUnknown() {
			return this == UNKNOWN;
		}
		
		public boolean isDay() {
			return this == DAY;
		}
		
		/**
		 * For UNKNOWN both this and isLessThanDay are true, so this is the check to use when
		 * UNKNOWN should be handled like DAY.
		 */
		public boolean isUnknownOrDay() {
			return isUnknown() || isDay();
		}
		
		/**
		 * UNKNOWN has 0 minutes and so counts as less than a day. Check isKnown first where that
		 * matters.
		 */
		public boolean isLessThanDay() {
			// Example: HOUR gives 60 < 1440, so true; DAY gives 1440 < 1440, so false.
			return minutes < DAY.minutes;
		}

		/**
		 * Trimmed comparison; an unmatched or blank code gives UNKNOWN.
		 */
		public static TimeUnit fromCode(String code) {	
			// Codes equal the constant names, so fromCode("HOUR") returns HOUR.
			for(TimeUnit type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
		
		/**
		 * Only DAY, THREE_HOUR and HOUR are offered for selection. HALF_HOUR and QUARTER_HOUR can
		 * still be parsed by fromCode but can't be picked from this list. Labels are translated
		 * through the given locale.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			// The order here, DAY then THREE_HOUR then HOUR, is the order offered.
			availableTypes.add(new NameValueData(Translations.get(locale, "DAY_NS"), DAY.getCode()));
			// The label is "3 - " followed by the translated plural of hour; the value stays
			// THREE_HOUR's code.
			availableTypes.add(new NameValueData("3 - " + Translations.get(locale, "HOUR_NP"), THREE_HOUR.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "HOUR_NS"), HOUR.getCode()));

			return availableTypes;
		}

		// The selectable units shorter than a day: THREE_HOUR and HOUR, as in getAvailableTypes.
		public static List<NameValueData> getLessThanDayTypes(Locale locale) {
			// The same two entries as the end of getAvailableTypes; the two lists have to be kept
			// in step by hand.
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData("3 - " + Translations.get(locale, "HOUR_NP"), THREE_HOUR.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "HOUR_NS"), HOUR.getCode()));
			return availableTypes;
		}
	}
	
	// The names are fixed identifiers shared with the web page, so renaming one breaks the binding
	// on that page.
	public enum WebPageTag {
		LOCATION_ID("location_id"),
		AREA("area"),
		ARRIVAL_DATE("arrival_date"),
		DEPARTURE_DATE("departure_date"),
		ID_OFFER_TEMPLATE("offer_template_id"),
		CATEGORY_CODE("category_code"),
		OWNER_NAME("owner_name"),
		OWNER_SURNAME("owner_surname"),
		OWNER_MOBILE_PHONE("owner_mobile_phone"),
		OWNER_EMAIL("owner_email"),
		OWNER_ADDRESS("owner_address"),
		OWNER_POST_CODE("owner_post_code"),
		OWNER_CITY("owner_city"),		
		OWNER_STATE("owner_state"),
		OWNER_COUNTRY("owner_country"),
		OWNER_COVID_DOCUMENT("owner_covid_document"),
		OWNER_COVID_DOCUMENT_2("owner_covid_document_2"),	
		OWNER_COVID_DOCUMENT_3("owner_covid_document_3"),
		BOAT_TYPE("boat_type"),
		BOAT_NAME("boat_name"),
		BOAT_REGISTRATION_NUMBER("boat_registration_number"),
		BOAT_MANUFACTURER("boat_manufacturer"),
		BOAT_MODEL("boat_model"),
		BOAT_LENGTH("boat_length"),
		BOAT_LENGTH_SECONDARY("boat_length_secondary"),
		BOAT_LENGTH_REPEAT("boat_length_repeat"),
		BOAT_LENGTH_SECONDARY_REPEAT("boat_length_secondary_repeat"),
		BOAT_WIDTH("boat_width"),
		BOAT_WIDTH_SECONDARY("boat_width_secondary"),
		BOAT_WIDTH_REPEAT("boat_width_repeat"),
		BOAT_WIDTH_SECONDARY_REPEAT("boat_width_secondary_repeat"),
		BOAT_DRAFT("boat_draft"),
		BOAT_DRAFT_SECONDARY("boat_draft_secondary"),
		BOAT_DRAFT_REPEAT("boat_draft_repeat"),
		BOAT_DRAFT_SECONDARY_REPEAT("boat_draft_secondary_repeat"),
		BOAT_INSURANCE_POLICY_NUMBER("boat_insurance_policy_number"),
		BOAT_INSURANCE_EXPIRY_DATE("boat_insurance_expiry_date"),
		BOAT_INSURANCE_COMPANY("boat_insurance_company"),
		BOAT_INSURANCE_DOCUMENT("boat_insurance_document"),
		BOAT_PREFERRED_SIDE("boat_preferred_side"),
		BOAT_POWER_REQUIREMENT("boat_power_requirement"),
		BOAT_FUEL_TYPE("boat_fuel_type"),
		BOAT_AMPERAGE("boat_amperage"),
		BOAT_PLUG_TYPE("boat_plug_type"),		
		TERM_AGREEMENT("term_agreement"),
		SHORT_TERM_BOOKING("short_term_booking"),
		LONG_TERM_BOOKING("long_term_booking"),
		SEARCH_AVAILABILITY("search_availability"),
		CONFIRM_BERTH_OPTION("confirm_berth_option"),
		SHOW_TERMS_AND_CONDITIONS("show_terms_and_conditions"),
		BACK_TO_SEARCH_AVAILABILITY("back_to_search_availability"),
		BACK_TO_BERTHING_OPTIONS("back_to_berthing_options"),
		CREATE_PAYMENT("create_payment");
		/**
		 * Not final: an enum constant is one shared instance per JVM, so setName changes the tag
		 * for every user.
		 */
		private String name;
		private WebPageTag(String name) {
			this.name = name;
		}		
		
		public String getName() {
			return name;
		}
		
		/**
		 * Changes the shared constant's name everywhere, not for a single page.
		 */
		public void setName(String name) {
			this.name = name;
		}
	}

	// JPA needs a no-argument constructor to create instances when loading rows.
	public Rezervac() {
		//empty constructor
	}
	
	// Copies only the values the long constructor takes. id, idOrg, idHash and idRezervacGen are
	// not carried over, so the copy is a new entry and gets a fresh sequence id when persisted.
	// All @Transient values (plovila, kupci, period data, group data and so on) stay null. Date
	// and BigDecimal references are shared with the source, not cloned. A null argument throws
	// NullPointerException.
	public Rezervac(Rezervac rezervac) {		
		// Arguments must stay in the long constructor's parameter order. Several neighbours share
		// a type, such as idPogodbe and idPrespr or timeFrom and timeTo, so swapping two of them
		// still compiles.
		this(rezervac.getIdPlovila(), rezervac.getIdLastnika(), rezervac.getDatumDo(), rezervac.getDatumKreiranja(), 
				rezervac.getDatumRezervacije(), rezervac.getDatumSpremembe(), rezervac.getDolzina(), rezervac.getGrez(), 
				rezervac.getKomentar(), rezervac.getNaziv(), rezervac.getNobjekt(), rezervac.getPlovilo(), 
				rezervac.getPrivez(), rezervac.getSirina(), rezervac.getStorno(), rezervac.getUserKreiranja(), 
				rezervac.getUserSpremembe(), rezervac.getStatusRezervac(), rezervac.getVrsta(), rezervac.getIdPrivez(), 
				rezervac.getIdPogodbe(), rezervac.getIdPrespr(), rezervac.getIme(), rezervac.getPriimek(), 
				rezervac.getEmail(), rezervac.getTelefon(), rezervac.getTipRezervac(), rezervac.getVirRezervac(), 
				rezervac.getNtip(), rezervac.getVisina(), rezervac.getOdpoved(), rezervac.getKodaJezika(), 
				rezervac.getDatumDoOrg(), rezervac.getLastPort(), rezervac.getNextPort(), rezervac.getYachtClubId(), 
				rezervac.getIdQuestionnaireAnswerMaster(), rezervac.getnZavarovalnePolice(), rezervac.getDatumZavarovanje(), 
				rezervac.getExpiryDate(), rezervac.getIdProizvajalca(), rezervac.getNaslov(), rezervac.getMesto(), 
				rezervac.getPosta(), rezervac.getState(), rezervac.getMobilePhone(), rezervac.getNdrzava(), 
				rezervac.getIdQuestionAnswerAgreement(), rezervac.getOwnerNotified(), rezervac.getIdReferral(), rezervac.getTimeFrom(), 
				rezervac.getTimeTo(), rezervac.getHourly(), rezervac.getCheckinStatus(), rezervac.getCheckinTime(), 
				rezervac.getCheckoutTime(), rezervac.getPreferredSide(), rezervac.getIdAmperageType(), rezervac.getIdState(), 
				rezervac.getIdTipa(), rezervac.getRegNum(), rezervac.getFuelType(), rezervac.getInsuranceCompany(), 
				rezervac.getPet(), rezervac.getIdWaitlist(), rezervac.getIdRezervacGroup());
	}
	
	// Assigns each value as given, with no checks, defaults or copies, and leaves id unset.
	public Rezervac(Long idPlovila, Long idLastnika, Date datumDo, Date datumKreiranja, Date datumRezervacije,
			Date datumSpremembe, BigDecimal dolzina, BigDecimal grez, String komentar, String naziv, String nobjekt, String plovilo,
			String privez, BigDecimal sirina,
			String storno, String userKreiranja, String userSpremembe, Long statusRezervac, String vrsta, Long idPrivez,
			Long idPogodbe, Long idPrespr, String ime, String priimek, String email, String telefon, String tipRezervac,
			String virRezervac, String ntip, BigDecimal visina, String odpoved, String kodaJezika, Date datumDoOrg,
			String lastPort, String nextPort, String yachtClubId, Long idQuestionnaireAnswerMaster, String nZavarovalnePolice,
			Date datumZavarovanje, Date expiryDate, String idProizvajalca, String naslov, String mesto,
			String posta, String state, String mobilePhone, String ndrzava, Long idQuestionAnswerAgreement, String ownerNotified,
			Long idReferral, Date timeFrom, Date timeTo, String hourly, String checkinStatus,
			LocalDateTime checkinTime, LocalDateTime checkoutTime, String preferredSide, Long idAmperageType, Long idState, String idTipa,
			String regNum, String fuelType, String insuranceCompany, String pet, Long idWaitlist, Long idRezervacGroup) {		
		// Both constructors leave idOrg, idHash and idRezervacGen unset; they are not among the
		// parameters.
		this.idPlovila = idPlovila;
		this.idLastnika = idLastnika;
		this.datumDo = datumDo;
		this.datumKreiranja = datumKreiranja;
		this.datumRezervacije = datumRezervacije;
		this.datumSpremembe = datumSpremembe;
		this.dolzina = dolzina;
		this.grez = grez;
		this.komentar = komentar;
		this.naziv = naziv;
		this.nobjekt = nobjekt;
		this.plovilo = plovilo;
		this.privez = privez;
		this.sirina = sirina;
		this.storno = storno;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.statusRezervac = statusRezervac;
		this.vrsta = vrsta;
		this.idPrivez = idPrivez;
		this.idPogodbe = idPogodbe;
		this.idPrespr = idPrespr;
		this.ime = ime;
		this.priimek = priimek;
		this.email = email;
		this.telefon = telefon;
		this.tipRezervac = tipRezervac;
		this.virRezervac = virRezervac;
		this.ntip = ntip;
		this.visina = visina;
		this.odpoved = odpoved;
		this.kodaJezika = kodaJezika;
		this.datumDoOrg = datumDoOrg;
		this.lastPort = lastPort;
		this.nextPort = nextPort;
		this.yachtClubId = yachtClubId;
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
		this.nZavarovalnePolice = nZavarovalnePolice;
		this.datumZavarovanje = datumZavarovanje;
		this.expiryDate = expiryDate;
		this.idProizvajalca = idProizvajalca;
		this.naslov = naslov;
		this.mesto = mesto;
		this.posta = posta;
		this.state = state;
		this.mobilePhone = mobilePhone;
		this.ndrzava = ndrzava;
		this.idQuestionAnswerAgreement = idQuestionAnswerAgreement;
		this.ownerNotified = ownerNotified;
		this.idReferral = idReferral;
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		this.hourly = hourly;
		this.checkinStatus = checkinStatus;
		this.checkinTime = checkinTime;
		this.checkoutTime = checkoutTime;
		this.preferredSide = preferredSide;
		this.idAmperageType = idAmperageType;
		this.idState = idState;
		this.idTipa = idTipa;
		this.regNum = regNum;
		this.fuelType = fuelType;
		this.insuranceCompany = insuranceCompany;
		this.pet = pet;
		this.idWaitlist = idWaitlist;
		// The last parameter; idRezervacGen, which follows it in the field list, is not taken.
		this.idRezervacGroup = idRezervacGroup;
	}

	// The entity uses property access: @Id sits on this getter, so every mapping annotation must
	// go on getters, not fields. Any new getter or is-method that has no column must carry
	// @Transient, or the provider will try to map it.
	@Override
	@Id
	@SequenceGenerator(name = "REZERVAC_ID_GENERATOR", sequenceName = "REZERVAC_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "REZERVAC_ID_GENERATOR")
	public Long getId() {
		// Also implements IDRetrievable<Long>. It stays null until the sequence assigns a value on
		// persist.
		return this.id;
	}

	// Setting an id by hand makes isNewEntry false.
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="ID_ORG")
	public Long getIdOrg() {
		// Not set by either constructor, so a copy starts without it.
		return this.idOrg;
	}

	public void setIdOrg(Long idOrg) {
		this.idOrg = idOrg;
	}

	@Column(name="ID_HASH")
	public String getIdHash() {
		return this.idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	@Override
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	@Override
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATUM_DO")
	public Date getDatumDo() {
		return this.datumDo;
	}

	public void setDatumDo(Date datumDo) {
		this.datumDo = datumDo;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATUM_KREIRANJA")
	public Date getDatumKreiranja() {
		return this.datumKreiranja;
	}

	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATUM_REZERVACIJE")
	public Date getDatumRezervacije() {
		return this.datumRezervacije;
	}

	public void setDatumRezervacije(Date datumRezervacije) {
		this.datumRezervacije = datumRezervacije;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATUM_SPREMEMBE")
	public Date getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(Date datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	// No @Column here, so the column name comes from the property name by JPA default. Renaming
	// the getter renames the column it expects.
	public BigDecimal getDolzina() {
		return this.dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	// Default mapping as with getDolzina.
	public BigDecimal getGrez() {
		return this.grez;
	}

	public void setGrez(BigDecimal grez) {
		this.grez = grez;
	}

	public String getKomentar() {
		return this.komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getNaziv() {
		return this.naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getNobjekt() {
		return this.nobjekt;
	}

	public void setNobjekt(String nobjekt) {
		this.nobjekt = nobjekt;
	}

	public String getPlovilo() {
		return this.plovilo;
	}

	public void setPlovilo(String plovilo) {
		this.plovilo = plovilo;
	}

	public String getPrivez() {
		return this.privez;
	}

	public void setPrivez(String privez) {
		this.privez = privez;
	}

	public BigDecimal getSirina() {
		return this.sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}

	// Default column mapping; the storno query compares this value with its parameter.
	public String getStorno() {
		return this.storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return this.userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return this.userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name="STATUS_REZERVAC")
	public Long getStatusRezervac() {
		return this.statusRezervac;
	}

	public void setStatusRezervac(Long statusRezervac) {
		this.statusRezervac = statusRezervac;
	}

	// Default column mapping. isContract, isTransit and isRegular all parse this value.
	public String getVrsta() {
		return this.vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return this.idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name="ID_POGODBE")
	public Long getIdPogodbe() {
		return this.idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name="ID_PRESPR")
	public Long getIdPrespr() {
		return this.idPrespr;
	}

	public void setIdPrespr(Long idPrespr) {
		this.idPrespr = idPrespr;
	}

	public String getIme() {
		return this.ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public String getPriimek() {
		return this.priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefon() {
		return this.telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	@Column(name="TIP_REZERVAC")
	public String getTipRezervac() {
		return this.tipRezervac;
	}

	public void setTipRezervac(String tipRezervac) {
		this.tipRezervac = tipRezervac;
	}

	@Column(name="VIR_REZERVAC")
	public String getVirRezervac() {
		return this.virRezervac;
	}

	public void setVirRezervac(String virRezervac) {
		this.virRezervac = virRezervac;
	}

	@Column(name="NTIP")
	public String getNtip() {
		return this.ntip;
	}

	public void setNtip(String ntip) {
		this.ntip = ntip;
	}
	
	// @Transient values here and below exist only in memory, for forms and processing steps, and
	// are never written to REZERVAC.
	@Transient
	public String getBerthDimensions() {
		return berthDimensions;
	}

	public void setBerthDimensions(String berthDimensions) {
		this.berthDimensions = berthDimensions;
	}

	public BigDecimal getVisina() {
		return this.visina;
	}

	public void setVisina(BigDecimal visina) {
		this.visina = visina;
	}

	@Column(name="ODPOVED")
	public String getOdpoved() {
		return this.odpoved;
	}

	public void setOdpoved(String odpoved) {
		this.odpoved = odpoved;
	}

	@Transient
	public Boolean getOwnerOnlyInput() {
		return ownerOnlyInput;
	}

	public void setOwnerOnlyInput(Boolean ownerOnlyInput) {
		this.ownerOnlyInput = ownerOnlyInput;
	}

	@Transient
	public Boolean getSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(Boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	@Transient
	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}

	@Column(name="KODA_JEZIKA")
	public String getKodaJezika() {
		return this.kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="DATUM_DO_ORG")
	public Date getDatumDoOrg() {
		return this.datumDoOrg;
	}

	public void setDatumDoOrg(Date datumDoOrg) {
		this.datumDoOrg = datumDoOrg;
	}

	@Column(name="LAST_PORT")
	public String getLastPort() {
		return this.lastPort;
	}

	public void setLastPort(String lastPort) {
		this.lastPort = lastPort;
	}

	@Column(name="NEXT_PORT")
	public String getNextPort() {
		return this.nextPort;
	}

	public void setNextPort(String nextPort) {
		this.nextPort = nextPort;
	}

	@Column(name="YACHT_CLUB_ID")
	public String getYachtClubId() {
		return this.yachtClubId;
	}

	public void setYachtClubId(String yachtClubId) {
		this.yachtClubId = yachtClubId;
	}

	@Column(name="ID_QUESTIONNAIRE_ANSWER_MASTER")
	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}

	@Override
	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}

	@Column(name="N_ZAVAROVALNE_POLICE")
	public String getnZavarovalnePolice() {
		return nZavarovalnePolice;
	}

	public void setnZavarovalnePolice(String nZavarovalnePolice) {
		this.nZavarovalnePolice = nZavarovalnePolice;
	}

	// TemporalType.DATE stores only the day; any time part set on this Date is lost on save.
	@Temporal(TemporalType.DATE)
	@Column(name="DATUM_ZAVAROVANJE")
	public Date getDatumZavarovanje() {
		return datumZavarovanje;
	}

	public void setDatumZavarovanje(Date datumZavarovanje) {
		this.datumZavarovanje = datumZavarovanje;
	}
	
	// TemporalType.DATE: the time of day is not persisted.
	@Temporal(TemporalType.DATE)
	@Column(name="EXPIRY_DATE")
	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name="ID_PROIZVAJALCA")
	public String getIdProizvajalca() {
		return idProizvajalca;
	}

	public void setIdProizvajalca(String idProizvajalca) {
		this.idProizvajalca = idProizvajalca;
	}

	@Column(name="NASLOV")
	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	@Column(name="MESTO")
	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	@Column(name="POSTA")
	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	@Column(name="STATE")
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Column(name="MOBILE_PHONE")
	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	@Column(name="NDRZAVA")
	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	@Column(name="ID_QUESTION_ANSWER_AGREEMENT")
	public Long getIdQuestionAnswerAgreement() {
		return idQuestionAnswerAgreement;
	}

	public void setIdQuestionAnswerAgreement(Long idQuestionAnswerAgreement) {
		this.idQuestionAnswerAgreement = idQuestionAnswerAgreement;
	}

	@Column(name="OWNER_NOTIFIED")
	public String getOwnerNotified() {
		return ownerNotified;
	}

	public void setOwnerNotified(String ownerNotified) {
		this.ownerNotified = ownerNotified;
	}

	@Column(name="ID_REFERRAL")
	public Long getIdReferral() {
		return idReferral;
	}

	public void setIdReferral(Long idReferral) {
		this.idReferral = idReferral;
	}

	// Stored as a full timestamp, but getTimeRangeFromTimes and getCalculatedDateTo use only its
	// time of day.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="TIME_FROM")
	public Date getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(Date timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="TIME_TO")
	public Date getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(Date timeTo) {
		this.timeTo = timeTo;
	}

	@Column(name="HOURLY")
	public String getHourly() {
		return hourly;
	}

	public void setHourly(String hourly) {
		this.hourly = hourly;
	}

	@Column(name="CHECKIN_STATUS")
	public String getCheckinStatus() {
		return checkinStatus;
	}

	public void setCheckinStatus(String checkinStatus) {
		this.checkinStatus = checkinStatus;
	}

	@Column(name="CHECKIN_TIME")
	public LocalDateTime getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(LocalDateTime checkinTime) {
		this.checkinTime = checkinTime;
	}

	@Column(name="CHECKOUT_TIME")
	public LocalDateTime getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(LocalDateTime checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	@Column(name="PREFERRED_SIDE")
	public String getPreferredSide() {
		return preferredSide;
	}

	public void setPreferredSide(String preferredSide) {
		this.preferredSide = preferredSide;
	}

	@Column(name="ID_AMPERAGE_TYPE")
	public Long getIdAmperageType() {
		return idAmperageType;
	}

	public void setIdAmperageType(Long idAmperageType) {
		this.idAmperageType = idAmperageType;
	}

	@Column(name="ID_STATE")
	public Long getIdState() {
		return idState;
	}

	public void setIdState(Long idState) {
		this.idState = idState;
	}

	@Column(name="ID_TIPA")
	public String getIdTipa() {
		return idTipa;
	}

	public void setIdTipa(String idTipa) {
		this.idTipa = idTipa;
	}

	@Column(name="REG_NUM")
	public String getRegNum() {
		return regNum;
	}

	public void setRegNum(String regNum) {
		this.regNum = regNum;
	}

	@Column(name="FUEL_TYPE")
	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	@Column(name="INSURANCE_COMPANY")
	public String getInsuranceCompany() {
		return insuranceCompany;
	}

	public void setInsuranceCompany(String insuranceCompany) {
		this.insuranceCompany = insuranceCompany;
	}

	@Column(name="PET")
	public String getPet() {
		return pet;
	}

	public void setPet(String pet) {
		this.pet = pet;
	}

	@Column(name="ID_WAITLIST")
	public Long getIdWaitlist() {
		return idWaitlist;
	}

	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	@Column(name="ID_REZERVAC_GROUP")
	public Long getIdRezervacGroup() {
		return idRezervacGroup;
	}

	public void setIdRezervacGroup(Long idRezervacGroup) {
		this.idRezervacGroup = idRezervacGroup;
	}

	// Persisted link that groups generated reservations; QUERY_NAME_GET_ALL_BY_ID_REZERVAC_GEN
	// looks rows up by it.
	@Column(name="ID_REZERVAC_GEN")
	public Long getIdRezervacGen() {
		return idRezervacGen;
	}

	public void setIdRezervacGen(Long idRezervacGen) {
		this.idRezervacGen = idRezervacGen;
	}

	@Transient
	public Boolean getTermAgreement() {
		return termAgreement;
	}

	public void setTermAgreement(Boolean termAgreement) {
		this.termAgreement = termAgreement;
	}

	@Transient
	public Boolean getPeriodic() {
		return periodic;
	}

	public void setPeriodic(Boolean periodic) {
		this.periodic = periodic;
	}

	@Transient
	public LocalDate getPeriodDateFrom() {
		return periodDateFrom;
	}

	public void setPeriodDateFrom(LocalDate periodDateFrom) {
		this.periodDateFrom = periodDateFrom;
	}

	@Transient
	public LocalDate getPeriodDateTo() {
		return periodDateTo;
	}

	public void setPeriodDateTo(LocalDate periodDateTo) {
		this.periodDateTo = periodDateTo;
	}	
	
	@Transient
	public DaysInWeekBooleanData getDaysInWeekBooleanData() {
		return daysInWeekBooleanData;
	}

	public void setDaysInWeekBooleanData(DaysInWeekBooleanData daysInWeekBooleanData) {
		this.daysInWeekBooleanData = daysInWeekBooleanData;
	}

	@Transient
	public RezervacPeriod getRezervacPeriod() {
		return rezervacPeriod;
	}

	public void setRezervacPeriod(RezervacPeriod rezervacPeriod) {
		this.rezervacPeriod = rezervacPeriod;
	}

	@Transient
	public Long getIdPrivezFrom() {
		return idPrivezFrom;
	}

	public void setIdPrivezFrom(Long idPrivezFrom) {
		this.idPrivezFrom = idPrivezFrom;
	}

	@Transient
	public Long getIdPayer() {
		return idPayer;
	}

	public void setIdPayer(Long idPayer) {
		this.idPayer = idPayer;
	}	
	
	@Transient
	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	@Transient
	public String getReferralName() {
		return referralName;
	}

	public void setReferralName(String referralName) {
		this.referralName = referralName;
	}

	@Transient
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}

	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	@Transient
	public Long getIdOfferTemplate() {
		return idOfferTemplate;
	}

	public void setIdOfferTemplate(Long idOfferTemplate) {
		this.idOfferTemplate = idOfferTemplate;
	}

	@Transient
	public Long getIdPaymentLink() {
		return idPaymentLink;
	}

	public void setIdPaymentLink(Long idPaymentLink) {
		this.idPaymentLink = idPaymentLink;
	}

	@Transient
	public Boolean getGroupReservation() {
		return groupReservation;
	}

	public void setGroupReservation(Boolean groupReservation) {
		this.groupReservation = groupReservation;
	}

	@Transient
	public Integer getNumberOfReservations() {
		return numberOfReservations;
	}

	// Holds the requested size of a group before the group rows are created; it is not persisted.
	public void setNumberOfReservations(Integer numberOfReservationsForGroup) {
		this.numberOfReservations = numberOfReservationsForGroup;
	}
	
	@Transient
	public String getGroupReservationName() {
		return groupReservationName;
	}

	public void setGroupReservationName(String groupReservationName) {
		this.groupReservationName = groupReservationName;
	}

	@Transient
	public Integer getNumberOfHours() {
		return numberOfHours;
	}

	public void setNumberOfHours(Integer numberOfHours) {
		this.numberOfHours = numberOfHours;
	}

	@Transient
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}
	
	@Transient
	public Long getIdLocation() {
		return idLocation;
	}

	public void setIdLocation(Long idLocation) {
		this.idLocation = idLocation;
	}

	@Transient
	public String getObjectFilter() {
		return objectFilter;
	}

	public void setObjectFilter(String objectFilter) {
		this.objectFilter = objectFilter;
	}

	@Transient
	public BigDecimal getOfferPrice() {
		return offerPrice;
	}

	public void setOfferPrice(BigDecimal offerPrice) {
		this.offerPrice = offerPrice;
	}

	@Transient
	public Long getIdKupciCc() {
		return idKupciCc;
	}

	public void setIdKupciCc(Long idKupciCc) {
		this.idKupciCc = idKupciCc;
	}	
	
	// Derived getters must stay @Transient under property access, or the provider expects a
	// CONTRACT column.
	@Transient
	public boolean isContract() {
		// A set idPogodbe makes this a contract even when vrsta maps to another type.
		if(RezervacVrsta.fromCode(vrsta).isContract() || Objects.nonNull(idPogodbe)) {
			return true;
		}
		
		return false;
	}
	
	@Transient
	public boolean isTransit() {		
		// Looks only at vrsta; unlike isContract, idPogodbe plays no part.
		return RezervacVrsta.fromCode(vrsta).isTransit();
	}
	
	@Transient
	public boolean isRegular() {		
		// Uses RezervacVrsta's isReservation check, not a separate notion of "regular".
		return RezervacVrsta.fromCode(vrsta).isReservation();
	}
	
	@Transient
	public boolean isNewEntry() {
		// Relies on the id being assigned only when the sequence generator runs on persist.
		return Objects.isNull(id);
	}
	
	@Transient
	public boolean isVesselAndOwnerKnown() {
		// Both ids must be non-null and non-zero.
		if(isVesselKnown() && isOwnerKnown()) {
			return true;
		}
		
		return false;
	}
	
	@Transient
	public boolean isVesselKnown() {
		// A zero id counts as unknown, the same as null.
		return !NumberUtils.isEmptyOrZero(getIdPlovila());
	}
	
	@Transient
	public boolean isOwnerKnown() {
		// A zero id counts as unknown, the same as null.
		return !NumberUtils.isEmptyOrZero(getIdLastnika());
	}
	
	@Transient
	public boolean isBerthKnown() {
		// A zero id counts as unknown, the same as null.
		return !NumberUtils.isEmptyOrZero(getIdPrivez());
	}
	
	@Transient
	public boolean isConfirmed() {
		// Parses the code on every call, so a change made through setStatusRezervac shows at once.
		return RezervacStatusRezervac.fromCode(statusRezervac).isConfirmed();
	}
	
	@Transient
	public boolean isNotConfirmed() {
		// True for every status other than confirmed, unconfirmed included, so it is not the same
		// as isUnconfirmed.
		return !isConfirmed();
	}
	
	@Transient
	public boolean isUnconfirmed() {
		// With isConfirmed, this is one half of isConfirmedOrUnconfirmed.
		return RezervacStatusRezervac.fromCode(statusRezervac).isUnconfirmed();
	}
	
	@Transient
	public boolean isConfirmedOrUnconfirmed() {
		// True when either parse succeeds; every other status is false.
		return isConfirmed() || isUnconfirmed();
	}

	@Transient
	public boolean isCancelled() {
		// Reads statusRezervac only; odpoved plays no part.
		return RezervacStatusRezervac.fromCode(statusRezervac).isCancelled();
	}
	
	@Transient
	public boolean isReversed() {
		// Same single-field parse as isCancelled.
		return RezervacStatusRezervac.fromCode(statusRezervac).isReversed();
	}
	
	@Transient
	public boolean isCheckout() {
		// Status-based checkout, separate from the CheckinStatus code in checkinStatus.
		return RezervacStatusRezervac.fromCode(statusRezervac).isCheckout();
	}
	
	@Transient
	public boolean isCheckin() {
		// Reads statusRezervac, not checkinStatus, so the two can disagree.
		return RezervacStatusRezervac.fromCode(statusRezervac).isCheckin();
	}
	
	@Transient
	public boolean isTemporaryExit() {
		return RezervacStatusRezervac.fromCode(statusRezervac).isTemporaryExit();
	}
	
	@Transient
	public boolean isCheckinOrTemporaryExit() {
		// Groups the two statuses that RezervacStatusRezervac marks as check-in and temporary
		// exit.
		return isCheckin() || isTemporaryExit();
	}
	
	@Transient
	public boolean isUnactive() {
		// A null status is read as zero before comparing. Every status whose code is at or below
		// REZERVACIJA_ODJAVLJENA's code counts as inactive, so this relies on the numeric order of
		// the status codes.
		if(NumberUtils.zeroIfNull(getStatusRezervac()) <= RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode()) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isHourlyReservation() {
		// The hourly column holds an English yes/no string. The hourly check-in query tests it
		// literally for 'Y', so a different truthy spelling stored here would pass this check but
		// fail that query.
		return StringUtils.getBoolFromEngStr(hourly);
	}
	
	@Transient
	public CheckinStatus getCheckinStatusType() {
		// A null, blank or unrecognised code maps to UNKNOWN. The hourly check-in query, however,
		// treats a null checkinStatus as checked in.
		return CheckinStatus.fromCode(checkinStatus);
	}

	@Transient
	public Plovila getPlovila() {
		// Nothing loads this; it stays null unless a caller sets it.
		return plovila;
	}

	public void setPlovila(Plovila plovila) {
		this.plovila = plovila;
	}
	
	@Transient
	public Kupci getKupci() {
		// Same as getPlovila: filled only by callers.
		return kupci;
	}

	public void setKupci(Kupci kupci) {
		this.kupci = kupci;
	}
	
	@Transient
	public FileByteData getBoatInsuranceFileData() {
		// The file travels in memory with the entity and is never written to REZERVAC.
		return boatInsuranceFileData;
	}

	public void setBoatInsuranceFileData(FileByteData boatInsuranceFileData) {
		this.boatInsuranceFileData = boatInsuranceFileData;
	}

	@Transient
	public LocalDate getDate() {
		// Form-only day, separate from datumRezervacije.
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	@Transient
	public String getTimeRange() {
		// Form-only value, separate from the text that getTimeRangeFromTimes builds.
		return timeRange;
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	@Transient
	public Long getFreeBerthId() {
		// Berth chosen from the free-berth combo; it is not copied into idPrivez here.
		return freeBerthId;
	}

	public void setFreeBerthId(Long freeBerthId) {
		this.freeBerthId = freeBerthId;
	}

	@Transient
	public Long getIdRezervacDetailToDelete() {
		return idRezervacDetailToDelete;
	}

	public void setIdRezervacDetailToDelete(Long idRezervacDetailToDelete) {
		this.idRezervacDetailToDelete = idRezervacDetailToDelete;
	}
	
	@Transient
	public Boolean getCaptureFunds() {
		return captureFunds;
	}

	public void setCaptureFunds(Boolean captureFunds) {
		this.captureFunds = captureFunds;
	}

	@Transient
	public Boolean getPayable() {
		return payable;
	}

	public void setPayable(Boolean payable) {
		this.payable = payable;
	}

	@Transient
	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	@Transient
	public LocalDateTime getServiceTimeFrom() {
		return serviceTimeFrom;
	}

	public void setServiceTimeFrom(LocalDateTime serviceTimeFrom) {
		this.serviceTimeFrom = serviceTimeFrom;
	}

	@Transient
	public LocalDateTime getServiceTimeTo() {
		return serviceTimeTo;
	}

	public void setServiceTimeTo(LocalDateTime serviceTimeTo) {
		this.serviceTimeTo = serviceTimeTo;
	}
	
	@Transient
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	
	@Transient
	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	@Transient
	public List<DocumentFile> getReservationFiles() {
		return reservationFiles;
	}

	public void setReservationFiles(List<DocumentFile> reservationFiles) {
		this.reservationFiles = reservationFiles;
	}
	
	@Transient
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}		
	
	@Transient
	public String getAmperage() {
		return amperage;
	}

	public void setAmperage(String amperage) {
		this.amperage = amperage;
	}
	
	@Transient
	public String getPlugType() {
		return plugType;
	}

	public void setPlugType(String plugType) {
		this.plugType = plugType;
	}
	
	@Transient
	public boolean isSkipDefaultOfferAssignment() {
		return skipDefaultOfferAssignment;
	}

	public void setSkipDefaultOfferAssignment(boolean skipDefaultOfferAssignment) {
		this.skipDefaultOfferAssignment = skipDefaultOfferAssignment;
	}
	
	@Transient
	public List<Long> getIdPrivezList() {
		return idPrivezList;
	}

	public void setIdPrivezList(List<Long> idPrivezList) {
		this.idPrivezList = idPrivezList;
	}

	@Transient
	public String getFirstEmail() {
		// A null or blank email gives null, not an empty string.
		if(StringUtils.isBlank(email)) {
			return null;
		}
		
		return email.replaceAll(";", ",").split(",")[0].trim();
	}
	
	@Transient
	public String getOwnerName() {
		// The combining rule, including how null parts are handled, lives in CommonUtils.
		return CommonUtils.getOwnerFromNameAndSurname(ime, priimek);
	}
	
	@Transient
	public String getTimeRangeFromTimes() {
		if(Objects.nonNull(timeFrom) && Objects.nonNull(timeTo)) {
			// Gives "HH:mm - HH:mm", for example "08:00 - 10:30". It is null unless both timeFrom
			// and timeTo are set. Only the time of day is used; the date parts of timeFrom and
			// timeTo are ignored.
			return new StringBuilder(String.valueOf(FormatUtils.formatDateByPattern(timeFrom, "HH:mm"))).append(" - ")
					.append(FormatUtils.formatDateByPattern(timeTo, "HH:mm")).toString();
		}
		
		return null;
	}
	
	@Transient
	public LocalDateTime getDatumRezervacijeDateTime() {		
		// Conversion of the stored timestamp; used by the duration getters.
		return DateUtils.convertDateToLocalDateTime(this.datumRezervacije);
	}
	
	@Transient
	public LocalDateTime getDatumDoDateTime() {		
		// Departure counterpart of getDatumRezervacijeDateTime.
		return DateUtils.convertDateToLocalDateTime(this.datumDo);
	}
	
	@Transient
	public long getDurationInHours() {
		// Either end missing gives 0, so 0 does not prove the two timestamps are equal.
		if(Objects.isNull(datumRezervacije) || Objects.isNull(datumDo)) {
			return 0;
		}
		
		// ChronoUnit counts whole hours only and drops the remainder. Example: arrival 10:00,
		// departure 13:59 gives 3. If datumDo is before datumRezervacije the result is negative.
		return ChronoUnit.HOURS.between(getDatumRezervacijeDateTime(), getDatumDoDateTime());
	}
	
	@Transient
	public long getDurationInDays() {
		// Either end missing gives 0, the same as a stay shorter than a day.
		if(Objects.isNull(datumRezervacije) || Objects.isNull(datumDo)) {
			return 0;
		}
		
		// Counts whole 24-hour spans between the two timestamps, not calendar dates crossed.
		// Example: arrival 14:00 on day 1, departure 12:00 on day 3 gives 1, not 2.
		return ChronoUnit.DAYS.between(getDatumRezervacijeDateTime(), getDatumDoDateTime());
	}
	
	// Reads datumDo through one of two paths. For a checkout, checkin, temporary exit, cancelled
	// or alarm status whose timeTo is set and is not midnight, it moves datumDo back one day and
	// applies the time from timeTo. Every other status, a missing datumDo or timeTo, or a midnight
	// timeTo returns datumDo unchanged. A null status goes through RezervacStatusRezervac.fromCode
	// like any other code.
	@Transient
	public Date getCalculatedDateTo() {
		// Parsed once and reused for all five checks below.
		RezervacStatusRezervac status = RezervacStatusRezervac.fromCode(statusRezervac);
		// Every status that gets the adjusted end is listed here. A new status that should behave
		// the same has to be added to this condition.
		if((status.isCheckout() || status.isCheckin() || status.isTemporaryExit() || status.isCancelled() || status.isAlarm()) 
				&& Objects.nonNull(datumDo) && Objects.nonNull(timeTo) && !Utils.isMidnight(timeTo)) {
			// Example: datumDo at day 12 00:00 and timeTo 10:30 gives day 11 at 10:30. The date
			// part of timeTo is never used.
			return Utils.setTimeToDateFromDate(Utils.addDaysToCurrentDateAndReturnNewDate(datumDo, -1), timeTo);			
		}
		
		// Returns the mutable field object itself, so a caller that changes it also changes the
		// entity.
		return datumDo;
	}
	
	@Transient
	public boolean areAnyOwnerEnquiryFieldsFilled() {
		// Only preferredSide is checked; the other enquiry-style values do not count here.
		return StringUtils.isNotBlank(preferredSide);
	}
	
	@Transient
	public boolean isItGroupReservation() {
		// True when either the form flag is set or the row already belongs to a persisted group. A
		// saved group member is recognised even after the transient flag is lost.
		return Utils.getPrimitiveFromBoolean(groupReservation) || idRezervacGroup != null;
	}
	
	@Transient
	public NtipRezervac.Type getReservationType() {
		// Parses tipRezervac through the NtipRezervac.Type parser; the raw string stays what is
		// stored.
		return NtipRezervac.Type.fromCode(tipRezervac);
	}
	
	@Transient
	public NnobjektObjectType getNnobjektObjectType() {
		// Parses the stored nobjekt code through NnobjektObjectType.fromCode.
		return NnobjektObjectType.fromCode(getNobjekt());
	}
	
	@Transient
	public RezervacOdpovedType getOdpovedType() {
		// Parses odpoved through its enum parser; the raw column value, which the queries test
		// with IS NULL, is what is stored.
		return RezervacOdpovedType.fromCode(odpoved);
	}
	
	@Override
	@Transient
	public void setUserCreated(String user) {
		// Maps the shared audit interface onto this entity's own audit column.
		userKreiranja = user;		
	}
	
	@Override
	@Transient
	public void setDateCreated(LocalDateTime dateTime) {
		// The interface supplies LocalDateTime but the column is a java.util.Date, so the value is
		// converted on each call.
		datumKreiranja = DateUtils.convertLocalDateTimeToDate(dateTime);		
	}
	
	@Override
	@Transient
	public void setUserChanged(String user) {
		// Writes userSpremembe, the USER_SPREMEMBE column.
		userSpremembe = user;	
		
	}
	
	@Override
	@Transient
	public void setDateChanged(LocalDateTime dateTime) {
		// Same conversion as setDateCreated, into datumSpremembe.
		datumSpremembe = DateUtils.convertLocalDateTimeToDate(dateTime);		
	}

	@Override
	@Transient
	public void setNnlocationId(Long id) {
		// Sets the transient idLocation, so the value is not persisted with the reservation.
		this.idLocation = id;
	}

	@Transient
	public Long getCategoryId() {
		// Filled from the online booking request's category id.
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	@Transient
	public Long getDiscountPurpose() {
		return discountPurpose;
	}

	public void setDiscountPurpose(Long discountPurpose) {
		this.discountPurpose = discountPurpose;
	}

	@Transient
	public Long getDiscountPurpose1() {
		// A second discount value, separate from discountPurpose.
		return discountPurpose1;
	}

	public void setDiscountPurpose1(Long discountPurpose1) {
		this.discountPurpose1 = discountPurpose1;
	}

	@Transient
	public String getSellPhase() {
		// Held in memory only; nothing in this class reads it.
		return sellPhase;
	}

	public void setSellPhase(String sellPhase) {
		this.sellPhase = sellPhase;
	}

	@Transient
	public String getCodeReferral() {
		// A referral code as text, separate from the persisted idReferral.
		return codeReferral;
	}

	public void setCodeReferral(String codeReferral) {
		this.codeReferral = codeReferral;
	}

	@Transient
	public String getBerthAssist() {
		// Copied from the online booking request.
		return berthAssist;
	}

	public void setBerthAssist(String berthAssist) {
		this.berthAssist = berthAssist;
	}

	// The location is kept in the transient idLocation, see setNnlocationId.
	@Transient
	public Long getNnlocationId() {
		return idLocation;
	}

	@Transient
	public LocalDate getDatumRezervacijeDate() {
		// Keeps only the day of the arrival timestamp.
		return DateUtils.convertDateToLocalDate(datumRezervacije);
	}

	@Transient
	public LocalDate getDatumDoDate() {
		// Day of datumDo, used by isHourlyOnSameDay.
		return DateUtils.convertDateToLocalDate(datumDo);
	}

	// An hourly reservation that starts and ends on the same day.
	@Transient
	public boolean isHourlyOnSameDay() {
		// The null checks run before the day conversions, so a missing date gives false. Example:
		// hourly 'Y', arrival day 5 09:00 and departure day 5 12:00 gives true; departure day 6
		// 01:00 gives false.
		return isHourlyReservation() && Objects.nonNull(datumRezervacije) && Objects.nonNull(datumDo)
				&& getDatumRezervacijeDate().isEqual(getDatumDoDate());
	}

	/**
	 * A new, unsaved reservation with the stay, category, customer and boat of an online booking
	 * request. The requested berth, if any, becomes the reservation's berth.
	 */
	public static Rezervac createNewObjectFromReservation(Reservation reservation) {
		// id stays null, so isNewEntry is true. No status, vrsta, idPlovila or idLastnika is set,
		// so isVesselAndOwnerKnown is false.
		Rezervac rezervac = new Rezervac();
		// Goes through setNnlocationId, so the location lands in the transient idLocation.
		rezervac.setNnlocationId(reservation.getLocationId());
		// The request carries LocalDate values, so any time of day on the stored timestamps comes
		// from the conversion.
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateToDate(reservation.getDateFrom()));
		rezervac.setDatumDo(DateUtils.convertLocalDateToDate(reservation.getDateTo()));
		rezervac.setCategoryId(reservation.getCategoryId());
		// A null berth id leaves isBerthKnown false.
		rezervac.setIdPrivez(reservation.getBerthId());
		// The code is only carried along; it is not checked here.
		rezervac.setDiscountCode(reservation.getDiscountCode());
		rezervac.setIme(reservation.getName());
		rezervac.setPriimek(reservation.getSurname());
		rezervac.setMobilePhone(reservation.getMobilePhone());
		rezervac.setEmail(reservation.getEmail());
		rezervac.setNaslov(reservation.getAddress());
		rezervac.setPosta(reservation.getPostCode());
		rezervac.setMesto(reservation.getCity());
		rezervac.setState(reservation.getState());
		// Both the text state and the numeric idState are copied.
		rezervac.setIdState(reservation.getStateId());
		rezervac.setNdrzava(reservation.getCountryCode());
		// The boat name goes into the plovilo text field; no idPlovila is set, so no vessel record
		// is linked.
		rezervac.setPlovilo(reservation.getBoatName());
		rezervac.setNtip(reservation.getBoatType());
		rezervac.setRegNum(reservation.getRegistrationNumber());
		rezervac.setDolzina(reservation.getLength());
		rezervac.setSirina(reservation.getWidth());
		rezervac.setGrez(reservation.getDraught());
		rezervac.setnZavarovalnePolice(reservation.getInsurancePolicyNumber());
		// The column is TemporalType.DATE, so only the day is saved.
		rezervac.setDatumZavarovanje(DateUtils.convertLocalDateToDate(reservation.getInsuranceDate()));
		// amperage and plugType are transient text fields; idAmperageType is not set.
		rezervac.setAmperage(reservation.getAmperage());
		rezervac.setPlugType(reservation.getPlugType());
		rezervac.setBerthAssist(reservation.getBerthAssist());
		// Returned unsaved; persisting it is left to the caller.
		return rezervac;
	}
}
