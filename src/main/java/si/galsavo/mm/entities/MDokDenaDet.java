/*
 * Maps rows of M_DOK_DENA_DET, each tying an idDokDena to an idDn and an idStoritve through plain
 * Long columns rather than mapped associations. Loading a row therefore loads no related entity,
 * and nothing here checks that the referenced rows exist.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the M_DOK_DENA_DET database table.
 * 
 */
@Entity
@Table(name = "M_DOK_DENA_DET")
public class MDokDenaDet implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * ID_DN and ID_STORITVE have the same values as the constants in MDeNaData, so the same
	 * strings name these properties in queries on either entity.
	 */
	public static final String ID_DOK_DN_DET = "idDokDnDet";
	public static final String ID_DN = "idDn";
	public static final String ID_DOK_DENA = "idDokDena";
	public static final String ID_STORITVE = "idStoritve";
	
	private Long idDokDnDet;
	private Long idDn;
	private Long idDokDena;
	private Long idStoritve;
	
	public MDokDenaDet() {
	}

	/**
	 * allocationSize 1 draws one M_DOK_DENA_DET_SEQ value per persisted row; until then
	 * getIdDokDnDet returns null.
	 */
	@Id
	@SequenceGenerator(name = "M_DOK_DENA_DET_IDDOKDNDET_GENERATOR", sequenceName = "M_DOK_DENA_DET_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_DOK_DENA_DET_IDDOKDNDET_GENERATOR")
	@Column(name = "ID_DOK_DN_DET")
	public Long getIdDokDnDet() {
		return this.idDokDnDet;
	}

	public void setIdDokDnDet(Long idDokDnDet) {
		this.idDokDnDet = idDokDnDet;
	}

	@Column(name = "ID_DN")
	public Long getIdDn() {
		return this.idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "ID_DOK_DENA")
	public Long getIdDokDena() {
		return this.idDokDena;
	}

	public void setIdDokDena(Long idDokDena) {
		this.idDokDena = idDokDena;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return this.idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

}
