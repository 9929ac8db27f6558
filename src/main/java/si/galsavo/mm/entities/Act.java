/*
 * Persistent JPA entity with a sequence-generated Long key and nine plain columns: a LocalDateTime
 * named cas and eight Strings. It has no @Table or @Column, so the table and every column take JPA
 * default names from the entity and property names. The constants hold those property names as
 * strings.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

@Entity
public class Act implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public static final String IDACT = "idact";
	public static final String CAS = "cas";
	public static final String CMP = "cmp";
	public static final String CNT = "cnt";
	public static final String DB = "db";
	public static final String ID = "id";
	public static final String SFACT = "sfact";
	public static final String SFAPP = "sfapp";
	public static final String TBL = "tbl";
	public static final String USR = "usr";
	
	private Long idact;
	private LocalDateTime cas;
	private String cmp;
	private String cnt;
	private String db;
	private String id;
	private String sfact;
	private String sfapp;
	private String tbl;
	private String usr;
	
	/**
	 * Null until persist draws the next ACT_SEQ value; allocationSize 1 means one sequence call
	 * per inserted row.
	 */
	@Id
	@SequenceGenerator(name = "ACT_IDACT_GENERATOR", sequenceName = "ACT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ACT_IDACT_GENERATOR")
	public Long getIdact() {
		return idact;
	}
	public void setIdact(Long idact) {
		this.idact = idact;
	}
	public LocalDateTime getCas() {
		return cas;
	}
	public void setCas(LocalDateTime cas) {
		this.cas = cas;
	}
	public String getCmp() {
		return cmp;
	}
	public void setCmp(String cmp) {
		this.cmp = cmp;
	}
	public String getCnt() {
		return cnt;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	public String getDb() {
		return db;
	}
	public void setDb(String db) {
		this.db = db;
	}
	/**
	 * A String column separate from the generated Long key idact.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSfact() {
		return sfact;
	}
	public void setSfact(String sfact) {
		this.sfact = sfact;
	}
	public String getSfapp() {
		return sfapp;
	}
	public void setSfapp(String sfapp) {
		this.sfapp = sfapp;
	}
	public String getTbl() {
		return tbl;
	}
	public void setTbl(String tbl) {
		this.tbl = tbl;
	}
	public String getUsr() {
		return usr;
	}
	public void setUsr(String usr) {
		this.usr = usr;
	}

}
