/*
 * Bundles an idPrivez with two boolean flags, color and rememberFirstBerthColorOnSelect, all set
 * together by the only constructor.
 */
package si.galsavo.mm.utils.data;

public class BerthColorData {

	private Long idPrivez;
	private boolean rememberFirstBerthColorOnSelect;
	private boolean color;
	
	/**
	 * With no no-argument constructor, every instance needs both flags chosen up front; they can
	 * be changed later through their setters.
	 */
	public BerthColorData(Long idPrivez, boolean rememberFirstBerthColorOnSelect, boolean color) {
		this.idPrivez = idPrivez;
		this.rememberFirstBerthColorOnSelect = rememberFirstBerthColorOnSelect;
		this.color = color;
	}
	
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	public boolean isColor() {
		return color;
	}
	
	public void setColor(boolean color) {
		this.color = color;
	}
	
	public boolean isRememberFirstBerthColorOnSelect() {
		return rememberFirstBerthColorOnSelect;
	}
	
	public void setRememberFirstBerthColorOnSelect(boolean rememberFirstBerthColorOnSelect) {
		this.rememberFirstBerthColorOnSelect = rememberFirstBerthColorOnSelect;
	}
	
}
