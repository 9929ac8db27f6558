/*
 * Public-field container for one OpenAI request: model, prompt, PDF handling and output settings,
 * input files as filename plus base64 content, input text and connection settings.
 */
package si.galsavo.mm.openai.data;

import java.util.List;

public class OpenAIRequestData {

	public String code;
	public String description;
	public String model;
	public String prompt;
	public String pdfInstruction;
	public String outputStructure;
	public String params;
	public List<FileInfo> inputFiles;
	public String inputText;
	public String apiKey;
	public String baseUrl;
	public boolean saveCommToFile = false;
	
	public static class FileInfo {
	    public String filename;
	    public String base64;
	}
}
