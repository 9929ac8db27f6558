/*
 * Builds a read-only strip of owner and boat text fields, where a double-click on a field's
 * wrapper posts an event to the presenter bus. initView picks a horizontal or vertical content
 * layout. It must run before any other method, because the add methods and
 * removeAllInnerComponents all write into contentLayout. Each add call appends one fixed-width
 * wrapper holding a disabled text field, and removeAllInnerComponents empties the strip so a
 * caller can refill it.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.common.enums.OrientationType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;

public class BerthOwnerInfoViewImpl extends BaseViewVerticalLayoutImpl implements BerthOwnerInfoView {
	/**
	 * Created in initView and null until then, so calling an add or remove method earlier throws a
	 * NullPointerException.
	 */
	private AbstractOrderedLayout contentLayout;
	
	public BerthOwnerInfoViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		getLayout().setMargin(false);
	}

	@Override
	public void initView(OrientationType orientationType) {
		// Any value other than HORIZONTAL, null included, gives a vertical layout.
		contentLayout = OrientationType.HORIZONTAL.equals(orientationType) ? new HorizontalLayout() : new VerticalLayout();
		contentLayout.setMargin(false);
		contentLayout.setSpacing(true);
		getLayout().addComponent(contentLayout);
	}

	@Override
	public void addOwnerTextFieldWithClickLayout(String caption, Long idLastnika, String value) {
		TextField textField = getTextField(caption, value);
		HorizontalLayout ownerLayout = new HorizontalLayout();
		// The wrapper has a fixed width of 131 points and the text field stretches to 100% of it,
		// so owner and boat entries come out the same size.
		ownerLayout.setWidth((float) 131, Sizeable.Unit.POINTS);
		ownerLayout.addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
			public void layoutClick(LayoutEvents.LayoutClickEvent event) {
				// Single clicks do nothing; only a double-click posts the event, carrying the
				// owner id exactly as it was passed in.
				if (event.isDoubleClick()) {
					getPresenterEventBus().post(new OwnerEvents.ShowOwnerInfoViewEvent(idLastnika));
				}
			}
		});
		ownerLayout.addComponent(textField);
		contentLayout.addComponent(ownerLayout);
	}
	
	private TextField getTextField(String caption, String value) {
		TextField textField = new TextField();
		textField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Disabled so the value is display-only; the null representation below makes a null value
		// show as an empty field.
		textField.setEnabled(false);
		textField.setNullRepresentation("");
		textField.setCaption(caption);
		textField.setValue(value);
		
		return textField;
	}

	@Override
	public void addBoatTextFieldWithClickLayout(String caption, Long idBoat, String value) {
		TextField textField = getTextField(caption, value);
		HorizontalLayout ownerLayout = new HorizontalLayout();
		ownerLayout.setWidth((float) 131, Sizeable.Unit.POINTS);
		// Same fixed-width wrapper as for owners, but a double-click opens vessel owner info for
		// idBoat instead.
		ownerLayout.addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
			public void layoutClick(LayoutEvents.LayoutClickEvent event) {
				if (event.isDoubleClick()) {
					getPresenterEventBus().post(new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent(idBoat));
				}
			}
		});
		ownerLayout.addComponent(textField);
		contentLayout.addComponent(ownerLayout);
	}

	@Override
	public void removeAllInnerComponents() {
		contentLayout.removeAllComponents();
	}
}
