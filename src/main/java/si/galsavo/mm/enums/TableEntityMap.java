/*
 * Maps database table names to entity classes, so code that holds only a table name can find the
 * matching entity type. Each enum constant pairs a table name string with an entity class. The
 * static lookups scan the constants in declaration order. One lazily built, shared list exposes
 * every table name as name/value pairs. Reflection on an entity's directly declared generic
 * interfaces yields the simple name of the API data class it converts to.
 */
package si.galsavo.mm.enums;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.utils.Null;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.CarparkCalc;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.DatotekePrivezov;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.EnquirySubject;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.KupciAddress;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.KupciReferral;
import si.galsavo.mm.entities.KupciVrsta;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Ndogodek;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.Nmaplok;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.NnEuus;
import si.galsavo.mm.entities.NnNoworktime;
import si.galsavo.mm.entities.NnVoltage;
import si.galsavo.mm.entities.Nnactivity;
import si.galsavo.mm.entities.NnactivityType;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.entities.Nnatributi;
import si.galsavo.mm.entities.Nncamera;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.entities.Nnclub;
import si.galsavo.mm.entities.Nncommittee;
import si.galsavo.mm.entities.NncommitteePos;
import si.galsavo.mm.entities.Nncomplimentary;
import si.galsavo.mm.entities.NncontactGroup;
import si.galsavo.mm.entities.NndataCategory;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.Nndatatype;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.NnemailTemplateType;
import si.galsavo.mm.entities.NnengineType;
import si.galsavo.mm.entities.NnenotaMoci;
import si.galsavo.mm.entities.Nnenote;
import si.galsavo.mm.entities.NnenquiryBoatLength;
import si.galsavo.mm.entities.NnenquirySubject;
import si.galsavo.mm.entities.NnenquiryTerm;
import si.galsavo.mm.entities.NnfinalDepartureStatus;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.NnfuelType;
import si.galsavo.mm.entities.Nngrusto;
import si.galsavo.mm.entities.Nnid;
import si.galsavo.mm.entities.Nnimport;
import si.galsavo.mm.entities.NnimportColumn;
import si.galsavo.mm.entities.Nnintervali;
import si.galsavo.mm.entities.NnkonsMat;
import si.galsavo.mm.entities.Nnlezisca;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationSvg;
import si.galsavo.mm.entities.NnlocationSvgDoc;
import si.galsavo.mm.entities.NnlocationSvgDocType;
import si.galsavo.mm.entities.NnlocationUser;
import si.galsavo.mm.entities.Nnmarstat;
import si.galsavo.mm.entities.Nnmembstatus;
import si.galsavo.mm.entities.Nnmodel;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnobligation;
import si.galsavo.mm.entities.Nnodnos;
import si.galsavo.mm.entities.NnodnosPlovilaKupci;
import si.galsavo.mm.entities.Nnpattern;
import si.galsavo.mm.entities.NnpatternType;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Nnpodstavek;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.NnpomolSvg;
import si.galsavo.mm.entities.Nnpopust;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.NnprintStatus;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezSvg;
import si.galsavo.mm.entities.Nnproizvajalec;
import si.galsavo.mm.entities.NnpropulsionType;
import si.galsavo.mm.entities.NnracunSkripte;
import si.galsavo.mm.entities.Nnrfidsignal;
import si.galsavo.mm.entities.NnsellPhase;
import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.entities.NnsmsStatus;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.Nnspol;
import si.galsavo.mm.entities.Nnsponsor;
import si.galsavo.mm.entities.Nnstatdn;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.Nnstatpog;
import si.galsavo.mm.entities.Nnstatsto;
import si.galsavo.mm.entities.Nnstoak;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Nnstorit;
import si.galsavo.mm.entities.Nntecmar;
import si.galsavo.mm.entities.Nntimer;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.NntipMotorja;
import si.galsavo.mm.entities.Nntipcorr;
import si.galsavo.mm.entities.Nntipp;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.Nntitle;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.NnvideoSystem;
import si.galsavo.mm.entities.Nnvrscorr;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.Nnvrsrac;
import si.galsavo.mm.entities.NnweatherType;
import si.galsavo.mm.entities.NnwebresourceType;
import si.galsavo.mm.entities.NnwindDirection;
import si.galsavo.mm.entities.Npismo;
import si.galsavo.mm.entities.Npriklj;
import si.galsavo.mm.entities.Nrights;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.NstanjePrivez;
import si.galsavo.mm.entities.Ntecaj;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.NvirRezervac;
import si.galsavo.mm.entities.Nvrsta;
import si.galsavo.mm.entities.ParameterData;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentRequest;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.PrintDok;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.ReportSql;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SNastavitve;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.ServiceTemplateBuild;
import si.galsavo.mm.entities.TransactionExport;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.entities.Yesno;

