/*
 * Implements the manager view in Vaadin on top of the search view. initView places an insert
 * button ahead of the table's page navigation. addCaptionsLayout and addCaptionLabel build a
 * clickable caption row at the top of the layout. Each show method delegates to the proxy's view
 * shower and passes the presenter event bus, so the opened views can post events back to the
 * presenter.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.LayoutEvents;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class ReservationManagerViewImpl extends ReservationSearchViewImpl implements ReservationManagerView {
	
	private HorizontalLayout captionsLayout;
	
	/**
	 * Stays null until initView runs, so setInsertReservationButtonVisible called before it would
	 * fail.
	 */
	private InsertButton insertReservationButton;
	
	public ReservationManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// A click posts InsertReservationEvent on the presenter bus, which the presenter handles
		// by opening an empty timeline for inserting.
		insertReservationButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new ReservationEvents.InsertReservationEvent());
		
		buttonsLayout.addComponents(new Component[] { insertReservationButton });
		
		getReservationTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void addCaptionsLayout() {
		captionsLayout = new HorizontalLayout();
		captionsLayout.setSpacing(true);		
		// Index 0 puts the caption row above every other component in the layout.
		getLayout().addComponent(captionsLayout, 0);
	}
	
	@Override
	public void addCaptionLabel(String value, Object eventOnClick, CommonStyleType... styles) {
		Label label = new Label(value);
		getProxy().getStyleGenerator().addStyle(label, styles);
		HorizontalLayout labelLayout = new HorizontalLayout();
		labelLayout.addComponent(label);
		// The wrapping layout is what gets the click listener; a spacer follows every label,
		// including the last, and captionsLayout must already exist.
		captionsLayout.addComponents(new Component[] { labelLayout, getProxy().getWebUtilityManager().createHorizontalSpacer(10) });
		labelLayout.addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
			
			@Override
			public void layoutClick(LayoutEvents.LayoutClickEvent event) {
				// The same event instance is posted on every click.
				getPresenterEventBus().post(eventOnClick);
			}
		});
	}
	
	@Override
	public void setInsertReservationButtonVisible(boolean visible) {
		insertReservationButton.setVisible(visible);
	}
	
	@Override
	public void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData, Rezervac reservationParamData) {
		getProxy().getViewShower().showReservationTimelineView(getPresenterEventBus(), rezervacFilterData, nnprivezFilterData, reservationParamData);
	}
	
	@Override
	public void showReservationQuickOptionsView(Long idRezervac, Long idRezervacDetail) {
		getProxy().getViewShower().showReservationQuickOptionsView(getPresenterEventBus(), idRezervac, idRezervacDetail);
	}

	@Override
	public void showReservationManagementOptionsView(VReservation selectedReservation) {
		getProxy().getViewShower().showReservationManagementOptionsView(getPresenterEventBus(), selectedReservation);
	}
	
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}
}
