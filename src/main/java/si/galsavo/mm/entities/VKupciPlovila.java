/*
 * Maps each row of V_KUPCI_PLOVILA onto one JPA entity whose fields group into kupci-prefixed
 * values, plovila-prefixed values, pogodben/trenutn berth values and co-owner values. The same
 * class also serves as the criteria bean for a search form. The class annotations declare two
 * table layouts and one form layout by property id, and the String constants supply those ids, so
 * each constant must equal the JavaBean property name its getter produces. Every mapped column
 * except PLOVILA_BOOKING is marked updatable false. The transient properties hold UI state and
 * filter inputs, which the isAny...FilterPresent methods inspect. setBoatData and setOwnerData
 * fill a subset of the fields from a Plovila and a Kupci instance.
 */
package si.galsavo.mm.entities;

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
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.CommonUtils;

@Entity
@Table(name = "V_KUPCI_PLOVILA")
@NamedQueries({@NamedQuery(name = VKupciPlovila.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_PLOVILA_ID, query = "SELECT V FROM VKupciPlovila V "
		+ "WHERE V.idLastnika = :idLastnika AND V.plovilaId = :plovilaId")})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", 
	tableProperties = {
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_ID, captionKey = "BOAT_ID", 
				position = 4, visible = false),
		@TableProperties(propertyId = VKupciPlovila.ID_LASTNIKA, captionKey = "OWNER_ID", 
				position = 8, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_IME, captionKey = "BOAT_NAME", position = 10),
		@TableProperties(propertyId = VKupciPlovila.OWNER, captionKey = "OWNER_NS", position = 20),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_REGISTRSKA_N, captionKey = "REG_NUM", position = 30),
		@TableProperties(propertyId = VKupciPlovila.TRENUTNI_OBJEKT_PRIVEZA, captionKey = "TEMPORARY_A_1ST", position = 40),
		@TableProperties(propertyId = VKupciPlovila.TRENUTNA_N_PRIVEZA, captionKey = "TEMP_BERTH_MARK", position = 50),
		@TableProperties(propertyId = VKupciPlovila.TRENUTNI_DOLZINA, captionKey = "TEMPORARY_A_1ST", 
				captionKey1 = "BERTH_LENGTH", position = 55, visible = false),
		@TableProperties(propertyId = VKupciPlovila.TRENUTNO_OD, captionKey = "TEMP_FROM", position = 53, visible = false),
		@TableProperties(propertyId = VKupciPlovila.TRENUTNO_DO, captionKey = "TEMP_TO", position = 56, visible = false),
		@TableProperties(propertyId = VKupciPlovila.POGODBENI_OBJEKT_PRIVEZA, captionKey = "CONTRACT_NS", position = 60),
		@TableProperties(propertyId = VKupciPlovila.POGODBENA_N_PRIVEZA, captionKey = "CONTRACT_BERTH_MARK", position = 70),
		@TableProperties(propertyId = VKupciPlovila.POGODBENI_DOLZINA, captionKey = "CONTRACT_NS", 
				captionKey1 = "BERTH_LENGTH", position = 75, visible = false),		
		@TableProperties(propertyId = VKupciPlovila.KUPCI_MANAGER_USER, captionKey = "MANAGER_NS", position = 80),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_NASLOV, captionKey = "ADDRESS_NS", position = 90),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_MESTO, captionKey = "CITY_NS", position = 100),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_POSTA, captionKey = "POST_OFFICE", position = 110),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_INT_CODE, captionKey = "HRI_CODE", position = 120),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_EMAIL, captionKey = "EMAIL_NS", position = 130),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_TELEX, captionKey = "GSM", position = 140),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_TELEFON1, captionKey = "TELEPHONE_NS", position = 150),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_TELEFON2, captionKey = "SECONDARY_PHONE", position = 160),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_N_KK, captionKey = "CUSTOMER_REFERENCE_NUMBER", position = 162),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_N_DOKUMENTA, captionKey = "IDENTIFICATION_DOCUMENT_NUMBER", position = 164),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_START_YC_MEMBERSHIP, captionKey = "MEMBERSHIP_START_DATE", 
				position = 166, visible = false),
		@TableProperties(propertyId = VKupciPlovila.KUPCI_TITLE_OPIS, captionKey = "TITLE_NS", position = 168, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_DOLZINA, captionKey = "LOA", position = 170),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_SIRINA, captionKey = "BEAM_NS", position = 180),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_GREZ, captionKey = "DRAUGHT_NS", position = 190, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_ZAVAROVALNICA, captionKey = "INSURANCE_COMPANY", 
				position = 200, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_N_ZAVAROVALNCE_POLICE, captionKey = "INSURANCE_POLICY_NUMBER", 
				position = 210, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_DATUM_ZAVAROVANJE, captionKey = "INSURANCE_DATE", 
				position = 220, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_ZAVAROVALNA_VSOTA, captionKey = "INSURANCE_AMOUNT", 
				position = 230, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_PROIZVAJALEC, captionKey = "MANUFACTURER_NS", 
				position = 240, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_TIP_PLOVILA, captionKey = "MODEL_NS", position = 250, visible = false),		
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_NTIP_OPIS, captionKey = "TYPE_NS", position = 260, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_NZASTAVA_OPIS, captionKey = "FLAG_NS", position = 270, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_PURPOSE_OF_USE_DESC, captionKey = "PURPOSE_OF_USE", 
				position = 275, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_LETO_IZDELAVE, captionKey = "YEAR_OF_MANUFACTURE", 
				position = 280, visible = false),
		@TableProperties(propertyId = VKupciPlovila.PLOVILA_ACT, captionKey = "ACTIVE_BOAT", 
				booleanString = true, position = 290, visible = false),    					
		@TableProperties(propertyId = VKupciPlovila.CO_OWNER_NAME, captionKey = "CO_OWNER", position = 300, visible = false),		
		@TableProperties(propertyId = VKupciPlovila.TRENUTNI_OBJEKT_PRIVEZA_OPIS, captionKey = "TEMPORARY_OBJECT_DESC",
				position = 310, visible = false)
	}),
	@TablePropertiesSet(id = VKupciPlovila.LIVEABOARD_TABLE_PROPERTY_SET_ID, 
			tableProperties = {
			@TableProperties(propertyId = VKupciPlovila.PLOVILA_IME, captionKey = "BOAT_NAME", position = 10),
			@TableProperties(propertyId = VKupciPlovila.OWNER, captionKey = "OWNER_NS", position = 20),
			@TableProperties(propertyId = VKupciPlovila.KUPCI_EMAIL, captionKey = "EMAIL_NS", position = 30),
			@TableProperties(propertyId = VKupciPlovila.KUPCI_TELEX, captionKey = "GSM", position = 40),
			@TableProperties(propertyId = VKupciPlovila.KUPCI_TELEFON1, captionKey = "TELEPHONE_NS", position = 50),
			@TableProperties(propertyId = VKupciPlovila.KUPCI_TELEFON2, captionKey = "TELEPHONE_NS", position = 60),
	})
	})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", 
		formProperties = {
			@FormProperties(propertyId = VKupciPlovila.PLOVILA_IME, captionKey = "BOAT_NAME", 
				fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
			@FormProperties(propertyId = VKupciPlovila.PLOVILA_REGISTRSKA_N, captionKey = "REG_NUM", 
				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.YACHT_CLUB_ID, captionKey = "CARD_ID", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.POGODBA_DO, captionKey = "CONTRACT_TO", 
				fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VKupciPlovila.POGODBENA_N_PRIVEZA, captionKey = "CONTRACT_BERTH_MARK",
				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.POGODBENI_OBJEKT_PRIVEZA, captionKey = "CONTRACT_NS", 
				fieldType = FieldType.COMBO_BOX,
				beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.POGODBENA_KATEGORIJA, captionKey = "PIER_NS", 
				fieldType = FieldType.COMBO_BOX,
				beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.TRENUTNO_DO, captionKey = "TEMP_TO", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VKupciPlovila.TRENUTNA_N_PRIVEZA, captionKey = "TEMP_BERTH_MARK", 
				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.TRENUTNI_OBJEKT_PRIVEZA, captionKey = "TEMPORARY_A_1ST", 
				fieldType = FieldType.COMBO_BOX,
				beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.TRENUTNA_KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.PLOVILA_NTIP, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nntip.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.PLOVILA_MODEL, captionKey = "MODEL_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnmodel.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.PLOVILA_ID_TIPA, captionKey = "MODEL_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nntipp.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.PLOVILA_NZASTAVA, captionKey = "FLAG_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_NDRZAVA, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_ID_MEMBER, captionKey = "MEMBERSHIP_NUMBER", 
				fieldType = FieldType.TEXT_FIELD), 
			@FormProperties(propertyId = VKupciPlovila.KUPCI_DAVCNA_STEVILKA, captionKey = "VAT_NUMBER", 
				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_INT_CODE, captionKey = "HRI_CODE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_N_DOKUMENTA, captionKey = "IDENTIFICATION_DOCUMENT_NUMBER", 
				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_VEHICLE_REGISTRATION_NUM, captionKey = "VEHICLE_REGISTRATION_NUM",
				fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_MANAGER, captionKey = "MANAGER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
			@FormProperties(propertyId = VKupciPlovila.PARTIAL_SEARCH, captionKey = "PARTIAL_SEARCH", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = VKupciPlovila.ID_LOCATION_TEMP, captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = VKupciPlovila.ID_LOCATION_CONTRACT, captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = VKupciPlovila.PLOVILA_ACT, captionKey = "ACTIVE_BOATS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = VKupciPlovila.KUPCI_ACT, captionKey = "ACTIVE_OWNERS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = VKupciPlovila.TELEPHONE, captionKey = "TELEPHONE_NS", fieldType = FieldType.TEXT_FIELD),			
			@FormProperties(propertyId = VKupciPlovila.KUPCI_EMAIL, captionKey = "EMAIL_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.GENERAL_SEARCH, captionKey = "GENERAL_A_1ST", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VKupciPlovila.COOWNER_SEARCH, captionKey = "CO_OWNER", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = VKupciPlovila.CONTACT_SEARCH, captionKey = "CONTACT_NP", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = VKupciPlovila.N_MAPE, captionKey = "FOLDER_NUMBER", fieldType = FieldType.TEXT_FIELD)
			})
	})
