/*
 * Maps the NNSMS_TEMPLATE_TYPE codebook, keyed by the string sifra, with opis, interniOpis,
 * tableName, columnName and the Y/N akt flag as columns. The nested SmsTemplateType enum lists
 * fixed template codes and resolves a code string to one of them. getCodebookFields and the form
 * and table annotations describe how generic screens present the entity. ValueNameRetrievable
 * exposes sifra as the value and opis as the display name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The persistent class for the NNSMS_TEMPLATE_TYPE database table.
 * 
 */
@Entity
@Table(name="NNSMS_TEMPLATE_TYPE")
@TablePropertiesSets(
		tablePropertiesSets={@TablePropertiesSet(id = "default", tableProperties = {		
				@TableProperties(propertyId=NnsmsTemplateType.SIFRA, captionKey="CODE_NS", position=10), 
				@TableProperties(propertyId=NnsmsTemplateType.OPIS, captionKey="DESCRIPTION_NS", position=20),
				@TableProperties(propertyId=NnsmsTemplateType.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", position=30), 
				@TableProperties(propertyId=NnsmsTemplateType.TABLE_NAME, captionKey="TABLE_NAME_NS", position=40),
				@TableProperties(propertyId=NnsmsTemplateType.COLUMN_NAME, captionKey="COLUMN_NAME", position=50), 
				})})
@FormPropertiesSets(
					formPropertiesSets={@FormPropertiesSet(id = "default", formProperties = {
					@FormProperties(propertyId=NnsmsTemplateType.SIFRA, captionKey="CODE_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=NnsmsTemplateType.OPIS, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=NnsmsTemplateType.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=NnsmsTemplateType.TABLE_NAME, captionKey="TABLE_NAME_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=NnsmsTemplateType.COLUMN_NAME, captionKey="COLUMN_NAME", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=NnsmsTemplateType.AKT, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX,
					checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"}),
					})})
public class NnsmsTemplateType implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String TABLE_NAME = "tableName";
	public static final String COLUMN_NAME = "columnName";	
	
	// Codes are short strings. UNKNOWN carries its own name as its code, so fromCode("UNKNOWN")
	// and any unmatched input both yield UNKNOWN.
	public enum SmsTemplateType {
		UNKNOWN("UNKNOWN"),
		PORTAL_OWNER_ASSISTANCE("POA"),
		PORTAL_NEW_RESERVATION("PNR"),
		PORTAL_NEW_HOURLY_RESERVATION("PNH"),
		PORTAL_RESERVATION_CANCEL("PRC"),
		PORTAL_RESERVATION_CHECKIN("RCE"),
		PORTAL_RESERVATION_CHECKOUT("RCO"),
		PORTAL_CRANE_ORDER("PCO"),
		PORTAL_CRANE_ORDER_DELETE("PCD"),
		PORTAL_SEND_TEMPORARY_PASSWORD("TPE"),
		CRANE_PLAN_COMPLETE("CPC"),
		INVOICE_GENERATOR("ING");
		
		private final String code;
		
		SmsTemplateType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Walks the constants in declaration order and returns the first whose code
		 * StringUtils.areTrimmedUpperStrEql reports equal to the argument, e.g. "PNR" gives
		 * PORTAL_NEW_RESERVATION. With no match it returns UNKNOWN, never null.
		 */
		public static SmsTemplateType fromCode(String code) {
			for (SmsTemplateType type : SmsTemplateType.values()) {
				if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
	}
	
	private String sifra;
	// Unlike the other fields, akt does not start as null: new instances start with the English
	// value of YesNoKey.YES.
	private String akt = YesNoKey.YES.engVal();
	private String interniOpis;
	private String opis;
	private String tableName;
	private String columnName;		
		
	// Builds a new list on each call, so callers may change it without affecting later calls.
	// sifra is marked as the id field, made mandatory and given a width of 200 points; opis is
	// mandatory; akt is flagged for alignment; the rest use builder defaults. @Transient stops JPA
	// from treating codebookFields as a persistent property.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField.Builder(SIFRA).setIdField(true).setMandatory(true).setWidthPoints(200).build());
		fields.add(new CodebookField.Builder(OPIS).setMandatory(true).build());
		fields.add(new CodebookField.Builder(INTERNI_OPIS).build());
		fields.add(new CodebookField.Builder(TABLE_NAME).build());
		fields.add(new CodebookField.Builder(COLUMN_NAME).build());
		fields.add(new CodebookField.Builder(AKT).setAlignField(true).build());	
		return fields;
	}

	// The key is assigned by the application, since no generator is declared.
	@Id
	public String getSifra() {
		return this.sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getAkt() {
		return this.akt;
	}
	
	public void setAkt(String akt) {
		this.akt = akt;
	}

	@Column(name = "INTERNI_OPIS")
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
	
	// tableName and columnName are plain text columns; nothing in this class checks that they name
	// an existing table or column.
	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return this.tableName;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "COLUMN_NAME")
	public String getColumnName() {
		return this.columnName;
	}
	
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return sifra;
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
