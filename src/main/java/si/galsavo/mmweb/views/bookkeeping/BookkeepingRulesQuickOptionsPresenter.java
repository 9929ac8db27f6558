/*
 * Shows a small options window for one bookkeeping rule. The constructor sets a translated caption
 * right away. The view's button posts a ShowActManagerViewEvent on the presenter bus. The handler
 * then closes this window and opens the act manager, filtered by the event's table name and the id
 * of the rule passed in.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class BookkeepingRulesQuickOptionsPresenter extends BasePresenter {

	private BookkeepingRulesQuickOptionsView view;
	private BookkeepingRules bookkeepingRules;

	public BookkeepingRulesQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BookkeepingRulesQuickOptionsView view, BookkeepingRules bookkeepingRules) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.bookkeepingRules = bookkeepingRules;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("BOOKKEEPING_NS") + " " + getProxy().getTranslation("RULE_NP"));
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The rule must already have an id, because a null id would fail on toString; the id is
		// sent as text, so rule 42 becomes the filter value "42".
		view.showActManagerView(new VAct(event.getTableName(), bookkeepingRules.getIdBookkeepingRules().toString()));
	}

}
