/*
 * Carries one request's context between callers as a single mutable object: optional ids, a user
 * string, a reference number, a label, four on/off flags, loaded entities and URL parameters. The
 * nested Builder creates its one instance up front. Each Builder setter writes straight through to
 * the matching public setter on that instance and returns the builder for chaining. The class
 * setters stay public, so values can be filled in or changed after build; this is how the entities
 * and the URL map that the Builder lacks get set. getObjectFromClass lets generic code fetch a
 * stored entity by its class instead of calling a named getter.
 */
package si.galsavo.mm.utils.data;

import java.util.Map;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Waitlist;

/**
 * Final with a private constructor, so instances come only from the Builder. Every id and entity
 * may be null, and callers read just the ones they need.
 */
public final class CommonParam {

	/**
	 * The only identifier held as a String; the ids below are boxed Longs, so an unset one reads
	 * as null rather than zero.
	 */
	private String id;

	// IDs
	private Long idWebCall;
	/**
	 * The ids and the entity objects below are separate fields. Nothing keeps idKupca equal to
	 * kupci's key, or idPlovila equal to plovila's.
	 */
	private Long idKupca;
	/**
	 * Like idKupca, none of these ids is checked against the entity fields. A caller may set an
	 * id, an entity, both or neither.
	 */
	private Long idPlovila;
	private Long idPogodbe;
	private Long idDn;
	private Long idStoritve;
	private Long idRezervac;
	private Long idWaitlist;
	private Long idNajave;
	private Long idDelavci;
	private Long idPregledi;
	private Long idContactEnquiry;

	// Other parameters
	private String nuser;
	/**
	 * Text values stay null until set; nothing here trims or validates them.
	 */
	private String referenceNumber;
	private String label;
	/**
	 * Primitive flags default to false when the Builder does not set them.
	 */
	private boolean save;
	private boolean rebuildReport;
	private boolean sendNotifications;
	private boolean responsive;

	// Entity objects
	private Kupci kupci;
	/**
	 * Entity setters store the reference they are given, so changes the caller makes to the object
	 * later are seen through this holder too.
	 */
	private Plovila plovila;
	private Nnprivez nnprivez;
	private Rezervac rezervac;
	private Najave najave;
	private Waitlist waitlist;
	/**
	 * Named by role rather than by type. getObjectFromClass maps MPogodbe to contract and MDeNa to
	 * workOrder, so a rename must keep those branches in step.
	 */
	private MPogodbe contract;
	private MDeNa workOrder;
	private RacuniKupcev racuniKupcev;
	/**
	 * Has no Builder setter; it is filled only through setUrlParameters. The map reference is kept
	 * as passed, and the getter hands back that same map.
	 */
	private Map<String, String> urlParameters;

	/**
	 * Sets all ids and flags but only kupci, plovila, nnprivez and rezervac. Najave, waitlist,
	 * contract, workOrder and racuniKupcev must be set with setters after build.
	 */
	public static class Builder {

		/**
		 * Holds the one instance every setter of this builder mutates. Nothing creates a fresh
		 * copy between build calls.
		 */
		private CommonParam param;

		public Builder() {
			// Created eagerly, so Builder setter calls made after build still change the object
			// that build already returned.
			param = new CommonParam();
		}

		public Builder setId(String id) {
			param.setId(id);
			return this;
		}		

		public Builder setIdWebCall(Long idWebCall) {
			param.setIdWebCall(idWebCall);
			return this;
		}		
		
		public Builder setIdKupca(Long idKupca) {
			param.setIdKupca(idKupca);
			return this;
		}
		
		public Builder setIdPlovila(Long idPlovila) {
			param.setIdPlovila(idPlovila);
			return this;
		}

		public Builder setIdPogodbe(Long idPogodbe) {
			param.setIdPogodbe(idPogodbe);
			return this;
		}

		public Builder setIdDn(Long idDn) {
			param.setIdDn(idDn);
			return this;
		}

		public Builder setIdStoritve(Long idStoritve) {
			param.setIdStoritve(idStoritve);
			return this;
		}

		public Builder setIdRezervac(Long idRezervac) {
			param.setIdRezervac(idRezervac);
			return this;
		}

		public Builder setIdWaitlist(Long idWaitlist) {
			param.setIdWaitlist(idWaitlist);
			return this;
		}

		public Builder setIdNajave(Long idNajave) {
			param.setIdNajave(idNajave);
			return this;
		}

		public Builder setIdDelavci(Long idDelavci) {
			param.setIdDelavci(idDelavci);
			return this;
		}

		public Builder setIdPregledi(Long idPregledi) {
			param.setIdPregledi(idPregledi);
			return this;
		}

		public Builder setIdContactEnquiry(Long idContactEnquiry) {
			param.setIdContactEnquiry(idContactEnquiry);
			return this;
		}

		public Builder setNuser(String nuser) {
			param.setNuser(nuser);
			return this;
		}

		public Builder setReferenceNumber(String referenceNumber) {
			param.setReferenceNumber(referenceNumber);
			return this;
		}

		public Builder setLabel(String label) {
			param.setLabel(label);
			return this;
		}

		/**
		 * Takes a primitive, so a flag can only be true or false. Passing nothing leaves it false.
		 */
		public Builder setSave(boolean save) {
			param.setSave(save);
			return this;
		}

		public Builder setRebuildReport(boolean rebuildReport) {
			param.setRebuildReport(rebuildReport);
			return this;
		}

		public Builder setSendNotifications(boolean sendNotifications) {
			param.setSendNotifications(sendNotifications);
			return this;
		}
		
		public Builder setResponsive(boolean responsive) {
			param.setResponsive(responsive);
			return this;
		}
		