public class VKupciPlovila implements Serializable {

	// The id is fixed, so Java serialization treats streams written before a field was added or
	// removed as the same class version, and the id alone will not reject such a stream.
	private static final long serialVersionUID = 1L;
	
	// Names the JPQL query registered above, which selects each row whose idLastnika and plovilaId
	// equal the bound :idLastnika and :plovilaId. The entity key is kupciPlovilaId, not that pair,
	// so nothing in the mapping limits the result to one row.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_PLOVILA_ID =
			"VKupciPlovila.getAllByIdLastnikaAndPlovilaId";
	
	// Id of the second table layout, which lists six visible columns at positions 10 to 60:
	// PLOVILA_IME, OWNER, KUPCI_EMAIL, KUPCI_TELEX, KUPCI_TELEFON1 and KUPCI_TELEFON2. The other
	// layout is keyed by the literal "default".
	public static final String LIVEABOARD_TABLE_PROPERTY_SET_ID = "LIVEABOARD_TABLE_PROPERTY_SET_ID";
	
	// Property ids used by @TableProperties, @FormProperties and any code that looks up properties
	// by name. Each value must match the name derived from the getter; for example,
	// getKupciPlovilaId yields kupciPlovilaId. Renaming a field or getter without updating its
	// constant leaves the annotations naming a property that no longer exists.
	public static final String KUPCI_PLOVILA_ID = "kupciPlovilaId";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String KUPCI_EMAIL = "kupciEmail";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_MESTO = "kupciMesto";
	public static final String KUPCI_NASLOV = "kupciNaslov";
	public static final String KUPCI_NDRZAVA = "kupciNdrzava";
	public static final String KUPCI_POSTA = "kupciPosta";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_TELEFON1 = "kupciTelefon1";
	public static final String KUPCI_VRSTA = "kupciVrsta";
	public static final String KUPCI_INT_CODE = "kupciIntCode";
	public static final String KUPCI_VEHICLE_REGISTRATION_NUM = "kupciVehicleRegistrationNum";
	public static final String PLOVILA_DOLZINA = "plovilaDolzina";
	public static final String PLOVILA_SIRINA = "plovilaSirina";
	public static final String PLOVILA_GREZ = "plovilaGrez";
	public static final String PLOVILA_ID = "plovilaId";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String PLOVILA_MODEL = "plovilaModel";
	public static final String PLOVILA_NTIP = "plovilaNtip";
	public static final String PLOVILA_NZASTAVA = "plovilaNzastava";
	public static final String PLOVILA_REGISTRSKA_N = "plovilaRegistrskaN";
	public static final String PLOVILA_DATUM_ZAVAROVANJE = "plovilaDatumZavarovanje";
	public static final String PLOVILA_ZAVAROVALNICA = "plovilaZavarovalnica";
	public static final String PLOVILA_N_ZAVAROVALNCE_POLICE = "plovilaNZavarovalnePolice";
	public static final String PLOVILA_ZAVAROVALNA_VSOTA = "plovilaZavarovalnaVsota";
	public static final String PLOVILA_PROIZVAJALEC = "plovilaProizvajalec";
	public static final String PLOVILA_TIP_PLOVILA = "plovilaTipPlovila";
	public static final String PLOVILA_NTIP_OPIS = "plovilaNtipOpis";
	public static final String PLOVILA_NZASTAVA_OPIS = "plovilaNzastavaOpis";
	public static final String PLOVILA_ID_TIPA = "plovilaIdTipa";
	public static final String PLOVILA_PURPOSE_OF_USE_DESC = "plovilaPurposeOfUseDesc";
	public static final String POGODBA_DO = "pogodbaDo";
	public static final String POGODBENA_N_PRIVEZA = "pogodbenaNPriveza";
	public static final String POGODBENI_OBJEKT_PRIVEZA = "pogodbeniObjektPriveza";
	public static final String POGODBENA_KATEGORIJA = "pogodbenaKategorija";
	public static final String TRENUTNA_N_PRIVEZA = "trenutnaNPriveza";
	public static final String TRENUTNI_OBJEKT_PRIVEZA = "trenutniObjektPriveza";
	public static final String TRENUTNA_KATEGORIJA = "trenutnaKategorija";
	// In the default table layout TRENUTNO_OD has position 53, TRENUTNI_DOLZINA 55 and TRENUTNO_DO
	// 56, but the annotations list them as 55, 53, 56. Reading that block top to bottom therefore
	// does not give the position order, and all three are hidden.
	public static final String TRENUTNO_OD = "trenutnoOd";
	public static final String TRENUTNO_DO = "trenutnoDo";
	public static final String YACHT_CLUB_ID = "yachtClubId";
	public static final String PLOVILA_BOOKING = "plovilaBooking";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String ID_PRIVEZ_TEMP = "idPrivezTemp";
	public static final String ID_LOCATION_TEMP = "idLocationTemp";
	public static final String ID_PRIVEZ_CONTRACT = "idPrivezContract";
	public static final String ID_LOCATION_CONTRACT = "idLocationContract";
	public static final String KUPCI_ACT = "kupciAct";
	// In the form, PLOVILA_ACT and KUPCI_ACT are check boxes with checkBoxMapClass String and the
	// pair {"Y", "N"}, so the String fields plovilaAct and kupciAct carry those letters rather
	// than a Boolean. In the default table, PLOVILA_ACT is marked booleanString and hidden at
	// position 290.
	public static final String PLOVILA_ACT = "plovilaAct";
	public static final String KUPCI_TELEX = "kupciTelex";
	public static final String KUPCI_GSM = "kupciGsm";
	public static final String KUPCI_TELEFON2 = "kupciTelefon2";
	public static final String KUPCI_DAVCNA_STEVILKA = "kupciDavcnaStevilka";
	public static final String KUPCI_VALUTA_PLACILA = "kupciValutaPlacila";
	public static final String KUPCI_SALDAKONTI_SIT = "kupciSaldakontiSit";
	public static final String KUPCI_SALDAKONTI_DEM = "kupciSaldakontiDem";
	public static final String KUPCI_SALDAKONTI_KOM = "kupciSaldakontiKom";
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String KUPCI_MANAGER_USER = "kupciManagerUser";
	public static final String KUPCI_N_DOKUMENTA = "kupciNDokumenta";
	public static final String KUPCI_START_YC_MEMBERSHIP = "kupciStartYcMembership";
	public static final String KUPCI_TITLE_OPIS = "kupciTitleOpis";
	public static final String OWNER = "owner";
	public static final String KUPCI_N_KK = "kupciNKk";
	// TRENUTNI_DOLZINA and POGODBENI_DOLZINA reuse the first caption key of
	// TRENUTNI_OBJEKT_PRIVEZA and POGODBENI_OBJEKT_PRIVEZA (TEMPORARY_A_1ST and CONTRACT_NS) and
	// add BERTH_LENGTH as captionKey1. That second key is the only caption difference within each
	// pair of columns.
	public static final String TRENUTNI_DOLZINA = "trenutniDolzina";
	public static final String POGODBENI_DOLZINA = "pogodbeniDolzina";
	public static final String PLOVILA_LETO_IZDELAVE = "plovilaLetoIzdelave";
	// The default table shows co-owner data only through CO_OWNER_NAME, hidden at position 300,
	// whose value getCoOwnerName builds from coOwnerIme and coOwnerPriimek.
	public static final String CO_OWNER_ID_LASTNIKA = "coOwnerIdLastnika";
	public static final String CO_OWNER_PRIIMEK = "coOwnerPriimek";
	public static final String CO_OWNER_IME = "coOwnerIme";
	public static final String TRENUTNI_OBJEKT_PRIVEZA_OPIS = "trenutniObjektPrivezaOpis";
	// From here on, each id that has a getter names a @Transient property rather than a column. Of
	// these, PARTIAL_SEARCH, TELEPHONE, GENERAL_SEARCH, COOWNER_SEARCH, CONTACT_SEARCH and N_MAPE
	// appear in the form layout.
	public static final String PARTIAL_SEARCH = "partialSearch";
	public static final String STC_PARAM = "stcParam";
	public static final String TELEPHONE = "telephone";
	public static final String GENERAL_SEARCH = "generalSearch";
	public static final String COOWNER_SEARCH  = "coownerSearch";
	public static final String CONTACT_SEARCH  = "contactSearch";	
	// The charter inputs FREE_FOR_CHARTER_BOOKING, CHARTER_BOOKING_DATE_FROM,
	// CHARTER_BOOKING_DATE_TO and CHARTER_BOOKING_EXCLUDE_ID are held as plain transient values.
	// This class neither checks that the from time precedes the to time nor reads them in any
	// filter-presence method.
	public static final String FREE_FOR_CHARTER_BOOKING = "freeForCharterBooking";
	public static final String CHARTER_BOOKING_DATE_FROM = "charterBookingDateFrom";
	public static final String CHARTER_BOOKING_DATE_TO = "charterBookingDateTo";
	public static final String CHARTER_BOOKING_EXCLUDE_ID = "charterBookingExcludeId";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String OWNER_CONTRACT_ON_BERTH = "ownerContractOnBerth";
	public static final String BOAT_IN_MARINA = "boatInMarina";
	public static final String TRANSIT_BOAT = "transitBoat";
	public static final String CONTRACT_BOAT = "contractBoat";
	public static final String LIVEABOARD = "liveaboard";
	public static final String DEBTOR = "debtor";
	public static final String BERTH_SUBLEASE_OBJECT = "berthSubleaseObject";
	public static final String BERTH_SUBLEASE_BERTH = "berthSubleaseBerth";
	public static final String BERTH_OWNER_OBJECT = "berthOwnerObject";
	public static final String BERTH_OWNER_BERTH = "berthOwnerBerth";
	// The value is nMape because the getter is getnMape. JavaBeans introspection lowercases the
	// first letter of the suffix only when the second letter is not also uppercase, so a getter
	// named getNMape would yield the property NMape and stop matching this id.
	public static final String N_MAPE = "nMape";
	public static final String CO_OWNER_NAME = "coOwnerName";
	
