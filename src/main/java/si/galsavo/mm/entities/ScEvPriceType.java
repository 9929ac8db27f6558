/*
 * Maps the fixed rows of SC_EVPRICETYPE and links them to the ScEvpricetype enum by id. Ids are
 * assigned by hand, never generated, and two instances are equal exactly when their ids are.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * How the price of an event is charged: once per event or per participation. A fixed code table;
 * the ids are those of ScEvpricetype.
 */
@Entity
@Table(name = "SC_EVPRICETYPE")
public class ScEvPriceType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String NAME = "name";

	public enum ScEvpricetype {
		PER_EVENT(1L),
		PER_PARTICIPATION(2L);

		private final Long id;

		private ScEvpricetype(Long id) {
			this.id = id;
		}

		public Long getId() {
			return id;
		}

		/**
		 * Unmatched or null ids give null.
		 */
		public static ScEvpricetype fromId(Long id) {
			for (ScEvpricetype type : values()) {
				if (type.getId().equals(id)) {
					return type;
				}
			}
			return null;
		}

		/**
		 * A null code table entry gives null without a lookup. Otherwise the match is by id alone,
		 * so the stored name plays no part.
		 */
		public static ScEvpricetype fromCodeTable(ScEvPriceType priceType) {
			return priceType != null ? fromId(priceType.getId()) : null;
		}
	}

	private Long id;
	private String name;

	public ScEvPriceType() {
	}

	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@Transient
	public Object getValue() {
		return this;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		// Comparing getClass() means only objects of exactly this class can be equal. Two
		// instances whose ids are both null count as equal.
		return Objects.equals(id, ((ScEvPriceType) obj).getId());
	}

	@Override
	public int hashCode() {
		// Hashes the id alone, in line with equals; a null id hashes to 0.
		return Objects.hashCode(id);
	}
}
