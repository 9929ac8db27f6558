/*
 * Maps a JPA entity with a sequence-generated numeric key, a description, an internal description,
 * five language text columns and a numeric sort value. The class-level annotations tell the shared
 * UI layer which properties to show in the default table and form, in what order and under which
 * caption keys. They refer to those properties through the string constants, which keeps the names
 * in step with the getters. ValueNameRetrievable exposes the key and the descriptions generically,
 * and getCodebookFields lists the same properties for codebook handling.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

@Entity()
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(
						id = "default",
						tableProperties = {
								@TableProperties(propertyId = Nnstoak.SIFRA, captionKey = "CODE_NS", position = 10),
								@TableProperties(propertyId = Nnstoak.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
								@TableProperties(propertyId = Nnstoak.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
								@TableProperties(propertyId = Nnstoak.SLO, captionKey = "SLOVENIAN_LANGUAGE", position = 40),
								@TableProperties(propertyId = Nnstoak.GB, captionKey = "ENGLISH_LANGUAGE", position = 50),
								@TableProperties(propertyId = Nnstoak.D, captionKey = "GERMAN_LANGUAGE", position = 60),
								@TableProperties(propertyId = Nnstoak.I, captionKey = "ITALIAN_LANGUAGE", position = 70),
								@TableProperties(propertyId = Nnstoak.CRO, captionKey = "CROATIAN_LANGUAGE", position = 90),
								@TableProperties(propertyId = Nnstoak.SORT, captionKey = "SORT_NS", position = 100)
						}
				)
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = Nnstoak.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstoak.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstoak.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstoak.SLO, captionKey = "SLOVENIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstoak.GB, captionKey = "ENGLISH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstoak.D, captionKey = "GERMAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstoak.I, captionKey = "ITALIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstoak.CRO, captionKey = "CROATIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstoak.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD)
						}
				)
		}
)
public class Nnstoak implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Property-name constants used by the annotations and the codebook list. Each must equal the
	// bean property name derived from its getter, for example getInterniOpis gives "interniOpis",
	// or a lookup by name will not find the property.
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String SORT = "sort";
	
	private Long sifra;
	private String cro;
	private String d;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private BigDecimal sort;

	// The JPA annotations sit on getters, so the provider uses property access: every
	// getter/setter pair is persistent unless it is marked @Transient. allocationSize = 1 makes
	// the provider take each new key straight from NNSTOAK_SEQ instead of handing out a cached
	// block. The key stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "NNSTOAK_SIFRA_GENERATOR", sequenceName = "NNSTOAK_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNSTOAK_SIFRA_GENERATOR")
	public Long getSifra() {
		return this.sifra;
	}

	public void setSifra(Long sifra) {
		this.sifra = sifra;
	}

	public String getCro() {
		return this.cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return this.d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getGb() {
		return this.gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return this.i;
	}

	public void setI(String i) {
		this.i = i;
	}

	// Explicit column name; properties without @Column get the provider's default name, derived
	// from the property.
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getSlo() {
		return this.slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	// The name is quoted, so the database receives SORT as a delimited identifier rather than as
	// the SQL keyword.
	@Column(name="\"SORT\"")
	public BigDecimal getSort() {
		return this.sort;
	}

	public void setSort(BigDecimal sort) {
		this.sort = sort;
	}

	// @Transient keeps these interface getters from being treated as extra columns under property
	// access; getValue returns the key and getName the description.
	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}
	
	// Returns interniOpis, the property shown in the form under the INTERNAL_DESCRIPTION caption.
	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}

	// Builds a fresh list on each call, in the same order as the table columns. Only SIFRA gets
	// true as its first flag. SIFRA, OPIS and INTERNI_OPIS get true as the last flag, while the
	// language and sort properties get false. The second flag is true for all nine.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<CodebookField>();
		fields.add(new CodebookField(SIFRA, true, true, true));
		fields.add(new CodebookField(OPIS, false, true, true));
		fields.add(new CodebookField(INTERNI_OPIS, false, true, true));
		fields.add(new CodebookField(SLO, false, true, false));
		fields.add(new CodebookField(GB, false, true, false));
		fields.add(new CodebookField(D, false, true, false));
		fields.add(new CodebookField(I, false, true, false));
		fields.add(new CodebookField(CRO, false, true, false));
		fields.add(new CodebookField(SORT, false, true, false));
		return fields;
	}

}
