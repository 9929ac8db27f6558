/*
 * Maps a JPA entity keyed by nstanje and grouped by nstanjeType, with annotation sets that
 * describe how a generic table and form present it. Its flag properties alarm, notification,
 * defaultState, dockWalk and portal are strings that the form edits as check boxes storing Y or N.
 * The table shows all of them except defaultState as boolean text. getCodebookFields gives a
 * separate, builder-made description of the same properties, and the ValueNameRetrievable getters
 * expose nstanje and opis.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The table set leaves out defaultState and defaultComment, which appear only in the form. Neither
 * set lists nstanjeType.
 */
@Entity
@NamedQueries({
		// The parameter is named by the NSTANJE_TYPE constant, so callers bind it with
		// Nstanje.NSTANJE_TYPE and get every row whose stored type equals the given string.
		@NamedQuery(name = Nstanje.QUERY_NAME_GET_ALL_BY_NSTANJE_TYPE, 
				query = "SELECT N FROM Nstanje N "
						+ "WHERE N.nstanjeType = :" + Nstanje.NSTANJE_TYPE) })
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(
						id = "default", 
						tableProperties = {
								@TableProperties(propertyId = Nstanje.NSTANJE, captionKey = "ID_NS", position = 10),
								@TableProperties(propertyId = Nstanje.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
								@TableProperties(propertyId = Nstanje.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
								@TableProperties(propertyId = Nstanje.ALARM, captionKey = "ALARM_NS", booleanString = true, position = 40),
								@TableProperties(propertyId = Nstanje.NOTIFICATION, captionKey = "NOTIFICATION_NS", booleanString = true, position = 50),
								@TableProperties(propertyId = Nstanje.DOCK_WALK, captionKey = "DOCK_WALK", booleanString = true, position = 60),
								@TableProperties(propertyId = Nstanje.PORTAL, captionKey = "SHOW_IN_PORTAL", booleanString = true, position = 70) }
				) 
		})
@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(
						id = "default", 
						formProperties = {
								@FormProperties(propertyId = Nstanje.NSTANJE, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nstanje.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nstanje.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nstanje.DEFAULT_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nstanje.DEFAULT_STATE, captionKey = "DEFAULT_STATE", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = Nstanje.ALARM, captionKey = "ALARM_NS", fieldType = FieldType.CHECK_BOX,
									checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = Nstanje.NOTIFICATION, captionKey = "NOTIFICATION_NS", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = Nstanje.DOCK_WALK, captionKey = "DOCK_WALK", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = Nstanje.PORTAL, captionKey = "SHOW_IN_PORTAL", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}) }
						) 
				})
public class Nstanje implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Prefixed with the entity name because named query names are shared across the whole
	// persistence unit.
	public static final String QUERY_NAME_GET_ALL_BY_NSTANJE_TYPE = "Nstanje.getAllByNstanjeType";
	
	// Each constant must equal the property name of its getter, since the annotations, the named
	// query and getCodebookFields all refer to properties through them.
	public static final String NSTANJE = "nstanje";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String NSTANJE_TYPE = "nstanjeType";
	public static final String ALARM = "alarm";
	public static final String NOTIFICATION = "notification";
	public static final String DEFAULT_STATE = "defaultState";
	public static final String DEFAULT_COMMENT = "defaultComment";
	public static final String PORTAL = "portal";
	public static final String DOCK_WALK = "dockWalk";

	// Persisted through the getters, because the @Id on getNstanje selects property access for the
	// whole entity.
	private String nstanje;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private String nstanjeType;
	private String alarm;
	private String notification;
	private String defaultState;
	private String defaultComment;
	private String portal;
	private String dockWalk;

	// JPA needs this no-argument constructor to instantiate loaded rows.
	public Nstanje() {
		//empty constructor
	}
	
	// Builds a new list on each call, holding the same nine properties in the same order as the
	// default form set. @Transient keeps JPA from treating it as a persistent property under
	// property access.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		// Only the key field is flagged as the id, marked visible and given a width of 200 points.
		// The other fields keep whatever the builder sets by default.
		fields.add(new CodebookField.Builder(NSTANJE).setIdField(true).setVisible(true).setWidthPoints(200).build());
		// opis is the only field marked mandatory; it is also the value getName returns.
		fields.add(new CodebookField.Builder(OPIS).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNI_OPIS).build());
		fields.add(new CodebookField.Builder(DEFAULT_COMMENT).build());
		// Each of the five Y/N flag fields from here on is built with setAlignField(true), and no
		// other field is.
		fields.add(new CodebookField.Builder(DEFAULT_STATE).setAlignField(true).build());
		fields.add(new CodebookField.Builder(ALARM).setAlignField(true).build());
		fields.add(new CodebookField.Builder(NOTIFICATION).setAlignField(true).build());
		fields.add(new CodebookField.Builder(DOCK_WALK).setAlignField(true).build());
		fields.add(new CodebookField.Builder(PORTAL).setAlignField(true).build());
		return fields;
	}

	// Placing @Id on this getter makes every persistent property map through its getter and
	// setter.
	@Id
	public String getNstanje() {
		return nstanje;
	}

	public void setNstanje(String nstanje) {
		this.nstanje = nstanje;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	// The column the named query filters on. It has no field in either annotation set.
	@Column(name = "NSTANJE_TYPE")
	public String getNstanjeType() {
		return nstanjeType;
	}

	public void setNstanjeType(String nstanjeType) {
		this.nstanjeType = nstanjeType;
	}
	
	// The form stores Y or N here through a check box, and the table renders it with
	// booleanString.
	@Column(name = "ALARM")
	public String getAlarm() {
		return alarm;
	}
	
	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	@Column(name = "NOTIFICATION")
	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	// Form-only check box storing Y or N; the table set does not show it.
	@Column(name = "DEFAULT_STATE")
	public String getDefaultState() {
		return defaultState;
	}

	public void setDefaultState(String defaultState) {
		this.defaultState = defaultState;
	}
	
	// Edited in the form as plain text and absent from the table.
	@Column(name = "DEFAULT_COMMENT")
	public String getDefaultComment() {
		return defaultComment;
	}
	
	public void setDefaultComment(String defaultComment) {
		this.defaultComment = defaultComment;
	}

	@Column(name = "PORTAL")
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}
	
	@Column(name = "DOCK_WALK")
	public String getDockWalk() {
		return dockWalk;
	}
	
	public void setDockWalk(String dockWalk) {
		this.dockWalk = dockWalk;
	}

	// getValue returns the key nstanje, getName returns opis, and getInternalDesc returns
	// interniOpis, fulfilling ValueNameRetrievable.
	@Override
	@Transient
	public Object getValue() {
		return nstanje;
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
