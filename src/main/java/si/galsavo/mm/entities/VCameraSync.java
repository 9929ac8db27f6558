/*
 * JPA mapping of V_CAMERA_SYNC rows. Each row pairs an ncard with camera user data (cameraUserId,
 * idNcardCameraUser, hikCameraId), an idDatotekeKupcev, a veljaOd–veljaDo period and several
 * 'Y'/other flag columns. Its two named queries select rows with status exactly 1, all three flags
 * equal to 'Y', and veljaDo on or after a given day. The second query also restricts the result to
 * one ncard.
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
@Table(name = "V_CAMERA_SYNC")
@NamedQueries({
	// Status must equal 1 exactly, so other positive values are excluded, and each flag must be
	// the literal 'Y'; a null flag or a null veljaDo fails its comparison and the row is skipped.
	// veljaOd is not checked, so a row whose period has not begun still matches. For example, with
	// :veljaDo set to day 10, a row valid until day 10 is returned and one valid until day 9 is
	// not.
	@NamedQuery(name = VCameraSync.QUERY_NAME_GET_SYNC_LIST,
			query = "SELECT C FROM VCameraSync C WHERE "
					+ "C.status = 1 AND C.cameraAccessControl = 'Y' AND C.ncardTypeAct = 'Y' AND C.ncardCameraUserAct = 'Y' AND C.veljaDo >= :veljaDo"),
	@NamedQuery(name = VCameraSync.QUERY_NAME_GET_SYNC_LIST_FOR_CARD,
			query = "SELECT C FROM VCameraSync C WHERE "
					+ "C.status = 1 AND C.cameraAccessControl = 'Y' AND C.ncardTypeAct = 'Y' AND C.ncardCameraUserAct = 'Y'"
					+ " AND C.veljaDo >= :veljaDo AND C.ncard = :ncard")
})
public class VCameraSync implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//queries
	public static final String QUERY_NAME_GET_SYNC_LIST = "VCameraSync.getSyncList";
	// Same filter as the list query plus C.ncard = :ncard, so both parameters must be bound.
	public static final String QUERY_NAME_GET_SYNC_LIST_FOR_CARD = "VCameraSync.getSyncListForCard";
	
	public static final String ID = "idNcardCameraUser";
	public static final String NCARD = "ncard";
	public static final String ID_DATOTEKE_KUPCEV = "idDatotekeKupcev";
	public static final String NAME = "name";
	public static final String CAMERA_USER_ID = "cameraUserId";
	public static final String CAMERA_PASSWORD = "cameraUserPassword";
	public static final String ACTIVE = "act";
	
	private String id;
	private Long ncard;
	private Integer status;
	private LocalDate veljaOd;
	private LocalDate veljaDo;
	private String cameraAccessControl;
	private String ncardTypeAct;
	private Long hikCameraId;
	private Long idNcardCameraUser;
	private Long idDatotekeKupcev;
	private String cameraUserId;
	private String ncardCameraUserAct;
	
	public VCameraSync() {
		//empty
	}

	// @Id on the getter gives property access with the String id as key. Getters without @Column,
	// such as getNcard and getStatus, map to columns named after their property.
	@Id
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getNcard() {
		return ncard;
	}

	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "VELJA_OD")
	public LocalDate getVeljaOd() {
		return veljaOd;
	}

	public void setVeljaOd(LocalDate veljaOd) {
		this.veljaOd = veljaOd;
	}

	@Column(name = "VELJA_DO")
	public LocalDate getVeljaDo() {
		return veljaDo;
	}

	public void setVeljaDo(LocalDate veljaDo) {
		this.veljaDo = veljaDo;
	}

	@Column(name = "CAMERA_ACCESS_CONTROL")
	public String getCameraAccessControl() {
		return cameraAccessControl;
	}

	public void setCameraAccessControl(String cameraAccessControl) {
		this.cameraAccessControl = cameraAccessControl;
	}

	@Column(name = "NCARD_TYPE_ACT")
	public String getNcardTypeAct() {
		return ncardTypeAct;
	}

	public void setNcardTypeAct(String ncardTypeAct) {
		this.ncardTypeAct = ncardTypeAct;
	}

	@Column(name = "HIK_CAMERA_ID")
	public Long getHikCameraId() {
		return hikCameraId;
	}
	public void setHikCameraId(Long hikCameraId) {
		this.hikCameraId = hikCameraId;
	}

	@Column(name = "ID_NCARD_CAMERA_USER")
	public Long getIdNcardCameraUser() {
		return idNcardCameraUser;
	}

	public void setIdNcardCameraUser(Long idNcardCameraUser) {
		this.idNcardCameraUser = idNcardCameraUser;
	}

	@Column(name = "ID_DATOTEKE_KUPCEV")
	public Long getIdDatotekeKupcev() {
		return idDatotekeKupcev;
	}

	public void setIdDatotekeKupcev(Long idDatotekeKupcev) {
		this.idDatotekeKupcev = idDatotekeKupcev;
	}

	@Column(name = "CAMERA_USER_ID")
	public String getCameraUserId() {
		return cameraUserId;
	}

	public void setCameraUserId(String cameraUserId) {
		this.cameraUserId = cameraUserId;
	}

	@Column(name = "NCARD_CAMERA_USER_ACT")
	public String getNcardCameraUserAct() {
		return ncardCameraUserAct;
	}

	public void setNcardCameraUserAct(String ncardCameraUserAct) {
		this.ncardCameraUserAct = ncardCameraUserAct;
	}

}
