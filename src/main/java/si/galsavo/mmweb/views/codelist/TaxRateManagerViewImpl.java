/*
 * A search window with insert and edit buttons added. The buttons are created in initView, which
 * the presenter calls from its init, not in the constructor, so the enable setters throw
 * NullPointerException if called before that. Clicks post InsertTaxRateEvent or EditTaxRateEvent
 * to the presenter bus. Opening the form and quick-options views is handed to the view shower with
 * that same bus.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TaxEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class TaxRateManagerViewImpl extends TaxRateSearchViewImpl implements TaxRateManagerView {
	
	private InsertButton insertTaxRateButton;
	private EditButton editTaxRateButton;

	public TaxRateManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertTaxRateButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new TaxEvents.InsertTaxRateEvent());
		editTaxRateButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new TaxEvents.EditTaxRateEvent());
		buttonsLayout.addComponents(insertTaxRateButton, editTaxRateButton);
		// The buttons go into the table's page navigation bar, placed before the navigation
		// controls, instead of into the window layout.
		getTaxRateTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertTaxRateButtonEnabled(boolean enabled) {
		insertTaxRateButton.setEnabled(enabled);
	}
	
	@Override
	public void setEditTaxRateButtonEnabled(boolean enabled) {
		editTaxRateButton.setEnabled(enabled);
	}

	@Override
	public void showTaxRateFormView(SDavek sDavek) {
		getProxy().getViewShower().showTaxRateFormView(getPresenterEventBus(), sDavek);
	}
	
	@Override
	public void showCodebookQuickOptionsView(String caption, SDavek codebookRecord) {
		// SDavek.class tells the quick-options view what type of record it receives.
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), SDavek.class, caption, codebookRecord);
	}

}
