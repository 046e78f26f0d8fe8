package com.obvinex.permit.entity;

/**
 * A resource shared by a user, as the older resource service listed it. Only passed around by
 * type (the download listener, the web-service interface); nothing reads its content.
 */
public class ResourceDataOfUser {
}
