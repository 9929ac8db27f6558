/*
 * Maps one row of S_INV_PROMET to a JPA entity, with a Long key that the S_INV_PROMET_SEQ sequence
 * fills on insert. Each row carries an entry time, an article id, a unit code, a parent id
 * idInventura, two decimal amounts, a user and four free string columns. The named query loads
 * every row that shares one idInventura. Access is property-based through the annotated getters,
 * as in the unit entity.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "S_INV_PROMET")
@NamedQueries({ 
	// Callers must bind the :idInventura parameter before running the query. It returns an empty
	// list when no rows carry that id.
	@NamedQuery(name = SInvPromet.QUERY_NAME_GET_ALL_BY_ID_INVENTURA,
	query = "SELECT SP FROM SInvPromet SP WHERE SP.idInventura = :idInventura")
})
public class SInvPromet implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_INVENTURA = "SInvPromet.getAllByIdInventura";
	
	// Constants exist for eight of the twelve properties; completed, updated, stockRefreshed and
	// userComment have none. Each value must match the getter-derived property name.
	public static final String ID_INV_PROMET = "idInvPromet";
	public static final String DT_VNOSA = "dtVnosa";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_ENOTA = "idEnota";
	public static final String ID_INVENTURA = "idInventura";
	public static final String KOLICINA = "kolicina";
	public static final String UPORABNIK = "uporabnik";
	public static final String ZALOGA = "zaloga";
	
	private Long idInvPromet;
	private LocalDateTime dtVnosa;
	private Long idArtikel;
	private String idEnota;
	private Long idInventura;
	private BigDecimal kolicina;
	private String uporabnik;
	private BigDecimal zaloga;
	private String completed;
	private String updated;
	private String stockRefreshed;
	private String userComment;

	// JPA needs a no-argument constructor to instantiate rows it loads. Adding another constructor
	// without keeping this one would break loading.
	public SInvPromet() {
		super();
	}

	// With allocationSize = 1, each insert fetches the next value from S_INV_PROMET_SEQ, so stored
	// ids equal the sequence values, at the cost of one sequence call per row. The id stays null
	// until the entity is persisted.
	@Id
	@SequenceGenerator(name = "S_INV_PROMET_IDINVPROMET_GENERATOR", sequenceName = "S_INV_PROMET_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "S_INV_PROMET_IDINVPROMET_GENERATOR")
	@Column(name="ID_INV_PROMET")
	public Long getIdInvPromet() {
		return idInvPromet;
	}

	public void setIdInvPromet(Long idInvPromet) {
		this.idInvPromet = idInvPromet;
	}

	@Column(name="DT_VNOSA")
	public LocalDateTime getDtVnosa() {
		return dtVnosa;
	}

	public void setDtVnosa(LocalDateTime dtVnosa) {
		this.dtVnosa = dtVnosa;
	}

	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}
	
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_ENOTA")
	public String getIdEnota() {
		return idEnota;
	}

	public void setIdEnota(String idEnota) {
		this.idEnota = idEnota;
	}

	@Column(name="ID_INVENTURA")
	public Long getIdInventura() {
		return idInventura;
	}

	public void setIdInventura(Long idInventura) {
		this.idInventura = idInventura;
	}

	// No @Column here or on uporabnik and zaloga, so each maps to a column named after its
	// property.
	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	public String getUporabnik() {
		return uporabnik;
	}

	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	public BigDecimal getZaloga() {
		return zaloga;
	}

	public void setZaloga(BigDecimal zaloga) {
		this.zaloga = zaloga;
	}

	// Held as a plain String with no converter or length limit declared here. Whatever text the
	// column holds is passed through unchanged, and the same holds for updated and stockRefreshed.
	@Column(name = "COMPLETED")
	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	@Column(name = "UPDATED")
	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	@Column(name = "STOCK_REFRESHED")
	public String getStockRefreshed() {
		return stockRefreshed;
	}

	public void setStockRefreshed(String stockRefreshed) {
		this.stockRefreshed = stockRefreshed;
	}

	@Column(name = "USER_COMMENT")
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

}
