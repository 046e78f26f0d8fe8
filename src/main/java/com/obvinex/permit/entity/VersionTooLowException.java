/*
 * Checked exception with only the default constructor, so getMessage returns null.
 */
package com.obvinex.permit.entity;

public class VersionTooLowException extends Exception {

}
