/*
 * Maps one row of the DOGODKI table as a JPA entity. The mapping annotations sit on the getters,
 * so the entity uses property access and each property is backed by a private field of the same
 * name. Besides plain accessors, it defines string constants that equal each property's name. It
 * also defines one named query that counts a vessel's active daily rows of categories DE or DR on
 * a given day.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;

/**
 * The persistent class for the DOGODKI database table.
 * 
 */
@Entity
@NamedQueries({
	// A row is counted only when its idPlovila equals the parameter and its start timestamp,
	// truncated to the day, equals :date. Both daily and active must also hold the literal 'Y'.
	// For example, three active daily DE or DR rows starting at 08:00, 12:30 and 18:00 on that day
	// give 3, while a fourth with active 'N' is left out. COUNT yields a Long, and a vessel with
	// no matching rows gives 0.
	@NamedQuery(name=Dogodki.QUERY_NAME_COUNT_ALL_DAILY_EXIT_RETURN_BY_ID_PLOVILA_AND_DATE, query="SELECT COUNT(D) FROM Dogodki D WHERE D.idPlovila = :idPlovila AND TRUNC(D.datumZacetka) = :date AND D.daily = 'Y' AND D.kategorijaDogodka IN ('DE', 'DR') AND D.active = 'Y'")
})
public class Dogodki implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_COUNT_ALL_DAILY_EXIT_RETURN_BY_ID_PLOVILA_AND_DATE = "Dogodki.countAllDailyExitReturnByIdPlovilaAndDate";
	
	// Each constant equals the JavaBeans property name of one getter below, not its column name.
	// ID_RFID_DATA is "idRfidData" while its column is ID_RFID_DATA.
	public static final String ID = "id";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_RFID_DATA = "idRfidData";
	public static final String DATUM_ZACETKA = "datumZacetka";
	public static final String DATUM_KONCA = "datumKonca";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String PREDVIDENI_DATUM_KONCA = "predvideniDatumKonca";
	public static final String KATEGORIJA_DOGODKA = "kategorijaDogodka";
	// Holds "NPogodbe" rather than "nPogodbe" because getNPogodbe has two capitals after "get".
	// The JavaBeans naming rule leaves such a name capitalised, so this is the property name that
	// persistence derives from the getter.
	public static final String N_POGODBE = "NPogodbe";
	public static final String N_PRIVEZA = "NPriveza";
	public static final String OBJEKT = "objekt";
	public static final String PRENOS = "prenos";
	public static final String STORITEV = "storitev";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String DAILY = "daily";
	public static final String LAST_PORT = "lastPort";
	public static final String NEXT_PORT = "nextPort";
	public static final String ID_PRIVEZ_FROM = "idPrivezFrom";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ACTIVE = "active";

	// Persistence reads and writes these fields through the annotated getters and setters rather
	// than directly, because @Id is placed on a getter.
	private Long id;
	private Long idLastnika;
	private Long idPlovila;
	private Long idRfidData;
	private LocalDateTime datumZacetka;
	private LocalDateTime datumKonca;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	private LocalDateTime predvideniDatumKonca;
	private String kategorijaDogodka;
	private String nPogodbe;
	private String nPriveza;
	private String objekt;
	private String prenos;
	private String storitev;
	private String userKreiranja;
	private String userSpremembe;
	// Kept as a string flag, and the named query counts a row only when it is exactly 'Y'.
	private String daily;
	private String lastPort;
	private String nextPort;
	private Long idPrivezFrom;
	private Long idPrivez;
	// Same string form as daily: any value other than 'Y' keeps the row out of the daily count.
	private String active;
	
	public Dogodki() {
		
	}

	// The identifier is drawn from the DOGODKI_SEQ database sequence when a new row is persisted.
	// allocationSize 1 takes one sequence value per insert instead of reserving a block.
	@Id
	@SequenceGenerator(name="DOGODKI_ID_GENERATOR", sequenceName="DOGODKI_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="DOGODKI_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return this.idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// The named query compares only the day part of this timestamp with :date, so the time of day
	// never affects the count.
	@Column(name="DATUM_ZACETKA")
	public LocalDateTime getDatumZacetka() {
		return this.datumZacetka;
	}

	public void setDatumZacetka(LocalDateTime datumZacetka) {
		this.datumZacetka = datumZacetka;
	}

	@Column(name="DATUM_KONCA")
	public LocalDateTime getDatumKonca() {
		return this.datumKonca;
	}

	public void setDatumKonca(LocalDateTime datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name="DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return this.datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name="ID_RFID_DATA")
	public Long getIdRfidData() {
		return idRfidData;
	}

	public void setIdRfidData(Long idRfidData) {
		this.idRfidData = idRfidData;
	}

	@Column(name="KATEGORIJA_DOGODKA")
	public String getKategorijaDogodka() {
		return this.kategorijaDogodka;
	}

	public void setKategorijaDogodka(String kategorijaDogodka) {
		this.kategorijaDogodka = kategorijaDogodka;
	}

	@Column(name="N_POGODBE")
	public String getNPogodbe() {
		return this.nPogodbe;
	}

	public void setNPogodbe(String nPogodbe) {
		this.nPogodbe = nPogodbe;
	}

	@Column(name="N_PRIVEZA")
	public String getNPriveza() {
		return this.nPriveza;
	}

	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	// There is no @Column here, so objekt maps to a column named by the JPA default from the
	// property name. prenos and storitev below work the same way.
	public String getObjekt() {
		return this.objekt;
	}

	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	@Column(name="PREDVIDENI_DATUM_KONCA")
	public LocalDateTime getPredvideniDatumKonca() {
		return this.predvideniDatumKonca;
	}

	public void setPredvideniDatumKonca(LocalDateTime predvideniDatumKonca) {
		this.predvideniDatumKonca = predvideniDatumKonca;
	}

	public String getPrenos() {
		return this.prenos;
	}

	public void setPrenos(String prenos) {
		this.prenos = prenos;
	}

	public String getStoritev() {
		return this.storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}


	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return this.userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}


	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return this.userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name="DAILY")
	public String getDaily() {
		return daily;
	}

	public void setDaily(String daily) {
		this.daily = daily;
	}

	@Column(name="LAST_PORT")
	public String getLastPort() {
		return lastPort;
	}

	public void setLastPort(String lastPort) {
		this.lastPort = lastPort;
	}

	@Column(name="NEXT_PORT")
	public String getNextPort() {
		return nextPort;
	}

	public void setNextPort(String nextPort) {
		this.nextPort = nextPort;
	}

	@Column(name="ID_PRIVEZ_FROM")
	public Long getIdPrivezFrom() {
		return idPrivezFrom;
	}

	public void setIdPrivezFrom(Long idPrivezFrom) {
		this.idPrivezFrom = idPrivezFrom;
	}

	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name="ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
}
