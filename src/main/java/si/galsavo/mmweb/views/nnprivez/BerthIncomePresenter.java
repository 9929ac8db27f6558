/*
 * Builds the berth income map for one location. It fills a default income filter, then loads two
 * income lists for it: the income per berth, and the income booked on berths by the berth income
 * service. From these it derives the berth drawing data. It gives the view an SVG, the filter
 * form, a map component and four sums. The three list fields are shared state: loadIncome refills
 * them and both JSON builders read them, so the builders must run after a load. A search repeats
 * the load and redraw on the same filter bean, and a berth click opens that berth's info.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.enums.BerthIncomeType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.BerthIncomeSumData;
import si.galsavo.mm.utils.data.BerthInfoSvgData;
import si.galsavo.mm.utils.data.NnprivezDrawSvgData;
import si.galsavo.mm.utils.data.NnprivezSvgData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.enums.SVGCallerType;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.js.marina.BerthDrawConfig;
import si.galsavo.mmweb.js.marina.BerthInfoDrawConfig;
import si.galsavo.mmweb.js.marina.CommonDrawConfig;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.js.marina.SVGConfig;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Shows the income of each berth of one location for a period on the marina map: the berths are
 * coloured by their income and carry its amount, and the filter shows the total, contract,
 * transit and potential income. The period starts as this year until today, and the service is
 * the berth income service of the settings. A berth clicked on the map opens its info.
 */
public class BerthIncomePresenter extends BasePresenter {

	private BerthIncomeView view;
	private Long nnlocationId;
	/**
	 * Web call that is marked complete once the screen is built; null when the screen is opened
	 * without one.
	 */
	private Long idWebCall;
	/**
	 * The single filter object every back-end query here reads; getStoritveIncomeFilterData hands
	 * out this same instance.
	 */
	private VStoritveIncome storitveIncomeFilterData;
	/**
	 * These three lists are filled together by loadIncome and read by both JSON builders; they
	 * stay null until the first load.
	 */
	private List<NnprivezSvgData> berthSvgDataList;
	private List<BerthIncomeSumData> berthIncomeSumDataList;
	private List<BerthIncomeSumData> otherBerthIncomeSumDataList;

