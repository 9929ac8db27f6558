/*
 * JPA read model of the V_RACUNI_KUPCEV view: one row per account, with its owner, bank details,
 * flag columns held as text, and audit stamps. Mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through the accessors. The class-level table
 * metadata chooses which properties a list view shows and in what order. Three transient getters
 * turn the text flags into Boolean values for that list. getValue and getName supply the id and
 * label required by ValueNameRetrievable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The default table set lists columns in ascending position order, from 10 to 100. The four audit
 * properties are declared but hidden (visible=false). The two audit dates also show their time
 * part. Flags are shown through their Boolean *_BOOL properties rather than the raw text columns.
 */
@Entity
@Table(name="V_RACUNI_KUPCEV")
@TablePropertiesSets(
		tablePropertiesSets = {
			@TablePropertiesSet(id = "default", tableProperties = {
					@TableProperties(propertyId = VRacuniKupcev.ST_RACUNA,	captionKey = "ACCOUNT_NUMBER", position = 10),
					@TableProperties(propertyId = VRacuniKupcev.OPIS,	captionKey = "DESCRIPTION_NS", position = 20),
					@TableProperties(propertyId = VRacuniKupcev.BANKA,	captionKey = "BANK_NS", position = 30),
					@TableProperties(propertyId = VRacuniKupcev.PREFERRED_BOOL, captionKey = "PREFERRED", position = 40),
					@TableProperties(propertyId = VRacuniKupcev.DIRECT_DEBIT_BOOL, captionKey = "DIRECT_DEBIT", position = 50),
					@TableProperties(propertyId = VRacuniKupcev.SUBLEASE_BOOL, captionKey = "SUBLEASE_NS", position = 60),
					@TableProperties(propertyId = VRacuniKupcev.USER_CREATED, captionKey = "CREATED_BY", visible=false, position = 70),
					@TableProperties(propertyId = VRacuniKupcev.DATE_CREATED, captionKey = "CREATED_ON", timeVisible=true, visible=false, position = 80),
					@TableProperties(propertyId = VRacuniKupcev.USER_CHANGED, captionKey = "CHANGED_BY", visible=false, position = 90),
					@TableProperties(propertyId = VRacuniKupcev.DATE_CHANGED, captionKey = "CHANGED_ON", timeVisible=true, visible=false, position = 100)
					}
			)
		}
)
public class VRacuniKupcev implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Each constant is the bean property name of a getter, spelled exactly as the getter implies.
	// The annotations and callers pass these names around as strings, so renaming a getter without
	// updating its constant breaks the lookup silently.
	public static final String BANKA = "banka";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_RACUNA = "idRacuna";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String OPIS = "opis";
	public static final String ST_RACUNA = "stRacuna";
	public static final String PREFERRED = "preferred";
	public static final String DIRECT_DEBIT_AUTH = "directDebitAuth";
	public static final String DIRECT_DEBIT = "directDebit";
	public static final String BANK_ABBREVIATION = "bankAbbreviation";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_CARDS = "idCards";
	public static final String BIC = "bic";
	
	public static final String DATE_CREATED = "dateCreated";
    public static final String USER_CREATED = "userCreated";
    public static final String DATE_CHANGED = "dateChanged";
    public static final String USER_CHANGED = "userChanged";	

    // These name the transient Boolean views, not mapped columns. The table set refers to them so
    // that it can render the Y/N-style text flags as Booleans.
    public static final String PREFERRED_BOOL = "preferredBool";
    public static final String DIRECT_DEBIT_BOOL = "directDebitBool";
    public static final String SUBLEASE_BOOL = "subleaseBool";
	
	// Persistent state for the mapped columns. Because the mapping annotations are on the getters,
	// these fields are reached only through the accessors.
	private String banka;
	private Long idLastnika;
	private Long idRacuna;
	private String kupciIme;
	private String kupciPriimek;
	private String opis;
	private String stRacuna;
	private String preferred;
	private String directDebitAuth;
	private String directDebit;
	private String bankAbbreviation;
	private Long nnlocationId;
	private String idCards;
	private String sublease;
	private String bic;
	private LocalDateTime dateCreated;
    private String userCreated;
    private LocalDateTime dateChanged;
    private String userChanged;
    
	// These fields are recomputed from the matching text column on every getter call. A value
	// stored through a setter is replaced the next time the getter runs.
	private Boolean preferredBool;
	private Boolean directDebitBool;
	private Boolean subleaseBool;
	
	// Not mapped to any column: no getter here carries @Column, and getLocationCanBeEmpty is
	// @Transient. The value lives only on this instance and is never loaded from or saved to the
	// view.
	private Boolean locationCanBeEmpty;
	
	public VRacuniKupcev() { }
	
	// With updatable=false, the provider leaves this column out of UPDATE statements. Changes made
	// through the setter are therefore never written back. The same holds for every column mapped
	// from here down to BIC.
	@Column(name="BANKA", updatable=false)
	public String getBanka() {
		return banka;
	}
	public void setBanka(String banka) {
		this.banka = banka;
	}
	@Column(name="ID_LASTNIKA", updatable=false)
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	// @Id on a getter makes the whole entity use property access, so every mapping annotation must
	// stay on a getter. An annotation placed on a field would not be read.
	@Id
	@Column(name = "ID_RACUNA", updatable=false)
	public Long getIdRacuna() {
		return idRacuna;
	}
	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}
	@Column(name="KUPCI_IME", updatable=false)
	public String getKupciIme() {
		return kupciIme;
	}
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	@Column(name="KUPCI_PRIIMEK", updatable=false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	@Column(name="OPIS", updatable=false)
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	@Column(name="ST_RACUNA", updatable=false)
	public String getStRacuna() {
		return stRacuna;
	}
	public void setStRacuna(String stRacuna) {
		this.stRacuna = stRacuna;
	}
	@Column(name="PREFERRED", updatable=false)
	public String getPreferred() {
		return preferred;
	}
	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}
	@Column(name="DIRECT_DEBIT_AUTH", updatable=false)
	public String getDirectDebitAuth() {
		return directDebitAuth;
	}
	public void setDirectDebitAuth(String directDebitAuth) {
		this.directDebitAuth = directDebitAuth;
	}
	@Column(name="DIRECT_DEBIT", updatable=false)
	public String getDirectDebit() {
		return directDebit;
	}
	public void setDirectDebit(String directDebit) {
		this.directDebit = directDebit;
	}
	@Column(name="BANK_ABBREVIATION", updatable=false)
	public String getBankAbbreviation() {
		return bankAbbreviation;
	}
	public void setBankAbbreviation(String bankAbbreviation) {
		this.bankAbbreviation = bankAbbreviation;
	}
	@Column(name="NNLOCATION_ID", updatable=false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	@Column(name="ID_CARDS", updatable=false)
	public String getIdCards() {
		return idCards;
	}
	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}
	@Column(name="SUBLEASE", updatable=false)
	public String getSublease() {
		return sublease;
	}
	public void setSublease(String sublease) {
		this.sublease = sublease;
	}
	@Column(name="BIC", updatable=false)
	public String getBic() {
		return bic;
	}
	public void setBic(String bic) {
		this.bic = bic;
	}
	// The four audit columns, unlike the view columns above, do not set updatable=false. They are
	// the only mapped columns this entity includes in updates.
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}
	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return idRacuna;
	}
	
	@Override
	@Transient
	public String getName() {
		// Joins the account number and the description, each passed through
		// StringUtils.emptyIfNull, with " / " between them. For example, stRacuna "SI56 0123" and
		// opis "main" give "SI56 0123 / main".
		return StringUtils.emptyIfNull(stRacuna)+" / "+StringUtils.emptyIfNull(opis);
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		// Delegates to getName, so the internal description and the display label are always the
		// same string.
		return getName();
	}
	
	@Transient
	public Boolean getPreferredBool() {
		// If StringUtils.isBlank reports preferred as blank, the result is null, which lets the
		// table tell a missing flag apart from false. Otherwise StringUtils.getBoolFromEngStr
		// converts the text. The result is cached in the field before it is returned.
		preferredBool = StringUtils.isBlank(preferred)?null:StringUtils.getBoolFromEngStr(preferred);
		return preferredBool;
	}
	public void setPreferredBool(Boolean preferredBool) {
		this.preferredBool = preferredBool;
	}
	@Transient
	public Boolean getDirectDebitBool() {
		// Same rule as getPreferredBool, applied to the directDebit column. The directDebitAuth
		// column plays no part here.
		directDebitBool = StringUtils.isBlank(directDebit)?null:StringUtils.getBoolFromEngStr(directDebit);
		return directDebitBool;
	}
	public void setDirectDebitBool(Boolean directDebitBool) {
		this.directDebitBool = directDebitBool;
	}
	@Transient
	public Boolean getSubleaseBool() {
		// Same rule, applied to the sublease column, which has no property-name constant of its
		// own.
		subleaseBool = StringUtils.isBlank(sublease)?null:StringUtils.getBoolFromEngStr(sublease);
		return subleaseBool;
	}
	public void setSubleaseBool(Boolean subleaseBool) {
		this.subleaseBool = subleaseBool;
	}
	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}
	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
}
