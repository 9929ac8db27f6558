/*
 * Window view of the template search. init builds the filter grid from FILTER_PROPERTY_IDS and
 * adds the search buttons. addSmsTemplateTable then creates the table view and its presenter on a
 * bus of their own, and puts insert, edit and test buttons in front of the table's page
 * navigation. Every button posts to the presenter bus, where SmsTemplateManagerPresenter handles
 * it.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class SmsTemplateManagerViewImpl extends BaseViewWindowImpl implements SmsTemplateManagerView {

	/**
	 * Six filter properties, which fill the three-column, two-row grid of init left to right;
	 * clearAllFormFields walks the same list.
	 */
	private static final String[] FILTER_PROPERTY_IDS = { VSmsTemplate.NNLOCATION_ID, VSmsTemplate.NAME, VSmsTemplate.TYPE,
			VSmsTemplate.RECEIVER, VSmsTemplate.CONTENT, VSmsTemplate.ACT };

	/**
	 * Set in init; clearAllFormFields and setFieldVisibleById read it, so init has to run before
	 * them.
	 */
	private BeanFieldGroup<VSmsTemplate> smsTemplateFilterForm;
	/**
	 * Creates each filter field from its property id, using the data source map for the location
	 * and type choices.
	 */
	private FieldCreator<VSmsTemplate> smsTemplateFilterFieldCreator;

	public SmsTemplateManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void init(VSmsTemplate smsTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		smsTemplateFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSmsTemplate.class, smsTemplateFilterData);
		smsTemplateFilterFieldCreator = new FieldCreator<>(VSmsTemplate.class, smsTemplateFilterForm, dataSourceMap, getPresenterEventBus(),
				smsTemplateFilterData, getProxy().getFieldCreatorProxyData());
		// Three columns by two rows, matching the six filter properties.
		GridLayout filterContent = new GridLayout(3, 2);
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(smsTemplateFilterFieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT, true,
				getProxy().getStyleGenerator()));
		// The search and clear buttons post their click events on the presenter bus, which
		// SmsTemplateManagerPresenter subscribes to.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public SmsTemplateTablePresenter addSmsTemplateTable(ProxyData proxy, VSmsTemplate smsTemplateFilterData) {
		// The table gets a fresh bus of its own, and the manager's presenter bus is handed to its
		// presenter as the global bus.
		EventBus localEventBus = new EventBus();
		SmsTemplateTableViewImpl smsTemplateTableViewImpl = new SmsTemplateTableViewImpl(localEventBus, getProxy());
		// The presenter takes the ProxyData argument, while the table view is built with this
		// window's ProxyViewData.
		SmsTemplateTablePresenter presenter = new SmsTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				smsTemplateTableViewImpl, smsTemplateFilterData);
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new SmsTemplateEvents.InsertSmsTemplateEvent()),
				new EditButton(getPresenterEventBus(), getProxy().getLocale(), new SmsTemplateEvents.EditSmsTemplateEvent()),
				new ControlButton(getPresenterEventBus(), getProxy().getTranslation("TEST_NS"), new SmsTemplateEvents.TestSmsTemplateEvent()));
		// The three buttons sit in front of the table's page navigation, not in the filter area.
		smsTemplateTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		getLayout().addComponent(smsTemplateTableViewImpl.getLazyCustomTable());
		// The caller keeps this presenter to rerun searches; the view itself holds no reference to
		// it.
		return presenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			Field<?> field = smsTemplateFilterForm.getField(propertyId);
			// A property with no field in the form is skipped instead of failing.
			if (Objects.nonNull(field)) {
				field.setValue(null);
			}
		}
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Field<?> field = smsTemplateFilterForm.getField(id);
		// Hiding changes only the display; the field and its binding stay in the form.
		if (Objects.nonNull(field)) {
			field.setVisible(visible);
		}
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showSmsTemplateFormView(SmsTemplate smsTemplate) {
		// The form window opens on this view's presenter bus.
		getProxy().getViewShower().showSmsTemplateFormView(getPresenterEventBus(), smsTemplate);
	}

	@Override
	public void showSmsTemplateTesterProxyView(SmsTemplateData smsTemplateData) {
		// The tester view opens on the same presenter bus as this view.
		getProxy().getViewShower().showSmsTemplateTesterProxyView(getPresenterEventBus(), smsTemplateData);
	}
}
