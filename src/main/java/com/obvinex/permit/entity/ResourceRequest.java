/*
 * An empty request body, which Gson writes as {} when it is sent.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

/**
 * A query for the server's resources; sent as JSON.
 */
public class ResourceRequest implements Serializable {
	private static final long serialVersionUID = 1L;
}
