/*
 * Narrows the shared request type's constructor so this app never passes a user key; the type and
 * parameters go through unchanged.
 */
package com.obvinex.permit.entity;

import java.util.HashMap;

/**
 * A request to the web service: a type and its named parameters, without a user key.
 */
public class ClientRequest extends cn.elvonex.common.interact.clientRequest.ClientRequest {

	public ClientRequest(String type, HashMap<String, Object> params) {
		super(type, null, params);
	}

}
