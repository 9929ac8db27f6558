/*
 * A JPA entity keyed by the string `ngrupa`, with text properties, an Integer sort value, a link
 * to `Nngrusto1` by its `ngroup1` value, and two "Y"/"N" flags. The `@Id` sits on a getter, so the
 * persistence provider reads and writes state through the getters and setters, and every mapping
 * annotation has to stay on a getter. The `FormPropertiesSets` annotation builds the default edit
 * form from the property-id constants below. Through `ValueNameRetrievable` the entity gives
 * `ngrupa` as its value, `opis` as its name and `interniOpis` as its internal description.
 * `account` and `accountDiscount` are transient, so they appear on the form but are never
 * persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * Each `propertyId` must match a bean property name taken from a getter. `NGROUP1` renders as a
 * combo box over `Nngrusto1` beans, using their `ngroup1` property as the id. The two check boxes
 * store the String "Y" when checked and "N" when unchecked.
 */
@Entity
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Nngrusto.NGRUPA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.GB, captionKey = "ENGLISH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.D, captionKey = "GERMAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.F, captionKey = "FRENCH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.I, captionKey = "ITALIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.SLO, captionKey = "SLOVENIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.CRO, captionKey = "CROATIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.VRSTNI_RED, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.NGROUP1, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nngrusto1.class, beanIdClass = String.class, beanPropertyId = "ngroup1"),
		@FormProperties(propertyId = Nngrusto.MANDATORY_LIFT, captionKey = "MANDATORY_LIFT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nngrusto.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nngrusto.ACCOUNT, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nngrusto.ACCOUNT_DISCOUNT, captionKey = "ACCOUNT_DISCOUNT", fieldType = FieldType.TEXT_FIELD)
	}))
public class Nngrusto implements Serializable, ValueNameRetrievable {
	
	private static final long serialVersionUID = 1L;
	
    // These constants are the property names that the form annotation refers to. For example,
    // `getInterniOpis` yields "interniOpis", so renaming a getter without updating its constant
    // breaks the form binding.
    public static final String NGRUPA = "ngrupa";
    public static final String CRO = "cro";
    public static final String D = "d";
    public static final String F = "f";
    public static final String GB = "gb";
    public static final String I = "i";
    public static final String INTERNI_OPIS = "interniOpis";
    public static final String OPIS = "opis";
    public static final String SLO = "slo";
    // The lowercase "r" matches `getVrstnired`/`setVrstnired`. "vrstniRed" would not resolve to a
    // property.
    public static final String VRSTNI_RED = "vrstnired";
    public static final String NGROUP1 = "ngroup1";
    public static final String MANDATORY_LIFT = "mandatoryLift";
    public static final String ACTIVE = "active";
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_DISCOUNT = "accountDiscount";

    private String ngrupa;
    private String cro;
    private String d;
    private String f;
    private String gb;
    private String i;
    private String interniOpis;
    private String opis;
    private String slo;
    // This is an Integer so that it can be null. The form still edits it through a plain text
    // field.
    private Integer vrstnired;
    private String ngroup1;
    // Holds the check box's mapped String, "Y" or "N", rather than a boolean.
    private String mandatoryLift;
    private String active;
    private String account;
    private String accountDiscount;

    public Nngrusto() {
        // Default constructor
    }

    // The key has no generator, so the caller must set it before persisting. It stays null on a
    // fresh instance, and `isNewEntry` relies on that.
    @Id
    public String getNgrupa() {
        return ngrupa;
    }

    public void setNgrupa(String ngrupa) {
        this.ngrupa = ngrupa;
    }

    public String getCro() {
        return cro;
    }

    public void setCro(String cro) {
        this.cro = cro;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

	// The column name is given explicitly here. Most other properties take the provider's default
	// column name from the property name.
	@Column(name = "INTERNI_OPIS")	public String getInterniOpis() {
        return interniOpis;
    }

    public void setInterniOpis(String interniOpis) {
        this.interniOpis = interniOpis;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public String getSlo() {
        return slo;
    }

    public void setSlo(String slo) {
        this.slo = slo;
    }

    public Integer getVrstnired() {
        return vrstnired;
    }

    public void setVrstnired(Integer vrstnired) {
        this.vrstnired = vrstnired;
    }

    public String getNgroup1() {
        return ngroup1;
    }

    public void setNgroup1(String ngroup1) {
        this.ngroup1 = ngroup1;
    }

	@Column(name = "MANDATORY_LIFT")    
	public String getMandatoryLift() {
        return mandatoryLift;
    }

    public void setMandatoryLift(String mandatoryLift) {
        this.mandatoryLift = mandatoryLift;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
    
    // Transient, so the provider neither loads nor stores this value. It holds only what a caller
    // sets on the instance and is empty again after the entity is reloaded.
    @Transient
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    // Same as `account`: transient, so the value is lost whenever the entity is fetched again.
    @Transient
    public String getAccountDiscount() {
        return accountDiscount;
    }

    public void setAccountDiscount(String accountDiscount) {
        this.accountDiscount = accountDiscount;
    }

    // True only while `ngrupa` is null. The key is assigned rather than generated, so calling
    // `setNgrupa("X")` makes this false even before the row is saved.
    @Transient	
	public boolean isNewEntry(){
		return Objects.isNull(ngrupa);
	}

	// Marked `@Transient` so the provider does not try to map `value`, `name` or `internalDesc` as
	// columns. Returns the primary key as the selectable value.
	@Override
	@Transient
	public Object getValue() {
		return ngrupa;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