	public BerthIncomePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthIncomeView view, Long nnlocationId,
			Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnlocationId = nnlocationId;
		this.idWebCall = idWebCall;
		init();
	}

	/**
	 * Order matters here. The form must exist before showSums writes into it, and loadIncome must
	 * fill the lists before getMarinaStateJS serializes them. The SVG is also added to the layout
	 * before the map component.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("BERTH_INCOME"));
		storitveIncomeFilterData = getDefaultFilterData();
		view.init(getSvgFile(), storitveIncomeFilterData, getDataSourceMap());
		loadIncome();
		view.addMarinaComponentJS(getMarinaConfig(), getMarinaStateJS());
		showSums();
		// The web call is completed only after everything above has run, and is skipped when there
		// is none.
		if (Objects.nonNull(idWebCall)) {
			getEjbProxy().getWebcall().completeWebcall(idWebCall);
		}
	}

	private VStoritveIncome getDefaultFilterData() {
		VStoritveIncome filterData = new VStoritveIncome();
		filterData.setMStoritveNnlocationId(nnlocationId);
		filterData.setDateToFilter(getEjbProxy().getUtils().getCurrentDBLocalDate());
		// withDayOfYear(1) keeps the year of the to date, so a to date in mid-May gives the first
		// of January of that same year.
		filterData.setDateFromFilter(filterData.getDateToFilter().withDayOfYear(1));
		filterData.setMStoritveStoritev(getEjbProxy().getSettings().getBerthIncomeService(false));
		filterData.setIncomeType(BerthIncomeType.BERTH_INCOME.getCode());
		return filterData;
	}

	/**
	 * The three keys match filter property ids the view builds fields for, so those fields take
	 * their choices from these lists; piers are ordered by naziv.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnprivezObjekt", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnobjekt.class, true), Nnobjekt.class));
		dataSourceMap.put("nnprivezKategorija", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnpomol.class, "naziv", true),
				Nnpomol.class));
		dataSourceMap.put(VStoritveIncome.INCOME_TYPE, new ListDataSource<>(BerthIncomeType.getAvailableTypes(getProxy().getLocale()),
				NameValueData.class));
		return dataSourceMap;
	}

	/**
	 * Asks for the location's map SVG sized to the browser width. A missing file only raises a
	 * warning and null is returned, which makes the view leave the SVG out.
	 */
	private FileByteData getSvgFile() {
		FileByteData svgFileData = getEjbProxy().getSvg().getMarinaStateSvgFileData(view.getViewWidth(), nnlocationId, false);
		if (Objects.isNull(svgFileData)) {
			view.showWarning(getProxy().getTranslation("MISSING_FILE", getProxy().getTranslation("SVG")));
		}
		return svgFileData;
	}

	/**
	 * The berths' income of the filter, the income booked on berths by the berth income service,
	 * and the berths of the map coloured from them.
	 */
	private void loadIncome() {
		berthIncomeSumDataList = getEjbProxy().getServiceIncome().getBerthIncomeDataByStoritveIncomeFilterData(getMarinaProxy(),
				storitveIncomeFilterData);
		// Unlike the first list, this one is fetched from the filter alone, without the marina
		// proxy.
		otherBerthIncomeSumDataList = getEjbProxy().getServiceIncome().getServiceBerthIncomeDataByServiceIncomeFilterData(storitveIncomeFilterData);
		// The drawing data takes both income lists as input, so it has to be built after them.
		berthSvgDataList = getEjbProxy().getBerthSvg().getNnprivezSvgDataForBerthIncome(getMarinaProxy(), getSelectedArea(), getNnpomolFilterData(),
				storitveIncomeFilterData, berthIncomeSumDataList, otherBerthIncomeSumDataList);
	}

	/**
	 * A blank object code gives null instead of a lookup; otherwise the code is the key handed to
	 * findEntity.
	 */
	private Nnobjekt getSelectedArea() {
		return StringUtils.isBlank(storitveIncomeFilterData.getNnprivezObjekt()) ? null
				: getEjbProxy().getUtils().findEntity(Nnobjekt.class, storitveIncomeFilterData.getNnprivezObjekt());
	}

	/**
	 * A fresh probe on each call, carrying only the location and the category code from the
	 * filter.
	 */
	private Nnpomol getNnpomolFilterData() {
		Nnpomol nnpomolFilterData = new Nnpomol();
		nnpomolFilterData.setNnlocationId(nnlocationId);
		nnpomolFilterData.setSifra(storitveIncomeFilterData.getNnprivezKategorija());
		return nnpomolFilterData;
	}

	/**
	 * Serializes whatever the last loadIncome left in berthSvgDataList.
	 */
	private String getBerthDataJson() {
		return new Gson().toJson(new NnprivezDrawSvgData(false, berthSvgDataList));
	}

	/**
	 * Built on demand from the current lists, so each call queries the back end again and reflects
	 * only the last load.
	 */
	private String getBerthInfoDataJson() {
		List<BerthInfoSvgData> berthInfoSvgDataList = getEjbProxy().getBerthSvg().getBerthInfoSvgDataForBerthIncome(getMarinaProxy(),
				berthSvgDataList, berthIncomeSumDataList, otherBerthIncomeSumDataList, storitveIncomeFilterData);
		return new Gson().toJson(berthInfoSvgDataList);
	}

	/**
	 * Each sum comes from its own back-end call on the filter, and the ids must match the view's
	 * sum property ids.
	 */
	private void showSums() {
		view.setSumFieldValueById("incomeSum", getEjbProxy().getServiceIncome()
				.calculateTotalIncomeSumFromStoritveIncomeFilterData(getMarinaProxy(), storitveIncomeFilterData));
		view.setSumFieldValueById("contractIncomeSum", getEjbProxy().getServiceIncome()
				.calculateContractIncomeSumFromStoritveIncomeFilterData(getMarinaProxy(), storitveIncomeFilterData));
		view.setSumFieldValueById("transitIncomeSum", getEjbProxy().getServiceIncome()
				.calculateTransitIncomeSumFromStoritveIncomeFilterData(getMarinaProxy(), storitveIncomeFilterData));
		view.setSumFieldValueById("potentialBerthIncomeSum", getEjbProxy().getServiceIncome()
				.calculatePotentialBerthIncomeSumFromStoritveIncomeFilterData(getMarinaProxy(), storitveIncomeFilterData));
	}

	/**
	 * Colours, sizes, font and the search zoom scale are fixed here; only zoom sensitivity and the
	 * fast zoom scale are read from settings.
	 */
	private MarinaConfigJS getMarinaConfig() {
		MarinaConfigJS marinaConfig = new MarinaConfigJS();
		marinaConfig.setCaller(SVGCallerType.BERTH_INCOME);
		SVGConfig svgConfig = new SVGConfig();
		svgConfig.setPanEnabled(true);
		svgConfig.setZoomEnabled(true);
		svgConfig.setEnableTouchSupport(true);
		svgConfig.setZoomSensitivity(getEjbProxy().getSettings().getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.SVG_ZOOM_SENSITIVITY, false));
		svgConfig.setZoomScaleOnSearch(new BigDecimal("12"));
		svgConfig.setFastZoomScale(getEjbProxy().getSettings().getSvgFastZoomScale(false));
		marinaConfig.setSvgConfig(svgConfig);
		CommonDrawConfig commonDrawConfig = new CommonDrawConfig();
		commonDrawConfig.setPointRadius(BigDecimal.ONE);
		commonDrawConfig.setPointColor("#000000");
		commonDrawConfig.setLineWidth(BigDecimal.ONE);
		commonDrawConfig.setLineColor("#FF0000");
		marinaConfig.setCommonDrawConfig(commonDrawConfig);
		BerthDrawConfig berthDrawConfig = new BerthDrawConfig();
		berthDrawConfig.setBerthMarkOffset(new BigDecimal("0.5"));
		berthDrawConfig.setBerthMarkColor("#000000");
		berthDrawConfig.setBerthSelectColor("#FFFFFF");
		berthDrawConfig.setBerthMarkFontFamily("Monospace");
		marinaConfig.setBerthDrawConfig(berthDrawConfig);
		BerthInfoDrawConfig berthInfoDrawConfig = new BerthInfoDrawConfig();
		berthInfoDrawConfig.setBerthInfoColor("#000000");
		marinaConfig.setBerthInfoDrawConfig(berthInfoDrawConfig);
		return marinaConfig;
	}

	private MarinaStateJS getMarinaStateJS() {
		MarinaStateJS marinaState = new MarinaStateJS();
		marinaState.setBerthsDataJson(getBerthDataJson());
		marinaState.setBerthInfoDataJson(getBerthInfoDataJson());
		return marinaState;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		loadIncome();
		view.drawBerths(getBerthDataJson());
		view.drawBerthInfos(getBerthInfoDataJson());
		showSums();
	}

	@Subscribe
	public void handleEvent(MarinaEvents.BerthSelectEvent event) {
		// Only the berth id is used from the clicked berth's JSON; the TypeToken of a non-generic
		// class gives just that class.
		Type type = new TypeToken<NnprivezSvgData>() {}.getType();
		NnprivezSvgData berth = new Gson().fromJson(event.getNnprivezSvgDataJson(), type);
		view.showBerthInfoView(berth.getIdPrivez());
	}

	public VStoritveIncome getStoritveIncomeFilterData() {
		return storitveIncomeFilterData;
	}
}
