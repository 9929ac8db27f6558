package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VOsebeBase;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The guests (persons) registered in the marina.
 */
public class PersonManagerPresenter extends BasePresenter {

	private PersonManagerView view;
	private PersonTablePresenter tablePresenter;
	private VOsebe personFilterData;

	public PersonManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PersonManagerView view,
			boolean registeredOnly, VOsebe personFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.personFilterData = personFilterData == null ? new VOsebe() : personFilterData;
		view.setViewCaption(getProxy().getTranslation("GUEST_NP"));
		// Only the registered guests are listed when the caller asks for them.
		if (registeredOnly) {
			this.personFilterData.setPrijavljeni(true);
		}
		view.init(this.personFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.personFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VOsebeBase.class)) {
			getGlobalEventBus().post(event);

		}
	}

	public PersonTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VOsebe getPersonFilterData() {
		return personFilterData;
	}
}
