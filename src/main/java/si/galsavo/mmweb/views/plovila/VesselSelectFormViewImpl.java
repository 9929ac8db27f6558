/*
 * Builds the vessel-select dialog as a window. init binds a BeanFieldGroup to the given VPlovila
 * and creates a FieldCreator for it, then lays out the vessel name field with a search button and
 * the common confirm and cancel buttons. The by-id field methods all go through boatForm, so they
 * only work after init. Messages, the search window and closing are handed to the window manager,
 * the view shower and the base window, passing the presenter event bus where the call takes one.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class VesselSelectFormViewImpl extends BaseViewWindowImpl implements VesselSelectFormView{

	/**
	 * Set in init; the by-id setters read fields from it.
	 */
	private BeanFieldGroup<VPlovila> boatForm;
    /**
     * Creates the bound components shown in the layout, using the same form and bean.
     */
    private FieldCreator<VPlovila> boatFieldCreator;
	
	public VesselSelectFormViewImpl(EventBus eventBus, ProxyViewData proxy) {
		super(eventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
    public void init(VPlovila boatDataDto, Map<String, ListDataSource<?>> dataSourceMap) {
		// Forms must exist before initLayout, which asks the field creator for the name component.
		initFormsAndFieldCreators(boatDataDto, dataSourceMap);
        initLayout();
    }

    private void initFormsAndFieldCreators(VPlovila boatDataDto, Map<String, ListDataSource<?>> dataSourceMap) {
        boatForm = getProxy().getWebUtilityManager().createFormForBean(VPlovila.class, boatDataDto);
        // The optional data source map is passed on as given; the select presenter passes null.
        boatFieldCreator = new FieldCreator<>(VPlovila.class, boatForm, dataSourceMap, getPresenterEventBus(), boatDataDto, getProxy().getFieldCreatorProxyData());     
    }
    
    private void initLayout() {
		// A one-column, one-row bordered grid; row 0 holds the name line.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(1, 1, getProxy().getStyleGenerator());
		int row = 0;
		contentGrid.addComponent(createImeLayout(), 0, row);
		// The common buttons layout shares the presenter event bus with the rest of the dialog.
		getLayout().addComponents(contentGrid, 
				new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

    private HorizontalLayout createImeLayout() {
    	Component imeNameField = boatFieldCreator.createComponentByPropertyID("ime");
    	imeNameField.setWidth(260, Sizeable.Unit.POINTS);
    	// The button is given a ShowVesselSearchViewEvent, the event the presenter answers by
    	// opening the search window.
    	SearchButton boatSearchButton = new SearchButton(getPresenterEventBus(), (String) null, new VesselEvents.ShowVesselSearchViewEvent(), false);
    	boatSearchButton.addStyleName("link");
    	boatSearchButton.setHeight(16, Sizeable.Unit.POINTS);
    	HorizontalLayout layout = new HorizontalLayout();
    	layout.setSpacing(true);
    	layout.addComponents(imeNameField, boatSearchButton);
    	// Bottom alignment lines the small link-style button up with the field's input rather than
    	// its caption.
    	layout.setComponentAlignment(boatSearchButton, Alignment.BOTTOM_LEFT);
    	return layout;
    }

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	/**
	 * Unlike the other message methods, this call passes no event bus.
	 */
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String id) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(boatForm.getField(id));
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		boatForm.getField(id).setEnabled(enabled);
	}
	
	/**
	 * Casts to TextField, so the id must name a text field, or a ClassCastException is thrown.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField)boatForm.getField(id)).setValue(value);
	}
	
	/**
	 * Opens the search window on the presenter event bus, so its table selection reaches this
	 * dialog's presenter.
	 */
	@Override
	public VesselSearchPresenter showVesselSearchView(VPlovila boatFilterData) {
		return getProxy().getViewShower().showVesselSearchView(getPresenterEventBus(), boatFilterData);
	}
}
