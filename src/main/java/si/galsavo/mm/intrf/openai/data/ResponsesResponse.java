/*
 * Jackson binding target for a Responses API reply, read into nested public fields: output items
 * carry content parts with text, next to token usage counts and optional error or incompleteness
 * details. snake_case names match the JSON keys directly.
 */
package si.galsavo.mm.intrf.openai.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, as on each nested class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsesResponse {
  public String id;
  public String object;
  /**
   * Boxed, so it stays null when the key is absent or null.
   */
  public Integer created_at;
  public String status;
  public Boolean background;
  /**
   * Means the nested Error class below, which shadows java.lang.Error inside this class.
   */
  public Error error;
  public IncompleteDetails incomplete_details;
  public String model;
  public ArrayList<Output> output;
  public String service_tier;
  public Usage usage;

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Content {
    public String type;
    /**
     * Jackson binds these untyped elements as generic maps, lists or scalars.
     */
    public ArrayList<Object> annotations;
    public ArrayList<Object> logprobs;
    public String text;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Output {
    public String id;
    public String type;
    public ArrayList<Object> summary;
    public String status;
    public ArrayList<Content> content;
    public String role;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class InputTokensDetails {
    public int cached_tokens;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class OutputTokensDetails {
    public int reasoning_tokens;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Usage {
    /**
     * Primitive counts read as 0 when the key is absent.
     */
    public int input_tokens;
    public InputTokensDetails input_tokens_details;
    public int output_tokens;
    public OutputTokensDetails output_tokens_details;
    public int total_tokens;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Error {
    public String message;
    public String type;
    public String param;
    public String code;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class IncompleteDetails {
    public String reason;
  }

}
