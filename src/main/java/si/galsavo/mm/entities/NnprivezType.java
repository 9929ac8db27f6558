/*
 * Maps the NNPRIVEZ_TYPE codebook, keyed by the string sifra that the application assigns itself.
 * The form and table annotations describe how generic screens list and edit it. Through
 * ValueNameRetrievable it exposes sifra as the value and opis as the display name, and the named
 * query supplies only active rows. The akt column holds 'Y' or 'N' text, which the check box maps
 * to and from a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The persistent class for the NNPRIVEZ_TYPE database table.
 * 
 */
@Entity
@Table(name="NNPRIVEZ_TYPE")
@NamedQueries({
	// Returns only rows whose akt equals the literal 'Y'; rows holding 'N' or null are left out.
	@NamedQuery(name=NnprivezType.QUERY_NAME_GET_ALL_ACTIVE, query="SELECT N FROM NnprivezType N WHERE N.akt = 'Y'"),
})
@TablePropertiesSets(
		tablePropertiesSets={@TablePropertiesSet(id = "default", tableProperties = {		
		@TableProperties(propertyId=NnprivezType.SIFRA,captionKey="CODE_NS", position=10),
		@TableProperties(propertyId=NnprivezType.OPIS,captionKey="DESCRIPTION_NS", position=20),
		@TableProperties(propertyId=NnprivezType.INTERNI_OPIS,captionKey="INTERNAL_DESCRIPTION", position=30),
		@TableProperties(propertyId=NnprivezType.MIN_PRICE,captionKey="MINIMUM_PRICE_NS", position=40),
		@TableProperties(propertyId=NnprivezType.COLOR,captionKey="COLOR_NS", position=50),
		@TableProperties(propertyId=NnprivezType.AKT,captionKey="ACTIVE_A_1SM", booleanString=true, position=60), 
				})}) 
@FormPropertiesSets(
					formPropertiesSets={@FormPropertiesSet(id = "default", formProperties = {
					@FormProperties(propertyId=NnprivezType.SIFRA,captionKey="CODE_NS",fieldType=FieldType.TEXT_FIELD),					
					@FormProperties(propertyId=NnprivezType.OPIS,captionKey="DESCRIPTION_NS",fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=NnprivezType.INTERNI_OPIS,captionKey="INTERNAL_DESCRIPTION",fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=NnprivezType.MIN_PRICE,captionKey="MINIMUM_PRICE_NS",fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=NnprivezType.COLOR,captionKey="COLOR_NS",fieldType=FieldType.COLOR_FIELD),
					@FormProperties(propertyId=NnprivezType.AKT, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX,
					checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"}),
			})})
public class NnprivezType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable { 
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "NnprivezType.getAllActive";
	
	// Property ids used by the table and form annotations; each string matches the bean property
	// name of its getter, e.g. 'minPrice' for getMinPrice. Table positions 10 to 60 set the column
	// order.
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String MIN_PRICE = "minPrice";
	public static final String COLOR = "color";	
	
	private String sifra;
	private String akt;
	private String interniOpis;
	private BigDecimal minPrice;
	private String opis;
	private String color;
		
	public NnprivezType() {
	}

	// No @GeneratedValue is declared, so sifra must be set before persisting; a null key is what
	// isNewEntry treats as a record not yet saved.
	@Id
	public String getSifra() {
		return this.sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getAkt() {
		return this.akt;
	}
	
	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "MIN_PRICE")
	public BigDecimal getMinPrice() {
		return this.minPrice;
	}
	
	public void setMinPrice(BigDecimal minPrice) {
		this.minPrice = minPrice;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Column(name = "COLOR")
	public String getColor() {
		return this.color;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	
	// @Transient on this and the other computed getters stops JPA, which reads properties from
	// getters here, from looking for columns named newEntry, value, name, internalDesc or
	// activeStatus.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(sifra);
	}
	
	@Override
	@Transient
	public Object getValue() {
		return sifra;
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
	
	// Converts the stored akt text to a boolean with StringUtils.getBoolFromEngStr, so the Y/N
	// strings written by the check box reach callers as true or false.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(akt);
	}
}
