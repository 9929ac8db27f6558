/*
 * Maps one row of the V_POROCILA table to a JPA entity and tells the shared UI layer how to show
 * and edit it. The class-level annotations build two table column layouts and one form layout from
 * the property-name constants, so a grid or form can reach each getter by name. Persistent values
 * come from getters annotated with @Column, all with updatable = false. A second group of
 * @Transient properties holds screen and filter settings that never reach the database.
 * isActiveStatus turns the stored ACTIVE text into a boolean for code that works through
 * ActiveStatusRetrievable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The two table layouts list the same seven properties in the same order but differ in visibility.
 * The default set shows only address and category (positions 10 and 20) and hides the rest. The
 * report-details set shows all seven plus ACTIVE at position 80, rendered as a boolean string. The
 * single form set edits location, category and timer through combo boxes of Nnlocation, Kategorije
 * and TimerData beans keyed by Long ids. It stores the portal and active checkboxes as the strings
 * Y and N.
 */
@Entity
@Table(name = "V_POROCILA")
@TablePropertiesSets (tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VPorocila.NASLOV_POR, captionKey = "ADDRESS_NS", position = 10),
				@TableProperties(propertyId = VPorocila.KATEGORIJE_OPIS_KATEGORIJE, captionKey = "CATEGORY_NS", position = 20),
				@TableProperties(propertyId = VPorocila.STEVILKA_POR, captionKey = "NUMBER_NS", position = 30, visible = false),
				@TableProperties(propertyId = VPorocila.OPIS_POROCILA, captionKey = "DESCRIPTION_NS", position = 40, visible = false),
				@TableProperties(propertyId = VPorocila.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 50, visible = false),
				@TableProperties(propertyId = VPorocila.DATOTEKA_POR, captionKey = "FILE_NS", position = 60, visible = false),
				@TableProperties(propertyId = VPorocila.TIMER_DATA_DESCRIPTION, captionKey = "TIMER_NS", position = 70, visible = false)}),
		@TablePropertiesSet(id = VPorocila.REPORT_DETAILS_TABLE_PROPERTY_SET_ID, tableProperties = {
				@TableProperties(propertyId = VPorocila.NASLOV_POR, captionKey = "ADDRESS_NS", position = 10),
				@TableProperties(propertyId = VPorocila.KATEGORIJE_OPIS_KATEGORIJE, captionKey = "CATEGORY_NS", position = 20),
				@TableProperties(propertyId = VPorocila.STEVILKA_POR, captionKey = "NUMBER_NS", position = 30),
				@TableProperties(propertyId = VPorocila.OPIS_POROCILA, captionKey = "DESCRIPTION_NS", position = 40),
				@TableProperties(propertyId = VPorocila.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 50),
				@TableProperties(propertyId = VPorocila.DATOTEKA_POR, captionKey = "FILE_NS", position = 60),
				@TableProperties(propertyId = VPorocila.TIMER_DATA_DESCRIPTION, captionKey = "TIMER_NS", position = 70),
				@TableProperties(propertyId = VPorocila.ACTIVE, captionKey = "ACTIVE_A_1SM", booleanString = true, position = 80)})
})
@FormPropertiesSets (formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VPorocila.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VPorocila.ID_KATEGORIJA, captionKey = "CATEGORY_NS", fieldType = FieldType.COMBO_BOX, beanClass = Kategorije.class, beanIdClass = Long.class, beanPropertyId = "idKategorija"),
				@FormProperties(propertyId = VPorocila.NASLOV_POR, captionKey = "ADDRESS_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VPorocila.ID_TIMER_DATA, captionKey = "TIMER_NS", fieldType = FieldType.COMBO_BOX, beanClass = TimerData.class, beanIdClass = Long.class, beanPropertyId = "idTimerData"),
				@FormProperties(propertyId = VPorocila.PORTAL, captionKey = "PORTAL_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = VPorocila.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }) 
		})
})
public class VPorocila implements Serializable, ActiveStatusRetrievable {
	
	// Fixed value, so serialized instances stay readable after compatible class changes; changing
	// it makes previously serialized forms fail to deserialize.
	private static final long serialVersionUID = 1L;
	
	// Id under which the full column layout is registered in the annotations above; the other
	// layout uses the literal id default.
	public static final String REPORT_DETAILS_TABLE_PROPERTY_SET_ID = "reportDetailsTablePropertySetId";
	
