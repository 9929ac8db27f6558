/*
 * Entity for service work types keyed by sifra, with per-language texts, descriptions and "Y"/"N"
 * flags for active and internal. Its named queries list the active types linked to a worker
 * (through WorkerWorkType) or to a service (through ServiceWorkType). The table and form
 * annotations describe how the shared UI builds a list and an edit form for it, and the interface
 * methods expose sifra as the value, opis as the name and the active flag as a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * Both queries only return rows with active = 'Y', so a linked type that is deactivated is dropped
 * from the worker and service lists. The table set orders columns by position 10 to 40 and has no
 * ACTIVE column, while the form adds an ACTIVE check box; both check boxes write "Y" when ticked
 * and "N" when not.
 */
@Entity
@Table(name="TIPSERVIS")
@NamedQueries(value = {
		@NamedQuery(name = Tipservis.QUERY_NAME_GET_ALL_BY_WORKER, query = "SELECT T FROM Tipservis T, WorkerWorkType WT"
				 									+ " WHERE T.sifra = WT.workTypeCode AND WT.workerCode = :workerCode AND T.active = 'Y'"),
		@NamedQuery(name = Tipservis.QUERY_NAME_GET_ALL_BY_SERVICE, query = "SELECT T FROM Tipservis T, ServiceWorkType ST"
																		+ " WHERE T.sifra = ST.workTypeCode AND ST.serviceCode = :serviceCode AND T.active = 'Y'")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Tipservis.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Tipservis.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = Tipservis.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = Tipservis.INTERNAL, captionKey = "INTERNAL_A_1PM", booleanString = true, position = 40)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Tipservis.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Tipservis.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Tipservis.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Tipservis.INTERNAL, captionKey = "INTERNAL_A_1PM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Tipservis.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
								checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		})
})
public class Tipservis implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_WORKER = "Tipservis.getAllByWorker";
	public static final String QUERY_NAME_GET_ALL_BY_SERVICE = "Tipservis.getAllByService";
	
	public static final String SIFRA = "sifra";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String ACTIVE = "active";
	public static final String INTERNAL = "internal";
	
	// active and internal hold "Y"/"N" strings, matching the check-box values and the query filter
	// on active.
	private String sifra;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String slo;
	private String active;
	private String internal;
	
	// Not mapped; the queries above do not fill these, so they stay null unless set after loading.
	private String workerCode;
	private String serviceCode;
	
	public Tipservis() {
		
	}
	
	// @Id on the getter selects property access, so all other getters here are mapped unless
	// marked @Transient.
	@Id
	public String getSifra() {
		return sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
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
	
	@Column(name="INTERNI_OPIS")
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
	
	public String getActive() {
		return active;
	}
	
	public void setActive(String active) {
		this.active = active;
	}
	
	public String getInternal() {
		return internal;
	}
	
	public void setInternal(String internal) {
		this.internal = internal;
	}
	// @Transient keeps workerCode out of the table mapping under property access.
	@Transient
	public String getWorkerCode() {
		return workerCode;
	}
	
	public void setWorkerCode(String workerCode) {
		this.workerCode = workerCode;
	}
	@Transient
	public String getServiceCode() {
		return serviceCode;
	}
	
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	// The list value is the key sifra, and getName below shows opis, not one of the language
	// texts.
	@Transient
	@Override
	public Object getValue() {
		return sifra;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}

	// @Transient is needed because an is-getter would otherwise be mapped as an activeStatus
	// column; the boolean comes from StringUtils.getBoolFromEngStr on the stored active string.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