	// Three-valued choice held in the transient stcFilterType property, which every new instance
	// starts at All.
	public enum STCFilterType {
		All,
		Boat,
		Room
	}
	
	// Each persistent field below backs a getter annotated @Column with updatable false,
	// plovilaBooking excepted, and the provider fills it through the setter because access is by
	// property. Wrapper types such as Long, BigDecimal and LocalDate let a null column stay null
	// instead of turning into 0 or a default value.
	private String kupciPlovilaId;
	private Long idLastnika;
	private String kupciEmail;
	private String kupciIme;
	private String kupciMesto;
	private String kupciNaslov;
	private String kupciNdrzava;
	private String kupciPosta;
	private String kupciPriimek;
	private String kupciTelefon1;
	private String kupciVrsta;
	private String kupciIntCode;
	private String kupciVehicleRegistrationNum;
	private BigDecimal plovilaDolzina;
	private BigDecimal plovilaSirina;
	private BigDecimal plovilaGrez;
	private Long plovilaId;
	private String plovilaIme;
	private String plovilaModel;
	private String plovilaNtip;
	private String plovilaNzastava;
	private String plovilaRegistrskaN;
	private LocalDate plovilaDatumZavarovanje;
	private String plovilaZavarovalnica;
	private String plovilaNZavarovalnePolice;
	private BigDecimal plovilaZavarovalnaVsota;
	private String plovilaProizvajalec;
	private String plovilaTipPlovila;
	private String plovilaNtipOpis;
	private String plovilaNzastavaOpis;
	private String plovilaIdTipa;
	private String plovilaPurposeOfUseDesc;
	private LocalDate pogodbaDo;
	private String pogodbenaNPriveza;
	private String pogodbeniObjektPriveza;
	private String pogodbenaKategorija;
	private String trenutnaNPriveza;
	private String trenutniObjektPriveza;
	private String trenutnaKategorija;
	private LocalDate trenutnoOd;
	private LocalDate trenutnoDo;
	private String yachtClubId;
	private String plovilaBooking;
	private String kupciIdMember;
	private Long idPrivezTemp;
	private Long idLocationTemp;
	private Long idPrivezContract;
	private Long idLocationContract;
	private String kupciAct;
	private String plovilaAct;
	private String kupciTelex;
	private String kupciGsm;
	private String kupciTelefon2;
	private String kupciDavcnaStevilka;
	private String kupciValutaPlacila;
	private BigDecimal kupciSaldakontiSit;
	private BigDecimal kupciSaldakontiDem;
	private BigDecimal kupciSaldakontiKom;
	private String kupciManager;
	private String kupciManagerUser;
	private String kupciNDokumenta;
	private LocalDate kupciStartYcMembership;
	private String kupciTitleOpis;
	private String owner;
	private String kupciNKk;
	private BigDecimal trenutniDolzina;
	private BigDecimal pogodbeniDolzina;
	private Long plovilaLetoIzdelave;
	private Long coOwnerIdLastnika;
	private String coOwnerPriimek;
	private String coOwnerIme;
	private String trenutniObjektPrivezaOpis;
	
