/*
 * Presenter of the template search. It fills the filter bean, has the view build the form and the
 * table presenter, and reacts to button and selection events on the presenter bus. The one filter
 * bean goes both to the form and to the table presenter, so search and clear only rerun the query.
 * Edit and test work on the last selected row kept in selectedSmsTemplate; insert does not use it.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.SmsTemplate;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.utils.data.SmsTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SmsTemplateEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search of the SMS templates (active ones by default), with inserting, editing and testing the
 * selected template. The table reloads after a template is saved.
 */
public class SmsTemplateManagerPresenter extends BasePresenter {

	private SmsTemplateManagerView view;
	/**
	 * Never null after the constructor, because a missing filter is replaced by an empty
	 * VSmsTemplate.
	 */
	private VSmsTemplate smsTemplateFilterData;
	private SmsTemplateTablePresenter smsTemplateTablePresenter;
	/**
	 * Last row chosen in the table, or null when the selection is cleared or the event is for
	 * another bean type.
	 */
	private VSmsTemplate selectedSmsTemplate;

	public SmsTemplateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SmsTemplateManagerView view,
			VSmsTemplate smsTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.smsTemplateFilterData = Objects.isNull(smsTemplateFilterData) ? new VSmsTemplate() : smsTemplateFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TEMPLATE_NS") + "/" + getProxy().getTranslation("SMS"));
		// Only a blank act value is replaced; a filter that arrives with its own act value keeps
		// it.
		if (StringUtils.isBlank(smsTemplateFilterData.getAct())) {
			smsTemplateFilterData.setAct(YesNoKey.YES.engVal());
		}
		view.init(smsTemplateFilterData, getDataSourceMap());
		// The location field is built like the others but hidden when the marina locations module
		// is off.
		view.setFieldVisibleById(VSmsTemplate.NNLOCATION_ID, getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// The table is added after the form, so it sits below the filter and the search buttons in
		// the layout, and it gets the same filter bean.
		smsTemplateTablePresenter = view.addSmsTemplateTable(getProxy(), smsTemplateFilterData);
		smsTemplateTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Locations offered in the filter are the active ones of the current user.
		dataSourceMap.put(VSmsTemplate.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(
				getProxy().getNuser()), Nnlocation.class));
		// Template types are the NnsmsTemplateType entries whose akt is yes, ordered on opis.
		dataSourceMap.put(VSmsTemplate.TYPE, new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
				NnsmsTemplateType.class, "akt", YesNoKey.YES.engVal(), false, "opis", true), NnsmsTemplateType.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		smsTemplateTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing empties every filter field, act included; the blank-act default from init is
		// not applied again here.
		view.clearAllFormFields();
		smsTemplateTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSmsTemplate.class)) {
			selectedSmsTemplate = (VSmsTemplate) event.getSelectedBean();
		} else {
			selectedSmsTemplate = null;
		}
	}

	@Subscribe
	public void handleEvent(SmsTemplateEvents.InsertSmsTemplateEvent event) {
		view.showSmsTemplateFormView(new SmsTemplate());
	}

	@Subscribe
	public void handleEvent(SmsTemplateEvents.EditSmsTemplateEvent event) {
		if (Objects.isNull(selectedSmsTemplate)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		// Table rows are VSmsTemplate beans, so the form gets the full SmsTemplate entity, loaded
		// by the selected row's id.
		view.showSmsTemplateFormView(getEjbProxy().getUtils().findEntity(SmsTemplate.class, selectedSmsTemplate.getIdSmsTemplate()));
	}

	@Subscribe
	public void handleEvent(SmsTemplateEvents.TestSmsTemplateEvent event) {
		if (Objects.isNull(selectedSmsTemplate)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		// The tester gets only the template id; the second value of SmsTemplateData is left null.
		view.showSmsTemplateTesterProxyView(new SmsTemplateData(selectedSmsTemplate.getIdSmsTemplate(), null));
	}

	@Subscribe
	public void handleEvent(SmsTemplateEvents.SmsTemplateWriteToDBSuccessEvent event) {
		// After a save the table reloads with search, not with the goToFirstPageAndSearch that the
		// filter buttons use.
		smsTemplateTablePresenter.search();
	}
}
