/*
 * Maps each row of V_YC_MEMBERS to a JPA entity keyed by idKupca and defines two named queries
 * that find members by that key. Persistence uses property access because @Id sits on a getter.
 * Every column, the id included, is marked updatable=false, so JPA never writes changes to an
 * existing row.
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
@Table(name = "V_YC_MEMBERS")
@NamedQueries({
	// Callers run these through createNamedQuery with the QUERY_NAME constants and must bind the
	// parameter named idKupca. The count query returns a Long; since idKupca is the mapped id, it
	// works as an existence check. The second query returns the matching entities.
	@NamedQuery(name=VYcMember.QUERY_NAME_COUNT_BY_ID_KUPCA,query="SELECT COUNT(V) FROM VYcMember V WHERE V.idKupca = :idKupca"),
	@NamedQuery(name=VYcMember.QUERY_NAME_GET_BY_ID_KUPCA,query="SELECT V FROM VYcMember V WHERE V.idKupca = :idKupca")
})
public class VYcMember implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Named query names must be unique across the persistence unit. The VYcMember prefix keeps
	// these apart from other entities' queries.
	public static final String QUERY_NAME_COUNT_BY_ID_KUPCA = "VYcMember.countByIdKupca";
	public static final String QUERY_NAME_GET_BY_ID_KUPCA = "VYcMember.getByIdKupca";
	
	// Property name constants equal the names derived from the getters; for example, ID_KUPCA is
	// "idKupca", which is also the parameter name used in both queries.
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_KUPCI_VRSTA = "idKupciVrsta";
	public static final String DATE_APPROVE_REJECT = "dateApproveReject";
	public static final String IME = "ime";
	public static final String MEMBER_TYPE = "memberType";
	public static final String MESTO = "mesto";
	public static final String NASLOV = "naslov";
	public static final String NDRZAVA = "ndrzava";
	public static final String NTITLE = "ntitle";
	public static final String PRIIMEK = "priimek";
	public static final String STATUS = "status";
	public static final String VRSTA = "vrsta";
		

	private Long idKupca;
	private Long idKupciVrsta;
	// Holds a date only, with no time part, and is null when the column is null.
	private LocalDate dateApproveReject;
	private String ime;
	private String memberType;
	private String mesto;
	private String naslov;
	private String ndrzava;
	private String ntitle;
	private String priimek;
	private String status;
	private String vrsta;
	
	@Id
	@Column(name="ID_KUPCA", updatable=false)
	public Long getIdKupca() {
		return idKupca;
	}
	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name="ID_KUPCI_VRSTA", updatable=false)
	public Long getIdKupciVrsta() {
		return idKupciVrsta;
	}
	public void setIdKupciVrsta(Long idKupciVrsta) {
		this.idKupciVrsta = idKupciVrsta;
	}

	@Column(name="DATE_APPROVE_REJECT", updatable=false)
	public LocalDate getDateApproveReject() {
		return dateApproveReject;
	}
	public void setDateApproveReject(LocalDate dateApproveReject) {
		this.dateApproveReject = dateApproveReject;
	}

	@Column(name="IME", updatable=false)
	public String getIme() {
		return ime;
	}
	public void setIme(String ime) {
		this.ime = ime;
	}

	@Column(name="MEMBER_TYPE", updatable=false)
	public String getMemberType() {
		return memberType;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	@Column(name="MESTO", updatable=false)
	public String getMesto() {
		return mesto;
	}
	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	@Column(name="NASLOV", updatable=false)
	public String getNaslov() {
		return naslov;
	}
	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	@Column(name="NDRZAVA", updatable=false)
	public String getNdrzava() {
		return ndrzava;
	}
	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	@Column(name="NTITLE", updatable=false)
	public String getNtitle() {
		return ntitle;
	}
	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	@Column(name="PRIIMEK", updatable=false)
	public String getPriimek() {
		return priimek;
	}
	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	@Column(name="STATUS", updatable=false)
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name="VRSTA", updatable=false)
	public String getVrsta() {
		return vrsta;
	}
	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
	
}
