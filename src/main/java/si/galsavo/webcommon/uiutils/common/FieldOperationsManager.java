/*
 * Wraps a Vaadin BeanFieldGroup so its bound fields can be reached by property id and have their
 * state, value, caption, focus or data container changed. Fields wrapped in a CustomField or
 * CustomCheckBox are found by walking up to six parents from the field, so visibility and
 * enablement act on the wrapper rather than on the inner field. Value and container methods cast
 * the bound field to one of this module's interfaces and delegate to it. Every method expects the
 * property id to be bound in the form.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.HasComponents;

import java.util.List;

import si.galsavo.webcommon.interfaces.ContainerSizeRetrievable;
import si.galsavo.webcommon.interfaces.ContainerUpdateable;
import si.galsavo.webcommon.interfaces.ConvertedValueModifiable;
import si.galsavo.webcommon.interfaces.ValueModifiable;

public class FieldOperationsManager<T> {

	/**
	 * Number of ancestor levels inspected above a field; a wrapper deeper than this is not found.
	 */
	private static final int MAX_PARENTS_TO_CHECK = 6;
	private BeanFieldGroup<T> form;

	public FieldOperationsManager(BeanFieldGroup<T> form) {
		this.form = form;
	}

	/**
	 * Returns the nearest CustomField or CustomCheckBox ancestor, else the field itself. Example:
	 * a text field in a HorizontalLayout in a CustomField matches at the second step.
	 */
	public Component getComponentById(String propertyID) {
		Field<?> field = form.getField(propertyID);
		
		HasComponents parent = field.getParent();
		int i = 0;
		while (i < MAX_PARENTS_TO_CHECK && parent != null) {
			// Compares simple class names, so a subclass with a different name does not match,
			// while any class with the same simple name does.
			if (parent.getClass().getSimpleName().equals(CustomField.class.getSimpleName())
					|| parent.getClass().getSimpleName().equals(CustomCheckBox.class.getSimpleName())) {
				return parent;
			}

			parent = ((Component) parent).getParent();
			i++;
		}
		
		return field;
	}

	/**
	 * Unlike getComponentById, the walk does not stop at a match, so each matching ancestor within
	 * six levels gets the flag. The field itself is changed only when none matched.
	 */
	public void setFieldEnabledById(String propertyID, boolean enabled) {
		Field<?> field = form.getField(propertyID);
		boolean matchFound = false;
		
		HasComponents parent = field.getParent();
		int i = 0;
		while (i < MAX_PARENTS_TO_CHECK && parent != null) {
			if (parent.getClass().getSimpleName().equals(CustomField.class.getSimpleName())
					|| parent.getClass().getSimpleName().equals(CustomCheckBox.class.getSimpleName())) {
				matchFound = true;
				((Component) parent).setEnabled(enabled);
			}
			
			parent = ((Component) parent).getParent();
			i++;
		}
		
		if (!matchFound) {
			field.setEnabled(enabled);
		}
	}

	public void setFieldVisibleById(String propertyID, boolean visible) {
		Field<?> field = form.getField(propertyID);
		boolean matchFound = false;
		
		HasComponents parent = field.getParent();
		int i = 0;
		while (i < MAX_PARENTS_TO_CHECK && parent != null) {
			if (parent.getClass().getSimpleName().equals(CustomField.class.getSimpleName())
					|| parent.getClass().getSimpleName().equals(CustomCheckBox.class.getSimpleName())) {
				matchFound = true;
				((Component) parent).setVisible(visible);
			}
			
			parent = ((Component) parent).getParent();
			i++;
		}
		
		if (!matchFound) {
			field.setVisible(visible);
		}
	}

	public boolean isFormValid() {
		return form.isValid();
	}

	public void setFieldCaptionById(String propertyID, String caption) {
		form.getField(propertyID).setCaption(caption);
	}

	/**
	 * Reads the field, not its wrapper. After setFieldVisibleById has hidden a wrapper, this still
	 * reports the inner field's own flag.
	 */
	public boolean isFieldVisibleById(String propertyID) {
		return form.getField(propertyID).isVisible();
	}

	public boolean isFieldEnabledById(String propertyID) {
		return form.getField(propertyID).isEnabled();
	}

	/**
	 * Throws ClassCastException when the bound field does not implement ValueModifiable. The other
	 * cast-based methods below behave the same way with their interfaces.
	 */
	public void eraseFieldValueById(String propertyID) {
		((ValueModifiable) form.getField(propertyID)).eraseValue();
	}

	public void setFieldConvertedValueById(String propertyID, Object value) {
		((ConvertedValueModifiable) form.getField(propertyID)).setConvertedValue(value);
	}

	public void setFieldValueById(String propertyID, Object value) {
		((ValueModifiable) form.getField(propertyID)).setComponentValue(value);
	}

	public Object getFieldValueById(String propertyID) {
		return ((ValueModifiable) form.getField(propertyID)).getComponentValue();
	}

	public <U> void updateFieldContainerDataAndSelectItemById(String propertyID, List<U> listData, U defaultSelectedItem) {
		((ContainerUpdateable) form.getField(propertyID)).updateContainer(listData, defaultSelectedItem);
	}

	public boolean isContainerEmptyById(String propertyID) {
		int size = ((ContainerSizeRetrievable) form.getField(propertyID)).getContainerSize();
		if (size == 0) {
			return true;
		}

		return false;
	}

	public boolean hasContainerOneElementById(String propertyID) {
		int size = ((ContainerSizeRetrievable) form.getField(propertyID)).getContainerSize();
		if (size == 1) {
			return true;
		}
		return false;
	}

	public void requestFocusOnFieldById(String propertyID) {
		form.getField(propertyID).focus();
	}

}
