/*
 * Edits the translations of one text and returns them to the caller. A null input becomes an empty
 * ItemTranslationData, so the form always has a bean. Confirm closes the window and then posts the
 * edited bean on the global bus. Cancel only closes the window.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The translations of one text of a record, one field per language. Confirm hands the edited
 * data to the caller with ItemTranslationConfirmationEvent; the caller stores it with its record.
 */
public class ItemTranslationFormPresenter extends BasePresenter {

	private ItemTranslationFormView view;
	private ItemTranslationData itemTranslationData;

	public ItemTranslationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ItemTranslationFormView view,
			ItemTranslationData itemTranslationData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.itemTranslationData = Objects.isNull(itemTranslationData) ? new ItemTranslationData() : itemTranslationData;
		view.setViewCaption(getProxy().getTranslation("TRANSLATION_NP"));
		view.init(this.itemTranslationData);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The window closes before the post; the posted object is the same instance the form was
		// bound to.
		view.closeView();
		getGlobalEventBus().post(new TranslationEvents.ItemTranslationConfirmationEvent(itemTranslationData));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
