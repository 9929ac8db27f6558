/*
 * Maps each row of the V_M_NNSTOMAR view to a bean, and describes how that bean is shown in lists
 * and edited in forms. The mapping annotations sit on the getters, so JPA uses property access and
 * reads and writes through the getters and setters rather than the fields. Every mapped getter
 * except getTemgru carries updatable = false, so JPA leaves those columns out of any UPDATE. The
 * table and form annotations refer to properties by the same names as the string constants. The
 * interface methods at the end expose sifra, opis, interniOpis and akt under generic names, for
 * code that handles many such beans alike.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The default table set orders its columns by position in steps of ten, from sifra at 10 to temgru
 * at 220. A new column can therefore go between two existing ones, for example at 95 between
 * accCode and nightsPrice. temgru is listed but hidden. The default form set binds four combo
 * boxes to the ids of other entities: Long ids for Nnlocation and Nnstofilter, String ids for
 * Nngrusto (its ngrupa property) and Temgru (its sifra property). It stores the akt check box as
 * the strings Y and N.
 */
@Entity
@Table(name = "V_M_NNSTOMAR")
@TablePropertiesSets(tablePropertiesSets = {
	 @TablePropertiesSet(id = "default", tableProperties = {
		 @TableProperties(propertyId = "sifra", captionKey = "CODE_NS", position = 10),	
		 @TableProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", position = 20),
		 @TableProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", position = 30),
		 @TableProperties(propertyId = "filterOpis", captionKey = "FILTER_NS", position = 40),
		 @TableProperties(propertyId = "davek", captionKey = "TAX_RATE", position = 50),
		 @TableProperties(propertyId = "enota", captionKey = "UNIT_NS", position = 60),
		 @TableProperties(propertyId = "katOpis", captionKey = "CATEGORY_NS", position = 70),
		 @TableProperties(propertyId = "timekatOpis", captionKey = "TIME_CATEGORY", position = 80),
		 @TableProperties(propertyId = "accCode", captionKey = "EXTERNAL_CODE", captionKey1 = "CODE_NS", position = 90),
		 @TableProperties(propertyId = "nightsPrice", captionKey = "NIGHT_PRICE", position = 100),
		 @TableProperties(propertyId = "quantityInstr", captionKey = "QUANTITY_BY_INSTRUCTION", position = 110),
		 @TableProperties(propertyId = "privez", captionKey = "BERTH_SELECTION", position = 120),
		 @TableProperties(propertyId = "sublease", captionKey = "SUBLEASE_NS", position = 130),
		 @TableProperties(propertyId = "berthYield", captionKey = "BERTH_YIELD", position = 140),
		 @TableProperties(propertyId = "autoCreateMethod", captionKey = "RECURRING_METHOD", position = 150),
		 @TableProperties(propertyId = "minPrice", captionKey = "MINIMUM_PRICE_NS", position = 160),
		 @TableProperties(propertyId = "maxDiscount", captionKey = "MAX_DISCOUNT", position = 170),
		 @TableProperties(propertyId = "triggerDeposit", captionKey = "DEPOSIT_NS", position = 180),
		 @TableProperties(propertyId = "rounding", captionKey = "ROUNDING_NS", position = 190),
		 @TableProperties(propertyId = "idVoucherType", captionKey = "VOUCHER_NS", position = 200),
		 @TableProperties(propertyId = "account", captionKey = "ACCOUNT_NS", position = 210),
		 @TableProperties(propertyId = "temgru", captionKey = "INCOME_NS", captionKey1 = "GROUP_NS", position = 220, visible = false)})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = "nnlocationId", captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = "filter", captionKey = "FILTER_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnstofilter.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = "ngrupa", captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = Nngrusto.class, beanIdClass = String.class, beanPropertyId = "ngrupa"),
			@FormProperties(propertyId = "temgru", captionKey = "INCOME_NS", captionKey1 = "GROUP_NS", fieldType = FieldType.COMBO_BOX, 
					beanClass = Temgru.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "akt", captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
					checkBoxTrueAndFalseValue = {"Y" ,"N"})
	})
})
public class VMNnstomar implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	// Fixed value, so serialized instances keep the same stream identifier across builds unless it
	// is changed on purpose.
	private static final long serialVersionUID = 1L;

	// Property names as plain strings; each one must equal the bean property name that the
	// matching getter yields, or lookups by name will not find the property.
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	// KAT and TIMEKAT name the raw columns; the default table shows the KAT_OPIS and TIMEKAT_OPIS
	// properties instead.
	public static final String KAT = "kat";
	public static final String OPIS = "opis";
	public static final String TIMEKAT = "timekat";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String FILTER = "filter";
	public static final String FILTER_OPIS = "filterOpis";
	public static final String DAVEK = "davek";
	public static final String QUANTITY_INSTR = "quantityInstr";
	public static final String ENOTA = "enota";
	public static final String INSTR_PRICE = "instrPrice";
	public static final String AUTO_CREATE_METHOD = "autoCreateMethod";
	public static final String ACC_CODE = "accCode";
	public static final String NIGHTS_PRICE = "nightsPrice";
	public static final String TRIGGER_DEPOSIT = "triggerDeposit";
	public static final String ROUNDING = "rounding";
	public static final String PRIVEZ = "privez";
	public static final String SUBLEASE = "sublease";
	public static final String BERTH_YIELD = "berthYield";
	public static final String MIN_PRICE = "minPrice";
	public static final String MAX_DISCOUNT = "maxDiscount";
	public static final String ID_VOUCHER_TYPE = "idVoucherType";
	public static final String VOUCHER_AMOUNT = "voucherAmount";
	public static final String KAT_OPIS = "katOpis";
	public static final String TIMEKAT_OPIS = "timekatOpis";

	// NGRUPA and TEMGRU match the propertyId values of two form combo boxes; TEMGRU is also the
	// hidden last table column.
	public static final String NGRUPA = "ngrupa";
	public static final String ACCOUNT = "account";
	public static final String TEMGRU = "temgru";

 	// Backing fields for the getters below. Under property access JPA fills them only through the
 	// setters, so any logic added to a setter also runs on load.
 	private String sifra;
	private String akt;
	private String interniOpis;
	private String kat;
	private String opis;
	private String timekat;
	// nnlocationId and filter hold Long ids that the form turns into combo box selections.
	private Long nnlocationId;
	private Long filter;
	private String filterOpis;
	// davek, minPrice and maxDiscount are the only BigDecimal columns; apart from the Long ids,
	// every other column is held as a String, including nightsPrice and instrPrice.
	private BigDecimal davek;
	private String quantityInstr;
	private String enota;
	private String instrPrice;
	private String autoCreateMethod;
	private String accCode;
	private String nightsPrice;
	private String triggerDeposit;
	private String rounding;
	private String privez;
	private String sublease;
	private String berthYield;
	private BigDecimal minPrice;
	private BigDecimal maxDiscount;
	private Long idVoucherType;
	private String katOpis;
	private String timekatOpis;
	private String ngrupa;
	private String account;
	private String temgru;
	// Has no column, because its getter is @Transient; on every loaded row it starts as null and
	// holds only what a caller sets, and it is lost whenever the row is reloaded.
	private Boolean locationCanBeEmpty;
	
    // sifra is the identity of the row and is also what getValue returns, so two beans with the
    // same sifra stand for the same row.
    @Id
	@Column(name = "SIFRA", updatable = false)
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	// akt is stored as a string; the form shows it as a check box through the values Y and N, and
	// isActiveStatus turns it into a boolean.
	@Column(name = "AKT", updatable = false)
	public String getAkt() {
		return akt;
	}
	public void setAkt(String akt) {
		this.akt = akt;
	}

	// interniOpis is shown in the third table column and is also returned by getInternalDesc.
	@Column(name = "INTERNI_OPIS", updatable = false)
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "KAT", updatable = false)
	public String getKat() {
		return kat;
	}
	public void setKat(String kat) {
		this.kat = kat;
	}

	// opis is the only plain text field in the form and is what getName returns.
	@Column(name = "OPIS", updatable = false)
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "TIMEKAT", updatable = false)
	public String getTimekat() {
		return timekat;
	}
	public void setTimekat(String timekat) {
		this.timekat = timekat;
	}

	// Shown in the form as a combo box over Nnlocation, matched on that entity's id property.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Shown in the form as a combo box over Nnstofilter; the table shows filterOpis, which is read
	// from its own column, rather than this id.
	@Column(name = "FILTER", updatable = false)
	public Long getFilter() {
		return filter;
	}
	public void setFilter(Long filter) {
		this.filter = filter;
	}

	@Column(name = "FILTER_OPIS", updatable = false)
	public String getFilterOpis() {
		return filterOpis;
	}
	public void setFilterOpis(String filterOpis) {
		this.filterOpis = filterOpis;
	}

	@Column(name = "DAVEK", updatable = false)
	public BigDecimal getDavek() {
		return davek;
	}
	public void setDavek(BigDecimal davek) {
		this.davek = davek;
	}

	@Column(name = "QUANTITY_INSTR", updatable = false)
	public String getQuantityInstr() {
		return quantityInstr;
	}
	public void setQuantityInstr(String quantityInstr) {
		this.quantityInstr = quantityInstr;
	}

	@Column(name = "ENOTA", updatable = false)
	public String getEnota() {
		return enota;
	}
	public void setEnota(String enota) {
		this.enota = enota;
	}

	// instrPrice is mapped, but neither the table set nor the form set lists it.
	@Column(name = "INSTR_PRICE", updatable = false)
	public String getInstrPrice() {
		return instrPrice;
	}
	public void setInstrPrice(String instrPrice) {
		this.instrPrice = instrPrice;
	}

	@Column(name = "AUTO_CREATE_METHOD", updatable = false)
	public String getAutoCreateMethod() {
		return autoCreateMethod;
	}
	public void setAutoCreateMethod(String autoCreateMethod) {
		this.autoCreateMethod = autoCreateMethod;
	}

	// The table caption for accCode uses two keys, captionKey and captionKey1.
	@Column(name = "ACC_CODE", updatable = false)
	public String getAccCode() {
		return accCode;
	}
	public void setAccCode(String accCode) {
		this.accCode = accCode;
	}

	@Column(name = "NIGHTS_PRICE", updatable = false)
	public String getNightsPrice() {
		return nightsPrice;
	}
	public void setNightsPrice(String nightsPrice) {
		this.nightsPrice = nightsPrice;
	}

	@Column(name = "TRIGGER_DEPOSIT", updatable = false)
	public String getTriggerDeposit() {
		return triggerDeposit;
	}
	public void setTriggerDeposit(String triggerDeposit) {
		this.triggerDeposit = triggerDeposit;
	}

	@Column(name = "ROUNDING", updatable = false)
	public String getRounding() {
		return rounding;
	}
	public void setRounding(String rounding) {
		this.rounding = rounding;
	}

	@Column(name = "PRIVEZ", updatable = false)
	public String getPrivez() {
		return privez;
	}
	public void setPrivez(String privez) {
		this.privez = privez;
	}

	@Column(name = "SUBLEASE", updatable = false)
	public String getSublease() {
		return sublease;
	}
	public void setSublease(String sublease) {
		this.sublease = sublease;
	}

	@Column(name = "BERTH_YIELD", updatable = false)
	public String getBerthYield() {
		return berthYield;
	}
	public void setBerthYield(String berthYield) {
		this.berthYield = berthYield;
	}

	@Column(name = "MIN_PRICE", updatable = false)
	public BigDecimal getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(BigDecimal minPrice) {
		this.minPrice = minPrice;
	}

	@Column(name = "MAX_DISCOUNT", updatable = false)
	public BigDecimal getMaxDiscount() {
		return maxDiscount;
	}
	public void setMaxDiscount(BigDecimal maxDiscount) {
		this.maxDiscount = maxDiscount;
	}

	// The table shows this Long id directly under its caption; no description column for it is
	// mapped here.
	@Column(name = "ID_VOUCHER_TYPE", updatable = false)
	public Long getIdVoucherType() {
		return idVoucherType;
	}
	public void setIdVoucherType(Long idVoucherType) {
		this.idVoucherType = idVoucherType;
	}

	// katOpis and timekatOpis are read from their own columns of the view, separate from kat and
	// timekat; these two are what the default table displays.
	@Column(name = "KAT_OPIS", updatable = false)
	public String getKatOpis() {
		return katOpis;
	}
	public void setKatOpis(String katOpis) {
		this.katOpis = katOpis;
	}

	@Column(name = "TIMEKAT_OPIS", updatable = false)
	public String getTimekatOpis() {
		return timekatOpis;
	}
	public void setTimekatOpis(String timekatOpis) {
		this.timekatOpis = timekatOpis;
	}

	// Shown in the form as a combo box over Nngrusto, matched on its String ngrupa property.
	@Column(name = "NGRUPA", updatable = false)
	public String getNgrupa() {
		return ngrupa;
	}
	public void setNgrupa(String ngrupa) {
		this.ngrupa = ngrupa;
	}

	@Column(name = "ACCOUNT", updatable = false)
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}

	// Has no @Column, yet under property access this property is still persistent and maps to a
	// column named after it; unlike the getters above, it carries no updatable = false.
	public String getTemgru() {
		return temgru;
	}
	public void setTemgru(String temgru) {
		this.temgru = temgru;
	}
	
	// @Transient keeps JPA from looking for a column behind this getter and setter pair.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}
	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// Under property access JPA could otherwise take a getter such as getValue as a persistent
	// property; @Transient stops that for these interface getters.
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

	// Hands the string in akt to StringUtils.getBoolFromEngStr; what a null or unexpected value
	// yields depends on that helper. @Transient stops the is-getter from being taken as a boolean
	// column.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(akt);
	}
	
}