	//Transient:
	private LinkedHashMap<String, Boolean> propertiesSortStates;
	private String tablePropertyId;
	private Integer numberOfRecords;
	// Bound to the PARTIAL_SEARCH check box. A fresh instance holds null rather than false, so
	// unboxing it directly throws NullPointerException until something sets it.
	private Boolean partialSearch;
	private String telephone;
	// Any non-null value, even one with every field empty, makes
	// isAnyOwnerFilterPresentForOwnerVesselSearch return true, because that method tests only the
	// reference.
	private VKupciCorrespondence kupciCorrespondenceFilterData;
	// getSTCFilterType returns All until a caller sets another value. Passing null to
	// setSTCFilterType replaces that default with null.
	private STCFilterType stcFilterType = STCFilterType.All;
	private String generalSearch;
	private Boolean coownerSearch;  
	private Boolean contactSearch;
	private Boolean freeForCharterBooking;
	private LocalDateTime charterBookingDateFrom;
	private LocalDateTime charterBookingDateTo;
	private Long charterBookingExcludeId;
	private Long idRezervac;
	// ownerContractOnBerth, boatInMarina, contractBoat, transitBoat and liveaboard default to
	// null, which differs from false. None of them counts toward the isAny...FilterPresent checks.
	private Boolean ownerContractOnBerth;
	private Boolean boatInMarina;
	private Boolean contractBoat;
	private Boolean transitBoat;	
	private Boolean liveaboard;
	// The berth sublease and berth owner strings are held only for callers to read, and they also
	// fall outside the isAny...FilterPresent checks.
	private String berthSubleaseObject;
	private String berthSubleaseBerth;
	private String berthOwnerObject;
	private String berthOwnerBerth;
	// setIdLastnikaList and setIdPlovilaList store the given list reference, not a copy, so later
	// changes to the caller's list are visible through these getters and the other way round.
	private List<Long> idLastnikaList;
	private List<Long> idPlovilaList;
	private String nMape;
	private String coOwnerName;
	
	// kupciPlovilaId is the entity key, and updatable false keeps it out of every UPDATE. Within
	// one persistence context, two lookups of the same key resolve to the same managed instance.
	@Id
	@Column(name = "KUPCI_PLOVILA_ID", updatable = false)
	public String getKupciPlovilaId() {
		return kupciPlovilaId;
	}

	public void setKupciPlovilaId(String kupciPlovilaId) {
		this.kupciPlovilaId = kupciPlovilaId;
	}

