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
 * Who may see an event: everybody, or only the owner types listed for it. A fixed code table; the
 * ids are those of ScVisibilitytype.
 */
@Entity
@Table(name = "SC_VISIBILITY_TYPE")
public class ScVisibilityType implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String NAME = "name";

	public enum ScVisibilitytype {
		PUBLIC(1L),
		BY_OWNER_TYPE(2L);

		private final Long id;

		private ScVisibilitytype(Long id) {
			this.id = id;
		}

		public Long getId() {
			return id;
		}
	}

	private Long id;
	private String name;

	public ScVisibilityType() {
	}

	/**
	 * A reference to the row of the given type, e.g. for a new event or a query parameter.
	 */
	public ScVisibilityType(ScVisibilitytype type) {
		this.id = type.getId();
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
		return Objects.equals(id, ((ScVisibilityType) obj).getId());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
