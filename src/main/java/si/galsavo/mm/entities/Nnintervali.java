/*
 * Maps a table row whose identity is the pair of id and i, with sifra as its one non-key value.
 * Mapping goes through the annotated getters, and @IdClass ties the two @Id getters to
 * NnintervaliPK, which the persistence provider uses to look rows up and compare their identities.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

/**
 * Intervals of a time category: for interval set id, row i links the price category (sifra) used
 * for that interval.
 */
@Entity
@Table(name = "NNINTERVALI")
@IdClass(Nnintervali.NnintervaliPK.class)
public class Nnintervali implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String I = "i";
	public static final String SIFRA = "sifra";

	private String id;
	private Long i;
	private String sifra;

	/**
	 * Primary key: interval set id and row number.
	 */
	public static class NnintervaliPK implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private Long i;

		public NnintervaliPK() {
		}

		public NnintervaliPK(String id, Long i) {
			this.id = id;
			this.i = i;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public Long getI() {
			return i;
		}

		public void setI(Long i) {
			this.i = i;
		}

		/**
		 * Two keys are equal only when both parts match. Objects.equals lets a null part equal a
		 * null part, so ("A", null) equals ("A", null).
		 */
		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof NnintervaliPK)) {
				return false;
			}
			NnintervaliPK castOther = (NnintervaliPK) other;
			return Objects.equals(id, castOther.id) && Objects.equals(i, castOther.i);
		}

		@Override
		public int hashCode() {
			return Objects.hash(id, i);
		}
	}

	public Nnintervali() {
	}

	@Id
	@Column(name = "ID")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Id
	@Column(name = "I")
	public Long getI() {
		return i;
	}

	public void setI(Long i) {
		this.i = i;
	}

	@Column(name = "SIFRA")
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
}