	// Property names used in the annotations and by code that addresses properties by name. Each
	// must equal the bean property name derived from its getter (getNaslovPor gives naslovPor), or
	// a lookup by name finds nothing. They must be compile-time constants to be legal in
	// annotation attributes.
	public static final String ID_POROCILA = "idPorocila";
	public static final String DATOTEKA_POR = "datotekaPor";
	public static final String FILTER_POROCILA = "filterPorocila";
	public static final String ID_KATEGORIJA = "idKategorija";
	public static final String ID_POROCILA_RPT = "idPorocilaRpt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KATEGORIJE_INTERNI_OPIS = "kategorijeInterniOpis";
	public static final String KATEGORIJE_OPIS_KATEGORIJE = "kategorijeOpisKategorije";
	public static final String KATEGORIJE_PROGRAM = "kategorijeProgram";
	public static final String NASLOV_POR = "naslovPor";
	public static final String OPIS_POROCILA = "opisPorocila";
	public static final String STEVILKA_POR = "stevilkaPor";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String TIMER_DATA_TIMER_ID = "timerDataTimerId";
	public static final String TIMER_DATA_DESCRIPTION = "timerDataDescription";
	public static final String TIMER_DATA_INTERNAL_DESC = "timerDataInternalDesc";
	public static final String ACTIVE = "active";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CONFIDENTIAL = "confidential";
	public static final String PORTAL = "portal";
	
	public static final String TABLE_PROPERTY_SET_ID = "tablePropertySetId";
	public static final String TIMER_DATA_INSERTED = "tableDataInserted";
	public static final String SHOW_TIMER_DATA_FILTER = "showTimerDataFilter";
	public static final String SHOW_RESULTS_ON_VIEW_OPEN = "showResultsOnViewOpen";
	public static final String SHOW_OPTIONS_ON_CLICK = "showOptionsOnClick";
	
	// Backing fields for the mapped columns. Wrapper types let a NULL column stay null instead of
	// turning into zero.
	private Long idPorocila;
	private String datotekaPor;
	private String filterPorocila;
	private Long idKategorija;
	private Long idPorocilaRpt;
	private String interniOpis;
	private String kategorijeInterniOpis;
	private String kategorijeOpisKategorije;
	private String kategorijeProgram;
	private String naslovPor;
	private String opisPorocila;
	private Long stevilkaPor;
	private Long idTimerData;
	private String timerDataTimerId;
	private String timerDataDescription;
	private String timerDataInternalDesc;
	private String active;
	private Long nnlocationId;
	private String confidential;
	private String portal;
	
	// Per-instance settings set by callers and never persisted. Boolean wrappers mean each can be
	// null as well as true or false, so readers must handle null.
	private String tablePropertySetId;
	private Boolean timerDataInserted;
	private Boolean showTimerDataFilter;
	private Boolean showOptionsOnClick;
	private Boolean insertOperationEnabled;
	private Boolean locationCanBeEmpty;
	private Boolean excludeConfidential;

	// Placing the annotations on getters makes the provider use property access. It reads and
	// writes state through these getter/setter pairs, and treats every getter not marked
	// @Transient as a mapped column.
	@Id
	@Column(name = "ID_POROCILA", updatable = false)
	public Long getIdPorocila() {
		return idPorocila;
	}

	public void setIdPorocila(Long idPorocila) {
		this.idPorocila = idPorocila;
	}

	// updatable = false, here and on every column below, keeps the column out of the UPDATE
	// statements the provider generates. Changing a value through a setter on a managed instance
	// is therefore not written back. insertable is left at its default.
	@Column(name = "DATOTEKA_POR", updatable = false)
	public String getDatotekaPor() {
		return datotekaPor;
	}

	public void setDatotekaPor(String datotekaPor) {
		this.datotekaPor = datotekaPor;
	}

	@Column(name = "FILTER_POROCILA", updatable = false)
	public String getFilterPorocila() {
		return filterPorocila;
	}

	public void setFilterPorocila(String filterPorocila) {
		this.filterPorocila = filterPorocila;
	}

	// Category key. The form edits it through a combo of Kategorije beans matched on their
	// idKategorija property, while the category text shown in the tables comes from
	// kategorijeOpisKategorije.
	@Column(name = "ID_KATEGORIJA", updatable = false)
	public Long getIdKategorija() {
		return idKategorija;
	}

	public void setIdKategorija(Long idKategorija) {
		this.idKategorija = idKategorija;
	}

	@Column(name = "ID_POROCILA_RPT", updatable = false)
	public Long getIdPorocilaRpt() {
		return idPorocilaRpt;
	}

	public void setIdPorocilaRpt(Long idPorocilaRpt) {
		this.idPorocilaRpt = idPorocilaRpt;
	}

