/*
 * Creates, checks, numbers, searches and changes work orders and offers held as MDeNa entities,
 * together with their services, warehouse documents, payments, alarms and generated files. Every
 * save goes through insertMDeNa or updateMDeNa. Insert fills defaults and takes a number from a
 * counter. Update stamps the user and time, and for offers changed by a non-system proxy it
 * compares the stored confirmed type to fire crane-plan, reservation and alarm actions. Searches
 * build JPQL text and bind its parameters in two matching steps over the VMDeNa view, and totals
 * are read back from the VDeNaValue view after a flush. Offers move through closed, confirmed,
 * rejected, expired or reversed states by status and confirmed codes, often by copying their
 * services onto new rows.
 */
package si.galsavo.mm.ejb.workorder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.najave.NajaveEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoicePaymentEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.service.ServiceCodeEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.SloQRCodeGeneratorEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseTrafficEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MDeNaData;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnstatdn;
import si.galsavo.mm.entities.Nnstatpon;
import si.galsavo.mm.entities.Nnstatsto;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VDeNaValue;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.DrzavaType;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.ProformaInvoiceData;
import si.galsavo.mm.utils.data.WorkOrdersServicesViewData;
import si.galsavo.mm.utils.data.WorkOrdersSumData;
import si.galsavo.mm.utils.data.WorkOrdersSumViewData;

/**
 * Stateless local bean: it keeps no per-caller state in fields, only the container-injected entity
 * manager and bean references below, so each method works from its arguments and the database.
 */
@Stateless
@LocalBean
public class WorkOrderEJB implements WorkOrderEJBLocal {

	/**
	 * Persistence context shared with the other beans in the same transaction; flush and refresh
	 * on it are used where a database view must see, or reload, changes made earlier in the same
	 * call.
	 */
	@PersistenceContext
	private EntityManager em;

    /**
     * Collaborating beans injected by the container; calls on them join the caller's transaction
     * unless their own transaction attributes say otherwise.
     */
    @EJB private UtilsEJBLocal utilsEJB;
    @EJB private ServicesEJBLocal servicesEJB;
    @EJB private SettingsEJBLocal settingsEJB;
    @EJB private EmailEJBLocal emailEJB;
    @EJB private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
    @EJB private SKljuciEJBLocal sKljuciEJB;
    @EJB private WorkOrderTemplateEJBLocal workOrderTemplateEJB;
    @EJB private WarehouseDocumentEJBLocal warehouseDocumentEJB;
    @EJB private OwnerFileEJBLocal ownerFileEJB;
    @EJB private WarehouseTrafficEJBLocal warehouseTrafficEJB;
    @EJB private DocumentFileEJBLocal documentFileEJB;
    @EJB private SaldkontEJBLocal saldkontEJB;
    @EJB private InvoicePaymentEJBLocal invoicePaymentEJB;
    @EJB private OwnerBalanceEJBLocal ownerInvoiceEJB;
    @EJB private LocationEJBLocal locationEJB;
    @EJB private OwnerCreditCardEJBLocal ownerCreditCardEJB;
    @EJB private AlarmEJBLocal alarmEJB;
    @EJB private ReservationCharterEJBLocal reservationCharterEJB;
    @EJB private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
    @EJB private CurrencyEJBLocal currencyEJB;
    @EJB private KupciEJBLocal kupciEJB;
    @EJB private NajaveEJBLocal najaveEJB;
    @EJB private RezervacEJBLocal rezervacEJB;
    @EJB private ServiceCodeEJBLocal serviceCodeEJB;
    @EJB private WorkOrderDataEJBLocal workOrderDataEJB;
    @EJB private ReportBatchEJBLocal reportBatchEJB;
    @EJB private CrystalReportsEJBLocal crystalReportsEJB;
    @EJB private SloQRCodeGeneratorEJBLocal sloQRCodeGenerator;

