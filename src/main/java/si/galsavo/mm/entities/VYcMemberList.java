/*
 * Maps the V_YC_MEMBER_LIST view as a read-only JPA entity: every column getter is marked
 * updatable = false, so the provider leaves these columns out of UPDATE statements. Because the
 * mapping annotations sit on the getters, JPA uses property access and reads and writes state
 * through the getter/setter pairs. Four named JPQL queries look rows up by idKupca. One returns
 * them, one counts them, one counts them for a given vrsta, and one keeps only the vrsta values
 * used by active YachtClub rows.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_YC_MEMBER_LIST")
@NamedQueries({
	// getByIdKupca orders by idKupciVrsta descending, so the highest value comes first. The
	// YachtClub variant adds a subquery that keeps a row only if its vrsta appears among YachtClub
	// rows with act = 'Y'; rows of other types are dropped even when idKupca matches.
	@NamedQuery(name = VYcMemberList.QUERY_NAME_GET_BY_ID_KUPCA,
		query = "SELECT V FROM VYcMemberList V WHERE V.idKupca = :idKupca ORDER BY V.idKupciVrsta DESC"),
	@NamedQuery(name = VYcMemberList.QUERY_NAME_COUNT_BY_ID_KUPCA,
		query = "SELECT COUNT(V) FROM VYcMemberList V WHERE V.idKupca = :idKupca"),
	@NamedQuery(name = VYcMemberList.QUERY_NAME_COUNT_BY_ID_KUPCA_AND_VRSTA,
		query = "SELECT COUNT(V) FROM VYcMemberList V WHERE V.idKupca = :idKupca AND V.vrsta = :vrsta"),
	@NamedQuery(name = VYcMemberList.QUERY_NAME_GET_BY_ID_KUPCA_WITH_TYPE_CONNECTED_TO_YACHTCLUB,
		query = "SELECT V FROM VYcMemberList V "
				+ "WHERE V.idKupca = :idKupca "
				+ "AND V.vrsta IN (SELECT Y.vrsta FROM YachtClub Y WHERE Y.act = 'Y') "
				+ "ORDER BY V.idKupciVrsta DESC")})
public class VYcMemberList implements Serializable {

	private static final long serialVersionUID = 1L;

	// Query-name constants: the @NamedQuery annotations above reference these same constants, so
	// passing them to createNamedQuery always resolves the matching query.
	public static final String QUERY_NAME_GET_BY_ID_KUPCA = "VYcMemberList.getByIdKupca";
	public static final String QUERY_NAME_COUNT_BY_ID_KUPCA = "VYcMemberList.countByIdKupca";
	public static final String QUERY_NAME_COUNT_BY_ID_KUPCA_AND_VRSTA = "VYcMemberList.countByIdKupcaAndVrsta";
	public static final String QUERY_NAME_GET_BY_ID_KUPCA_WITH_TYPE_CONNECTED_TO_YACHTCLUB =
			"VYcMemberList.getByIdKupcaWithTypeConnectedToYachtClub";

	// Property-name constants: each string equals the matching field and property name, so any
	// code that addresses properties by string must be updated together with a renamed field.
	public static final String DATE_APPROVE_REJECT = "dateApproveReject";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_KUPCI_VRSTA = "idKupciVrsta";
	public static final String IME = "ime";
	public static final String MEMBER_TYPE = "memberType";
	public static final String MESTO = "mesto";
	public static final String NASLOV = "naslov";
	public static final String NDRZAVA = "ndrzava";
	public static final String NTITLE = "ntitle";
	public static final String PRIIMEK = "priimek";
	public static final String STATUS = "status";
	public static final String VRSTA = "vrsta";

	private LocalDate dateApproveReject;
	private Long idKupca;
	private Long idKupciVrsta;
	private String ime;
	private String memberType;
	private String mesto;
	private String naslov;
	private String ndrzava;
	private String ntitle;
	private String priimek;
	private String status;
	private String vrsta;

	// updatable = false only keeps the column out of UPDATE statements; the setter still changes
	// the in-memory value.
	@Column(name = "DATE_APPROVE_REJECT", updatable = false)
	public LocalDate getDateApproveReject() {
		return dateApproveReject;
	}

	public void setDateApproveReject(LocalDate dateApproveReject) {
		this.dateApproveReject = dateApproveReject;
	}

	// idKupca is the identifier, so the persistence context treats rows that share an idKupca as
	// the same instance.
	@Id
	@Column(name = "ID_KUPCA", updatable = false)
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "ID_KUPCI_VRSTA", updatable = false)
	public Long getIdKupciVrsta() {
		return idKupciVrsta;
	}

	public void setIdKupciVrsta(Long idKupciVrsta) {
		this.idKupciVrsta = idKupciVrsta;
	}

	@Column(name = "IME", updatable = false)
	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	@Column(name = "MEMBER_TYPE", updatable = false)
	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	@Column(name = "MESTO", updatable = false)
	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	@Column(name = "NASLOV", updatable = false)
	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	@Column(name = "NDRZAVA", updatable = false)
	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	@Column(name = "NTITLE", updatable = false)
	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	@Column(name = "PRIIMEK", updatable = false)
	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "VRSTA", updatable = false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
}
