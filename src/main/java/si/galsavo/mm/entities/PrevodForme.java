/*
 * Maps a PREVOD_FORME row: a form of a program, whose idPrevoda is the value that PREVOD_DATA and
 * PREVOD_ORG rows carry to belong to it. It also implements ValueNameRetrievable, exposing
 * idPrevoda as the value and formname as both the name and the internal description; the
 * PrevodData combo box reads idPrevoda from this bean. The dtChange column maps to a
 * LocalDateTime.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@NamedQueries({
	// The program and form lookup upper-cases both sides, so case is ignored in both names; the
	// list lookup matches formname exactly against a collection bound to IN.
	@NamedQuery(name=PrevodForme.QUERY_NAME_GET_ALL, 
				query="SELECT P FROM PrevodForme P"),
	@NamedQuery(name=PrevodForme.QUERY_NAME_GET_ALL_BY_PROGRAMNAME_AND_FORMNAME, 
				query="SELECT P FROM PrevodForme P WHERE UPPER(P.programname) = UPPER(:programname)"
						+ " AND UPPER(P.formname) = UPPER(:formname)"),
	@NamedQuery(name=PrevodForme.QUERY_NAME_GET_ALL_BY_FORMNAME_LIST, 
				query="SELECT P FROM PrevodForme P WHERE P.formname IN :formNameList"),
})
@Table(name="PREVOD_FORME")
public class PrevodForme implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "PrevodForme.getAll";
	public static final String QUERY_NAME_GET_ALL_BY_PROGRAMNAME_AND_FORMNAME = "PrevodForme.getAllByProgramnameAndFormname";
	public static final String QUERY_NAME_GET_ALL_BY_FORMNAME_LIST = "PrevodForme.getAllByFormnameList";
	
	public static final String ID_PREVODA = "idPrevoda";
	public static final String DT_CHANGE = "dtChange";
	public static final String FORMNAME = "formname";
    public static final String PROGRAMNAME = "programname";
	    
    private Long idPrevoda;
	private LocalDateTime dtChange;
	private String formname;
	private String programname;
	
	// PREVOD_FORME_SEQ supplies each new id when the row is persisted, one value per insert
	// because allocationSize is 1.
	@Id
	@Column(name="ID_PREVODA")
	@SequenceGenerator(name="PREVOD_FORME_ID_PREVODA_GENERATOR", sequenceName="PREVOD_FORME_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PREVOD_FORME_ID_PREVODA_GENERATOR")	
	public Long getIdPrevoda() {
		return idPrevoda;
	}

	public void setIdPrevoda(Long idPrevoda) {
		this.idPrevoda = idPrevoda;
	}
	
	@Column(name="DT_CHANGE")	
	public LocalDateTime getDtChange() {
		return dtChange;
	}

	public void setDtChange(LocalDateTime dtChange) {
		this.dtChange = dtChange;
	}
	
	public String getFormname() {
		return formname;
	}
	
	public void setFormname(String formname) {
		this.formname = formname;
	}
	
	public String getProgramname() {
		return programname;
	}
	
	public void setProgramname(String programname) {
		this.programname = programname;
	}

	// @Transient stops the provider, which maps by property access here, from treating value, name
	// and internalDesc as extra columns.
	@Override
	@Transient
	public Object getValue() {
		return idPrevoda;
	}

	@Override
	@Transient
	public String getName() {
		return formname;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return formname;
	}

}
