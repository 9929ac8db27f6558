/*
 * NnodnosPlovilaKupci is a JPA entity on table NNODNOS_PLOVILA_KUPCI, keyed by sifra, with opis,
 * interniOpis and the "Y"/"N" flag strings akt and payer. A named query returns the active rows
 * linked to one idKontOsbPlovila through KontOsbPlovilaOdnos. The annotations set a default
 * four-column table layout, a quick-selection layout with opis only, and a form where payer and
 * akt are check boxes. getCodebookFields lists the same properties for codebook handling, and
 * isActiveStatus reads akt as a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "NNODNOS_PLOVILA_KUPCI")
@NamedQueries({
    // Joins each row to KontOsbPlovilaOdnos where its sifra equals KO.odnos, keeps only links
    // carrying the bound idKontOsbPlovila, and drops rows whose akt is not exactly 'Y'. One id
    // with several links returns several rows, and there is no DISTINCT to merge repeated links to
    // the same row.
    @NamedQuery(name = NnodnosPlovilaKupci.QUERY_NAME_GET_ALL_BY_ID_KONT_OSB_PLOVILA, query = "SELECT N FROM NnodnosPlovilaKupci N, KontOsbPlovilaOdnos KO WHERE N.sifra = KO.odnos AND KO.idKontOsbPlovila = :idKontOsbPlovila AND N.akt = 'Y'")
})
@TablePropertiesSets(
					tablePropertiesSets = {
						@TablePropertiesSet(
								id = "default",
								tableProperties = {
										@TableProperties(propertyId = NnodnosPlovilaKupci.SIFRA, captionKey = "CODE_NS", position = 10),			
										@TableProperties(propertyId = NnodnosPlovilaKupci.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
										@TableProperties(propertyId = NnodnosPlovilaKupci.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
										@TableProperties(propertyId = NnodnosPlovilaKupci.PAYER, captionKey = "PAYER_NS", position = 40)
								}),
						@TablePropertiesSet(
								id = NnodnosPlovilaKupci.TABLE_PROPERTY_QUICK_SELECTION,
								tableProperties = {
										@TableProperties(propertyId = NnodnosPlovilaKupci.OPIS, captionKey = "DESCRIPTION_NS", position = 10)
								})
					}
			)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(
				id = "default",
				formProperties = {
					@FormProperties(propertyId = NnodnosPlovilaKupci.SIFRA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = NnodnosPlovilaKupci.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = NnodnosPlovilaKupci.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = NnodnosPlovilaKupci.PAYER, captionKey = "PAYER_NS", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
					@FormProperties(propertyId = NnodnosPlovilaKupci.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
				})
		}
	)
public class NnodnosPlovilaKupci implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	// This is the name the query above is registered under; passing this constant to
	// createNamedQuery keeps the two strings in step.
	public static final String QUERY_NAME_GET_ALL_BY_ID_KONT_OSB_PLOVILA = "NnodnosPlovilaKupci.getAllByIdKontOsbPlovila";
	
	// Id of the quick-selection table layout, which shows opis alone at position 10.
	public static final String TABLE_PROPERTY_QUICK_SELECTION = "tablePropertyQuickSelection";

	// Each property-name constant must equal the bean property name of its getter, since the
	// annotations and getCodebookFields refer to properties only through these strings.
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String AKT = "akt";
	public static final String PAYER = "payer";

	private String sifra;
	// The named query compares akt literally with 'Y', so a row is returned only if it stores
	// exactly Y.
	private String akt;
	private String interniOpis;
	private String opis;
	private String payer;

	@Transient
	public List<CodebookField> getCodebookFields() {
		// A new list is returned on each call, in the order sifra, opis, interniOpis, payer, akt;
		// the first four use the four-argument CodebookField constructor.
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(SIFRA, true, true, false));
		fields.add(new CodebookField(OPIS, false, true, false));
		fields.add(new CodebookField(INTERNI_OPIS, false, false, false));
		fields.add(new CodebookField(PAYER, false, false, true));
		// akt is set through the Builder as the active field, with YesNoKey.YES.engVal() as its
		// yes value.
		fields.add(new CodebookField.Builder(AKT).setIdField(false).setMandatory(false).setAlignField(true).setActiveField(true).setYesValue(YesNoKey.YES.engVal()).build());

		return fields;
	}

	// @Id on the getter selects JPA property access, so the computed getters below need @Transient
	// to stay unmapped.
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

	// The value returned is the key sifra, the same column the named query joins on KO.odnos.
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

	// The result comes from StringUtils.getBoolFromEngStr applied to akt, the string the form
	// check box writes as "Y" or "N".
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(akt);
	}

}
