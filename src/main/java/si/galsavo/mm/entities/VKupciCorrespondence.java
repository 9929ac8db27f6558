/*
 * Maps one row of V_KUPCI_CORRESPONDENCE onto a JPA entity and describes how it is shown in the
 * shared table and form components. The class-level annotations refer to properties through the
 * string constants, which must match the bean property names so the UI can find each getter and
 * setter. Persistence uses property access because the mapping annotations sit on the getters. All
 * mapped columns are marked not updatable. Two values are transient and exist only in memory. The
 * ValueNameRetrievable methods expose the id and the correspondence-type descriptions, so a row
 * can act as a value/label pair.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The default table lists ten properties ordered by position, 10 through 100. The default form
 * edits only two of them: vrstaCorr as a combo box over Nnvrscorr beans keyed by their String
 * "sifra", and akt as a check box that stores "Y" when checked and "N" when unchecked.
 */
@Entity
@Table(name = "V_KUPCI_CORRESPONDENCE")
@TablePropertiesSets(tablePropertiesSets = @TablePropertiesSet(id = "default",
tableProperties = {
	@TableProperties(propertyId = VKupciCorrespondence.NNVRSCORR_OPIS, captionKey = "TYPE_NS", position = 10),
	@TableProperties(propertyId = VKupciCorrespondence.COMPANY_NAME, captionKey = "COMPANY_NAME", position = 20),
	@TableProperties(propertyId = VKupciCorrespondence.NASLOV, captionKey = "ADDRESS_NS", position = 30),
	@TableProperties(propertyId = VKupciCorrespondence.POSTA, captionKey = "POST_OFFICE", position = 40),
	@TableProperties(propertyId = VKupciCorrespondence.KRAJ, captionKey = "CITY_NS", position = 50),
	@TableProperties(propertyId = VKupciCorrespondence.STATE, captionKey = "STATE_NS", position = 60),
	@TableProperties(propertyId = VKupciCorrespondence.PHONE, captionKey = "TELEPHONE_NS", position = 70),
	@TableProperties(propertyId = VKupciCorrespondence.EMAIL, captionKey = "EMAIL_NS", position = 80),
	@TableProperties(propertyId = VKupciCorrespondence.NNDRZAVE_OPIS, captionKey = "COUNTRY_NS", position = 90),
	@TableProperties(propertyId = VKupciCorrespondence.PREFERRED_STR, captionKey = "PREFERRED", position = 100)}))
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default",
	formProperties = {@FormProperties(propertyId = VKupciCorrespondence.VRSTA_CORR, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
										beanClass = Nnvrscorr.class, beanIdClass = String.class, beanPropertyId = "sifra"),
					  @FormProperties(propertyId = VKupciCorrespondence.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})}))
public class VKupciCorrespondence implements Serializable, ValueNameRetrievable {

	// A fixed version keeps serialized instances compatible across recompiles, as long as the
	// field layout stays compatible.
	private static final long serialVersionUID = 1L;
	
	// These constants are compile-time constants, so annotations can use them. Each must equal the
	// JavaBean property name, not the column name. For example, "nnvrscorrOpis" resolves to
	// getNnvrscorrOpis, while the column it reads is NNVRSCORR_OPIS.
	public static final String ID_KUPCI_CORRESPONDENCE = "idKupciCorrespondence";
	public static final String AKT = "akt";
	public static final String COMPANY_NAME = "companyName";
	public static final String ID_KUPCA = "idKupca";
	public static final String KRAJ = "kraj";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String NASLOV = "naslov";
	public static final String NATURE_OF_BUSINESS = "natureOfBusiness";
	public static final String NDRZAVA = "ndrzava";
	public static final String NNDRZAVE_OPIS = "nndrzaveOpis";
	public static final String NNDRZAVE_INTERNI_OPIS = "nndrzaveInterniOpis";
	public static final String NNVRSCORR_AKT = "nnvrscorrAkt";
	public static final String NNVRSCORR_INTERNI_OPIS = "nnvrscorrInterniOpis";
	public static final String NNVRSCORR_OPIS = "nnvrscorrOpis";
	public static final String NNVRSCORR_TIP = "nnvrscorrTip";
	public static final String POSTA = "posta";
	public static final String PREFERRED = "preferred";
	public static final String VRSTA_CORR = "vrstaCorr";
	public static final String STATE = "state";
	public static final String PHONE = "phone";
	public static final String EMAIL = "email";
	public static final String PREFERRED_STR = "preferredStr";
	
