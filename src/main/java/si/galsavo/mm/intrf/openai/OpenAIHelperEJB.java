/*
 * Sends one request to the OpenAI Responses endpoint and returns the first output text it gets
 * back. getResponse parses the JSON request and builds a list of input parts: prompt text, images,
 * files, or PDF content turned into text or page images. getRequestBody wraps these parts in one
 * user message with the model and an optional text format, and sendRequest posts it. A temporary
 * log handler watches PDFBox font warnings during text extraction. It sets the instance flag
 * unicodeMappingMissing, which makes a PDF fall back to rendered page images.
 */
package si.galsavo.mm.intrf.openai;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.imageio.ImageIO;
import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonValue;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.RestUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.intrf.openai.data.ResponsesResponse;
import si.galsavo.mm.openai.data.OpenAIRequestData;
import si.galsavo.mm.openai.data.PdfInstructionType;

@Stateless
@LocalBean
public class OpenAIHelperEJB implements OpenAIHelperEJBLocal{

	/**
	 * getFileExtension lowercases the extension before it is compared, so these entries must stay
	 * lowercase to match.
	 */
	public static final String[] OPENAI_SUPPORTED_IMAGE_EXTENSIONS = { "png", "jpeg", "jpg", "webp", "gif" };
	public static final String[] OPENAI_SUPPORTED_FILE_EXTENSIONS = { "pdf" };

	/**
	 * A non-blank text means extracted text is used; otherwise images holds base64 page renderings
	 * in the imageType format.
	 */
	private static class PdfResult {
		public String text = null;
		public String imageType = null;
		public List<String> images = new ArrayList<>();
	}

	/**
	 * Shared between extractTextFromPdf, which resets it before each document, and the handler
	 * from getPdfBoxLogHandler, which sets it.
	 */
	private boolean unicodeMappingMissing = false;

	@Override
	public String getResponse(String openAIRequestJson) throws Exception {
		// Any failure is logged and then rethrown unchanged to the caller.
		try {
			if (StringUtils.isBlank(openAIRequestJson)) {
				throw new Exception("Empty OpenAI request.");
			}
			OpenAIRequestData requestData = RestUtils.getObjectFromJson(openAIRequestJson, OpenAIRequestData.class);
			// Chooses whether PDFs are sent as files, as extracted text or as rendered images.
			PdfInstructionType pdfInstructionType = PdfInstructionType.fromCode(requestData.pdfInstruction);

			ArrayList<JsonObject> inputObjects = new ArrayList<>();
			String text = Optional.ofNullable(requestData.inputText).orElse("");
			// For example, prompt "Summarize" with inputText "abc" gives "Summarize\nabc"; a null
			// or empty inputText leaves the prompt as is.
			String prompt = requestData.prompt + ("".equals(text) ? "" : "\n" + text);
			if (requestData.inputFiles != null && requestData.inputFiles.size() > 0) {
				// With files present, prepareInputObjects adds the prompt itself, either joined to
				// extracted PDF text or inserted at the front.
				prepareInputObjects(requestData.inputFiles, pdfInstructionType, inputObjects, prompt);
			} else {
				inputObjects.add(getTextInputObject(prompt, ""));
			}
			JsonObject requestBody = getRequestBody(inputObjects, requestData);
			return sendRequest(requestBody, requestData);
		} catch (Exception e) {
			Logger.error(OpenAIHelperEJB.class.getSimpleName(), "getResponse", e);
			throw e;
		}
	}

