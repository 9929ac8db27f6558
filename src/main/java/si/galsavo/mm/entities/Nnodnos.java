/*
 * Nnodnos is a JPA entity on table NNODNOS, keyed by the string sifra, holding opis and
 * interniOpis plus the flag strings akt, payer and guarantor. The class annotations define two
 * table layouts: a default one with four columns and a quick-selection one showing only opis. They
 * also define one form, in which the three flags are check boxes stored as "Y" or "N".
 * getCodebookFields describes the same properties for codebook handling, the ValueNameRetrievable
 * getters return sifra and opis, and isActiveStatus turns akt into a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The default form edits guarantor and akt, which the default table layout does not show; the
 * quick-selection layout is found by the id held in TABLE_PROPERTY_QUICK_SELECTION.
 */
@Entity
@Table(name = "NNODNOS")
@TablePropertiesSets(
					tablePropertiesSets = {
						@TablePropertiesSet(
								id = "default",
								tableProperties = {
										@TableProperties(propertyId = Nnodnos.SIFRA, captionKey = "CODE_NS", position = 10),			
										@TableProperties(propertyId = Nnodnos.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
										@TableProperties(propertyId = Nnodnos.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
										@TableProperties(propertyId = Nnodnos.PAYER, captionKey = "PAYER_NS", position = 40)
								}),
						@TablePropertiesSet(
								id = Nnodnos.TABLE_PROPERTY_QUICK_SELECTION,
								tableProperties = {
										@TableProperties(propertyId = Nnodnos.OPIS, captionKey = "DESCRIPTION_NS", position = 10)
								})
					}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(
				id = "default",
				formProperties = {
					@FormProperties(propertyId = Nnodnos.SIFRA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnodnos.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnodnos.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = Nnodnos.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnodnos.PAYER, captionKey = "PAYER_NS", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = Nnodnos.GUARANTOR, captionKey = "GUARANTOR_NS", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
				})
		}
	)
public class Nnodnos implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Id of the second table layout above; code that selects that layout must use this same
	// string.
	public static final String TABLE_PROPERTY_QUICK_SELECTION = "tablePropertyQuickSelection";

	// Each property-name constant must equal the bean property name of its getter, because the
	// annotations and getCodebookFields refer to properties only through these strings.
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String PAYER = "payer";
	public static final String GUARANTOR = "guarantor";

	private String sifra;
	// The flags are kept as text; the form maps check box true and false to "Y" and "N".
	private String akt;
	private String interniOpis;
	private String opis;
	private String payer;
	private String guarantor;
	
	@Transient
	public List<CodebookField> getCodebookFields() {
		// A new list is returned on each call, in the order sifra, opis, interniOpis, payer,
		// guarantor, akt. The first five entries use the four-argument CodebookField constructor,
		// while akt goes through the Builder with setActiveField and the yes value
		// YesNoKey.YES.engVal().
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(SIFRA, true, true, false));
		fields.add(new CodebookField(OPIS, false, true, false));
		fields.add(new CodebookField(INTERNI_OPIS, false, false, false));
		fields.add(new CodebookField(PAYER, false, false, true));
		fields.add(new CodebookField(GUARANTOR, false, false, true));
		fields.add(new CodebookField.Builder(AKT).setIdField(false).setMandatory(false).setAlignField(true)
				.setActiveField(true).setYesValue(YesNoKey.YES.engVal()).build());

		return fields;
	}

	// @Id on the getter selects property access, which is why the computed getters below carry
	// @Transient.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	// Maps interniOpis onto the INTERNI_OPIS column rather than the default name derived from the
	// property.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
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

	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public String getGuarantor() {
		return guarantor;
	}

	public void setGuarantor(String guarantor) {
		this.guarantor = guarantor;
	}

	// @Transient stops JPA from treating value, name and internal description as extra columns;
	// the value is the key sifra.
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

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}

	// The result comes from StringUtils.getBoolFromEngStr applied to akt, the same string the form
	// check box writes as "Y" or "N".
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(akt);
	}

}
