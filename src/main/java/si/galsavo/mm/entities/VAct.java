/*
 * JPA entity over V_ACT, whose rows carry a timestamp plus string values that the captions label
 * as user, computer, table name, id and data. The class annotations declare how a table shows
 * these rows and which fields a form offers. None of the persistent getters carries @Column, so
 * each maps to the column named after its property. dateFrom, dateTo and sfactType are transient
 * and never read from or written to the database. The named query VAct.findAll selects every row.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The form set includes the transient DATE_FROM and DATE_TO next to persisted fields. The table
 * set shows SFACT_TYPE, which JPA never fills, so that value stays null on loaded rows unless code
 * sets sfactType.
 */
@Entity
@Table(name = "V_ACT")
@NamedQuery(name = "VAct.findAll", query = "SELECT v FROM VAct v")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VAct.CAS, captionKey = "TIME_NS", timeVisible = true, position = 10),
			@TableProperties(propertyId = VAct.USR, captionKey = "USER_NS", position = 20),
			@TableProperties(propertyId = VAct.CMP, captionKey = "COMPUTER_LOCATION", position = 30),
			@TableProperties(propertyId = VAct.TBL, captionKey = "TABLE_NAME_NS", position = 40),
			@TableProperties(propertyId = VAct.ID, captionKey = "ID_NS", position = 50),
			@TableProperties(propertyId = VAct.SFACT_TYPE, captionKey = "TYPE_NS", timeVisible = true, position = 60),
			@TableProperties(propertyId = VAct.CNT, captionKey = "DATA_NS", position = 70) })
	}
	)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VAct.CAS, captionKey = "TIME_NS", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VAct.USR, captionKey = "USER_NS", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VAct.CMP, captionKey = "COMPUTER_LOCATION", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VAct.ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
            @FormProperties(propertyId = VAct.TBL, captionKey = "TABLE_NAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VAct.CNT, captionKey = "DATA_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VAct.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VAct.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD) })
	}

)
public class VAct implements Serializable {
	// Each constant equals the property name of its getter, for example "cas" for getCas.
	// Annotations use them as propertyId, so a renamed getter needs its constant renamed to match.
	public static final String IDACT = "idact";
	public static final String CAS = "cas";
	public static final String CMP = "cmp";
	public static final String CNT = "cnt";
	public static final String DB = "db";
	public static final String ID = "id";
	public static final String OPOMBA = "opomba";
	public static final String SFACT = "sfact";
	public static final String SFAPP = "sfapp";
	public static final String TBL = "tbl";
	public static final String USR = "usr";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String SFACT_TYPE = "sfactType";
	
	// An explicit version id, so Java does not derive one from the class structure.
	private static final long serialVersionUID = 1L;
	
	private Long idact;
	private LocalDateTime cas;
	private String cmp;
	private String cnt;
	private String db;
	private String id;
	private String opomba;
	private String sfact;
	private String sfapp;
	private String tbl;
	private String usr;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String sfactType;

	// JPA needs a no-arg constructor to build loaded rows. Declaring the other constructors
	// removes the implicit one, so this one must stay.
	public VAct() {
	}

	// Delegates with a null id; for example, new VAct("X") has tbl "X" and id null.
	public VAct(String tbl) {
		this(tbl, null);
	}

	// Sets only tbl and id. Every other field, including the key idact and the timestamp cas,
	// stays null until set.
	public VAct(String tbl, String id) {
		this.tbl = tbl;
		this.id = id;
	}

	// @Id on the getter selects property access; idact is the Long primary key and is distinct
	// from the String id property.
	@Id
	public Long getIdact() {
		return this.idact;
	}

	public void setIdact(Long idact) {
		this.idact = idact;
	}

	public LocalDateTime getCas() {
		return this.cas;
	}

	public void setCas(LocalDateTime cas) {
		this.cas = cas;
	}

	public String getCmp() {
		return this.cmp;
	}

	public void setCmp(String cmp) {
		this.cmp = cmp;
	}

	public String getCnt() {
		return this.cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getDb() {
		return this.db;
	}

	public void setDb(String db) {
		this.db = db;
	}

	// This is an ordinary String column, not the entity key, which is why a constructor can set it
	// while idact remains null.
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpomba() {
		return this.opomba;
	}

	public void setOpomba(String opomba) {
		this.opomba = opomba;
	}

	public String getSfact() {
		return this.sfact;
	}

	public void setSfact(String sfact) {
		this.sfact = sfact;
	}

	public String getSfapp() {
		return this.sfapp;
	}

	public void setSfapp(String sfapp) {
		this.sfapp = sfapp;
	}

	public String getTbl() {
		return this.tbl;
	}

	public void setTbl(String tbl) {
		this.tbl = tbl;
	}

	public String getUsr() {
		return this.usr;
	}

	public void setUsr(String usr) {
		this.usr = usr;
	}

	// Transient, like dateTo and sfactType, so it lives only in memory and is null on every loaded
	// instance until set.
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Transient
	public String getSfactType() {
		return sfactType;
	}

	public void setSfactType(String sfactType) {
		this.sfactType = sfactType;
	}
	
}
