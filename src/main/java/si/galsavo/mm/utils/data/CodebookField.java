/*
 * Describes one field of a codebook by its id, an id-field marker, flags for enabled, visible,
 * mandatory, alignment, sorting and active, a yes value, a width in points, and an arbitrary
 * generated-field object. Instances come either from the chained constructors, which all end in
 * the six-argument one, or from the nested Builder, which fills a no-argument instance through the
 * setters. The shorter constructors and the Builder default visible to true.
 */
package si.galsavo.mm.utils.data;

public class CodebookField {
	private String fieldId;
	private boolean isIdField;
	/**
	 * Starts true on every instance, because no constructor assigns it.
	 */
	private boolean enabled = true;
	/**
	 * Starts false like the other flags; only the shorter constructors and the Builder switch it
	 * on by default.
	 */
	private boolean visible;
	private boolean mandatory;
	private boolean alignField;
	private boolean sortField;
	private boolean activeField;
	private String yesValue;
	private Integer widthPoints;
	private Object generatedField;
	
	/**
	 * Leaves visible false and enabled true. Builder starts from this constructor and then sets
	 * visible to true.
	 */
	public CodebookField() {
	}
	
	/**
	 * new CodebookField("name", true) passes down the chain and ends with isIdField false, visible
	 * true, mandatory true, alignField false and sortField false.
	 */
	public CodebookField(String fieldId, boolean isMandatoryField) {
		this(fieldId,isMandatoryField, false);
	}
	
	public CodebookField(String fieldId, boolean isMandatoryField, boolean alignField) {
		this(fieldId, false, true, isMandatoryField, alignField);
	}
	
	/**
	 * Unlike the three-argument form, this one lets the caller mark the id field while visible
	 * still defaults to true.
	 */
	public CodebookField(String fieldId, boolean isIdField, boolean mandatory, boolean alignField) {
		this(fieldId, isIdField, true, mandatory, alignField);
	}
	
	public CodebookField(String fieldId, boolean isIdField, boolean visible, boolean mandatory, boolean alignField) {
		this(fieldId, isIdField, visible, mandatory, alignField, false);
	}
	
	/**
	 * The only constructor that assigns fields. sortField goes through setSortField rather than a
	 * direct assignment.
	 */
	public CodebookField(String fieldId, boolean isIdField, boolean visible, boolean mandatory, boolean alignField, boolean sortField) {
		this.fieldId = fieldId;
		this.isIdField = isIdField;
		this.visible = visible;
		this.mandatory = mandatory;
		this.alignField = alignField;
		setSortField(sortField);
	}
	
	/**
	 * Wraps one instance that every setter changes and build returns as is. Repeated build calls
	 * on one Builder therefore return the same object, and setters called after build still change
	 * it.
	 */
	public static class Builder {

		private CodebookField param;

		/**
		 * Sets visible to true at the start, so a built field is visible unless setVisible(false)
		 * is called.
		 */
		public Builder(String fieldId) {
			param = new CodebookField();
			param.setFieldId(fieldId);
			param.setVisible(true);
		}
		
		public Builder setIdField(boolean isIdField){
			param.setIdField(isIdField);
			return this;
		}
		
		public Builder setEnabled(boolean enabled){
			param.setEnabled(enabled);
			return this;
		}
		
		public Builder setVisible(boolean visible){
			param.setVisible(visible);
			return this;
		}
		
		public Builder setMandatory(boolean mandatory){
			param.setMandatory(mandatory);
			return this;
		}
		
		public Builder setAlignField(boolean alignField){
			param.setAlignField(alignField);
			return this;
		}
		
		public Builder setSortField(boolean sortField){
			param.setSortField(sortField);
			return this;
		}
		
		public Builder setActiveField(boolean activeField){
			param.setActiveField(activeField);
			return this;
		}
		
		/**
		 * The argument is stored as the yes value despite its parameter name.
		 */
		public Builder setYesValue(String yesField){
			param.setYesValue(yesField);
			return this;
		}
		
		public Builder setWidthPoints(Integer widthPoints){
			param.setWidthPoints(widthPoints);
			return this;
		}
		
		public Builder setGeneratedField(Object generatedField){
			param.setGeneratedField(generatedField);
			return this;
		}
		
		public CodebookField build() {
			return param;
		}
	}
	
	public String getFieldId() {
		return fieldId;
	}
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	public boolean isIdField() {
		return isIdField;
	}
	public void setIdField(boolean isIdField) {
		this.isIdField = isIdField;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	public boolean isAlignField() {
		return alignField;
	}
	public void setAlignField(boolean alignField) {
		this.alignField = alignField;
	}
	public boolean isSortField() {
		return sortField;
	}
	public void setSortField(boolean sortField) {
		this.sortField = sortField;
	}
	public boolean isActiveField() {
		return activeField;
	}
	public void setActiveField(boolean activeField) {
		this.activeField = activeField;
	}
	public String getYesValue() {
		return yesValue;
	}
	public void setYesValue(String yesValue) {
		this.yesValue = yesValue;
	}
	public Integer getWidthPoints() {
		return widthPoints;
	}
	public void setWidthPoints(Integer widthPoints) {
		this.widthPoints = widthPoints;
	}
	public Object getGeneratedField() {
		return generatedField;
	}
	public void setGeneratedField(Object generatedField) {
		this.generatedField = generatedField;
	}
	
}