		/**
		 * Only four entity setters exist here. Another entity such as a contract needs the class
		 * setter on the built object.
		 */
		public Builder setKupci(Kupci kupci) {
			param.setKupci(kupci);
			return this;
		}
		
		public Builder setPlovila(Plovila plovila) {
			param.setPlovila(plovila);
			return this;
		}
		
		public Builder setNnprivez(Nnprivez nnprivez) {
			param.setNnprivez(nnprivez);
			return this;
		}
		
		public Builder setRezervac(Rezervac rezervac) {
			param.setRezervac(rezervac);
			return this;
		}	

		/**
		 * Returns the same instance each time, so two builds share one object.
		 */
		public CommonParam build() {
			return param;
		}

	}
	
	/**
	 * Only code inside this class, including the nested Builder, can call this, so outside callers
	 * must go through new Builder().
	 */
	private CommonParam() {}
	
	public String getId() {
		return id;
	}

	/**
	 * Public setters let any holder change a built instance, for example after it has been passed
	 * to another method. The Builder gives no immutability.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
	
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	
	public Long getIdStoritve() {
		return idStoritve;
	}
	
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	public Long getIdWaitlist() {
		return idWaitlist;
	}

	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	public Long getIdNajave() {
		return idNajave;
	}

	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}
	
	public Long getIdDelavci() {
		return idDelavci;
	}

	public void setIdDelavci(Long idDelavci) {
		this.idDelavci = idDelavci;
	}

	public Long getIdPregledi() {
		return idPregledi;
	}

	public void setIdPregledi(Long idPregledi) {
		this.idPregledi = idPregledi;
	}

	public Long getIdContactEnquiry() {
		return idContactEnquiry;
	}

	public void setIdContactEnquiry(Long idContactEnquiry) {
		this.idContactEnquiry = idContactEnquiry;
	}
	
	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Reads false when neither the Builder nor setSave set it. A false value cannot tell "not
	 * requested" apart from "unset".
	 */
	public boolean isSave() {
		return save;
	}

	public void setSave(boolean save) {
		this.save = save;
	}

	public boolean isRebuildReport() {
		return rebuildReport;
	}

	public void setRebuildReport(boolean rebuildReport) {
		this.rebuildReport = rebuildReport;
	}

	public boolean isSendNotifications() {
		return sendNotifications;
	}

	public void setSendNotifications(boolean sendNotifications) {
		this.sendNotifications = sendNotifications;
	}
	
	public boolean isResponsive() {
		return responsive;
	}

	public void setResponsive(boolean responsive) {
		this.responsive = responsive;
	}

	public Kupci getKupci() {
		return kupci;
	}

	public void setKupci(Kupci kupci) {
		this.kupci = kupci;
	}

	public Plovila getPlovila() {
		return plovila;
	}

	public void setPlovila(Plovila plovila) {
		this.plovila = plovila;
	}

	public Nnprivez getNnprivez() {
		return nnprivez;
	}

	public void setNnprivez(Nnprivez nnprivez) {
		this.nnprivez = nnprivez;
	}

	public Rezervac getRezervac() {
		return rezervac;
	}

	public void setRezervac(Rezervac rezervac) {
		this.rezervac = rezervac;
	}
	
	public Najave getNajave() {
		return najave;
	}

	public void setNajave(Najave najave) {
		this.najave = najave;
	}

	public Waitlist getWaitlist() {
		return waitlist;
	}

	public void setWaitlist(Waitlist waitlist) {
		this.waitlist = waitlist;
	}
	
	public MPogodbe getContract() {
		return contract;
	}
	
	public void setContract(MPogodbe contract) {
		this.contract = contract;
	}
	
	public MDeNa getWorkOrder() {
		return workOrder;
	}
	
	public void setWorkOrder(MDeNa workOrder) {
		this.workOrder = workOrder;
	}

	public RacuniKupcev getRacuniKupcev() {
		return racuniKupcev;
	}

	public void setRacuniKupcev(RacuniKupcev racuniKupcev) {
		this.racuniKupcev = racuniKupcev;
	}
	
	/**
	 * Returns the entity stored for cls, or null if the class has no branch (Nnprivez included) or
	 * the field is unset. isAssignableFrom also matches supertypes, so check order matters:
	 * Object.class hits the first branch and yields racuniKupcev. A null cls throws
	 * NullPointerException.
	 */
	public Object getObjectFromClass(Class<?> cls) {
		// Each test asks whether cls is the stored type itself or one of its supertypes or
		// interfaces, and the first true test wins. Example: cls = RacuniKupcev.class matches here
		// at once and returns racuniKupcev, which may be null.
		if (cls.isAssignableFrom(RacuniKupcev.class)) {
			return racuniKupcev;
		} else if (cls.isAssignableFrom(Waitlist.class)) {
			return waitlist;
		} else if (cls.isAssignableFrom(Najave.class)) {
			return najave;
		} else if (cls.isAssignableFrom(Rezervac.class)) {
			return rezervac;
		} else if (cls.isAssignableFrom(MPogodbe.class)) {
			return contract;
		} else if (cls.isAssignableFrom(MDeNa.class)) {
			return workOrder;
		} else if (cls.isAssignableFrom(Plovila.class)) {
			return plovila;
		} else if (cls.isAssignableFrom(Kupci.class)) {
			return kupci;
		} else {
			// Reached when no branch matched. A null result therefore means either an unknown
			// class or an unset field, and callers cannot tell which.
			return null;
		}
	}

	public Map<String, String> getUrlParameters() {
		return urlParameters;
	}

	public void setUrlParameters(Map<String, String> urlParameters) {
		// Stores the caller's map without copying, so later puts on that map show up in
		// getUrlParameters. Passing null clears the parameters.
		this.urlParameters = urlParameters;
	}
	
}
