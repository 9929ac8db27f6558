/*
 * Shows the marina plan with each berth's electrical attachment meter states for one location, and
 * redraws it when the view is refreshed or a berth is picked. On the first focus event it sends a
 * one-time drawing config and the initial berth state to the browser component; later refreshes
 * call only the view's draw methods. The berth and berth-info JSON are built from the same fetched
 * attachment list, which is kept in fields, so berth data must always be built before berth info.
 * Choosing a berth opens an attachment manager filtered to that berth, and closing the manager
 * redraws the states without an online refresh.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.BerthInfoSvgData;
import si.galsavo.mm.utils.data.NnprivezDrawSvgData;
import si.galsavo.mm.utils.data.NnprivezSvgData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.enums.SVGCallerType;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.js.marina.BerthDrawConfig;
import si.galsavo.mmweb.js.marina.BerthInfoDrawConfig;
import si.galsavo.mmweb.js.marina.CommonDrawConfig;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.js.marina.SVGConfig;
import si.galsavo.mmweb.views.base.BasePresenter;

public class AttachmentStatesPresenter extends BasePresenter {
	
	private AttachmentStatesView view;
	private Long nnlocationId;
	
	/**
	 * Set by getBerthDataJson and read by getBerthInfoDataJson, so the info layer is always
	 * derived from the berths just drawn.
	 */
	private NnprivezDrawSvgData nnprivezDrawSvgData;
	/**
	 * Replaced on every berth-data build; the berth-info query reuses this list rather than
	 * fetching again.
	 */
	private List<Nnpriklj> attachments;
	
	/**
	 * Guards the one-time creation of the browser marina component.
	 */
	private boolean firstViewFocus = false;
	
	private AttachmentStatesFilterFormPresenter attachmentStatesFilterFormPresenter;
	
	public AttachmentStatesPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AttachmentStatesView view, Long nnlocationId) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnlocationId = nnlocationId;
		// The filter form presenter is created in init, and the JSON builders read its filter
		// data.
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("ATTACHMENT_METERS"));
		// Must come before anything that reads the filter form, since every query below takes its
		// values from this presenter.
		attachmentStatesFilterFormPresenter = view.addAttachmentStatesFilterFormView(getProxy());
		// The SVG may be null when no file exists; a warning has already been shown in that case.
		view.init(getSvgFileBasedOnViewDimensions());
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.AttachmentsStateViewFocusEvent event) {
		// The component is added only on the first focus; later focus events change nothing,
		// because the flag stays true.
		if(!firstViewFocus) {
			final MarinaConfigJS marinaConfig = getMarinaConfig();
			final MarinaStateJS regularMarinaState = getRegularMarinaStateJS();
			view.addMarinaComponentJS(marinaConfig, regularMarinaState);
		}
		firstViewFocus = true;
	}	
	
	private MarinaConfigJS getMarinaConfig() {
		MarinaConfigJS marinaConfig = new MarinaConfigJS();
		marinaConfig.setCaller(SVGCallerType.ATTACHMENT_STATES);
		marinaConfig.setSvgConfig(getSVGConfig());
		marinaConfig.setCommonDrawConfig(getCommonDrawConfig());
		marinaConfig.setBerthDrawConfig(getBerthDrawConfig());
		marinaConfig.setBerthInfoDrawConfig(getBerthInfoDrawConfig());
		return marinaConfig;
	}
	
	private SVGConfig getSVGConfig() {
		SVGConfig svgConfig = new SVGConfig();
		svgConfig.setPanEnabled(true);
		svgConfig.setZoomEnabled(true);		
		svgConfig.setEnableTouchSupport(true);
		svgConfig.setZoomSensitivity(getEjbProxy().getSettings().getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.SVG_ZOOM_SENSITIVITY, false));
		// Fixed zoom scale for search, unlike the zoom sensitivity and fast zoom scale above,
		// which come from marina settings.
		svgConfig.setZoomScaleOnSearch(new BigDecimal("12"));
		svgConfig.setBlinkInterval(500);
		svgConfig.setBlinkDuration(3000);
		svgConfig.setFastZoomScale(getEjbProxy().getSettings().getSvgFastZoomScale(false));
		return svgConfig;
	}
	
	private CommonDrawConfig getCommonDrawConfig() {
		CommonDrawConfig commonDrawConfig = new CommonDrawConfig();
		commonDrawConfig.setPointRadius(BigDecimal.ONE);
		commonDrawConfig.setPointColor("#000000");
		commonDrawConfig.setLineWidth(BigDecimal.ONE);
		commonDrawConfig.setLineColor("#FF0000");
		return commonDrawConfig;
	}
	
	private BerthDrawConfig getBerthDrawConfig() {
		BerthDrawConfig berthDrawConfig = new BerthDrawConfig();
		berthDrawConfig.setBerthMarkOffset(new BigDecimal("0.5"));
		berthDrawConfig.setBerthMarkColor("#000000");
		berthDrawConfig.setBerthSelectColor("#FFFFFF");
		berthDrawConfig.setBerthMarkFontFamily("Monospace");
		return berthDrawConfig;
	}
	
	private BerthInfoDrawConfig getBerthInfoDrawConfig() {
		BerthInfoDrawConfig berthInfoDrawConfig = new BerthInfoDrawConfig();
		berthInfoDrawConfig.setBerthInfoColor("#000000");
		return berthInfoDrawConfig;
	}
	
	private MarinaStateJS getRegularMarinaStateJS() {
		MarinaStateJS marinaState = new MarinaStateJS();
		// Berth data is built first without an online refresh; this fills the fields that the
		// berth-info call on the next line relies on.
		marinaState.setBerthsDataJson(getBerthDataJson(false));
		marinaState.setBerthInfoDataJson(getBerthInfoDataJson());
		return marinaState;
	}
	
	private String getBerthDataJson(boolean refreshOnlineStates) {
		attachments = getAttachmentsAndUpdateStatesIfOnline(refreshOnlineStates);
		nnprivezDrawSvgData = new NnprivezDrawSvgData(false, getProxy().getEjbProxy().getBerthSvg().getNnprivezSvgDataForAttachmentStates(getMarinaProxy(),
				getNnpomolFilterData(), attachmentStatesFilterFormPresenter.getAttachmentStatesFilterData(), attachments));
		return new Gson().toJson(nnprivezDrawSvgData);
	}
	
	private List<Nnpriklj> getAttachmentsAndUpdateStatesIfOnline(boolean refreshOnlineStates) {
		List<Nnpriklj> attachments = getAttachments();
		// The online update is attempted only when the caller asks for it and the marina uses an
		// online metering system; otherwise the list comes back as fetched.
		if(refreshOnlineStates && getEjbProxy().getAttachments().isOnlineMeteringSystem()) {
			try {
				// Background update needs both an OrtoMate metering system and the
				// background-update setting to be on.
				boolean refreshInBg = getEjbProxy().getAttachments().isOrtoMateMeteringSystem() && getEjbProxy().getSettings()
						.getMarinaMarinaBooleanSetting(SNastavitveNaziv.UPDATE_ONLINE_ATTACHMENTS_IN_BACKGROUND, true);
				getEjbProxy().getAttachments().updateAttachmentStatesOnline(getMarinaProxy(), attachments, refreshInBg);
				if(refreshInBg) {
					view.showNotification(getProxy().getTranslation("OPERATION_STARTED_IN_BACKGROUND"));
				}
			} catch (IrmException e) {
				view.showNotification(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			}
		}
		return attachments;
	}
	
	private List<Nnpriklj> getAttachments() {
		return getEjbProxy().getAttachments().getNnprikljFilterResultList(
				getMarinaProxy(), -1, -1, getAttachmentFilterData(), null);
	}
	
	/**
	 * The filter always limits results to this location, berth connections and active attachments,
	 * and copies the amperage fields from the form.
	 */
	private Nnpriklj getAttachmentFilterData() {
		VNnpriklj attachmentFilterData = attachmentStatesFilterFormPresenter.getAttachmentStatesFilterData();
		Nnpriklj filterData = new Nnpriklj();
		filterData.setNnlocationId(nnlocationId);
		filterData.setBerthConnections(true);
		filterData.setActive(YesNoKey.YES.engVal());
		filterData.setAmperage(attachmentFilterData.getAmperage());
		filterData.setIdAmperageType(attachmentFilterData.getIdAmperageType());
		// The occupied restriction is added only when the form's occupied flag evaluates to true;
		// otherwise zaseden stays unset.
		if(Utils.getPrimitiveFromBoolean(attachmentFilterData.getOccupied())) {
			filterData.setZaseden(YesNoKey.YES.engVal());
		}
		return filterData;
	}
	
	private Nnpomol getNnpomolFilterData() {
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(nnlocationId);
		return nnpomolFilterData;
	}
	
	private String getBerthInfoDataJson() {
		// Depends on nnprivezDrawSvgData and attachments from the preceding getBerthDataJson call;
		// called first, nnprivezDrawSvgData would still be null.
		List<BerthInfoSvgData> berthInfoSvgDataList = getEjbProxy().getBerthSvg().getBerthInfoSvgDataForAttachmentStates(getMarinaProxy(),
				nnprivezDrawSvgData.getNnprivezSvgData(), attachmentStatesFilterFormPresenter.getAttachmentStatesFilterData(), attachments); 
		return new Gson().toJson(berthInfoSvgDataList);
	}
	
	private FileByteData getSvgFileBasedOnViewDimensions() {
		// The file is chosen from the current view width, so it is picked once, at init.
		final FileByteData svgFileData = getEjbProxy().getSvg().getMarinaStateSvgFileData(view.getViewWidth(), nnlocationId, false);
		if(Objects.isNull(svgFileData)) {
			view.showWarning(getProxy().getTranslation("MISSING_FILE", getProxy().getTranslation("SVG")));
			return null;
		} else {
			return svgFileData;
		}
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.RefreshAttachmentsStateEvent event) {
		refreshAttachmentStates(event.isRefreshOnlineStates());
	}
	
	private void refreshAttachmentStates(boolean refreshOnlineStates) {
		// Draw order matters: berth data must be rebuilt before the berth-info JSON that reads the
		// fields it sets.
		view.drawBerths(getBerthDataJson(refreshOnlineStates));
		view.drawBerthInfos(getBerthInfoDataJson());
	}
	
	@Subscribe
	public void handleEvent(MarinaEvents.BerthSelectEvent event) {
		final Gson gson = new GsonBuilder().create();
		// The event carries the selected berth as JSON; only its berth id is used here.
		final NnprivezSvgData nnprivezSvgDataSelected = gson.fromJson(event.getNnprivezSvgDataJson(), new TypeToken<NnprivezSvgData>(){}.getType());
		doActionOnBerthSelect(nnprivezSvgDataSelected.getIdPrivez());
	}
	
	private void doActionOnBerthSelect(Long idPrivez) {
		final VNnpriklj nnprikljFilterData = getNnprikljFilterData(idPrivez);
		view.showAttachmentManagerView(nnprikljFilterData);
	}
	
	private VNnpriklj getNnprikljFilterData(Long idPrivez) {
		final VNnpriklj nnprikljFilterData = new VNnpriklj();
		nnprikljFilterData.setIdPrivez(idPrivez);
		// Carries the label filter from the states form into the manager, so the opened list
		// matches what the user filtered on.
		nnprikljFilterData.setOznaka(attachmentStatesFilterFormPresenter.getAttachmentStatesFilterData().getOznakaFilter());
		nnprikljFilterData.setBerthConnections(true);
		return nnprikljFilterData;
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.AttachmentManagerViewCloseEvent event) {
		refreshAttachmentStates(false);
	}
}
