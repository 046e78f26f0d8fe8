package cn.solrerio.tools.appFrame.util.net.exceptions;

public class Exception_ResponseCodeIsNot200 extends Exception {
	private static final long serialVersionUID = 1L;
}