/**
 * The declaration order of the constants matters twice: it is the order fromTableName tries
 * matches in, and the order of the entries that getTableNames builds. Adding a constant here is
 * enough to make a new table resolvable by name and to list it in getTableNames.
 */
public enum TableEntityMap {
	
	/**
	 * Each constant's table name string is spelled the same as the constant itself. Lookups
	 * compare against the string, not against name(), so renaming a constant alone does not change
	 * which table it resolves.
	 */
	ASSISTANCE("ASSISTANCE", Assistance.class),
	BATCH_PRINT("BATCH_PRINT", BatchPrint.class),
	CARPARK_CALC("CARPARK_CALC", CarparkCalc.class),
	CONTACT("CONTACT", Contact.class),
	CONTRACT_EXTENSION_RULE("CONTRACT_EXTENSION_RULE", ContractExtensionRule.class),
	DATOTEKE_KUPCEV("DATOTEKE_KUPCEV", DatotekeKupcev.class),
	DATOTEKE_PLOVIL("DATOTEKE_PLOVIL", DatotekePlovil.class),
	DATOTEKE_PRIVEZOV("DATOTEKE_PRIVEZOV", DatotekePrivezov.class),
	DOCUMENT_FILES("DOCUMENT_FILES", DocumentFile.class),
	EMAILS("EMAILS", Email.class),
	EMAILS_ATTACH("EMAILS_ATTACH", EmailsAttach.class),
	EMAIL_TEMPLATE("EMAIL_TEMPLATE", EmailTemplate.class),
	ENQUIRY("ENQUIRY", Enquiry.class),
	ENQUIRY_SUBJECT("ENQUIRY_SUBJECT", EnquirySubject.class),
	KUPCI("KUPCI", Kupci.class),
	KUPCI_ADDRESS("KUPCI_ADDRESS", KupciAddress.class),
	KUPCI_CREDIT_CARDS("KUPCI_CREDIT_CARDS", KupciCreditCard.class),
	KUPCI_REFERRAL("KUPCI_REFERRAL", KupciReferral.class),
	KUPCI_VRSTA("KUPCI_VRSTA", KupciVrsta.class),
	NCARD("NCARD", Ncard.class),
	NDEPARTMENT("NDEPARTMENT", Ndepartment.class),
	/**
	 * This table shares the Ndepartment entity with NDEPARTMENT, so an entity class does not
	 * identify a single constant. Only the name-to-class direction is one-to-one.
	 */
	NDEPARTMENT_KATEGORIJA("NDEPARTMENT_KATEGORIJA", Ndepartment.class),	
	NDOGODEK("NDOGODEK", Ndogodek.class),
	NKNJIZBA("NKNJIZBA", Nknjizba.class),
	NMAPE("NMAPE", Nmape.class),
	NMAPLOK("NMAPLOK", Nmaplok.class),
	NNACTIVITY("NNACTIVITY", Nnactivity.class),
	NNACTIVITY_TYPE("NNACTIVITY_TYPE", NnactivityType.class),
	NNALARM("NNALARM", Nnalarm.class),
	NNALARMMODULE("NNALARMMODULE", Nnalarmmodule.class),
	NNAMENPOPUST("NNAMENPOPUST", Nnamenpopust.class),
	NN_AMPERAGE("NN_AMPERAGE", NnAmperage.class),
	NNAPLICATION("NNAPLICATION", Nnaplication.class),
	NNASSISTANCE("NNASSISTANCE", Nnassistance.class),
	NNATRIBUTI("NNATRIBUTI", Nnatributi.class),
	NNCAMERA("NNCAMERA", Nncamera.class),
	NNCARD("NNCARD", Nncard.class),
	NNCERTIFICATE("NNCERTIFICATE", Nncertificate.class),
	NNCLUB("NNCLUB", Nnclub.class),
	NNCOMMITTEE("NNCOMMITTEE", Nncommittee.class),
	NNCOMMITTEE_POS("NNCOMMITTEE_POS", NncommitteePos.class),
	NNCOMPLIMENTARY("NNCOMPLIMENTARY", Nncomplimentary.class),
	NNCONTACT_GROUP("NNCONTACT_GROUP", NncontactGroup.class),
	NNDATA_CATEGORY("NNDATA_CATEGORY", NndataCategory.class),
	NNDATA_IMPORT("NNDATA_IMPORT", NndataImport.class),
	NNDATATYPE("NNDATATYPE", Nndatatype.class),
	NNDATOTEKE_KUPCEV_VRSTA("NNDATOTEKE_KUPCEV_VRSTA", NndatotekeKupcevVrsta.class),
	NNDELAVC("NNDELAVC", Nndelavc.class),
	NNDEPARTURE_REASON("NNDEPARTURE_REASON", NndepartureReason.class),
	NNDRZAVE("NNDRZAVE", Nndrzave.class),
	NNDVIGAL("NNDVIGAL", Nndvigal.class),
	NNEMAIL_STATUS("NNEMAIL_STATUS", NnemailStatus.class),
	NNEMAIL_TEMPLATE_TYPE("NNEMAIL_TEMPLATE_TYPE", NnemailTemplateType.class),
	NNENGINE_TYPE("NNENGINE_TYPE", NnengineType.class),
	NNENOTA_MOCI("NNENOTA_MOCI", NnenotaMoci.class),
	NNENOTE("NNENOTE", Nnenote.class),
	NNENQUIRY_BOAT_LENGTH("NNENQUIRY_BOAT_LENGTH", NnenquiryBoatLength.class),
	NNENQUIRY_SUBJECT("NNENQUIRY_SUBJECT", NnenquirySubject.class),
	NNENQUIRY_TERM("NNENQUIRY_TERM", NnenquiryTerm.class),
	NN_EUUS("NN_EUUS", NnEuus.class),
	NNFINAL_DEPARTURE_STATUS("NNFINAL_DEPARTURE_STATUS", NnfinalDepartureStatus.class),
	NNFIRMA("NNFIRMA", Nnfirma.class),
	NNFUEL_TYPE("NNFUEL_TYPE", NnfuelType.class),
	NNGRUSTO("NNGRUSTO", Nngrusto.class),
	NNID("NNID", Nnid.class),
	NNINTERVALI("NNINTERVALI", Nnintervali.class),
	NNKONS_MAT("NNKONS_MAT", NnkonsMat.class),
	NNLEZISCA("NNLEZISCA", Nnlezisca.class),
	NNLOCATION("NNLOCATION", Nnlocation.class),
	NNLOCATION_SVG("NNLOCATION_SVG", NnlocationSvg.class),
	NNLOCATION_SVG_DOC("NNLOCATION_SVG_DOC", NnlocationSvgDoc.class),
	NNLOCATION_SVG_DOC_TYPE("NNLOCATION_SVG_DOC_TYPE", NnlocationSvgDocType.class),
	NNLOCATION_USERS("NNLOCATION_USERS", NnlocationUser.class),
	NNMARSTAT("NNMARSTAT", Nnmarstat.class),
	NNMEMBSTATUS("NNMEMBSTATUS", Nnmembstatus.class),
	NNMODEL("NNMODEL", Nnmodel.class),
	NN_NOWORKTIME("NN_NOWORKTIME", NnNoworktime.class),
	NNOBJEKT("NNOBJEKT", Nnobjekt.class),
	NNOBLIGATIONS("NNOBLIGATIONS", Nnobligation.class),
	NNODNOS("NNODNOS", Nnodnos.class),
	NNODNOS_PLOVILA_KUPCI("NNODNOS_PLOVILA_KUPCI", NnodnosPlovilaKupci.class),
	NNPATTERN("NNPATTERN", Nnpattern.class),
	NNPATTERN_TYPE("NNPATTERN_TYPE", NnpatternType.class),
	NNPAYMENT_SYSTEM("NNPAYMENT_SYSTEM", NnpaymentSystem.class),
	NNPC("NNPC", Nnpc.class),
	NNPODSTAVEK("NNPODSTAVEK", Nnpodstavek.class),
	NNPOMOL("NNPOMOL", Nnpomol.class),
	NNPOMOL_SVG("NNPOMOL_SVG", NnpomolSvg.class),
	NNPOPUST("NNPOPUST", Nnpopust.class),
	NNPRIKLJ("NNPRIKLJ", Nnpriklj.class),
	NNPRINT_STATUS("NNPRINT_STATUS", NnprintStatus.class),
	NNPRIVEZ("NNPRIVEZ", Nnprivez.class),
	NNPRIVEZ_SVG("NNPRIVEZ_SVG", NnprivezSvg.class),
	NNPROIZVAJALEC("NNPROIZVAJALEC", Nnproizvajalec.class),
	NNPROPULSION_TYPE("NNPROPULSION_TYPE", NnpropulsionType.class),
	NNRACUN_SKRIPTE("NNRACUN_SKRIPTE", NnracunSkripte.class),
	NNRFIDSIGNAL("NNRFIDSIGNAL", Nnrfidsignal.class),
	NNSELL_PHASE("NNSELL_PHASE", NnsellPhase.class),
	NNSITUATION("NNSITUATION", Nnsituation.class),
	NNSMS_STATUS("NNSMS_STATUS", NnsmsStatus.class),
	NNSMS_TEMPLATE_TYPE("NNSMS_TEMPLATE_TYPE", NnsmsTemplateType.class),
	NNSPOL("NNSPOL", Nnspol.class),
	NNSPONSOR("NNSPONSOR", Nnsponsor.class),
	NNSTATE("NNSTATE", Nnstate.class),
	NNSTATDN("NNSTATDN", Nnstatdn.class),
	NNSTATPOG("NNSTATPOG", Nnstatpog.class),
	NNSTATSTO("NNSTATSTO", Nnstatsto.class),
	NNSTOAK("NNSTOAK", Nnstoak.class),
	NNSTOFILTER("NNSTOFILTER", Nnstofilter.class),
	NNSTORIT("NNSTORIT", Nnstorit.class),
	NNTECMAR("NNTECMAR", Nntecmar.class),
	NNTIMER("NNTIMER", Nntimer.class),
	NNTIP("NNTIP", Nntip.class),
	NNTIPCORR("NNTIPCORR", Nntipcorr.class),
	NNTIP_MOTORJA("NNTIP_MOTORJA", NntipMotorja.class),
	NNTIPP("NNTIPP", Nntipp.class),
	NNTIPPRILOGE("NNTIPPRILOGE", Nntippriloge.class),
	NNTITLE("NNTITLE", Nntitle.class),
	NNTOPIC("NNTOPIC", Nntopic.class),
	NNVALUTE("NNVALUTE", Nnvalute.class),
	NNVIDEO_SYSTEM("NNVIDEO_SYSTEM", NnvideoSystem.class),
	NN_VOLTAGE("NN_VOLTAGE", NnVoltage.class),
	NNVRSCORR("NNVRSCORR", Nnvrscorr.class),
	NNVRSKUP("NNVRSKUP", Nnvrskup.class),
	NNVRSKUP_ATRIBUTI("NNVRSKUP_ATRIBUTI", NnvrskupAtributi.class),
	NNVRSRAC("NNVRSRAC", Nnvrsrac.class),
	NNWEATHER_TYPE("NNWEATHER_TYPE", NnweatherType.class),
	NNWEBRESOURCE_TYPE("NNWEBRESOURCE_TYPE", NnwebresourceType.class),
	NNWIND_DIRECTION("NNWIND_DIRECTION", NnwindDirection.class),
	/**
	 * These two constants sit outside the alphabetical run. Because getTableNames follows
	 * declaration order, they also appear at this position in that list, not among the other NN
	 * entries.
	 */
	NNIMPORT("NNIMPORT", Nnimport.class),
	NNIMPORT_COLUMNS("NNIMPORT_COLUMNS", NnimportColumn.class),
	NPISMO("NPISMO", Npismo.class),
	NPRIKLJ("NPRIKLJ", Npriklj.class),
	NRIGHTS("NRIGHTS", Nrights.class),
	NSTANJE("NSTANJE", Nstanje.class),
	NSTANJE_PRIVEZ("NSTANJE_PRIVEZ", NstanjePrivez.class),
	NTECAJ("NTECAJ", Ntecaj.class),
	NUSER("NUSER", Nuser.class),
	NUSERDEP("NUSERDEP", Nuserdep.class),
	NVIR_REZERVAC("NVIR_REZERVAC", NvirRezervac.class),
	NVRSTA("NVRSTA", Nvrsta.class),
	PAYMENT_LINK("PAYMENT_LINK", PaymentLink.class),
	PAYMENT_REQUEST("PAYMENT_REQUEST", PaymentRequest.class),
	PAYMENT_RESPONSE("PAYMENT_RESPONSE", PaymentResponse.class),
	PLOVILA("PLOVILA", Plovila.class),
	PREGLEDI("PREGLEDI", Pregledi.class),
	PREGLEDI_PRIVEZ("PREGLEDI_PRIVEZ", PreglediPrivez.class),
	PRINT_DOK("PRINT_DOK", PrintDok.class),
	REPORT_SQL("REPORT_SQL", ReportSql.class),
	V_POGODBE("V_POGODBE", VPogodbe.class),
	M_DE_NA("M_DE_NA", MDeNa.class),
	M_NNCENMAR("M_NNCENMAR", MNncenmar.class),
	RACUNI_KUPCEV("RACUNI_KUPCEV", RacuniKupcev.class),
	REZERVAC("REZERVAC", Rezervac.class),
	REZERVAC_DETAIL("REZERVAC_DETAIL", RezervacDetail.class),
	SALDKONT("SALDKONT", Saldkont.class),
	S_ARTIKLI("S_ARTIKLI", SArtikli.class),
	S_NASTAVITVE("S_NASTAVITVE", SNastavitve.class),
	TRANSACTION_EXPORT("TRANSACTION_EXPORT", TransactionExport.class),
	USER_MANUAL("USER_MANUAL", UserManual.class),
	QUESTION("QUESTION", Question.class),
	QUESTION_ANSWER_CHOICE("QUESTION_ANSWER_CHOICE", QuestionAnswerChoice.class),
	QUESTIONNAIRE("QUESTIONNAIRE", Questionnaire.class),
	QUESTIONNAIRE_ANSWER("QUESTIONNAIRE_ANSWER", QuestionnaireAnswer.class),
	QUESTIONNAIRE_ANSWER_MASTER("QUESTIONNAIRE_ANSWER_MASTER", QuestionnaireAnswerMaster.class),
	QUESTIONNAIRE_SECTION("QUESTIONNAIRE_SECTION", QuestionnaireSection.class),
	QUESTIONNAIRE_TYPE("QUESTIONNAIRE_TYPE", QuestionnaireType.class),
	YESNO("YESNO", Yesno.class),
	ASSET("ASSET", Asset.class),
	NNDATA_EXPORT("NNDATA_EXPORT", NndataExport.class),
	REZERVACIJE("REZERVACIJE", Rezervacije.class),
	SERVICE_TEMPLATE_BUILD("SERVICE_TEMPLATE_BUILD", ServiceTemplateBuild.class),
	WAITLIST("WAITLIST", Waitlist.class),	
	WAITLIST_TYPE("WAITLIST_TYPE", WaitlistType.class),	
	WEB_PAGE_TEMPLATE("WEB_PAGE_TEMPLATE", WebPageTemplate.class),	
	BATCH("BATCH", Batch.class),
	/**
	 * The semicolon ends the constant list; any constant added after it would have to come before
	 * it.
	 */
	PARAMETER_DATA("PARAMETER_DATA", ParameterData.class);
	
