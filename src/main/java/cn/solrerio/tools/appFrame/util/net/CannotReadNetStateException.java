/*
 * Checked exception that NetStateLine throws when a system service needed to read the network
 * state comes back null; its constructors only pass message and cause to Exception.
 */
package cn.solrerio.tools.appFrame.util.net;

public class CannotReadNetStateException extends Exception {
	public CannotReadNetStateException() {
		super();
	}

	public CannotReadNetStateException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CannotReadNetStateException(String detailMessage) {
		super(detailMessage);
	}

	public CannotReadNetStateException(Throwable throwable) {
		super(throwable);
	}

}
