/*
 * JPA entity for S_ARTIKLI_DAVEK, linking an article id to a tax id together with a rate and a
 * type code. The class annotations drive generic list and form screens. The table shows
 * description, rate and type, and the form edits the tax through a combo box of SDavek beans keyed
 * by idDavek. The string constants name bean properties for those annotations, so renaming a
 * getter means updating its constant too.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "S_ARTIKLI_DAVEK")
@NamedQueries({ @NamedQuery(name = SArtikliDavek.QUERY_NAME_GET_BY_ID_ARTIKEL, query = "SELECT s FROM SArtikliDavek s "
		+ "WHERE s.idArtikel = :idArtikel") })
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = SArtikliDavek.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
			@TableProperties(propertyId = SArtikliDavek.STOPNJA, captionKey = "RATE_NS", formatPrecisely = true, position = 30),
			@TableProperties(propertyId = SArtikliDavek.VRSTA, captionKey = "TYPE_NS", position = 40) }),
	})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = SArtikliDavek.ID_DAVEK, captionKey = "TAX_RATE", fieldType = FieldType.COMBO_BOX, beanClass = SDavek.class,
						beanIdClass = Long.class, beanPropertyId = "idDavek"),
				@FormProperties(propertyId = SArtikliDavek.STOPNJA, captionKey = "RATE_NS", fieldType = FieldType.TEXT_FIELD, formatPrecisely = true),
				@FormProperties(propertyId = SArtikliDavek.VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD) }) })
public class SArtikliDavek implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_BY_ID_ARTIKEL = "SArtikliDavek.getByIdArtikel";
	
	// Property names, not column names, matching the getters for the annotation-driven screens.
	public static final String ID_ARTIKEL_DAVEK = "idArtikelDavek";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_DAVEK = "idDavek";
	public static final String STOPNJA = "stopnja";
	public static final String VRSTA = "vrsta";
	public static final String OPIS = "opis";
	
	private Long idArtikelDavek;
	private Long idArtikel;
	private Long idDavek;
	private BigDecimal stopnja;
	private String vrsta;
	private String opis;

	// With allocationSize 1, each insert draws the next S_ARTIKLI_DAVEK_SEQ value, with no
	// preallocated block.
	@Id
	@SequenceGenerator(name = "S_ARTIKLI_DAVEK_IDARTIKELDAVEK_GENERATOR", sequenceName = "S_ARTIKLI_DAVEK_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "S_ARTIKLI_DAVEK_IDARTIKELDAVEK_GENERATOR")
	@Column(name = "ID_ARTIKEL_DAVEK")
	public Long getIdArtikelDavek() {
		return idArtikelDavek;
	}

	public void setIdArtikelDavek(Long idArtikelDavek) {
		this.idArtikelDavek = idArtikelDavek;
	}

	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	// Has no @Column, so under default mapping it is persisted under the property name. The
	// screens show it with formatPrecisely set.
	public BigDecimal getStopnja() {
		return stopnja;
	}

	public void setStopnja(BigDecimal stopnja) {
		this.stopnja = stopnja;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
	
	// Derived on each call from the stored vrsta code and never persisted. Its result depends
	// entirely on SDavek.TaxType.fromCode.
	@Transient
	public SDavek.TaxType getTaxType() {
		return SDavek.TaxType.fromCode(vrsta);
	}
 
	// Marked transient, so opis is never loaded from or saved to the table. The default table
	// column shows only what calling code sets here.
	@Transient
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

}
