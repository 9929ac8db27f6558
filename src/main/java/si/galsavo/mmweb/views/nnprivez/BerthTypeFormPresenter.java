/*
 * Runs the berth type insert and edit window. It defaults a new entity, lets the view bind it,
 * marks the required fields, then waits for confirm or cancel on the presenter bus. On confirm it
 * checks the three required text values and saves through the code list service. It then closes
 * the window and posts the saved entity on the global bus. Cancel closes the window without
 * saving.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class BerthTypeFormPresenter extends BasePresenter {

	private BerthTypeFormView view;
	private NnprivezType nnprivezType;
	/**
	 * Fixed at construction from isNewEntry; it picks the caption and decides whether defaults are
	 * applied.
	 */
	private boolean insertOperation;
	
	public BerthTypeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BerthTypeFormView view, NnprivezType nnprivezType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnprivezType = nnprivezType;
		this.insertOperation = nnprivezType.isNewEntry();
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(nnprivezType, getDataSourceMap());
		setRequiredFields();
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("BERTH_TYPE_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		}else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	private void setDefaultValues() {
		if(!insertOperation) {
			return ;
		}
		
		if(Objects.isNull(nnprivezType.getAkt())) {
			// Only a new entry with no akt value gets YES, so an edited type keeps its stored
			// value.
			nnprivezType.setAkt(YesNoKey.YES.engVal());
		}
	}
	
	private void setRequiredFields() {
		// These are the same three properties that checkNnprivezType requires when confirm is
		// clicked.
		view.setFieldInputRequiredById("sifra");
		view.setFieldInputRequiredById("opis");
		view.setFieldInputRequiredById("interniOpis");
	}
	
	/**
	 * Returns an empty map, so the field creator gets no list sources for this form.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		return dataSourceMap;
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	private void doActionOnButtonConfirmClick() {
		try {
			tryToCheckAndInsertOrUpdateNnprivezType();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void tryToCheckAndInsertOrUpdateNnprivezType() throws CheckException {
		if(!checkNnprivezType()) {
			return ;
		}
		
		// Reads isNewEntry again at save time rather than using the insertOperation flag.
		getEjbProxy().getSifranti().insertOrUpdateSifranti(getMarinaProxy(), nnprivezType, nnprivezType.isNewEntry());
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted on the global bus only after a successful save, carrying the saved entity.
		getGlobalEventBus().post(new BerthEvents.BerthTypeWriteToDBSuccessEvent().setEntity(nnprivezType));
	}

	private boolean checkNnprivezType() {
		// Checks stop at the first blank value. For example, with both sifra and opis blank, only
		// the code warning is shown and the method returns false.
		if(StringUtils.isBlank(nnprivezType.getSifra())) {
			view.showWarning(getMarinaProxy().getTranslation("VALUE_MUST_BE_INSERTED",
					new String[]{getMarinaProxy().getTranslation("CODE_NS")}));
			return false;
		}
		
		if(StringUtils.isBlank(nnprivezType.getOpis())) {
			view.showWarning(getMarinaProxy().getTranslation("VALUE_MUST_BE_INSERTED",
					new String[]{getMarinaProxy().getTranslation("DESCRIPTION_NS")}));
			return false;
		}
		
		if(StringUtils.isBlank(nnprivezType.getInterniOpis())) {
			view.showWarning(getMarinaProxy().getTranslation("VALUE_MUST_BE_INSERTED",
					new String[]{getMarinaProxy().getTranslation("INTERNAL_DESCRIPTION")}));
			return false;
		}
		
		return true;
	}
	
}
