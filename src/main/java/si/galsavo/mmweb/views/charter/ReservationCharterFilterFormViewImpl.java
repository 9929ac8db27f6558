/*
 * Builds the charter filter window from two field groups. One is over the reservation filter bean
 * and holds the period, time unit, status and boat fields. The other is over the common bind data
 * and holds only the number of days. Fields are laid out in a grid, with the search buttons below
 * next to a list button and a legend button, all posting on the presenter bus. The setters reach
 * fields through the groups, so init must run first. Combo fields are set by id, and the others
 * through their converter.
 */
package si.galsavo.mmweb.views.charter;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.CharterStatus;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the charter filter: the period and its unit bound to the reservation filter, the
 * number of days bound to the common data, and the search buttons with the list and legend
 * buttons.
 */
public class ReservationCharterFilterFormViewImpl extends BaseViewWindowImpl implements ReservationCharterFilterFormView {

	/**
	 * Set by init. Every reservation field setter reads through this group, so calling one before
	 * init throws NullPointerException.
	 */
	private BeanFieldGroup<VRezervacije> rezervacijeFilterForm;
	/**
	 * Holds only numberOfDays, so setNumberOfDaysFieldValue and setNumberOfDaysFieldEnabled go
	 * through this group instead of the reservation one.
	 */
	private BeanFieldGroup<CommonBindData> commonBindDataForm;

	public ReservationCharterFilterFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(CommonBindData commonBindData, VRezervacije rezervacijeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Each group is built for the bean passed in, and its FieldCreator gets the same bean
		// together with the shared data source map, so combo fields can find their lists by
		// property id.
		rezervacijeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VRezervacije.class, rezervacijeFilterData);
		FieldCreator<VRezervacije> rezervacijeFieldCreator = new FieldCreator<>(VRezervacije.class, rezervacijeFilterForm, dataSourceMap,
				getPresenterEventBus(), rezervacijeFilterData, getProxy().getFieldCreatorProxyData());
		commonBindDataForm = getProxy().getWebUtilityManager().createFormForBean(CommonBindData.class, commonBindData);
		FieldCreator<CommonBindData> commonBindDataFieldCreator = new FieldCreator<>(CommonBindData.class, commonBindDataForm, dataSourceMap,
				getPresenterEventBus(), commonBindData, getProxy().getFieldCreatorProxyData());

		// The grid is three columns by two rows. timeUnit, dateFromFilter and dateToFilter fill
		// row 0, while numberOfDays, status and the boat pair fill row 1.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 2, getProxy().getStyleGenerator());
		contentGrid.addComponent(rezervacijeFieldCreator.createComponentByPropertyID("timeUnit"), 0, 0);
		contentGrid.addComponent(rezervacijeFieldCreator.createComponentByPropertyID("dateFromFilter"), 1, 0);
		contentGrid.addComponent(rezervacijeFieldCreator.createComponentByPropertyID("dateToFilter"), 2, 0);
		contentGrid.addComponent(commonBindDataFieldCreator.createComponentByPropertyID("numberOfDays"), 0, 1);
		contentGrid.addComponent(rezervacijeFieldCreator.createComponentByPropertyID("status"), 1, 1);
		// Seven fields must share six cells, so the boat name and model go together into one
		// horizontal layout in cell (2,1).
		Component plovilaImeField = rezervacijeFieldCreator.createComponentByPropertyID("plovilaIme");
		Component plovilaModelField = rezervacijeFieldCreator.createComponentByPropertyID("plovilaModel");
		HorizontalLayout boatLayout = new HorizontalLayout(plovilaImeField, plovilaModelField);
		boatLayout.setSpacing(true);
		contentGrid.addComponent(boatLayout, 2, 1);

		// The search buttons, the list button and the legend button all post on the presenter bus,
		// so the presenter that owns this bus decides what a click does.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		TableButton showListButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CHARTER_BOOKING"),
				new ReservationCharterEvents.ShowReservationCharterManagerViewEvent());
		InfoButton showLegendButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("CHARTER_STATUS_NP"),
				new ReservationCharterEvents.ShowReservationCharterLegendViewEvent());
		HorizontalLayout buttonsLayout = new HorizontalLayout(showListButton, showLegendButton, searchButtonsLayout);
		buttonsLayout.setSpacing(true);
		getLayout().addComponents(contentGrid, buttonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * timeUnit, status and plovilaModel are combo boxes, so each is set by choosing the item with
	 * that id instead of by assigning a raw value.
	 */
	@Override
	public void setTimeUnitFieldValue(String timeUnit) {
		((BasicComboBox) rezervacijeFilterForm.getField("timeUnit")).selectValueById(timeUnit);
	}

	/**
	 * setConvertedValue runs the value through the field's converter from model to presentation
	 * type. The Integer, LocalDateTime or String given to these setters is the bean-side type.
	 */
	@Override
	public void setNumberOfDaysFieldValue(Integer numberOfDays) {
		((AbstractField<?>) commonBindDataForm.getField("numberOfDays")).setConvertedValue(numberOfDays);
	}

	@Override
	public void setNumberOfDaysFieldEnabled(boolean enabled) {
		// Only the component is enabled or disabled. The bound value stays as it is.
		commonBindDataForm.getField("numberOfDays").setEnabled(enabled);
	}

	@Override
	public void setDateFromFilterFieldValue(LocalDateTime dateFrom) {
		((AbstractField<?>) rezervacijeFilterForm.getField("dateFromFilter")).setConvertedValue(dateFrom);
	}

	@Override
	public void setDateToFilterFieldValue(LocalDateTime dateTo) {
		((AbstractField<?>) rezervacijeFilterForm.getField("dateToFilter")).setConvertedValue(dateTo);
	}

	@Override
	public void setDateToFilterFieldEnabled(boolean enabled) {
		// Disabling the end date leaves its current value in the filter bean.
		rezervacijeFilterForm.getField("dateToFilter").setEnabled(enabled);
	}

	@Override
	public void setStatusFieldValue(Long status) {
		((BasicComboBox) rezervacijeFilterForm.getField("status")).selectValueById(status);
	}

	@Override
	public void setPlovilaImeFieldValue(String plovilaIme) {
		((AbstractField<?>) rezervacijeFilterForm.getField("plovilaIme")).setConvertedValue(plovilaIme);
	}

	@Override
	public void setPlovilaModelFieldValue(String plovilaModel) {
		((BasicComboBox) rezervacijeFilterForm.getField("plovilaModel")).selectValueById(plovilaModel);
	}

	@Override
	public void showReservationCharterManagerView(VRezervacije rezervacijeFilterData) {
		// The list window gets whichever filter bean the caller passes, typically the one bound to
		// this form.
		getProxy().getViewShower().showReservationCharterManagerView(getPresenterEventBus(), rezervacijeFilterData);
	}

	/**
	 * The legend is the list of charter statuses with their colours.
	 */
	@Override
	public void showReservationCharterLegendView() {
		// The legend reuses the generic codebook manager for CharterStatus. Its columns are
		// description, color and textColor, it has an empty data source map, and the trailing
		// property argument is "description".
		getProxy().getViewShower().showCodebookManagerView(getPresenterEventBus(), CharterStatus.class, CharterStatus::new,
				getProxy().getTranslation("CHARTER_STATUS_NP"), new CharterStatus(),
				Arrays.asList(new CodebookField("description", true), new CodebookField("color", false), new CodebookField("textColor", false)),
				new HashMap<>(), "description");
	}
}
