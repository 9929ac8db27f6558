/*
 * Keeps a document as bytes in NNLOCATION_SVG_DOC, together with a filename, a type string, and
 * two possible owners: an nnlocation id or a pier code. svgType stores a short code string, and
 * the nested SvgType enum turns such a code into a constant through fromCode and offers
 * isMarinaState and isShelf checks. The two named queries fetch documents by svgType combined with
 * either nnlocationId or pierCode, all bound as parameters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNLOCATION_SVG_DOC")
@NamedQueries({
	@NamedQuery(name = NnlocationSvgDoc.QUERY_NAME_GET_ALL_BY_SVG_TYPE_AND_NNLOCATION_ID, query = "SELECT N "
			+ "FROM NnlocationSvgDoc N WHERE N.svgType = :svgType AND N.nnlocationId = :nnlocationId"),
	@NamedQuery(name = NnlocationSvgDoc.QUERY_NAME_GET_ALL_BY_SVG_TYPE_AND_PIER_CODE, query = "SELECT N "
			+ "FROM NnlocationSvgDoc N WHERE N.svgType = :svgType AND N.pierCode = :pierCode")
})
public class NnlocationSvgDoc implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL_BY_SVG_TYPE_AND_NNLOCATION_ID = "NnlocationSvgDoc.getAllBySvgTypeAndNnlocationId";
	public static final String QUERY_NAME_GET_ALL_BY_SVG_TYPE_AND_PIER_CODE = "NnlocationSvgDoc.getAllBySvgTypeAndPierCode";
	public static final String ID = "id";
	public static final String DATA = "data";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String TYPE = "type";
	public static final String FILENAME = "filename";
	public static final String PIER_CODE = "pierCode";
	public static final String SVG_TYPE = "svgType";
	
	// UNKNOWN carries a null code and is also what fromCode returns when no constant matches.
	public enum SvgType {
		UNKNOWN(null),
		MARINA_STATE("MST"),
		SHELF("SHF");
		
		private final String code;
		
		SvgType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isMarinaState() {
			if(this.equals(MARINA_STATE)) {
				return true;
			}
			return false;
		}
		
		public boolean isShelf() {
			if(this.equals(SHELF)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Walks the constants in declaration order, UNKNOWN first, and returns the first whose
		 * code StringUtils.areTrimmedStrEql reports as equal to the argument; with no match it
		 * returns UNKNOWN rather than null.
		 */
		public static SvgType fromCode(String code) {
			for(SvgType type : SvgType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
			
	private Long id;
	private byte[] data;
	private Long nnlocationId;
	private String type;
	private String filename;
	private String pierCode;
	private String svgType;

	public NnlocationSvgDoc() {
		super();
	}
	
	// The id comes from NNLOCATION_SVG_DOC_SEQ, one value per insert since allocationSize is 1;
	// new instances should leave it null.
	@Id
	@SequenceGenerator(name = "NNLOCATION_SVG_DOC_ID_GENERATOR", sequenceName = "NNLOCATION_SVG_DOC_SEQ", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNLOCATION_SVG_DOC_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// @Lob maps the byte array to a large-object column. The escaped quotes make the provider emit
	// a quoted identifier, so the name is matched exactly as written; the same holds for TYPE
	// below.
	@Lob
	@Column(name="\"DATA\"")
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name="\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Column(name = "PIER_CODE")
	public String getPierCode() {
		return pierCode;
	}

	public void setPierCode(String pierCode) {
		this.pierCode = pierCode;
	}

	// Holds the raw code string, not the enum. The named queries compare :svgType with this
	// string, so bind a code such as SvgType.SHELF.getCode(), and use SvgType.fromCode to turn a
	// loaded value back into a constant.
	@Column(name = "SVG_TYPE")
	public String getSvgType() {
		return svgType;
	}

	public void setSvgType(String svgType) {
		this.svgType = svgType;
	}

}