	private String sendRequest(JsonObject requestBody, OpenAIRequestData requestData) throws Exception {
		// The request is saved before the key and URL checks, so it is written even when those
		// checks throw.
		saveRequestResponse("openairequest.json", requestBody.toString(), requestData.saveCommToFile);

		String apiKey = requestData.apiKey;
		if (apiKey == null || apiKey.isEmpty()) {
			throw new IllegalStateException("Please set OPENAI_API_KEY in your environment.");
		}
		String baseUrl = requestData.baseUrl;
		if (baseUrl == null || baseUrl.isEmpty()) {
			throw new IllegalStateException("Please set OPENAI_BASE_URL in your environment.");
		}
		String response = null;
		try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
			HttpPost httpPost = new HttpPost(baseUrl + "v1/responses");
			httpPost.setHeader("Authorization", "Bearer " + apiKey);
			httpPost.setHeader("Content-Type", "application/json");

			// Set request body
			StringEntity entity = new StringEntity(requestBody.toString(), "UTF-8");
			httpPost.setEntity(entity);

			// Execute the request
			try (CloseableHttpResponse httpResponse = httpClient.execute(httpPost)) {
				// The body is read whatever the HTTP status; API errors are detected through the
				// parsed error field instead.
				String responseString = EntityUtils.toString(httpResponse.getEntity());
				saveRequestResponse("openairesponse.json", responseString, requestData.saveCommToFile);
				ObjectMapper mapper = new ObjectMapper();
				ResponsesResponse responseResponse = mapper.readValue(responseString, ResponsesResponse.class);

				// Only an empty message is excluded, so an error object with a null message still
				// throws.
				if (responseResponse.error != null && !"".equals(responseResponse.error.message)) {
					String errorMsg = responseResponse.error.message + "\nType: " + responseResponse.error.type
							+ "\nParam: " + responseResponse.error.param + "\nCode: " + responseResponse.error.code;
					throw new Exception(errorMsg);
				}
				// Null when no output_text part exists; the caller then receives null rather than
				// an exception.
				response = extractResponseText(responseResponse);
				if (response != null) {
					System.out.println("Response:\n" + response);
				} else {
					System.err.println("\ufe0fNo data found in the response.");
				}
			}
		}
		return response;
	}

	private void saveRequestResponse(String filename, String content, boolean save) {
		if (save) {
			String logDir = System.getProperty("jboss.server.log.dir");
			Path path = Paths.get(logDir);
			if (Files.exists(path) && Files.isDirectory(path)) {
				String filePathName = (logDir.endsWith(File.separator) ? logDir : logDir + File.separator) + filename;
				// FileOutputStream truncates, so each call overwrites the previous file; write
				// failures are logged, not thrown.
				try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePathName), StandardCharsets.UTF_8)) {
					writer.write(content);
				} catch (Exception e) {
					Logger.error(getClass().getName(), "saveRequestResponse", e);
				}
			}
		}
	}

	/**
	 * Scans output items in order and returns only the first output_text content; any later text
	 * parts are dropped.
	 */
	private String extractResponseText(ResponsesResponse responseResponse) {
		if (responseResponse.output == null) {
			return null;
		}
		for (ResponsesResponse.Output item : responseResponse.output) {
			if (item.content == null) {
				continue;
			}
			for (ResponsesResponse.Content content : item.content) {
				if ("output_text".equals(content.type)) {
					return content.text;
				}
			}
		}
		return null;
	}

	/**
	 * Produces {"model":..., "input":[{"role":"user","content":[parts...]}]} plus an optional
	 * "text" field, so all parts share one user message.
	 */
	private JsonObject getRequestBody(ArrayList<JsonObject> inputObjects, OpenAIRequestData requestData) {
		JsonArrayBuilder contentArrayBuilder = Json.createArrayBuilder();
		for (JsonObject inputObject : inputObjects) {
			contentArrayBuilder.add(inputObject);
		}
		JsonArray contentArray = contentArrayBuilder.build();
		JsonObject inputObject = Json.createObjectBuilder().add("role", "user").add("content", contentArray).build();
		JsonArray inputArray = Json.createArrayBuilder().add(inputObject).build();
		JsonObjectBuilder requestBodyBuilder = Json.createObjectBuilder().add("model", requestData.model).add("input", inputArray);
		JsonValue textObject = getTextObject(requestData.outputStructure);
		if (textObject != null) {
			requestBodyBuilder.add("text", textObject);
		}
		return requestBodyBuilder.build();
	}

	private JsonValue getTextObject(String outputStructure) {
		if (StringUtils.isBlank(outputStructure)) {
			return null;
		}
		// Only a value starting with "{" is parsed and used; any other non-blank string is
		// ignored. Malformed JSON makes readObject throw a JsonException.
		if (outputStructure.trim().startsWith("{")) {
			try (JsonReader reader = Json.createReader(new StringReader(outputStructure))) {
				return reader.readObject();
			}
		} else {
			return null;
		}
	}

	private void prepareInputObjects(List<OpenAIRequestData.FileInfo> inputFiles, PdfInstructionType pdfInstructionType, ArrayList<JsonObject> inputObjects, String prompt) {
		Handler pdfBoxLogHandler = getPdfBoxLogHandler();
		java.util.logging.Logger logger = java.util.logging.Logger.getLogger("org.apache.pdfbox.pdmodel.font.PDSimpleFont");
		// WARNING level keeps the "No Unicode mapping" warnings flowing to the handler while
		// extraction runs.
		logger.setLevel(Level.WARNING);
		logger.addHandler(pdfBoxLogHandler);
		try {
			boolean hasText = false;
			for (OpenAIRequestData.FileInfo fileInfo : inputFiles) {
				// Entries lacking a name or data are skipped silently.
				if (StringUtils.isBlank(fileInfo.filename) || StringUtils.isBlank(fileInfo.base64)) {
					continue;
				}
				if (fileInfo.filename.toLowerCase().endsWith(".pdf")) {
					if (PdfInstructionType.FILE.equals(pdfInstructionType)) {
						inputObjects.add(getFileInputObject(fileInfo.filename, fileInfo.base64));
					} else {
						PdfResult pdfResult = processPdfFile(fileInfo.base64, pdfInstructionType);
						// handlePdfResult is placed first in the expression so it runs for every
						// PDF even after hasText is already true.
						hasText = handlePdfResult(pdfResult, fileInfo, inputObjects, prompt) || hasText;
					}
				} else if (isSupportedImage(fileInfo.filename)) {
					inputObjects.add(getImageInputObject(getFileExtension(fileInfo.filename), fileInfo.base64));
				} else if (isSupportedFile(fileInfo.filename)) {
					inputObjects.add(getFileInputObject(fileInfo.filename, fileInfo.base64));
				}
			}
			if (!hasText) {
				// Inserted at index 0 so the prompt precedes the images and files. When a PDF
				// yielded text, the prompt was already joined to that text, and each such PDF
				// repeats it.
				inputObjects.add(0, getTextInputObject(prompt, ""));
			}
		} finally {
			// The handler is removed in finally, even when processing throws, so it does not stay
			// on the logger.
			logger.removeHandler(pdfBoxLogHandler);
		}
	}

	/**
	 * Adds the prompt plus text as one part when text is present, then one image part per page;
	 * returns whether text was added.
	 */
	private boolean handlePdfResult(PdfResult pdfResult, OpenAIRequestData.FileInfo fileInfo, ArrayList<JsonObject> inputObjects, String prompt) {
		boolean result = false;
		if (!StringUtils.isBlank(pdfResult.text)) {
			inputObjects.add(getTextInputObject(prompt, pdfResult.text));
			result = true;
		}
		if (pdfResult.images != null) {
			for (String base64 : pdfResult.images) {
				inputObjects.add(getImageInputObject(pdfResult.imageType, base64));
			}
		}
		return result;
	}

	/**
	 * With text "" the result is the prompt followed by a trailing newline.
	 */
	private JsonObject getTextInputObject(String prompt, String text) {
		return Json.createObjectBuilder()
				.add("type", "input_text")
				.add("text", prompt + "\n" + text)
				.build();
	}

	private JsonObject getFileInputObject(String filename, String base64) {
		// The MIME subtype comes from the extension: "docs/Report.PDF" becomes
		// "data:application/pdf;base64,..." with filename "Report.PDF".
		String dataUrl = "data:application/" + getFileExtension(filename).toLowerCase() + ";base64," + base64;
		return Json.createObjectBuilder()
				.add("type", "input_file")
				.add("filename", Paths.get(filename).getFileName().toString())
				.add("file_data", dataUrl)
				.build();
	}

	private JsonObject getImageInputObject(String imageType, String base64) {
		// imageType is used as given, so "jpg" yields "data:image/jpg;base64,...".
		String dataUrl = "data:image/" + imageType.toLowerCase() + ";base64," + base64;
		return Json.createObjectBuilder()
				.add("type", "input_image")
				.add("image_url", dataUrl)
				.build();
	}

	/**
	 * Example: "a.tar.GZ" returns "gz"; "name." and "name" both return "".
	 */
	private String getFileExtension(String filename) {
		int dotIndex = filename.lastIndexOf('.');
		if (dotIndex < 0 || dotIndex == filename.length() - 1) {
			return "";
		} else {
			return filename.substring(dotIndex + 1).toLowerCase();
		}
	}

	private boolean isSupportedFileOrImage(String filename, String[] acceptedExtensions) {
		if (filename == null) {
			return false;
		}
		String ext = getFileExtension(filename);
		if ("".equals(ext)) {
			return false;
		}
		return Arrays.asList(acceptedExtensions).contains(ext);
	}

	private boolean isSupportedImage(String filename) {
		return isSupportedFileOrImage(filename, OPENAI_SUPPORTED_IMAGE_EXTENSIONS);
	}

	private boolean isSupportedFile(String filename) {
		return isSupportedFileOrImage(filename, OPENAI_SUPPORTED_FILE_EXTENSIONS);
	}

	/**
	 * TEXT mode tries text first; other non-FILE modes go straight to rendering. A null text,
	 * whether from the mode or failed extraction, triggers page rendering.
	 */
	private PdfResult processPdfFile(String base64, PdfInstructionType pdfInstructionType) {
		PdfResult result = new PdfResult();
		byte[] pdf = Base64.getDecoder().decode(base64);
		try (PDDocument document = PDDocument.load(pdf)) {
			if (PdfInstructionType.TEXT.equals(pdfInstructionType)) {
				result.text = extractTextFromPdf(document);
			} else {
				result.text = null;
			}
			if (result.text == null) {
				result.imageType = "png";
				result.images = new ArrayList<>();
				renderPdfAsImages(document, result.images, result.imageType);
			}
		} catch (IOException e) {
			// On IOException the result carries no text and no images, so the caller adds nothing
			// for this file.
			result.text = null;
			result.images.clear();
			e.printStackTrace();
		}
		return result;
	}

	private void renderPdfAsImages(PDDocument document, List<String> images, String imageType) throws IOException {
		PDFRenderer renderer = new PDFRenderer(document);
		int pageCount = document.getNumberOfPages();
		for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
			// At 300 DPI an A4 page renders to about 2480×3508 pixels.
			BufferedImage image = renderer.renderImageWithDPI(pageIndex, 300);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The ImageIO writer name is uppercased, so "png" is passed as "PNG".
			ImageIO.write(image, imageType.toUpperCase(), baos);
			byte[] bytes = baos.toByteArray();
			String base64 = Base64.getEncoder().encodeToString(bytes);
			images.add(base64);
		}
	}

	private String extractTextFromPdf(PDDocument document) throws IOException {
		PDFTextStripper stripper = new PDFTextStripper();
		// Page numbers are 1-based and inclusive, so this range covers the whole document.
		stripper.setStartPage(1);
		stripper.setEndPage(document.getNumberOfPages());
		// Reset before stripping so a warning from an earlier document does not reject this one.
		unicodeMappingMissing = false;
		String text = stripper.getText(document).trim();
		// A missing Unicode mapping means glyphs may extract wrongly, so null forces the image
		// fallback.
		if (unicodeMappingMissing || StringUtils.isBlank(text)) {
			return null;
		} else {
			return text;
		}
	}

	private Handler getPdfBoxLogHandler() {
		// The logger is shared, so only records from the creating thread may set this instance's
		// flag.
		final Thread ownerThread = Thread.currentThread();
		return new Handler() {
			@Override
			public void publish(LogRecord record) {
				if (Thread.currentThread() == ownerThread && record.getLevel().intValue() >= Level.WARNING.intValue() &&
						record.getMessage().contains("No Unicode mapping")) {
					System.out.println("Unicode mapping missing detected: " + record.getMessage());
					unicodeMappingMissing = true;
				}
			}

			@Override
			public void flush() {}

			@Override
			public void close() throws SecurityException {}
		};
	}

}
