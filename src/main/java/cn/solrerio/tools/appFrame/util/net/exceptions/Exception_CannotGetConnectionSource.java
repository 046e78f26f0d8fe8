package cn.solrerio.tools.appFrame.util.net.exceptions;

public class Exception_CannotGetConnectionSource extends Exception {
	private static final long serialVersionUID = 1L;
}
