/*
 * Maps each row of V_PLOVILA_ORDER, keyed by idPlovilaOrder, to columns marked updatable = false:
 * an nncomplimentary code with its two texts, a komentar, an akt value and a preferred text. It
 * adds three transient properties that JPA neither loads nor stores. Through ValueNameRetrievable,
 * each row offers idPlovilaOrder as its value, nncomplimentaryOpis as its name and
 * nncomplimentaryInterniOpis as its internal description. getPreferredBool turns the stored
 * preferred text into a Boolean, and the default table layout shows that Boolean under the
 * PREFERRED caption.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "V_PLOVILA_ORDER")
@TablePropertiesSets(tablePropertiesSets = 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VPlovilaOrder.NNCOMPLIMENTARY_OPIS, captionKey = "COMPLIMENTARY", position = 10),
				@TableProperties(propertyId = VPlovilaOrder.KOMENTAR, captionKey = "COMMENT_NS", position = 20),
				@TableProperties(propertyId = VPlovilaOrder.PREFERRED_BOOL, captionKey = "PREFERRED", position = 30)})
)
public class VPlovilaOrder implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String AKT = "akt";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_PLOVILA_ORDER = "idPlovilaOrder";
	public static final String KOMENTAR = "komentar";
	public static final String NNCOMPLIMENTARY = "nncomplimentary";
	public static final String NNCOMPLIMENTARY_OPIS = "nncomplimentaryOpis";
	public static final String NNCOMPLIMENTARY_INTERNI_OPIS = "nncomplimentaryInterniOpis";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String PREFERRED = "preferred";
	// AKT_DESC, ID_PLOVILA_LIST and PREFERRED_BOOL name transient properties that have no column,
	// so they cannot be used in JPQL queries.
	public static final String AKT_DESC = "aktDesc";
	public static final String ID_PLOVILA_LIST = "idPlovilaList";
	public static final String PREFERRED_BOOL = "preferredBool";
	
	private String akt;
	private Long idPlovila;
	private Long idPlovilaOrder;
	private String komentar;
	private String nncomplimentary;
	private String nncomplimentaryOpis;
	private String nncomplimentaryInterniOpis;
	private String plovilaIme;
	private String preferred;
	private String aktDesc;
	// Set and read only through its accessors; no code in this class fills the list.
	private List<Long> idPlovilaList;
	private Boolean preferredBool;

	// JPA creates instances through this no-argument constructor and then fills them through the
	// setters.
	public VPlovilaOrder() {
		//default constructor
	}

	@Column(name = "AKT", updatable = false)
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// @Id on this getter puts the entity on property access, so every getter below that has no
	// column needs @Transient to stay out of the mapping.
	@Id
	@Column(name = "ID_PLOVILA_ORDER", updatable = false)
	public Long getIdPlovilaOrder() {
		return idPlovilaOrder;
	}

	public void setIdPlovilaOrder(Long idPlovilaOrder) {
		this.idPlovilaOrder = idPlovilaOrder;
	}

	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "NNCOMPLIMENTARY", updatable = false)
	public String getNncomplimentary() {
		return nncomplimentary;
	}

	public void setNncomplimentary(String nncomplimentary) {
		this.nncomplimentary = nncomplimentary;
	}

	@Column(name = "NNCOMPLIMENTARY_OPIS", updatable = false)
	public String getNncomplimentaryOpis() {
		return nncomplimentaryOpis;
	}

	public void setNncomplimentaryOpis(String nncomplimentaryOpis) {
		this.nncomplimentaryOpis = nncomplimentaryOpis;
	}

	@Column(name = "NNCOMPLIMENTARY_INTERNI_OPIS", updatable = false)
	public String getNncomplimentaryInterniOpis() {
		return nncomplimentaryInterniOpis;
	}

	public void setNncomplimentaryInterniOpis(String nncomplimentaryInterniOpis) {
		this.nncomplimentaryInterniOpis = nncomplimentaryInterniOpis;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "PREFERRED", updatable = false)
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	@Transient
	public String getAktDesc() {
		return aktDesc;
	}

	public void setAktDesc(String aktDesc) {
		this.aktDesc = aktDesc;
	}

	@Transient
	public List<Long> getIdPlovilaList() {
		return idPlovilaList;
	}

	public void setIdPlovilaList(List<Long> idPlovilaList) {
		this.idPlovilaList = idPlovilaList;
	}

	// @Transient keeps JPA from mapping the interface getters value, name and internalDesc as
	// columns. Their data is already mapped through idPlovilaOrder and the nncomplimentary
	// columns.
	@Override
	@Transient
	public Object getValue() {
		return idPlovilaOrder;
	}

	@Override
	@Transient
	public String getName() {
		return nncomplimentaryOpis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return nncomplimentaryInterniOpis;
	}

	// The value is recomputed from preferred on each call and stored in preferredBool, so whatever
	// setPreferredBool stored is replaced by the next get. To change what this returns, change
	// preferred.
	@Transient
	public Boolean getPreferredBool() {
		// When StringUtils.isBlank(preferred) is true the result is null; otherwise it is
		// StringUtils.getBoolFromStr(preferred, true).
		preferredBool = StringUtils.isBlank(preferred) ? null : StringUtils.getBoolFromStr(preferred, true);
		return preferredBool;
	}

	public void setPreferredBool(Boolean preferredBool) {
		this.preferredBool = preferredBool;
	}

}
