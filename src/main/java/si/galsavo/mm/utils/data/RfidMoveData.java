/*
 * Collects what is known about one RFID tag reading as it moves through processing: the reading
 * itself, data for the tag, the reader, the contract and current placement, and an action with a
 * message for reception. Most fields start null and are filled one by one through setters. Only
 * addMessageToReception does more than store a value, joining messages as they are added.
 */
package si.galsavo.mm.utils.data;

import java.util.Date;

import si.galsavo.mm.enums.RfidActionType;
import si.galsavo.mm.enums.RfidDirectionType;

public class RfidMoveData {
	
	/*		RFID DATA		*/
	private Long idRfIdData;
	/**
	 * Set together with idRfIdData and dateAndTime by the three-argument constructor.
	 */
	private String tagId;
	/*		TAG DATA		*/
	private Long idPlovila;
	private Long idLastnika;
	private Long idDogodka;
	private String imePlovila;
	/*		READER DATA		*/
	private Date dateAndTime;
	/**
	 * direction and rfidLocation share the RfidDirectionType type, so either setter accepts the
	 * other's values without a compile error.
	 */
	private RfidDirectionType direction;
	private RfidDirectionType rfidLocation;
	/*		RFID CONTRACT DATA		*/
	private String pogodbeniObjekt;
	private String pogodbeniPrivez;
	/*		RFID CURRENT DATA		*/
	private String trenutniObjekt;
	private String trenutniPrivez;
	/*		CONTRACT DATA		*/
	private Long idPrivez;
	private Long idPogodba;
	private Long idRezervacije;
	private Date datumDoPogodbe;
	private Date trenutniDatumDo;
	
	/*		EXTRA DATA		*/
	private RfidActionType action;
	private String messageToReception;
	private String alarmStatus;
	/**
	 * A Boolean, so it can be null as well as true or false; unboxing it directly while it is null
	 * throws NullPointerException.
	 */
	private Boolean handled;
	private Long rfidSignal;
	
	/**
	 * Leaves every field null.
	 */
	public RfidMoveData() {
	}
	
	/**
	 * Fills only the reading id, the tag and the time; every other field stays null.
	 */
	public RfidMoveData(Long idRfidData, String tagId, Date dateAndTime) {
		this.idRfIdData = idRfidData;
		this.tagId = tagId;
		this.dateAndTime = dateAndTime;
	}
	
	/**
	 * The first call stores message as is. Later non-null messages are appended after ", ", and a
	 * null message is ignored once text exists, so null, then "A", then "B", then null gives "A,
	 * B". While nothing is stored, a null message leaves the field null, and a stored empty string
	 * followed by "X" gives ", X". setMessageToReception replaces the whole text instead.
	 */
	public void addMessageToReception(String message) {
		if(messageToReception == null) {
			this.messageToReception = message;
		}else if(message != null) {
			this.messageToReception = messageToReception + ", " + message;
		}
	}

	public Long getIdRfIdData() {
		return idRfIdData;
	}

	public void setIdRfIdData(Long idRfIdData) {
		this.idRfIdData = idRfIdData;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	public Long getIdDogodka() {
		return idDogodka;
	}
	
	public void setIdDogodka(Long idDogodka) {
		this.idDogodka = idDogodka;
	}

	public String getImePlovila() {
		return imePlovila;
	}

	public void setImePlovila(String imePlovila) {
		this.imePlovila = imePlovila;
	}

	public Date getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(Date dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public RfidDirectionType getDirection() {
		return direction;
	}

	public void setDirection(RfidDirectionType direction) {
		this.direction = direction;
	}

	public RfidDirectionType getRfidLocation() {
		return rfidLocation;
	}

	public void setRfidLocation(RfidDirectionType rfidLocation) {
		this.rfidLocation = rfidLocation;
	}

	public String getPogodbeniObjekt() {
		return pogodbeniObjekt;
	}

	public void setPogodbeniObjekt(String pogodbeniObjekt) {
		this.pogodbeniObjekt = pogodbeniObjekt;
	}

	public String getPogodbeniPrivez() {
		return pogodbeniPrivez;
	}

	public void setPogodbeniPrivez(String pogodbeniPrivez) {
		this.pogodbeniPrivez = pogodbeniPrivez;
	}

	public String getTrenutniObjekt() {
		return trenutniObjekt;
	}

	public void setTrenutniObjekt(String trenutniObjekt) {
		this.trenutniObjekt = trenutniObjekt;
	}

	public String getTrenutniPrivez() {
		return trenutniPrivez;
	}

	public void setTrenutniPrivez(String trenutniPrivez) {
		this.trenutniPrivez = trenutniPrivez;
	}

	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public Long getIdPogodba() {
		return idPogodba;
	}

	public void setIdPogodba(Long idPogodba) {
		this.idPogodba = idPogodba;
	}
	
	public Long getIdRezervacije() {
		return idRezervacije;
	}
	
	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}
	
	public Date getDatumDoPogodbe() {
		return datumDoPogodbe;
	}
	
	public void setDatumDoPogodbe(Date datumDoPogodbe) {
		this.datumDoPogodbe = datumDoPogodbe;
	}
	
	public RfidActionType getAction() {
		return action;
	}
	
	public void setAction(RfidActionType action) {
		this.action = action;
	}
	
	public String getMessageToReception() {
		return messageToReception;
	}
	
	public void setMessageToReception(String messageToReception) {
		this.messageToReception = messageToReception;
	}
	
	public String getAlarmStatus() {
		return alarmStatus;
	}
	
	public void setAlarmStatus(String alarmStatus) {
		this.alarmStatus = alarmStatus;
	}
	
	public Boolean getHandled() {
		return handled;
	}
	
	public void setHandled(Boolean handled) {
		this.handled = handled;
	}
	
	public Long getRfidSignal() {
		return rfidSignal;
	}
	
	public void setRfidSignal(Long rfidSignal) {
		this.rfidSignal = rfidSignal;
	}
	
	public Date getTrenutniDatumDo() {
		return trenutniDatumDo;
	}
	
	public void setTrenutniDatumDo(Date trenutniDatumDo) {
		this.trenutniDatumDo = trenutniDatumDo;
	}
	
}
