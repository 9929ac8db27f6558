/*
 * Holds one process-wide set of uploaded files: SVG drawings for PC, tablet and smartphone
 * layouts, shelf and marina-location variants of them, print variants, and a reservation email
 * template. Everything is static, so whichever code calls a setter replaces the file that every
 * later getter call sees anywhere in the same class loader. No instance is ever needed. Nothing is
 * filled in up front: each getter returns null until its matching setter has run.
 */
package si.galsavo.mm.utils.data;

import java.io.File;

public class UploadData {
	
	//====SVG=====
	private static File pcSvgFile;
	private static File smartphoneSvgFile;
	private static File tabletSvgFile;
	private static File shelfPcSvgFile;
	private static File shelfTabletSvgFile;
	private static File shelfSmartphoneSvgFile;
	
	/**
	 * This is the only non-SVG file kept here. It is reached through the getter and setter under
	 * the mEmail marker.
	 */
	private static File rezervacEmailTemplateFile;
	
	/**
	 * Each group below repeats the same three device variants (PC, tablet, smartphone), with one
	 * getter and one setter per field.
	 */
	private static File marinaLocationsPcSvgFile;
	private static File marinaLocationsTabletSvgFile;
	private static File marinaLocationsSmartphoneSvgFile;
	
	private static File printPcSvgFile;
	private static File printTabletSvgFile;
	private static File printSmartphoneSvgFile;
	
	/**
	 * Returns whatever was last stored, or null if no setter has run yet. Callers must handle a
	 * missing file themselves.
	 */
	public static File getPcSvgFile() {
		return pcSvgFile;
	}

	/**
	 * Static assignment, so the new file replaces the old one for every caller in the class
	 * loader, not just the current session.
	 */
	public static void setPcSvgFile(File pcSvgFile) {
		UploadData.pcSvgFile = pcSvgFile;
	}

	public static File getSmartphoneSvgFile() {
		return smartphoneSvgFile;
	}
	
	public static void setSmartphoneSvgFile(File smartphoneSvgFile) {
		UploadData.smartphoneSvgFile = smartphoneSvgFile;
	}
	
	public static File getTabletSvgFile() {
		return tabletSvgFile;
	}
	
	public static void setTabletSvgFile(File tabletSvgFile) {
		UploadData.tabletSvgFile = tabletSvgFile;
	}
	
	public static File getShelfPcSvgFile() {
		return shelfPcSvgFile;
	}

	public static void setShelfPcSvgFile(File shelfPcSvgFile) {
		UploadData.shelfPcSvgFile = shelfPcSvgFile;
	}
	
	public static File getShelfTabletSvgFile() {
		return shelfTabletSvgFile;
	}
	
	public static void setShelfTabletSvgFile(File shelfTabletSvgFile) {
		UploadData.shelfTabletSvgFile = shelfTabletSvgFile;
	}
	
	public static File getShelfSmartphoneSvgFile() {
		return shelfSmartphoneSvgFile;
	}
	
	public static void setShelfSmartphoneSvgFile(File shelfSmartphoneSvgFile) {
		UploadData.shelfSmartphoneSvgFile = shelfSmartphoneSvgFile;
	}
	
	//===mEmail===
	public static File getRezervacEmailTemplateFile() {
		return rezervacEmailTemplateFile;
	}

	public static void setRezervacEmailTemplateFile(File rezervacEmailTemplateFile) {
		UploadData.rezervacEmailTemplateFile = rezervacEmailTemplateFile;
	}
	
	//====Marina Locations=====
	public static File getMarinaLocationsPcSvgFile() {
		return marinaLocationsPcSvgFile;
	}

	public static void setMarinaLocationsPcSvgFile(File marinaLocationsPcSvgFile) {
		UploadData.marinaLocationsPcSvgFile = marinaLocationsPcSvgFile;
	}

	public static File getMarinaLocationsTabletSvgFile() {
		return marinaLocationsTabletSvgFile;
	}
	
	public static void setMarinaLocationsTabletSvgFile(File marinaLocationsTabletSvgFile) {
		UploadData.marinaLocationsTabletSvgFile = marinaLocationsTabletSvgFile;
	}
	
	public static File getMarinaLocationsSmartphoneSvgFile() {
		return marinaLocationsSmartphoneSvgFile;
	}
	
	public static void setMarinaLocationsSmartphoneSvgFile(File marinaLocationsSmartphoneSvgFile) {
		UploadData.marinaLocationsSmartphoneSvgFile = marinaLocationsSmartphoneSvgFile;
	}
	
	//====Print Images=====
	public static File getPrintPcSvgFile() {
		return printPcSvgFile;
	}

	public static void setPrintPcSvgFile(File printPcSvgFile) {
		UploadData.printPcSvgFile = printPcSvgFile;
	}
	
	public static File getPrintTabletSvgFile() {
		return printTabletSvgFile;
	}
	
	public static void setPrintTabletSvgFile(File printTabletSvgFile) {
		UploadData.printTabletSvgFile = printTabletSvgFile;
	}
	
	public static File getPrintSmartphoneSvgFile() {
		return printSmartphoneSvgFile;
	}

	public static void setPrintSmartphoneSvgFile(File printSmartphoneSvgFile) {
		UploadData.printSmartphoneSvgFile = printSmartphoneSvgFile;
	}
}
