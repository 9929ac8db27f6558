/*
 * Carries one vessel movement: owner, vessel, reservation and contract ids, a from/to date range,
 * a list of berth entries, situation and departure-reason lists, and port and sublease fields
 * edited on a form. The class annotation binds seven properties to form fields through the name
 * constants, so each constant must match its getter and setter. Berths are appended with addPrivez
 * and read back by id or as id lists. These helpers need a non-null privezi, which the no-arg and
 * four-argument constructors ensure.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.util.CommonUtils;

/**
 * Form set "default" shows both dates with time, the comment as a text area and the ports as text
 * fields. The sublease is a check box storing the String "Y" or "N", and the payment is a combo
 * box of Nncard beans whose String idCards value is stored.
 */
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {			
        @FormProperties(propertyId = PlovilaMovementData.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
        @FormProperties(propertyId = PlovilaMovementData.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
        @FormProperties(propertyId = PlovilaMovementData.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
        @FormProperties(propertyId = PlovilaMovementData.LAST_PORT, captionKey = "LAST_PORT", fieldType = FieldType.TEXT_FIELD),
        @FormProperties(propertyId = PlovilaMovementData.NEXT_PORT, captionKey = "NEXT_PORT", fieldType = FieldType.TEXT_FIELD),
        @FormProperties(propertyId = PlovilaMovementData.SUBLEASE, captionKey = "SUBLEASE_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
        @FormProperties(propertyId = PlovilaMovementData.SUBLEASE_PAYMENT, captionKey = "PAYMENT_NS", fieldType = FieldType.COMBO_BOX, 
        	beanClass = Nncard.class, beanIdClass = String.class, beanPropertyId = "idCards")
    })
})
public class PlovilaMovementData {
	
	// Each constant is the property id used by the form annotation; renaming a getter or setter
	// without updating its constant breaks that binding.
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String COMMENT = "comment";
	public static final String LAST_PORT = "lastPort";
	public static final String NEXT_PORT = "nextPort";
	public static final String SUBLEASE = "sublease";
	public static final String SUBLEASE_PAYMENT = "subleasePayment";

	private Long idLastnika;
	private Long idPlovila;
	private Long idPlovila2;
	private Date dateFrom;
	private Date dateTo;
	private BigDecimal kolicina;
	private Date cancellationDate;
	private Long idRezervacije;
	private Long idRezervacFrom;
	private Long idRezervacToReverse;
	private Long idPogodbe;
	private String comment;
	private List<NnprivezPlovilaMovementData> privezi;
	private String moveType;
	private java.util.List<si.galsavo.mm.entities.Nnsituation> situationsToBeResolved;
	private java.util.List<si.galsavo.mm.entities.NndepartureReason> departureReasons;
	private String lastPort;
	private String nextPort;
	// Holds "Y" or "N" when set through the form check box.
	private String sublease;
	// Holds the idCards value of the Nncard chosen in the form combo box, as a String.
	private String subleasePayment;
	// A Boolean rather than a boolean, so it can be null as well as true or false; it stays null
	// unless set.
	private Boolean updateServices;
	
	// Copies by passing every getter's value to the full constructor, so the three lists are
	// handled there while ids, strings and Date objects are assigned by reference. A null argument
	// throws NullPointerException at the first getter.
	public PlovilaMovementData(PlovilaMovementData plovilaMovementData) {
		this(plovilaMovementData.getIdLastnika(), plovilaMovementData.getIdPlovila(), plovilaMovementData.getIdPlovila2(),
				plovilaMovementData.getDateFrom(), plovilaMovementData.getDateTo(), plovilaMovementData.getKolicina(),
				plovilaMovementData.getCancellationDate(), plovilaMovementData.getIdRezervacije(),
				plovilaMovementData.getIdRezervacFrom(), plovilaMovementData.getIdRezervacToReverse(),
				plovilaMovementData.getIdPogodbe(), plovilaMovementData.getComment(),
				plovilaMovementData.getPrivezi(), plovilaMovementData.getMoveType(),
				plovilaMovementData.getSituationsToBeResolved(), plovilaMovementData.getDepartureReasons(),
				plovilaMovementData.getLastPort(), plovilaMovementData.getNextPort(),
				plovilaMovementData.getSublease(), plovilaMovementData.getSubleasePayment(), plovilaMovementData.getUpdateServices());
	}
	
	// Assigns every field directly except privezi, situationsToBeResolved and departureReasons.
	// Those three are passed through CopyUtils.deepCopyList with their element class instead of
	// being stored as given.
	public PlovilaMovementData(Long idLastnika, Long idPlovila, Long idPlovila2, Date dateFrom, Date dateTo, BigDecimal kolicina,
			Date cancellationDate, Long idRezervacije, Long idRezervacFrom, Long idRezervacToReverse, Long idPogodbe,
			String comment, List<NnprivezPlovilaMovementData> privezi, String moveType,
			List<Nnsituation> situationsToBeResolved, List<NndepartureReason> departureReasons, String lastPort,
			String nextPort, String sublease, String subleasePayment, Boolean updateServices) {
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idPlovila2 = idPlovila2;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.kolicina = kolicina;
		this.cancellationDate = cancellationDate;
		this.idRezervacije = idRezervacije;
		this.idRezervacFrom = idRezervacFrom;
		this.idRezervacToReverse = idRezervacToReverse;
		this.idPogodbe = idPogodbe;
		this.comment = comment;
		this.privezi = CopyUtils.deepCopyList(privezi, NnprivezPlovilaMovementData.class);
		this.moveType = moveType;
		this.situationsToBeResolved = CopyUtils.deepCopyList(situationsToBeResolved, Nnsituation.class);
		this.departureReasons = CopyUtils.deepCopyList(departureReasons, NndepartureReason.class);
		this.lastPort = lastPort;
		this.nextPort = nextPort;
		this.sublease = sublease;
		this.subleasePayment = subleasePayment;
		this.updateServices = updateServices;
	}

	// Starts privezi as an empty list so addPrivez and the berth lookups work at once; every other
	// field is null.
	public PlovilaMovementData() {
		this.privezi = new ArrayList<NnprivezPlovilaMovementData>();
	}
	
	// A null privezilist becomes a new empty list; a non-null one is kept as the same instance, so
	// the caller and this object share it.
	public PlovilaMovementData(Long idplovila, Date datefrom, Date dateto, List<NnprivezPlovilaMovementData> privezilist){
		this.idPlovila = idplovila;
		this.dateFrom = datefrom;
		this.dateTo = dateto;
		if (privezilist == null){
			this.privezi = new ArrayList<NnprivezPlovilaMovementData>();
		} else {
			this.privezi = privezilist;
		}
	}
	
	// Scans privezi in order and returns the first entry whose id equals idPrivez, or null when
	// none does. For example, with entry ids 5, 7, 5, getPrivez(5) returns the first entry. An
	// entry with a null id makes the equals call throw.
	public NnprivezPlovilaMovementData getPrivez(Long idPrivez){
		for (NnprivezPlovilaMovementData privez:privezi){
			if (privez.getIdPrivez().equals(idPrivez)){
				return privez;
			}
		}
		return null;
	}
	
	// Collects entry ids in list order, keeping duplicates and nulls. Both paths return the same
	// new list, so the result is never null and is empty when the check skips the loop.
	public List<Long> getIdPrivezListFromBerths(){
		List<Long> idPrivezList = new ArrayList<>();
		if(!Utils.isNullOrEmpty(privezi)){			
			for(NnprivezPlovilaMovementData npmd : privezi){
				idPrivezList.add(npmd.getIdPrivez());
			}
			return idPrivezList;
		}
		return idPrivezList;
	}
	
	// The loop returns on its first pass, so this yields the first entry's id; it returns null
	// when privezi is null or empty.
	public Long getFirstIdPrivezFromBerths(){
		if(Objects.nonNull(privezi)){			
			for(NnprivezPlovilaMovementData npmd : privezi){
				return npmd.getIdPrivez();
			}
		}
		return null;
	}
	
	// Appends without checking for an existing entry with the same id, so after a duplicate
	// getPrivez still finds the earlier one. Throws NullPointerException if privezi is null, as
	// after setPrivezi(null).
	public void addPrivez(Long idPrivez, String nPriveza, String objekt, String kategorija){
		NnprivezPlovilaMovementData pmd = new NnprivezPlovilaMovementData(idPrivez, nPriveza, objekt, kategorija);
		privezi.add(pmd);
	}
	
	// Same as the four-argument overload, with the celPrivez, del1 and del2 flags passed on to the
	// new entry.
	public void addPrivez(Long idPrivez, String nPriveza, String objekt, String kategorija, boolean celPrivez, boolean del1, boolean del2){
		NnprivezPlovilaMovementData pmd = new NnprivezPlovilaMovementData(idPrivez, nPriveza, objekt, kategorija, celPrivez, del1, del2);
		privezi.add(pmd);
	}

	public Long getIdLastnika() {
		return idLastnika;
	}


	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}


	public Long getIdPlovila() {
		return idPlovila;
	}


	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}


	public Long getIdPlovila2() {
		return idPlovila2;
	}


	public void setIdPlovila2(Long idPlovila2) {
		this.idPlovila2 = idPlovila2;
	}


	public Date getDateFrom() {
		return dateFrom;
	}


	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}


	public Date getDateTo() {
		return dateTo;
	}


	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}


	public BigDecimal getKolicina() {
		return kolicina;
	}


	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}


	public Date getCancellationDate() {
		return cancellationDate;
	}


	public void setCancellationDate(Date cancellationDate) {
		this.cancellationDate = cancellationDate;
	}


	public List<NnprivezPlovilaMovementData> getPrivezi() {
		return privezi;
	}


	// Stores the given list itself, unlike the full constructor. A null here makes both addPrivez
	// and getPrivez throw.
	public void setPrivezi(List<NnprivezPlovilaMovementData> privezi) {
		this.privezi = privezi;
	}


	public Long getIdRezervacije() {
		return idRezervacije;
	}


	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}


	public Long getIdRezervacFrom() {
		return idRezervacFrom;
	}


	public void setIdRezervacFrom(Long idRezervacFrom) {
		this.idRezervacFrom = idRezervacFrom;
	}


	public Long getIdRezervacToReverse() {
		return idRezervacToReverse;
	}


	public void setIdRezervacToReverse(Long idRezervacToReverse) {
		this.idRezervacToReverse = idRezervacToReverse;
	}


	public Long getIdPogodbe() {
		return idPogodbe;
	}


	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}


	public String getComment() {
		return comment;
	}


	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMoveType() {
		return moveType;
	}

	public void setMoveType(String moveType) {
		this.moveType = moveType;
	}

	public java.util.List<si.galsavo.mm.entities.Nnsituation> getSituationsToBeResolved() {
		return situationsToBeResolved;
	}

	// Like setPrivezi, this stores the list as given instead of passing it through
	// CopyUtils.deepCopyList as the full constructor does.
	public void setSituationsToBeResolved(java.util.List<si.galsavo.mm.entities.Nnsituation> situationsToBeResolved) {
		this.situationsToBeResolved = situationsToBeResolved;
	}

	public java.util.List<si.galsavo.mm.entities.NndepartureReason> getDepartureReasons() {
		return departureReasons;
	}

	public void setDepartureReasons(java.util.List<si.galsavo.mm.entities.NndepartureReason> departureReasons) {
		this.departureReasons = departureReasons;
	}
	
	public String getLastPort() {
		return lastPort;
	}

	public void setLastPort(String lastPort) {
		this.lastPort = lastPort;
	}

	public String getNextPort() {
		return nextPort;
	}

	public void setNextPort(String nextPort) {
		this.nextPort = nextPort;
	}

	public String getSublease() {
		return sublease;
	}

	public void setSublease(String sublease) {
		this.sublease = sublease;
	}

	public String getSubleasePayment() {
		return subleasePayment;
	}

	public void setSubleasePayment(String subleasePayment) {
		this.subleasePayment = subleasePayment;
	}
	
	public Boolean getUpdateServices() {
		return updateServices;
	}

	public void setUpdateServices(Boolean updateServices) {
		this.updateServices = updateServices;
	}

	// Computed on each call from dateFrom with Utils.truncDate; dateFrom itself is left unchanged.
	public Date getDateFromCalc() {
		return Utils.truncDate(dateFrom);
	}
	
	// The end uses CommonUtils.getTruncDateTo rather than the helper used for the start, so the
	// two ends of the range are derived by different rules.
	public Date getDateToCalc() {
		return CommonUtils.getTruncDateTo(dateTo);
	}

	// Converted from dateFrom through DateUtils on each call, so it always reflects the current
	// field value.
	public LocalDateTime getDateFromDateTime() {
		return DateUtils.convertDateToLocalDateTime(dateFrom);
	}

	public LocalDateTime getDateToDateTime() {
		return DateUtils.convertDateToLocalDateTime(dateTo);
	}
	
}
