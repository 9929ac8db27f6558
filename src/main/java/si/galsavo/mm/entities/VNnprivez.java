/*
 * Maps each row of V_NNPRIVEZ, one per berth keyed by ID_PRIVEZ, to a JPA entity and turns it into
 * the API Berth object. The mapping annotations sit on the getters, so the persistence provider
 * reads and writes values through the getter/setter pairs. Every column except the id is marked
 * updatable=false, so changing a loaded instance through its setters never changes those columns
 * on update. The @Transient properties hold values that are never loaded or stored. Two named
 * queries select berths by a list of ids, or the free berths of one location.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.mm.api.common.data.Berth;
import si.galsavo.mm.enums.NnobjektObjectType;

@Entity
@Table(name = "V_NNPRIVEZ")
@NamedQueries({
		// The first query needs :idPrivezList bound to a collection for the IN clause. The second
		// treats a null zasedeno or limit as 0 and keeps a berth only while zasedeno is strictly
		// below limit: limit 2 with zasedeno 1 qualifies, limit 2 with zasedeno 2 does not, and a
		// null limit never does because 0 < 0 is false. Its results come back in ascending sort
		// order.
		@NamedQuery(name = VNnprivez.QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST, query = "SELECT N FROM VNnprivez N WHERE N.idPrivez IN :idPrivezList"),
		@NamedQuery(name = VNnprivez.QUERY_NAME_GET_ALL_FREE_BY_NNLOCATION_ID, query = "SELECT N FROM VNnprivez N "
		+ "WHERE COALESCE(N.zasedeno, 0) < COALESCE(N.limit, 0) AND N.nnlocationId = :nnlocationId ORDER BY N.sort ASC")
})
public class VNnprivez implements Serializable, ApiDataConvertible<Berth> {

	private static final long serialVersionUID = 1L;

	// Callers pass these strings to look the queries up. They are the same constants used as names
	// in @NamedQuery above, so the annotation and the lookups stay in step if a value changes.
	public static final String QUERY_NAME_GET_ALL_BY_ID_PRIVEZ_LIST = "VNnprivez.getAllByIdPrivezList";
	public static final String QUERY_NAME_GET_ALL_FREE_BY_NNLOCATION_ID = "VNnprivez.getAllFreeByNnnlocationId";

	//Table fields
	public static final String ID_PRIVEZ = "idPrivez";
	// These constants hold Java property names, not column names. For example, LIMIT is "limit"
	// while its column is the quoted "LIMIT". A constant stops matching if its property is
	// renamed.
	public static final String DOCKWALK = "dockwalk";
	public static final String DOLZINA = "dolzina";
	public static final String GLOBINA = "globina";
	public static final String SURFACE = "surface";
	public static final String KATEGORIJA = "kategorija";
	public static final String LIMIT = "limit";
	public static final String N_PRIVEZA = "nPriveza";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNPOMOL_INTERNI_OPIS = "nnpomolInterniOpis";
	public static final String NNPOMOL_NAZIV = "nnpomolNaziv";
	public static final String NNPOMOL_TYPE = "nnpomolType";
	public static final String OBJEKT = "objekt";
	public static final String SIRINA = "sirina";
	public static final String SORT = "sort";
	public static final String SORT_PRIKAZ = "sortPrikaz";
	public static final String ZASEDENO = "zasedeno";
	public static final String LAST_NOTE = "lastNote";
	public static final String NOTES = "notes";
	public static final String BERTH_NAME_BUILD_INSTRUCTION = "berthNameBuildInstruction";
	public static final String NNOBJEKT_STORAGE = "nnobjektStorage";

	public static final String RESERVATION_DEFAULT = "reservationDefault";

	public static final String WIND_DIRECTION = "windDirection";
	public static final String BERTH_TYPE = "berthType";

	private Long idPrivez;
	private String dockwalk;
	private BigDecimal dolzina;
	private BigDecimal globina;
	private BigDecimal surface;
	private String kategorija;
	// limit and zasedeno are compared by the free-berth query, which counts a missing value as 0.
	private Integer limit;
	private String nPriveza;
	private Long nnlocationId;
	private String nnpomolInterniOpis;
	private String nnpomolNaziv;
	private String nnpomolType;
	private String objekt;
	private BigDecimal sirina;
	private BigDecimal visina;
	private Integer sort;
	private Integer sortPrikaz;
	private Integer zasedeno;
	private String sublease;
	private String lastNote;
	private String notes;
	private String berthNameBuildInstruction;
	private String nnobjektStorage;
	private String nnobjektObjectType;
	private String nnobjektOpis;
	private String reservationDefault;
	private String windDirection;
	private String berthType;
	private String dirty;
	private String active;
	
	// The three fields below have no column. Their values exist only on the instance and are lost
	// when it is reloaded.
	private BigDecimal minDolzina;
	private BigDecimal minSirina;
	private Boolean attachmentElectricity;

	// Because @Id is on this getter, JPA uses property access for the whole entity. Annotations on
	// the fields would then be ignored, so new mappings belong on getters.
	@Id
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// With updatable=false the column is left out of UPDATE statements, although it can still be
	// written on insert.
	@Column(name = "DOCKWALK", updatable = false)
	public String getDockwalk() {
		return dockwalk;
	}

	public void setDockwalk(String dockwalk) {
		this.dockwalk = dockwalk;
	}

	@Column(name = "DOLZINA", updatable = false)
	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "GLOBINA", updatable = false)
	public BigDecimal getGlobina() {
		return globina;
	}

	public void setGlobina(BigDecimal globina) {
		this.globina = globina;
	}

	@Column(name = "SURFACE", updatable = false)
	public BigDecimal getSurface() {
		return surface;
	}

	public void setSurface(BigDecimal surface) {
		this.surface = surface;
	}

	@Column(name = "KATEGORIJA", updatable = false)
	public String getKategorija() {
		return kategorija;
	}

	public void setKategorija(String kategorija) {
		this.kategorija = kategorija;
	}

	// The column name is quoted so it goes to the database as a quoted identifier, because LIMIT
	// is an SQL keyword. The same name is used unquoted as a property in the JPQL above.
	@Column(name = "\"LIMIT\"", updatable = false)
	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	@Column(name = "N_PRIVEZA", updatable = false)
	public String getNPriveza() {
		return nPriveza;
	}

	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "NNPOMOL_INTERNI_OPIS", updatable = false)
	public String getNnpomolInterniOpis() {
		return nnpomolInterniOpis;
	}

	public void setNnpomolInterniOpis(String nnpomolInterniOpis) {
		this.nnpomolInterniOpis = nnpomolInterniOpis;
	}

	@Column(name = "NNPOMOL_NAZIV", updatable = false)
	public String getNnpomolNaziv() {
		return nnpomolNaziv;
	}

	public void setNnpomolNaziv(String nnpomolNaziv) {
		this.nnpomolNaziv = nnpomolNaziv;
	}

	@Column(name = "NNPOMOL_TYPE", updatable = false)
	public String getNnpomolType() {
		return nnpomolType;
	}

	public void setNnpomolType(String nnpomolType) {
		this.nnpomolType = nnpomolType;
	}

	@Column(name = "OBJEKT", updatable = false)
	public String getObjekt() {
		return objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	@Column(name = "SIRINA", updatable = false)
	public BigDecimal getSirina() {
		return sirina;
	}

	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}

	@Column(name = "VISINA", updatable = false)
	public BigDecimal getVisina() {
		return visina;
	}

	public void setVisina(BigDecimal visina) {
		this.visina = visina;
	}

	// Quoted like LIMIT, so the identifier is sent exactly as written.
	@Column(name = "\"SORT\"", updatable = false)
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "SORT_PRIKAZ", updatable = false)
	public Integer getSortPrikaz() {
		return sortPrikaz;
	}

	public void setSortPrikaz(Integer sortPrikaz) {
		this.sortPrikaz = sortPrikaz;
	}

	@Column(name = "ZASEDENO", updatable = false)
	public Integer getZasedeno() {
		return zasedeno;
	}

	public void setZasedeno(Integer zasedeno) {
		this.zasedeno = zasedeno;
	}

	@Column(name = "SUBLEASE", updatable = false)
	public String getSublease() {
		return sublease;
	}

	public void setSublease(String sublease) {
		this.sublease = sublease;
	}

	@Column(name = "LAST_NOTE", updatable = false)
	public String getLastNote() {
		return lastNote;
	}

	public void setLastNote(String lastNote) {
		this.lastNote = lastNote;
	}

	@Column(name = "NOTES", updatable = false)
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Column(name = "BERTH_NAME_BUILD_INSTRUCTION", updatable = false)
	public String getBerthNameBuildInstruction() {
		return berthNameBuildInstruction;
	}

	public void setBerthNameBuildInstruction(String berthNameBuildInstruction) {
		this.berthNameBuildInstruction = berthNameBuildInstruction;
	}

	@Column(name = "NNOBJEKT_STORAGE", updatable = false)
	public String getNnobjektStorage() {
		return nnobjektStorage;
	}

	public void setNnobjektStorage(String nnobjektStorage) {
		this.nnobjektStorage = nnobjektStorage;
	}

	@Column(name = "NNOBJEKT_OBJECT_TYPE", updatable = false)
	public String getNnobjektObjectType() {
		return nnobjektObjectType;
	}

	public void setNnobjektObjectType(String nnobjektObjectType) {
		this.nnobjektObjectType = nnobjektObjectType;
	}

	@Column(name = "NNOBJEKT_OPIS", updatable = false)
	public String getNnobjektOpis() {
		return nnobjektOpis;
	}

	public void setNnobjektOpis(String nnobjektOpis) {
		this.nnobjektOpis = nnobjektOpis;
	}

	@Column(name = "RESERVATION_DEFAULT", updatable = false)
	public String getReservationDefault() {
		return reservationDefault;
	}

	public void setReservationDefault(String reservationDefault) {
		this.reservationDefault = reservationDefault;
	}

	@Column(name = "WIND_DIRECTION", updatable = false)
	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	@Column(name = "BERTH_TYPE", updatable = false)
	public String getBerthType() {
		return berthType;
	}

	public void setBerthType(String berthType) {
		this.berthType = berthType;
	}

	@Column(name = "DIRTY", updatable = false)
	public String getDirty() {
		return dirty;
	}

	public void setDirty(String dirty) {
		this.dirty = dirty;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// @Transient keeps this getter from being treated as a persistent property under property
	// access. The same holds for the next two getters.
	@Transient
	public BigDecimal getMinDolzina() {
		return minDolzina;
	}

	public void setMinDolzina(BigDecimal minDolzina) {
		this.minDolzina = minDolzina;
	}

	@Transient
	public BigDecimal getMinSirina() {
		return minSirina;
	}

	public void setMinSirina(BigDecimal minSirina) {
		this.minSirina = minSirina;
	}

	@Transient
	public Boolean getAttachmentElectricity() {
		return attachmentElectricity;
	}

	public void setAttachmentElectricity(Boolean attachmentElectricity) {
		this.attachmentElectricity = attachmentElectricity;
	}	

	// Decodes the stored nnobjektObjectType code through NnobjektObjectType.fromCode on every
	// call, so the result tracks the current string field. Without @Transient the provider would
	// look for an OBJECT_TYPE column.
	@Transient
	public NnobjektObjectType getObjectType() {
		return NnobjektObjectType.fromCode(nnobjektObjectType);
	}

	// Copies only the id, name, object description, pier name, dimensions and active flag into a
	// new Berth. Other columns, such as location, occupancy and notes, are not exposed.
	@Override
	@Transient
	public Berth toApiData() {
		Berth data = new Berth();
		data.setBerthId(getIdPrivez());
		// The API name is taken from N_PRIVEZA as stored, not composed from
		// berthNameBuildInstruction.
		data.setName(getNPriveza());
		data.setObject(getNnobjektOpis());
		data.setPier(getNnpomolNaziv());
		data.setLength(getDolzina());
		data.setWidth(getSirina());
		data.setHeight(getVisina());
		data.setDepth(getGlobina());
		data.setActive(getActive());
		return data;
	}
}
