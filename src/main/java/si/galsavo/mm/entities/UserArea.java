/*
 * JPA entity for USER_AREA rows, each linking one user code to one area code under a numeric id
 * that the database sequence generates. The named query getAllByUser returns every row whose
 * userCode equals the :userCode parameter.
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
@Table(name = "USER_AREA")
@NamedQueries(value = {
		@NamedQuery(name = UserArea.QUERY_NAME_GET_ALL_BY_USER, query = "SELECT UA FROM UserArea UA WHERE UA.userCode = :userCode")})
public class UserArea implements Serializable {
	private static final long serialVersionUID = 1L;

	// The @NamedQuery annotation uses this constant as its name, so callers that look the query up
	// through it always match the declared name.
	public static final String QUERY_NAME_GET_ALL_BY_USER = "UserArea.getAllByUser";
	
	// These constants spell the bean property names, so they must stay equal to the getters,
	// including userCode, which the named query filters on.
	public static final String ID_USER_AREA = "idUserArea";
	public static final String AREA_CODE = "areaCode";
	public static final String USER_CODE = "userCode";

	private Long idUserArea;
	private String areaCode;
	private String userCode;
	
	public UserArea() {
		//Default Constructor
	}

	// Leaves idUserArea null; the sequence assigns it when the entity is persisted.
	public UserArea(String userCode, String areaCode) {
		this.userCode = userCode;
		this.areaCode = areaCode;
	}

	// allocationSize=1 makes the provider take one USER_AREA_SEQ value per insert instead of
	// reserving a block of ids in memory.
	@Id
	@SequenceGenerator(name = "USER_AREA_IDUSERAREA_GENERATOR", sequenceName = "USER_AREA_SEQ",allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "USER_AREA_IDUSERAREA_GENERATOR")
	@Column(name = "ID_USER_AREA")
	public Long getIdUserArea() {
		return idUserArea;
	}

	public void setIdUserArea(Long idUserArea) {
		this.idUserArea = idUserArea;
	}

	@Column(name = "AREA_CODE")
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Column(name = "USER_CODE")
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