	/**
	 * Lookup key used by fromTableName; stored exactly as written in the constant, with no
	 * trimming or case change here.
	 */
	private final String tableName;
	/**
	 * The entity type the table's rows map to; getApiObjectTypeFromTableName reflects on it.
	 */
	private final Class<?> entityClass;
	
	/**
	 * Enum constructors are implicitly private, so only the constants above can create instances.
	 */
	private TableEntityMap(String tableName, Class<?> entityClass) {
		this.tableName = tableName;
		this.entityClass = entityClass;
	}

	public String getTableName() {
		return tableName;
	}

	public Class<?> getEntityClass() {
		return entityClass;
	}
	
	/**
	 * Resolves a table name by scanning every constant in declaration order and returning the
	 * first whose table name matches. The test is delegated to StringUtils.areTrimmedUpperStrEql,
	 * so any trimming or case folding comes from that helper, not from this enum. When nothing
	 * matches the result is null, so callers must check it. getEntityClassFromTableName and
	 * getApiObjectTypeFromTableName both build on this method.
	 */
	public static TableEntityMap fromTableName(String tableName) {
		for(TableEntityMap type: TableEntityMap.values()){
			// No two constants share a table name string, so the first match is the only one.
			if(StringUtils.areTrimmedUpperStrEql(type.getTableName(), tableName)) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * Unlike fromTableName, this never returns null for an unmatched name. For "KUPCI" it yields
	 * Kupci.class. For a name no constant carries, fromTableName returns null and the caller
	 * receives Null.class instead, so callers must compare against Null.class rather than test for
	 * null.
	 */
	public static Class<?> getEntityClassFromTableName(String tableName) {
		TableEntityMap tableEntityMap = fromTableName(tableName);
		return tableEntityMap == null ? Null.class : tableEntityMap.getEntityClass();
	}
	
	/**
	 * Shared cache for getTableNames; it stays null until the first call fills it, and every call
	 * after that returns this same instance.
	 */
	private static List<NameValueData> tableNames;
		
	/**
	 * The method is static synchronized and locks on the TableEntityMap class object. That lock
	 * stops two first callers from both seeing null and each building a list, with one overwriting
	 * the other. The returned LinkedList is the cached object itself, so anything a caller adds or
	 * removes is seen by every later caller.
	 */
	public synchronized static List<NameValueData> getTableNames() {
		// Only the first call builds the list. Later calls skip this block and pay only for the
		// lock.
		if (tableNames == null) {
			// LinkedList keeps insertion order, so entries come out in the enum's declaration
			// order.
			tableNames = new LinkedList<>();
			for (TableEntityMap tableEntity : values()) {
				// Name and value are both the table name, for example ("PLOVILA", "PLOVILA"). The
				// pair carries no entity class, only the string that fromTableName later accepts.
				tableNames.add(new NameValueData(tableEntity.getTableName(), tableEntity.getTableName()));
			}
		}
		// Returned without copying, so this is the same list that is stored in the static field.
		return tableNames;
	}

	/**
	 * The name of the API data class that the table's entity converts to through
	 * ApiDataConvertible, e.g. "Reservation". Null when the table is unknown or its entity has no
	 * API form.
	 */
	public static String getApiObjectTypeFromTableName(String tableName) {
		// Resolving through fromTableName gives the same matching rules as the other lookups, and
		// an unknown name stops here with null.
		TableEntityMap tableEntityMap = fromTableName(tableName);
		if (tableEntityMap == null) {
			return null;
		}
		// getGenericInterfaces lists only the interfaces the entity class names in its own
		// implements clause. An entity that gets ApiDataConvertible through a superclass, or
		// through another interface that extends it, is not found and falls through to null.
		for (Type type : tableEntityMap.getEntityClass().getGenericInterfaces()) {
			// An interface declared without type arguments shows up as a plain Class, not a
			// ParameterizedType, so a raw ApiDataConvertible is skipped and does not count as a
			// match. The identity check on the raw type picks ApiDataConvertible itself, not its
			// subtypes.
			if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ApiDataConvertible.class) {
				// Index 0 is the first type argument of the generic declaration. The code reads
				// nothing past it.
				Type apiType = ((ParameterizedType) type).getActualTypeArguments()[0];
				// Only a concrete class argument yields a name. For ApiDataConvertible<List<X>>
				// the argument is itself a ParameterizedType, and for a type variable it is a
				// TypeVariable, so both return null. The method also returns at the first matching
				// interface and checks no others.
				return apiType instanceof Class ? ((Class<?>) apiType).getSimpleName() : null;
			}
		}
		// Reached when the entity declares no parameterized ApiDataConvertible directly, including
		// entities with no interfaces at all.
		return null;
	}
			
}
