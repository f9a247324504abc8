// Stand-in for the financial platform's application exception (also the one name for the page
// framework's AppException).
package gov.calridor.fasp;

/** Unchecked, so every caller compiles whether it declares it or not. */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String code;

	private String message;

	public AppException(String message) {
		this(message, message, null);
	}

	public AppException(String code, String message) {
		this(code, message, null);
	}

	public AppException(String code, String message, String detail) {
		super(message);
		this.code = code;
		this.message = message;
	}

	/** A message by code with its parameters (placeholder to value). */
	public AppException(String code, java.util.Map params, String type) {
		this(code, code + " " + params, type);
	}

	public AppException(String code, Throwable cause, String detail) {
		this(code, cause.getMessage(), detail, cause);
	}

	public AppException(String code, String message, String detail, Throwable cause) {
		super(message, cause);
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
