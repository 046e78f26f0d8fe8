/*
 * Declares an empty public class KeyMaker with no fields or methods.
 */
package cn.solrerio.powerremember.security;

public class KeyMaker {
}
