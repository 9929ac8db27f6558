/*
 * Maps the V_NNDELAVC table onto a bean through JPA property access, because @Id sits on a getter.
 * Each getter pair that is not @Transient becomes a column, and unannotated getters use the
 * default column name. The string constants repeat bean property names for code that addresses
 * properties by name. Two extra fields live only in memory. The ValueNameRetrievable methods
 * expose sifra, opis and interniOpis as the code, the display name and the internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "V_NNDELAVC")
public class VNndelavc implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	//properties
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KUPCI_MANAGER = "kupciManager";
	public static final String MAX_WORK_HOURS = "maxWorkHours";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NUSER = "nuser";
	public static final String NUSER_USER = "nuserUser";
	public static final String OPIS = "opis";
	public static final String PRICE = "price";
	public static final String SELL_PRICE = "sellPrice";
	public static final String SIFRA = "sifra";
	public static final String TYPE = "type";
	public static final String MANAGER = "manager";
	
	private Long id;
	private String act;
	private Long idLastnika;
	private String interniOpis;
	private String kupciManager;
	private BigDecimal maxWorkHours;
	private Long nnlocationId;
	private String nuser;
	private String nuserUser;
	private String opis;
	private BigDecimal price;
	private BigDecimal sellPrice;
	private String sifra;
	private Long type;
	private String manager;
	
	private Boolean locationCanBeEmpty;
	private String workType;
	
	@Id
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}	
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	@Column(name="KUPCI_MANAGER")
	public String getKupciManager() {
		return kupciManager;
	}
	public void setKupciManager(String kupciManager) {
		this.kupciManager = kupciManager;
	}
	@Column(name="MAX_WORK_HOURS")
	public BigDecimal getMaxWorkHours() {
		return maxWorkHours;
	}
	public void setMaxWorkHours(BigDecimal maxWorkHours) {
		this.maxWorkHours = maxWorkHours;
	}
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	public String getNuser() {
		return nuser;
	}
	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
	@Column(name="NUSER_USER")
	public String getNuserUser() {
		return nuserUser;
	}
	public void setNuserUser(String nuserUser) {
		this.nuserUser = nuserUser;
	}
	public String getOpis() {
		return opis;
	}
	public void setOpis(String opis) {
		this.opis = opis;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	@Column(name="SELL_PRICE")
	public BigDecimal getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(BigDecimal sellPrice) {
		this.sellPrice = sellPrice;
	}
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	/**
	 * TYPE is given inside escaped double quotes so the provider emits a quoted, delimited
	 * identifier instead of a bare column name.
	 */
	@Column(name="\"TYPE\"")
	public Long getType() {
		return type;
	}
	public void setType(Long type) {
		this.type = type;
	}
	@Column(name="MANAGER")
	public String getManager() {
		return manager;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}
	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	@Transient
	public String getWorkType() {
		return workType;
	}
	public void setWorkType(String workType) {
		this.workType = workType;
	}
	@Override
	@Transient
	public Object getValue() {
		// Returns whatever setSifra last stored, so the interface value and the sifra column stay
		// the same object; null while sifra is unset.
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
}