	// No annotation on this class refers to this constant. It names the transient tipCorrList
	// property for code that addresses properties by name.
	public static final String TIP_CORR_LIST = "tipCorrList";
	
	// Fields carry no annotations; the provider reads and writes them through the annotated
	// getters and setters, so both accessors of a mapped property must stay in place.
	private String akt;
	private String companyName;
	private Long idKupca;
	private String kraj;
	private Long idKupciCorrespondence;
	private String kupciIdMember;
	private String kupciIme;
	private String kupciPriimek;
	private String naslov;
	private String natureOfBusiness;
	private String ndrzava;
	private String nndrzaveOpis;
	private String nndrzaveInterniOpis;
	private String nnvrscorrAkt;
	private String nnvrscorrInterniOpis;
	private String nnvrscorrOpis;
	private String nnvrscorrTip;
	private String posta;
	private String preferred;
	private String vrstaCorr;
	private String state;
	private String phone;
	private String email;
	private String preferredStr;
	private List<String> tipCorrList;
	
	// With updatable = false, an update issued through this entity omits this column, and so does
	// every other mapped column here. Changes made through the setters on a managed instance are
	// therefore not written back on update.
	@Column(name = "AKT", updatable = false)
	public String getAkt() {
		return akt;
	}
	// The check box writes "Y" or "N" here, matching checkBoxTrueAndFalseValue on the class.
	public void setAkt(String akt) {
		this.akt = akt;
	}
	
