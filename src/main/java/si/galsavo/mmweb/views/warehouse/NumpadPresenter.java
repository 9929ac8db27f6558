/*
 * Turns the numpad field's text into a BigDecimal on demand and can clear the field; it keeps no
 * number of its own.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Reads the quantity typed on the numpad; an empty or unreadable entry gives null.
 */
public class NumpadPresenter extends BasePresenter {

	private NumpadView view;

	public NumpadPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, NumpadView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
	}

	public BigDecimal getNumber() {
		String value = view.getNumberFieldValue();
		if (StringUtils.isBlank(value)) {
			return null;
		}
		try {
			// Trims the text and accepts a comma as the decimal mark: " 1,5 " gives 1.5, while
			// "1.2.3" throws and gives null.
			return new BigDecimal(value.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public void clearNumber() {
		view.setNumberFieldValue("");
	}

	public NumpadView getView() {
		return view;
	}
}
