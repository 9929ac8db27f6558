/*
 * Combines a BasicCheckBox with a separate caption label inside nested horizontal layouts, where
 * the outer layout is fixed to a given width in points and the inner one sizes to its content.
 * Value reads, writes and erasure are forwarded to the checkbox, and the stored property id is
 * returned as is. Enabled and visible changes are pushed to both the checkbox and the label so
 * they stay in step.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import si.galsavo.webcommon.interfaces.PropertyIDRetrievable;
import si.galsavo.webcommon.interfaces.ValueModifiable;

public class CustomCheckBox extends CustomComponent implements PropertyIDRetrievable, ValueModifiable {

	private String propertyID;

	private BasicCheckBox checkBox;
	private Label label;

	private HorizontalLayout outerHL;

	public CustomCheckBox(String propertyID, BasicCheckBox checkBox, String caption, int width) {
		this.propertyID = propertyID;
		this.checkBox = checkBox;
		this.label = new Label(caption);

		// Narrow fixed checkbox width keeps the label directly beside the box.
		checkBox.setWidth(15f, Unit.POINTS);

		HorizontalLayout innerHL = new HorizontalLayout();
		innerHL.setMargin(false);
		innerHL.setSizeUndefined();
		innerHL.addComponents(checkBox, label);

		outerHL = new HorizontalLayout();
		outerHL.setMargin(false);
		outerHL.setWidth(width, Unit.POINTS);
		outerHL.addComponent(innerHL);

		setCompositionRoot(outerHL);
	}

	@Override
	public void setComponentValue(Object value) {
		this.checkBox.setComponentValue(value);
	}

	@Override
	public void eraseValue() {
		this.checkBox.eraseValue();
	}

	@Override
	public Object getComponentValue() {
		return this.checkBox.getComponentValue();
	}

	@Override
	public String getPropertyID() {
		return propertyID;
	}
	
	/**
	 * Only the two children change; the wrapper's own enabled state is not touched.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.checkBox.setEnabled(enabled);
		this.label.setEnabled(enabled);
	}
	
	/**
	 * Hides the children and the wrapper itself, so the hidden component also takes no space.
	 */
	@Override
	public void setVisible(boolean visible) {
		this.checkBox.setVisible(visible);
		this.label.setVisible(visible);
		super.setVisible(visible);
	}
	
	public String getLabelValue() {
		return this.label.getValue();
	}
	
	public void setLabelValue(String caption) {
		this.label.setValue(caption);
	}
	
	/**
	 * Set width for the outer HorizontalLayout. Also set this field's width explicitly
	 * to width param so the getWidth method also returns the correct value.
	 * 
	 * @param widthPoints the widthPoints to set
	 */
	public void setWidth(int widthPoints) {
		this.outerHL.setWidth(widthPoints, Unit.POINTS);
		setWidth(widthPoints, Unit.POINTS);
	}
	
	/**
	 * Only the outer layout becomes undefined in size; this component's own size is not changed.
	 */
	@Override
	public void setSizeUndefined() {
		this.outerHL.setSizeUndefined();
	}
	
	public HorizontalLayout getOuterLayout() {
		return outerHL;
	}
	
}
