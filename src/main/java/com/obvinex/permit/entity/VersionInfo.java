/*
 * Has no fields, so the version check sends it as {} in JSON.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

/**
 * The client version sent to the server's version check.
 */
public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
