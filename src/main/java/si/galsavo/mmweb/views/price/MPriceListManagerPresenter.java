package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MPriceListEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Keeps the price lists. A price list selected in the table is edited in the form below it;
 * insert starts a new, active one. Confirm saves the form's price list through the price list EJB,
 * shows it in the table and tells the price list manager, which reloads its price lists; one
 * without a description is not saved, and a warning says so.
 */
public class MPriceListManagerPresenter extends BasePresenter {

	private MPriceListManagerView view;
	private MPriceListTablePresenter mPriceListTablePresenter;
	private MPriceList mPriceList;

	public MPriceListManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MPriceListManagerView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PRICE_LISTS"));
		mPriceListTablePresenter = view.addMPriceListTable(getProxy(), new MPriceList());
		mPriceListTablePresenter.goToFirstPageAndSearch();
		view.initForm();
		view.setFieldInputRequiredById("description");
		startNewPriceList();
	}

	private void startNewPriceList() {
		mPriceList = new MPriceList();
		mPriceList.setAct(YesNoKey.YES.engVal());
		view.setFormDataSource(mPriceList);
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		startNewPriceList();
	}

	/**
	 * The form edits the price list read anew, not the table's row.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() instanceof MPriceList) {
			MPriceList selected = (MPriceList) event.getSelectedBean();
			mPriceList = getEjbProxy().getUtils().findEntity(MPriceList.class, selected.getIdPricelist());
			view.setFormDataSource(mPriceList);
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (StringUtils.isBlank(mPriceList.getDescription())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("DESCRIPTION_NS")));
			return;
		}
		getEjbProxy().getCenik().insertOrUpdateMPriceList(getMarinaProxy(), mPriceList);
		mPriceListTablePresenter.search();
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		getGlobalEventBus().post(new MPriceListEvents.MPriceListWriteToDBSuccessEvent());
	}

	public MPriceList getMPriceList() {
		return mPriceList;
	}
}
