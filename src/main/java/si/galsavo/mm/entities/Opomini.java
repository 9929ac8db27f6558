/*
 * Maps rows that each carry ids of related records (idKupca, idEmail, idPlovila, idVzorca, idSms),
 * address and name text, an optional file held as a large object, and audit fields. Named JPQL
 * queries count or load the rows whose npismo equals that of the Npismo row typed 'EMAIL',
 * filtered by idEmail and optionally idKupca. A further query finds such rows for one idKupca that
 * have no ImportLinks entry for table 'EMAILS'. A form set declares how tekst and npismo are
 * edited, and the key idOpomini comes from a database sequence when a row is persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@NamedQueries({
		// MAX runs over id, not over the key idOpomini; JPQL MAX yields null when no row matches,
		// e.g. on an empty table, so the result is null rather than 0.
		@NamedQuery(name = Opomini.QUERY_NAME_GET_MAX_ID, query = "SELECT MAX(O.id) FROM Opomini O"),
		@NamedQuery(name = Opomini.QUERY_NAME_COUNT_ALL_EMAIL_BY_ID_KUPCA_AND_ID_EMAIL, 
				query = "SELECT COUNT(O) FROM Opomini O "
						+ "WHERE O.idKupca = :idKupca"
						+ " AND O.idEmail = :idEmail"
						+ " AND O.npismo = " 
							+ "(SELECT N.npismo FROM Npismo N WHERE N.npismoType = '" 
							+ "EMAIL" + "') "), 
		@NamedQuery(name = Opomini.QUERY_NAME_COUNT_ALL_EMAIL_BY_ID_EMAIL, 
				query = "SELECT COUNT(O) FROM Opomini O "
						+ "WHERE O.idEmail = :idEmail"
						+ " AND O.npismo = " 
							+ "(SELECT N.npismo FROM Npismo N WHERE N.npismoType = '" 
							+ "EMAIL" + "') "), 
		@NamedQuery(name = Opomini.QUERY_NAME_GET_ALL_EMAIL_BY_ID_KUPCA_AND_ID_EMAIL, 
				query = "SELECT O FROM Opomini O "
						+ "WHERE O.idKupca = :idKupca"
						+ " AND O.idEmail = :idEmail"
						+ " AND O.npismo = " 
							+ "(SELECT N.npismo FROM Npismo N WHERE N.npismoType = '" 
							+ "EMAIL" + "') "), 	
		@NamedQuery(name = Opomini.QUERY_NAME_GET_ALL_BY_ID_EMAIL, 
				query = "SELECT O FROM Opomini O "
						+ "WHERE O.idEmail = :idEmail"
						+ " AND O.npismo = " 
							+ "(SELECT N.npismo FROM Npismo N WHERE N.npismoType = '" 
							+ "EMAIL" + "') "), 
		@NamedQuery(name = Opomini.QUERY_NAME_GET_UNCONFIRMED_BY_ID_KUPCA, 
				query = "SELECT O FROM Opomini O "
						+ "WHERE O.idKupca = :idKupca"
						+ " AND O.npismo = "
							+ "(SELECT N.npismo FROM Npismo N WHERE N.npismoType = '"
							+ "EMAIL" + "') "
						+ "AND O.idOpomini NOT IN "
							+ "(SELECT i.intId FROM ImportLinks i "
								+ "WHERE i.tableName = '" + "EMAILS" + "') "
						+ "ORDER BY O.idOpomini"),
		})
@FormPropertiesSets(
		formPropertiesSets={		
				@FormPropertiesSet(id="default", formProperties={
						@FormProperties(propertyId=Opomini.TEKST, captionKey="TEXT_NS", fieldType=FieldType.TEXT_AREA),
						@FormProperties(propertyId=Opomini.NPISMO, captionKey="TYPE_NS", fieldType=FieldType.COMBO_BOX, 
								beanClass=Npismo.class,	beanIdClass=String.class, beanPropertyId="npismo")
				})
		}
)
public class Opomini implements Serializable {

	private static final long serialVersionUID = 1L;

	// Names of the named queries above; pass these constants to createNamedQuery instead of
	// repeating the literals, because a mismatch only surfaces at run time.
	public static final String QUERY_NAME_GET_MAX_ID = "Opomini.getMaxId";
	public static final String QUERY_NAME_COUNT_ALL_EMAIL_BY_ID_KUPCA_AND_ID_EMAIL = "Opomini.countAllEmailByIdKupcaAndIdEmail";
	public static final String QUERY_NAME_COUNT_ALL_EMAIL_BY_ID_EMAIL = "Opomini.countAllEmailByIdEmail";
	public static final String QUERY_NAME_GET_ALL_EMAIL_BY_ID_KUPCA_AND_ID_EMAIL = "Opomini.getAllEmailByIdKupcaAndIdEmail";
	public static final String QUERY_NAME_GET_ALL_BY_ID_EMAIL = "Opomini.getAllByIdEmail";
	public static final String QUERY_NAME_GET_UNCONFIRMED_BY_ID_KUPCA = "Opomini.getUnconfirmedByIdKupca";
	
	// Property-name strings matching the getters below; TEKST and NPISMO are also used by the form
	// set on the class.
	public static final String ID_OPOMINI = "idOpomini";
	public static final String ID = "id";
	public static final String DATOTEKA = "datoteka";
	public static final String FILE_EXT = "fileExt";
	public static final String ID_EMAIL = "idEmail";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_VZORCA = "idVzorca";
	public static final String IME = "ime";
	public static final String MESTO = "mesto";
	public static final String NASLOV = "naslov";
	public static final String NDRZAVA = "ndrzava";
	public static final String NPISMO = "npismo";
	public static final String POSTA = "posta";
	public static final String PRIIMEK = "priimek";
	public static final String TEKST = "tekst";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String ID_SMS = "idSms";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";
	

	private Long idOpomini;
	private Long id;
    private byte[] datoteka;
    private String fileExt;
    private Long idEmail;
    private Long idKupca;
    private Long idPlovila;
    private Long idVzorca;
    private String ime;
    private String mesto;
    private String naslov;
    private String ndrzava;
    private String npismo;
    private String posta;
    private String priimek;
    private String tekst;
    private LocalDateTime datumKreiranja;
    private LocalDateTime datumSpremembe;
    private String userKreiranja;
    private String userSpremembe;
    private Long idSms;
    private String lastnikObvescen;

    public Opomini() {
    	//should be kept empty, required by jpa provider
    }
	
    // @Id on the getter sets property access for the entity. idOpomini is filled from OPOMINI_SEQ
    // when the entity is persisted, so a new instance has null here until then. allocationSize=1
    // means one sequence fetch per new row, with no block of keys reserved in memory.
    @Id
	@Column(name="ID_OPOMINI")
	@SequenceGenerator(name="OPOMINI_ID_GENERATOR", sequenceName="OPOMINI_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="OPOMINI_ID_GENERATOR")
    public Long getIdOpomini() {
		return idOpomini;
	}

	public void setIdOpomini(Long idOpomini) {
		this.idOpomini = idOpomini;
	}

	// id is a plain column separate from the key idOpomini; QUERY_NAME_GET_MAX_ID reads the
	// maximum of this column, not of the key.
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// @Lob maps the byte array to a large-object column; the getter returns the held array itself,
	// so changes to that array change this entity's state.
	@Lob
    public byte[] getDatoteka() {
		return datoteka;
	}

	public void setDatoteka(byte[] datoteka) {
		this.datoteka = datoteka;
	}

	@Column(name="FILE_EXT")
	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	@Column(name="ID_EMAIL")
	public Long getIdEmail() {
		return idEmail;
	}

	public void setIdEmail(Long idEmail) {
		this.idEmail = idEmail;
	}

	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="ID_VZORCA")
	public Long getIdVzorca() {
		return idVzorca;
	}

	public void setIdVzorca(Long idVzorca) {
		this.idVzorca = idVzorca;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	// Every named query except QUERY_NAME_GET_MAX_ID compares this value with the EMAIL-typed
	// Npismo.npismo, so rows with any other npismo never appear in those results.
	public String getNpismo() {
		return npismo;
	}

	public void setNpismo(String npismo) {
		this.npismo = npismo;
	}

	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	public String getTekst() {
		return tekst;
	}

	public void setTekst(String tekst) {
		this.tekst = tekst;
	}
	
	// Creation and change times are kept as LocalDateTime, with date and time, beside the
	// plain-string user columns; this class fills them only through its setters.
	@Column(name="DATUM_KREIRANJA")
    public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name="DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}
	
	@Column(name="ID_SMS")
	public Long getIdSms() {
		return idSms;
	}

	public void setIdSms(Long idSms) {
		this.idSms = idSms;
	}

	@Column(name="LASTNIK_OBVESCEN")
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}

	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}
}