	// Together with plovilaId, this forms the pair matched by the named query. setOwnerData
	// overwrites it with owner.getId_2().
	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "KUPCI_EMAIL", updatable = false)
	public String getKupciEmail() {
		return kupciEmail;
	}

	public void setKupciEmail(String kupciEmail) {
		this.kupciEmail = kupciEmail;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_MESTO", updatable = false)
	public String getKupciMesto() {
		return kupciMesto;
	}

	public void setKupciMesto(String kupciMesto) {
		this.kupciMesto = kupciMesto;
	}

	@Column(name = "KUPCI_NASLOV", updatable = false)
	public String getKupciNaslov() {
		return kupciNaslov;
	}

	public void setKupciNaslov(String kupciNaslov) {
		this.kupciNaslov = kupciNaslov;
	}

	@Column(name = "KUPCI_NDRZAVA", updatable = false)
	public String getKupciNdrzava() {
		return kupciNdrzava;
	}

	public void setKupciNdrzava(String kupciNdrzava) {
		this.kupciNdrzava = kupciNdrzava;
	}

	@Column(name = "KUPCI_POSTA", updatable = false)
	public String getKupciPosta() {
		return kupciPosta;
	}

	public void setKupciPosta(String kupciPosta) {
		this.kupciPosta = kupciPosta;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	// The column name has an underscore before the digit (KUPCI_TELEFON_1) while the property is
	// kupciTelefon1. Only the @Column name ties them together, and KUPCI_TELEFON_2 and
	// kupciTelefon2 follow the same pattern.
	@Column(name = "KUPCI_TELEFON_1", updatable = false)
	public String getKupciTelefon1() {
		return kupciTelefon1;
	}

	public void setKupciTelefon1(String kupciTelefon1) {
		this.kupciTelefon1 = kupciTelefon1;
	}

	@Column(name = "KUPCI_VRSTA", updatable = false)
	public String getKupciVrsta() {
		return kupciVrsta;
	}

	public void setKupciVrsta(String kupciVrsta) {
		this.kupciVrsta = kupciVrsta;
	}

	@Column(name = "KUPCI_INT_CODE", updatable = false)
	public String getKupciIntCode() {
		return kupciIntCode;
	}

	public void setKupciIntCode(String kupciIntCode) {
		this.kupciIntCode = kupciIntCode;
	}

	@Column(name = "KUPCI_VEHICLE_REGISTRATION_NUM", updatable = false)
	public String getKupciVehicleRegistrationNum() {
		return kupciVehicleRegistrationNum;
	}

	public void setKupciVehicleRegistrationNum(String kupciVehicleRegistrationNum) {
		this.kupciVehicleRegistrationNum = kupciVehicleRegistrationNum;
	}

	// Dimensions are BigDecimal, so the column's scale is kept. Compare them with compareTo,
	// because BigDecimal.equals treats 5.0 and 5.00 as different values.
	@Column(name = "PLOVILA_DOLZINA", updatable = false)
	public BigDecimal getPlovilaDolzina() {
		return plovilaDolzina;
	}

	public void setPlovilaDolzina(BigDecimal plovilaDolzina) {
		this.plovilaDolzina = plovilaDolzina;
	}

	@Column(name = "PLOVILA_SIRINA", updatable = false)
	public BigDecimal getPlovilaSirina() {
		return plovilaSirina;
	}

	public void setPlovilaSirina(BigDecimal plovilaSirina) {
		this.plovilaSirina = plovilaSirina;
	}

	@Column(name = "PLOVILA_GREZ", updatable = false)
	public BigDecimal getPlovilaGrez() {
		return plovilaGrez;
	}

	public void setPlovilaGrez(BigDecimal plovilaGrez) {
		this.plovilaGrez = plovilaGrez;
	}

	// The other half of the named-query pair. setBoatData overwrites it with boat.getId_2().
	@Column(name = "PLOVILA_ID", updatable = false)
	public Long getPlovilaId() {
		return plovilaId;
	}

	public void setPlovilaId(Long plovilaId) {
		this.plovilaId = plovilaId;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "PLOVILA_MODEL", updatable = false)
	public String getPlovilaModel() {
		return plovilaModel;
	}

	public void setPlovilaModel(String plovilaModel) {
		this.plovilaModel = plovilaModel;
	}

	@Column(name = "PLOVILA_NTIP", updatable = false)
	public String getPlovilaNtip() {
		return plovilaNtip;
	}

	public void setPlovilaNtip(String plovilaNtip) {
		this.plovilaNtip = plovilaNtip;
	}

	@Column(name = "PLOVILA_NZASTAVA", updatable = false)
	public String getPlovilaNzastava() {
		return plovilaNzastava;
	}

	public void setPlovilaNzastava(String plovilaNzastava) {
		this.plovilaNzastava = plovilaNzastava;
	}

	@Column(name = "PLOVILA_REGISTRSKA_N", updatable = false)
	public String getPlovilaRegistrskaN() {
		return plovilaRegistrskaN;
	}

	public void setPlovilaRegistrskaN(String plovilaRegistrskaN) {
		this.plovilaRegistrskaN = plovilaRegistrskaN;
	}

	// Filled either by the provider from the column or by setBoatData, which converts the Plovila
	// value through DateUtils.convertDateToLocalDate.
	@Column(name = "PLOVILA_DATUM_ZAVAROVANJE", updatable = false)
	public LocalDate getPlovilaDatumZavarovanje() {
		return plovilaDatumZavarovanje;
	}

	public void setPlovilaDatumZavarovanje(LocalDate plovilaDatumZavarovanje) {
		this.plovilaDatumZavarovanje = plovilaDatumZavarovanje;
	}

	@Column(name = "PLOVILA_ZAVAROVALNICA", updatable = false)
	public String getPlovilaZavarovalnica() {
		return plovilaZavarovalnica;
	}

	public void setPlovilaZavarovalnica(String plovilaZavarovalnica) {
		this.plovilaZavarovalnica = plovilaZavarovalnica;
	}

	// Introspection lowercases only the first letter of the getter suffix
	// PlovilaNZavarovalnePolice, so the property is plovilaNZavarovalnePolice, keeping the
	// uppercase N. That is the value of the matching constant.
	@Column(name = "PLOVILA_N_ZAVAROVALNE_POLICE", updatable = false)
	public String getPlovilaNZavarovalnePolice() {
		return plovilaNZavarovalnePolice;
	}

	public void setPlovilaNZavarovalnePolice(String plovilaNZavarovalnePolice) {
		this.plovilaNZavarovalnePolice = plovilaNZavarovalnePolice;
	}

	@Column(name = "PLOVILA_ZAVAROVALNA_VSOTA", updatable = false)
	public BigDecimal getPlovilaZavarovalnaVsota() {
		return plovilaZavarovalnaVsota;
	}

	public void setPlovilaZavarovalnaVsota(BigDecimal plovilaZavarovalnaVsota) {
		this.plovilaZavarovalnaVsota = plovilaZavarovalnaVsota;
	}

	@Column(name = "PLOVILA_PROIZVAJALEC", updatable = false)
	public String getPlovilaProizvajalec() {
		return plovilaProizvajalec;
	}

	public void setPlovilaProizvajalec(String plovilaProizvajalec) {
		this.plovilaProizvajalec = plovilaProizvajalec;
	}

	@Column(name = "PLOVILA_TIP_PLOVILA", updatable = false)
	public String getPlovilaTipPlovila() {
		return plovilaTipPlovila;
	}

	public void setPlovilaTipPlovila(String plovilaTipPlovila) {
		this.plovilaTipPlovila = plovilaTipPlovila;
	}

	@Column(name = "PLOVILA_NTIP_OPIS", updatable = false)
	public String getPlovilaNtipOpis() {
		return plovilaNtipOpis;
	}

	public void setPlovilaNtipOpis(String plovilaNtipOpis) {
		this.plovilaNtipOpis = plovilaNtipOpis;
	}

	@Column(name = "PLOVILA_NZASTAVA_OPIS", updatable = false)
	public String getPlovilaNzastavaOpis() {
		return plovilaNzastavaOpis;
	}

	public void setPlovilaNzastavaOpis(String plovilaNzastavaOpis) {
		this.plovilaNzastavaOpis = plovilaNzastavaOpis;
	}
	
	@Column(name = "PLOVILA_ID_TIPA", updatable = false)
	public String getPlovilaIdTipa() {
		return plovilaIdTipa;
	}

	public void setPlovilaIdTipa(String plovilaIdTipa) {
		this.plovilaIdTipa = plovilaIdTipa;
	}

	@Column(name = "PLOVILA_PURPOSE_OF_USE_DESC", updatable = false)
	public String getPlovilaPurposeOfUseDesc() {
		return plovilaPurposeOfUseDesc;
	}

	public void setPlovilaPurposeOfUseDesc(String plovilaPurposeOfUseDesc) {
		this.plovilaPurposeOfUseDesc = plovilaPurposeOfUseDesc;
	}

	// A non-null pogodbaDo by itself makes isAnyBoatFilterPresentForOwnerVesselSearch true. The
	// form edits it as a DATE_FIELD captioned CONTRACT_TO.
	@Column(name = "POGODBA_DO", updatable = false)
	public LocalDate getPogodbaDo() {
		return pogodbaDo;
	}

	public void setPogodbaDo(LocalDate pogodbaDo) {
		this.pogodbaDo = pogodbaDo;
	}

	@Column(name = "POGODBENA_N_PRIVEZA", updatable = false)
	public String getPogodbenaNPriveza() {
		return pogodbenaNPriveza;
	}

	public void setPogodbenaNPriveza(String pogodbenaNPriveza) {
		this.pogodbenaNPriveza = pogodbenaNPriveza;
	}

	@Column(name = "POGODBENI_OBJEKT_PRIVEZA", updatable = false)
	public String getPogodbeniObjektPriveza() {
		return pogodbeniObjektPriveza;
	}

	public void setPogodbeniObjektPriveza(String pogodbeniObjektPriveza) {
		this.pogodbeniObjektPriveza = pogodbeniObjektPriveza;
	}

	// The form offers this as a combo box of Nnpomol keyed by sifra, but
	// isAnyBoatFilterPresentForOwnerVesselSearch does not test it, so setting it alone does not
	// count as a filter.
	@Column(name = "POGODBENA_KATEGORIJA", updatable = false)
	public String getPogodbenaKategorija() {
		return pogodbenaKategorija;
	}

	public void setPogodbenaKategorija(String pogodbenaKategorija) {
		this.pogodbenaKategorija = pogodbenaKategorija;
	}

	@Column(name = "TRENUTNA_N_PRIVEZA", updatable = false)
	public String getTrenutnaNPriveza() {
		return trenutnaNPriveza;
	}

	public void setTrenutnaNPriveza(String trenutnaNPriveza) {
		this.trenutnaNPriveza = trenutnaNPriveza;
	}

	@Column(name = "TRENUTNI_OBJEKT_PRIVEZA", updatable = false)
	public String getTrenutniObjektPriveza() {
		return trenutniObjektPriveza;
	}

	public void setTrenutniObjektPriveza(String trenutniObjektPriveza) {
		this.trenutniObjektPriveza = trenutniObjektPriveza;
	}

	@Column(name = "TRENUTNA_KATEGORIJA", updatable = false)
	public String getTrenutnaKategorija() {
		return trenutnaKategorija;
	}

	public void setTrenutnaKategorija(String trenutnaKategorija) {
		this.trenutnaKategorija = trenutnaKategorija;
	}

	@Column(name = "TRENUTNO_OD", updatable = false)
	public LocalDate getTrenutnoOd() {
		return trenutnoOd;
	}

	public void setTrenutnoOd(LocalDate trenutnoOd) {
		this.trenutnoOd = trenutnoOd;
	}

	// Like pogodbaDo, a non-null trenutnoDo on its own counts as a boat filter, while trenutnoOd
	// plays no part in that check.
	@Column(name = "TRENUTNO_DO", updatable = false)
	public LocalDate getTrenutnoDo() {
		return trenutnoDo;
	}

	public void setTrenutnoDo(LocalDate trenutnoDo) {
		this.trenutnoDo = trenutnoDo;
	}

	// The form edits this as the CARD_ID text field. A non-blank value counts as an owner filter,
	// and setOwnerData copies it from owner.getYachtClubId().
	@Column(name = "YACHT_CLUB_ID", updatable = false)
	public String getYachtClubId() {
		return yachtClubId;
	}

	public void setYachtClubId(String yachtClubId) {
		this.yachtClubId = yachtClubId;
	}

	// Transient map keyed by property id. LinkedHashMap iterates in insertion order, so the order
	// in which properties were added is the order readers see. The setter stores the given map
	// itself, not a copy.
	@Transient
	public LinkedHashMap<String, Boolean> getPropertiesSortStates() {
		return propertiesSortStates;
	}

	public void setPropertiesSortStates(LinkedHashMap<String, Boolean> propertiesSortStates) {
		this.propertiesSortStates = propertiesSortStates;
	}

	@Transient
	public String getTablePropertyId() {
		return tablePropertyId;
	}

	public void setTablePropertyId(String tablePropertyId) {
		this.tablePropertyId = tablePropertyId;
	}

	@Transient
	public Integer getNumberOfRecords() {
		return numberOfRecords;
	}

	public void setNumberOfRecords(Integer numberOfRecords) {
		this.numberOfRecords = numberOfRecords;
	}

	@Transient
	public Boolean getPartialSearch() {
		return partialSearch;
	}

	public void setPartialSearch(Boolean partialSearch) {
		this.partialSearch = partialSearch;
	}

	// Introspection keeps STCFilterType as the property name because its first two letters are
	// uppercase. Code that looks this property up by name must therefore use STCFilterType, not
	// stcFilterType.
	@Transient
	public STCFilterType getSTCFilterType() {
		return stcFilterType;
	}

	public void setSTCFilterType(STCFilterType stcFilterType) {
		this.stcFilterType = stcFilterType;
	}

	// This is the only mapped column without updatable false. A change to plovilaBooking on a
	// managed instance is included in the UPDATE issued at flush, while changes to every other
	// column stay in memory.
	@Column(name = "PLOVILA_BOOKING")
	public String getPlovilaBooking() {
		return plovilaBooking;
	}

	public void setPlovilaBooking(String plovilaBooking) {
		this.plovilaBooking = plovilaBooking;
	}

	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return kupciIdMember;
	}

	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
	}

	@Column(name = "ID_PRIVEZ_TEMP", updatable = false)
	public Long getIdPrivezTemp() {
		return idPrivezTemp;
	}

	public void setIdPrivezTemp(Long idPrivezTemp) {
		this.idPrivezTemp = idPrivezTemp;
	}

	// Bound in the form to a combo box of Nnlocation ids with beanIdClass Long, captioned
	// MARINA_LOCATION like idLocationContract. The boat-filter check treats it as absent when
	// NumberUtils.isEmptyOrZero accepts it.
	@Column(name = "ID_LOCATION_TEMP", updatable = false)
	public Long getIdLocationTemp() {
		return idLocationTemp;
	}

	public void setIdLocationTemp(Long idLocationTemp) {
		this.idLocationTemp = idLocationTemp;
	}

	@Column(name = "ID_PRIVEZ_CONTRACT", updatable = false)
	public Long getIdPrivezContract() {
		return idPrivezContract;
	}

	public void setIdPrivezContract(Long idPrivezContract) {
		this.idPrivezContract = idPrivezContract;
	}

	@Column(name = "ID_LOCATION_CONTRACT", updatable = false)
	public Long getIdLocationContract() {
		return idLocationContract;
	}

	public void setIdLocationContract(Long idLocationContract) {
		this.idLocationContract = idLocationContract;
	}

	// Carries the "Y"/"N" letters that the form check box maps, and neither filter-presence method
	// reads it.
	@Column(name = "KUPCI_ACT", updatable = false)
	public String getKupciAct() {
		return kupciAct;
	}

	public void setKupciAct(String kupciAct) {
		this.kupciAct = kupciAct;
	}

	@Column(name = "PLOVILA_ACT", updatable = false)
	public String getPlovilaAct() {
		return plovilaAct;
	}

	public void setPlovilaAct(String plovilaAct) {
		this.plovilaAct = plovilaAct;
	}

	@Column(name = "KUPCI_TELEX", updatable = false)
	public String getKupciTelex() {
		return kupciTelex;
	}

	public void setKupciTelex(String kupciTelex) {
		this.kupciTelex = kupciTelex;
	}

	// setOwnerData copies this from owner.getGsm(), but both table layouts show KUPCI_TELEX, not
	// this property, under the GSM caption.
	@Column(name = "KUPCI_GSM", updatable = false)
	public String getKupciGsm() {
		return kupciGsm;
	}

	public void setKupciGsm(String kupciGsm) {
		this.kupciGsm = kupciGsm;
	}

	@Column(name = "KUPCI_TELEFON_2", updatable = false)
	public String getKupciTelefon2() {
		return kupciTelefon2;
	}

	public void setKupciTelefon2(String kupciTelefon2) {
		this.kupciTelefon2 = kupciTelefon2;
	}

	@Column(name = "KUPCI_DAVCNA_STEVILKA", updatable = false)
	public String getKupciDavcnaStevilka() {
		return kupciDavcnaStevilka;
	}

	public void setKupciDavcnaStevilka(String kupciDavcnaStevilka) {
		this.kupciDavcnaStevilka = kupciDavcnaStevilka;
	}

	@Column(name = "KUPCI_VALUTA_PLACILA", updatable = false)
	public String getKupciValutaPlacila() {
		return kupciValutaPlacila;
	}

	public void setKupciValutaPlacila(String kupciValutaPlacila) {
		this.kupciValutaPlacila = kupciValutaPlacila;
	}

	// The three KUPCI_SALDAKONTI columns are mapped here but appear in neither table layout nor
	// the form.
	@Column(name = "KUPCI_SALDAKONTI_SIT", updatable = false)
	public BigDecimal getKupciSaldakontiSit() {
		return kupciSaldakontiSit;
	}

	public void setKupciSaldakontiSit(BigDecimal kupciSaldakontiSit) {
		this.kupciSaldakontiSit = kupciSaldakontiSit;
	}

	@Column(name = "KUPCI_SALDAKONTI_DEM", updatable = false)
	public BigDecimal getKupciSaldakontiDem() {
		return kupciSaldakontiDem;
	}

	public void setKupciSaldakontiDem(BigDecimal kupciSaldakontiDem) {
		this.kupciSaldakontiDem = kupciSaldakontiDem;
	}

	@Column(name = "KUPCI_SALDAKONTI_KOM", updatable = false)
	public BigDecimal getKupciSaldakontiKom() {
		return kupciSaldakontiKom;
	}

	public void setKupciSaldakontiKom(BigDecimal kupciSaldakontiKom) {
		this.kupciSaldakontiKom = kupciSaldakontiKom;
	}

	// The form edits kupciManager through a combo box of Nuser keyed by its nuser property, while
	// the default table shows kupciManagerUser under MANAGER_NS. setOwnerData fills only
	// kupciManager.
	@Column(name = "KUPCI_MANAGER", updatable = false)
	public String getKupciManager() {
		return kupciManager;
	}

	public void setKupciManager(String kupciManager) {
		this.kupciManager = kupciManager;
	}

	@Column(name = "KUPCI_MANAGER_USER", updatable = false)
	public String getKupciManagerUser() {
		return kupciManagerUser;
	}

	public void setKupciManagerUser(String kupciManagerUser) {
		this.kupciManagerUser = kupciManagerUser;
	}

	@Column(name = "KUPCI_N_DOKUMENTA", updatable = false)
	public String getKupciNDokumenta() {
		return kupciNDokumenta;
	}

	public void setKupciNDokumenta(String kupciNDokumenta) {
		this.kupciNDokumenta = kupciNDokumenta;
	}

	@Column(name = "KUPCI_START_YC_MEMBERSHIP", updatable = false)
	public LocalDate getKupciStartYcMembership() {
		return kupciStartYcMembership;
	}

	public void setKupciStartYcMembership(LocalDate kupciStartYcMembership) {
		this.kupciStartYcMembership = kupciStartYcMembership;
	}

	@Column(name = "KUPCI_TITLE_OPIS", updatable = false)
	public String getKupciTitleOpis() {
		return kupciTitleOpis;
	}

	public void setKupciTitleOpis(String kupciTitleOpis) {
		this.kupciTitleOpis = kupciTitleOpis;
	}

	// OWNER appears at position 20 under OWNER_NS in both table layouts. setOwnerData does not
	// touch it, so a hand-filled instance keeps whatever value was last set here.
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "KUPCI_N_KK", updatable = false)
	public String getKupciNKk() {
		return kupciNKk;
	}

	public void setKupciNKk(String kupciNKk) {
		this.kupciNKk = kupciNKk;
	}

	@Column(name = "TRENUTNI_DOLZINA", updatable = false)
	public BigDecimal getTrenutniDolzina() {
		return trenutniDolzina;
	}

	public void setTrenutniDolzina(BigDecimal trenutniDolzina) {
		this.trenutniDolzina = trenutniDolzina;
	}

	@Column(name = "POGODBENI_DOLZINA", updatable = false)
	public BigDecimal getPogodbeniDolzina() {
		return pogodbeniDolzina;
	}

	public void setPogodbeniDolzina(BigDecimal pogodbeniDolzina) {
		this.pogodbeniDolzina = pogodbeniDolzina;
	}

	@Column(name = "PLOVILA_LETO_IZDELAVE", updatable = false)
	public Long getPlovilaLetoIzdelave() {
		return plovilaLetoIzdelave;
	}

	public void setPlovilaLetoIzdelave(Long plovilaLetoIzdelave) {
		this.plovilaLetoIzdelave = plovilaLetoIzdelave;
	}
	
	@Column(name = "CO_OWNER_ID_LASTNIKA", updatable = false)
	public Long getCoOwnerIdLastnika() {
		return coOwnerIdLastnika;
	}

	public void setCoOwnerIdLastnika(Long coOwnerIdLastnika) {
		this.coOwnerIdLastnika = coOwnerIdLastnika;
	}

	@Column(name = "CO_OWNER_PRIIMEK", updatable = false)
	public String getCoOwnerPriimek() {
		return coOwnerPriimek;
	}

	public void setCoOwnerPriimek(String coOwnerPriimek) {
		this.coOwnerPriimek = coOwnerPriimek;
	}

	@Column(name = "CO_OWNER_IME", updatable = false)
	public String getCoOwnerIme() {
		return coOwnerIme;
	}

	public void setCoOwnerIme(String coOwnerIme) {
		this.coOwnerIme = coOwnerIme;
	}
	
	@Column(name = "TRENUTNI_OBJEKT_PRIVEZA_OPIS", updatable = false)
	public String getTrenutniObjektPrivezaOpis() {
		return trenutniObjektPrivezaOpis;
	}

	public void setTrenutniObjektPrivezaOpis(String trenutniObjektPrivezaOpis) {
		this.trenutniObjektPrivezaOpis = trenutniObjektPrivezaOpis;
	}

	// Being @Transient, the FOLDER_NUMBER form value held here is never written to or read from a
	// column.
	@Transient
	public String getnMape() {
		return nMape;
	}

	public void setnMape(String nMape) {
		this.nMape = nMape;
	}
	@Transient
	public String getCoOwnerName() {
		// Computed on each call from coOwnerIme and coOwnerPriimek through
		// CommonUtils.getOwnerFromNameAndSurname, so the result follows any later change to either
		// part.
		return CommonUtils.getOwnerFromNameAndSurname(coOwnerIme, coOwnerPriimek);
	}

	public void setCoOwnerName(String coOwnerName) {
		this.coOwnerName = coOwnerName;
	}
	
	@Transient
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	@Transient
	public VKupciCorrespondence getKupciCorrespondenceFilterData() {
		return kupciCorrespondenceFilterData;
	}

	public void setKupciCorrespondenceFilterData(VKupciCorrespondence kupciCorrespondenceFilterData) {
		this.kupciCorrespondenceFilterData = kupciCorrespondenceFilterData;
	}
	
	@Transient
	public String getGeneralSearch() {
		return generalSearch;
	}

	public void setGeneralSearch(String generalSearch) {
		this.generalSearch = generalSearch;
	}
	
	@Transient
	public Boolean getCoownerSearch() {
		return coownerSearch;
	}

	public void setCoownerSearch(Boolean coownerSearch) {
		this.coownerSearch = coownerSearch;
	}	
	
	@Transient
	public Boolean getContactSearch() {
		return contactSearch;
	}

	public void setContactSearch(Boolean contactSearch) {
		this.contactSearch = contactSearch;
	}	

	@Transient
	public Boolean getFreeForCharterBooking() {
		return freeForCharterBooking;
	}

	public void setFreeForCharterBooking(Boolean freeForCharterBooking) {
		this.freeForCharterBooking = freeForCharterBooking;
	}

	@Transient
	public LocalDateTime getCharterBookingDateFrom() {
		return charterBookingDateFrom;
	}

	public void setCharterBookingDateFrom(LocalDateTime charterBookingDateFrom) {
		this.charterBookingDateFrom = charterBookingDateFrom;
	}

	@Transient
	public LocalDateTime getCharterBookingDateTo() {
		return charterBookingDateTo;
	}

	public void setCharterBookingDateTo(LocalDateTime charterBookingDateTo) {
		this.charterBookingDateTo = charterBookingDateTo;
	}

	@Transient
	public Long getCharterBookingExcludeId() {
		return charterBookingExcludeId;
	}

	public void setCharterBookingExcludeId(Long charterBookingExcludeId) {
		this.charterBookingExcludeId = charterBookingExcludeId;
	}

	@Transient
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	@Transient
	public Boolean getOwnerContractOnBerth() {
		return ownerContractOnBerth;
	}

	public void setOwnerContractOnBerth(Boolean ownerContractOnBerth) {
		this.ownerContractOnBerth = ownerContractOnBerth;
	}

	@Transient
	public Boolean getBoatInMarina() {
		return boatInMarina;
	}

	public void setBoatInMarina(Boolean boatInMarina) {
		this.boatInMarina = boatInMarina;
	}

	@Transient
	public Boolean getContractBoat() {
		return contractBoat;
	}

	public void setContractBoat(Boolean contractBoat) {
		this.contractBoat = contractBoat;
	}

	@Transient
	public Boolean getTransitBoat() {
		return transitBoat;
	}

	public void setTransitBoat(Boolean transitBoat) {
		this.transitBoat = transitBoat;
	}

	@Transient
	public Boolean getLiveaboard() {
		return liveaboard;
	}

	public void setLiveaboard(Boolean liveaboard) {
		this.liveaboard = liveaboard;
	}

	@Transient
	public String getBerthSubleaseObject() {
		return berthSubleaseObject;
	}

	public void setBerthSubleaseObject(String berthSubleaseObject) {
		this.berthSubleaseObject = berthSubleaseObject;
	}

	@Transient
	public String getBerthSubleaseBerth() {
		return berthSubleaseBerth;
	}

	public void setBerthSubleaseBerth(String berthSubleaseBerth) {
		this.berthSubleaseBerth = berthSubleaseBerth;
	}

	@Transient
	public String getBerthOwnerObject() {
		return berthOwnerObject;
	}

	public void setBerthOwnerObject(String berthOwnerObject) {
		this.berthOwnerObject = berthOwnerObject;
	}

	@Transient
	public String getBerthOwnerBerth() {
		return berthOwnerBerth;
	}

	public void setBerthOwnerBerth(String berthOwnerBerth) {
		this.berthOwnerBerth = berthOwnerBerth;
	} 
	
	@Transient
	public List<Long> getIdLastnikaList() {
		return idLastnikaList;
	}

	public void setIdLastnikaList(List<Long> idLastnikaList) {
		this.idLastnikaList = idLastnikaList;
	}

	@Transient
	public List<Long> getIdPlovilaList() {
		return idPlovilaList;
	}

	public void setIdPlovilaList(List<Long> idPlovilaList) {
		this.idPlovilaList = idPlovilaList;
	}

	// True when either the boat check or the owner check finds a value. If only kupciEmail is set,
	// the boat check gives false and the owner check true, so the result is true. If only
	// generalSearch, partialSearch or plovilaAct is set, both checks give false, so the result is
	// false.
	@Transient
	public boolean isAnyFilterPresentForOwnerVesselSearch() {
		// Because && stops at the first false operand, the owner check runs only when the boat
		// check has returned false.
		if (!isAnyBoatFilterPresentForOwnerVesselSearch() && !isAnyOwnerFilterPresentForOwnerVesselSearch()) {
			return false;
		}
		return true;
	}

	// Returns false only when every tested field is empty: nine strings by StringUtils.isBlank
	// (plovilaIme, plovilaRegistrskaN, plovilaModel, plovilaNtip, plovilaNzastava and the four
	// objekt/n-priveza strings), the dates pogodbaDo and trenutnoDo by null, and the two location
	// ids by NumberUtils.isEmptyOrZero. A single non-empty one, such as trenutnaNPriveza, makes it
	// true.
	@Transient
	public boolean isAnyBoatFilterPresentForOwnerVesselSearch() {
		// plovilaIdTipa, the two kategorija fields, trenutnoOd, plovilaAct and the dimension
		// columns are not part of this condition, so filling only those leaves the result false.
		if (StringUtils.isBlank(getPlovilaIme()) && StringUtils.isBlank(getPlovilaRegistrskaN())
				&& StringUtils.isBlank(getPlovilaModel()) && StringUtils.isBlank(getPlovilaNtip())
				&& StringUtils.isBlank(getPlovilaNzastava())
				&& StringUtils.isBlank(getTrenutniObjektPriveza()) && StringUtils.isBlank(getTrenutnaNPriveza())
				&& getTrenutnoDo() == null && 
				StringUtils.isBlank(getPogodbeniObjektPriveza()) && StringUtils.isBlank(getPogodbenaNPriveza())
				&& getPogodbaDo() == null &&
				NumberUtils.isEmptyOrZero(getIdLocationTemp()) && NumberUtils.isEmptyOrZero(getIdLocationContract())
				) {
			return false;
		}
		return true;
	}

	// Returns false only when thirteen string inputs are empty and kupciCorrespondenceFilterData
	// is null. Eleven of the strings are tested with StringUtils.isBlank and two with
	// !StringUtils.isNotBlank. getTelephone reads the transient TELEPHONE search input, not
	// kupciTelefon1 or kupciTelefon2.
	@Transient
	public boolean isAnyOwnerFilterPresentForOwnerVesselSearch() {
		// kupciDavcnaStevilka and kupciNDokumenta are the two inputs tested through
		// !StringUtils.isNotBlank. kupciAct, generalSearch and the co-owner and contact flags are
		// not tested at all.
		if (StringUtils.isBlank(getKupciPriimek()) && StringUtils.isBlank(getKupciIme())
				&& StringUtils.isBlank(getKupciVrsta()) && StringUtils.isBlank(getKupciNdrzava())
				&& StringUtils.isBlank(getYachtClubId()) && StringUtils.isBlank(getKupciIdMember())
				&& StringUtils.isBlank(getKupciIntCode()) && StringUtils.isBlank(getKupciVehicleRegistrationNum())
				&& StringUtils.isBlank(getKupciEmail()) && StringUtils.isBlank(getTelephone())
				&& getKupciCorrespondenceFilterData() == null && StringUtils.isBlank(getKupciManager())
				&& !StringUtils.isNotBlank(getKupciDavcnaStevilka())
				&& !StringUtils.isNotBlank(getKupciNDokumenta())
				) {
			return false;
		}
		return true;
	}

	// Copies plovila, contract-berth and current-berth fields from a Plovila. Fields with no
	// source here keep their previous values: plovilaNtipOpis, plovilaIdTipa, both kategorija
	// fields, the location and privez ids, and all kupci fields. Calling it on a reused instance
	// can therefore leave values from an earlier row beside the new ones. A null boat throws
	// NullPointerException at the first getter.
	@Transient
	public void setBoatData(Plovila boat) {
		this.plovilaId = boat.getId_2();
		this.plovilaDolzina = boat.getDolzina();
		this.plovilaSirina = boat.getSirina();
		this.plovilaGrez = boat.getGrez();
		this.plovilaIme = boat.getIme();
		this.plovilaModel = boat.getModel();
		this.plovilaNtip = boat.getNtip();
		this.plovilaNzastava = boat.getNzastava();
		this.plovilaRegistrskaN = boat.getRegistrskaN();
		// Each of the four date copies passes through DateUtils.convertDateToLocalDate, so how an
		// absent Plovila date ends up here is decided by that helper.
		this.plovilaDatumZavarovanje = DateUtils.convertDateToLocalDate((boat.getDatumZavarovanje()));
		this.plovilaZavarovalnica = boat.getZavarovalnica();
		this.plovilaNZavarovalnePolice = boat.getNZavarovalnePolice();
		this.plovilaZavarovalnaVsota = boat.getZavarovalnaVsota();
		this.pogodbaDo = DateUtils.convertDateToLocalDate((boat.getPogodbaDo()));
		this.pogodbenaNPriveza = boat.getPogodbenaNPriveza();
		this.pogodbeniObjektPriveza = boat.getPogodbeniObjektPriveza();
		this.trenutnaNPriveza = boat.getTrenutnaNPriveza();
		this.trenutniObjektPriveza = boat.getTrenutniObjektPriveza();
		this.trenutnoOd = DateUtils.convertDateToLocalDate((boat.getTrenutnoOd()));
		this.trenutnoDo = DateUtils.convertDateToLocalDate((boat.getTrenutnoDo()));
	}

	// Copies kupci fields, yachtClubId and idLastnika from a Kupci. kupciManagerUser,
	// kupciTitleOpis, kupciNKk, kupciStartYcMembership, owner, the three saldakonti values and
	// every plovila and co-owner field stay as they were. A null argument throws
	// NullPointerException on the first line.
	@Transient
	public void setOwnerData(Kupci owner) {
		// The parameter named owner shadows the owner field, so inside this method owner means the
		// Kupci argument, and reaching the field would need this.owner.
		this.idLastnika = owner.getId_2();
		this.kupciEmail = owner.getEmail();
		this.kupciIme = owner.getIme();
		this.kupciMesto = owner.getMesto();
		this.kupciNaslov = owner.getNaslov();
		this.kupciNdrzava = owner.getNdrzava();
		this.kupciPosta = owner.getPosta();
		this.kupciPriimek = owner.getPriimek();
		this.kupciTelefon1 = owner.getTelefon1();
		this.kupciVrsta = owner.getVrsta();
		this.kupciIntCode = owner.getIntCode();
		this.kupciVehicleRegistrationNum = owner.getVehicleRegistrationNum();
		this.yachtClubId = owner.getYachtClubId();
		this.kupciIdMember = owner.getIdMember();
		this.kupciAct = owner.getAct();
		this.kupciTelex = owner.getTelex();
		this.kupciGsm = owner.getGsm();
		this.kupciTelefon2 = owner.getTelefon2();
		this.kupciDavcnaStevilka = owner.getDavcnaStevilka();
		this.kupciValutaPlacila = owner.getValutaPlacila();
		// Only kupciManager, the value the form's Nuser combo box binds, is set here. The table
		// column kupciManagerUser keeps its earlier value.
		this.kupciManager = owner.getManager();
		this.kupciNDokumenta = owner.getNDokumenta();
	}

}
