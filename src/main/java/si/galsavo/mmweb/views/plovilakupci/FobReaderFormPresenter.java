/*
 * Binds the given Nuser into a one-field form whose combo lists every NcardReader entry, and marks
 * that field required. Cancel only closes the window. Confirm keeps the window open until a reader
 * is set on the bean, then closes it and posts that same Nuser on the global bus, where
 * CardSearchPresenter's handler reads the key.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NcardReader;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user pick the card reader to read a key from. The user, with the chosen reader, goes
 * back to the caller as a UserSelectSuccessEvent; the caller then reads the key on that reader.
 */
public class FobReaderFormPresenter extends BasePresenter {

	private FobReaderFormView view;
	private Nuser nuser;

	public FobReaderFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FobReaderFormView view, Nuser nuser) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nuser = nuser;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CARD_READER_NS"));
		view.init(nuser, getDataSourceMap());
		// The required mark must come after view.init, because the form whose field it marks is
		// only created there.
		view.setFieldInputRequiredById(Nuser.CARD_READER);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(Nuser.CARD_READER, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NcardReader.class), NcardReader.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The check reads the reader off the nuser bean; with none set, the warning shows and the
		// window stays open.
		if (Objects.isNull(nuser.getCardReader())) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_CARD_READER"));
			return;
		}
		view.closeView();
		getGlobalEventBus().post(new UserEvents.UserSelectSuccessEvent().setEntity(nuser));
	}
}
