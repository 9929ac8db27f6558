/*
 * Holds the settings of one generated Table column: its property id, alignment, width, caption and
 * the ColumnGenerator that builds its cells.
 */
package si.galsavo.webcommon.utils.base;

import com.vaadin.ui.Table;

import si.galsavo.common.enums.Alignment;

public class TableExtraColumn {

	private String propertyId;
	private Alignment alignment;
	private int width;
	private String caption;
	/**
	 * Set only through a constructor, since there is no setter, so the generator stays fixed while
	 * the other settings can still change.
	 */
	private Table.ColumnGenerator generator;
	
	/**
	 * Shortest form: centered, width 20 and an empty caption.
	 */
	public TableExtraColumn(String propertyId, Table.ColumnGenerator generator) {
		this(propertyId, Alignment.CENTER, 20, "", generator);
	}
	
	public TableExtraColumn(String propertyId, int width, String caption, Table.ColumnGenerator generator) {
		this(propertyId, Alignment.CENTER, width, caption, generator);
	}
	
	/**
	 * Both shorter constructors delegate here, so every default is filled in one place and each
	 * field is assigned exactly once.
	 */
	public TableExtraColumn(String propertyId, Alignment alignment, int width, String caption, 
			Table.ColumnGenerator generator) {
		this.propertyId = propertyId;
		this.alignment = alignment;
		this.width = width;
		this.caption = caption;
		this.generator = generator;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Table.ColumnGenerator getGenerator() {
		return generator;
	}
}
