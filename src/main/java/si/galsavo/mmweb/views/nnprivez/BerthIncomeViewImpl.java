/*
 * Lays out the berth income window and keeps the handles the presenter writes through: the filter
 * form for the sums and the map component for redraws. init builds a grid of filter fields, a
 * search button and locked sum fields, all bound to the presenter's filter bean, then embeds the
 * SVG when one was found. addMarinaComponentJS then copies config and initial data into the map
 * component's shared state. Later draws and sum writes reuse those handles, so they fail if called
 * before both setup calls.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Page;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.js.marina.MarinaComponentJS;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FileByteStreamSource;

/**
 * Maximized window: the income filter and its sums on top, the marina SVG below it and the map
 * component that draws the berths with their income.
 */
public class BerthIncomeViewImpl extends BaseViewWindowImpl implements BerthIncomeView {

	/**
	 * The five filter fields plus the search button fill the first grid row of six cells; the four
	 * sum fields then wrap into the second row.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "dateFromFilter", "dateToFilter", "nnprivezObjekt",
			"nnprivezKategorija", VStoritveIncome.INCOME_TYPE };
	/**
	 * Sum ids are VStoritveIncome properties and must equal the ids the presenter passes to
	 * setSumFieldValueById.
	 */
	private static final String[] SUM_PROPERTY_IDS = new String[] { "incomeSum", "contractIncomeSum", "transitIncomeSum",
			"potentialBerthIncomeSum" };

	private VerticalLayout content;
	/**
	 * Created in init and needed by setSumFieldValueById, which looks its fields up by property
	 * id.
	 */
	private BeanFieldGroup<VStoritveIncome> filterForm;
	private MarinaComponentJS marinaComponentJS;

	public BerthIncomeViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		setWindowMode(WindowMode.MAXIMIZED);
		content = new VerticalLayout();
		content.setSizeFull();
		setContent(content);
	}

	@Override
	public void init(FileByteData svgFileData, VStoritveIncome storitveIncomeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VStoritveIncome.class, storitveIncomeFilterData);
		FieldCreator<VStoritveIncome> fieldCreator = new FieldCreator<>(VStoritveIncome.class, filterForm, dataSourceMap, getPresenterEventBus(),
				storitveIncomeFilterData, getProxy().getFieldCreatorProxyData());
		// Columns are the five filter ids plus one for the button, giving 6 by 2 cells.
		// addComponent fills them left to right and wraps, so the 10 components take the first row
		// and four cells of the second.
		GridLayout filterLayout = new GridLayout(FILTER_PROPERTY_IDS.length + 1, 2);
		filterLayout.setSpacing(true);
		filterLayout.setMargin(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterLayout.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		filterLayout.addComponent(new SearchButton(getPresenterEventBus(), getProxy().getLocale()));
		for (String propertyId : SUM_PROPERTY_IDS) {
			filterLayout.addComponent(fieldCreator.createDisabledComponentByPropertyID(propertyId));
		}
		content.addComponent(filterLayout);

		// With no file the SVG is simply left out, and only the filter and the map component are
		// added.
		if (Objects.nonNull(svgFileData)) {
			Resource resource = new StreamResource(new FileByteStreamSource(svgFileData.getFileData()), svgFileData.getFilename());
			Embedded embeddedSvg = new Embedded(null, resource);
			// A fixed element id, so anything that finds the embedded SVG by id depends on this
			// string.
			embeddedSvg.setId("svgelementid");
			embeddedSvg.setMimeType("image/svg+xml");
			embeddedSvg.setSizeFull();
			content.addComponent(embeddedSvg);
			// The ratio of 100 against the map component's 1 gives the SVG 100/101 of the spare
			// vertical space.
			content.setExpandRatio(embeddedSvg, 100.0f);
		}
	}

	@Override
	public void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState) {
		// The component gets the presenter bus, the bus the presenter listens on for berth select
		// events.
		marinaComponentJS = new MarinaComponentJS(getPresenterEventBus());
		marinaComponentJS.getState().setCaller(marinaConfig.getCaller());
		marinaComponentJS.getState().setSvgConfig(marinaConfig.getSvgConfig());
		marinaComponentJS.getState().setCommonDrawConfig(marinaConfig.getCommonDrawConfig());
		marinaComponentJS.getState().setBerthDrawConfig(marinaConfig.getBerthDrawConfig());
		marinaComponentJS.getState().setBerthInfoDrawConfig(marinaConfig.getBerthInfoDrawConfig());
		marinaComponentJS.getState().setBerthsDataJson(marinaState.getBerthsDataJson());
		marinaComponentJS.getState().setBerthInfoDataJson(marinaState.getBerthInfoDataJson());
		// Added after the SVG, so it sits below it in the layout.
		content.addComponent(marinaComponentJS);
		content.setExpandRatio(marinaComponentJS, 1.0f);
	}

	/**
	 * The map redraws from its shared state, so new data is drawn once it is set there.
	 */
	@Override
	public void drawBerths(String berthsDataJson) {
		marinaComponentJS.getState().setBerthsDataJson(berthsDataJson);
	}

	@Override
	public void drawBerthInfos(String berthInfoDataJson) {
		marinaComponentJS.getState().setBerthInfoDataJson(berthInfoDataJson);
	}

	/**
	 * The sum fields are locked, so each is opened for the moment of the write.
	 */
	@Override
	public void setSumFieldValueById(String fieldId, BigDecimal value) {
		AbstractTextField field = (AbstractTextField) filterForm.getField(fieldId);
		field.setEnabled(true);
		// setConvertedValue runs the BigDecimal through the field's converter into its display
		// text. The field is then disabled regardless of its earlier state.
		field.setConvertedValue(value);
		field.setEnabled(false);
	}

	@Override
	public int getViewWidth() {
		// Browser window width of the current page, in pixels.
		return Page.getCurrent().getBrowserWindowWidth();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showBerthInfoView(Long idPrivez) {
		getProxy().getViewShower().showBerthInfoView(getPresenterEventBus(), idPrivez);
	}
}