	@Column(name = "INTERNI_OPIS", updatable = false)
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "KATEGORIJE_INTERNI_OPIS", updatable = false)
	public String getKategorijeInterniOpis() {
		return kategorijeInterniOpis;
	}

	public void setKategorijeInterniOpis(String kategorijeInterniOpis) {
		this.kategorijeInterniOpis = kategorijeInterniOpis;
	}

	@Column(name = "KATEGORIJE_OPIS_KATEGORIJE", updatable = false)
	public String getKategorijeOpisKategorije() {
		return kategorijeOpisKategorije;
	}

	public void setKategorijeOpisKategorije(String kategorijeOpisKategorije) {
		this.kategorijeOpisKategorije = kategorijeOpisKategorije;
	}

	@Column(name = "KATEGORIJE_PROGRAM", updatable = false)
	public String getKategorijeProgram() {
		return kategorijeProgram;
	}

	public void setKategorijeProgram(String kategorijeProgram) {
		this.kategorijeProgram = kategorijeProgram;
	}

	// First column in both table layouts and a plain text field in the form.
	@Column(name = "NASLOV_POR", updatable = false)
	public String getNaslovPor() {
		return naslovPor;
	}

	public void setNaslovPor(String naslovPor) {
		this.naslovPor = naslovPor;
	}

	@Column(name = "OPIS_POROCILA", updatable = false)
	public String getOpisPorocila() {
		return opisPorocila;
	}

	public void setOpisPorocila(String opisPorocila) {
		this.opisPorocila = opisPorocila;
	}
	
	@Column(name = "STEVILKA_POR", updatable = false)
	public Long getStevilkaPor() {
		return stevilkaPor;
	}

	public void setStevilkaPor(Long stevilkaPor) {
		this.stevilkaPor = stevilkaPor;
	}

	// Timer key, edited through a combo of TimerData beans matched on idTimerData. The tables show
	// timerDataDescription under TIMER_NS instead of this id.
	@Column(name = "ID_TIMER_DATA", updatable = false)
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "TIMER_DATA_TIMER_ID", updatable = false)
	public String getTimerDataTimerId() {
		return timerDataTimerId;
	}

	public void setTimerDataTimerId(String timerDataTimerId) {
		this.timerDataTimerId = timerDataTimerId;
	}

	@Column(name = "TIMER_DATA_DESCRIPTION", updatable = false)
	public String getTimerDataDescription() {
		return timerDataDescription;
	}

	public void setTimerDataDescription(String timerDataDescription) {
		this.timerDataDescription = timerDataDescription;
	}

	@Column(name = "TIMER_DATA_INTERNAL_DESC", updatable = false)
	public String getTimerDataInternalDesc() {
		return timerDataInternalDesc;
	}

	public void setTimerDataInternalDesc(String timerDataInternalDesc) {
		this.timerDataInternalDesc = timerDataInternalDesc;
	}
	
	// Kept as raw text. The form checkbox writes Y when ticked and N when cleared, and
	// isActiveStatus is the boolean reading of this value.
	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Location key, edited through a combo of Nnlocation beans matched on their id property. It
	// appears in the form only, not in either table layout.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Not placed in any table or form layout, so it is reachable only through this getter and
	// setter.
	@Column(name = "CONFIDENTIAL", updatable = false)
	public String getConfidential() {
		return confidential;
	}

	public void setConfidential(String confidential) {
		this.confidential = confidential;
	}

	// Edited as a checkbox mapped to Y and N, like ACTIVE, but not shown in either table layout.
	@Column(name = "PORTAL", updatable = false)
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}
	
	// @Transient is needed because property access would otherwise treat this getter as a
	// persistent column. The same holds for each transient getter below.
	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	// Like the other settings in this group, this stays null until a caller sets it, and the
	// getter returns the boxed value unchanged.
	@Transient
	public Boolean getTimerDataInserted() {
		return timerDataInserted;
	}

	public void setTimerDataInserted(Boolean timerDataInserted) {
		this.timerDataInserted = timerDataInserted;
	}

	@Transient
	public Boolean getShowTimerDataFilter() {
		return showTimerDataFilter;
	}

	public void setShowTimerDataFilter(Boolean showTimerDataFilter) {
		this.showTimerDataFilter = showTimerDataFilter;
	}

	@Transient
	public Boolean getShowOptionsOnClick() {
		return showOptionsOnClick;
	}

	public void setShowOptionsOnClick(Boolean showOptionsOnClick) {
		this.showOptionsOnClick = showOptionsOnClick;
	}
	
	@Transient
	public Boolean getInsertOperationEnabled() {
		return insertOperationEnabled;
	}

	public void setInsertOperationEnabled(Boolean insertOperationEnabled) {
		this.insertOperationEnabled = insertOperationEnabled;
	}
	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	@Transient
	public Boolean getExcludeConfidential() {
		return excludeConfidential;
	}

	public void setExcludeConfidential(Boolean excludeConfidential) {
		this.excludeConfidential = excludeConfidential;
	}

	// Required by ActiveStatusRetrievable. @Transient keeps the provider from mapping activeStatus
	// as a column. The result is StringUtils.getBoolFromEngStr applied to the raw ACTIVE text, so
	// it reflects whatever was loaded or last passed to setActive, such as the Y the form writes
	// for a ticked box.
	@Override
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
