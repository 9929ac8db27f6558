/*
 * Maps a PREVOD_ORG row: an original text (orgtext) of a form, identified within that form by name
 * and optionally given a transKey. PrevodData rows carry its idPrevodOrg to point at their
 * original. Its idPrevoda ties it to a PrevodForme, and the queries join these tables on those
 * ids.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
@NamedQueries({
	// The name lookup upper-cases both sides, so it ignores case and needs both the form id and
	// the name; the list lookup binds a collection of form ids to IN.
	@NamedQuery(name=PrevodOrg.QUERY_NAME_GET_ALL_BY_ID_PREVODA_LIST, 
				query="SELECT P FROM PrevodOrg P WHERE P.idPrevoda IN :idPrevodaList"),
	@NamedQuery(name=PrevodOrg.QUERY_NAME_GET_BY_ID_PREVODA_AND_NAME, 
				query="SELECT P FROM PrevodOrg P WHERE P.idPrevoda = :idPrevoda AND UPPER(P.name) = UPPER(:name)"),
})
@Table(name="PREVOD_ORG")
public class PrevodOrg implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_PREVODA_LIST = "PrevodOrg.getAllByIdPrevodaList";
	public static final String QUERY_NAME_GET_BY_ID_PREVODA_AND_NAME = "PrevodOrg.getByIdPrevodaAndName";
		
	private Long idPrevodOrg;
	private Long idPrevoda;
	private String name;
	private String orgtext;
	private String transKey;
	private String meaning;
	
	// PREVOD_ORG_SEQ gives one value per insert; name, orgtext and meaning have no @Column and map
	// by their default names.
	@Id
	@Column(name=("ID_PREVOD_ORG"))
	@SequenceGenerator(name="PREVOD_ORG_ID_PREVOD_ORG_GENERATOR", sequenceName="PREVOD_ORG_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PREVOD_ORG_ID_PREVOD_ORG_GENERATOR")	
	public Long getIdPrevodOrg() {
		return idPrevodOrg;
	}
	
	public void setIdPrevodOrg(Long idPrevodOrg) {
		this.idPrevodOrg = idPrevodOrg;
	}
	
	@Column(name=("ID_PREVODA"))
	public Long getIdPrevoda() {
		return idPrevoda;
	}
	
	public void setIdPrevoda(Long idPrevoda) {
		this.idPrevoda = idPrevoda;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getOrgtext() {
		return orgtext;
	}
	
	public void setOrgtext(String orgtext) {
		this.orgtext = orgtext;
	}
	
	@Column(name=("TRANS_KEY"))
	public String getTransKey() {
		return transKey;
	}
	
	public void setTransKey(String transKey) {
		this.transKey = transKey;
	}
	
	public String getMeaning() {
		return meaning;
	}
	
	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}
	
}
