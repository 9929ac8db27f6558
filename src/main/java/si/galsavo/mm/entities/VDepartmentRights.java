/*
 * Maps each row of V_DEPARTMENT_RIGHTS to a serializable JPA entity whose eight columns are
 * exposed through getter/setter pairs. The JPA mapping is declared on the getters. A second
 * annotation set tells table-building code which four properties to show by default, with caption
 * keys and positions. Public string constants hold the property names, so callers can refer to the
 * columns by name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The "default" set lists four properties in ascending position order, 10 to 40. Each propertyId
 * must equal a bean property name such as ndepartmentOpis, the same strings the constants below
 * hold.
 */
@Entity
@Table(name = "V_DEPARTMENT_RIGHTS")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = "ndepartmentOpis", captionKey = "DEPARTMENT_NS", position = 10),
				@TableProperties(propertyId = "nrightsKomentar", captionKey = "COMMENT_NS", position = 20),
				@TableProperties(propertyId = "nrightsInterniOpis", captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = "pravica", captionKey = "RIGHT_NS", position = 40),
		})
})
public class VDepartmentRights implements Serializable {

	// Changing this value makes instances serialized under the old value fail to deserialize.
	private static final long serialVersionUID = 1L;

	// Each constant equals the bean property name derived from its getter (getNdepartmentOpis
	// gives ndepartmentOpis), so renaming a getter means updating its constant too.
	public static final String ID = "id";
	public static final String NDEPARTMENT = "ndepartment";
	public static final String NDEPARTMENT_OPIS = "ndepartmentOpis";
	public static final String NDEPARTMENT_INTERNI_OPIS = "ndepartmentInterniOpis";
	public static final String NRIGHTS_INTERNI_OPIS = "nrightsInterniOpis";
	public static final String NRIGHTS_KOMENTAR = "nrightsKomentar";
	public static final String NRIGHTS_KOMENTAR_TUJ = "nrightsKomentarTuj";
	public static final String PRAVICA = "pravica";
	
	// Because @Id sits on getId, JPA uses property access, so mapping annotations must go on
	// getters, not these fields.
	private Long id;
	private String ndepartment;
	private String ndepartmentOpis;
	private String ndepartmentInterniOpis;
	private String nrightsInterniOpis;
	private String nrightsKomentar;
	private String nrightsKomentarTuj;
	private String pravica;
	
	// JPA needs this no-argument constructor to instantiate rows.
	public VDepartmentRights() {
		
	}
	
	// Every column is updatable=false, so JPA leaves setter changes out of UPDATE statements,
	// while inserts still include them.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	
	@Column(name = "NDEPARTMENT", updatable = false)
	public String getNdepartment() {
		return ndepartment;
	}

	public void setNdepartment(String ndepartment) {
		this.ndepartment = ndepartment;
	}

	
	@Column(name = "NDEPARTMENT_OPIS", updatable = false)
	public String getNdepartmentOpis() {
		return ndepartmentOpis;
	}

	public void setNdepartmentOpis(String ndepartmentOpis) {
		this.ndepartmentOpis = ndepartmentOpis;
	}
	

	// Not part of the default display set.
	@Column(name = "NDEPARTMENT_INTERNI_OPIS", updatable = false)
	public String getNdepartmentInterniOpis() {
		return ndepartmentInterniOpis;
	}

	public void setNdepartmentInterniOpis(String ndepartmentInterniOpis) {
		this.ndepartmentInterniOpis = ndepartmentInterniOpis;
	}
	

	@Column(name = "NRIGHTS_INTERNI_OPIS", updatable = false)
	public String getNrightsInterniOpis() {
		return nrightsInterniOpis;
	}

	public void setNrightsInterniOpis(String nrightsInterniOpis) {
		this.nrightsInterniOpis = nrightsInterniOpis;
	}
	

	@Column(name = "NRIGHTS_KOMENTAR", updatable = false)
	public String getNrightsKomentar() {
		return nrightsKomentar;
	}

	public void setNrightsKomentar(String nrightsKomentar) {
		this.nrightsKomentar = nrightsKomentar;
	}
	

	// Mapped but absent from the default display set.
	@Column(name = "NRIGHTS_KOMENTAR_TUJ", updatable = false)
	public String getNrightsKomentarTuj() {
		return nrightsKomentarTuj;
	}

	public void setNrightsKomentarTuj(String nrightsKomentarTuj) {
		this.nrightsKomentarTuj = nrightsKomentarTuj;
	}
	

	// Shown last in the default set, at position 40.
	@Column(name = "PRAVICA", updatable = false)
	public String getPravica() {
		return pravica;
	}

	public void setPravica(String pravica) {
		this.pravica = pravica;
	}
	
}
