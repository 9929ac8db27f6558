/*
 * Builds the charter search form over a VRezervacije bean and carries out the presenter's requests
 * on it. init binds the bean to a field group, lets FieldCreator build one field per listed
 * property from the given data sources, and adds a search button. Every later call that touches a
 * field, such as visibility or the time choices, looks it up in that same group, so init must run
 * first. The results and warnings are opened through the proxy's view shower and window manager,
 * using this view's bus.
 */
package si.galsavo.mmportal.views.charter;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.FormLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window with the charter period (a day with its times, or dates), the charter offer and the
 * search button; the results open in their own window on this view's bus.
 */
public class CharterBookingFilterFormViewImpl extends BaseViewWindowImpl implements CharterBookingFilterFormView {

	/**
	 * Sets the order of the form's fields. Each ID must be a VRezervacije property that
	 * FieldCreator can build, because setFieldVisibleById and updateSelection look fields up by
	 * the same strings.
	 */
	private static final String[] FILTER_PROPERTY_IDS = { "dateFilter", "timeFromFilter", "timeToFilter", "dateFromFilter", "dateToFilter",
			"idOfferTemplate" };

	/**
	 * Assigned in init. setFieldVisibleById and updateSelection read fields from it, so calling
	 * them before init throws a NullPointerException.
	 */
	private BeanFieldGroup<VRezervacije> charterFilterForm;

	public CharterBookingFilterFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(VRezervacije charterFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field group is made for the presenter's bean, and FieldCreator receives the same
		// group, bean and data sources. The later getField lookups rely on each built field being
		// bound in this group.
		charterFilterForm = getProxy().getWebUtilityManager().createFormForBean(VRezervacije.class, charterFilterData);
		FieldCreator<VRezervacije> fieldCreator = new FieldCreator<>(VRezervacije.class, charterFilterForm, dataSourceMap,
				getPresenterEventBus(), charterFilterData, getProxy().getFieldCreatorProxyData());
		FormLayout filterLayout = new FormLayout();
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterLayout.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		// The search button is given the presenter bus, so its click goes to the presenter and not
		// to this view.
		getLayout().addComponents(filterLayout, new SearchButton(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldVisibleById(String propertyId, boolean visible) {
		// BeanFieldGroup.getField returns null for a property that was never bound, so only IDs
		// from FILTER_PROPERTY_IDS can be used here.
		charterFilterForm.getField(propertyId).setVisible(visible);
	}

	@Override
	public void updateTimeFromFilterSelection(List<NameValueData> availableTimes) {
		updateSelection("timeFromFilter", availableTimes);
	}

	@Override
	public void updateTimeToFilterSelection(List<NameValueData> availableTimes) {
		updateSelection("timeToFilter", availableTimes);
	}

	/**
	 * Both time fields must have been built as BasicComboBox, or the cast throws
	 * ClassCastException. Their current choices are replaced with the given list.
	 */
	private void updateSelection(String propertyId, List<NameValueData> availableTimes) {
		((BasicComboBox) charterFilterForm.getField(propertyId)).updateBeanContainer(availableTimes, null, null);
	}

	@Override
	public void showCharterBookingResultsView(VRezervacije charterFilterData, List<VPlovila> freeCharterBoats) {
		// The filter and the free boats are handed on as given, together with this view's
		// presenter bus.
		getProxy().getViewShower().showCharterBookingResultsView(getPresenterEventBus(), charterFilterData, freeCharterBoats);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}
}
