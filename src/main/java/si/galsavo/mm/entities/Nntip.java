/*
 * JPA entity keyed by the sifra string that carries descriptions, per-language texts, three
 * decimal measures, two SVG texts, two formula ids and three Y/N flags. The class annotations
 * declare one named query by nntipType, three table property sets and one form property set, and
 * each set names its properties through the string constants below. For ValueNameRetrievable it
 * exposes sifra and opis, while the language getters at the end map language names onto the short
 * language fields. selected and nameSupplier are transient, so they live only in memory; selected
 * backs the check box in the multiple selection table set.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.function.Supplier;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.Translatable;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@NamedQueries({
	// Returns every row whose nntipType equals the :nntipType parameter; its name comes from
	// QUERY_NAME_GET_ALL_BY_NNTIP_TYPE, so code can refer to the query without repeating the
	// literal.
	@NamedQuery(name = Nntip.QUERY_NAME_GET_ALL_BY_NNTIP_TYPE, query = "SELECT N FROM Nntip N WHERE N.nntipType = :nntipType")})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nntip.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Nntip.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = Nntip.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = Nntip.DOLZINA, captionKey = "LENGTH_NS", position = 40),
				@TableProperties(propertyId = Nntip.SIRINA, captionKey = "WIDTH_NS", position = 50),
				@TableProperties(propertyId = Nntip.VISINA, captionKey = "HEIGHT_NS", position = 60),
				@TableProperties(propertyId = Nntip.BARVA, captionKey = "COLOR_NS", position = 70)
		}),
		@TablePropertiesSet(id = Nntip.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
				@TableProperties(propertyId = Nntip.OPIS, captionKey = "DESCRIPTION_NS", position = 10)
		}),
		@TablePropertiesSet(id = Nntip.TABLE_PROPERTY_SET_ID_QUICK_MULTIPLE_SELECTION, tableProperties = {
				@TableProperties(propertyId = Nntip.SELECTED, widthPoints = 25, position = 10, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
				@TableProperties(propertyId = Nntip.OPIS, captionKey = "VESSEL_TYPE", usageType = UsageType.NON_INTERNAL, position = 20),
				@TableProperties(propertyId = Nntip.INTERNI_OPIS, captionKey = "VESSEL_TYPE", usageType = UsageType.INTERNAL, position = 30)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nntip.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntip.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntip.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntip.DOLZINA, captionKey = "LENGTH_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntip.SIRINA, captionKey = "WIDTH_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntip.VISINA, captionKey = "HEIGHT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntip.BARVA, captionKey = "COLOR_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nntip.SVG_OBLIKA_TOP, captionKey = "TOP_SHAPE", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Nntip.SVG_OBLIKA_FRONT, captionKey = "FRONT_SHAPE", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Nntip.UNDERWATER_HULL_FORMULA, captionKey = "UNDERWATER_HULL_FORMULA", fieldType = FieldType.COMBO_BOX, beanClass = MathFormula.class, beanIdClass = Long.class, beanPropertyId = "idMathFormula"),
				@FormProperties(propertyId = Nntip.TOP_SIDES_FORMULA, captionKey = "TOP_SIDES_FORMULA", fieldType = FieldType.COMBO_BOX, beanClass = MathFormula.class, beanIdClass = Long.class, beanPropertyId = "idMathFormula"),
				@FormProperties(propertyId = Nntip.NNTIP_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = Nntip.PORTAL, captionKey = "SHOW_IN_PORTAL", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nntip.BERTH_RESERVATION_DEFAULT, captionKey = "BERTH_RESERVATION_DEFAULT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Nntip.ROOM_RESERVATION_DEFAULT, captionKey = "ROOM_RESERVATION_DEFAULT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
public class Nntip implements Serializable, ValueNameRetrievable, Translatable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_NNTIP_TYPE = "Nntip.getAllByNntipType";
	
	// Ids of the two extra table sets: the quick selection set shows only opis, while the quick
	// multiple selection set adds an editable selected check box and shows opis or interniOpis,
	// chosen by usage type, both under the VESSEL_TYPE caption.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "TABLE_PROPERTY_SET_ID_QUICK_SELECTION";
	public static final String TABLE_PROPERTY_SET_ID_QUICK_MULTIPLE_SELECTION = "TABLE_PROPERTY_SET_ID_QUICK_MULTIPLE_SELECTION";

	// Property names used as propertyId in the class annotations; each one equals the name the
	// matching getter exposes.
	public static final String SIFRA = "sifra";
	// cro, d, f, gb, i and slo hold the language fields that the language getters at the end of
	// the class read.
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String NNTIP_TYPE = "nntipType";
	public static final String BARVA = "barva";
	public static final String SVG_OBLIKA_TOP = "svgOblikaTop";
	public static final String SVG_OBLIKA_FRONT = "svgOblikaFront";
	public static final String DOLZINA = "dolzina";
	public static final String SIRINA = "sirina";
	public static final String VISINA = "visina";
	public static final String PORTAL = "portal";
	// The form edits these two ids through combo boxes of MathFormula beans whose key is
	// idMathFormula.
	public static final String UNDERWATER_HULL_FORMULA = "underwaterHullFormula";
	public static final String TOP_SIDES_FORMULA = "topSidesFormula";
	// The form shows these two flags, like portal, as check boxes mapped to the strings Y and N.
	public static final String BERTH_RESERVATION_DEFAULT = "berthReservationDefault";
	public static final String ROOM_RESERVATION_DEFAULT = "roomReservationDefault";
	// selected has no column; it feeds the editable check box in the quick multiple selection
	// table set.
	public static final String SELECTED = "selected";

	private String sifra;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private String nntipType;
	private String barva;
	private String svgOblikaTop;
	private String svgOblikaFront;
	private BigDecimal dolzina;
	private BigDecimal sirina;
	private BigDecimal visina;
	// portal and the two reservation defaults are strings, not booleans; the form check box
	// mapping writes Y for checked and N for unchecked.
	private String portal;
	// Plain Long ids rather than entity references, so JPA maps no relationship to MathFormula
	// here.
	private Long underwaterHullFormula;
	private Long topSidesFormula;
	private String berthReservationDefault;
	private String roomReservationDefault;
	private Boolean selected;
	// Kept only in memory next to the row; its getter and setter are @Transient, so JPA maps no
	// column for it.
	private Supplier<String> nameSupplier;

	// @Id on the getter puts the entity in property access, so JPA reads mapping annotations from
	// getters, which is why @Column and @Transient sit on getters rather than fields.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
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

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	// Value and name for ValueNameRetrievable are the key sifra and the description opis, never
	// one of the language texts.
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

	// nntipType is the column the named query filters on; the form fills it from a combo box of
	// NameValueData beans keyed by their value property.
	@Column(name = "NNTIP_TYPE")
	public String getNntipType() {
		return nntipType;
	}

	public void setNntipType(String nntipType) {
		this.nntipType = nntipType;
	}

	@Column(name = "BARVA")
	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	@Column(name = "SVG_OBLIKA_TOP")
	public String getSvgOblikaTop() {
		return svgOblikaTop;
	}

	public void setSvgOblikaTop(String svgOblikaTop) {
		this.svgOblikaTop = svgOblikaTop;
	}

	@Column(name = "SVG_OBLIKA_FRONT")
	public String getSvgOblikaFront() {
		return svgOblikaFront;
	}

	public void setSvgOblikaFront(String svgOblikaFront) {
		this.svgOblikaFront = svgOblikaFront;
	}

	@Column(name = "DOLZINA")
	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "SIRINA")
	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}

	@Column(name = "VISINA")
	public BigDecimal getVisina() {
		return visina;
	}

	public void setVisina(BigDecimal visina) {
		this.visina = visina;
	}

	// Holds Y or N through the form's check box mapping.
	@Column(name = "PORTAL")
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	// Stores only an id; the form combo box matches it against idMathFormula of MathFormula beans.
	@Column(name = "UNDERWATER_HULL_FORMULA")
	public Long getUnderwaterHullFormula() {
		return underwaterHullFormula;
	}

	public void setUnderwaterHullFormula(Long underwaterHullFormula) {
		this.underwaterHullFormula = underwaterHullFormula;
	}

	@Column(name = "TOP_SIDES_FORMULA")
	public Long getTopSidesFormula() {
		return topSidesFormula;
	}

	public void setTopSidesFormula(Long topSidesFormula) {
		this.topSidesFormula = topSidesFormula;
	}

	@Column(name = "BERTH_RESERVATION_DEFAULT")
	public String getBerthReservationDefault() {
		return berthReservationDefault;
	}

	public void setBerthReservationDefault(String berthReservationDefault) {
		this.berthReservationDefault = berthReservationDefault;
	}

	@Column(name = "ROOM_RESERVATION_DEFAULT")
	public String getRoomReservationDefault() {
		return roomReservationDefault;
	}

	public void setRoomReservationDefault(String roomReservationDefault) {
		this.roomReservationDefault = roomReservationDefault;
	}

	// Transient selection flag, bound to the check box column of the quick multiple selection set,
	// the only column there that is not read only.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	@Transient
	public Supplier<String> getNameSupplier() {
		return nameSupplier;
	}

	@Transient
	public void setNameSupplier(Supplier<String> nameSupplier) {
		this.nameSupplier = nameSupplier;
	}

	// interniOpis serves as the internal description; the multiple selection table set shows it
	// under usage type INTERNAL and opis under NON_INTERNAL.
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}

	// The language getters are @Transient because they only reread fields already mapped through
	// getGb, getSlo and the like, so they add no columns; getEnglish reads gb.
	@Transient
	public String getEnglish() {
		return gb;
	}

	@Transient
	public String getSlovene() {
		return slo;
	}

	@Transient
	public String getCroatian() {
		return cro;
	}

	@Transient
	public String getGerman() {
		return d;
	}

	@Transient
	public String getItalian() {
		// getItalian reads i and getFrench reads f, the same fields that getI and getF map.
		return i;
	}

	@Transient
	public String getFrench() {
		return f;
	}
}