	@Column(name = "COMPANY_NAME", updatable = false)
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	@Column(name = "ID_KUPCA", updatable = false)
	public Long getIdKupca() {
		return idKupca;
	}
	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}
	
	@Column(name = "KRAJ", updatable = false)
	public String getKraj() {
		return kraj;
	}
	public void setKraj(String kraj) {
		this.kraj = kraj;
	}
	
	// This is the primary key, and there is no generator here. The value comes from the loaded
	// row, or the caller must set it before any persist. getValue returns it as the row's
	// identity.
	@Id
	@Column(name = "ID_KUPCI_CORRESPONDENCE", updatable = false)
	public Long getIdKupciCorrespondence() {
		return idKupciCorrespondence;
	}
	public void setIdKupciCorrespondence(Long idKupciCorrespondence) {
		this.idKupciCorrespondence = idKupciCorrespondence;
	}
	
	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return kupciIdMember;
	}
	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
	}
	
	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	@Column(name = "NASLOV", updatable = false)
	public String getNaslov() {
		return naslov;
	}
	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}
	
	@Column(name = "NATURE_OF_BUSINESS", updatable = false)
	public String getNatureOfBusiness() {
		return natureOfBusiness;
	}
	public void setNatureOfBusiness(String natureOfBusiness) {
		this.natureOfBusiness = natureOfBusiness;
	}
	
	@Column(name = "NDRZAVA", updatable = false)
	public String getNdrzava() {
		return ndrzava;
	}
	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}
	
	@Column(name = "NNDRZAVE_OPIS", updatable = false)
	public String getNndrzaveOpis() {
		return nndrzaveOpis;
	}
	public void setNndrzaveOpis(String nndrzaveOpis) {
		this.nndrzaveOpis = nndrzaveOpis;
	}
	
	@Column(name = "NNDRZAVE_INTERNI_OPIS", updatable = false)
	public String getNndrzaveInterniOpis() {
		return nndrzaveInterniOpis;
	}
	public void setNndrzaveInterniOpis(String nndrzaveInterniOpis) {
		this.nndrzaveInterniOpis = nndrzaveInterniOpis;
	}
	
	@Column(name = "NNVRSCORR_AKT", updatable = false)
	public String getNnvrscorrAkt() {
		return nnvrscorrAkt;
	}
	public void setNnvrscorrAkt(String nnvrscorrAkt) {
		this.nnvrscorrAkt = nnvrscorrAkt;
	}
	
	@Column(name = "NNVRSCORR_INTERNI_OPIS", updatable = false)
	public String getNnvrscorrInterniOpis() {
		return nnvrscorrInterniOpis;
	}
	public void setNnvrscorrInterniOpis(String nnvrscorrInterniOpis) {
		this.nnvrscorrInterniOpis = nnvrscorrInterniOpis;
	}
	
	@Column(name = "NNVRSCORR_OPIS", updatable = false)
	public String getNnvrscorrOpis() {
		return nnvrscorrOpis;
	}
	public void setNnvrscorrOpis(String nnvrscorrOpis) {
		this.nnvrscorrOpis = nnvrscorrOpis;
	}
	
	@Column(name = "NNVRSCORR_TIP", updatable = false)
	public String getNnvrscorrTip() {
		return nnvrscorrTip;
	}
	public void setNnvrscorrTip(String nnvrscorrTip) {
		this.nnvrscorrTip = nnvrscorrTip;
	}
	
	@Column(name = "POSTA", updatable = false)
	public String getPosta() {
		return posta;
	}
	public void setPosta(String posta) {
		this.posta = posta;
	}
	
	// This is the raw column value. The table shows preferredStr instead, so changing this field
	// alone does not change what the table displays.
	@Column(name = "PREFERRED", updatable = false)
	public String getPreferred() {
		return preferred;
	}
	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}
	
	// The form's combo box sets this to the chosen Nnvrscorr bean's "sifra". Because beanIdClass
	// is String, the types line up with this String property.
	@Column(name = "VRSTA_CORR", updatable = false)
	public String getVrstaCorr() {
		return vrstaCorr;
	}
	public void setVrstaCorr(String vrstaCorr) {
		this.vrstaCorr = vrstaCorr;
	}
	
	@Column(name = "STATE", updatable = false)
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	@Column(name = "PHONE", updatable = false)
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	@Column(name = "EMAIL", updatable = false)
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	// This property is transient, so the provider neither loads nor stores it. It stays null after
	// loading until something calls the setter, and the table column at position 100 shows
	// whatever was set.
	@Transient
	public String getPreferredStr() {
		return preferredStr;
	}
	public void setPreferredStr(String preferredStr) {
		this.preferredStr = preferredStr;
	}
	
	// This list is transient and never persisted. It holds whatever list reference the setter
	// received, without copying it.
	@Transient
	public List<String> getTipCorrList() {
		return tipCorrList;
	}
	public void setTipCorrList(List<String> tipCorrList) {
		this.tipCorrList = tipCorrList;
	}
	
	// @Transient is needed because of property access: without it, the provider would try to map a
	// "value" property to a column. The same holds for getName and getInternalDesc below. The
	// value returned is the primary key and is null until the id is set.
	@Override
	@Transient
	public Object getValue() {
		return idKupciCorrespondence;
	}
	
	// The display name is the correspondence-type description (NNVRSCORR_OPIS), not the company or
	// person name. Two rows of the same type therefore share a name and must be told apart by
	// getValue.
	@Override
	@Transient
	public String getName() {
		return nnvrscorrOpis;
	}
	
	// This returns the internal description of the correspondence type, read from
	// NNVRSCORR_INTERNI_OPIS. It can be null when the column is null, because no fallback is
	// applied.
	@Override
	@Transient
	public String getInternalDesc() {
		return nnvrscorrInterniOpis;
	}
}
