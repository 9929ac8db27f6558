/*
 * Stores report scratch data as rows with one text column, two date columns and eleven decimal
 * columns, plus the computer that owns them; the entity gives these columns no meaning of its own.
 * Rows get their ids from REPORT_SQL_SEQ on persist and are read back for one computer through the
 * single named query. The mapping annotations sit on the getters, so JPA reads and writes every
 * value through its getter and setter pair.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Scratch rows filled for one computer (or user) before a report is printed from them.
 */
@Entity
@Table(name = "REPORT_SQL")
@NamedQueries({
	// Matches COMPUTER by equality, so a null :computer parameter returns no rows, since a
	// comparison with null is never true in JPQL.
	@NamedQuery(name = ReportSql.QUERY_NAME_GET_ALL_BY_COMPUTER, query = "SELECT R FROM ReportSql R WHERE R.computer = :computer")
})
public class ReportSql implements Serializable {

	private static final long serialVersionUID = 1L;

	// The @NamedQuery above takes its name from this constant, so renaming it changes the query
	// name for every caller that passes the constant.
	public static final String QUERY_NAME_GET_ALL_BY_COMPUTER = "ReportSql.getAllByComputer";

	// Entity property names for building queries by name. Each equals the name derived from its
	// getter, for example getNum10 gives num10, and must change with it.
	public static final String ID_REPORT_SQL = "idReportSql";
	public static final String COMPUTER = "computer";
	public static final String STR1 = "str1";
	public static final String DATE1 = "date1";
	public static final String DATE2 = "date2";
	public static final String NUM1 = "num1";
	public static final String NUM2 = "num2";
	public static final String NUM3 = "num3";
	public static final String NUM4 = "num4";
	public static final String NUM5 = "num5";
	public static final String NUM6 = "num6";
	public static final String NUM7 = "num7";
	public static final String NUM8 = "num8";
	public static final String NUM9 = "num9";
	public static final String NUM10 = "num10";
	public static final String NUM11 = "num11";

	// These fields carry no annotations because @Id sits on a getter, which makes JPA use property
	// access for every column.
	private Long idReportSql;
	private String computer;
	private String str1;
	private LocalDate date1;
	private LocalDate date2;
	private BigDecimal num1;
	private BigDecimal num2;
	private BigDecimal num3;
	private BigDecimal num4;
	private BigDecimal num5;
	private BigDecimal num6;
	private BigDecimal num7;
	private BigDecimal num8;
	private BigDecimal num9;
	private BigDecimal num10;
	private BigDecimal num11;

	public ReportSql() {
	}

	// With allocationSize 1, each insert takes exactly one value from REPORT_SQL_SEQ instead of
	// reserving ids in blocks. The id stays null until persist.
	@Id
	@SequenceGenerator(name = "REPORT_SQL_IDREPORTSQL_GENERATOR", sequenceName = "REPORT_SQL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "REPORT_SQL_IDREPORTSQL_GENERATOR")
	@Column(name = "ID_REPORT_SQL")
	public Long getIdReportSql() {
		return idReportSql;
	}

	public void setIdReportSql(Long idReportSql) {
		this.idReportSql = idReportSql;
	}

	@Column(name = "COMPUTER")
	public String getComputer() {
		return computer;
	}

	public void setComputer(String computer) {
		this.computer = computer;
	}

	@Column(name = "STR1")
	public String getStr1() {
		return str1;
	}

	public void setStr1(String str1) {
		this.str1 = str1;
	}

	@Column(name = "DATE1")
	public LocalDate getDate1() {
		return date1;
	}

	public void setDate1(LocalDate date1) {
		this.date1 = date1;
	}

	@Column(name = "DATE2")
	public LocalDate getDate2() {
		return date2;
	}

	public void setDate2(LocalDate date2) {
		this.date2 = date2;
	}

	// NUM1 to NUM11 are plain decimals with no scale or precision set here, so the column
	// definitions decide any rounding on save.
	@Column(name = "NUM1")
	public BigDecimal getNum1() {
		return num1;
	}

	public void setNum1(BigDecimal num1) {
		this.num1 = num1;
	}

	@Column(name = "NUM2")
	public BigDecimal getNum2() {
		return num2;
	}

	public void setNum2(BigDecimal num2) {
		this.num2 = num2;
	}

	@Column(name = "NUM3")
	public BigDecimal getNum3() {
		return num3;
	}

	public void setNum3(BigDecimal num3) {
		this.num3 = num3;
	}

	@Column(name = "NUM4")
	public BigDecimal getNum4() {
		return num4;
	}

	public void setNum4(BigDecimal num4) {
		this.num4 = num4;
	}

	@Column(name = "NUM5")
	public BigDecimal getNum5() {
		return num5;
	}

	public void setNum5(BigDecimal num5) {
		this.num5 = num5;
	}

	@Column(name = "NUM6")
	public BigDecimal getNum6() {
		return num6;
	}

	public void setNum6(BigDecimal num6) {
		this.num6 = num6;
	}

	@Column(name = "NUM7")
	public BigDecimal getNum7() {
		return num7;
	}

	public void setNum7(BigDecimal num7) {
		this.num7 = num7;
	}

	@Column(name = "NUM8")
	public BigDecimal getNum8() {
		return num8;
	}

	public void setNum8(BigDecimal num8) {
		this.num8 = num8;
	}

	@Column(name = "NUM9")
	public BigDecimal getNum9() {
		return num9;
	}

	public void setNum9(BigDecimal num9) {
		this.num9 = num9;
	}

	@Column(name = "NUM10")
	public BigDecimal getNum10() {
		return num10;
	}

	public void setNum10(BigDecimal num10) {
		this.num10 = num10;
	}

	@Column(name = "NUM11")
	public BigDecimal getNum11() {
		return num11;
	}

	public void setNum11(BigDecimal num11) {
		this.num11 = num11;
	}
}
