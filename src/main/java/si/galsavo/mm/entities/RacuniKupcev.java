/*
 * JPA entity for customer bank accounts in RACUNI_KUPCEV, keyed by a sequence-generated idRacuna
 * and tied to an owner through idLastnika. Named queries look accounts up by owner, account
 * number, hash or direct-debit flags, and two count queries check whether another of an owner's
 * accounts already carries the preferred or sublease flag. Flags are strings holding "Y" or "N",
 * which the queries compare literally and the default form maps to check boxes. The implemented
 * interfaces expose setters for owner, location and audit fields and getters for an id, value and
 * display name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.LocationIDSettable;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.UserDateChangedSettable;
import si.galsavo.common.interfaces.UserDateCreatedSettable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "RACUNI_KUPCEV")
@NamedQueries({
	// The six get queries return lists, since none of the filter columns is declared unique here.
	// The flag filters match only the exact string 'Y', so null or other values count as off. The
	// two count queries skip the row whose idRacuna equals idRacunaExclude: when saving account 7
	// as preferred, a count above 0 means another account of that owner is already preferred.
	// Binding null for idRacunaExclude makes the <> comparison unknown under SQL null rules, so
	// the count is 0.
	@NamedQuery(name = RacuniKupcev.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA,
		query = "SELECT R FROM RacuniKupcev R WHERE R.idLastnika = :idLastnika"),
	@NamedQuery(name = RacuniKupcev.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ST_RACUNA,
		query = "SELECT R FROM RacuniKupcev R WHERE R.idLastnika = :idLastnika AND R.stRacuna = :stRacuna"),
	@NamedQuery(name = RacuniKupcev.QUERY_NAME_GET_ALL_BY_ST_RACUNA,
		query = "SELECT R FROM RacuniKupcev R WHERE R.stRacuna = :stRacuna"),
	@NamedQuery(name = RacuniKupcev.QUERY_NAME_GET_ALL_DIRECT_DEBIT_BY_ID_LASTNIKA,
		query = "SELECT R FROM RacuniKupcev R WHERE R.idLastnika = :idLastnika AND R.directDebit = 'Y'"),
	@NamedQuery(name = RacuniKupcev.QUERY_NAME_GET_ALL_DIRECT_DEBIT_AUTHORIZED_BY_ID_LASTNIKA,
		query = "SELECT R FROM RacuniKupcev R WHERE R.idLastnika = :idLastnika AND R.directDebit = 'Y'"
				+ " AND R.directDebitAuth = 'Y'"),
	@NamedQuery(name = RacuniKupcev.QUERY_NAME_GET_ALL_BY_ID_HASH,
		query = "SELECT R FROM RacuniKupcev R WHERE R.idHash = :idHash"),

	@NamedQuery(name = RacuniKupcev.QUERY_NAME_COUNT_ALL_PREFERRED_BY_ID_LASTNIKA_AND_ID_RACUNA_EXCLUDE, 
		query = "SELECT COUNT(R) FROM RacuniKupcev R WHERE R.idLastnika = :idLastnika AND R.preferred = 'Y' AND R.idRacuna <> :idRacunaExclude"),
	@NamedQuery(name = RacuniKupcev.QUERY_NAME_COUNT_ALL_SUBLEASE_BY_ID_LASTNIKA_AND_ID_RACUNA_EXCLUDE, 
		query = "SELECT COUNT(R) FROM RacuniKupcev R WHERE R.idLastnika = :idLastnika AND R.sublease = 'Y' AND R.idRacuna <> :idRacunaExclude")
	})
@FormPropertiesSets(
		formPropertiesSets = { 
			@FormPropertiesSet(
				id = "default",
				formProperties = {
					@FormProperties(propertyId = RacuniKupcev.ID_CARDS, 
							captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
							beanClass = Nncard.class, beanIdClass = String.class, beanPropertyId = "idCards"),
					@FormProperties(propertyId = RacuniKupcev.ST_RACUNA, 
							captionKey = "ACCOUNT_NUMBER", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = RacuniKupcev.OPIS, 
							captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = RacuniKupcev.BANKA, 
							captionKey = "BANK_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = RacuniKupcev.BANK_ABBREVIATION, 
							captionKey = "BANK_ABBREVIATION", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = RacuniKupcev.BIC, 
							captionKey = "BIC", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = RacuniKupcev.ACCOUNT, 
							captionKey = "RECORD_NS", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = RacuniKupcev.PREFERRED, 
							captionKey = "PREFERRED", fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
					@FormProperties(propertyId = RacuniKupcev.SUBLEASE, 
							captionKey = "SUBLEASE_NS", fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
					@FormProperties(propertyId = RacuniKupcev.DIRECT_DEBIT, 
							captionKey = "DIRECT_DEBIT", fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
					@FormProperties(propertyId = RacuniKupcev.DIRECT_DEBIT_AUTH, 
							captionKey = "DIRECT_DEBIT_AUTHORIZATION", fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
			})
	})
public class RacuniKupcev implements Serializable, IDRetrievable<Long>, ValueNameRetrievable, LocationIDSettable, 
				OwnerIDSettable, UserDateCreatedSettable, UserDateChangedSettable {

	private static final long serialVersionUID = 1L;
	
	// The @NamedQuery annotations read these same constants, so a query is looked up by exactly
	// the name it was registered under.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA = "RacuniKupcev.getAllByIdLastnika";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ST_RACUNA = "RacuniKupcev.getAllByIdLastnikaAndStRacuna";
	public static final String QUERY_NAME_GET_ALL_BY_ST_RACUNA = "RacuniKupcev.getAllByStRacuna";
	public static final String QUERY_NAME_GET_ALL_DIRECT_DEBIT_BY_ID_LASTNIKA = "RacuniKupcev.getAllDirectDebitByIdLastnika";
	public static final String QUERY_NAME_GET_ALL_DIRECT_DEBIT_AUTHORIZED_BY_ID_LASTNIKA = "RacuniKupcev.getAllDirectDebitAuthorizedByIdLastnika";
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "RacuniKupcev.getAllByIdHash";
	public static final String QUERY_NAME_COUNT_ALL_PREFERRED_BY_ID_LASTNIKA_AND_ID_RACUNA_EXCLUDE = "RacuniKupcev.countAllPreferredByIdLastnikaAndIdRacunaExclude";
	public static final String QUERY_NAME_COUNT_ALL_SUBLEASE_BY_ID_LASTNIKA_AND_ID_RACUNA_EXCLUDE = "RacuniKupcev.countAllSubleaseByIdLastnikaAndIdRacunaExclude";

	// Each value equals the JavaBean property name derived from its getter, and the form
	// annotations refer to properties through these constants.
	public static final String ID_RACUNA = "idRacuna";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_CARDS = "idCards";
	public static final String OPIS = "opis";
	public static final String ST_RACUNA = "stRacuna";
	public static final String BANKA = "banka";
	public static final String PREFERRED = "preferred";
	public static final String DIRECT_DEBIT_AUTH = "directDebitAuth";
	public static final String DIRECT_DEBIT = "directDebit";
	public static final String ID_HASH = "idHash";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String BANK_ABBREVIATION = "bankAbbreviation";
	public static final String SUBLEASE = "sublease";
	public static final String BIC = "bic";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CHANGED = "userChanged";
	public static final String ACCOUNT = "account";
	
	// idRacuna stays null until the entity is persisted; isNewEntry relies on that.
	private Long idRacuna;
	private Long idLastnika;
	private String idCards;
	private String opis;
	private String stRacuna;
	private String banka;
	// preferred, directDebitAuth, directDebit and sublease hold "Y" or "N" as written by the form
	// check boxes; the named queries test for 'Y'.
	private String preferred;
	private String directDebitAuth;
	private String directDebit;
	private String idHash;
	private Long nnlocationId;
	private String bankAbbreviation;
	private String sublease;
	private String bic;
	private LocalDateTime dateCreated;
	private String userCreated;
	private LocalDateTime dateChanged;
	private String userChanged;
	
	//transient properties
	private boolean directDebitSetup;
	// account is not mapped to any column, though the default form edits it as a text field with
	// two caption keys; directDebitSetup above is likewise kept only in memory.
	private String account;
	
	// allocationSize 1 takes one RACUNI_KUPCEV_SEQ value per new row, so generated ids follow the
	// sequence directly.
	@Id
	@SequenceGenerator(name = "RACUNI_KUPCEV_ID_GENERATOR", sequenceName = "RACUNI_KUPCEV_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RACUNI_KUPCEV_ID_GENERATOR")
	@Column(name="ID_RACUNA")
	public Long getIdRacuna() {
		return idRacuna;
	}

	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	// Implements OwnerIDSettable; idLastnika is the owner key every by-owner query filters on.
	@Override
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "ST_RACUNA")
	public String getStRacuna() {
		return stRacuna;
	}

	public void setStRacuna(String stRacuna) {
		this.stRacuna = stRacuna;
	}

	@Column(name = "BANKA")
	public String getBanka() {
		return banka;
	}

	public void setBanka(String banka) {
		this.banka = banka;
	}

	@Column(name = "PREFERRED")
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	// directDebitAuth only matters alongside directDebit: the authorized query requires both to be
	// 'Y'.
	@Column(name = "DIRECT_DEBIT_AUTH")
	public String getDirectDebitAuth() {
		return directDebitAuth;
	}

	public void setDirectDebitAuth(String directDebitAuth) {
		this.directDebitAuth = directDebitAuth;
	}

	@Column(name = "DIRECT_DEBIT")
	public String getDirectDebit() {
		return directDebit;
	}

	public void setDirectDebit(String directDebit) {
		this.directDebit = directDebit;
	}

	// idHash is a separate lookup key used by the by-hash query; it is not generated here.
	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	// Implements LocationIDSettable, writing the NNLOCATION_ID column.
	@Override
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "BANK_ABBREVIATION")
	public String getBankAbbreviation() {
		return bankAbbreviation;
	}

	public void setBankAbbreviation(String bankAbbreviation) {
		this.bankAbbreviation = bankAbbreviation;
	}

	@Column(name = "SUBLEASE")
	public String getSublease() {
		return sublease;
	}

	public void setSublease(String sublease) {
		this.sublease = sublease;
	}

	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	// The four audit setters implement UserDateCreatedSettable and UserDateChangedSettable;
	// nothing in this class fills them, so they stay null unless set from outside.
	@Override
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	@Override
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	@Override
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	@Override
	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	// getId and getValue both return idRacuna, so they are null for a new entry; @Transient keeps
	// JPA from treating them as extra columns under property access.
	@Override
	@Transient
	public Long getId() {
		return idRacuna;
	}

	@Override
	@Transient
	public Object getValue() {
		return idRacuna;
	}

	// Builds stRacuna, " / ", opis with each part passed through StringUtils.emptyIfNull, so the
	// separator always appears even when a part is missing.
	@Override
	@Transient
	public String getName() {
		return StringUtils.emptyIfNull(stRacuna) + " / " + StringUtils.emptyIfNull(opis);
	}

	// Builds the same text as getName; the two are separate copies of the expression.
	@Override
	@Transient
	public String getInternalDesc() {
		return StringUtils.emptyIfNull(stRacuna) + " / " + StringUtils.emptyIfNull(opis);
	}

	// In-memory flag, distinct from the persisted directDebit column; it resets to false whenever
	// the entity is loaded.
	@Transient
	public boolean isDirectDebitSetup() {
		return directDebitSetup;
	}

	public void setDirectDebitSetup(boolean directDebitSetup) {
		this.directDebitSetup = directDebitSetup;
	}

	@Transient
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	// True while idRacuna is null, that is before persist has drawn an id from the sequence or for
	// an instance built without one; @Transient stops JPA mapping it as a newEntry column.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idRacuna);
	}
}
