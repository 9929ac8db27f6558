/*
 * Maps the situation codebook; without @Table, the table name comes from the entity name. Each
 * row's numeric id doubles as a code that NnsituationType turns into a fixed set of situations, so
 * these ids carry meaning beyond being keys. Generic screens show opis and interniOpis in tables
 * and add the akt check box in forms, while alarm has no UI annotation here.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

/**
 * The persistent class for the NNSITUATION database table.
 * 
 */
@Entity
@TablePropertiesSets(
		tablePropertiesSets={@TablePropertiesSet(id = "default", tableProperties = {				
				@TableProperties(propertyId=Nnsituation.OPIS,captionKey="DESCRIPTION_NS", position=10),
				@TableProperties(propertyId=Nnsituation.INTERNI_OPIS,captionKey="INTERNAL_DESCRIPTION", position=20), 
				})})
@FormPropertiesSets(
					formPropertiesSets={@FormPropertiesSet(id = "default", formProperties = {
					@FormProperties(propertyId=Nnsituation.OPIS,captionKey="DESCRIPTION_NS",fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=Nnsituation.INTERNI_OPIS,captionKey="INTERNAL_DESCRIPTION",fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=Nnsituation.AKT, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX,
					checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"}),
					})})
public class Nnsituation implements Serializable, ValueNameRetrievable {	
	private static final long serialVersionUID = 1L;
	
	public static final String ID = "id";
	public static final String AKT = "akt";
	public static final String ALARM = "alarm";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";

	private Long id;
	private String akt;
	private String alarm;
	private String interniOpis;
	private String opis;
	private String alarmCheckCode;
	
	// Codes mirror row ids: 1 through 9 and 11 through 14 are defined, 10 is not, and UNKNOWN with
	// -1 is the fallback.
	public enum NnsituationType{
		UNKNOWN(-1L),
		OPEN_SERVICE(1L),
		OPEN_WORK_ORDER(2L),
		UNINVOICED_WORK_ORDER(3L),
		OPEN_DEPOSIT(4L),
		VALID_CONTRACT(5L),
		ACTIVE_ATTACHMENT(6L),
		ACTIVE_FOLDER(7L),
		OPEN_BALANCE(8L),
		VALID_FILE(9L),
		SERVICE_NOT_INVOICED_FOR_WHOLE_TIME_OF_STAY(11L),
		ACTIVE_CARD(12L),
		VALID_INSURANCE(13L),
		RENTED_ASSET(14L);
		
		private final Long code;
		
		private NnsituationType(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose code
		 * NumberUtils.isEqualTo reports equal to the argument. When none matches, for example
		 * fromCode(10L), the result is UNKNOWN rather than null.
		 */
		public static NnsituationType fromCode(Long code) {
			for (NnsituationType type : NnsituationType.values()) {
				if(NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	public Nnsituation() {
	}

	// Ids come from NNSITUATION_SEQ one at a time, yet getSituationType reads meaning from them,
	// so a row meant as a given situation needs the id that equals its enum code.
	@Id
	@SequenceGenerator(name = "NNSITUATION_ID_GENERATOR", sequenceName = "NNSITUATION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNSITUATION_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	// Returns the same id under a second transient property name, so code bound to id_2 reads the
	// key without JPA mapping another column.
	@Transient
	public Long getId_2() {
		return getId();
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public String getAkt() {
		return this.akt;
	}
	
	public void setAkt(String akt) {
		this.akt = akt;
	}

	public String getAlarm() {
		return this.alarm;
	}
	
	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return this.opis;
	}
	
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	// Transient, so alarmCheckCode lives only in memory and is not restored when the entity is
	// reloaded.
	@Transient
	public String getAlarmCheckCode() {
		return alarmCheckCode;
	}
	
	public void setAlarmCheckCode(String alarmCheckCode) {
		this.alarmCheckCode = alarmCheckCode;
	}
	
	// Derives the type from id on every call; a new entity whose id is still null gets whatever
	// fromCode returns for null.
	@Transient
	public NnsituationType getSituationType(){
		return NnsituationType.fromCode(id);
	}

	@Override
	@Transient
	public Object getValue() {
		return id;
	}
	
	@Override
	@Transient
	public String getName() {
		return opis;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
