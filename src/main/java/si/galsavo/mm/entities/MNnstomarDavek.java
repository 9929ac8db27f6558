/*
 * Maps M_NNSTOMAR_DAVEK rows holding a decimal rate and an idDavek reference for a given storitev
 * value, and declares one named query that selects rows by storitev. Besides the JPA mapping,
 * project table and form annotations name its properties through the string constants. They list
 * opis and stopnja in a default table, and an idDavek combo box plus a stopnja text field in a
 * default form. Because the getters carry the mapping, JPA uses property access.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "M_NNSTOMAR_DAVEK")
@NamedQueries({
	@NamedQuery(name = MNnstomarDavek.QUERY_NAME_GET_BY_STORITEV, query = "SELECT s FROM MNnstomarDavek s WHERE s.storitev = :storitev")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default",
	tableProperties = {
		@TableProperties(propertyId = MNnstomarDavek.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = MNnstomarDavek.STOPNJA, captionKey = "RATE_NS", position = 30)
		}
	)
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default",
	formProperties = {
		@FormProperties(propertyId = MNnstomarDavek.ID_DAVEK, captionKey = "TAX_RATE", fieldType = FieldType.COMBO_BOX, beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),
		@FormProperties(propertyId = MNnstomarDavek.STOPNJA, captionKey = "RATE_NS", fieldType = FieldType.TEXT_FIELD)
		}
	)
})
public class MNnstomarDavek implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_STORITEV = "MNnstomarDavek.getByStoritev";

	// These strings must stay equal to the getter-derived property names, since the table and form
	// declarations above look properties up by them.
	public static final String ID_NNSTOMAR_DAVEK = "idNnstomarDavek";
	public static final String ID_DAVEK = "idDavek";
	public static final String STOPNJA = "stopnja";
	public static final String STORITEV = "storitev";
	public static final String OPIS = "opis";

	private Long idNnstomarDavek;
	private Long idDavek;
	private BigDecimal stopnja;
	private String storitev;
	private String opis;

	@Id
	@SequenceGenerator(name = "M_NNSTOMAR_DAVEK_IDNNSTOMARDAVEK_GENERATOR", sequenceName = "M_NNSTOMAR_DAVEK_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_NNSTOMAR_DAVEK_IDNNSTOMARDAVEK_GENERATOR")
	@Column(name = "ID_NNSTOMAR_DAVEK")
	public Long getIdNnstomarDavek() {
		return idNnstomarDavek;
	}

	public void setIdNnstomarDavek(Long idNnstomarDavek) {
		this.idNnstomarDavek = idNnstomarDavek;
	}

	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	// Without @Column, stopnja and storitev map to columns named by the provider's default rule
	// for the property name. BigDecimal keeps the rate exact.
	public BigDecimal getStopnja() {
		return stopnja;
	}

	public void setStopnja(BigDecimal stopnja) {
		this.stopnja = stopnja;
	}

	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	// Because it is marked @Transient, opis is never loaded or saved. It stays null on entities
	// read by a query until setOpis is called, yet the default table still lists it.
	@Transient
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

}
