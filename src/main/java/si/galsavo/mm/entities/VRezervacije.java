/*
 * Maps one row of the V_REZERVACIJE table or view to a JPA entity and also serves as the
 * search-criteria bean for listing those rows. Persistent properties are read through annotated
 * getters, each column mapped with updatable=false, while a second group of @Transient properties
 * holds date, time, status and template filters that never reach the database. The class-level
 * annotation sets tell the shared UI layer which properties appear as grid columns and which as
 * form fields, and in what order. Two derived getters turn the stored codes into TimeUnit and
 * CharterStatus.Status values, and isActiveStatus reads the numeric status.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.utils.NumberUtils;

/**
 * The "default" table set lists ten grid columns at positions 10 through 100. The four audit
 * columns (created and changed by and on) start hidden, and every date column has timeVisible so
 * its time of day is rendered too. The "default" form set mixes persisted properties with the
 * transient filters. For the status, idOfferTemplate and plovilaModel combos, the selected bean's
 * idCharterStatus, id or sifra fills the property, and the declared id classes Long, Long and
 * String match the types of those properties.
 */
@Entity
@Table(name = "V_REZERVACIJE")
@TablePropertiesSets(
		tablePropertiesSets = 
		{			
			@TablePropertiesSet(
					id = "default", 
					tableProperties = 
					{					
						@TableProperties(propertyId = "datumOd", captionKey = "DATE_FROM", timeVisible = true, position = 10),
						@TableProperties(propertyId = "datumDo", captionKey = "DATE_TO", timeVisible = true, position = 20),
						@TableProperties(propertyId = "plovilaIme", captionKey = "VESSEL_NS", position = 30),
						@TableProperties(propertyId = "owner", captionKey = "OWNER_NS", position = 40),
						@TableProperties(propertyId = "statusDescription", captionKey = "STATUS_NS", position = 50),
						@TableProperties(propertyId = "opis", captionKey = "COMMENT_NS", position = 60),
						@TableProperties(propertyId = "userKreiranja", captionKey = "CREATED_BY", visible = false, position = 70),
						@TableProperties(propertyId = "datumKreiranja", captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 80),
						@TableProperties(propertyId = "userSpremembe", captionKey = "CHANGED_BY", visible = false, position = 90),
						@TableProperties(propertyId = "datumSpremembe", captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 100)
					}
			)
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
			@FormPropertiesSet(
					id = "default",
					formProperties = {
							@FormProperties(propertyId = "plovilaIme", captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = "kupciIme", captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = "kupciPriimek", captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = "owner", captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = "status", captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
									beanClass = CharterStatus.class, beanIdClass = Long.class, beanPropertyId = "idCharterStatus"),
							@FormProperties(propertyId = "dateFilter", captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
							@FormProperties(propertyId = "dateFromFilter", captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
							@FormProperties(propertyId = "dateToFilter", captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
							@FormProperties(propertyId = "timeFromFilter", captionKey = "TIME_FROM", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
							@FormProperties(propertyId = "timeToFilter", captionKey = "TIME_TO", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
							@FormProperties(propertyId = "timeUnit", captionKey = "TIME_UNIT", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
							@FormProperties(propertyId = "idOfferTemplate", captionKey = "CHARTER", fieldType = FieldType.COMBO_BOX,
									beanClass = VWorkOrderTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
							@FormProperties(propertyId = "plovilaModel", captionKey = "MODEL_NS", fieldType = FieldType.COMBO_BOX, 
									beanClass = Nnmodel.class, beanIdClass = String.class, beanPropertyId = "sifra")
					}
			)
		}
)
public class VRezervacije implements Serializable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	// String keys for referring to bean properties by name. Most equal the property name implied
	// by a getter below, for example ID_REZERVACIJE for getIdRezervacije. A string is not checked
	// at compile time, so renaming a getter leaves its constant stale without any error.
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String AKTIVEN = "aktiven";
	public static final String DATUM_DO = "datumDo";
	public static final String DATUM_OD = "datumOd";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String IDAGENCIJE = "idagencije";
	public static final String IDKUPCA = "idkupca";
	public static final String IDPLOVILA = "idplovila";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String OWNER = "owner";
	public static final String NEPLACANO = "neplacano";
	public static final String OPIS = "opis";
	public static final String PLOVILA_DOLZINA = "plovilaDolzina";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String PLOVILA_SIRINA = "plovilaSirina";
	public static final String PLOVILA_MODEL = "plovilaModel";
	public static final String PONUDBA = "ponudba";
	public static final String ST_POGODBE = "stPogodbe";
	public static final String TIP = "tip";
	public static final String VELJADO = "veljado";
	public static final String ZASEDENA = "zasedena";
	public static final String ZNESEK_PLACILA = "znesekPlacila";
	public static final String STATUS = "status";
	public static final String STATUS_DESCRIPTION = "statusDescription";
	public static final String STATUS_COLOR = "statusColor";
	public static final String STATUS_TEXT_COLOR = "statusTextColor";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DATE_FILTER = "dateFilter";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String TIME_UNIT = "timeUnit";
	public static final String TIME_FROM_FILTER = "timeFromFilter";
	public static final String TIME_TO_FILTER = "timeToFilter";
	public static final String HOUR_FROM_FILTER = "hourFromFilter";
	public static final String HOUR_TO_FILTER = "hourToFilter";
	public static final String EXCLUDE_TYPE_LIST = "excludeTypeList";
	public static final String ID_OFFER_TEMPLATE = "idOfferTemplate";

	// Persisted state. JPA reads it through the getters, not these fields, because @Id sits on
	// getIdRezervacije; the field names themselves carry no mapping.
	private Long idRezervacije;
	private String aktiven;
	private LocalDateTime datumDo;
	private LocalDateTime datumOd;
	private Long idSaldkont;
	private Long idagencije;
	private Long idkupca;
	private Long idplovila;
	private String kupciIme;
	private String kupciPriimek;
	private String owner;
	private String neplacano;
	private String opis;
	private BigDecimal plovilaDolzina;
	private String plovilaIme;
	private BigDecimal plovilaSirina;
	private String plovilaModel;
	private Long ponudba;
	private String stPogodbe;
	private String tip;
	private LocalDate veljado;
	private String zasedena;
	private BigDecimal znesekPlacila;
	private Long status;
	private String statusDescription;
	private String statusColor;
	private String statusTextColor;
	private String userKreiranja;
	private String userSpremembe;
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	
	// Search criteria only. Every getter for these fields is @Transient, so they are never loaded
	// from or written to V_REZERVACIJE and stay null on an entity JPA builds from a row until
	// something sets them.
	private LocalDate dateFilter;
	private LocalDateTime dateFromFilter;
	private LocalDateTime dateToFilter;
	private String timeUnit;
	private String timeFromFilter;
	private String timeToFilter;
	private Integer hourFromFilter;
	private Integer hourToFilter;
	// Status codes to leave out of a search. The setter and the constructors store the list object
	// as given, so the caller and this bean share one instance.
	private List<Long> statusExcludeList;
	private Long idOfferTemplate;
	
	// No-argument constructor that JPA needs to instantiate the entity when reading rows; all
	// fields start null.
	public VRezervacije() {
		super();
	}
	
	// Copies every field except idRezervacije through the all-fields constructor, which has no id
	// parameter, so the copy's id is null until set. Values are copied by reference.
	// statusExcludeList ends up as the same List instance in both objects, while the other field
	// types are immutable. Passing null throws NullPointerException on the first getter call.
	public VRezervacije(VRezervacije rezervacija) {
		this(rezervacija.getAktiven(), rezervacija.getDatumDo(),
				rezervacija.getDatumOd(), rezervacija.getIdSaldkont(),
				rezervacija.getIdagencije(), rezervacija.getIdkupca(),
				rezervacija.getIdplovila(), rezervacija.getKupciIme(),
				rezervacija.getKupciPriimek(), rezervacija.getOwner(),
				rezervacija.getNeplacano(), rezervacija.getOpis(),
				rezervacija.getPlovilaDolzina(), rezervacija.getPlovilaIme(),
				rezervacija.getPlovilaSirina(), rezervacija.getPlovilaModel(),
				rezervacija.getPonudba(), rezervacija.getStPogodbe(),
				rezervacija.getTip(), rezervacija.getVeljado(),
				rezervacija.getZasedena(), rezervacija.getZnesekPlacila(),
				rezervacija.getStatus(), rezervacija.getStatusDescription(), 
				rezervacija.getStatusColor(), rezervacija.getStatusTextColor(), 
				rezervacija.getUserKreiranja(), rezervacija.getUserSpremembe(), 
				rezervacija.getDatumKreiranja(), rezervacija.getDatumSpremembe(),
				rezervacija.getDateFilter(), rezervacija.getDateFromFilter(),
				rezervacija.getDateToFilter(), rezervacija.getTimeUnit(),
				rezervacija.getTimeFromFilter(), rezervacija.getTimeToFilter(),
				rezervacija.getHourFromFilter(), rezervacija.getHourToFilter(),
				rezervacija.getStatusExcludeList(), rezervacija.getIdOfferTemplate());
	}
	
	// Positional constructor for all forty non-id fields. The argument order must stay in step
	// with the copy constructor above when a field is added. datumDo comes before datumOd, and
	// long runs of String arguments such as kupciIme, kupciPriimek, owner, neplacano and opis sit
	// next to each other, so swapped arguments of the same type compile without error.
	public VRezervacije(String aktiven, LocalDateTime datumDo,
			LocalDateTime datumOd, Long idSaldkont, Long idagencije,
			Long idkupca, Long idplovila, String kupciIme,
			String kupciPriimek, String owner, String neplacano,
			String opis, BigDecimal plovilaDolzina,
			String plovilaIme, BigDecimal plovilaSirina, String plovilaModel,
			Long ponudba, String stPogodbe, String tip,
			LocalDate veljado, String zasedena, BigDecimal znesekPlacila,
			Long status, String statusDescription, 
			String statusColor, String statusTextColor, 
			String userKreiranja, String userSpremembe, 
			LocalDateTime datumKreiranja, LocalDateTime datumSpremembe,
			LocalDate dateFilter, LocalDateTime dateFromFilter,
			LocalDateTime dateToFilter, String timeUnit,
			String timeFromFilter, String timeToFilter,
			Integer hourFromFilter, Integer hourToFilter,
			List<Long> statusExcludeList, Long idOfferTemplate) {
		super();
		this.aktiven = aktiven;
		this.datumDo = datumDo;
		this.datumOd = datumOd;
		this.idSaldkont = idSaldkont;
		this.idagencije = idagencije;
		this.idkupca = idkupca;
		this.idplovila = idplovila;
		this.kupciIme = kupciIme;
		this.kupciPriimek = kupciPriimek;
		this.owner = owner;
		this.neplacano = neplacano;
		this.opis = opis;
		this.plovilaDolzina = plovilaDolzina;
		this.plovilaIme = plovilaIme;
		this.plovilaSirina = plovilaSirina;
		this.plovilaModel = plovilaModel;
		this.ponudba = ponudba;
		this.stPogodbe = stPogodbe;
		this.tip = tip;
		this.veljado = veljado;
		this.zasedena = zasedena;
		this.znesekPlacila = znesekPlacila;
		this.status = status;
		this.statusDescription = statusDescription;
		this.statusColor = statusColor;
		this.statusTextColor = statusTextColor;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.datumKreiranja = datumKreiranja;
		this.datumSpremembe = datumSpremembe;
		this.dateFilter = dateFilter;
		this.dateFromFilter = dateFromFilter;
		this.dateToFilter = dateToFilter;
		this.timeUnit = timeUnit;
		this.timeFromFilter = timeFromFilter;
		this.timeToFilter = timeToFilter;
		this.hourFromFilter = hourFromFilter;
		this.hourToFilter = hourToFilter;
		this.statusExcludeList = statusExcludeList;
		this.idOfferTemplate = idOfferTemplate;
	}

	// Because @Id is on this getter, JPA uses property access for the whole entity, so every
	// public getter below is treated as a column unless marked @Transient. updatable=false keeps
	// the key out of UPDATE statements.
	@Id
	@Column(name = "ID_REZERVACIJE", updatable = false)
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}
	
	// Like every persisted column here, AKTIVEN is mapped with updatable=false, so changing it
	// through the setter on a managed entity does not put it in an UPDATE. The column is still
	// written when a new row is persisted, since insertable is left at its default.
	@Column(name = "AKTIVEN", updatable = false)
	public String getAktiven() {
		return aktiven;
	}

	public void setAktiven(String aktiven) {
		this.aktiven = aktiven;
	}
	
	// Upper bound of the period, captioned DATE_TO in the grid and shown with its time of day.
	@Column(name = "DATUM_DO", updatable = false)
	public LocalDateTime getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(LocalDateTime datumDo) {
		this.datumDo = datumDo;
	}
	
	@Column(name = "DATUM_OD", updatable = false)
	public LocalDateTime getDatumOd() {
		return datumOd;
	}
	
	public void setDatumOd(LocalDateTime datumOd) {
		this.datumOd = datumOd;
	}
	
	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	
	@Column(name = "IDAGENCIJE", updatable = false)
	public Long getIdagencije() {
		return idagencije;
	}
	
	public void setIdagencije(Long idagencije) {
		this.idagencije = idagencije;
	}
	
	@Column(name = "IDKUPCA", updatable = false)
	public Long getIdkupca() {
		return idkupca;
	}
	
	public void setIdkupca(Long idkupca) {
		this.idkupca = idkupca;
	}
	
	@Column(name = "IDPLOVILA", updatable = false)
	public Long getIdplovila() {
		return idplovila;
	}
	
	public void setIdplovila(Long idplovila) {
		this.idplovila = idplovila;
	}
	
	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}
	
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	@Column(name = "NEPLACANO", updatable = false)
	public String getNeplacano() {
		return neplacano;
	}
	
	public void setNeplacano(String neplacano) {
		this.neplacano = neplacano;
	}
	
	@Column(name = "OPIS", updatable = false)
	public String getOpis() {
		return opis;
	}
	
	public void setOpis(String opis) {
		this.opis = opis;
	}
	
	@Column(name = "PLOVILA_DOLZINA", updatable = false)
	public BigDecimal getPlovilaDolzina() {
		return plovilaDolzina;
	}
	
	public void setPlovilaDolzina(BigDecimal plovilaDolzina) {
		this.plovilaDolzina = plovilaDolzina;
	}
	
	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}
	
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	@Column(name = "PLOVILA_SIRINA", updatable = false)
	public BigDecimal getPlovilaSirina() {
		return plovilaSirina;
	}
	
	public void setPlovilaSirina(BigDecimal plovilaSirina) {
		this.plovilaSirina = plovilaSirina;
	}
	
	@Column(name = "PLOVILA_MODEL", updatable = false)
	public String getPlovilaModel() {
		return plovilaModel;
	}

	public void setPlovilaModel(String plovilaModel) {
		this.plovilaModel = plovilaModel;
	}
	
	@Column(name = "PONUDBA", updatable = false)
	public Long getPonudba() {
		return ponudba;
	}
	
	public void setPonudba(Long ponudba) {
		this.ponudba = ponudba;
	}
	
	@Column(name = "ST_POGODBE", updatable = false)
	public String getStPogodbe() {
		return stPogodbe;
	}
	
	public void setStPogodbe(String stPogodbe) {
		this.stPogodbe = stPogodbe;
	}
	
	@Column(name = "TIP", updatable = false)
	public String getTip() {
		return tip;
	}
	
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	// Held as LocalDate, unlike the LocalDateTime period bounds, so it carries no time of day.
	@Column(name = "VELJADO", updatable = false)
	public LocalDate getVeljado() {
		return veljado;
	}
	
	public void setVeljado(LocalDate veljado) {
		this.veljado = veljado;
	}
	
	@Column(name = "ZASEDENA", updatable = false)
	public String getZasedena() {
		return zasedena;
	}

	public void setZasedena(String zasedena) {
		this.zasedena = zasedena;
	}
	
	@Column(name = "ZNESEK_PLACILA", updatable = false)
	public BigDecimal getZnesekPlacila() {
		return znesekPlacila;
	}
	
	public void setZnesekPlacila(BigDecimal znesekPlacila) {
		this.znesekPlacila = znesekPlacila;
	}
	
	// Numeric status id. The form binds it to CharterStatus.idCharterStatus through a combo, and
	// getCharterStatus and isActiveStatus both derive from it. The grid shows statusDescription
	// instead of this id.
	@Column(name = "STATUS", updatable = false)
	public Long getStatus() {
		return status;
	}
	
	public void setStatus(Long status) {
		this.status = status;
	}
	
	@Column(name = "STATUS_DESCRIPTION", updatable = false)
	public String getStatusDescription() {
		return statusDescription;
	}
	
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	@Column(name = "STATUS_COLOR", updatable = false)
	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	@Column(name = "STATUS_TEXT_COLOR", updatable = false)
	public String getStatusTextColor() {
		return statusTextColor;
	}

	public void setStatusTextColor(String statusTextColor) {
		this.statusTextColor = statusTextColor;
	}

	// Audit columns. The default grid lists them but starts them hidden so a user can reveal them.
	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}
	
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	@Column(name = "USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}
	
	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}
	
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}
	
	@Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}
	
	// From here on the getters are @Transient. Property access would otherwise make JPA look for a
	// column named after each filter.
	@Transient
	public LocalDate getDateFilter() {
		return dateFilter;
	}
	
	public void setDateFilter(LocalDate dateFilter) {
		this.dateFilter = dateFilter;
	}
	
	@Transient
	public LocalDateTime getDateFromFilter() {
		return dateFromFilter;
	}
	
	public void setDateFromFilter(LocalDateTime dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}
	
	@Transient
	public LocalDateTime getDateToFilter() {
		return dateToFilter;
	}
	
	public void setDateToFilter(LocalDateTime dateToFilter) {
		this.dateToFilter = dateToFilter;
	}
	
	// Raw code filled from the value of the form's NameValueData combo; getCharterTimeUnit
	// converts it.
	@Transient
	public String getTimeUnit() {
		return timeUnit;
	}
	
	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}
	
	// Kept as String because the form combo stores NameValueData values. hourFromFilter and
	// hourToFilter below are Integer and have no form field in the default set.
	@Transient
	public String getTimeFromFilter() {
		return timeFromFilter;
	}
	
	public void setTimeFromFilter(String timeFromFilter) {
		this.timeFromFilter = timeFromFilter;
	}
	
	@Transient
	public String getTimeToFilter() {
		return timeToFilter;
	}
	
	public void setTimeToFilter(String timeToFilter) {
		this.timeToFilter = timeToFilter;
	}
	
	@Transient
	public Integer getHourFromFilter() {
		return hourFromFilter;
	}
	
	public void setHourFromFilter(Integer hourFromFilter) {
		this.hourFromFilter = hourFromFilter;
	}
	
	@Transient
	public Integer getHourToFilter() {
		return hourToFilter;
	}
	
	public void setHourToFilter(Integer hourToFilter) {
		this.hourToFilter = hourToFilter;
	}
	
	@Transient
	public List<Long> getStatusExcludeList() {
		return statusExcludeList;
	}

	public void setStatusExcludeList(List<Long> statusExcludeList) {
		this.statusExcludeList = statusExcludeList;
	}
	
	@Transient
	public Long getIdOfferTemplate() {
		return idOfferTemplate;
	}
	
	public void setIdOfferTemplate(Long idOfferTemplate) {
		this.idOfferTemplate = idOfferTemplate;
	}
	
	// Converts the stored timeUnit code through TimeUnit.fromCode on each call. Nothing is cached,
	// so a later setTimeUnit shows up at once. @Transient keeps JPA from treating charterTimeUnit
	// as a column.
	@Transient
	public TimeUnit getCharterTimeUnit() {
		return TimeUnit.fromCode(timeUnit);
	}
	
	// Same pattern for status: the Long code is looked up through CharterStatus.Status.fromCode on
	// every call.
	@Transient
	public CharterStatus.Status getCharterStatus() {
		return CharterStatus.Status.fromCode(status);
	}

	// Implements ActiveStatusRetrievable by testing the numeric status alone; no other column is
	// consulted.
	@Override
	@Transient
	public boolean isActiveStatus() {
		// Only a status above zero counts as active: status 4 gives true, while 0 or a negative
		// code gives false. A null status goes through NumberUtils.zeroIfNull instead of being
		// unboxed directly, and the comparison with the literal 0l is done in long arithmetic.
		if (NumberUtils.zeroIfNull(status) > 0l) {
			return true;
		}
		return false;
	}
}
