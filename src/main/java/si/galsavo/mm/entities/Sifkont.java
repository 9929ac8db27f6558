/*
 * A JPA entity mapped to the SIFKONT table, with a key taken from a sequence. Its class
 * annotations tell a UI layer how to build a default table view and a default edit form over its
 * properties. Stored values live in plain getter/setter pairs. Getters marked @Transient carry
 * view-only values that are never stored: a boolean derived from koncen, a side description, a
 * calculated name and a select flag. The ValueNameRetrievable methods expose each row as ctrl for
 * its value and "oznaka naziv" for its name. The three named queries are registered under the
 * string constants declared below.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * In the table set, the final column shows the derived koncenBool and the side column shows the
 * transient stranOpis, while the profit center column is hidden. The form edits the raw koncen
 * string instead. Its check boxes map to "D"/"N", except otvoritev, which maps to "Y"/"N". A value
 * written in one convention is not read as true by the other.
 */
@Entity
@Table(name = "SIFKONT")
@NamedQueries({
	// Callers must bind the parameter names oznaka and ctrlList exactly as written here. The IN
	// form takes a collection of ctrl values.
	@NamedQuery(name = Sifkont.QUERY_NAME_GET_ALL,
			query = "SELECT DISTINCT s FROM Sifkont s"),
	@NamedQuery(name = Sifkont.QUERY_NAME_GET_ALL_BY_OZNAKA, 
			query = "SELECT S FROM Sifkont S "
					+ "WHERE S.oznaka = :oznaka"),
	@NamedQuery(name = Sifkont.QUERY_NAME_GET_ALL_BY_CTRL_LIST, 
			query = "SELECT DISTINCT S FROM Sifkont S "
					+ "WHERE S.ctrl IN :ctrlList")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = Sifkont.OZNAKA, captionKey = "ACCOUNT_NS", position = 10),
		@TableProperties(propertyId = Sifkont.NAZIV, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = Sifkont.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
		@TableProperties(propertyId = Sifkont.STRAN_OPIS, captionKey = "CREDIT_DEBIT", position = 40),
		@TableProperties(propertyId = Sifkont.DELOVNA_GRUPA, captionKey = "GROUP_NS", position = 50),
		@TableProperties(propertyId = Sifkont.KONCEN_BOOL, captionKey = "FINAL_A_1SM", position = 60),
		@TableProperties(propertyId = Sifkont.PROFIT_CENTER, captionKey = "PROFIT_CENTER", visible = false, position = 70)})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Sifkont.OZNAKA, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Sifkont.NAZIV, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Sifkont.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Sifkont.DELOVNA_GRUPA, captionKey = "GROUP_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Sifkont.VENDOR, captionKey = "VENDOR_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Sifkont.STRAN, captionKey = "CREDIT_DEBIT", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = Sifkont.KONCEN, captionKey = "FINAL_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = Sifkont.AKTIVEN, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = Sifkont.SALDKONTEN, captionKey = "STATEMENTS_OF_ACCOUNTS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = Sifkont.OTVORITEV, captionKey = "OPENING_STATE", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Sifkont.PROFIT_CENTER, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnpc.class, beanIdClass = String.class, beanPropertyId = "sifra")})
})
public class Sifkont implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Both the @NamedQuery annotations and the callers that create the queries use these
	// constants, so changing a value renames the registered query.
	public static final String QUERY_NAME_GET_ALL = "Sifkont.findAll";
	public static final String QUERY_NAME_GET_ALL_BY_OZNAKA = "Sifkont.getAllByOznaka";
	public static final String QUERY_NAME_GET_ALL_BY_CTRL_LIST = "Sifkont.getAllByCtrlList";
	
	// Each value must equal the bean property name derived from its getter, for example
	// getSaldakonten gives "saldakonten". The table and form annotations look properties up by
	// these strings.
	public static final String CTRL = "ctrl";
	public static final String AKTIVEN = "aktiven";
	public static final String DEVIZEN = "devizen";
	public static final String IDNAD = "idnad";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KONCEN = "koncen";
	public static final String NAZIV = "naziv";
	public static final String OTVORITEV = "otvoritev";
	public static final String OZNAKA = "oznaka";
	public static final String SALDKONTEN = "saldakonten";
	public static final String STATUS = "status";
	public static final String STRAN = "stran";
	public static final String ZIRO = "ziro";
	public static final String DELOVNA_GRUPA = "delovnaGrupa";
	public static final String VENDOR = "vendor";
	
	public static final String PROFIT_CENTER = "profitCenter";
	
	// These ids name transient view properties, not columns.
	public static final String KONCEN_BOOL = "koncenBool";
	public static final String STRAN_OPIS = "stranOpis";
	
	// Stays null until the sequence assigns a key on persist, which is the state isNewEntry tests.
	private Long ctrl;
	private String aktiven;
	private String devizen;
	private Long idnad;
	private String interniOpis;
	private String koncen;
	private String naziv;
	private String otvoritev;
	private String oznaka;
	private String saldakonten;
	private String status;
	private String stran;
	private String ziro;
	private String delovnaGrupa;
	private String vendor;
	
	private String profitCenter;
	
	// These fields back getters marked @Transient, so they are neither saved nor reloaded and
	// start as null on every fetched entity.
	private Boolean koncenBool;
	private String stranOpis;
	private String nazivCalculated;
	private Boolean selectMode;

	// Because @Id sits on a getter, JPA uses property access. Every public getter/setter pair
	// without @Transient is treated as a column, so any new unstored getter needs @Transient. With
	// allocationSize = 1, each insert takes exactly one value from SIFKONT_SEQ.
	@Id
	@SequenceGenerator(name = "SIFKONT_CTRL_GENERATOR", sequenceName = "SIFKONT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SIFKONT_CTRL_GENERATOR")
	public Long getCtrl() {
		return ctrl;
	}

	public void setCtrl(Long ctrl) {
		this.ctrl = ctrl;
	}

	public String getAktiven() {
		return aktiven;
	}

	public void setAktiven(String aktiven) {
		this.aktiven = aktiven;
	}

	public String getDevizen() {
		return devizen;
	}

	public void setDevizen(String devizen) {
		this.devizen = devizen;
	}

	public Long getIdnad() {
		return idnad;
	}

	public void setIdnad(Long idnad) {
		this.idnad = idnad;
	}

	// Explicit names map camelCase properties to underscored columns. The other getters rely on
	// the default column name.
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getKoncen() {
		return koncen;
	}

	public void setKoncen(String koncen) {
		this.koncen = koncen;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getOtvoritev() {
		return otvoritev;
	}

	public void setOtvoritev(String otvoritev) {
		this.otvoritev = otvoritev;
	}

	public String getOznaka() {
		return oznaka;
	}

	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}

	public String getSaldakonten() {
		return saldakonten;
	}

	public void setSaldakonten(String saldakonten) {
		this.saldakonten = saldakonten;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStran() {
		return stran;
	}

	public void setStran(String stran) {
		this.stran = stran;
	}

	public String getZiro() {
		return ziro;
	}

	public void setZiro(String ziro) {
		this.ziro = ziro;
	}

	@Column(name = "DELOVNA_GRUPA")
	public String getDelovnaGrupa() {
		return delovnaGrupa;
	}

	public void setDelovnaGrupa(String delovnaGrupa) {
		this.delovnaGrupa = delovnaGrupa;
	}

	@Column(name = "VENDOR")
	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	@Column(name="PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}
	
	// Returns the primary key, so an unsaved entity yields null.
	@Override
	@Transient
	public Object getValue() {
		return ctrl;
	}
	// getName and getInternalDesc return the same combined text.
	@Override
	@Transient
	public String getName() {
		return getMarkAndDescription();
	}
	@Override
	@Transient
	public String getInternalDesc() {
		return getMarkAndDescription();
	}
	
	// Joins oznaka and naziv with one space, using StringUtils.emptyIfNull for each part. For
	// example, "4000" and "Cash" give "4000 Cash". The separator is always present, so the result
	// is never an empty string.
	@Transient
	private String getMarkAndDescription() {
		return new StringBuilder(StringUtils.emptyIfNull(oznaka)).append(" ").append(StringUtils.emptyIfNull(naziv)).toString();
	}
	
	// Recomputes the field from koncen on every read and overwrites it. A value given to
	// setKoncenBool is therefore replaced at the next read. A null koncen yields null without
	// calling the converter.
	@Transient
	public Boolean getKoncenBool() {
		koncenBool = koncen == null ? null : StringUtils.getBoolFromSloStr(koncen);
		return koncenBool;
	}

	public void setKoncenBool(Boolean koncenBool) {
		this.koncenBool = koncenBool;
	}

	// Nothing in this class derives this value. It stays null in the table column unless a caller
	// sets it.
	@Transient
	public String getStranOpis() {
		return stranOpis;
	}

	public void setStranOpis(String stranOpis) {
		this.stranOpis = stranOpis;
	}

	@Transient
	public String getNazivCalculated() {
		return nazivCalculated;
	}

	public void setNazivCalculated(String nazivCalculated) {
		this.nazivCalculated = nazivCalculated;
	}

	@Transient
	public Boolean getSelectMode() {
		return selectMode;
	}

	public void setSelectMode(Boolean selectMode) {
		this.selectMode = selectMode;
	}

	// True until a key has been assigned to ctrl.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(ctrl);
	}
}