	/**
	 * Inserts a new work order or offer and returns the idDn the entity holds after
	 * utilsEJB.insertEntity. Creator and creation time come from the proxy (or the default user)
	 * and the database clock, not from the caller's object.
	 */
	@Override
	public Long insertMDeNa(MarinaProxy marinaProxy, MDeNa mDeNa) {
		setDefaultWorkOrderValues(marinaProxy, mDeNa);
		// Always overwrites the number, including one copied from another entity.
		// setDefaultWorkOrderValues only fills a blank number and passes updateCounter false,
		// while this call passes true, so the stored number is the one taken with the counter
		// update on datumDn.
		mDeNa.setStevilka(getWorkOrderNumber(marinaProxy, mDeNa, false, true));
		mDeNa.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		mDeNa.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, mDeNa);
		return mDeNa.getIdDn();
	}

	/**
	 * Stamps the changing user and the database time, then runs the offer change actions, but only
	 * for a non-null proxy that is not the system one, before the entity is written. Calls made
	 * with a null or system proxy are written without those actions.
	 */
	@Override
	public void updateMDeNa(MarinaProxy marinaProxy, MDeNa mDeNa) {
		mDeNa.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		mDeNa.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		if (Objects.nonNull(marinaProxy) && marinaProxy.isNotSystem()) {
			doActionsOnWorkOrderValuesChange(marinaProxy, mDeNa);
		}
		utilsEJB.updateEntity(marinaProxy, mDeNa);
	}

	/**
	 * Acts only when the row found as VMDeNa for this idDn is an offer and the changed entity is
	 * still an offer or a closed confirmed offer; work orders, or an id with no row, get no
	 * actions.
	 */
	private void doActionsOnWorkOrderValuesChange(MarinaProxy marinaProxy, MDeNa changedWorkOrder) {
		VMDeNa originalWorkOrder = utilsEJB.findEntity(VMDeNa.class, changedWorkOrder.getIdDn());
		if (Objects.nonNull(originalWorkOrder) && originalWorkOrder.isOffer()
				&& (changedWorkOrder.isOffer() || changedWorkOrder.isClosedConfirmedOffer())) {
			doActionOnOfferValuesChange(marinaProxy, originalWorkOrder, changedWorkOrder);
		}
	}

	/**
	 * Compares confirmed types by enum identity. Any change raises an alarm, and a change to a
	 * type whose isConfirmed is true runs the confirmation actions before the alarm; a change to
	 * any other type only raises the alarm.
	 */
	private void doActionOnOfferValuesChange(MarinaProxy marinaProxy, VMDeNa originalOffer, MDeNa changedOffer) {
		if (originalOffer.getConfirmedType() != changedOffer.getConfirmedType()) {
			if (changedOffer.getConfirmedType().isConfirmed()) {
				doActionOnOfferStatusChangeToConfirmed(marinaProxy, changedOffer);
			}
			createAlarmOnOfferStatusChange(marinaProxy, changedOffer);
		}
	}

	/**
	 * Two independent settings: one confirms the crane plan found for the offer's idDn, the other
	 * confirms the berth reservation named by idRezervac. Both, one or neither may run.
	 */
	private void doActionOnOfferStatusChangeToConfirmed(MarinaProxy marinaProxy, MDeNa changedOffer) {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONFIRM_LIFT_SCHEDULE_ON_OFFER_CONFIRMATION)) {
			najaveEJB.confirmCranePlan(marinaProxy, najaveEJB.getCranePlanIdForWorkOrder(marinaProxy, changedOffer.getIdDn()), true);
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONFIRM_BERTH_RESERVATION_ON_OFFER_CONFIRMATION)) {
			rezervacEJB.confirmReservation(marinaProxy, utilsEJB.findEntity(Rezervac.class, changedOffer.getIdRezervac()));
		}
	}

	private void createAlarmOnOfferStatusChange(MarinaProxy marinaProxy, MDeNa offer) {
		AlarmData alarmData = getAlarmDataForOfferStatusChange(marinaProxy, offer);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.OFFER_STATUS_CHANGE, alarmData);
	}

	/**
	 * Builds an immediate DATA_UPDATE alarm for the MARINA_MASTER module, tied to the M_DE_NA row
	 * through idDn as text, carrying owner, vessel and the message, at PRIORITY3 under the
	 * OFFER_STATUS_CHANGE topic.
	 */
	private AlarmData getAlarmDataForOfferStatusChange(MarinaProxy marinaProxy, MDeNa offer) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("M_DE_NA");
		alarmData.setAsociatedData(String.valueOf(offer.getIdDn()));
		alarmData.setIdLastnika(offer.getIdLastnika());
		alarmData.setIdPlovila(offer.getIdPlovila());
		alarmData.setUserMessage(getAlarmUserMessageForOfferStatusChange(marinaProxy, offer));
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarmData.setTopicType(Nntopic.TopicType.OFFER_STATUS_CHANGE);
		return alarmData;
	}

	/**
	 * The message is the translated STATUS_ON_OFFER_HAS_CHANGED_TO text, filled with the offer
	 * number and the confirmed type's enum name, followed by " (<vessel>, <owner>)". The names
	 * come from the VMDeNa lookup, and a missing vessel name becomes empty, giving " (, <owner>)".
	 */
	private String getAlarmUserMessageForOfferStatusChange(MarinaProxy marinaProxy, MDeNa offer) {
		VMDeNa offerExtended = utilsEJB.findEntity(VMDeNa.class, offer.getIdDn());
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(marinaProxy.getTranslation("STATUS_ON_OFFER_HAS_CHANGED_TO", offer.getStevilka(), offer.getConfirmedType().name()));
		messageBuilder.append(" (");
		messageBuilder.append(StringUtils.emptyIfNull(offerExtended.getPlovilaIme()));
		messageBuilder.append(", ");
		messageBuilder.append(CommonUtils.getOwnerFromNameAndSurname(offerExtended.getKupciIme(), offerExtended.getKupciPriimek()));
		messageBuilder.append(")");
		return messageBuilder.toString();
	}

	/**
	 * Validation comes first, so a CheckException or UserInputRequiredException stops the save
	 * before anything is written. isNewEntry chooses insert or update, and the QR step runs last
	 * because it uses the idDn that an insert assigns.
	 */
	@Override
	public void checkAndInsertOrUpdateMDeNa(MarinaProxy marinaProxy, MDeNa mDeNa, MDeNa mDeNaOriginal) throws IrmException {
		checkMDeNa(marinaProxy, mDeNa, mDeNaOriginal);
		if (mDeNa.isNewEntry()) {
			insertMDeNa(marinaProxy, mDeNa);
		} else {
			updateMDeNa(marinaProxy, mDeNa);
		}
		addOrUpdateQRCodeToOffer(marinaProxy, mDeNa);
	}

	@Override
	public void addOrUpdateQRCodeToOffer(MarinaProxy marinaProxy, MDeNa workOrder) throws IrmException {
		if (workOrder != null && workOrder.isOffer()) {
			DrzavaType drzava = DrzavaType.fromString(settingsEJB.getDefaultCountry(false));
			if (drzava == DrzavaType.SLOVENIJA) {
				byte[] qrCode = sloQRCodeGenerator.genForWorkOrder(marinaProxy, workOrder);
				if (qrCode != null) {
					DatotekeKupcev qrFile = ownerFileEJB.getLastDatotekeKupcevByIdDnAndVrsta(marinaProxy, workOrder.getIdDn(),
							NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.QR_CODE.getCode());
					if (qrFile == null) {
						qrFile = new DatotekeKupcev();
						qrFile.setIdDn(workOrder.getIdDn());
					}
					// Location and owner are copied from the offer on every call, so a reused file
					// follows later changes to the offer; idPogodbe is cleared each time.
					qrFile.setNnlocationId(workOrder.getNnlocationId());
					qrFile.setIdKupca(workOrder.getIdLastnika());
					qrFile.setIdPogodbe(null);
					qrFile.setVrsta(NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType.QR_CODE.getCode());
					// The file name becomes "qr.jpg", and the stored extension is "JPG"
					// upper-cased for the proxy locale.
					qrFile.setImeDatoteke(new StringBuilder("qr.").append("JPG".toLowerCase()).toString());
					String fileExtension = "JPG";
					qrFile.setKoncnica(StringUtils.toUpperCase(marinaProxy.getLocale(), fileExtension));
					qrFile.setDatoteka(qrCode);
					if (StringUtils.areTrimmedUpperStrEql(fileExtension, ImageExtension.PNG.getExt())) {
						qrFile.setDatoteka(ImageUtils.removeImageByteDataTransparency(qrFile.getDatoteka(), fileExtension));
					}
					ownerFileEJB.checkAndInsertOrUpdateDatotekeKupcev(marinaProxy, qrFile);
				}
			}
		}
	}

	/**
	 * Checks run in this order, and the first failure throws: date, profit center, attachment,
	 * service signatures, then concurrent change. The profit center test groups as blank AND
	 * ((offer AND quote setting) OR (work order AND work-order setting)), so a blank profit center
	 * is rejected only for the type whose setting is on.
	 */
	private void checkMDeNa(MarinaProxy marinaProxy, MDeNa mDeNa, MDeNa mDeNaOriginal) throws IrmException {
		if (Objects.isNull(mDeNa.getDatumDn())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if (StringUtils.isBlank(mDeNa.getProfitniCenter())
				&& (mDeNa.getWorkOrderType().isOffer()
						&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANDATORY_PROFIT_CENTER_FOR_QUOTES, false)
						|| mDeNa.getWorkOrderType().isWorkOrder()
								&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS, false))) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PROFIT_CENTER")));
		}
		// The attachment flag is read as an English yes/no string; when it is set, at least one
		// active document file must exist for table M_DE_NA and this idDn.
		if (StringUtils.getBoolFromEngStr(mDeNa.getAttachmentRequired())
				&& documentFileEJB.countActiveDocumentFilesByTablenameAndIdMaster("M_DE_NA", mDeNa.getIdDn()) <= 0) {
			throw new CheckException(marinaProxy.getTranslation("ATTACHMENT_REQUIRED"));
		}
		// The signature check applies only to saved entries that carry a user-decisions object
		// without a yes under WORK_ORDER_HAS_SERVICES_WITH_NO_SIGNATURE; when the decisions object
		// is null, the check is skipped altogether.
		if (!mDeNa.isNewEntry() && Objects.nonNull(mDeNa.getUserDecisions())
				&& !mDeNa.getUserDecisions().isYesDecision("WORK_ORDER_HAS_SERVICES_WITH_NO_SIGNATURE")) {
			checkWorkOrderServicesSignatures(marinaProxy, mDeNa);
		}
		checkWorkOrderDataChange(marinaProxy, mDeNa, mDeNaOriginal);
	}

	/**
	 * Throws UserInputRequiredException under the same key that checkMDeNa looks up with
	 * isYesDecision, so once a yes is recorded under that key, the next save passes. The message
	 * joins the warning and the continue question with an HTML line break.
	 */
	private void checkWorkOrderServicesSignatures(MarinaProxy marinaProxy, MDeNa mDeNa) throws UserInputRequiredException {
		if (settingsEJB.isWorkOrderServicesSignatureCheck(false)
				&& Utils.isNotNullOrEmpty(servicesEJB.getAllUnsignedServicesForWorkOrder(mDeNa.getIdDn()))) {
			String message = new StringBuilder(String.valueOf(marinaProxy.getTranslation("WORK_ORDER_HAS_SERVICES_WITH_NO_SIGNATURE")))
					.append("<br />").append(marinaProxy.getTranslation("DO_YOU_WANT_TO_CONTINUE")).toString();
			throw new UserInputRequiredException("WORK_ORDER_HAS_SERVICES_WITH_NO_SIGNATURE", message);
		}
	}

	/**
	 * Guards against lost updates: the caller's snapshot of the row as first loaded is compared,
	 * property by property, with the row found now, and any difference throws DATA_CHANGE. With no
	 * id or no snapshot, nothing is checked.
	 */
	private void checkWorkOrderDataChange(MarinaProxy marinaProxy, MDeNa mDeNa, MDeNa mDeNaOriginal) throws CheckException {
		if (Objects.nonNull(mDeNa.getIdDn()) && Objects.nonNull(mDeNaOriginal)) {
			MDeNa mDaNaDb = utilsEJB.findEntity(MDeNa.class, mDeNa.getIdDn());
			if (!Utils.areObjectPropertyValuesEqual(MDeNa.class, mDeNaOriginal, mDaNaDb, false)) {
				throw new CheckException(CheckException.CheckType.DATA_CHANGE);
			}
		}
	}

	/**
	 * Fills only fields that are null or blank and leaves caller values alone. Order matters:
	 * datumDn is set before terminDo and the number, which depend on it; status is set before
	 * orgStatus, the number and the profit center, which depend on it; nnlocationId is set before
	 * the profit center lookup reads it.
	 */
	@Override
	public void setDefaultWorkOrderValues(MarinaProxy marinaProxy, MDeNa mDeNa) {
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		if (Objects.isNull(mDeNa.getDatumDn())) {
			mDeNa.setDatumDn(currentDate);
		}
		if (Objects.isNull(mDeNa.getTerminDo())) {
			// Offers default to datumDn plus the offer duration setting, for example 30 days later
			// when the setting is 30. A null setting counts as zero and gives terminDo equal to
			// datumDn, which is also the default for every other type.
			if (mDeNa.isOffer()) {
				Integer offerDuration = settingsEJB.getOfferDuration(false);
				mDeNa.setTerminDo(mDeNa.getDatumDn().plusDays(NumberUtils.zeroIfNull(offerDuration).intValue()));
			} else {
				mDeNa.setTerminDo(mDeNa.getDatumDn());
			}
		}
		if (StringUtils.isBlank(mDeNa.getType())) {
			mDeNa.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		}
		if (StringUtils.isBlank(mDeNa.getStatus())) {
			mDeNa.setStatus(NnstatdnType.OPEN.getCode());
		}
		if (StringUtils.isBlank(mDeNa.getOrgStatus())) {
			// orgStatus takes the status set just above, so a new entity with neither value ends
			// with both OPEN.
			if (!StringUtils.isBlank(mDeNa.getStatus())) {
				mDeNa.setOrgStatus(mDeNa.getStatus());
			} else {
				mDeNa.setOrgStatus(NnstatdnType.OPEN.getCode());
			}
		}
		// A blank number gets a value from the counter with updateCounter false; insertMDeNa later
		// replaces it with a number taken with true.
		if (StringUtils.isBlank(mDeNa.getStevilka())) {
			mDeNa.setStevilka(getWorkOrderNumber(marinaProxy, mDeNa, false, false));
		}
		if (StringUtils.isBlank(mDeNa.getConfirmed())) {
			mDeNa.setConfirmed(MDeNa.ConfirmedType.OPEN.getCode());
		}
		if (Objects.isNull(mDeNa.getOpenAmount())) {
			mDeNa.setOpenAmount(BigDecimal.ZERO);
		}
		if (Objects.isNull(mDeNa.getSkupaj())) {
			mDeNa.setSkupaj(BigDecimal.ZERO);
		}
		if (Objects.isNull(mDeNa.getSkupajVal())) {
			mDeNa.setSkupajVal(BigDecimal.ZERO);
		}
		if (Objects.isNull(mDeNa.getNnlocationId())) {
			mDeNa.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if (StringUtils.isBlank(mDeNa.getMaterial())) {
			mDeNa.setMaterial("NE");
		}
		// Only the work order type gets a default profit center; offers keep a blank one, which
		// checkMDeNa may reject depending on its setting.
		if (StringUtils.isBlank(mDeNa.getProfitniCenter()) && mDeNa.getWorkOrderType().isWorkOrder()) {
			mDeNa.setProfitniCenter(getDefaultProfitCenterCodeForWorkOrder(mDeNa));
		}
		// An asset work order with no owner gets the id returned by kupciEJB.getCompanyId.
		if (Objects.isNull(mDeNa.getIdLastnika()) && Objects.nonNull(mDeNa.getIdAsset())) {
			mDeNa.setIdLastnika(kupciEJB.getCompanyId(marinaProxy));
		}
		// Offers default to a percentage advance, with the share chosen by
		// getPrepaymentShareForOffer from the offer's reservation links.
		if (mDeNa.isOffer() && StringUtils.isBlank(mDeNa.getAvansType())) {
			mDeNa.setAvansType(MDeNa.AvansType.PERCENTAGE.getCode());
		}
		if (mDeNa.isOffer() && Objects.isNull(mDeNa.getProcentAvans())) {
			mDeNa.setProcentAvans(getPrepaymentShareForOffer(mDeNa));
		}
	}

	/**
	 * Uses the location's profitCenter for an open work order, its profitCenterInternal for an
	 * internal open one, and otherwise the DEFAULT_WORK_ORDER_PROFIT_CENTER setting. A missing
	 * location, a blank location field or any other status falls through to the setting.
	 */
	private String getDefaultProfitCenterCodeForWorkOrder(MDeNa workOrder) {
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, workOrder.getNnlocationId());
		if (Objects.nonNull(location)) {
			if (StringUtils.isNotBlank(location.getProfitCenter()) && workOrder.getStatusType().isOpenWorkOrder()) {
				return location.getProfitCenter();
			} else if (StringUtils.isNotBlank(location.getProfitCenterInternal()) && workOrder.getStatusType().isInternalOpenWorkOrder()) {
				return location.getProfitCenterInternal();
			}
		}
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_WORK_ORDER_PROFIT_CENTER, false);
	}

	/**
	 * The number is the formatted value of the counter chosen by status, read on datumDn.
	 * updateCounter is passed straight through, and material chooses a separate counter for
	 * offers.
	 */
	@Override
	public String getWorkOrderNumber(MarinaProxy marinaProxy, MDeNa mDeNa, boolean material, boolean updateCounter) {
		String counterId = getCounterIdForWorkOrder(marinaProxy, mDeNa, material);
		return sKljuciEJB.getCounterOnDate(marinaProxy, counterId,
				DateUtils.convertLocalDateToDate(mDeNa.getDatumDn()), updateCounter, null).getCounterFormattedValue();
	}

	/**
	 * Counter choice by status: open work orders use ASSET_WORK_ORDER_COUNTER when the asset is
	 * known and that setting is not blank, else DELOVNINALOG; internal open ones use
	 * INTERNAL_WORK_ORDER_COUNTER when it is not blank; orders use NAROCILO; offers and closed
	 * offers use the location key for PREDRACUNM when material is true, or PREDRACUN otherwise.
	 * Every other case, including an internal one with a blank setting, ends at DELOVNINALOG.
	 */
	private String getCounterIdForWorkOrder(MarinaProxy marinaProxy, MDeNa mDeNa, boolean material) {
		NnstatdnType status = NnstatdnType.fromCode(mDeNa.getStatus());
		if (status.isOpenWorkOrder()) {
			if (mDeNa.isAssetKnown()) {
				String counterFromSettings = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ASSET_WORK_ORDER_COUNTER,
						false);
				if (StringUtils.isNotBlank(counterFromSettings)) {
					return counterFromSettings;
				}
			}
			return SKljuciIdkljuc.DELOVNINALOG.getCode();
		} else if (status.isInternalOpenWorkOrder()) {
			String counterFromSettings = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.INTERNAL_WORK_ORDER_COUNTER,
					false);
			if (StringUtils.isNotBlank(counterFromSettings)) {
				return counterFromSettings;
			}
		} else if (status.isOrder()) {
			return SKljuciIdkljuc.NAROCILO.getCode();
		} else if (status.isOfferOrClosedOffer()) {
			if (material) {
				return sKljuciEJB.getKeyIdForDocumentByLocation(marinaProxy, SKljuciIdkljuc.PREDRACUNM.getCode());
			} else {
				return sKljuciEJB.getKeyIdForDocumentByLocation(marinaProxy, SKljuciIdkljuc.PREDRACUN.getCode());
			}
		}
		return SKljuciIdkljuc.DELOVNINALOG.getCode();
	}

	/**
	 * True when the filter count is above zero; a null count counts as zero.
	 */
	@Override
	public boolean doesAnyWorkOrderExistsByFilterData(MarinaProxy marinaProxy, VMDeNa mDeNaFilterData) {
		Long resultsCount = getMDeNaFilterResultsCount(marinaProxy, mDeNaFilterData);
		if (NumberUtils.zeroIfNull(resultsCount) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Count and list share the same WHERE text and the same parameter binder, so a filter field is
	 * applied to both or to neither; here the builder is called with count true.
	 */
	@Override
	public Long getMDeNaFilterResultsCount(MarinaProxy marinaProxy, VMDeNa mDeNaFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForMDeNa(mDeNaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMDeNa(marinaProxy, Long.class, mDeNaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * When startIndex and count are both -1, every matching row is returned; any other pair pages
	 * with setFirstResult and setMaxResults. The sort text is appended after the filter text,
	 * which is why the shared builder leaves it out. Calculated money fields are filled on the
	 * returned rows before they are returned.
	 */
	@Override
	public List<VMDeNa> getMDeNaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VMDeNa mDeNaFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("M", "idDn", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForMDeNa(mDeNaFilterData, false)).append(sortCriteria)
				.toString();
		TypedQuery<VMDeNa> query = setParametersAndReturnQueryForMDeNa(marinaProxy, VMDeNa.class, mDeNaFilterData, queryStr);
		List<VMDeNa> mDeNaList = null;
		if (startIndex == -1 && count == -1) {
			mDeNaList = query.getResultList();
		} else {
			mDeNaList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		calculateFieldsForVMDeNa(mDeNaList);
		return mDeNaList;
	}

	/**
	 * Fills calculated money fields on each row: costs and profit come from VDeNaValue rounded for
	 * the home currency, and the payment figures come from the row's own sums. Values for all rows
	 * come from one query by id list, and each row then searches that list; a row without a value
	 * row keeps its calculated fields unchanged.
	 */
	private void calculateFieldsForVMDeNa(List<VMDeNa> mDeNaList) {
		Nnvalute homeCurrency = currencyEJB.getActiveCurrencyByOznaka(settingsEJB.getHomeCurrency(false));
		List<Long> idDnList = mDeNaList.stream().map(m -> m.getIdDn()).collect(Collectors.toList());
		List<VDeNaValue> mDeNaValues = getVDeNaValueListByIdDnList(idDnList);
		for (VMDeNa mDeNaData : mDeNaList) {
			VDeNaValue workOrderValue = mDeNaValues.stream()
					.filter(vd -> NumberUtils.isEqualTo(vd.getIdDn(), mDeNaData.getIdDn()))
					.findFirst()
					.orElse(null);
			if (Objects.isNull(workOrderValue)) {
				continue;
			}
			BigDecimal costs = NumberUtils.zeroIfNull(currencyEJB.roundAmountForCurrency(homeCurrency, workOrderValue.getCost()));
			mDeNaData.setCalcCosts(costs);
			BigDecimal profit = NumberUtils.zeroIfNull(currencyEJB.roundAmountForCurrency(homeCurrency, workOrderValue.getProfit()));
			mDeNaData.setCalcProfit(profit);
			BigDecimal akontacije = mDeNaData.getSumIssuedPayments();
			BigDecimal zaprteAkontacije = mDeNaData.getSumClosedPayments();
			BigDecimal invoiced = mDeNaData.getSumIssuedInvoices();
			BigDecimal zaprtiRacuni = mDeNaData.getSumClosedInvoices();

			// Paid equals issued advances minus closed advances plus closed invoices; outstanding
			// equals invoiced minus closed invoices; the payment difference is skupaj minus paid.
			// Example: advances 500, closed advances 200, invoiced 800 and closed invoices 300
			// give paid 600 and outstanding 500, and with skupaj 1000 the difference is 400.
			BigDecimal placano = NumberUtils.subtract(akontacije, zaprteAkontacije);
			placano = NumberUtils.sum(placano, zaprtiRacuni);
			mDeNaData.setCalcPlacano(NumberUtils.zeroIfNull(placano));
			mDeNaData.setCalcInvoiced(NumberUtils.zeroIfNull(invoiced));
			mDeNaData.setCalcOutstanding(NumberUtils.zeroIfNull(NumberUtils.subtract(invoiced, zaprtiRacuni)));
			mDeNaData.setCalcRazlikaPlacilo(NumberUtils.zeroIfNull(mDeNaData.getSkupaj()).subtract(mDeNaData.getCalcPlacano()));
		}
	}

	/**
	 * A null or empty id list returns an empty list without querying; otherwise QueryUtils builds
	 * the id-list query on alias V and field idDn.
	 */
	private List<VDeNaValue> getVDeNaValueListByIdDnList(List<Long> idDnList) {
		if (Utils.isNullOrEmpty(idDnList)) {
			return Collections.emptyList();
		}
		TypedQuery<VDeNaValue> query = QueryUtils.getFinalQueryForIdList(em, VDeNaValue.class, "V", "idDn", idDnList);
		return query.getResultList();
	}

	/**
	 * Builds the JPQL text only. Each named parameter added here has a matching setParameter in
	 * setParametersAndReturnQueryForMDeNa under the same condition, and the two must change
	 * together, because a parameter left unbound, or a value set for a name missing from the text,
	 * makes the query fail. The idDn IS NOT NULL clause lets every later condition start with AND.
	 */
	private String createQueryStringWithoutSortConditionForMDeNa(VMDeNa mDeNaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(M) FROM VMDeNa M ");
		} else {
			queryBuilder.append("SELECT M FROM VMDeNa M ");
		}
		queryBuilder.append("WHERE M.idDn IS NOT NULL ");
		// ASSET mode keeps only rows with an asset, or one asset when idAsset is given; every
		// other mode, including null, excludes asset rows entirely.
		if (mDeNaFilterData.getWorkOrderMode() == MDeNa.WorkOrderModeType.ASSET) {
			if (Objects.nonNull(mDeNaFilterData.getIdAsset())) {
				queryBuilder.append("AND M.idAsset = :idAsset ");
			} else {
				queryBuilder.append("AND M.idAsset IS NOT NULL ");
			}
		} else {
			queryBuilder.append("AND M.idAsset IS NULL ");
		}
		// The owner filter can be switched off with doNotfilterByOwner even when idLastnika is
		// set.
		if (mDeNaFilterData.getIdLastnika() != null && !Utils.getPrimitiveFromBoolean(mDeNaFilterData.getDoNotfilterByOwner())) {
			queryBuilder.append("AND M.idLastnika = :idLastnika ");
		}
		if (mDeNaFilterData.getIdPlovila() != null) {
			queryBuilder.append("AND M.idPlovila = :idPlovila ");
		}
		if (mDeNaFilterData.getNnlocationId() != null) {
			queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
		}
		if (mDeNaFilterData.getProfitniCenter() != null) {
			queryBuilder.append("AND M.profitniCenter = :profitniCenter ");
		}
		if (StringUtils.isNotBlank(mDeNaFilterData.getType())) {
			queryBuilder.append("AND M.type = :type ");
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getStatus())) {
			// The status OTHER is not matched as a stored value: it selects every row whose
			// upper-cased status is outside NnstatdnType.COMMON_STATUS_CODE_LIST.
			if (StringUtils.areTrimmedUpperStrEql(mDeNaFilterData.getStatus(), NnstatdnType.OTHER.getCode())) {
				queryBuilder.append("AND UPPER(M.status) NOT IN :commonStatusCodeList ");
			} else {
				queryBuilder.append("AND UPPER(M.status) = :status ");
			}
		}
		if (StringUtils.isNotBlank(mDeNaFilterData.getStatusExclude())) {
			queryBuilder.append("AND UPPER(M.status) <> :statusExclude ");
		}
		if (StringUtils.isNotBlank(mDeNaFilterData.getOrgStatus())) {
			queryBuilder.append("AND UPPER(M.orgStatus) = :orgStatus ");
		}
		if (mDeNaFilterData.getDatumDnFrom() != null) {
			queryBuilder.append("AND M.datumDn >= :datumDnFrom ");
		}
		if (mDeNaFilterData.getDatumDnTo() != null) {
			queryBuilder.append("AND M.datumDn <= :datumDnTo ");
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getConfirmed())) {
			// A filter of NO on confirmed also matches rows where confirmed is null; any other
			// value must match exactly after upper-casing. lastnikObvescen below does the same,
			// but it compares against the sloVal of NO, while confirmed compares against the
			// engVal.
			if (StringUtils.areTrimmedUpperStrEql(mDeNaFilterData.getConfirmed(), YesNoKey.NO.engVal())) {
				queryBuilder.append("AND (UPPER(M.confirmed) = :confirmed OR M.confirmed IS NULL) ");
			} else {
				queryBuilder.append("AND UPPER(M.confirmed) = :confirmed ");
			}
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getLastnikObvescen())) {
			if (StringUtils.areTrimmedUpperStrEql(mDeNaFilterData.getLastnikObvescen(), YesNoKey.NO.sloVal())) {
				queryBuilder.append("AND (UPPER(M.lastnikObvescen) = :lastnikObvescen OR M.lastnikObvescen IS NULL) ");
			} else {
				queryBuilder.append("AND UPPER(M.lastnikObvescen) = :lastnikObvescen ");
			}
		}
		if (mDeNaFilterData.getTerminDo() != null) {
			queryBuilder.append("AND M.terminDo = :terminDo ");
		}
		// Number, vessel name and owner names are prefix matches: the binder appends % to the
		// trimmed, upper-cased input, so "ab" matches "AB12" but not "XAB".
		if (StringUtils.isNotBlank(mDeNaFilterData.getStevilka())) {
			queryBuilder.append("AND UPPER(M.stevilka) LIKE :stevilka ");
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(M.plovilaIme) LIKE :plovilaIme ");
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getKupciIme())) {
			queryBuilder.append("AND UPPER(M.kupciIme) LIKE :kupciIme ");
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getKupciPriimek())) {
			queryBuilder.append("AND UPPER(M.kupciPriimek) LIKE :kupciPriimek ");
		}
		// COALESCE keeps NULL out of the NOT IN list, since NOT IN against a list holding NULL
		// would match no row.
		if (Utils.getPrimitiveFromBoolean(mDeNaFilterData.getExcludeEntriesWithCranePlan())) {
			queryBuilder.append("AND M.idDn NOT IN (SELECT COALESCE(N.idDn, 0) FROM Najave N WHERE N.vrstaNajave = 'CRANE' AND N.idDn IS NOT NULL) ");
		}
		if (Utils.getPrimitiveFromBoolean(mDeNaFilterData.getExcludeEntriesWithMaintenancePlan())) {
			queryBuilder.append("AND M.idDn NOT IN (SELECT COALESCE(M.idDn, 0) FROM MaintenanceTask M WHERE M.idDn IS NOT NULL) ");
		}
		// The group filter matches work orders that have a service whose code belongs to the
		// group, or a warehouse document in the group; the single :group parameter appears in both
		// subqueries and is bound once.
		if (!StringUtils.isBlank(mDeNaFilterData.getGroup())) {
			queryBuilder.append("AND (");
			queryBuilder.append("(M.idDn IN (SELECT S.idDn FROM MStoritve S, MNnstomar MS WHERE S.storitev = MS.sifra AND MS.ngrupa = :group))");
			queryBuilder.append(" OR ");
			queryBuilder.append("(M.idDn IN (SELECT SD.delNalog FROM SDokument SD WHERE SD.ngrupa = :group))");
			queryBuilder.append(") ");
		}
		// Only work orders with a document in the owner's files, the one getWorkOrderDocument gives.
		if (StringUtils.getBoolFromEngStr(mDeNaFilterData.getDocumentPresent())) {
			queryBuilder.append("AND M.idDn IN (SELECT D.idDn FROM DatotekeKupcev D WHERE D.idDn IS NOT NULL AND D.status <> -1 AND D.datoteka IS NOT NULL) ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds exactly the parameters the builder added, under the same conditions. status,
	 * statusExclude, orgStatus, confirmed and lastnikObvescen are trimmed and upper-cased for the
	 * proxy locale to match the UPPER(...) columns, while type, profitniCenter and group are bound
	 * as given, so they match case-sensitively.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMDeNa(MarinaProxy marinaProxy, Class<T> targetClass,
			VMDeNa mDeNaFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (mDeNaFilterData.getWorkOrderMode() == MDeNa.WorkOrderModeType.ASSET && Objects.nonNull(mDeNaFilterData.getIdAsset())) {
			query.setParameter("idAsset", mDeNaFilterData.getIdAsset());
		}
		if (mDeNaFilterData.getIdLastnika() != null && !Utils.getPrimitiveFromBoolean(mDeNaFilterData.getDoNotfilterByOwner())) {
			query.setParameter("idLastnika", mDeNaFilterData.getIdLastnika());
		}
		if (mDeNaFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", mDeNaFilterData.getIdPlovila());
		}
		if (mDeNaFilterData.getNnlocationId() != null) {
			query.setParameter("nnlocationId", mDeNaFilterData.getNnlocationId());
		}
		if (mDeNaFilterData.getProfitniCenter() != null) {
			query.setParameter("profitniCenter", mDeNaFilterData.getProfitniCenter());
		}
		if (StringUtils.isNotBlank(mDeNaFilterData.getType())) {
			query.setParameter("type", mDeNaFilterData.getType());
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getStatus())) {
			if (StringUtils.areTrimmedUpperStrEql(mDeNaFilterData.getStatus(), NnstatdnType.OTHER.getCode())) {
				query.setParameter("commonStatusCodeList", NnstatdnType.COMMON_STATUS_CODE_LIST);
			} else {
				query.setParameter("status", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getStatus()));
			}
		}
		if (StringUtils.isNotBlank(mDeNaFilterData.getStatusExclude())) {
			query.setParameter("statusExclude",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getStatusExclude()));
		}
		if (StringUtils.isNotBlank(mDeNaFilterData.getOrgStatus())) {
			query.setParameter("orgStatus", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getOrgStatus()));
		}
		if (mDeNaFilterData.getDatumDnFrom() != null) {
			query.setParameter("datumDnFrom", mDeNaFilterData.getDatumDnFrom());
		}
		if (mDeNaFilterData.getDatumDnTo() != null) {
			query.setParameter("datumDnTo", mDeNaFilterData.getDatumDnTo());
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getConfirmed())) {
			query.setParameter("confirmed", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getConfirmed()));
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getLastnikObvescen())) {
			query.setParameter("lastnikObvescen",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getLastnikObvescen()));
		}
		if (mDeNaFilterData.getTerminDo() != null) {
			query.setParameter("terminDo", mDeNaFilterData.getTerminDo());
		}
		if (StringUtils.isNotBlank(mDeNaFilterData.getStevilka())) {
			query.setParameter("stevilka",
					new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getStevilka())))
							.append("%")
							.toString());
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getPlovilaIme())) {
			query.setParameter("plovilaIme",
					new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getPlovilaIme())))
							.append("%")
							.toString());
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getKupciIme())) {
			query.setParameter("kupciIme",
					new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getKupciIme())))
							.append("%")
							.toString());
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getKupciPriimek())) {
			query.setParameter("kupciPriimek",
					new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mDeNaFilterData.getKupciPriimek())))
							.append("%")
							.toString());
		}
		if (!StringUtils.isBlank(mDeNaFilterData.getGroup())) {
			query.setParameter("group", mDeNaFilterData.getGroup());
		}
		return query;
	}

	/**
	 * Counts through a named query and treats any count above zero as true; the three variants
	 * differ in whether the vessel must match, must differ or is ignored.
	 */
	@Override
	public boolean doesAnyWorkOrderExistForOwnerByStatus(Long idLastnika, String status) {
		TypedQuery<Long> query = em.createNamedQuery("MDeNa.countByIdLastnikaAndStatus", Long.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("status", status);
		if (QueryUtils.getSingleResultOrNull(query) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean doesAnyWorkOrderExistForVesselAndOwnerByStatus(Long idLastnika, Long idPlovila, String status) {
		TypedQuery<Long> query = em.createNamedQuery("MDeNa.countByIdLastnikaIdPlovilaAndStatus", Long.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("status", status);
		if (QueryUtils.getSingleResultOrNull(query) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean doesAnyWorkOrderExistForOwnerOnOtherVesselsByStatus(Long idLastnika, Long idPlovilaExclude, String status) {
		TypedQuery<Long> query = em.createNamedQuery("MDeNa.countByIdLastnikaNonIdPlovilaAndStatus", Long.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovilaExclude);
		query.setParameter("status", status);
		if (QueryUtils.getSingleResultOrNull(query) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Combines three status summaries for an owner and vessel, for work orders, offers and
	 * services; each summary carries its description, or "-" when the status is missing or its
	 * description is blank.
	 */
	@Override
	public WorkOrdersServicesViewData getWorkOrdersServicesViewDataForOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		WorkOrdersServicesViewData workOrdersServicesViewData = new WorkOrdersServicesViewData();
		// delovni nalogi
		Nnstatdn workOrdersStatus = getWorkOrdersStatusForViewByOwnerAndBoat(marinaProxy, idLastnika, idPlovila);
		workOrdersServicesViewData.setNnstatdn(workOrdersStatus);
		workOrdersServicesViewData.setNnstatdnOpis(Objects.nonNull(workOrdersStatus) && StringUtils.isNotBlank(workOrdersStatus.getOpis())
				? workOrdersStatus.getOpis()
				: "-");
		// ponudbe
		Nnstatpon offersStatus = getOffersStatusForViewByOwnerAndBoat(marinaProxy, idLastnika, idPlovila);
		workOrdersServicesViewData.setNnstatpon(offersStatus);
		workOrdersServicesViewData.setNnstatponOpis(
				Objects.nonNull(offersStatus) && StringUtils.isNotBlank(offersStatus.getDescription()) ? offersStatus.getDescription() : "-");
		// storitve
		Nnstatsto servicesStatus = servicesEJB.getServicesStatusForViewByOwnerAndBoat(marinaProxy, idLastnika, idPlovila);
		workOrdersServicesViewData.setNnstatsto(servicesStatus);
		workOrdersServicesViewData.setNnstatstoOpis(
				Objects.nonNull(servicesStatus) && StringUtils.isNotBlank(servicesStatus.getOpis()) ? servicesStatus.getOpis() : "-");
		return workOrdersServicesViewData;
	}

	/**
	 * Open wins over closed: OPEN is returned as soon as one open work order matches, CLOSED only
	 * when none is open but one is closed, and null when neither exists. Each test is a separate
	 * count query.
	 */
	private Nnstatdn getWorkOrdersStatusForViewByOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
//		ce obstaja vsaj en nalog, ki je odprt
		if (doesAnyWorkOrderExistsByFilterData(marinaProxy,
				getWorkOrderFilterDataForWorkOrdersDescription(marinaProxy, idLastnika, idPlovila, NnstatdnType.OPEN.getCode()))) {
			return em.find(Nnstatdn.class, NnstatdnType.OPEN.getCode());
		}
//		ce obstaja vsaj en nalog, ki je zaprt
		if (doesAnyWorkOrderExistsByFilterData(marinaProxy,
				getWorkOrderFilterDataForWorkOrdersDescription(marinaProxy, idLastnika, idPlovila, NnstatdnType.CLOSED.getCode()))) {
			return em.find(Nnstatdn.class, NnstatdnType.CLOSED.getCode());
		}
		return null;
	}

	/**
	 * The filter is limited to the proxy's location only when the locations module setting is on;
	 * otherwise the location stays null and is not filtered.
	 */
	private VMDeNa getWorkOrderFilterDataForWorkOrdersDescription(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila,
			String status) {
		VMDeNa workOrderFilterData = new VMDeNa();
		workOrderFilterData.setNnlocationId(settingsEJB.isMarinaLocationsModule(false) ? marinaProxy.getLocationId() : null);
		workOrderFilterData.setIdLastnika(idLastnika);
		workOrderFilterData.setIdPlovila(idPlovila);
		workOrderFilterData.setStatus(status);
		return workOrderFilterData;
	}

	/**
	 * Same precedence for offers, by confirmed type: any OPEN offer gives the OPEN row of
	 * Nnstatpon, otherwise any CONFIRMED one gives CONFIRMED, otherwise null.
	 */
	private Nnstatpon getOffersStatusForViewByOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
//		ce obstaja vsaj ena ponudba, ki je odprta
		if (doesAnyWorkOrderExistsByFilterData(marinaProxy,
				getWorkOrderFilterDataForOffersDescription(marinaProxy, idLastnika, idPlovila, MDeNa.ConfirmedType.OPEN))) {
			return em.find(Nnstatpon.class, MDeNa.ConfirmedType.OPEN.getCode());
		}
		if (doesAnyWorkOrderExistsByFilterData(marinaProxy,
				getWorkOrderFilterDataForOffersDescription(marinaProxy, idLastnika, idPlovila, MDeNa.ConfirmedType.CONFIRMED))) {
			return em.find(Nnstatpon.class, MDeNa.ConfirmedType.CONFIRMED.getCode());
		}
		return null;
	}

	private VMDeNa getWorkOrderFilterDataForOffersDescription(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila,
			MDeNa.ConfirmedType confirmedType) {
		VMDeNa workOrderFilterData = new VMDeNa();
		workOrderFilterData.setNnlocationId(settingsEJB.isMarinaLocationsModule(false) ? marinaProxy.getLocationId() : null);
		workOrderFilterData.setIdLastnika(idLastnika);
		workOrderFilterData.setIdPlovila(idPlovila);
		workOrderFilterData.setType(MDeNa.WorkOrderType.OFFER.getCode());
		workOrderFilterData.setConfirmed(confirmedType.getCode());
		return workOrderFilterData;
	}

	/**
	 * Rows are grouped by status for work orders, or by confirmed for offers, and each group's sum
	 * is assigned by its lower-cased code: o and n for work orders, n and y for offers. A code
	 * that does not appear leaves its total at zero, and only the two totals of the requested type
	 * can be non-zero.
	 */
	@Override
	public WorkOrdersSumViewData getWorkOrdersSumData(MarinaProxy marinaProxy, MDeNa.WorkOrderType workOrderType, Long idLastnika,
			Long idPlovila) {
		Query query = createQueryForWorkOrdersSumData(marinaProxy, workOrderType, idLastnika, idPlovila);
		List<WorkOrdersSumData> openWorkOrdersSumList = query.getResultList();

		BigDecimal openWorkOrders = BigDecimal.ZERO;
		BigDecimal uninvoicedWorkOrders = BigDecimal.ZERO;
		BigDecimal openOffers = BigDecimal.ZERO;
		BigDecimal confirmedOffers = BigDecimal.ZERO;
		for (WorkOrdersSumData openWorkOrdersSum : openWorkOrdersSumList) {
			if (workOrderType.isWorkOrder()) {
				if (StringUtils.emptyIfNull(openWorkOrdersSum.getStatus()).toLowerCase().equals("o")) {
					openWorkOrders = openWorkOrdersSum.getSum();
				} else if (StringUtils.emptyIfNull(openWorkOrdersSum.getStatus()).toLowerCase().equals("n")) {
					uninvoicedWorkOrders = openWorkOrdersSum.getSum();
				}
			} else if (workOrderType.isOffer()) {
				if (StringUtils.emptyIfNull(openWorkOrdersSum.getStatus()).toLowerCase().equals("n")) {
					openOffers = openWorkOrdersSum.getSum();
				} else if (StringUtils.emptyIfNull(openWorkOrdersSum.getStatus()).toLowerCase().equals("y")) {
					confirmedOffers = openWorkOrdersSum.getSum();
				}
			}
		}
		return new WorkOrdersSumViewData(openWorkOrders, uninvoicedWorkOrders, openOffers, confirmedOffers);
	}

	/**
	 * Binds type always, owner and vessel only when given, and location only when the proxy has
	 * one and the locations module setting is on, matching the conditions the text builder uses.
	 */
	private Query createQueryForWorkOrdersSumData(MarinaProxy marinaProxy, MDeNa.WorkOrderType workOrderType, Long idLastnika, Long idPlovila) {
		String queryStr = createQueryStringForWorkOrdersSumData(marinaProxy, workOrderType, idLastnika, idPlovila);
		Query query = em.createQuery(queryStr);
		query.setParameter("type", workOrderType.getCode());
		if (Objects.nonNull(idLastnika)) {
			query.setParameter("idLastnika", idLastnika);
		}
		if (Objects.nonNull(idPlovila)) {
			query.setParameter("idPlovila", idPlovila);
		}
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			query.setParameter("nnlocationId", marinaProxy.getLocationId());
		}
		return query;
	}

	/**
	 * Each summed item is one service of vrsta DN on the order, valued as (znesek minus popust)
	 * times (1 plus davek/100), with nulls taken as zero. Example: znesek 100, popust 10 and davek
	 * 22 give 90 × 1.22 = 109.8.
	 */
	private String createQueryStringForWorkOrdersSumData(MarinaProxy marinaProxy, MDeNa.WorkOrderType workOrderType, Long idLastnika,
			Long idPlovila) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.WorkOrdersSumData(");
		queryBuilder.append(workOrderType.isWorkOrder() ? "DE.status" : "DE.confirmed").append(",");
		queryBuilder.append("SUM((NVL(ST.znesek, 0)-NVL(ST.popust, 0))*(1+NVL(ST.davek, 0)/100))) FROM MDeNa DE, MStoritve ST ");
		queryBuilder.append("WHERE DE.idDn=ST.idDn AND ST.vrsta='DN' AND DE.type = :type ");
		if (workOrderType.isWorkOrder()) {
			queryBuilder.append("AND LOWER(DE.status) IN ('o','n') ");
		} else {
			queryBuilder.append("AND LOWER(DE.confirmed) IN ('n','y') ");
		}
		if (Objects.nonNull(idLastnika)) {
			queryBuilder.append("AND DE.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(idPlovila)) {
			queryBuilder.append("AND DE.idPlovila = :idPlovila ");
		}
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			queryBuilder.append("AND DE.nnlocationId = :nnlocationId ");
		}
		if (workOrderType.isWorkOrder()) {
			queryBuilder.append("GROUP BY DE.status");
		} else {
			queryBuilder.append("GROUP BY DE.confirmed");
		}
		return queryBuilder.toString();
	}

	/**
	 * A blank hash returns null without querying; otherwise the single match, or null.
	 */
	@Override
	public MDeNa getWorkOrderByIdHash(String idHash) {
		if (StringUtils.isBlank(idHash)) {
			return null;
		}
		TypedQuery<MDeNa> query = em.createNamedQuery("MDeNa.getAllByIdHash", MDeNa.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Returns the first work order whose idPredracun is the given offer id, the link that
	 * createOpenWorkOrderFromOffer sets.
	 */
	@Override
	public MDeNa getWorkOrderByIdPredracun(Long idPredracun) {
		TypedQuery<MDeNa> query = em.createNamedQuery("MDeNa.getAllByIdPredracun", MDeNa.class);
		query.setParameter("idPredracun", idPredracun);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public List<MDeNa> getWorkOrdersByStatusAndIdRezervac(String status, Long idRezervac) {
		TypedQuery<MDeNa> query = em.createNamedQuery("MDeNa.getAllByStatusAndIdRezervac", MDeNa.class);
		query.setParameter("status", status);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<MDeNa> getWorkOrdersByStatusListAndIdRezervac(List<String> statusList, Long idRezervac) {
		TypedQuery<MDeNa> query = em.createNamedQuery("MDeNa.getAllByStatusListAndIdRezervac", MDeNa.class);
		query.setParameter("statusList", statusList);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<MDeNa> getWorkOrdersByStatusListAndIdRezervacije(List<String> statusList, Long idRezervacije) {
		TypedQuery<MDeNa> query = em.createNamedQuery("MDeNa.getAllByStatusListAndIdRezervacije", MDeNa.class);
		query.setParameter("statusList", statusList);
		query.setParameter("idRezervacije", idRezervacije);
		return query.getResultList();
	}

	/**
	 * Open offers are those with status OFFER; the next method takes OPEN and CLOSED work orders
	 * instead. Both match the exact vessel and owner pair.
	 */
	@Override
	public List<MDeNa> getAllOpenOffersForVesselAndOwner(Long idPlovila, Long idLastnika) {
		return getWorkOrdersByIdPlovilaAndIdLastnikaAndStatusList(idPlovila, idLastnika, Arrays.asList(NnstatdnType.OFFER.getCode()));
	}

	@Override
	public List<MDeNa> getAllOpenAndUninvoicedWorkOrdersForVesselAndOwner(Long idPlovila, Long idLastnika) {
		return getWorkOrdersByIdPlovilaAndIdLastnikaAndStatusList(idPlovila, idLastnika,
				Arrays.asList(NnstatdnType.OPEN.getCode(), NnstatdnType.CLOSED.getCode()));
	}

	private List<MDeNa> getWorkOrdersByIdPlovilaAndIdLastnikaAndStatusList(Long idPlovila, Long idLastnika, List<String> statusList) {
		TypedQuery<MDeNa> query = em.createNamedQuery("MDeNa.getAllByIdLastnikaIdPlovilaAndStatusList", MDeNa.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("statusList", statusList);
		return query.getResultList();
	}

	/**
	 * A null or empty id list returns an empty list, so no IN query is run without values.
	 */
	@Override
	public List<MDeNa> getWorkOrdersByIdList(List<Long> idDnList) {
		if (Utils.isNullOrEmpty(idDnList)) {
			return Collections.emptyList();
		}
		TypedQuery<MDeNa> query = em.createNamedQuery("MDeNa.getAllByIdList", MDeNa.class);
		query.setParameter("idList", idDnList);
		return query.getResultList();
	}

	/**
	 * The value not yet invoiced is the rounded bruto sum of the work order's open services,
	 * priced on datumDn; materials are not included.
	 */
	@Override
	public BigDecimal calculateWorkOrderUninvoicedValue(MDeNa workOrder) {
		List<MStoritve> workOrderOpenServices = servicesEJB.getAllOpenServicesForWorkOrder(workOrder.getIdDn());
		BrutoNetoTaxValue univoicedServicesValue = servicesEJB.getRoundedSumBrutoNetoAndTaxValueForServiceList(workOrderOpenServices,
				workOrder.getDatumDn(), false);
		return univoicedServicesValue.getBruto();
	}

	/**
	 * Looks up the work order by id and delegates; a missing id ends silently in the overload.
	 */
	@Override
	public void recalculateWorkOrderValues(MarinaProxy marinaProxy, Long idDn) {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, idDn);
		recalculateWorkOrderValues(marinaProxy, workOrder);
	}

	/**
	 * Flushes first so that the VDeNaValue view, read from the database, sees services and
	 * materials changed earlier in the transaction, then copies its amounts and saves through
	 * updateMDeNa. A null work order, or no view row, leaves everything unchanged.
	 */
	@Override
	public void recalculateWorkOrderValues(MarinaProxy marinaProxy, MDeNa workOrder) {
		if (Objects.isNull(workOrder)) {
			return;
		}
		em.flush();
		VDeNaValue workOrderValue = utilsEJB.findEntity(VDeNaValue.class, workOrder.getIdDn());
		if (Objects.isNull(workOrderValue)) {
			return;
		}
		setWorkOrderValuesFromViewValues(workOrder, workOrderValue);
		updateMDeNa(marinaProxy, workOrder);
	}

	/**
	 * Copies the four amounts from the view, rounded for the home currency, then derives the
	 * advance for offers from the new skupaj.
	 */
	@Override
	public void setWorkOrderValuesFromViewValues(MDeNa workOrder, VDeNaValue workOrderValue) {
		workOrder.setSkupaj(currencyEJB.roundAmountForHomeCurrency(workOrderValue.getZnesek()));
		workOrder.setSkupajVal(currencyEJB.roundAmountForHomeCurrency(workOrderValue.getZnesekval()));
		workOrder.setSkupajMaterial(currencyEJB.roundAmountForHomeCurrency(workOrderValue.getMznesek()));
		workOrder.setSkupajMaterialVal(currencyEJB.roundAmountForHomeCurrency(workOrderValue.getMznesekval()));
		setWorkOrderAdvancePaymentAmountAndPercentage(workOrder);
	}

	/**
	 * Applies to offers only. A missing percentage is filled from the settings, and the advance
	 * amount is recomputed when the advance type is blank or a percentage; any other advance type
	 * keeps its znesekAvans even when skupaj changes.
	 */
	private void setWorkOrderAdvancePaymentAmountAndPercentage(MDeNa workOrder) {
		if (workOrder.isOffer()) {
			if (Objects.isNull(workOrder.getProcentAvans())) {
				workOrder.setProcentAvans(getPrepaymentShareForOffer(workOrder));
			}
			if (StringUtils.isBlank(workOrder.getAvansType()) || workOrder.getAdvancePaymentType().isPercentage()) {
				workOrder.setZnesekAvans(calculatePrepaymentAmountForOffer(workOrder));
			}
		}
	}

	/**
	 * The share depends on the offer's links: an offer with idRezervac uses the reservation offer
	 * share, else one with idRezervacije uses CHARTER_BOOKING_OFFER_PREPAYMENT_SHARE, else
	 * OFFER_PREPAYMENT_SHARE applies.
	 */
	private BigDecimal getPrepaymentShareForOffer(MDeNa offer) {
		if (Objects.nonNull(offer.getIdRezervac())) {
			return settingsEJB.getReservationOfferPrepaymentShare(false);
		} else if (Objects.nonNull(offer.getIdRezervacije())) {
			return settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.CHARTER_BOOKING_OFFER_PREPAYMENT_SHARE, false);
		}
		return settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.OFFER_PREPAYMENT_SHARE, false);
	}

	/**
	 * The advance is skupaj times procentAvans/100, rounded for the home currency; for example,
	 * skupaj 1000 and procentAvans 30 give 300.
	 */
	@Override
	public BigDecimal calculatePrepaymentAmountForOffer(MDeNa offer) {
		BigDecimal znesekAvans = NumberUtils.multiply(offer.getSkupaj(),
				CommonUtils.divide(offer.getProcentAvans(), Const.ONE_HUNDRED));
		return currencyEJB.roundAmountForHomeCurrency(znesekAvans);
	}

	/**
	 * The material flag becomes DA when any warehouse traffic for the work order is marked for
	 * invoice, otherwise NE, and it is saved at once.
	 */
	@Override
	public void updateWorkOrderMaterialValue(MarinaProxy marinaProxy, MDeNa workOrder) {
		if (Objects.isNull(workOrder)) {
			return;
		}
		if (warehouseTrafficEJB.countWarehouseDocumentTrafficMarkedForInvoiceForWorkOrder(workOrder.getIdDn()) > 0) {
			workOrder.setMaterial("DA");
		} else {
			workOrder.setMaterial("NE");
		}
		updateMDeNa(marinaProxy, workOrder);
	}

	/**
	 * Proforma invoices are VMDeNa rows too, so the count reuses the work order filter unchanged.
	 */
	@Override
	public Long getProformaInvoicesFilterResultsCount(MarinaProxy marinaProxy, VMDeNa mDeNaFilterData) {
		return getMDeNaFilterResultsCount(marinaProxy, mDeNaFilterData);
	}

	@Override
	public List<ProformaInvoiceData> getProformaInvoicesFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VMDeNa mDeNaFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		List<VMDeNa> mDeNaResultList = getMDeNaFilterResultList(marinaProxy, startIndex, count, mDeNaFilterData, propSortStates);
		return getProformaInvoicesDataListFromMDeNaList(mDeNaFilterData, mDeNaResultList);
	}

	/**
	 * The home currency and the charter share are read once per list and passed to each row; each
	 * row then runs four sum queries against Saldkont.
	 */
	private List<ProformaInvoiceData> getProformaInvoicesDataListFromMDeNaList(VMDeNa mDeNaFilterData, List<VMDeNa> mDeNaList) {
		String homeCurrency = settingsEJB.getHomeCurrency(true);
		BigDecimal charterAkoPonudba = settingsEJB.getCharterAkoPonudba(true);
		List<ProformaInvoiceData> proformaInvoicesDataList = new ArrayList<>();
		for (VMDeNa mDeNaData : mDeNaList) {
			ProformaInvoiceData proformaInvoicesData = new ProformaInvoiceData();
			proformaInvoicesData.setmDeNaIdDn(mDeNaData.getIdDn());
			proformaInvoicesData.setmDeNaStevilka(mDeNaData.getStevilka());
			proformaInvoicesData.setmDeNaDatumDn(mDeNaData.getDatumDn());
			proformaInvoicesData.setmDeNaTerminDo(mDeNaData.getTerminDo());
			proformaInvoicesData.setmDeNaUserKreiranja(mDeNaData.getUserKreiranja());
			proformaInvoicesData.setmDeNaUserSpremembe(mDeNaData.getUserSpremembe());
			proformaInvoicesData.setmDeNaLastnikObvescen(mDeNaData.getLastnikObvescen());
			proformaInvoicesData.setmDeNaConfirmed(mDeNaData.getConfirmed());
			proformaInvoicesData.setmDeNaKomentar(mDeNaData.getKomentar());
			proformaInvoicesData.setNnstatdnOpis(mDeNaData.getNnstatdnOpis());
			proformaInvoicesData.setNnstatponDescription(mDeNaData.getNnstatponDescription());
			proformaInvoicesData.setPlovilaIme(mDeNaData.getPlovilaIme());
			proformaInvoicesData.setCalcProfit(mDeNaData.getCalcProfit());
			proformaInvoicesData.setDescription(mDeNaData.getDescription());
			calculateFieldsForProformaInvoicesData(proformaInvoicesData, mDeNaData, mDeNaFilterData, homeCurrency, charterAkoPonudba);
			proformaInvoicesDataList.add(proformaInvoicesData);
		}
		return proformaInvoicesDataList;
	}

	private void calculateFieldsForProformaInvoicesData(ProformaInvoiceData proformaInvoicesData, VMDeNa mDeNaData,
			VMDeNa mDeNaFilterData, String homeCurrency, BigDecimal charterAkoPonudba) {
		// A blank payment currency on the owner means the home currency. calcZnesek is skupaj for
		// the home currency and skupajVal for any other.
		String currency = mDeNaData.getKupciValutaPlacila();
		if (StringUtils.isBlank(currency)) {
			currency = homeCurrency;
		}
		if (StringUtils.areTrimmedUpperStrEql(currency, homeCurrency)) {
			proformaInvoicesData.setCalcZnesek(mDeNaData.getSkupaj());
		} else {
			proformaInvoicesData.setCalcZnesek(mDeNaData.getSkupajVal());
		}
		proformaInvoicesData.setCalcNeto(mDeNaData.getNetoValue());
		proformaInvoicesData.setCalcValuta(currency);
		// Splits calcZnesek by the charter share into two parts at scale 2 with HALF_EVEN
		// rounding; with calcZnesek 2000 and a share of 30, the first part is 600.00 and the
		// second 1400.00.
		proformaInvoicesData.setCalcZnesek30(NumberUtils.multiply(proformaInvoicesData.getCalcZnesek(), charterAkoPonudba)
				.divide(Const.ONE_HUNDRED, 2, RoundingMode.HALF_EVEN));
		proformaInvoicesData.setCalcZnesek70(NumberUtils.multiply(proformaInvoicesData.getCalcZnesek(), Const.ONE_HUNDRED.subtract(charterAkoPonudba))
				.divide(Const.ONE_HUNDRED, 2, RoundingMode.HALF_EVEN));
		// Advance sums filter Saldkont by idDn with sdkRnTip 'I' and sdkRnPl 'P', and invoice sums
		// use the same type with 'R'; zaPlacilo gives the issued total and porabljeno the closed
		// one.
		String whereClause = "idDn=:idDn";
		whereClause += " AND sdkRnTip= 'I' AND sdkRnPl= 'P'";
		BigDecimal akontacije = utilsEJB.getSumFromTable("zaPlacilo", Saldkont.class.getSimpleName(), whereClause, new String[] {"idDn"}, new Object[] {mDeNaData.getIdDn()},
				BigDecimal.class);
		BigDecimal zaprteAkontacije = utilsEJB.getSumFromTable("porabljeno", Saldkont.class.getSimpleName(), whereClause, new String[] {"idDn"},
				new Object[] {mDeNaData.getIdDn()}, BigDecimal.class);
		String whereClause1 = "idDn=:idDn AND sdkRnTip= 'I' AND sdkRnPl= 'R'";
		BigDecimal invoiced = utilsEJB.getSumFromTable("zaPlacilo", Saldkont.class.getSimpleName(), whereClause1, new String[] {"idDn"},
				new Object[] {mDeNaData.getIdDn()}, BigDecimal.class);
		BigDecimal zaprtiRacuni = utilsEJB.getSumFromTable("porabljeno", Saldkont.class.getSimpleName(), whereClause1, new String[] {"idDn"},
				new Object[] {mDeNaData.getIdDn()}, BigDecimal.class);
		// Uses the same paid, outstanding and difference formulas as calculateFieldsForVMDeNa, but
		// the inputs are Saldkont sums and the difference is based on calcZnesek in the payment
		// currency instead of skupaj.
		BigDecimal placano = NumberUtils.subtract(akontacije, zaprteAkontacije);
		placano = NumberUtils.sum(placano, zaprtiRacuni);
		proformaInvoicesData.setCalcPlacano(NumberUtils.zeroIfNull(placano));
		proformaInvoicesData.setCalcInvoiced(NumberUtils.zeroIfNull(invoiced));
		proformaInvoicesData.setCalcOutstanding(NumberUtils.zeroIfNull(NumberUtils.subtract(invoiced, zaprtiRacuni)));
		proformaInvoicesData.setCalcRazlikaPlacilo(
				NumberUtils.zeroIfNull(proformaInvoicesData.getCalcZnesek()).subtract(proformaInvoicesData.getCalcPlacano()));
	}

	/**
	 * A missing offer is ignored. Status becomes CLOSED_OFFER and confirmed becomes REJECTED, and
	 * the comment replaces komentar before the save. The rejection email is queued only when the
	 * proxy's isMarinaMasterPortal is true.
	 */
	@Override
	public void refuseOffer(MarinaProxy marinaProxy, Long idDn, String comment) {
		MDeNa offer = em.find(MDeNa.class, idDn);
		if (Objects.isNull(offer)) {
			return;
		}
		offer.setStatus(NnstatdnType.CLOSED_OFFER.getCode());
		offer.setConfirmed(MDeNa.ConfirmedType.REJECTED.getCode());
		offer.setKomentar(comment);
		updateMDeNa(marinaProxy, offer);
		if (marinaProxy.isMarinaMasterPortal()) {
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, EmailTemplateType.PORTAL_OFFER_REJECTION.getCode(), idDn);
		}
	}

	/**
	 * Changes only confirmed, to the type passed in; the status stays as it was.
	 */
	@Override
	public void draftOffer(MarinaProxy marinaProxy, Long idDn, MDeNa.ConfirmedType type) {
		MDeNa offer = em.find(MDeNa.class, idDn);
		if (Objects.isNull(offer)) {
			return;
		}
		offer.setConfirmed(type.getCode());
		updateMDeNa(marinaProxy, offer);
	}

	/**
	 * Only open or follow-up offers are closed; anything else is left alone. After the status
	 * change, the offer's services are copied as new services with no work order.
	 */
	@Override
	public void closeOffer(MarinaProxy marinaProxy, Long idDn) {
		MDeNa offer = em.find(MDeNa.class, idDn);
		if (Objects.isNull(offer) || !offer.isOpenOrFollowUpOffer()) {
			return;
		}
		offer.setStatus(NnstatdnType.CLOSED_OFFER.getCode());
		updateMDeNa(marinaProxy, offer);
		createOpenServicesFromWorkOrderServices(marinaProxy, offer);
	}

	private void createOpenServicesFromWorkOrderServices(MarinaProxy marinaProxy, MDeNa workOrder) {
		List<MStoritve> copiedWorkOrderServices = copyWorkOrderServices(workOrder);
		insertOpenServicesFromCopiedWorkOrderServices(marinaProxy, workOrder, copiedWorkOrderServices);
	}

	/**
	 * Loads every service of the work order and returns the copies made by
	 * servicesEJB.copyServices; the callers edit and insert these copies.
	 */
	private List<MStoritve> copyWorkOrderServices(MDeNa workOrder) {
		List<MStoritve> workOrderServicesToCopy = servicesEJB.getAllServicesForWorkOrder(workOrder.getIdDn());
		return servicesEJB.copyServices(workOrderServicesToCopy, true);
	}

	/**
	 * Each copy loses its work order link and change stamps and becomes vrsta SERVICE at the
	 * location from getNnlocationIdForWorkOrderCopiedServices, which is computed once for all
	 * copies.
	 */
	private void insertOpenServicesFromCopiedWorkOrderServices(MarinaProxy marinaProxy, MDeNa workOrder,
			List<MStoritve> copiedWorkOrderServices) {
		Long nnlocationId = getNnlocationIdForWorkOrderCopiedServices(workOrder);
		for (MStoritve copiedWorkOrderService : copiedWorkOrderServices) {
			copiedWorkOrderService.setIdDn(null);
			copiedWorkOrderService.setVrsta(MStoritve.Vrsta.SERVICE.getCode());
			copiedWorkOrderService.setDatumSpremembe(null);
			copiedWorkOrderService.setUserSpremembe(null);
			copiedWorkOrderService.setNnlocationId(nnlocationId);
			servicesEJB.insertMStoritve(marinaProxy, copiedWorkOrderService);
		}
	}

	/**
	 * An offer tied to a berth reservation takes the location of that reservation's berth;
	 * otherwise it takes the offer's own location.
	 */
	private Long getNnlocationIdForWorkOrderCopiedServices(MDeNa workOrder) {
		if (workOrder.getIdRezervac() != null) {
			Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, workOrder.getIdRezervac());
			return locationEJB.getLocationIdForBerth(rezervac.getIdPrivez());
		} else {
			return workOrder.getNnlocationId();
		}
	}

	/**
	 * Copies the offer's services as standalone services, then closes the offer with confirmed
	 * CONFIRMED.
	 */
	@Override
	public void transferOfferServicesToRegularServices(MarinaProxy marinaProxy, MDeNa offer) throws IrmException {
		createRegularServicesFromOffer(marinaProxy, offer);
		offer.setStatus(NnstatdnType.CLOSED_OFFER.getCode());
		offer.setConfirmed(MDeNa.ConfirmedType.CONFIRMED.getCode());
		updateMDeNa(marinaProxy, offer);
	}

	/**
	 * Closed services are skipped, and unlike in closeOffer the copies keep the location they were
	 * copied with.
	 */
	private void createRegularServicesFromOffer(MarinaProxy marinaProxy, MDeNa offer) {
		List<MStoritve> copiedServices = copyWorkOrderServices(offer);
		for (MStoritve copiedService : copiedServices) {
			if (copiedService.isClosed()) {
				continue;
			}
			copiedService.setIdDn(null);
			copiedService.setVrsta(MStoritve.Vrsta.SERVICE.getCode());
			copiedService.setDatumSpremembe(null);
			copiedService.setUserSpremembe(null);
			servicesEJB.insertMStoritve(marinaProxy, copiedService);
		}
	}

	/**
	 * With idDn, the services go to that existing work order; otherwise they go to a new open one
	 * built from the offer. Warehouse documents for the target are built from the offer's various
	 * documents before those are closed, crane plans move to the target, and the offer ends as
	 * CLOSED_OFFER with confirmed CONFIRMED.
	 */
	@Override
	public MDeNa transferOfferToOpenWorkOrder(MarinaProxy marinaProxy, MDeNa offer, Long idDn) throws IrmException {
		MDeNa workOrder = Objects.nonNull(idDn) ? utilsEJB.findEntity(MDeNa.class, idDn) : createAndInsertOpenWorkOrderFromOffer(marinaProxy, offer);
		copyWorkOrderServicesToNewWorkOrder(marinaProxy, offer, workOrder, false);
		warehouseDocumentEJB.createWarehouseDocumentsWithTrafficFromWarehouseVariousDocumentsForNewWorkOrder(marinaProxy, offer.getIdDn(),
				workOrder.getIdDn());
		warehouseDocumentEJB.closeWarehouseVariousDocumentsForWorkOrder(marinaProxy, offer.getIdDn());
		najaveEJB.setWorkOrderFromOfferForAllCranePlans(marinaProxy, offer.getIdDn(), workOrder.getIdDn());
		offer.setStatus(NnstatdnType.CLOSED_OFFER.getCode());
		offer.setConfirmed(MDeNa.ConfirmedType.CONFIRMED.getCode());
		updateMDeNa(marinaProxy, offer);
		return workOrder;
	}

	private MDeNa createAndInsertOpenWorkOrderFromOffer(MarinaProxy marinaProxy, MDeNa offer) {
		MDeNa workOrder = createOpenWorkOrderFromOffer(marinaProxy, offer);
		insertMDeNa(marinaProxy, workOrder);
		return workOrder;
	}

	/**
	 * Turns a copy of the offer into an open, unconfirmed work order whose idPredracun points back
	 * at the offer; insertMDeNa later replaces the copied number with one from the counter chosen
	 * for an open work order.
	 */
	private MDeNa createOpenWorkOrderFromOffer(MarinaProxy marinaProxy, MDeNa offer) {
		MDeNa workOrder = new MDeNa(offer);
		workOrder.setIdDn(null);
		workOrder.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		workOrder.setStatus(NnstatdnType.OPEN.getCode());
		workOrder.setConfirmed(MDeNa.ConfirmedType.OPEN.getCode());
		workOrder.setIdPredracun(offer.getIdDn());
		workOrder.setDatumSpremembe(null);
		workOrder.setUserSpremembe(null);
		return workOrder;
	}

	private void copyWorkOrderServicesToNewWorkOrder(MarinaProxy marinaProxy, MDeNa workOrderFrom, MDeNa workOrderTo, boolean assignDnData) {
		List<MStoritve> copiedWorkOrderServices = copyWorkOrderServices(workOrderFrom);
		assignNewWorkOrderToCopiedServicesAndInsertThem(marinaProxy, workOrderTo, copiedWorkOrderServices, assignDnData);
	}

	/**
	 * Copies are attached to the target's idDn with change stamps and invoice number cleared, so
	 * they start uninvoiced. Owner and vessel are taken from the target only when assignDnData is
	 * true, which createCopyOfWorkOrderFromExistingOne passes.
	 */
	private void assignNewWorkOrderToCopiedServicesAndInsertThem(MarinaProxy marinaProxy, MDeNa workOrder, List<MStoritve> copiedServices,
			boolean assignDnData) {
		for (MStoritve copiedService : copiedServices) {
			copiedService.setIdDn(workOrder.getIdDn());
			if (assignDnData) {
				copiedService.setIdLastnika(workOrder.getIdLastnika());
				copiedService.setIdPlovila(workOrder.getIdPlovila());
			}
			copiedService.setDatumSpremembe(null);
			copiedService.setUserSpremembe(null);
			copiedService.setNRacuna(null);
			servicesEJB.insertMStoritve(marinaProxy, copiedService);
		}
	}

	/**
	 * Builds one PaymentData for an advance on the offer, linked to its owner, vessel and both
	 * reservation ids, and hands it to Saldkont to check and insert. The date is the database
	 * time, and paymentDate is that time truncated.
	 */
	@Override
	public Saldkont createAdvancePaymentForOffer(MarinaProxy marinaProxy, MDeNa offer, String idCards, BigDecimal amount, BigDecimal commissionAmount,
			Long idPaymentLink, boolean usePaymentSystem) throws IrmException {
		PaymentData paymentData = new PaymentData();
		paymentData.setIdDn(offer.getIdDn());
		paymentData.setRecordType(Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
		paymentData.setIdLastnika(offer.getIdLastnika());
		paymentData.setIdPlovila(offer.getIdPlovila());
		paymentData.setIdRezervac(offer.getIdRezervac());
		paymentData.setIdRezervacije(offer.getIdRezervacije());
		paymentData.setDocumentNumber(offer.getStevilka());
		paymentData.setWholeAmount(amount);
		paymentData.setCommissionAmount(commissionAmount);
		paymentData.setDate(utilsEJB.getCurrentDBDate());
		paymentData.setPaymentDate(Utils.truncDate(paymentData.getDate()));
		paymentData.setIdCards(idCards);
		paymentData.setIdKupciCc(offer.getIdKupciCc());
		paymentData.setIdPaymentLink(idPaymentLink);
		paymentData.setUsePaymentSystem(usePaymentSystem);
		CurrencyRateData currencyRateData = kupciEJB.getOwnerCurrencyRateData(offer.getIdLastnika());
		// Rates are set before the details are copied, so the single invoice detail and the
		// optional card payment detail carry the same currencies and rates; the card detail is
		// added only when idCards is not blank.
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		paymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(paymentData)));
		if (StringUtils.isNotBlank(paymentData.getIdCards())) {
			paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		}
		return saldkontEJB.checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
	}

	/**
	 * Offers and closed offers take the offer path; everything else takes the work order path.
	 */
	@Override
	public void reverseMDeNa(MarinaProxy marinaProxy, MDeNa mDeNa) {
		if (mDeNa.isOfferOrClosedOffer()) {
			reverseOffer(marinaProxy, mDeNa);
		} else {
			reverseWorkOrder(marinaProxy, mDeNa);
		}
	}

	/**
	 * Reverses every service of the work order one by one, then sets the status to REVERSED.
	 */
	@Override
	public void reverseWorkOrder(MarinaProxy marinaProxy, MDeNa workOrder) {
		reverseWorkOrderServices(marinaProxy, workOrder);
		workOrder.setStatus(NnstatdnType.REVERSED.getCode());
		updateMDeNa(marinaProxy, workOrder);
	}

	private void reverseWorkOrderServices(MarinaProxy marinaProxy, MDeNa mDeNa) {
		List<MStoritve> workOrderServices = servicesEJB.getAllServicesForWorkOrder(mDeNa.getIdDn());
		for (MStoritve workOrderService : workOrderServices) {
			servicesEJB.doReversalOnService(marinaProxy, workOrderService);
		}
	}

	/**
	 * Reverses the services, clears idPredracun and the charter reservation and Saldkont links,
	 * deletes crane plans and closes the offer; the cleared idPredracun is saved by the final
	 * updateMDeNa.
	 */
	@Override
	public void reverseOffer(MarinaProxy marinaProxy, MDeNa offer) {
		reverseWorkOrderServices(marinaProxy, offer);
		removeAllAssociationsForOffer(marinaProxy, offer);
		najaveEJB.deleteCranePlansForOffer(marinaProxy, offer.getIdDn());
		offer.setStatus(NnstatdnType.CLOSED_OFFER.getCode());
		offer.setConfirmed(NnstatdnType.REVERSED.getCode());
		updateMDeNa(marinaProxy, offer);
	}

	private void removeAllAssociationsForOffer(MarinaProxy marinaProxy, MDeNa offer) {
		offer.setIdPredracun(null);
		reservationCharterEJB.removeAssociationsForWorkOrder(marinaProxy, offer.getIdDn());
		saldkontEJB.removeAssociationsForWorkOrder(marinaProxy, offer.getIdDn());
	}

	/**
	 * Clears the invoice number and date of an invoiced work order, then reopens by type. Offers
	 * return to status OFFER and confirmed OPEN, with terminDo counted again from the current
	 * database date plus the offer duration. Work orders become INTERNAL_OPEN when internally
	 * closed, otherwise OPEN, so an invoiced one also becomes OPEN.
	 */
	@Override
	public void reopenWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, idDn);
		if (Objects.isNull(mDeNa)) {
			return;
		}
		if (mDeNa.isInvoicedWorkOrder()) {
			mDeNa.setnRacuna(null);
			mDeNa.setDatumRacuna(null);
		}
		if (mDeNa.isOfferOrClosedOffer()) {
			markOfferAsOpen(marinaProxy, mDeNa);
		} else {
			markWorkOrderAsOpen(marinaProxy, mDeNa);
		}
	}

	private void markOfferAsOpen(MarinaProxy marinaProxy, MDeNa offer) {
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setConfirmed(MDeNa.ConfirmedType.OPEN.getCode());
		Integer offerDuration = settingsEJB.getOfferDuration(false);
		offer.setTerminDo(utilsEJB.getCurrentDBLocalDate().plusDays(NumberUtils.zeroIfNull(offerDuration).intValue()));
		updateMDeNa(marinaProxy, offer);
	}

	private void markWorkOrderAsOpen(MarinaProxy marinaProxy, MDeNa mDeNa) {
		mDeNa.setStatus(mDeNa.isInternalClosedWorkOrder() ? NnstatdnType.INTERNAL_OPEN.getCode() : NnstatdnType.OPEN.getCode());
		updateMDeNa(marinaProxy, mDeNa);
	}

	/**
	 * Sets lastnikObvescen to the sloVal of YES without calling updateMDeNa, so the change user
	 * and time are not stamped.
	 */
	@Override
	public void markWorkOrderAsReadByOwner(Long idDn) {
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, idDn);
		if (mDeNa == null) {
			return;
		}
		mDeNa.setLastnikObvescen(YesNoKey.YES.sloVal());
	}

	/**
	 * Any status can be set. A normal or internal closing status also records the current database
	 * date as the closure date and completes every open service of the work order.
	 */
	@Override
	public void changeWorkOrderStatus(MarinaProxy marinaProxy, Long idDn, NnstatdnType status) {
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, idDn);
		if (mDeNa == null) {
			return;
		}
		mDeNa.setStatus(status.getCode());
		if (status.isClosedWorkOrder() || status.isInternalClosedWorkOrder()) {
			mDeNa.setDatumZakljuckaDn(utilsEJB.getCurrentDBLocalDate());
			servicesEJB.completeServices(marinaProxy, servicesEJB.getAllOpenServicesForWorkOrder(idDn));
		}
		updateMDeNa(marinaProxy, mDeNa);
	}

	/**
	 * Work order ids from the invoiced services and from the materials' obracun ids are merged in
	 * a set, so each work order is checked once. A work order is marked invoiced only when no open
	 * services and no uninvoiced materials remain; an invoice covering only part of an order's
	 * services leaves that order untouched.
	 */
	@Override
	public void markWorkOrderAsInvoicedBasedOnInvoicedServicesAndMaterials(MarinaProxy marinaProxy, Set<Long> invoicedServicesIds,
			Set<Long> invoicedMaterialsIds, String nRacuna, LocalDate datumRacuna) {
		List<Long> workOrderIdsFromServices = servicesEJB.getAllWorkOrderIdsFromServiceIds(invoicedServicesIds);
		List<Long> workOrderIdsFromMaterials = warehouseInvoiceEJB.getAllWorkOrderIdsFromObracunIds(invoicedMaterialsIds);
		Set<Long> workOrderIds = new HashSet<>(workOrderIdsFromServices);
		workOrderIds.addAll(workOrderIdsFromMaterials);
		for (Long workOrderId : workOrderIds) {
			if (servicesEJB.countOpenServicesForWorkOrder(workOrderId) <= 0
					&& warehouseInvoiceEJB.countUninvoicedMaterialsForWorkOrder(workOrderId) <= 0) {
				setWorkOrderInvoiceData(marinaProxy, workOrderId, nRacuna, datumRacuna);
			}
		}
	}

	/**
	 * Closed work orders move to INVOICED, and offers get confirmed INVOICED; any other status is
	 * kept, but the invoice number and date are written in every case.
	 */
	@Override
	public void setWorkOrderInvoiceData(MarinaProxy marinaProxy, Long idDn, String nRacuna, LocalDate datumRacuna) {
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, idDn);
		if (Objects.isNull(mDeNa)) {
			return;
		}
		if (mDeNa.isClosedWorkOrder()) {
			mDeNa.setStatus(NnstatdnType.INVOICED.getCode());
		}
		if (mDeNa.isOfferOrClosedOffer()) {
			mDeNa.setConfirmed(MDeNa.ConfirmedType.INVOICED.getCode());
		}
		mDeNa.setnRacuna(nRacuna);
		mDeNa.setDatumRacuna(datumRacuna);
		updateMDeNa(marinaProxy, mDeNa);
	}

	/**
	 * Looks up the vessel and owner views by the work order's ids and lets utilsEJB fill the title
	 * from the instruction; a null work order yields null.
	 */
	@Override
	public String generateWorkOrderTitleFromBuildInstruction(MarinaProxy marinaProxy, MDeNa mDena, String titleBuildInstruction) {
		if (Objects.isNull(mDena)) {
			return null;
		}
		VPlovila plovila = utilsEJB.findEntity(VPlovila.class, mDena.getIdPlovila());
		VKupci kupci = utilsEJB.findEntity(VKupci.class, mDena.getIdLastnika());
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, titleBuildInstruction, plovila, kupci);
	}

	/**
	 * Replaces the date, closure date, number and comment tags in a copy of the instruction; a
	 * null VMDeNa is replaced by an empty one, so the replacements see null fields rather than a
	 * null object.
	 */
	@Override
	public String generateWorkOrderNameFromInstruction(MarinaProxy marinaProxy, VMDeNa mDeMa, String buildInstruction) {
		if (Objects.isNull(mDeMa)) {
			mDeMa = new VMDeNa();
		}
		String workOrderName = new String(buildInstruction);
		workOrderName = StringUtils.replaceStringWithLocalDate(workOrderName, MDeNa.MDeNaInstructionTag.WORK_ORDER_DATE.getCode(),
				mDeMa.getDatumDn(), marinaProxy.getLocale());
		workOrderName = StringUtils.replaceStringWithLocalDate(workOrderName, MDeNa.MDeNaInstructionTag.WORK_ORDER_CLOSURE_DATE.getCode(),
				mDeMa.getTerminDo(), marinaProxy.getLocale());
		workOrderName = StringUtils.replaceString(workOrderName, MDeNa.MDeNaInstructionTag.WORK_ORDER_NUMBER.getCode(),
				mDeMa.getStevilka());
		workOrderName = StringUtils.replaceString(workOrderName, MDeNa.MDeNaInstructionTag.WORK_ORDER_COMMENT.getCode(),
				mDeMa.getKomentar());
		return workOrderName;
	}

	/**
	 * Expires, one by one in the current transaction, every offer the named query returns for the
	 * current database date.
	 */
	@Override
	public void updateExpiredButStillOpenOffers(MarinaProxy marinaProxy) {
		List<MDeNa> openOffers = getAllOpenOffersWithClosureDateBeforeDate(utilsEJB.getCurrentDBLocalDate());
		for (MDeNa offer : openOffers) {
			expireOffer(marinaProxy, offer);
		}
	}

	private List<MDeNa> getAllOpenOffersWithClosureDateBeforeDate(LocalDate date) {
		TypedQuery<MDeNa> query = em.createNamedQuery("MDeNa.getAllOpenOffersWithClosureDateBeforeDate", MDeNa.class);
		query.setParameter("date", date);
		return query.getResultList();
	}

	/**
	 * Closes the offer as EXPIRED, cancels the crane plan found for it, and reverses the berth
	 * reservation named by idRezervac without that reversal's checks.
	 */
	private void expireOffer(MarinaProxy marinaProxy, MDeNa offer) {
		offer.setStatus(NnstatdnType.CLOSED_OFFER.getCode());
		offer.setConfirmed(MDeNa.ConfirmedType.EXPIRED.getCode());
		updateMDeNa(marinaProxy, offer);
		najaveEJB.cancelCranePlan(marinaProxy, najaveEJB.getCranePlanIdForWorkOrder(marinaProxy, offer.getIdDn()), true);
		rezervacEJB.doReversalOnRezervacWithoutCheck(marinaProxy, offer.getIdRezervac());
	}

	/**
	 * A null or empty list does nothing, and ids with no service are skipped; each service found
	 * moves to the work order as vrsta WORK_ORDER.
	 */
	@Override
	public void assignServicesToWorkOrder(MarinaProxy marinaProxy, Long idDn, List<Long> idStoritveList) {
		if (Utils.isNullOrEmpty(idStoritveList)) {
			return;
		}
		for (Long idStoritve : idStoritveList) {
			MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
			if (mStoritve == null) {
				continue;
			}
			mStoritve.setIdDn(idDn);
			mStoritve.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
			servicesEJB.updateMStoritve(marinaProxy, mStoritve);
		}
	}

	@Override
	public void assignOwnerAndBoatToWorkOrderAndItsDependants(MarinaProxy marinaProxy, Long idDn, Long idLastnika, Long idPlovila) {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, idDn);
		assignOwnerAndBoatToWorkOrderAndItsDependants(marinaProxy, workOrder, idLastnika, idPlovila);
	}

	/**
	 * Owner and vessel are set on the work order first, then pushed to its services, its Saldkont
	 * invoices and the credit card named by idKupciCc.
	 */
	@Override
	public void assignOwnerAndBoatToWorkOrderAndItsDependants(MarinaProxy marinaProxy, MDeNa workOrder, Long idLastnika, Long idPlovila) {
		if (workOrder == null) {
			return;
		}
		workOrder.setIdLastnika(idLastnika);
		workOrder.setIdPlovila(idPlovila);
		updateMDeNa(marinaProxy, workOrder);

		servicesEJB.assignOwnerAndBoatToWorkOrderServices(marinaProxy, workOrder.getIdDn(), idLastnika, idPlovila);
		saldkontEJB.assignOwnerAndBoatToWorkOrderInvoices(marinaProxy, workOrder.getIdDn(), idLastnika, idPlovila);
		ownerCreditCardEJB.assignOwnerAndBoatToCreditCard(marinaProxy, workOrder.getIdKupciCc(), idLastnika, idPlovila);
	}

	/**
	 * Wraps owner, vessel and both status codes in a parameter work order and creates the work
	 * order with insert true.
	 */
	@Override
	public MDeNa createWorkOrderWithServicesAndIssuesFromTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate, Long idLastnika,
			Long idPlovila, String status, String orgStatus) throws IrmException {
		MDeNa workOrderParam = new MDeNa();
		workOrderParam.setIdLastnika(idLastnika);
		workOrderParam.setIdPlovila(idPlovila);
		workOrderParam.setStatus(status);
		workOrderParam.setOrgStatus(orgStatus);
		return createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, idWorkOrderTemplate, workOrderParam);
	}

	/**
	 * REQUIRES_NEW suspends any caller transaction and runs the creation in a transaction of its
	 * own. An IrmException is logged and swallowed, so the caller gets neither a result nor an
	 * error.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void createWorkOrderWithServicesAndIssuesFromTemplateInNewTransaction(MarinaProxy marinaProxy, Long idWorkOrderTemplate,
			MDeNa workOrderParam) {
		try {
			createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, idWorkOrderTemplate, workOrderParam);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	@Override
	public MDeNa createWorkOrderWithServicesAndIssuesFromTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate,
			MDeNa workOrderParam) throws IrmException {
		return createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, idWorkOrderTemplate, workOrderParam, true);
	}

	/**
	 * With insert false nothing is persisted: services and material documents are only built, and
	 * the totals come from recalculateWorkOrderValuesFromServicesAndMaterials in memory. With
	 * insert true the rows are saved and flushed, and the totals are read back from the VDeNaValue
	 * view, refreshed in case an older copy is already in the persistence context. A null template
	 * id throws; an id with no template returns null.
	 */
	@Override
	public MDeNa createWorkOrderWithServicesAndIssuesFromTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate,
			MDeNa workOrderParam, boolean insert) throws IrmException {
		doChecksBeforeWorkOrderCreationFromTemplate(marinaProxy, idWorkOrderTemplate);
		WorkOrderTemplate workOrdertemplate = utilsEJB.findEntity(WorkOrderTemplate.class, idWorkOrderTemplate);
		if (workOrdertemplate == null) {
			return null;
		}
		MDeNa workOrder = createWorkOrderFromTemplate(marinaProxy, idWorkOrderTemplate, workOrderParam, insert);
		// Services start on the parameter's datumDn, which can differ from the new work order's
		// datumDn, set to today.
		setServiceParamForWorkOrder(workOrder, workOrderParam.getDatumDn());
		List<MStoritve> workOrderServices = servicesEJB.createServicesFromServiceGroupTemplate(marinaProxy,
				workOrdertemplate.getIdServiceGroupTemplate(), workOrder.getServiceParam(), insert);
		workOrder.setServices(workOrderServices);
		// Offers, closed offers and orders get SRazniDok documents for their materials; every
		// other type gets SDokument documents. Each kind is totalled through its own traffic list.
		if (workOrder.isOfferOrClosedOffer() || workOrder.isOrder()) {
			List<SRazniDok> sRazniDokList = warehouseDocumentEJB.createWarehouseVariousDocumentsWithMaterialsFromWorkOrderTemplate(marinaProxy,
					idWorkOrderTemplate, getWarehouseVariousDocumentParamFromWorkOrder(workOrder), insert);
			if (!insert) {
				recalculateWorkOrderValuesFromServicesAndMaterials(workOrder, workOrderServices,
						getSRdPrometUnionListFromSRazniDokList(sRazniDokList), Collections.emptyList());
			}
		} else {
			List<SDokument> sDokumentList = warehouseDocumentEJB.createWarehouseDocumentsWithMaterialsFromWorkOrderTemplate(marinaProxy,
					idWorkOrderTemplate, getWarehouseDocumentParamFromWorkOrder(workOrder), insert);
			if (!insert) {
				recalculateWorkOrderValuesFromServicesAndMaterials(workOrder, workOrderServices, Collections.emptyList(),
						getSPrometUnionListFromSDokumentList(sDokumentList));
			}
		}
		if (insert) {
			em.flush();
			VDeNaValue workOrderValue = utilsEJB.findEntity(VDeNaValue.class, workOrder.getIdDn());
			if (Objects.nonNull(workOrderValue)) {
				em.refresh(workOrderValue);
				setWorkOrderValuesFromViewValues(workOrder, workOrderValue);
			}
		}
		return workOrder;
	}

	private void doChecksBeforeWorkOrderCreationFromTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate) throws CheckException {
		if (idWorkOrderTemplate == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TEMPLATE_NS")));
		}
	}

	/**
	 * The new work order is a copy of the parameter, with datumDn set to the current database date
	 * before the template is applied. Template values are filled before the defaults, so the
	 * defaults only complete what neither the parameter nor the template set.
	 */
	private MDeNa createWorkOrderFromTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate, MDeNa workOrderParam, boolean insert)
			throws IrmException {
		MDeNa workOrder = new MDeNa(workOrderParam);
		workOrder.setDatumDn(utilsEJB.getCurrentDBLocalDate());
		workOrderTemplateEJB.fillWorkOrderValuesFromTemplate(workOrder, idWorkOrderTemplate);
		setDefaultWorkOrderValues(marinaProxy, workOrder);
		if (insert) {
			insertMDeNa(marinaProxy, workOrder);
		}
		return workOrder;
	}

	/**
	 * A service parameter supplied by the template keeps its values and only gets the work order
	 * id, which is null when nothing was inserted; otherwise a new parameter is built from the
	 * work order.
	 */
	private void setServiceParamForWorkOrder(MDeNa workOrder, LocalDate dateFrom) {
		if (workOrder.getServiceParam() != null) {
			workOrder.getServiceParam().setIdDn(workOrder.getIdDn());
		} else {
			workOrder.setServiceParam(getServiceParamFromWorkOrder(workOrder, dateFrom));
		}
	}

	private MStoritve getServiceParamFromWorkOrder(MDeNa workOrder, LocalDate dateFrom) {
		MStoritve serviceParam = new MStoritve();
		serviceParam.setIdDn(workOrder.getIdDn());
		serviceParam.setIdPlovila(workOrder.getIdPlovila());
		serviceParam.setIdLastnika(workOrder.getIdLastnika());
		serviceParam.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
		if (Objects.nonNull(dateFrom)) {
			serviceParam.setDatumOd(DateUtils.convertLocalDateToDate(dateFrom));
		}
		return serviceParam;
	}

	/**
	 * The warehouse document parameters carry only the work order id, as delNalog here and as idDn
	 * in the SRazniDok variant.
	 */
	private SDokument getWarehouseDocumentParamFromWorkOrder(MDeNa workOrder) {
		SDokument warehouseDocumentParam = new SDokument();
		warehouseDocumentParam.setDelNalog(workOrder.getIdDn());
		return warehouseDocumentParam;
	}

	private SRazniDok getWarehouseVariousDocumentParamFromWorkOrder(MDeNa workOrder) {
		SRazniDok warehouseVariousDocumentParam = new SRazniDok();
		warehouseVariousDocumentParam.setIdDn(workOrder.getIdDn());
		return warehouseVariousDocumentParam;
	}

	/**
	 * Flattens the traffic lists of all documents into one list, treating a null or empty list as
	 * none; the SPromet variant below does the same.
	 */
	private List<SRdPromet> getSRdPrometUnionListFromSRazniDokList(List<SRazniDok> sRazniDokList) {
		List<SRdPromet> sRdPrometUnionList = new LinkedList<>();
		for (SRazniDok sRazniDok : sRazniDokList) {
			sRdPrometUnionList
					.addAll(Utils.isNullOrEmpty(sRazniDok.getsRdPrometList()) ? Collections.emptyList() : sRazniDok.getsRdPrometList());
		}
		return sRdPrometUnionList;
	}

	private List<SPromet> getSPrometUnionListFromSDokumentList(List<SDokument> sDokumentList) {
		List<SPromet> sPrometUnionList = new LinkedList<>();
		for (SDokument sDokument : sDokumentList) {
			sPrometUnionList.addAll(Utils.isNullOrEmpty(sDokument.getsPrometList()) ? Collections.emptyList() : sDokument.getsPrometList());
		}
		return sPrometUnionList;
	}

	/**
	 * skupaj equals services bruto, plus various document traffic bruto, plus warehouse traffic
	 * znesek, minus the warehouse traffic whose invoice flag is the engVal of YES; skupajMaterial
	 * adds the two material sums without that subtraction. Example: services 500, various 0 and
	 * warehouse 200 with 50 flagged give skupaj 650 and skupajMaterial 200. The home and Val
	 * amounts are set equal, and deposit services, matched by active deposit service codes, are
	 * summed separately.
	 */
	@Override
	public void recalculateWorkOrderValuesFromServicesAndMaterials(MDeNa mDeNa, List<MStoritve> workOrderServices,
			List<SRdPromet> warehouseVariousDocumentTraffic, List<SPromet> warehouseDocumentTraffic) {
		BrutoNetoTaxValue servicesValue = servicesEJB.getRoundedSumBrutoNetoAndTaxValueForServiceList(workOrderServices,
				mDeNa.getDatumDn(), false);
		List<MNnstomar> depositServices = serviceCodeEJB.getAllActiveServiceCodesForDeposit();
		List<String> depositServiceCodes = depositServices.stream().map(s -> s.getSifra()).collect(Collectors.toList());
		List<MStoritve> depositWorkOrderServices = workOrderServices.stream().filter(ms -> depositServiceCodes.contains(ms.getStoritev()))
				.collect(Collectors.toList());
		BrutoNetoTaxValue depositServicesValue = servicesEJB.getRoundedSumBrutoNetoAndTaxValueForServiceList(depositWorkOrderServices,
				mDeNa.getDatumDn(), false);
		BigDecimal brutoWarehouseVariousDocumentTrafficValue = calculateOfferOrOrderMaterialsValueFromList(warehouseVariousDocumentTraffic, false);
		BigDecimal brutoWarehouseDocumentTrafficValue = calculateOpenWorkOrderMaterialsValueFromList(warehouseDocumentTraffic, false);
		BigDecimal brutoWarehouseDocumentNoInvoiceTrafficValue = calculateOpenWorkOrderNoInvoiceMaterialsValueFromList(warehouseDocumentTraffic,
				false);
		BigDecimal skupaj = servicesValue.getBruto().add(brutoWarehouseVariousDocumentTrafficValue).add(brutoWarehouseDocumentTrafficValue)
				.subtract(brutoWarehouseDocumentNoInvoiceTrafficValue);
		BigDecimal skupajMaterial = brutoWarehouseVariousDocumentTrafficValue.add(brutoWarehouseDocumentTrafficValue);
		mDeNa.setServicesValue(servicesValue.getBruto());
		mDeNa.setDepositServicesValue(depositServicesValue.getBruto());
		mDeNa.setSkupaj(skupaj);
		mDeNa.setSkupajVal(skupaj);
		mDeNa.setSkupajMaterial(skupajMaterial);
		mDeNa.setSkupajMaterialVal(skupajMaterial);
		setWorkOrderAdvancePaymentAmountAndPercentage(mDeNa);
	}

	/**
	 * All three material sums are called here with neto false, so the bruto branch is the one in
	 * use: the rounded bruto of each various document line, and the znesek of each warehouse line,
	 * with null taken as zero.
	 */
	private BigDecimal calculateOfferOrOrderMaterialsValueFromList(List<SRdPromet> warehouseVariousDocumentTraffic, boolean neto) {
		BigDecimal sum = BigDecimal.ZERO;
		for (SRdPromet traffic : warehouseVariousDocumentTraffic) {
			if (neto) {
				sum = sum.add(NumberUtils.multiply(traffic.getCena(), NumberUtils.zeroIfNull(traffic.getKolicina())));
			} else {
				sum = sum.add(NumberUtils.zeroIfNull(warehouseTrafficEJB.getBrutoAmountForSRdPrometRounded(traffic)));
			}
		}
		return sum;
	}

	private BigDecimal calculateOpenWorkOrderMaterialsValueFromList(List<SPromet> warehouseDocumentTraffic, boolean neto) {
		BigDecimal sum = BigDecimal.ZERO;
		for (SPromet traffic : warehouseDocumentTraffic) {
			if (neto) {
				sum = sum.add(NumberUtils.multiply(traffic.getCena(), NumberUtils.zeroIfNull(traffic.getKolicina())));
			} else {
				sum = sum.add(NumberUtils.zeroIfNull(traffic.getZnesek()));
			}
		}
		return sum;
	}

	private BigDecimal calculateOpenWorkOrderNoInvoiceMaterialsValueFromList(List<SPromet> warehouseDocumentTraffic, boolean neto) {
		BigDecimal sum = BigDecimal.ZERO;
		for (SPromet traffic : warehouseDocumentTraffic) {
			if (StringUtils.emptyIfNull(traffic.getInvoice()).equals(YesNoKey.YES.engVal())) {// no invoice
				if (neto) {
					sum = sum.add(NumberUtils.multiply(traffic.getCena(), NumberUtils.zeroIfNull(traffic.getKolicina())));
				} else {
					sum = sum.add(NumberUtils.zeroIfNull(traffic.getZnesek()));
				}
			}
		}
		return sum;
	}

	/**
	 * Runs only when an offer option was chosen. Open offers are found for the vessel and the
	 * owner stored on Plovila, and only TRANSFER_OPEN_OFFERS_TO_NEW_OWNER changes anything: each
	 * offer and its open services get the new owner.
	 */
	@Override
	public void updateOffersOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) {
		if (Objects.isNull(changeVesselOwnerData.getOfferOptionCode())) {
			return;
		}
		Plovila vessel = utilsEJB.findEntity(Plovila.class, changeVesselOwnerData.getIdPlovila());
		List<MDeNa> offers = getAllOpenOffersForVesselAndOwner(vessel.getId_2(), vessel.getIdLastnika());
		if (Utils.isNullOrEmpty(offers)) {
			return;
		}
		switch (changeVesselOwnerData.getOfferOption()) {
		case TRANSFER_OPEN_OFFERS_TO_NEW_OWNER:
			changeOwnerOnWorkOrdersAndTheirOpenServices(marinaProxy, offers, changeVesselOwnerData.getIdLastnikaNew());
			break;
		default:
			break;
		}
	}

	private void changeOwnerOnWorkOrdersAndTheirOpenServices(MarinaProxy marinaProxy, List<MDeNa> workOrders, Long idLastnikaNew) {
		for (MDeNa workOrder : workOrders) {
			changeOwnerOnWorkOrder(marinaProxy, workOrder, idLastnikaNew);
			servicesEJB.assignOwnerToWorkOrderOpenServices(marinaProxy, workOrder.getIdDn(), idLastnikaNew);
		}
	}

	private void changeOwnerOnWorkOrder(MarinaProxy marinaProxy, MDeNa workOrder, Long idLastnikaNew) {
		workOrder.setIdLastnika(idLastnikaNew);
		updateMDeNa(marinaProxy, workOrder);
	}

	/**
	 * Follows the same flow for OPEN and CLOSED work orders, acting only on the
	 * TRANSFER_OPEN_WORK_ORDERS_TO_NEW_OWNER option.
	 */
	@Override
	public void updateWorkOrdersOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) {
		if (Objects.isNull(changeVesselOwnerData.getWorkOrderOptionCode())) {
			return;
		}
		Plovila vessel = utilsEJB.findEntity(Plovila.class, changeVesselOwnerData.getIdPlovila());
		List<MDeNa> workOrders = getAllOpenAndUninvoicedWorkOrdersForVesselAndOwner(vessel.getId_2(), vessel.getIdLastnika());
		if (Utils.isNullOrEmpty(workOrders)) {
			return;
		}
		switch (changeVesselOwnerData.getWorkOrderOption()) {
		case TRANSFER_OPEN_WORK_ORDERS_TO_NEW_OWNER:
			changeOwnerOnWorkOrdersAndTheirOpenServices(marinaProxy, workOrders, changeVesselOwnerData.getIdLastnikaNew());
			break;
		default:
			break;
		}
	}

	/**
	 * A null asset counts open work orders in asset mode across all assets; a given asset counts
	 * only its own. A null count becomes zero.
	 */
	@Override
	public Long countOpenWorkOrdersForAssetMode(Long idAsset) {
		TypedQuery<Long> query = null;
		if (Objects.isNull(idAsset)) {
			query = em.createNamedQuery("MDeNa.countAllOpenForAssetMode", Long.class);
		} else {
			query = em.createNamedQuery("MDeNa.countAllOpenByIdAsset", Long.class);
			query.setParameter("idAsset", idAsset);
		}
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * A draft counts as active when the DRAFT row exists in Nnstatpon for offers, or in Nnstatdn
	 * otherwise, and its active flag equals the engVal of YES.
	 */
	@Override
	public boolean isDraftActive(boolean isOffer) {
		if (isOffer) {
			Nnstatpon statPon = utilsEJB.findEntity(Nnstatpon.class, NnstatdnType.DRAFT.getCode());
			if (Objects.nonNull(statPon) && statPon.getActive().equals(YesNoKey.YES.engVal())) {
				return true;
			} else {
				return false;
			}
		} else {
			Nnstatdn statDn = utilsEJB.findEntity(Nnstatdn.class, NnstatdnType.DRAFT.getCode());
			if (Objects.nonNull(statDn) && statDn.getActive().equals(YesNoKey.YES.engVal())) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Inserts first so that the new row has an idDn, then attaches the given services; for offers
	 * it also copies lines from the given work orders, and finally it recomputes the totals from
	 * the view.
	 */
	@Override
	public MDeNa createWorkOrderFromServicesAndWorkOrders(MarinaProxy marinaProxy, MDeNa.WorkOrderType workOrderType, Long idLastnika,
			Long idPlovila, List<VStoritve> services, List<VMDeNa> workOrders) throws IrmException {
		performChecksBeforeWorkOrderCreationFromServices(marinaProxy, workOrderType, services);
		MDeNa mDeNa = new MDeNa();
		mDeNa.setType(workOrderType.getCode());
		mDeNa.setStatus(workOrderType.isWorkOrder() ? NnstatdnType.OPEN.getCode() : NnstatdnType.OFFER.getCode());
		mDeNa.setOrgStatus(mDeNa.getStatus());
		mDeNa.setIdLastnika(idLastnika);
		mDeNa.setIdPlovila(idPlovila);
		insertMDeNa(marinaProxy, mDeNa);
		addServicesToWorkOrderFromServiceList(marinaProxy, mDeNa, services);
		if (workOrderType.isOffer() && Utils.isNotNullOrEmpty(workOrders)) {
			addWorkOrdersToOfferFromWorkOrderList(marinaProxy, mDeNa, workOrders);
		}
		recalculateWorkOrderValues(marinaProxy, mDeNa);
		return mDeNa;
	}

	/**
	 * A new work order may not take services that already belong to a work order; an offer may.
	 */
	private void performChecksBeforeWorkOrderCreationFromServices(MarinaProxy marinaProxy, MDeNa.WorkOrderType workOrderType,
			List<VStoritve> services) throws CheckException {
		if (workOrderType.isWorkOrder() && Utils.isNotNullOrEmpty(services)
				&& services.stream().anyMatch(s -> Objects.nonNull(s.getIdDn()))) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
	}

	/**
	 * Every service gets the new idDn and a work order data row. For a work order, the service
	 * becomes vrsta WORK_ORDER with complete set to zero. For an offer, vrsta changes and auto
	 * becomes the sloVal of NO only when PRESERVE_SERVICES_ON_PROFORMA_CREATE is off; otherwise
	 * both are kept.
	 */
	private void addServicesToWorkOrderFromServiceList(MarinaProxy marinaProxy, MDeNa mDeNa, List<VStoritve> services) {
		for (VStoritve service : services) {
			MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, service.getIdStoritve());
			mStoritve.setIdDn(mDeNa.getIdDn());
			if (mDeNa.getWorkOrderType().isWorkOrder()) {
				mStoritve.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
				mStoritve.setComplete(BigDecimal.ZERO);
			} else if (mDeNa.getWorkOrderType().isOffer()
					&& !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PRESERVE_SERVICES_ON_PROFORMA_CREATE)) {
				mStoritve.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
				mStoritve.setAuto(YesNoKey.NO.sloVal());
			}
			servicesEJB.updateMStoritve(marinaProxy, mStoritve);
			workOrderDataEJB.insertWorkOrderServiceData(marinaProxy, mStoritve);
		}
	}

	/**
	 * Copies into the offer the uninvoiced services and the unsettled material lines listed in
	 * each source work order's MDeNaData rows. A service is copied only when its NRacuna is null.
	 * A material line is skipped when it has no unfinished obracun and its obracun is marked
	 * zakljucen. Otherwise it goes into a single offer-type SRazniDok, created at the first such
	 * line and shared by all later ones.
	 */
	private void addWorkOrdersToOfferFromWorkOrderList(MarinaProxy marinaProxy, MDeNa mDeNa, List<VMDeNa> workOrders)
			throws CheckException {
		SRazniDok materialDocument = null;
		long counter = 0;
		for (VMDeNa vmdena : workOrders) {
			List<MDeNaData> details = em.createNamedQuery("MDeNaData.getAllByIdDn", MDeNaData.class)
					.setParameter("idDn", vmdena.getIdDn())
					.getResultList();
			if (Utils.isNotNullOrEmpty(details)) {
				for (MDeNaData data : details) {
					if (Objects.nonNull(data.getIdStoritve())) {
						MStoritve woService = utilsEJB.findEntity(MStoritve.class, data.getIdStoritve());
						if (Objects.nonNull(woService) && Objects.isNull(woService.getNRacuna())) {
							MStoritve ofService = new MStoritve(woService);
							ofService.setVrsta(MStoritve.Vrsta.WORK_ORDER.getCode());
							ofService.setIdDn(mDeNa.getIdDn());
							servicesEJB.insertMStoritve(marinaProxy, ofService);
						}
					} else if (Objects.nonNull(data.getIdPromet())) {
						SObracun obracun = warehouseInvoiceEJB.getNezakljucenSObracunByIdPromet(data.getIdPromet());
						if (Objects.isNull(obracun)) {
							obracun = warehouseInvoiceEJB.getSObracunByIdPromet(data.getIdPromet());
							if (Objects.nonNull(obracun) && obracun.getZakljucen().equals(YesNoKey.YES.numVal())) {
								continue;
							}
						}
						if (Objects.isNull(materialDocument)) {
							materialDocument = new SRazniDok(null, mDeNa.getIdDn(), mDeNa.getIdLastnika(), mDeNa.getIdPlovila(), null, null, null,
									null, SRazniDok.DocumentType.OFFER.getCode(), mDeNa.getDatumDn(), null, null, null);
							warehouseDocumentEJB.checkAndInsertOrUpdateSRazniDok(marinaProxy, materialDocument);
						}
						SPromet promet = utilsEJB.findEntity(SPromet.class, data.getIdPromet());
						if (Objects.nonNull(promet)) {
							// Converts the gross amount to net as znesek times 100 over
							// (davStopnja plus 100); for example, 122 at rate 22 gives 100.
							BigDecimal znesek = NumberUtils.divide(NumberUtils.multiply(promet.getZnesek(), Const.ONE_HUNDRED),
									NumberUtils.sum(promet.getDavStopnja(), Const.ONE_HUNDRED));// bruto -> neto
							Long idArtikel = promet.getIdArtikel();
							Long idDavek = promet.getIdDavek();
							Long idRazniDok = materialDocument.getIdRazniDok();
							SRdPromet rdPromet = new SRdPromet(null, null, idArtikel, idDavek, idRazniDok, counter++, promet.getIdEnota(),
									promet.getNaziv(), null, NumberUtils.multiply(promet.getCena(),
											NumberUtils.getOnePlusPercentageValue(promet.getMarza(), 8)),
									promet.getDavStopnja(), promet.getKolicina(), promet.getRabat(), promet.getTecaj(), znesek, null, null, null,
									null);
							warehouseTrafficEJB.checkAndInsertOrUpdateSRdPromet(marinaProxy, rdPromet);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the work order under a new owner and clears the vessel when that owner differs from
	 * the source's. The copy is confirmed OPEN, gets a fresh number on insert, and receives copies
	 * of all source services, with owner and vessel taken from the copy.
	 */
	@Override
	public MDeNa createCopyOfWorkOrderFromExistingOne(MarinaProxy marinaProxy, MDeNa existingMDeNa, Long newCustomerId) {
		MDeNa newWorkOrder = new MDeNa(existingMDeNa);
		newWorkOrder.setIdDn(null);
		newWorkOrder.setIdLastnika(newCustomerId);
		if (!newWorkOrder.getIdLastnika().equals(existingMDeNa.getIdLastnika())) {
			newWorkOrder.setIdPlovila(null);
		}
		newWorkOrder.setConfirmed(MDeNa.ConfirmedType.OPEN.getCode());
		insertMDeNa(marinaProxy, newWorkOrder);
		copyWorkOrderServicesToNewWorkOrder(marinaProxy, existingMDeNa, newWorkOrder, true);
		return newWorkOrder;
	}

	/**
	 * Regenerates the DELNALOG report for the batch print entry and for the last owner file of the
	 * work order, each with its own print translation id, and stores it zipped. A target that does
	 * not exist is skipped, and a null report leaves its target unchanged.
	 */
	@Override
	public void rebuildWorkOrderReport(MarinaProxy marinaProxy, Long idDn) throws InternalException {
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, idDn);
		if (Objects.isNull(mDeNa)) {
			return;
		}
		BatchPrint workOrderBatchPrint = reportBatchEJB.getBatchPrintByTableNameAndId("M_DE_NA", idDn);
		if (Objects.nonNull(workOrderBatchPrint)) {
			rebuildBatchPrintWorkOrderReport(marinaProxy, mDeNa, workOrderBatchPrint);
		}
		DatotekeKupcev workOrderOwnerFile = ownerFileEJB.getLastDatotekeKupcevByIdDn(marinaProxy, idDn);
		if (Objects.nonNull(workOrderOwnerFile)) {
			rebuildOwnerFileWorkOrderReport(marinaProxy, mDeNa, workOrderOwnerFile);
		}
	}

	private void rebuildBatchPrintWorkOrderReport(MarinaProxy marinaProxy, MDeNa mDeNa, BatchPrint batchPrint) throws InternalException {
		FileByteData newWorkOrderReportData = crystalReportsEJB
				.generateReportForPrintModuleByIdPrintPrevodAndId(marinaProxy, PrintModuli.PrintModuleId.DELNALOG, batchPrint.getIdPrintPrevod(),
						mDeNa.getIdDn(), Objects.nonNull(mDeNa) ? mDeNa.getDatumDn() : null, "M_DE_NA");
		if (Objects.nonNull(newWorkOrderReportData)) {
			byte[] newWorkOrderReportDataZipped = FileUtils.zipFileByteData(newWorkOrderReportData);
			batchPrint.setReportPdf(newWorkOrderReportDataZipped);
			reportBatchEJB.updateBatchPrint(marinaProxy, batchPrint);
		}
	}

	private void rebuildOwnerFileWorkOrderReport(MarinaProxy marinaProxy, MDeNa mDeNa, DatotekeKupcev workOrderFile) throws InternalException {
		FileByteData newWorkOrderReportData = crystalReportsEJB.generateReportForPrintModuleByIdPrintPrevodAndId(marinaProxy,
				PrintModuli.PrintModuleId.DELNALOG, workOrderFile.getIdPrintPrevod(), mDeNa.getIdDn(), Objects.nonNull(mDeNa) ? mDeNa.getDatumDn() : null,
				"M_DE_NA");
		if (Objects.nonNull(newWorkOrderReportData)) {
			byte[] newWorkOrderReportDataZipped = FileUtils.zipFileByteData(newWorkOrderReportData);
			workOrderFile.setDatoteka(newWorkOrderReportDataZipped);
			ownerFileEJB.updateDatotekeKupcev(marinaProxy, workOrderFile);
		}
	}

	/**
	 * The last document of the work order (offer) kept in the owner's files, unzipped; null when there
	 * is none.
	 */
	@Override
	public FileByteData getWorkOrderDocument(MarinaProxy marinaProxy, Long idDn) {
		DatotekeKupcev workOrderFile = ownerFileEJB.getLastDatotekeKupcevByIdDn(marinaProxy, idDn);
		if (Objects.isNull(workOrderFile) || Objects.isNull(workOrderFile.getDatoteka())) {
			return null;
		}
		// Owner files are stored zipped by rebuildOwnerFileWorkOrderReport, so the stored bytes
		// are unzipped here, using the stored file name.
		return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(workOrderFile.getImeDatoteke(), workOrderFile.getDatoteka());
	}

	/**
	 * The last work order of the type made for the waitlist entry; null when there is none.
	 */
	@Override
	public MDeNa getWorkOrderByTypeAndIdWaitlist(MDeNa.WorkOrderType workOrderType, Long idWaitlist) {
		// Sorting by idDn descending and taking the first row picks the match with the highest
		// idDn.
		return QueryUtils.getFirstResultOrNull(em.createQuery(
				"SELECT M FROM MDeNa M WHERE M.type = :type AND M.idWaitlist = :idWaitlist ORDER BY M.idDn DESC", MDeNa.class)
				.setParameter("type", workOrderType.getCode())
				.setParameter("idWaitlist", idWaitlist));
	}

	/**
	 * A null id, or an id with no row, gives false.
	 */
	@Override
	public boolean isMDeNaOfferByIdDn(Long idDn) {
		if (Objects.isNull(idDn)) {
			return false;
		}
		MDeNa mdena = utilsEJB.findEntity(MDeNa.class, idDn);
		if (Objects.isNull(mdena)) {
			return false;
		}
		return mdena.isOffer();
	}

}
